/*
 * Shows a rounded white card holding a QR image and a hint. showDialog first renders
 * ShareBoard.wxGzhUrl to a PNG in the cache directory and loads that file into the image view.
 * Tapping the card or outside it dismisses the dialog.
 */
package com.fenbetor.ylzpayment.app.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.util.qrcode.QRCodeUtil;
import com.fenbetor.ylzpayment.app.view.ShareBoard;

import java.io.File;

/**
 * 微信公众号二维码对话框(二维码内容为 ShareBoard.wxGzhUrl),点击任意处关闭
 */
public class QrcodeDialog extends Dialog {

	private final ImageView qrcodeIV;
	private final TextView tipTV;

	public QrcodeDialog(Context context) {
		super(context, R.style.dialogFull);
		setCanceledOnTouchOutside(true);
		// The image box is 240 dp and the padding 16 dp, each truncated to whole pixels.
		int size = (int) (240 * context.getResources().getDisplayMetrics().density);
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER);
		root.setPadding(padding, padding, padding, padding);
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(Color.WHITE);
		// The corner radius is half the padding, which is 8 dp.
		bg.setCornerRadius(padding / 2f);
		root.setBackground(bg);

		qrcodeIV = new ImageView(context);
		root.addView(qrcodeIV, new LinearLayout.LayoutParams(size, size));
		tipTV = new TextView(context);
		tipTV.setText("微信扫一扫,关注公众号");
		tipTV.setGravity(Gravity.CENTER);
		root.addView(tipTV);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(root);
	}

	public void showDialog() {
		// With an empty URL no image is generated, and the view keeps whatever image it held
		// before, if any.
		if (!TextUtils.isEmpty(ShareBoard.wxGzhUrl)) {
			File file = new File(getContext().getCacheDir(), "wxGzhQrcode.png");
			// The image is rendered at 400 by 400 and scaled into the 240 dp view, and the same
			// cache path is used on every call.
			if (QRCodeUtil.createQRImage(ShareBoard.wxGzhUrl, 400, 400, null, file.getAbsolutePath())) {
				// ImageView ignores a URI equal to its current one, so clearing it first forces
				// the new file at the same path to be read.
				qrcodeIV.setImageURI(null);
				qrcodeIV.setImageURI(Uri.fromFile(file));
			}
		}
		show();
	}
}
