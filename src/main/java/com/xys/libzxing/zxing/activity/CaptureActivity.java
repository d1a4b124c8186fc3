/*
 * Scans codes from the camera preview. Each frame arrives in onPreviewFrame(), and one at a time
 * is handed to a single-thread executor, where decode() tries the luminance data as it is and then
 * turned a quarter turn. Any text found is posted to the main thread and passed to readCode(). The
 * decoding flag keeps one frame in work and drops the others; the finished flag, set by
 * readCode(), stops further decoding and any reopening of the camera. The camera opens in
 * onResume() once permission exists and is released in onPause(); the preview starts when both
 * camera and surface exist, whichever comes second.
 */
package com.xys.libzxing.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫码页面：相机预览帧交给 zxing 在后台线程解码，解出的文本在主线程交给 readCode，
 * 子类重写 readCode 处理结果。扫到一次后停止解码。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final int REQUEST_CAMERA = 0x101;

    private SurfaceView surfaceView;
    private Camera camera;
    private boolean hasSurface;
    /**
     * Written on the executor thread and read in the preview callback, hence volatile; true while
     * a frame is being decoded.
     */
    private volatile boolean decoding;
    private volatile boolean finished;
    private ExecutorService decodeExecutor;
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Byte content is read as UTF-8 when the code doesn't name a charset.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        reader.setHints(hints);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView hint = new TextView(this);
        hint.setText("将二维码/条码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // 80 dp converted to pixels, truncated.
        hintParams.bottomMargin = (int) (80 * getResources().getDisplayMetrics().density);
        root.addView(hint, hintParams);
        setContentView(root);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new executor on each resume, since onPause() shuts the old one down and it can't be
        // reused.
        decodeExecutor = Executors.newSingleThreadExecutor();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Returns without opening; onRequestPermissionsResult() opens the camera if the user
            // grants it.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        if (decodeExecutor != null) {
            // shutdownNow() returns tasks that never started. With one task at a time, that is the
            // pending frame, whose run() would have cleared decoding; it is cleared here, or no
            // frame would be decoded after resuming.
            if (!decodeExecutor.shutdownNow().isEmpty()) {
                decoding = false;
            }
            decodeExecutor = null;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // Only the first result is checked, matching the single permission asked for; a denial or
        // an empty array ends the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            Toast.makeText(this, "没有相机权限，无法扫码", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void openCamera() {
        // Once a code has been read the camera is not reopened, even when the screen resumes.
        if (camera != null || finished) {
            return;
        }
        try {
            // Camera.open() throws when the camera can't be opened and returns null when there is
            // no back camera; both end in the toast, and startPreview() then does nothing.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            return;
        }
        // Orientation and focus errors are ignored, so the preview still starts with the camera's
        // defaults.
        try {
            // Turns only the displayed preview for portrait; delivered frames keep the sensor's
            // orientation, which is why decode() also tries a turned copy.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            if (parameters != null && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException ignored) {
        }
        camera.setPreviewCallback(this);
        // If the surface doesn't exist yet, surfaceCreated() starts the preview instead.
        if (hasSurface) {
            startPreview(surfaceView.getHolder());
        }
    }

    private void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeCamera() {
        if (camera != null) {
            // The callback is removed before stopping and releasing, so no frame is delivered from
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        startPreview(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera camera) {
        // Frames are dropped while a decode runs, after a result, and while paused with no
        // executor.
        if (data == null || decoding || finished || decodeExecutor == null) {
            return;
        }
        Camera.Size size;
        try {
            size = camera.getParameters().getPreviewSize();
        } catch (RuntimeException e) {
            return;
        }
        // Only the Y plane is needed, width*height bytes at the start of the frame; 640×480 needs
        // at least 307200 bytes.
        if (size == null || data.length < size.width * size.height) {
            return;
        }
        final int width = size.width;
        final int height = size.height;
        // Set before submitting, so frames that arrive during this decode are skipped.
        decoding = true;
        decodeExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // Cleared before the result is posted, so another decode can finish before
                // readCode() runs; the finished check below keeps readCode() to one call.
                decoding = false;
                if (text == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished && !isFinishing()) {
                            readCode(text);
                        }
                    }
                });
            }
        });
    }

    /**
     * 解码一帧 YUV 数据（竖屏时帧是横向的，解不出时再转 90 度试一次），失败返回 null
     */
    private String decode(byte[] data, int width, int height) {
        String text = decodeFrame(data, width, height);
        if (text == null) {
            byte[] rotated = new byte[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // Turns the Y plane a quarter turn clockwise: source (x, y) goes to row x,
                    // column height-1-y. With width 4 and height 2, (0,0) lands at index 1, and
                    // (3,1) at index 6, which is row 3, column 0.
                    rotated[x * height + height - y - 1] = data[x + y * width];
                }
            }
            // Width and height swap for the turned image.
            text = decodeFrame(rotated, height, width);
        }
        return text;
    }

    private String decodeFrame(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // decodeWithState keeps the hints set in onCreate(); a frame with no code throws, and
            // that is returned as null.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result == null ? null : result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // Reset after every attempt, whether a code was found or not.
            reader.reset();
        }
    }

    /**
     * 扫码结果（主线程）。基类停止继续解码，子类重写后先调 super 再处理内容。
     */
    public void readCode(String content) {
        // Marks the scan done and detaches the preview callback; the camera stays open and
        // previewing until onPause().
        finished = true;
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
    }
}
