/*
 * Serves web resources from local files indexed in SQLite, and fetches them over HTTP when no
 * usable entry exists. load looks up the URL's row, checks the file and its expiry, and either
 * streams the file or calls loadFromNetWork. loadFromNetWork saves the body to a file named by the
 * SHA-1 of the URL. The index row is not written on the caller's thread: a CacheTask is queued,
 * and a single background thread started at class load inserts or updates the row. The singleton,
 * database helper and task queue are static and shared by all callers.
 */
package org.apache.cordova.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.velbera.yfhyd.utils.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.LOG;

public class UrlCache {
    /**
     * Created by the first getInstance call; until then getCacheEntry returns null and
     * deleteCacheEntry does nothing.
     */
    private static SQLiteOpenHelper dbHelper = null;
    /**
     * wiriteCache keeps one row per URL by updating a matching row instead of inserting another.
     * maxAge holds milliseconds, and expires holds an absolute epoch time in milliseconds.
     */
    private static String initSQL = "CREATE TABLE IF NOT EXISTS app_cache (id INTEGER PRIMARY KEY, url NVARCHAR(255),  fileName NVARCHAR(255),  mimeType NVARCHAR(255),  encoding INTEGER,  maxAge INTEGER,  expires INTEGER); ";
    /**
     * Pending index writes, appended by loadFromNetWork and taken from the front by cacheThread;
     * every access holds the cacheThread monitor.
     */
    private static ArrayList<CacheTask> cacheTasks = new ArrayList<CacheTask>();

    private static UrlCache instance = null;
    private Context context = null;
    private File cacheDir = null;

