/*
 * Shows a searchable, letter-indexed list of banks in a dialog and hands the tapped bank's name,
 * code and image URL to a ParamsCallback. open calls loadBankList when no banks are held. The list
 * comes either from BankCache or from a background queryBankList request, and in both cases it
 * reaches the dialog's thread through postMessage and handleMessage. handleMessage refills
 * allBanks and tags each item with a sort letter, then filterBanks copies the matching items into
 * filteredBanks, which the adapter displays. Typing in the search box and touching the side bar
 * both work on that same filteredBanks list, so it is refilled in place rather than replaced.
 */
package com.fenbetor.ylzpayment.sdk.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenbetor.ylzpayment.sdk.adapter.BankListAdapter;
import com.fenbetor.ylzpayment.sdk.bean.BeanUtil;
import com.fenbetor.ylzpayment.sdk.bean.bank.Bank;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankEntity;
import com.fenbetor.ylzpayment.sdk.bean.bank.BankItem;
import com.fenbetor.ylzpayment.sdk.session.BankCache;
import com.fenbetor.ylzpayment.sdk.exception.YlzHttpException;
import com.fenbetor.ylzpayment.sdk.style.shape.GrayStrokeDrawable;
import com.fenbetor.ylzpayment.sdk.style.shape.LightBorderDrawable;
import com.fenbetor.ylzpayment.sdk.util.Config;
import com.fenbetor.ylzpayment.sdk.util.DensityUtil2;
import com.fenbetor.ylzpayment.sdk.util.HttpRequest;
import com.fenbetor.ylzpayment.sdk.util.RandomUtil;
import com.fenbetor.ylzpayment.sdk.util.ResourceLoader;
import com.fenbetor.ylzpayment.sdk.util.request.BankItemComparator;
import com.fenbetor.ylzpayment.sdk.util.request.PinyinHelper;
import com.fenbetor.ylzpayment.sdk.util.request.RequestBuilder;
import com.fenbetor.ylzpayment.sdk.view.BackTitleBar;
import com.fenbetor.ylzpayment.sdk.view.edittext.ClearEditText;
import com.fenbetor.ylzpayment.sdk.view.sidebar.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BankListDialog extends BaseDialog implements Handler.Callback {
    /**
     * Handler message codes: 101 carries a BankEntity to display, and 102 carries an error text to
     * show as a toast.
     */
    public static final int MSG_LOAD_BANKS = 101;
    public static final int MSG_LOAD_ERROR = 102;
    LinearLayout contentLayout;
    ClearEditText searchEdit;
    FrameLayout searchContainer;
    BackTitleBar titleBar;
    SideBar sideBar;
    TextView letterHint;
    ListView bankListView;
    /**
     * Pixels subtracted from the screen width to get the window width. Only the (Context, int,
     * int) constructor sets it, and it does so after setupWindow has already run with 0.
     */
    private int widthMargin = 0;
    /**
     * Built during construction with this dialog as its callback, so handleMessage runs on the
     * constructing thread's looper, whichever thread calls postMessage.
     */
    private Handler handler = new Handler(this);
    /**
     * Holds every bank from the last load in response order, while filteredBanks is the subset
     * shown. The adapter keeps a reference to filteredBanks, so both lists are only cleared and
     * refilled.
     */
    private List<BankItem> allBanks = new ArrayList<BankItem>();
    private List<BankItem> filteredBanks = new ArrayList<BankItem>();
    private PinyinHelper pinyinHelper;
    private BankItemComparator sortComparator;
    private BankListAdapter adapter;
    private ParamsCallback callback;

    public BankListDialog(Context context) {
        this(context, null, 0);
    }

    /**
     * The window width is set again here because the delegated constructor ran setupWindow while
     * widthMargin was still 0. On a 1080-pixel-wide screen with margin 40, the window ends at 1040
     * pixels.
     */
    public BankListDialog(Context context, int defStyleRes, int margin) {
        this(context, null, defStyleRes);
        widthMargin = margin;
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.width = dm.widthPixels - widthMargin;
        getWindow().setAttributes(wl);
    }

    public BankListDialog(Context context, ParamsCallback callback) {
        this(context, callback, 0);
    }

    /**
     * Every other constructor ends here. setupWindow builds the content view and the adapter, then
     * initHelpers creates the pinyin helper and comparator before any posted load message can be
     * handled.
     */
    public BankListDialog(Context context, ParamsCallback callback, int themeResId) {
        super(context, themeResId);
        this.callback = callback;
        setupWindow();
        initHelpers();
    }

    /**
     * The back key is consumed and only hides the dialog. Outside touches and cancel are disabled,
     * so the dialog closes only through hideDialog or an item tap.
     */
    public void setupWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setFeatureDrawableAlpha(0, 0);
        setContentView(createContentView());
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        GradientDrawable back = new GradientDrawable();
        // A fully transparent window background leaves the content layout's GrayStrokeDrawable as
        // the visible frame.
        back.setColor(Color.parseColor("#00000000"));
        getWindow().setBackgroundDrawable(back);

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        WindowManager wm = getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        wl.width = dm.widthPixels - widthMargin;
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean handled = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        handled = true;
                        hideDialog();
                        break;
                }
                return handled;
            }
        });
    }

    public void initHelpers() {
        pinyinHelper = PinyinHelper.getInstance();
        sortComparator = new BankItemComparator();
    }


    public void refreshContent(){
        setContentView(createContentView());
    }


    /**
     * The param map is not read. A load starts only while allBanks is empty, so after a load has
     * filled it, later opens show the same list. The load is asynchronous, so show runs before the
     * list is filled.
     */
    public void open(Map<String, String> param) {
        if (allBanks == null || allBanks.size() <= 0) {
            loadBankList();
        }
        show();
    }

    /**
     * Uses hide rather than dismiss, so the view tree, adapter and lists are kept for the next
     * open.
     */
    public void hideDialog() {
        if (callback != null) {
        }
        hide();
    }

    public void releaseDialogs() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Returning false marks the message as not handled by this callback. The Handler itself has no
     * override, so nothing else acts on it.
     */
    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        switch (msg.what) {
            case MSG_LOAD_BANKS:
                // Both lists are cleared before the payload is checked. A message without a
                // BankEntity, or with a null bank list, therefore leaves the dialog showing an
                // empty list.
                allBanks.clear();
                filteredBanks.clear();
                if (obj != null && obj instanceof BankEntity) {
                    BankEntity bankEntity = (BankEntity) obj;
                    if (bankEntity.getBank() != null) {
                        allBanks.addAll(bankEntity.getBank());
                        // Sort letters are set before filterBanks runs, so the items it copies and
                        // sorts already carry them.
                        assignSortLetters();
                        filterBanks("");
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case MSG_LOAD_ERROR:
                if (obj != null && obj instanceof String) {
                    showToast((String) obj);
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Derives each bank's index letter from the first character of its pinyin. A pinyin starting
     * with "z" gives "Z", and one starting with a digit such as "9" gives "#".
     */
    private void assignSortLetters() {
        for (int i = 0; i < allBanks.size(); i++) {
            BankItem bankItem = allBanks.get(i);
            String name = bankItem.getBankName();
            String pinyin = pinyinHelper.toPinyin(name);
            String sortLetter = pinyin.substring(0, 1).toUpperCase();
            // initials that are not letters are grouped under "#"
            if (sortLetter.matches("[A-Z]")) {
                bankItem.setSortLetters(sortLetter.toUpperCase());
            } else {
                bankItem.setSortLetters("#");
            }
        }
    }

    /**
     * Keeps a bank when its name contains the filter or its pinyin starts with it, and both checks
     * are case-sensitive. For the filter "ab", a name containing "ab" or a pinyin beginning "ab"
     * matches, but "AB" does not. An empty or null filter keeps every bank. Pinyin is recomputed
     * for every bank on each call, and this runs on every text change.
     */
    private void filterBanks(String filter) {
        filteredBanks.clear();
        if (TextUtils.isEmpty(filter)) {
            filteredBanks.addAll(allBanks);
        } else {
            for (BankItem bankItem : allBanks) {
                String name = bankItem.getBankName();
                String pinyin = pinyinHelper.toPinyin(name);
                if (name.indexOf(filter.toString()) != -1 || pinyin.startsWith(filter.toString())) {
                    filteredBanks.add(bankItem);
                }
            }
        }
        // 排序
        Collections.sort(filteredBanks, sortComparator);
        // The adapter was built over filteredBanks, so notifying it is enough to show the new
        // contents.
        adapter.notifyDataSetChanged();
    }

    /**
     * Callable from the loader thread. The message is delivered to handleMessage on the handler's
     * thread, which is where the lists and the adapter are touched.
     */
    public void postMessage(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    public void loadBankList() {
        // A cached response is used only when its errorcode equals Config.CODE_SUCCESS; otherwise
        // a new request is made. Either way the entity arrives through MSG_LOAD_BANKS.
        if (BankCache.bank == null || !Config.CODE_SUCCESS.equals(BankCache.bank.getErrorcode())) {
            loadingDialog.showMessage("请稍后....");

            new Thread() {
                @Override
                public void run() {
                    try {
                        new Gson();

                        String token = RandomUtil.getToken(Config.PAGE_SIZE);
                        // TreeMap keeps the parameters in key order for buildSignedRequest, and
                        // the same token is passed to both buildSignedRequest and postJson.
                        Map<String, String> params = new TreeMap<String, String>();
                        params.put("service", "queryBankList");
                        String json = HttpRequest.postJson(RequestBuilder.buildSignedRequest(params, token), token);
                        Bank bank = BeanUtil.getBank(json);

                        if (Config.CODE_SUCCESS.equals(bank.getErrorcode())) {
                            BankEntity entity = bank.getEntity();
                            postMessage(MSG_LOAD_BANKS, entity);

                        } else {
                            postMessage(MSG_LOAD_ERROR, bank.getMessage());
                        }

                    } catch (YlzHttpException e) {
                        // Any failure, whether from HTTP or anything else, posts the same fixed
                        // message.
                        e.printStackTrace();
                        postMessage(MSG_LOAD_ERROR, "获取银行列表失败");
                    } catch (Exception e) {
                        postMessage(MSG_LOAD_ERROR, "获取银行列表失败");
                        e.printStackTrace();
                    }
                    // Reached after success, an error code or a caught exception, so the loading
                    // dialog is dismissed in each case.
                    loadingDialog.dismissDialog();
                }
            }.start();
        } else {
            postMessage(MSG_LOAD_BANKS, BankCache.bank.getEntity());
        }

    }

    public View createContentView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
        contentLayout = new LinearLayout(getContext());
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        contentLayout.setLayoutParams(params);
        contentLayout.setBackgroundDrawable(new GrayStrokeDrawable(getContext()));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("title", "银行选择");
        titleBar = new BackTitleBar(getContext(), map);
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialog();
            }
        });
        // The search box filters on every text change through onTextChanged; the other two watcher
        // methods do nothing.
        searchEdit = new ClearEditText(getContext());
        params = new LinearLayout.LayoutParams(0, 0);
        params.topMargin = DensityUtil2.dip2px(getContext(), 15);
        params.bottomMargin = DensityUtil2.dip2px(getContext(), 15);
        params.leftMargin = DensityUtil2.dip2px(getContext(), 5);
        params.rightMargin = DensityUtil2.dip2px(getContext(), 5);
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.WRAP_CONTENT;
        searchEdit.setLayoutParams(params);
        searchEdit.setBackgroundDrawable(new LightBorderDrawable(getContext()));

        Bitmap searchImg = new ResourceLoader().decodeResource(Config.BASE_PATH + "/res/sdk_search.png");
        BitmapDrawable drawable = new BitmapDrawable(searchImg);
        drawable.setBounds(0, 0, DensityUtil2.dip2px(getContext(), 13), DensityUtil2.dip2px(getContext(), 15));
        searchEdit.setCompoundDrawables(drawable, null, null, null);
        searchEdit.setSingleLine();
        searchEdit.setHint("请输入关键字");
        searchEdit.setTextSize(15);
        searchEdit.setPadding(DensityUtil2.dip2px(getContext(), 10), DensityUtil2.dip2px(getContext(), 8),
                DensityUtil2.dip2px(getContext(), 10), DensityUtil2.dip2px(getContext(), 8));
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterBanks(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        searchContainer = new FrameLayout(getContext());
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(0, 0);
        frameParams.width = LayoutParams.MATCH_PARENT;
        frameParams.height = LayoutParams.MATCH_PARENT;
        frameParams.gravity = Gravity.CENTER;
        searchContainer.setLayoutParams(frameParams);

        bankListView = new ListView(getContext());
        frameParams = new FrameLayout.LayoutParams(0, 0);
        frameParams.width = LayoutParams.MATCH_PARENT;
        frameParams.height = LayoutParams.MATCH_PARENT;
        bankListView.setLayoutParams(frameParams);
        bankListView.setDivider(null);

        // Positions index the filtered, sorted list. Dialogs built without a ParamsCallback only
        // hide on a tap.
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("name", ((BankItem) adapter.getItem(position)).getBankName());
                param.put("id", ((BankItem) adapter.getItem(position)).getBankCode());
                param.put("imageUrl", ((BankItem) adapter.getItem(position)).getBankImageUrl());
                if (callback != null) {
                    callback.onParamsChanged(param);
                }
                hideDialog();
            }
        });

        // The adapter is created once and reused when refreshContent rebuilds the views, so the
        // new ListView shows the same filteredBanks contents.
        if (adapter == null) {
            adapter = new BankListAdapter(getContext(), filteredBanks);
        }
        bankListView.setAdapter(adapter);

        // A large centered letter drawn over the list. It starts invisible and is handed to the
        // SideBar through setTextView.
        letterHint = new TextView(getContext());
        frameParams = new FrameLayout.LayoutParams(0, 0);
        frameParams.width = DensityUtil2.dip2px(getContext(), 80);
        frameParams.height = DensityUtil2.dip2px(getContext(), 80);
        frameParams.topMargin = DensityUtil2.dip2px(getContext(), 80);
        frameParams.gravity = Gravity.CENTER;
        letterHint.setLayoutParams(frameParams);
        letterHint.setTextColor(Color.parseColor("#000000"));
        letterHint.setTextSize(30);
        letterHint.setVisibility(View.INVISIBLE);
        letterHint.setGravity(Gravity.CENTER);

        sideBar = new SideBar(getContext());
        frameParams = new FrameLayout.LayoutParams(0, 0);
        frameParams.width = DensityUtil2.dip2px(getContext(), 30);
        frameParams.height = LayoutParams.WRAP_CONTENT;
        frameParams.gravity = Gravity.RIGHT | Gravity.CENTER;
        sideBar.setLayoutParams(frameParams);
        sideBar.setTextView(letterHint);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.LetterTouchListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // jump to the first item of the touched letter
                if (adapter != null) {
                    // getPositionForSection takes the letter's char code. A result of -1 means no
                    // bank falls under that letter, and the list position is then left as it is.
                    int position = adapter.getPositionForSection(s.charAt(0));
                    if (position != -1) {
                        bankListView.setSelection(position);
                    }
                }

            }
        });

        // The order of addition sets the drawing order inside the FrameLayout: the list at the
        // bottom, then the letter hint, then the side bar on the right edge.
        searchContainer.addView(bankListView);
        searchContainer.addView(letterHint);
        searchContainer.addView(sideBar);

        contentLayout.addView(titleBar);
        contentLayout.addView(searchEdit);
        contentLayout.addView(searchContainer);
        return contentLayout;
    }
}
