/*
 * Runs a three-step identity verification screen: step one shows the holder's name, ID number and
 * card number, step two collects answers about when, through which channel and at which outlet the
 * account was opened and which outlet is usually used, and step three lets the user add photos to
 * the shared Bimp.tempSelectBitmap list. On submit, photos are uploaded one at a time on a thread
 * pool, and each worker reports through sendMsg with a what code that handleMessage switches on.
 * Code 4 starts the next upload and, after the last one, runs userCertifyByPic, code 5 resets
 * progress after a failure, and code 6 finishes the screen. The fields step, bimapIndex and
 * upImageUrl carry this progress between the background tasks and the message handling. onDestroy
 * empties the shared selection so that the next opening starts with no pictures.
 */
package com.fenbetor.ylzpayment.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.Type;
import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.CommonSecActivity;
import com.fenbetor.ylzpayment.app.dto.SortModel;
import com.fenbetor.ylzpayment.app.exception.YlzHttpException;
import com.fenbetor.ylzpayment.app.manager.IdentifiMsg;
import com.fenbetor.ylzpayment.app.manager.UserInfosManager;
import com.fenbetor.ylzpayment.app.photo.activity.AlbumActivity;
import com.fenbetor.ylzpayment.app.photo.activity.GalleryActivity;
import com.fenbetor.ylzpayment.app.photo.util.Bimp;
import com.fenbetor.ylzpayment.app.photo.util.FileUtils;
import com.fenbetor.ylzpayment.app.photo.util.ImageItem;
import com.fenbetor.ylzpayment.app.photo.util.PublicWay;
import com.fenbetor.ylzpayment.app.photo.util.Res;
import com.fenbetor.ylzpayment.app.pojo.BankIdentifiDto;
import com.fenbetor.ylzpayment.app.util.BitMapUtils;
import com.fenbetor.ylzpayment.app.util.CommonUtil;
import com.fenbetor.ylzpayment.app.util.HttpUtil;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.StringUtils;
import com.fenbetor.ylzpayment.app.util.ThreadPoolUtil;
import com.fenbetor.ylzpayment.login.bean.OnlineUserLinkDTO;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class IdentifiPhotoActivity extends CommonSecActivity implements
		OnClickListener {

	/**
	 * Fields carry ButterKnife annotations and are used directly in initView, so binding must
	 * already have happened when initView runs; the three *_ll sections are the step panels, and
	 * stepViewChange shows only one of them at a time.
	 */
	@BindView(R.id.identifi_photo_main_msg_ll)
	LinearLayout identifi_photo_main_msg_ll;
	@BindView(R.id.identifi_photo_main_question_ll)
	LinearLayout identifi_photo_main_question_ll;
	@BindView(R.id.identifi_photo_main_photo_ll)
	LinearLayout identifi_photo_main_photo_ll;
	@BindView(R.id.step1_r)
	LinearLayout step1_r;
	@BindView(R.id.step2_r)
	LinearLayout step2_r;
	@BindView(R.id.step3_r)
	LinearLayout step3_r;
	@BindView(R.id.ao_main_bt)
	Button ao_main_bt;
	@BindView(R.id.open_date_ce)
	TextView open_date_ce;
	@BindView(R.id.open_channel_ec)
	TextView open_channel_ec;
	@BindView(R.id.open_net_ce)
	TextView open_net_ce;
	@BindView(R.id.used_net)
	TextView used_net;
	@BindView(R.id.msg_tv)
	TextView msg_tv;
	@BindView(R.id.register_name)
	TextView register_name;
	@BindView(R.id.register_idno)
	TextView register_idno;
	@BindView(R.id.register_ssid)
	TextView register_ssid;
	@BindView(R.id.add_pic_iv)
	ImageView add_pic_iv;
	@BindView(R.id.change_id_type)
	LinearLayout change_id_type;
	@BindView(R.id.help_iv)
	ImageView help_iv;
	/**
	 * Step header parts looked up by id in initView; setStepProcess recolours them to show which
	 * steps are reached.
	 */
	private View step1_v, step2_v, step3_v;
	private TextView step1_tv, step2_tv, step3_tv;
	private ImageView step1_iv, step2_iv, step3_iv;
	private GridAdapter adapter;
	private LinearLayout ll_popup;
	/**
	 * Current step, normally 1 to 3; onClick, doAfterBack and the panel switching all read it.
	 */
	private int step = 1;
	private PopupWindow pop = null;
	/**
	 * Picture limit, 1 by default; handleMessage case 3 replaces it with the server's picCount and
	 * mirrors it into PublicWay.num.
	 */
	private int upLoadPicNum = 1;
	private GridView noScrollgridview;
	/**
	 * Size limit passed to BitMapUtils.compressBitmap, by default 1024 * 1024 = 1048576, and
	 * replaced by the server's maxPicSize when that parses.
	 */
	private int maxPicSize = 1024 * 1024;
	/**
	 * Index of the next picture to upload; each uploadImage call is made with a post-increment,
	 * and the value goes back to 0 after a failure or after certification.
	 */
	private int bimapIndex = 0;
	/**
	 * Comma-joined fileUrl values of the uploads that succeeded, e.g. "u1,u2" after two; it is
	 * sent as auditPicUrl.
	 */
	private String upImageUrl = "";
	/**
	 * Card type sent with both server requests; it is filled from the IdentifiMsg DTO or from the
	 * online user DTO.
	 */
	private String cardType = "";

	private View parentView;
	private String commonPhotoFileName = "c3879cjiu.jpeg";

	/**
	 * Request codes for the outlet picker; setNetType also uses them to choose which field
	 * receives the picked name.
	 */
	public static final int USEDNETREQUEST = 0x1D8C;
	public static final int OPENNETREQUEST = 0x1E04;

	protected void onCreate(Bundle savedInstanceState) {
		// Hands the layout and the screen title to the base activity, then seeds PublicWay.num
		// with the default limit until the server answers.
		super.onCreate(savedInstanceState,
				R.layout.identifi_photo_activity, "高级实名认证");
		Res.init(this);
		parentView = getRootView();
		PublicWay.num = upLoadPicNum;
	}

	public void initView() {
		Intent intent = getIntent();
		int step = 0;
		try {
			// The optional "step" extra arrives as a string; for example "2" opens the question
			// panel, while a missing or non-numeric value throws, is caught, and leaves step at 0
			// so only step one shows.
			step = Integer.parseInt(intent.getStringExtra("step"));
		} catch (Exception e) {
		}

		step1_v = findViewById(R.id.step1_v);
		step1_iv = (ImageView) findViewById(R.id.step1_iv);
		step1_tv = (TextView) findViewById(R.id.step1_tv);
		step2_v = findViewById(R.id.step2_v);
		step2_iv = (ImageView) findViewById(R.id.step2_iv);
		step2_tv = (TextView) findViewById(R.id.step2_tv);
		step3_v = findViewById(R.id.step3_v);
		step3_iv = (ImageView) findViewById(R.id.step3_iv);
		step3_tv = (TextView) findViewById(R.id.step3_tv);

		ao_main_bt.setOnClickListener(this);
		step1_r.setOnClickListener(this);
		step2_r.setOnClickListener(this);
		step3_r.setOnClickListener(this);
		open_date_ce.setOnClickListener(this);
		open_channel_ec.setOnClickListener(this);
		open_net_ce.setOnClickListener(this);
		used_net.setOnClickListener(this);
		change_id_type.setOnClickListener(this);
		help_iv.setOnClickListener(this);

		// The name, ID and card fields become editable only when IdentifiMsg allows editing.
		if (IdentifiMsg.isPhotoIdentifiCanEditMsg()) {
			register_name.setEnabled(true);
			register_idno.setEnabled(true);
			register_ssid.setEnabled(true);
		}

		// Step one is drawn first because it fills the name, ID and card fields from the online
		// user; a later jump then keeps those values.
		stepChange(1);
		if (step > 0) {
			stepChange(step);
		}

		// Bottom popup offering camera, album and cancel. A background drawable is set so that,
		// together with focusable and outside-touchable, a touch outside the popup closes it.
		pop = new PopupWindow(this);

		View view = getLayoutInflater().inflate(
				R.layout.photo_item_popupwindows, null);

		ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);

		pop.setWidth(LayoutParams.MATCH_PARENT);
		pop.setHeight(LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);

		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
		Button bt1 = (Button) view
				.findViewById(R.id.item_popupwindows_camera);
		Button bt2 = (Button) view
				.findViewById(R.id.item_popupwindows_Photo);
		Button bt3 = (Button) view
				.findViewById(R.id.item_popupwindows_cancel);
		// Tapping the surrounding area closes the popup; clearAnimation drops the slide-in
		// animation started when it was shown.
		parent.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		bt1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				photo();
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});
		// Opens the album picker with a slide transition; on return, onResume reloads the grid
		// from the shared list.
		bt2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(IdentifiPhotoActivity.this,
						AlbumActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.photo_activity_translate_in,
						R.anim.photo_activity_translate_out);
				pop.dismiss();
				ll_popup.clearAnimation();

			}
		});
		bt3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				pop.dismiss();
				ll_popup.clearAnimation();
			}
		});

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		adapter.update();
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tile at index size() is the trailing add tile and opens the popup; any other
				// index previews that picture in GalleryActivity. For example, with one picture,
				// position 0 previews and position 1 adds.
				if (position == Bimp.tempSelectBitmap.size()) {
					ll_popup.startAnimation(AnimationUtils.loadAnimation(
							IdentifiPhotoActivity.this,
							R.anim.photo_activity_translate_in));
					pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				} else {
					Intent intent = new Intent(IdentifiPhotoActivity.this,
							GalleryActivity.class);
					intent.putExtra("position", "1");
					intent.putExtra("ID", position);
					startActivity(intent);
				}

			}
		});
	}

	public void initData() {
		// Values from the IdentifiMsg DTO overwrite the fields, and then the server is asked for
		// the photo requirements using whatever the fields now hold.
		if (IdentifiMsg.isNeedIdentifi()) {
			BankIdentifiDto dto = IdentifiMsg.getBankIdentifiDto();
			if (dto != null) {
				register_name.setText(dto.getName());
				register_idno.setText(dto.getIdno());
				register_ssid.setText(dto.getUserCardNo());
				cardType = dto.getUserCardType();
			}
		}
		getCertifyRequirement();
	}

	/**
	 * Stores the step before redrawing, so later clicks and back presses see the new value.
	 */
	public void stepChange(int step) {
		this.step = step;
		stepViewChange(step);
	}

	public void stepViewChange(int step) {
		// Values of 1 or less are treated as step one, and values above 3 change nothing. Step one
		// refills the fields from the online user whenever it has a link id, which overwrites
		// edits made earlier.
		if (step <= 1) {
			identifi_photo_main_msg_ll.setVisibility(View.VISIBLE);
			identifi_photo_main_question_ll.setVisibility(View.GONE);
			identifi_photo_main_photo_ll.setVisibility(View.GONE);
			ao_main_bt.setText("下一步");
			setStepProcess(1, true);
			setStepProcess(2, false);
			setStepProcess(3, false);
			OnlineUserLinkDTO dto = UserInfosManager.getOnlineUserLinkDTO();
			if (dto.getLinkId() != null) {
				register_name.setText(dto.getUserName());
				register_idno.setText(dto.getIdNo());
				register_ssid.setText(CommonUtil.splitBySpot(dto.getCardNo()));
				cardType = dto.getCardType();
			}
		} else if (step == 2) {
			identifi_photo_main_msg_ll.setVisibility(View.GONE);
			identifi_photo_main_question_ll.setVisibility(View.VISIBLE);
			identifi_photo_main_photo_ll.setVisibility(View.GONE);
			ao_main_bt.setText("下一步");
			setStepProcess(1, true);
			setStepProcess(2, true);
			setStepProcess(3, false);
		} else if (step == 3) {
			identifi_photo_main_msg_ll.setVisibility(View.GONE);
			identifi_photo_main_question_ll.setVisibility(View.GONE);
			identifi_photo_main_photo_ll.setVisibility(View.VISIBLE);
			// On the last step the button label becomes submit, and onClick uses step == 3 to
			// start the upload chain.
			ao_main_bt.setText("提交");
			setStepProcess(1, true);
			setStepProcess(2, true);
			setStepProcess(3, true);
		}
	}

	/**
	 * Picks the active or inactive colour and dot icon, then applies them to header 1, 2 or 3; any
	 * other num does nothing.
	 */
	public void setStepProcess(int num, boolean enabled) {
		int color = 0;
		int iv = 0;
		if (enabled) {
			color = R.color.aoa201;
			iv = R.drawable.icon_point;
		} else {
			color = R.color.aoa202;
			iv = R.drawable.icon_point_disabled;
		}
		if (num == 1) {
			step1_v.setBackgroundResource(color);
			step1_iv.setImageResource(iv);
			step1_tv.setTextColor(getResources().getColor(color));
		}
		if (num == 2) {
			step2_v.setBackgroundResource(color);
			step2_iv.setImageResource(iv);
			step2_tv.setTextColor(getResources().getColor(color));
		}
		if (num == 3) {
			step3_v.setBackgroundResource(color);
			step3_iv.setImageResource(iv);
			step3_tv.setTextColor(getResources().getColor(color));
		}
	}

	public void doAfterBack() {
		// On steps 2 and 3, back moves one step earlier instead of leaving, e.g. from 3 to 2; only
		// step one leaves through the base behaviour.
		if (step <= 1) {
			super.doAfterBack();
		} else {
			int step = this.step;
			step--;
			stepChange(step);
		}
	}

	public void photo() {
		// ACTION_IMAGE_CAPTURE without an output file returns a thumbnail bitmap under the "data"
		// extra, and onActivityResult reads it there.
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	/**
	 * Date picker, created on first use and reused afterwards; its selection is written into the
	 * open-date field.
	 */
	TimePickerView pvTime;

	public void openTimePicker() {
		if (pvTime == null) {
			pvTime = new TimePickerView(this, Type.YEAR_MONTH_DAY);
			pvTime.setTime(new Date());
			pvTime.setCyclic(false);
			pvTime.setCancelable(true);

			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

				@Override
				public void onTimeSelect(Date date) {
					open_date_ce.setText(getTime(date));
				}
			});
		}
		pvTime.show();
	}

	public String getTime(Date date) {

		// Formats as a four-digit year, a two-digit month and a two-digit day, each followed by
		// its Chinese unit character.
		SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日"
);
		return format.format(date);
	}

	OptionsPickerView<String> pvOptions;
	ArrayList<String> options;

	/**
	 * Channel picker with six fixed options, built once and reused.
	 */
	public void openChannelPicker() {
		if (pvOptions == null) {
			pvOptions = new OptionsPickerView<String>(this);
			options = new ArrayList<String>();
			options.add("窗口");
			options.add("自助设备");
			options.add("网站");
			options.add("手机APP");
			options.add("微信平台");
			options.add("第三方支付接口");
			pvOptions.setPicker(options);

			pvOptions.setCyclic(false);
			pvOptions.setCancelable(true);

			pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int options2, int options3) {
					String channel = options.get(options1);
					open_channel_ec.setText(channel);
					// For the three online channels the open-outlet field is set to "无" (none) and
					// its click listener is removed, so no outlet can be picked. Any other channel
					// clears a leftover "无" and reattaches the listener.
					if ("手机APP".equals(channel) || "网站".equals(channel)
							|| "微信平台".equals(channel)) {
						open_net_ce.setText("无");
						open_net_ce.setOnClickListener(null);
					} else {
						if (open_net_ce.getText().toString().equals("无")) {
							open_net_ce.setText("");
						}
						open_net_ce.setOnClickListener(IdentifiPhotoActivity.this);
					}
				}
			});
		}
		pvOptions.show();
	}

	public void setNetType(int type, SortModel attr) {
		// Writes the picked SortModel's name into the open-outlet or used-outlet field, chosen by
		// request code; any other code is ignored.
		switch (type) {
		case OPENNETREQUEST:
			open_net_ce.setText(attr.getName());
			break;
		case USEDNETREQUEST:
			used_net.setText(attr.getName());
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ao_main_bt:
			// On step 3 the upload chain starts at bimapIndex and then increments it, and each
			// success (code 4) continues it. On earlier steps the button moves forward one step.
			if (step == 3) {
				if (Bimp.tempSelectBitmap.size() < 1) {
					showToast("请选择需要上传的图片");
				} else {
					uploadImage(bimapIndex++);
				}
			} else {
				int step = this.step;
				step++;
				stepChange(step);
			}
			break;

		case R.id.change_id_type:
			IntentUtil.startActivityWithFinish(this, IdentifiBankActivity.class);
			break;
		case R.id.step1_r:
			stepChange(1);
			break;
		case R.id.step2_r:
			// Header taps only move backwards; for example, the step-two header works only while
			// on step 3.
			if (step > 2) {
				stepChange(2);
			}
			break;
		case R.id.step3_r:
			if (step > 3) {
				stepChange(3);
			}
			break;
			
		case R.id.help_iv:
			// The help page address is passed under the "url" key to the web view activity.
			ContentValues contentValues=new ContentValues();
			contentValues.put("url", "https://app.host.example:10005/help/piccerthelp.htm");
			IntentUtil.startActivity(this, ShareWebViewActivity.class,contentValues);
			break;
		case R.id.add_pic_iv:
			ll_popup.startAnimation(AnimationUtils.loadAnimation(this,
					R.anim.photo_activity_translate_in));
			pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.open_date_ce:
			openTimePicker();
			break;
		case R.id.open_channel_ec:
			openChannelPicker();
			break;
		case R.id.open_net_ce:
			// The picked outlet comes back in onActivityResult under OPENNETREQUEST.
			IntentUtil.startActivityForResult(IdentifiPhotoActivity.this, OpenNetPySelectActivity.class, OPENNETREQUEST);
			break;
		case R.id.used_net:
			ContentValues values = new ContentValues();
			// Only the used-outlet picker gets the "hasDefult" flag set to "Y".
			values.put("hasDefult", "Y");
			IntentUtil.startActivityForResult(IdentifiPhotoActivity.this, OpenNetPySelectActivity.class, USEDNETREQUEST,values);
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;
		private int selectedPosition = -1;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void update() {
			loading();
		}

		public int getCount() {
			// Examples: with a limit of 1 and no picture the count is 1 (just the add tile); with
			// one picture it is 1 (just that picture); with a limit of 3 and two pictures it is 3
			// (two pictures plus the add tile).
			if (Bimp.tempSelectBitmap.size() == upLoadPicNum) {
				return upLoadPicNum;
			}
			return (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycles row views; the ViewHolder stored as the view's tag saves a repeat
			// findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.photo_item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == Bimp.tempSelectBitmap.size()) {
				// The add tile decodes its icon from resources on each bind; other positions show
				// the stored bitmap of that entry.
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == upLoadPicNum) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Created while the adapter is built in initView, so it runs grid refreshes on that
		 * thread's looper; the loading worker posts what 1 here.
		 */
		Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		// Steps Bimp.max up to the selection size, refreshing the grid each time
		public void loading() {
			ThreadPoolUtil.getInstance().submit(new Runnable() {
				public void run() {
					while (true) {
						// When Bimp.max already matches the list size, one last refresh is posted
						// and the loop ends. For example, max 0 and size 1 post two refreshes.
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			});
		}
	}

	@Override
	public void onResume() {
		// Reloads the grid so that changes made to the shared list while another screen was open
		// show up.
		adapter.update();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The list and counter are static and shared, so clearing them here stops pictures
		// carrying over into the next session.
		Bimp.tempSelectBitmap.clear();
		Bimp.max = 0;
		super.onDestroy();
	}

	private static final int TAKE_PICTURE = 1;

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			try {
				// A camera result is kept only while below the picture limit. The bitmap is saved
				// under a file named after the current milliseconds so that uploadImage can later
				// compress it from that path; any failure, such as missing extras, is only logged.
				if (Bimp.tempSelectBitmap.size() < upLoadPicNum
						&& resultCode == RESULT_OK) {


					String fileName = String.valueOf(System.currentTimeMillis());
					Bitmap bm = (Bitmap) data.getExtras().get("data");
					String tmpPath = FileUtils.saveBitmap(this, bm, fileName);

					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(tmpPath);
					Bimp.tempSelectBitmap.add(takePhoto);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case USEDNETREQUEST:
			if (RESULT_OK == resultCode) {
				try {
					// Both outlet pickers return their choice as a serializable SortModel under
					// "sortModel".
					SortModel attr = (SortModel)data.getExtras().getSerializable("sortModel");
					setNetType(USEDNETREQUEST, attr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case OPENNETREQUEST:
			if (RESULT_OK == resultCode) {
				try {
					SortModel attr = (SortModel)data.getExtras().getSerializable("sortModel");
					setNetType(OPENNETREQUEST, attr);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	/**
	 * Maps the "请选择" (please select) placeholder to an empty string, so unanswered questions are
	 * sent blank.
	 */
	public String getSafeQuestionText(TextView tv) {
		String qu = tv.getText().toString();
		if ("请选择".equals(qu)) {
			return "";
		}
		return tv.getText().toString();
	}

	/**
	 * Stores the result, then leaves the screen through the base doAfterBack whatever the current
	 * step is.
	 */
	public void finishThis(int resultCode) {
		// The result is stored before leaving, because the base doAfterBack ends the screen.
		IdentifiMsg.setPhotoIdentifiResult(resultCode);
		super.doAfterBack();
	}

	/**
	 * Handles the what codes posted by the workers: 2 shows a toast, 3 applies the requirements, 4
	 * means an upload step is done, 5 means an upload failed, and 6 means certification succeeded;
	 * it always returns false.
	 */
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
			showToast((String) msg.obj);
			break;
		case 3:
			if (msg.obj != null) {
				Map map = (Map) msg.obj;
				try {
					// picCount and maxPicSize are read as strings from entity and parsed in that
					// order. A parse failure skips the rest of the block, but the server message
					// is still shown.
					upLoadPicNum = Integer.parseInt((String) ((Map) map
							.get("entity")).get("picCount"));
					maxPicSize = Integer.parseInt((String) ((Map) map
							.get("entity")).get("maxPicSize"));
					PublicWay.num = upLoadPicNum;
				} catch (Exception e) {
				}
				msg_tv.setText((String) map.get("message"));
			} else {
				msg_tv.setText("请上传图片");
			}
			break;
		case 4:
			// Example with two pictures: submit uploads index 0 and bimapIndex becomes 1. That
			// success finds 1 < 2 and uploads index 1, making it 2. The next success finds 2 >= 2
			// and certifies.
			if (Bimp.tempSelectBitmap.size() == 0
					|| Bimp.tempSelectBitmap.size() <= bimapIndex) {
				progress.hideDialog();
				userCertifyByPic();
			} else {
				uploadImage(bimapIndex++);
			}
			break;
		case 5:
			// Resetting both means the next submit starts again from the first picture and drops
			// URLs from partial uploads.
			bimapIndex = 0;
			upImageUrl = "";
			showToast((String) msg.obj);
			progress.hideDialog();
			break;
		case 6:
			// Marks that identification must be redone, copies certId from userCert into the
			// online user when one exists, and then finishes with RESULT_OK.
			Map map = (Map) ((Map) msg.obj).get("userCert");

			UserInfosManager.setNeedresetIdentifiByPhoto(true);

			if (UserInfosManager.getOnlineUserLinkDTO() != null) {
				UserInfosManager.getOnlineUserLinkDTO().setApplyCertId(
						(String) map.get("certId"));
			}
			finishThis(Activity.RESULT_OK);
			break;
		}
		return false;
	}

	public void getCertifyRequirement() {
		// Posts the card number, card type, ID number and name as JSON. Only errorcode "00" leads
		// to message 3; other codes post nothing, and exceptions become a toast.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			public void run() {
				try {
					Gson gson = new Gson();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("userCardNo", register_ssid.getText().toString());
					map.put("userCardType", cardType);
					map.put("idNo", register_idno.getText().toString());
					map.put("userName", register_name.getText().toString());
					String result = HttpUtil
							.sendHttpPost(gson.toJson(map),
									"https://app.host.example:10005/app/getCertifyRequirement");
					Map entity = gson.fromJson(result, Map.class);
					 if ("00".equals((String) entity.get("errorcode"))) {
						 sendMsg(3, entity);
					 }
				} catch (YlzHttpException e) {
					sendMsg(2, e.getMessage());
				} catch (Exception e) {
					sendMsg(2, e.getMessage());
				}
			}
		});
	}

	public void uploadImage(final int index) {
		// The dialog counts from one, so index 0 shows as the first picture.
		progress.showProgressDialog("正在提交第" + (index + 1) + "张图片");
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			public void run() {
				try {
					// An index past the list reports success directly, so handleMessage case 4
					// moves on to certification.
					if (Bimp.tempSelectBitmap.size() == 0
							|| index >= Bimp.tempSelectBitmap.size()) {
						sendMsg(4, "提交成功");
					} else {
						Gson gson = new Gson();
						Map<String, Object> map = new HashMap<String, Object>();
						String bitPath = BitMapUtils.compressBitmap(
								Bimp.tempSelectBitmap.get(index)
										.getImagePath(), maxPicSize, false);
						File file = new File(bitPath);
						map.put("file", file);
						String result = HttpUtil
								.sendHttpsImagePost(
										map,
										"https://app.host.example:10005/app/uploadImage");
						Map entity = gson.fromJson(result, Map.class);
						// On "00" the returned fileUrl is appended to upImageUrl. Code "12"
						// prefixes the message with the picture's ordinal, e.g. the second picture
						// for index 1. Any other code or exception becomes message 5.
						if ("00".equals((String) entity.get("errorcode"))) {
							Map resultMap = (Map) entity.get("entity");
							if (StringUtils.isEmpty(upImageUrl)) {
								upImageUrl = (String) resultMap.get("fileUrl");
							} else {
								upImageUrl += "," + resultMap.get("fileUrl");
							}
							sendMsg(4, (String) entity.get("message"));
						} else if ("12".equals((String) entity.get("errorcode"))) {
							sendMsg(5,
									"第" + (index + 1) + "张"
											+ (String) entity.get("message"));
						} else {
							sendMsg(5, (String) entity.get("message"));
						}
					}
				} catch (YlzHttpException e) {
					sendMsg(5, e.getMessage());
				} catch (Exception e) {
					sendMsg(5, e.getMessage());
				}
			}
		});
	}

	public void userCertifyByPic() {
		// Sends the identity fields, the four question answers and the joined picture URLs. On
		// "00" it posts the server message as a toast and then code 6 with the entity.
		ThreadPoolUtil.getInstance().submit(new Runnable() {
			public void run() {
				progress.showProgressDialog();
				try {
					Gson gson = new Gson();
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("userCardNo", register_ssid.getText().toString());
					map.put("userCardType", cardType);
					map.put("idNo", register_idno.getText().toString());
					map.put("certName", register_name.getText().toString());
					map.put("userOpenDate", getSafeQuestionText(open_date_ce));
					map.put("userOpenChannel",
							getSafeQuestionText(open_channel_ec));
					map.put("userOpenMerch", getSafeQuestionText(open_net_ce));
					map.put("userCommonlyMerch", getSafeQuestionText(used_net));
					map.put("auditPicUrl", upImageUrl);
					String result = HttpUtil
							.sendHttpsImagePost(
									map,
									"https://app.host.example:10005/app/userCertifyByPic");
					Map entity = gson.fromJson(result, Map.class);
					if ("00".equals((String) entity.get("errorcode"))) {
						Map map2 = (Map) entity.get("entity");
						sendMsg(2, (String) entity.get("message"));
						sendMsg(6, map2);
					} else {
						sendMsg(2, (String) entity.get("message"));
					}
				} catch (YlzHttpException e) {
					sendMsg(2, e.getMessage());
				} catch (Exception e) {
					sendMsg(2, e.getMessage());
				}
				progress.hideDialog();
				// Progress is reset whatever the outcome, so a retry uploads every picture again
				// from the first.
				bimapIndex = 0;
				upImageUrl = "";
			}
		});
	}
}
