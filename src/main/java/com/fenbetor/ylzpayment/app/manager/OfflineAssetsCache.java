/*
 * Keeps one text file per subclass in the app's private files directory, named by getFileName. On
 * construction it seeds that file from the asset offlineCache/<name> if the file does not exist
 * yet. The asset is copied line by line with the line breaks dropped. Later saves overwrite the
 * whole file, and reads return its full contents, or "" on failure. Reads and writes take a lock
 * held per instance, so two instances of the same subclass do not exclude each other.
 */
package com.fenbetor.ylzpayment.app.manager;

import android.content.Context;
import android.text.TextUtils;

import com.fenbetor.ylzpayment.app.YlzPaymentApplication;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 离线缓存
 */
public abstract class OfflineAssetsCache {

    /**
     * The constructor appends the file name, giving for example offlineCache/home_menu_cache.cfg
     * for the menu cache.
     */
    private String MENU_CACHE_IN_ASSETS_PAHT="offlineCache/";
    /**
     * Read from the application singleton when the object is built; it must be non-null by then
     * because checkAndCopy uses it at once.
     */
    protected Context mContext= YlzPaymentApplication.application;
    private ReentrantLock lock;

    public OfflineAssetsCache() {
        // getFileName runs inside the superclass constructor; this works because subclasses return
        // a static constant, and an instance field set in a subclass constructor would still be
        // null here.
        MENU_CACHE_IN_ASSETS_PAHT+=getFileName();
        // Must exist before checkAndCopy, which locks it.
        lock = new ReentrantLock();
        //初始并且加载assets离线数据缓存
        checkAndCopy();
    }

    /**
     * 保存离线数据缓存
     *
     * @param offlineCache
     */
    public final void saveOfflineCache(String offlineCache) {
        // Null or empty input is skipped, so the previous file content stays.
        if (!TextUtils.isEmpty(offlineCache)) {
            FileOutputStream fos = null;
            try {
                lock.lock();
                // MODE_PRIVATE replaces the file's contents rather than appending.
                fos = mContext.openFileOutput(getFileName(), Context.MODE_PRIVATE);
                fos.write(offlineCache.getBytes("UTF-8"));
                close(fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * 获取离线缓存
     */
    public final String getOfflienCache() {
        FileInputStream fis = null;
        try {
            lock.lock();
            fis = mContext.openFileInput(getFileName());
            // The buffer is sized by available() and filled by a single read call.
            byte[] b = new byte[fis.available()];
            fis.read(b);
            return new String(b, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The lock is released before the stream is closed; a close failure is only printed.
            lock.unlock();
            close(fis);
        }
        // Reached when opening or reading fails, for example before any file exists; callers get
        // "" rather than null.
        return "";
    }

    /**
     * 离线数据缓存文件名称
     *
     * @return
     */
    protected abstract String getFileName();

    /**
     * 初始并且加载assets离线数据缓存
     */
    private void checkAndCopy() {
        String DIC_NAME = mContext.getFilesDir().getAbsolutePath() + "/" + getFileName();
        File file = new File(DIC_NAME);
        // An existing file, including one written by saveOfflineCache, is never replaced by the
        // asset.
        if (file.exists())
            return;
        lock.lock();
        FileOutputStream fos = null;
        InputStreamReader streamReader = null;
        try {
            // If the asset is missing, this throws before the output file is created, so the next
            // construction tries the copy again.
            streamReader = new InputStreamReader(mContext.getAssets().open(MENU_CACHE_IN_ASSETS_PAHT), "UTF-8");
            fos = mContext.openFileOutput(getFileName(), Context.MODE_PRIVATE);
            BufferedReader bufferedReader = new BufferedReader(streamReader);
            StringBuilder builder = new StringBuilder();
            String ch = null;
            // readLine strips line terminators, so a multi-line asset is stored as a single joined
            // line.
            while ((ch = bufferedReader.readLine()) != null) {
                builder.append(ch);
            }
            fos.write(builder.toString().getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
            close(fos, streamReader);
        }
    }


    /**
     * Closes each non-null argument in order, prints any IOException and continues with the rest.
     */
    private void close(Closeable... closeables) {
        if (closeables != null) {
            for (Closeable closeable : closeables) {
                if (closeable == null) {
                    continue;
                }
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
