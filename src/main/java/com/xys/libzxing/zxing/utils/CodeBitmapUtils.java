/*
 * Draws QR codes and CODE_128 barcodes into Bitmaps with zxing. A writer turns the content into a
 * BitMatrix, toBitmap() paints each cell black or white, and the public methods then add a centred
 * logo or a text line under the bars. Empty content, non-positive sizes and any encoding error
 * give null instead of an exception.
 */
package com.xys.libzxing.zxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * 二维码、条形码图片生成（zxing core）
 */
public class CodeBitmapUtils {

    /** createDefaultQrCode 的边长（像素） */
    private static final int DEFAULT_QR_SIZE = 500;

    private CodeBitmapUtils() {
    }

    public static Bitmap createDefaultQrCode(String content, Bitmap logo) {
        return createQrCode(content, DEFAULT_QR_SIZE, logo);
    }

    /**
     * 生成二维码，logo 不为 null 时画在中间（边长约为二维码的 1/5）
     *
     * @return 内容为空或生成失败时返回 null
     */
    public static Bitmap createQrCode(String content, int size, Bitmap logo) {
        if (content == null || content.length() == 0 || size <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // A logo hides modules in the middle that the reader must recover, so the highest
            // correction level H is used with one; otherwise M.
            hints.put(EncodeHintType.ERROR_CORRECTION, logo != null ? ErrorCorrectionLevel.H : ErrorCorrectionLevel.M);
            // A quiet zone one module wide around the code.
            hints.put(EncodeHintType.MARGIN, 1);
            // The logo is placed using the bitmap's own size rather than size, so it stays centred
            // even if the matrix differs from the requested size.
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints);
            Bitmap bitmap = toBitmap(matrix);
            if (logo != null) {
                Canvas canvas = new Canvas(bitmap);
                // The logo is scaled into a square one fifth of the requested side: for size 500
                // that is 100 px, at left and top 200 on a 500 px bitmap.
                int logoSize = size / 5;
                int left = (bitmap.getWidth() - logoSize) / 2;
                int top = (bitmap.getHeight() - logoSize) / 2;
                canvas.drawBitmap(logo, null, new Rect(left, top, left + logoSize, top + logoSize),
                        new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 生成 CODE_128 条形码，showText 为 true 时在下方显示内容
     *
     * @return 内容为空或生成失败时返回 null
     */
    public static Bitmap createBarCode(Context context, String content, int width, int height, boolean showText) {
        if (content == null || content.length() == 0 || width <= 0 || height <= 0) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // No quiet zone is added around the bars.
            hints.put(EncodeHintType.MARGIN, 0);
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height, hints);
            Bitmap barcode = toBitmap(matrix);
            if (!showText) {
                return barcode;
            }
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    context.getResources().getDisplayMetrics());
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The text strip is 1.5 text sizes tall, with the baseline one text size below the
            // bars, leaving room for descenders. 14sp at scale 2 gives 28 px text, a 42 px strip
            // and a baseline 28 px under the bars.
            int textHeight = (int) (textSize * 1.5f);
            Bitmap result = Bitmap.createBitmap(barcode.getWidth(), barcode.getHeight() + textHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // A new ARGB_8888 bitmap starts transparent, so it is filled white before the bars and
            // text are drawn.
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(barcode, 0, 0, null);
            canvas.drawText(content, result.getWidth() / 2f, barcode.getHeight() + textSize, paint);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Pixels are filled row by row at index y*width + x, which matches the stride passed to
        // setPixels().
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
