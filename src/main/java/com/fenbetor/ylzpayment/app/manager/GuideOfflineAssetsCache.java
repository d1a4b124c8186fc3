/*
 * Offline cache bound to guide_cache.cfg, seeded from offlineCache/guide_cache.cfg in assets.
 */
package com.fenbetor.ylzpayment.app.manager;

public class GuideOfflineAssetsCache extends OfflineAssetsCache {
    private static final String GUIDE_CACHE_FILE_NAME = "guide_cache.cfg";

    @Override
    protected String getFileName() {
        return GUIDE_CACHE_FILE_NAME;
    }
}
