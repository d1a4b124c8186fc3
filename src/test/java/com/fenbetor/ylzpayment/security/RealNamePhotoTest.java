/*
 * Switches from the bank-card form to IdentifiPhotoActivity and sends a photo application. The
 * first grid slot is filled from a camera result and the second from the album picker, with both
 * results delivered by hand through Robolectric shadows. A submit with no pictures is refused
 * first. After both pictures, the submit succeeds, the server counts two uploads, certState for
 * L2001 becomes 04, and a fresh instruction screen shows the pending application.
 */
package com.fenbetor.ylzpayment.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbetor.ylzpayment.AppRunner;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.photo.activity.AlbumActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiBankActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiInstructionActivity;
import com.fenbetor.ylzpayment.app.ui.IdentifiPhotoActivity;
import com.fenbetor.ylzpayment.app.ui.MainActivity;
import com.fenbetor.ylzpayment.mine.activity.ServiceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import stubserver.SecurityProbe;

/**
 * Real-name certification by photo, switched to from the bank-card form: a photo from the camera and one from the
 * album picker, both uploaded, and the application sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RealNamePhotoTest {

    @Test
    public void applyWithPhotoFromCamera() throws Exception {
        MainActivity main = Steps.mineTab("13800000001");
        ServiceActivity service = Steps.open(main, R.id.bz_ll, ServiceActivity.class);
        IdentifiInstructionActivity instruction = Steps.open(service, R.id.service_validate, IdentifiInstructionActivity.class);
        IdentifiBankActivity bank = Steps.open(instruction, R.id.ida_up_bt, IdentifiBankActivity.class);
        IdentifiPhotoActivity photo = Steps.open(bank, R.id.change_id_type, IdentifiPhotoActivity.class);
        // The requirement text is loaded, so the test waits for it before checking that the
        // account name is on screen.
        AppRunner.until("the requirement", () -> ((TextView) photo.findViewById(R.id.msg_tv)).getText().toString()
                .startsWith("请上传本人手持身份证"));
        assertTrue(AppRunner.texts(photo).contains("张三"));
        // The main button is pressed three times before the no-picture toast is checked; what the
        // first two presses show is not asserted.
        AppRunner.click(photo, R.id.ao_main_bt);
        AppRunner.click(photo, R.id.ao_main_bt);
        AppRunner.click(photo, R.id.ao_main_bt);
        AppRunner.toast("请选择需要上传的图片");

        GridView grid = photo.findViewById(R.id.noScrollgridview);
        // Tapping the first grid cell opens a popup window with camera and album choices, reached
        // through the application's shadow as the latest popup.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_camera).performClick();
        // No camera runs under Robolectric. The test checks the recorded capture intent and
        // returns a 64 by 64 grey bitmap in the data extra as the photo.
        ShadowActivity.IntentForResult camera = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.GRAY);
        shadowOf(photo).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));

        // the second picture from the album picker
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        // The second grid cell's popup takes the album choice, which opens AlbumActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        AlbumActivity album = AppRunner.follow(AlbumActivity.class);
        // The same bitmap is written as a PNG into the cache directory, so the album screen can be
        // handed a real file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (OutputStream out = new FileOutputStream(picture)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // AlbumActivity starts its own request for a result. That result is returned with the
        // file's URI, after which the album screen must be finishing.
        ShadowActivity.IntentForResult pick = shadowOf(album).getNextStartedActivityForResult();
        shadowOf(album).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(album.isFinishing());

        AppRunner.click(photo, R.id.ao_main_bt);
        AppRunner.toast("提交成功,请等待审核");
        // Two uploads match the two pictures, one per grid slot.
        assertEquals(2, SecurityProbe.uploads());
        assertEquals("04", SecurityProbe.account("L2001", "certState"));
        // A newly launched instruction screen must show the pending state that the server now
        // holds.
        IdentifiInstructionActivity again = AppRunner.launch(IdentifiInstructionActivity.class, new Intent());
        AppRunner.until("the application in review", () -> AppRunner.texts(again).contains("申请高级实名认证中"));
    }
}
