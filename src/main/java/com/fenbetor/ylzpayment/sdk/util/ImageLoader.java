/*
 * Shows a URL's bitmap in an ImageView. A background thread checks a soft-reference memory cache,
 * then a file cache on external storage, then the network, and a network hit fills both caches.
 * The view's tag holds the last URL requested for it, so a result is posted only while the tag
 * still matches. Empty URLs and failed loads show the bundled placeholder jktpay_sdk_ylz.png from
 * ResourceLoader.
 */
package com.fenbetor.ylzpayment.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenbetor.ylzpayment.sdk.config.NetConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader {

    /**
     * Resolved once when the class loads. Each cached file is named by Md5Util.md5 of its URL.
     */
    private static final String cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ylzpayImg";

    Context context;
    /**
     * Synchronized because every display call fills the map from its own thread. Softly held
     * bitmaps can be reclaimed under memory pressure; get then returns null and the disk cache is
     * tried.
     */
    Map<String, SoftReference<Bitmap>> memoryCache = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void display(final ImageView imageView, final String url) {

        if (TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(new ResourceLoader().loadBitmap("jktpay_sdk_ylz.png"));
        } else {
            // 设置tag
            imageView.setTag(url);
            // 缓存处理
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap bitmap = getFromMemory(url);

                    if (bitmap == null) {
                        bitmap = loadFromDisk(url);
                        if (bitmap != null) {
                            cacheInMemory(url, bitmap);
                        }
                    }

                    // 网络加载
                    if (bitmap == null) {
                        // Stays an empty array if postForBytes throws, which leads to the
                        // placeholder below.
                        byte[] bytes = new byte[0];
                        try {
                            // Sends an empty-bodied POST with NetConfig timeouts and uses the
                            // returned bytes raw, without decryption.
                            bytes = HttpRequest.postForBytes("", url, NetConfig.CONNECT_TIMEOUT, NetConfig.SOCKET_TIMEOUT, "123");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(bytes != null && bytes.length > 0) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            bitmap = BitmapFactory.decodeByteArray(bytes, 0 , bytes.length, new BitmapFactory.Options());
                        }

                        if (bitmap != null) {
                            cacheInMemory(url, bitmap);
                            saveToDisk(url, bitmap);
                        }
                    }

                    if (bitmap != null) {
                        // If the view has since been asked for another URL, as happens with a
                        // reused list row, this result is dropped. post runs setImageBitmap on the
                        // UI thread.
                        if (((String) imageView.getTag()).equals(url)) {
                            final Bitmap bitmap1 = bitmap;
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(bitmap1);
                                }
                            });
                        }
                    } else {
                        if (((String) imageView.getTag()).equals(url))
                            imageView.post(new Runnable() {
                                @Override
                                public void run() {
                                    imageView.setImageBitmap(new ResourceLoader().loadBitmap("jktpay_sdk_ylz.png"));
                                }
                            });
                    }
                }
            }).start();
        }
    }

    public void cacheInMemory(String url, Bitmap bitmap) {
        SoftReference sfBitmap = new SoftReference(bitmap);
        memoryCache.put(url, sfBitmap);
    }

    public Bitmap getFromMemory(String url) {
        SoftReference<Bitmap> sfBitmap = memoryCache.get(url);
        return sfBitmap == null ? null : sfBitmap.get();
    }

    /**
     * Returns null when the file is missing or cannot be decoded; the exception is printed, not
     * thrown.
     */
    public Bitmap loadFromDisk(String url) {
        Bitmap bitmap = null;

        try {
            String path = Md5Util.md5(url);
            File file = new File(cacheDir, path);
            try (FileInputStream in = new FileInputStream(file)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Creates the cache directory on the first save and writes a lossless PNG, for which the
     * quality argument has no effect. Failures are printed and the bitmap is simply not cached on
     * disk.
     */
    public void saveToDisk(String url, Bitmap bitmap) {
        try {
            String path = Md5Util.md5(url);
            File file = new File(cacheDir, path);
            File dir = file.getParentFile();

            if (!dir.exists())
                dir.mkdirs();

            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
