/*
 * Shows the health page: a rotating ad banner, a news list, horizontal strips of tests and
 * encyclopedia entries, and the first joke, all filled from one server request. onCreateView
 * builds the banner in code, finds the views and starts loadHealthService, and pull-to-refresh
 * calls it again. A successful response, with errorcode "00", replaces healthEntity. That field is
 * the one piece of state shared by the response handler, initAdapters and every item click
 * listener. initAdapters then builds the four adapters from that entity, and each item click turns
 * the tapped entry into a URL opened in ShareWebViewActivity.
 */
package com.fenbetor.ylzpayment.heaService.fragment;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;
import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.config.UrlConfig;
import com.fenbetor.ylzpayment.app.frament.MainPageFrament;
import com.fenbetor.ylzpayment.app.ui.ShareWebViewActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.heaService.activity.HealthBaikeActivity;
import com.fenbetor.ylzpayment.heaService.activity.HealthHeadActivity;
import com.fenbetor.ylzpayment.heaService.activity.JokeActivity;
import com.fenbetor.ylzpayment.heaService.adapter.AdAdapter;
import com.fenbetor.ylzpayment.heaService.adapter.HealthBaikeAdapter;
import com.fenbetor.ylzpayment.heaService.adapter.InformationAdapter;
import com.fenbetor.ylzpayment.heaService.adapter.TestAdapter;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;
import com.fenbetor.ylzpayment.weight.listview.HorizontalListView;

import okhttp3.Call;

/**
 * 健康资讯 Fragment
 */

public class HealthNewsFragment extends MainPageFrament {

