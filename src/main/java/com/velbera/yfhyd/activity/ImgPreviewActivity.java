package com.velbera.yfhyd.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MotionEvent;

import com.velbera.yfhyd.R;
import com.velbera.yfhyd.task.WeakAsyncTask;
import com.velbera.yfhyd.utils.BitmapUtil;
import com.velbera.yfhyd.utils.StatusBarUtil;
import com.velbera.yfhyd.widget.TouchImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImgPreviewActivity extends Activity {

    private TouchImageView imageView;

    public static void showImagePrivew(Context context, String url) {
        Intent intent = new Intent(context, ImgPreviewActivity.class);
        intent.putExtra("path", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.default_yf_status_bar_color));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yf_image_preview);
        try {
            String filePath = this.getIntent().getStringExtra("path").toString().replace("file://", "");
            // imageView must be set before either task starts, because both showBitmap methods
            // read it when loading finishes.
            imageView = (TouchImageView) this.findViewById(R.id.img_show);
            if (new File(filePath).exists()) {
                new BitmapTask(this).execute(filePath);
            } else {
                new ImageHttpTask(this).execute(filePath);
            }
        } catch (Exception ex) {
            this.finish();
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that no view handles arrives here and closes the preview; returning true marks
        // the event as consumed.
        this.finish();
        return true;
    }

    private static class BitmapTask extends WeakAsyncTask {
        public BitmapTask(ImgPreviewActivity theActivity) {
            super(theActivity);
        }

        @Override
        protected Object doInBackground(Object theActivity, Object[] params) {
            // The activity argument is supplied by WeakAsyncTask to both steps; params[0] is the
            // path that onCreate passed to execute.
            return loadBitmap((ImgPreviewActivity) theActivity, params);
        }

        @Override
        protected void onPostExecute(Object theActivity, Object obj1) {
            showBitmap((ImgPreviewActivity) theActivity, (Bitmap) obj1);
        }

        protected Bitmap loadBitmap(ImgPreviewActivity activity, Object... params) {
            return BitmapUtil.getImage(params[0].toString());
        }

        protected void showBitmap(ImgPreviewActivity activity, Bitmap imgBitmap) {
            // The view is left empty when decoding returned null or no activity was handed back.
            if (imgBitmap != null && activity != null) activity.imageView.setImageBitmap(imgBitmap);
        }
    }

    private static class ImageHttpTask extends WeakAsyncTask {
        public ImageHttpTask(ImgPreviewActivity theActivity) {
            super(theActivity);
        }

        @Override
        protected Object doInBackground(Object theActivity, Object[] params) {
            return downloadBitmap((ImgPreviewActivity) theActivity, params);
        }

        @Override
        protected void onPostExecute(Object theActivity, Object obj1) {
            showBitmap((ImgPreviewActivity) theActivity, (Bitmap) obj1);
        }

        /**
         * Returns null on a non-200 status, a malformed URL or an I/O failure, so onPostExecute
         * then shows nothing.
         */
        protected Bitmap downloadBitmap(ImgPreviewActivity activity, Object... params) {
            HttpURLConnection conn = null;
            InputStream inputStream = null;
            try {
                URL uri = new URL(params[0].toString());
                conn = (HttpURLConnection) uri.openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setReadTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                int responseCode = conn.getResponseCode();
                // Only status 200 is decoded; every other code falls through to the final return
                // null.
                if (responseCode == 200) {
                    inputStream = conn.getInputStream();
                    // decodeStream reads the whole body before the finally block runs, so closing
                    // the stream and disconnecting there cannot cut the decode short.
                    return BitmapFactory.decodeStream(inputStream);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        protected void showBitmap(ImgPreviewActivity activity, Bitmap imgBitmap) {
            if (imgBitmap != null && activity != null) activity.imageView.setImageBitmap(imgBitmap);
        }
    }
}
