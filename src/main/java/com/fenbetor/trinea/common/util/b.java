package com.fenbetor.trinea.common.util;

import com.fenbetor.trinea.common.service.impl.ImageSDCardCache;

/**
 * 缓存管理：共用的 SD 卡图片缓存
 */
public class b {

    private static ImageSDCardCache imageSDCardCache;

    private b() {
    }

    /**
     * 共用的 SD 卡图片缓存（单例）
     */
    public static synchronized ImageSDCardCache b() {
        if (imageSDCardCache == null) {
            imageSDCardCache = new ImageSDCardCache();
        }
        return imageSDCardCache;
    }
}
