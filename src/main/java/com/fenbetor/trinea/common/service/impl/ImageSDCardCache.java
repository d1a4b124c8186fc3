/*
 * Loads images into ImageViews. When a file for the URL exists in the cache folder and decodes, it
 * is shown at once. Otherwise the image is downloaded on a two-thread pool. The download is
 * written to the cache file, decoded from that file and posted to the main thread. There the
 * view's tag decides whether the bitmap still belongs to that view. With no cache folder set,
 * nothing is saved, and each call downloads and decodes the stream directly.
 */
package com.fenbetor.trinea.common.service.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SD 卡图片缓存：图片下载后存到缓存目录，再次使用时直接读文件。
 * setCacheFolder(folder) 设置缓存目录；get(url, view) 把图片加载到控件上（有缓存文件时同步读取，否则后台下载）。
 */
public class ImageSDCardCache {

    /**
     * Two worker threads, so at most two downloads run at once; further requests wait in the
     * queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String cacheFolder;

    /**
     * 设置缓存目录
     */
    public void setCacheFolder(String cacheFolder) {
        this.cacheFolder = cacheFolder;
    }

    public String getCacheFolder() {
        return cacheFolder;
    }

    /**
     * 加载图片到控件
     *
     * @return 是否已从缓存文件直接显示
     */
    public boolean get(final String imageUrl, final ImageView view) {
        if (TextUtils.isEmpty(imageUrl) || view == null) {
            return false;
        }
        // The view is tagged with the URL before any work starts. A later get on the same view
        // replaces the tag, so a late download for the old URL is not shown.
        view.setTag(imageUrl);
        final File file = getCacheFile(imageUrl);
        if (file != null && file.exists()) {
            // A cached file that fails to decode is not deleted. Execution falls through to a new
            // download, which overwrites it.
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                view.setImageBitmap(bitmap);
                return true;
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(imageUrl, file);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 列表复用时控件可能已换成别的图片
                        if (imageUrl.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
        return false;
    }

    private File getCacheFile(String imageUrl) {
        if (TextUtils.isEmpty(cacheFolder)) {
            return null;
        }
        // The name is the URL's hash code in hex. The extension is added only when the last dot
        // comes after the last slash and the suffix, dot included, is at most five characters.
        // Example: for .../a/pic.jpg the dot is four characters from the end, so .jpg is kept. For
        // .../a.b/img no extension is added, because the dot comes before the last slash. URLs
        // with equal hash codes share one file.
        String name = Integer.toHexString(imageUrl.hashCode());
        int dot = imageUrl.lastIndexOf('.');
        if (dot > imageUrl.lastIndexOf('/') && imageUrl.length() - dot <= 5) {
            name += imageUrl.substring(dot);
        }
        return new File(cacheFolder, name);
    }

    private Bitmap download(String imageUrl, File file) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            conn.setConnectTimeout(10 * 1000);
            conn.setReadTimeout(10 * 1000);
            // Any status other than 200 returns null. No file is written and the view is not
            // changed.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            // With no cache folder, the stream is decoded directly and nothing is saved.
            if (file == null) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                return bitmap;
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                try {
                    out.close();
                } finally {
                    in.close();
                }
            }
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
