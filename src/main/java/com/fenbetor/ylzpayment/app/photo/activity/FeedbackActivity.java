/*
 * Builds the feedback screen in code: a content field, a row of picked-image thumbnails with an
 * add tile, a contact field and a submit button. Picked images live in the shared
 * Bimp.tempSelectBitmap list, which AlbumActivity fills and GalleryActivity edits, and onResume
 * redraws the row when either returns. Submit uploads each image file, then posts content and
 * contact as JSON on a pool thread, and hands the outcome back to the main thread. The shared list
 * is cleared on create and on destroy, so selections do not carry over between visits.
 */
package com.fenbetor.ylzpayment.app.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.config.UrlConfig;
import com.fenbetor.ylzpayment.app.photo.util.Bimp;
import com.fenbetor.ylzpayment.app.photo.util.PublicWay;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.app.util.ToastUtils;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.dialog.ProgressDialog;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈:填写内容和联系方式,可附图片(相册选取,点击图片可查看/删除)。
 * 图片逐张上传到 imageUpload,内容提交到 feedBackSave。
 */
public class FeedbackActivity extends Activity {

	/** 最多附加的图片数 */
	private static final int MAX_PIC = 3;

	private EditText contentET;
	private EditText contactET;
	private LinearLayout picLL;
	private ProgressDialog progress;
	/**
	 * Bound to the main looper so work done on the pool thread can update the dialog and finish
	 * the activity.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static selection outlives any screen, so it is reset here; setting PublicWay.num to
		// 3 also caps how many AlbumActivity will add.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		PublicWay.num = MAX_PIC;
		int padding = dp(16);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		setContentView(root);

		new CommonTitleBarManager.Builder(root)
				.setLeftDrawable(R.drawable.arrow_gray_back)
				.setBackgroundColor(R.color.white)
				.setMiddlerView(TitleMiddlerViewUtil.createTextView("意见反馈", R.color.topbar_text_color_black))
				.setLeftClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				}).build();

		LinearLayout body = new LinearLayout(this);
		body.setOrientation(LinearLayout.VERTICAL);
		body.setPadding(padding, padding, padding, padding);
		root.addView(body, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		contentET = new EditText(this);
		contentET.setHint("请输入您的意见或建议");
		contentET.setGravity(Gravity.TOP | Gravity.LEFT);
		contentET.setMinLines(5);
		body.addView(contentET, matchWrap());

		picLL = new LinearLayout(this);
		picLL.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams picParams = matchWrap();
		picParams.topMargin = padding / 2;
		body.addView(picLL, picParams);

		contactET = new EditText(this);
		contactET.setHint("联系方式(手机号或QQ,选填)");
		contactET.setSingleLine(true);
		LinearLayout.LayoutParams contactParams = matchWrap();
		contactParams.topMargin = padding / 2;
		body.addView(contactET, contactParams);

		Button submit = new Button(this);
		submit.setText("提交");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		LinearLayout.LayoutParams submitParams = matchWrap();
		submitParams.topMargin = padding;
		body.addView(submit, submitParams);

		progress = new ProgressDialog(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawn on every resume because AlbumActivity and GalleryActivity change the shared list
		// while this screen is paused.
		refreshPictures();
	}

	/**
	 * 显示已选的图片和"添加"
	 */
	private void refreshPictures() {
		// Rebuilt from scratch each time, so a deleted image leaves no stale thumbnail behind.
		picLL.removeAllViews();
		int size = dp(72);
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			// Copied to a final local so each click handler keeps the index it was built for.
			final int position = i;
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
			iv.setImageBitmap(Bimp.tempSelectBitmap.get(i).getBitmap());
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(FeedbackActivity.this, GalleryActivity.class);
					// "1" is the source value GalleryActivity's comment names, and ID carries the
					// tapped index, which GalleryActivity resets to 0 if it is out of range.
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}
			});
			picLL.addView(iv, picParams(size));
		}
		// The add tile shows only while fewer than MAX_PIC images are held; with 3 held, the row
		// has three thumbnails and no tile.
		if (Bimp.tempSelectBitmap.size() < MAX_PIC) {
			TextView add = new TextView(this);
			add.setText("+");
			add.setTextSize(30);
			add.setGravity(Gravity.CENTER);
			add.setBackgroundColor(Color.parseColor("#eeeeee"));
			add.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(FeedbackActivity.this, AlbumActivity.class));
				}
			});
			picLL.addView(add, picParams(size));
		}
	}

	private void submit() {
		// Both fields are trimmed, so content made only of spaces counts as empty and is refused
		// below.
		final String content = contentET.getText().toString().trim();
		final String contact = contactET.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.showMessageLong("请输入反馈内容");
			return;
		}
		// Paths are copied on the main thread before work moves to the pool, so later changes to
		// the shared list do not affect this submit.
		final List<String> paths = new ArrayList<String>();
		for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
			paths.add(Bimp.tempSelectBitmap.get(i).getImagePath());
		}
		progress.showProgressDialog("提交中...");
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			@Override
			public void run() {
				String message = "提交失败";
				boolean success = false;
				// Any exception, whether from an upload, the post or JSON parsing, ends in the
				// catch and keeps the default failure message.
				try {
					for (String path : paths) {
						if (path != null) {
							// Uploads run one after another before the text post, and uploadFile's
							// return value is not read, so only an exception stops the submit.
							HttpUtil.uploadFile(new File(path), UrlConfig.sendFeedBackImageUrl);
						}
					}
					JSONObject json = new JSONObject();
					json.put("content", content);
					json.put("contact", contact);
					String result = HttpUtil.sendHttpPost(json.toString(), UrlConfig.sendFeedBackUrl);
					JSONObject resp = new JSONObject(result);
					// Success means errorcode "00"; any other code shows the server's message when
					// it has one, and otherwise the default.
					if ("00".equals(resp.optString("errorcode"))) {
						success = true;
						message = "提交成功,感谢您的反馈";
					} else if (!TextUtils.isEmpty(resp.optString("message"))) {
						message = resp.optString("message");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Copied into finals so the Runnable posted to the main thread can use them.
				final boolean ok = success;
				final String msg = message;
				handler.post(new Runnable() {
					@Override
					public void run() {
						progress.hideDialog();
						ToastUtils.showMessageLong(msg);
						if (ok) {
							// Closes only on success, so after a failure the user can try again
							// without retyping.
							finish();
						}
					}
				});
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Clears the shared selection so the next screen that uses Bimp starts with an empty list.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		super.onDestroy();
	}

	private LinearLayout.LayoutParams matchWrap() {
		return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private LinearLayout.LayoutParams picParams(int size) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		// Gives an 8 dp gap after each tile in the horizontal row.
		params.rightMargin = dp(8);
		return params;
	}

	private int dp(float dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 9 dp at density 1.5 is 13.5,
		// plus 0.5 is 14.0, giving 14.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
