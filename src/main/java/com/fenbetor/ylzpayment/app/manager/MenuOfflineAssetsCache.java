/*
 * Offline cache for the home menu, stored as home_menu_cache.cfg and seeded from that name under
 * offlineCache/ in assets.
 */
package com.fenbetor.ylzpayment.app.manager;

/**
 * 离线主页菜单缓存
 */
public class MenuOfflineAssetsCache extends OfflineAssetsCache{
    private static final String MENU_CACHE_FILE_NAME="home_menu_cache.cfg";


    @Override
    protected String getFileName() {
        return MENU_CACHE_FILE_NAME;
    }

}
