/*
 * Loads a local image scaled down by a power-of-two sample size, so that its longer side ends at
 * or below MAX_SIDE.
 */
package com.velbera.yfhyd.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片工具
 */
public class BitmapUtil {

    /** 解码后长边不超过此值 */
    private static final int MAX_SIDE = 1280;

    private BitmapUtil() {
    }

    /**
     * 按比例采样读取本地图片，读不到时返回 null
     */
    public static Bitmap getImage(String filePath) {
        if (filePath == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int side = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the side fits, e.g. 4000 px: 4000 / 2 = 2000, then 4000 / 4 =
        // 1000, so the sample is 4. An unreadable file reports sizes of -1, which leaves the
        // sample at 1, and the second decode returns null.
        while (side / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(filePath, options);
    }
}
