/*
 * Checks that the pay code screen shows codes the stub server has issued and renews them on
 * refresh. It also checks that the scanner opened from the home title bar routes what it reads:
 * the account's own receive QR to the transfer screen, and any other text to the result screen.
 * showCode is how a code reaches the scanner: it waits for the capture screen's camera, then
 * pushes one hand-built preview frame through Robolectric's camera shadow. Each test starts the
 * server, grants the camera permission and signs in before launching the home screen.
 */
package com.fenbetor.ylzpayment.home;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.home.activity.MyQrcodeActivity;
import com.fenbetor.ylzpayment.home.activity.PayCodeActivity;
import com.fenbetor.ylzpayment.home.activity.SesActivity;
import com.fenbetor.ylzpayment.home.activity.SesResultActivity;
import com.fenbetor.ylzpayment.home.activity.TransferActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.xys.libzxing.zxing.utils.CodeBitmapUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import stubserver.StubServer;

/** The receive-money QR from the pay code screen, and scanning codes from the home tab; the camera is handed a frame. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /** Shows the code to the scanner's camera: one NV21 preview frame with the code drawn on white. */
    private static void showCode(SesActivity scanner, Bitmap code) throws Exception {
        // The camera field is private to CaptureActivity, which the scanner extends, so reflection
        // reads it from the scanner; it stays null until the capture screen has opened the camera.
        Field f = CaptureActivity.class.getDeclaredField("camera");
        f.setAccessible(true);
        AppRunner.until("the camera", () -> {
            try {
                return f.get(scanner) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Camera camera = (Camera) f.get(scanner);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A square 20 pixels smaller than the preview's short side leaves a 10-pixel white border
        // at the top and left and at least that elsewhere; for a 640x480 preview the code is 460
        // pixels wide at (10,10).
        int side = Math.min(size.width, size.height) - 20;
        // NV21 holds a full-size luminance plane followed by a half-size interleaved chroma plane,
        // hence width*height*3/2 bytes (460800 for 640x480); the loop below writes only into the
        // first width*height bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Filling with 255 makes every luminance byte white, so everything outside the square
        // reads as background.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Nearest-neighbour scaling: frame column x picks bitmap column x*width/side, e.g.
                // with side 460 and a 300-pixel code, x 230 reads column 150.
                int c = code.getPixel(x * code.getWidth() / side, y * code.getHeight() / side);
                // Integer luminance with weights of 299, 587 and 114 per thousand on red, green
                // and blue; a black pixel gives 0 and a white one gives 255*1000/1000 = 255.
                int lum = (((c >> 16) & 0xff) * 299 + ((c >> 8) & 0xff) * 587 + (c & 0xff) * 114) / 1000;
                // Row-major offset into the luminance plane, shifted 10 pixels down and right so
                // the code sits inside the border.
                frame[(y + 10) * size.width + x + 10] = (byte) lum;
            }
        }
        // Robolectric's camera shadow hands the frame to the preview callback the scanner
        // registered, which is where decoding starts.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** The pay codes the stand-in has handed out and not yet seen scanned. */
    private static java.util.Map<?, ?> payCodes() throws Exception {
        // Reaches through the stub server's state into its private sdk object and then into that
        // object's private payCodes map; the tests only check which codes are keys.
        Object state = StubServer.get().state;
        Field sdk = state.getClass().getDeclaredField("sdk");
        sdk.setAccessible(true);
        Field codes = sdk.get(state).getClass().getDeclaredField("payCodes");
        codes.setAccessible(true);
        return (java.util.Map<?, ?>) codes.get(sdk.get(state));
    }

    /**
     * Opens the scanner from the home screen's title-bar QR icon, waiting out the click guard
     * first, and returns the screen that opens.
     */
    private static SesActivity scanner(Activity main) {
        Steps.tap(main, R.id.iv_title_qr);
        return AppRunner.follow(SesActivity.class);
    }

    @Test
    public void myReceiveCodeOpensTransferToMeAndTextShowsAsResult() throws Exception {
        AppRunner.server();
        // Granted before anything launches, so the scanner can open the camera that showCode waits
        // for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRunner.signIn("13800000001", "abc123");
        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        Steps.tap(main, R.id.home_pay);
        PayCodeActivity payCode = AppRunner.follow(PayCodeActivity.class);
        // the pay code arrives as text, bar code and QR, and the refresh brings a new one from the stand-in
        TextView code = (TextView) payCode.findViewById(R.id.pay_code_code);
        AppRunner.until("the pay code", () -> code.getText().length() > 0);
        // Spaces are stripped before comparing, so a code shown in groups still matches the key
        // the server issued.
        String first = code.getText().toString().replace(" ", "");
        assertTrue(first, payCodes().containsKey(first));
        assertNotNull(((ImageView) payCode.findViewById(R.id.pay_code_barcode)).getDrawable());
        assertNotNull(((ImageView) payCode.findViewById(R.id.pay_code_qrcode)).getDrawable());
        // After the refresh, the shown code must differ from the first one and must also be one
        // the server has issued.
        Steps.tap(payCode, R.id.pay_code_refresh);
        AppRunner.until("a new pay code", () -> !first.equals(code.getText().toString().replace(" ", "")));
        assertTrue(payCodes().containsKey(code.getText().toString().replace(" ", "")));
        Steps.tap(payCode, R.id.pay_code_income);
        MyQrcodeActivity mine = AppRunner.follow(MyQrcodeActivity.class);
        // The receive QR is taken straight from the image view's bitmap, which requires its
        // drawable to be a BitmapDrawable.
        Bitmap qr = ((BitmapDrawable) ((ImageView) mine.findViewById(R.id.my_qrcode_qrcode)).getDrawable()).getBitmap();

        // Each scan opens a fresh scanner from the home screen, which stays alive underneath.
        showCode(scanner(main), qr);
        TransferActivity transfer = AppRunner.follow(TransferActivity.class);
        AppRunner.until("the payee", () -> AppRunner.texts(transfer).contains("张三"));

        // Plain text that is not a receive code is expected to appear on the result screen.
        showCode(scanner(main), CodeBitmapUtils.createQrCode("药品批号 A123", 300, null));
        SesResultActivity result = AppRunner.follow(SesResultActivity.class);
        assertTrue(AppRunner.texts(result), AppRunner.texts(result).contains("药品批号 A123"));
    }

    @Test
    public void transferCodeThatDoesNotDecryptShowsAsResult() throws Exception {
        AppRunner.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AppRunner.signIn("13800000001", "abc123");
        Activity main = AppRunner.launch(MainActivity.class, new Intent());
        // A URL-shaped code that the app cannot decrypt as a transfer code is not taken as a
        // payee; its text goes to the result screen like any other.
        showCode(scanner(main), CodeBitmapUtils.createQrCode("https://pay.example/qr?transferTo=abc", 300, null));
        SesResultActivity result = AppRunner.follow(SesResultActivity.class);
        assertTrue(AppRunner.texts(result), AppRunner.texts(result).contains("transferTo=abc"));
    }
}
