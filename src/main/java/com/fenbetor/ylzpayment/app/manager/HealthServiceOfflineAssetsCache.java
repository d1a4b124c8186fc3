/*
 * Offline cache bound to health_service_cache.cfg, seeded from the same name under offlineCache/
 * in assets.
 */
package com.fenbetor.ylzpayment.app.manager;

public class HealthServiceOfflineAssetsCache extends OfflineAssetsCache {
    private static final String GUIDE_CACHE_FILE_NAME = "health_service_cache.cfg";

    @Override
    protected String getFileName() {
        return GUIDE_CACHE_FILE_NAME;
    }
}