    /**
     * Holds the cacheThread monitor for good and writes tasks in FIFO order; wait releases the
     * monitor only when the queue is empty. A producer adding a task therefore blocks until the
     * queue has drained.
     */
    private static Thread cacheThread = new Thread(){
        @Override
        public void run() {
            synchronized (cacheThread) {
                while (true) {
                    if (null != cacheTasks && !cacheTasks.isEmpty()
                            && cacheTasks.size() > 0) {
                        wiriteCache(cacheTasks.get(0));
                        // The head task is removed after wiriteCache returns. Since wiriteCache
                        // catches its own errors, a failed write is dropped rather than retried.
                        if (null != cacheTasks && !cacheTasks.isEmpty()) {
                            cacheTasks.remove(0);
                        }
                    } else {
                        try {
                            wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    static{
        // Started once, at class initialisation, before any instance exists.
        cacheThread.start();
    }

    /**
     * The first context fixes the cache directory (its internal files dir) and the database
     * location; the context passed on later calls is ignored.
     */
    public static UrlCache getInstance(Context context) {
        if (instance == null) {
            instance = new UrlCache();
            instance.context = context;
            instance.cacheDir = context.getFilesDir();
            // Version 1 with an empty onUpgrade, so the table is created only by onCreate when the
            // database file is new.
            dbHelper = new SQLiteOpenHelper(context, "yfAppCache.db", null,
                    1) {

                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL(initSQL);
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                      int newVersion) {

                }
            };
        }
        return instance;
    }

    /**
     * Order of lookup: an indexed entry whose file exists and has not expired is streamed from
     * disk. A missing file drops the row and retries. An expired file is deleted, then the retry
     * finds it missing. Example: expires = now - 1 leads to delete, load, deleteCacheEntry, load,
     * loadFromNetWork. The row is written asynchronously, so a load soon after a fetch may still
     * miss it and fetch again. Network failures are logged and give null.
     */
    public WebResourceResponse load(String url) {
        CacheEntry cacheEntry = getCacheEntry(url);
        if (cacheEntry != null) {
            File localFile = new File(cacheDir.getPath() + File.separator + cacheEntry.fileName);

            if (!localFile.exists()) {
                deleteCacheEntry(url);
                return load(url);
            } else if (System.currentTimeMillis() > cacheEntry.getExpires()) {
                localFile.delete();
                return load(url);
            } else {
                InputStream is = null;
                try {
                    is = new FileInputStream(localFile);
                    // The stored encoding is passed as the charset; the stream is left open for
                    // the response's reader.
                    return new WebResourceResponse(cacheEntry.mimeType, cacheEntry.encoding, is);
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened after the exists check, both the row and the
                    // file are removed and the lookup restarts, ending at the network.
                    Log.d("syncstate", "Error loading cached file: " + localFile.getPath() + " : " + e.getMessage(), e);
                    deleteCacheEntry(url);
                    localFile.delete();
                    return load(url);
                }
            }
        } else {
            try {
                return loadFromNetWork(url);
            } catch (Exception e) {
                //打印下异常
                Log.d("syncstate", "Error reading file over network: " + url, e);
            }
        }
        return null;
    }

    private WebResourceResponse loadFromNetWork(String url) throws IOException {
        // Defaults used when headers are absent: a JavaScript MIME type and one day, 24*60*60 =
        // 86400 seconds.
        String mimeType = "application/javascript";
        int maxAge = 24 * 60 * 60;

        URL myFileUrl = new URL(url.toString());

        HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
        conn.setDoInput(true);

        String type = conn.getHeaderField("Content-Type");
        if (type != null) {
            try {
                // Parameters are dropped, so 'text/css; charset=utf-8' gives 'text/css'.
                mimeType = type.split(";")[0];
            } catch (Exception e) {
                LOG.e("UrlCache", "mimeType", e);
            }

        }

        String control = conn.getHeaderField("Cache-Control");
        if (control != null) {
            try {
                // Directives are read left to right. no-cache or no-store sets 0 and stops, while
                // max-age=N sets N seconds. So 'public, max-age=600' gives 600, and 'max-age=600,
                // no-store' gives 0. A non-numeric max-age throws and keeps the value reached so
                // far.
                for (String directive : control.split(",")) {
                    String d = directive.trim().toLowerCase(Locale.US);
                    if (d.equals("no-cache") || d.equals("no-store")) {
                        maxAge = 0;
                        break;
                    }
                    if (d.startsWith("max-age=")) {
                        maxAge = Integer.parseInt(d.substring(8).trim());
                    }
                }
            } catch (Exception e) {
                LOG.e("UrlCache", "maxAge", e);
            }
        }
        conn.getContentLength();
        // HttpURLConnection throws here for HTTP error statuses; load catches this and returns
        // null.
        InputStream is = conn.getInputStream();
        // The body is saved first, then reopened as the returned stream. The same URL always maps
        // to the same path.
        String fileName = cacheFileName(url);
        File localFile = new File(cacheDir.getPath() + File.separator + fileName);
        FileUtil.writeFile(localFile, is);
        CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.setUrl(url);
        cacheEntry.setFileName(fileName);
        // UTF-8 is recorded whatever charset the response declared.
        cacheEntry.setEncoding("UTF-8");
        cacheEntry.setMimeType(mimeType);
        // Seconds become milliseconds: max-age=600 stores 600000, and expires = now + 600000. A
        // max-age of 0 expires at once, so the next load fetches again.
        cacheEntry.setMaxAge(maxAge * 1000L);
        cacheEntry.setExpires(System.currentTimeMillis() + cacheEntry.getMaxAge());
        CacheTask cacheTask = new CacheTask();
        cacheTask.setCacheEntry(cacheEntry);
        // Notifying wakes the writer if it is waiting; entering this block waits until the writer
        // releases the monitor.
        synchronized (cacheThread) {
            cacheTasks.add(cacheTask);
            cacheThread.notify();
        }
        return new WebResourceResponse(mimeType, "UTF-8",
                new FileInputStream(localFile));
    }

    /**
     * Lowercase hex SHA-1 of the UTF-8 URL, 40 characters. If hashing fails, the hex hashCode of
     * the URL is used instead, which different URLs can share.
     */
    private static String cacheFileName(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return Integer.toHexString(url.hashCode());
        }
    }

    /**
     * Returns the first matching row, or null if the helper is missing, no row matches, parsing
     * fails or any database error occurs; the outer catch swallows all of these.
     */
    public CacheEntry getCacheEntry(String url) {
        CacheEntry cacheEntry = null;
        try {
            if (dbHelper != null) {

                Cursor cursor = dbHelper.getReadableDatabase().rawQuery(
                        "select * from app_cache where url = ?",
                        new String[]{url});
                if (cursor != null && cursor.getCount() > 0) {
                    if (cursor.moveToNext()) {
                        CacheEntry tmp = new CacheEntry();
                        try {
                            tmp.parse(cursor);
                            cacheEntry = tmp;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (cursor != null) {
                    cursor.close();
                }
            }

        } catch (Exception ex) {
        }
        return cacheEntry;
    }

    /**
     * Removes every row for the URL; deleting the file is left to the caller.
     */
    public void deleteCacheEntry(String url) {
        if (dbHelper != null) {
            dbHelper.getWritableDatabase().execSQL("delete  from app_cache where url = ?", new Object[]{url});
        }
    }

    /**
     * Upserts the task's entry: a row with the same URL is updated by its id, otherwise a new row
     * is inserted. Failures are only logged.
     */
    private static void wiriteCache(CacheTask cacheTask) {
        CacheEntry cacheEntry = cacheTask.getCacheEntry();
        try {
            CacheEntry existCacheEntry = null;
            ContentValues values = new ContentValues();
            values.put("url", cacheEntry.getUrl());
            values.put("fileName", cacheEntry.getFileName());
            values.put("mimeType", cacheEntry.getMimeType());
            values.put("encoding", cacheEntry.getEncoding());
            values.put("maxAge", cacheEntry.getMaxAge());
            values.put("expires", cacheEntry.getExpires());

            SQLiteDatabase database = dbHelper.getReadableDatabase();
            while (database.isDbLockedByCurrentThread()) {
                Thread.sleep(10);
            }
            Cursor cursor = database.rawQuery("select * from app_cache where url = ?", new String[]{cacheEntry.getUrl()});
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    CacheEntry tmp = new CacheEntry();
                    tmp.parse(cursor);
                    existCacheEntry = tmp;
                }
            }
            if (cursor != null) {
                cursor.close();
            }
            database = dbHelper.getWritableDatabase();
            while (database.isDbLockedByCurrentThread()) {
                Thread.sleep(10);
            }
            if (existCacheEntry == null) {
                database.insert("app_cache", null, values);
            } else {
                // Reusing the id keeps the row's key unchanged while its other columns are
                // replaced.
                values.put("id", existCacheEntry.getId());
                database.update("app_cache", values, "id=?", new String[]{Long.toString(existCacheEntry.getId())});
            }
        } catch (Exception e) {
            Log.e("UrlCache", "set cache data failed: " + cacheEntry.getUrl());
        }
    }

    /**
     * One index row held in memory; expires is compared with System.currentTimeMillis in load.
     */
    private static class CacheEntry {
        private long id;
        private String url;

        private String fileName;

        private String mimeType;

        private String encoding;

        private long maxAge;

        private long expires;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getMimeType() {
            return mimeType;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }

        public String getEncoding() {
            return encoding;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public long getMaxAge() {
            return maxAge;
        }

        public void setMaxAge(long maxAge) {
            this.maxAge = maxAge;
        }

        public long getExpires() {
            return expires;
        }

        public void setExpires(long expires) {
            this.expires = expires;
        }

        /**
         * Reads the current cursor row by column name. A SQL NULL column leaves the field at its
         * default, so a NULL expires stays 0 and load treats that entry as expired.
         */
        public void parse(final Cursor cr) throws ParseException {
            setId(cr.getLong(cr.getColumnIndex("id")));
            if (cr.getString(cr.getColumnIndex("url")) != null) {
                setUrl(cr.getString(cr.getColumnIndex("url")));
            }
            if (cr.getString(cr.getColumnIndex("fileName")) != null) {
                setFileName(cr.getString(cr.getColumnIndex("fileName")));
            }
            if (cr.getString(cr.getColumnIndex("mimeType")) != null) {
                setMimeType(cr.getString(cr.getColumnIndex("mimeType")));
            }
            if (cr.getString(cr.getColumnIndex("encoding")) != null) {
                setEncoding(cr.getString(cr.getColumnIndex("encoding")));
            }
            if (cr.getString(cr.getColumnIndex("maxAge")) != null) {
                setMaxAge(cr.getLong(cr.getColumnIndex("maxAge")));
            }
            if (cr.getString(cr.getColumnIndex("expires")) != null) {
                setExpires(cr.getLong(cr.getColumnIndex("expires")));
            }

        }

    }

    /**
     * Carries one entry from loadFromNetWork to the writer thread.
     */
    private static class CacheTask {

        private CacheEntry cacheEntry;

        public CacheEntry getCacheEntry() {
            return cacheEntry;
        }

        public void setCacheEntry(CacheEntry cacheEntry) {
            this.cacheEntry = cacheEntry;
        }
    }
}
