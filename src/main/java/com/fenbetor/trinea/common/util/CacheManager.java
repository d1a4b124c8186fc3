/*
 * Holds one lazily created ImageSDCardCache for the whole process. The getter is synchronized, so
 * concurrent first calls still create only one. Callers set its cache folder.
 */
package com.fenbetor.trinea.common.util;

import com.fenbetor.trinea.common.service.impl.ImageSDCardCache;

/**
 * 缓存管理：共用的 SD 卡图片缓存
 */
public class CacheManager {

    private static ImageSDCardCache imageSDCardCache;

    private CacheManager() {
    }

    /**
     * 共用的 SD 卡图片缓存（单例）
     */
    public static synchronized ImageSDCardCache getImageSDCardCache() {
        if (imageSDCardCache == null) {
            imageSDCardCache = new ImageSDCardCache();
        }
        return imageSDCardCache;
    }
}
