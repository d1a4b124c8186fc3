/*
 * Opens the system content picker for images, copies each picked image into the photo folder, and
 * adds it to the shared Bimp.tempSelectBitmap list until PublicWay.num items are held, then
 * finishes. onCreate starts the pick once, onActivityResult handles one or many results, and
 * addImage does the copy and the add.
 */
package com.fenbetor.ylzpayment.app.photo.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.fenbetor.ylzpayment.app.photo.util.Bimp;
import com.fenbetor.ylzpayment.app.photo.util.FileUtils;
import com.fenbetor.ylzpayment.app.photo.util.ImageItem;
import com.fenbetor.ylzpayment.app.photo.util.PublicWay;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 相册选图:打开系统的图片选择,选中的图片复制到照片目录后加入 Bimp.tempSelectBitmap
 * (最多 PublicWay.num 张),然后关闭。
 */
public class AlbumActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated activity already sent its pick request, so the picker is not started a
		// second time.
		if (savedInstanceState != null) {
			return;
		}
		// With the list already full, the user is told the limit and the screen closes without
		// opening the picker.
		if (Bimp.tempSelectBitmap.size() >= PublicWay.num) {
			Toast.makeText(this, "最多选择" + PublicWay.num + "张图片", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Multiple selection is allowed only when at least two slots remain; with num 3 and 2
		// held, 3 - 2 = 1, so only one image can be picked.
		intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, PublicWay.num - Bimp.tempSelectBitmap.size() > 1);
		try {
			startActivityForResult(Intent.createChooser(intent, "选择图片"), REQUEST_PICK);
		} catch (Exception e) {
			// Thrown when no app can handle the request; the screen closes instead of staying
			// empty.
			Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK && resultCode == RESULT_OK && data != null) {
			ClipData clipData = data.getClipData();
			// A multi-select result comes in ClipData, a single pick in getData, so both are
			// checked.
			if (clipData != null) {
				for (int i = 0; i < clipData.getItemCount(); i++) {
					addImage(clipData.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				addImage(data.getData());
			}
		}
		// Runs on every result, including cancel, so this screen never stays open after the
		// picker.
		finish();
	}

	/**
	 * 复制图片到照片目录并加入已选列表
	 */
	private void addImage(Uri uri) {
		// Checked for each item, because a multi-pick can return more images than slots left; the
		// extra ones are dropped.
		if (uri == null || Bimp.tempSelectBitmap.size() >= PublicWay.num) {
			return;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			// Time plus the current list size keeps names apart when several images are copied
			// within one millisecond.
			File file = new File(FileUtils.getSDPATH(this), "album_" + System.currentTimeMillis() + "_"
					+ Bimp.tempSelectBitmap.size() + ".jpg");
			in = getContentResolver().openInputStream(uri);
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			ImageItem item = new ImageItem();
			item.setImagePath(file.getAbsolutePath());
			// getBitmap decodes a thumbnail; when that fails, the copied file is not added to the
			// list but is left in the folder.
			if (item.getBitmap() != null) {
				Bimp.tempSelectBitmap.add(item);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// ignore
			}
		}
	}
}