    /**
     * Injected by HealthNewsFragment_ViewBinding when ButterKnife.bind runs; pulling down on it
     * calls loadHealthService, and both response paths stop its spinner.
     */
    @BindView(R.id.health_news_swipe)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.health_news_layout)
    LinearLayout mNewsLayout;

    private View rootView;
    private ListView headList;
    private HorizontalListView testList, baikeList;
    private InformationAdapter infoAdapter;
    private TestAdapter testAdapter;
    private HealthBaikeAdapter baikeAdapter;
    private AdAdapter adAdapter;
    /**
     * Built in code rather than taken from the layout, and inserted as the first child of
     * mNewsLayout so the banner sits above the lists.
     */
    private RollPagerView rollPager;
    private TextView jokeText;
    /**
     * Last successful payload, replaced on every good response and read later by initAdapters and
     * the item click listeners, so it is null until the first request succeeds.
     */
    private HealthService.Entity healthEntity;

    private ImageView headMore, jokeMore, baikeMore;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.getCustomView(inflater, R.layout.fragment_health_news);
        ButterKnife.bind(this, rootView);

        mNewsLayout = (LinearLayout) rootView.findViewById(R.id.health_news_layout);

        //动态设置高度广告.
        WindowManager mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        int width = mWindowManager.getDefaultDisplay().getWidth();
        // Banner height is 42% of screen width, truncated to an int: a 1080-pixel-wide screen
        // gives 1080 * 0.42 = 453.6, so 453 pixels.
        int height = (int) (width * 0.42);
        rollPager = new RollPagerView(getContext());
        rollPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        rollPager.setPlayDelay(3000);
        mNewsLayout.addView(rollPager, 0);

        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadHealthService();
            }
        });
        headList = (ListView) rootView.findViewById(R.id.health_news_head);
        testList = (HorizontalListView) rootView.findViewById(R.id.health_news_test);
        jokeText = (TextView) rootView.findViewById(R.id.health_news_joke);
        baikeList = (HorizontalListView) rootView.findViewById(R.id.health_news_baike);

        headMore = (ImageView) rootView.findViewById(R.id.health_head_more);
        jokeMore = (ImageView) rootView.findViewById(R.id.health_joke_more);
        baikeMore = (ImageView) rootView.findViewById(R.id.health_baike_more);

        // Each More icon opens the matching full-list activity; the listeners are
        // DoubleClickListener subclasses, so the work goes in onSingleClick.
        headMore.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(),
                        HealthHeadActivity.class, true);
            }
        });

        jokeMore.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(),
                        JokeActivity.class, true);
            }
        });

        baikeMore.setOnClickListener(new DoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                IntentUtil.startActivity(getActivity(),
                        HealthBaikeActivity.class, true);
            }
        });

        // The first fetch starts only after every view it fills has been found above, so the
        // response handlers never meet an unassigned list or text view.
        loadHealthService();
        setupRollPager();
        return rootView;
    }

    // 广告初始化
    private void setupRollPager() {
        // Sets the page-change animation to 500 on the banner built in onCreateView, so this must
        // run after rollPager is created.
        rollPager.setAnimationDurtion(500);
    }

    private void loadHealthService() {
        // Each request opens the progress dialog; every outcome below closes it, either plainly on
        // success or with the failure message.
        progress.showProgressDialog();
        new HttpRequester().sendWithFlag(
                HttpRequester.buildRequest("https://www.payment-service.example:10005/app/getHealthService", null), true,
                new GenericsCallback<HealthService>(new ResponseParser()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The null check keeps a late callback from failing if the bound views were
                // already cleared by the view binding's unbind.
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                progress.hideDialogWithWrong(null, "获取数据失败");
            }

            @Override
            public void onResponse(HealthService response, int flag) {
                if (mSwipeLayout != null) {
                    mSwipeLayout.setRefreshing(false);
                }
                // Three failure cases end the same way with the same message: no response or no
                // entity, an errorcode other than "00", or an error reported through onError.
                if (response != null && response.getEntity() != null) {
                    if ("00".equals(response.errorcode)) {
                        progress.hideDialog();
                        healthEntity = response.getEntity();
                        // Only the first joke is shown, parsed as HTML; with no jokes, jokeText
                        // keeps whatever it showed before.
                        if (healthEntity != null && healthEntity.getJokes() != null && healthEntity.getJokes().size() > 0) {
                            Spanned joke = Html.fromHtml(healthEntity.getJokes().get(0).getContent());
                            jokeText.setText(joke);
                        }
                        // The adapters are rebuilt from each successful response, so they must
                        // be created before any notifyDataSetChanged call.
                        adAdapter = null; infoAdapter = null; testAdapter = null; baikeAdapter = null;
                        initAdapters();
                        adAdapter.notifyDataSetChanged();
                        infoAdapter.notifyDataSetChanged();
                        testAdapter.notifyDataSetChanged();
                        baikeAdapter.notifyDataSetChanged();
                    } else {
                        progress.hideDialogWithWrong(null, "获取数据失败");
                    }
                } else {
                    progress.hideDialogWithWrong(null, "获取数据失败");
                }
            }
        });
    }

    /**
     * Needs healthEntity to be set, since every branch reads its lists; onResponse meets this by
     * assigning it first. Click listeners look items up by position in the current healthEntity,
     * which holds the same lists the adapters were just built from.
     */
    public void initAdapters() {
        // Each adapter is built only when it is null. It takes its list from the healthEntity present at that
        // moment.
        if (adAdapter == null) {
            adAdapter = new AdAdapter(getActivity(), healthEntity.getAds());
            adAdapter.setOnAdClickListener(new AdAdapter.OnAdClickListener() {
                @Override
                public void onAdClick(int position) {
                    ContentValues contentValues = new ContentValues();
                    // A URL that already starts with "http" (which also covers https) is used as
                    // is; any other is treated as a path on the payment server, so "/ad/1.html"
                    // becomes the server address followed by "/ad/1.html".
                    if (healthEntity.getAds().get(position).getUrl().startsWith("http")) {
                        contentValues.put("url", healthEntity.getAds().get(position).getUrl());
                    } else {
                        contentValues.put("url", "https://www.payment-service.example:10005" + healthEntity.getAds().get(position).getUrl());
                    }
                    IntentUtil.startActivity(getActivity(),
                            ShareWebViewActivity.class, contentValues);
                }
            });
            rollPager.setAdapter(adAdapter);
            // The hint dots follow the ad count: zero ads hides the banner, one ad shows it with
            // both dot colors fully transparent (alpha 00) so no dots appear, and two or more use
            // visible dots in blue and semi-transparent white.
            if (adAdapter.getCount() <= 0) {
                rollPager.setVisibility(View.GONE);
            } else if (adAdapter.getCount() == 1) {
                rollPager.setVisibility(View.VISIBLE);
                rollPager.setHintView(new ColorPointHintView(getContext(), Color.parseColor("#00ffffff"), Color.parseColor("#00ffffff")));
            } else {
                rollPager.setVisibility(View.VISIBLE);
                rollPager.setHintView(new ColorPointHintView(getContext(), Color.parseColor("#3379ff"), Color.parseColor("#88ffffff")));
            }
        }

        if (infoAdapter == null) {
            infoAdapter = new InformationAdapter(getActivity(), healthEntity.getInformations(), R.layout.item_health_head);
            headList.setAdapter(infoAdapter);
            headList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HealthService.Informations information = healthEntity.getInformations().get(position);
                    ContentValues contentValues = new ContentValues();
                    // The page is chosen by the entry's infoType and infoId query parameters; this
                    // is the only item click that also passes true to IntentUtil.startActivity.
                    contentValues.put("url", "https://www.payment-service.example:10005/healthInfo/enterInfoContent.html?type=" +
                            information.getInfoType() + "&id=" + information.getInfoId());
                    IntentUtil.startActivity(getActivity(), ShareWebViewActivity.class, true, contentValues);
                }
            });
        }
        if (testAdapter == null) {
            testAdapter = new TestAdapter(getActivity(), healthEntity.getTest(), R.layout.item_health_test);
            testList.setAdapter(testAdapter);
            testList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HealthService.Test test = healthEntity.getTest().get(position);
                    ContentValues contentValues = new ContentValues();
                    // The test's own URL is resolved through UrlConfig.getUrl instead of being
                    // prefixed with the server address here.
                    contentValues.put("url", UrlConfig.getUrl(test.getUrl()));
                    IntentUtil.startActivity(getActivity(), ShareWebViewActivity.class, contentValues);
                }
            });
        }

        if (baikeAdapter == null) {
            baikeAdapter = new HealthBaikeAdapter(getActivity(), healthEntity.getEncycloped(), R.layout.item_health_baike);
            baikeList.setAdapter(baikeAdapter);
            baikeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    HealthService.Encycloped encycloped = healthEntity.getEncycloped().get(position);
                    ContentValues contentValues = new ContentValues();
                    // The encyclopedia page is picked by the entry's id, sent as the type query
                    // parameter.
                    contentValues.put("url", "https://www.payment-service.example:10005/normal/enterEncyList.html?type=" + encycloped.getId());
                    IntentUtil.startActivity(getActivity(), ShareWebViewActivity.class, contentValues);
                }
            });
        }

    }

    @Override
    protected boolean isShowStateBar() {
        return true;
    }

    @Override
    protected int getStateBarColor() {
        // Together with isShowStateBar, asks the base fragment for a status bar tinted with the
        // paymenttheme color resource.
        return R.color.paymenttheme;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
