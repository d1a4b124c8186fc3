/*
 * Shows a paged joke list with pull-to-refresh and load-more, all funnelled through loadJokes.
 * onCreate calls loadJokes once, a refresh first sets firstPage and calls it, and load-more calls
 * it directly. The fields firstPage, canLoad and page form shared state. canLoad allows only one
 * request in flight, and page is advanced before the request and rolled back on any failure, so a
 * retry asks for the same page. The list is cleared only when a first-page request succeeds, so a
 * failed refresh keeps the old items on screen.
 */
package com.fenbetor.ylzpayment.heaService.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.kaozhibao.mylibrary.okhttp.callback.GenericsCallback;
import com.fenbetor.ylzpayment.R;
import com.fenbetor.ylzpayment.app.activity.SlidingActivity;
import com.fenbetor.ylzpayment.app.util.IntentUtil;
import com.fenbetor.ylzpayment.app.util.commonTitle.CommonTitleBarManager;
import com.fenbetor.ylzpayment.app.util.commonTitle.TitleMiddlerViewUtil;
import com.fenbetor.ylzpayment.app.view.listView.XListView;
import com.fenbetor.ylzpayment.heaService.adapter.JokeAdapter;
import com.fenbetor.ylzpayment.heaService.bean.HealthService;
import com.fenbetor.ylzpayment.heaService.bean.JokePro;
import com.fenbetor.ylzpayment.http.HttpRequester;
import com.fenbetor.ylzpayment.http.ResponseParser;
import com.fenbetor.ylzpayment.weight.click.DoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class JokeActivity extends SlidingActivity {
    XListView jokeListView;
    JokeAdapter jokeAdapter;
    List<HealthService.Joke> jokes = new ArrayList<>();
    /**
     * True means the next loadJokes asks for page 1 and, on success, clears the list first; it
     * goes false after the first successful page.
     */
    private boolean firstPage = true;
    /**
     * False while a request is in flight; both callbacks set it back to true.
     */
    private boolean canLoad = true;
    /**
     * Last requested page number, 1-based; it stays 0 until the first load.
     */
    private int page = 0;
    /**
     * Items asked for per request, and the threshold that decides whether more pages may exist.
     */
    private int pageSize = 20;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState,R.layout.activity_joke);
        loadJokes();
    }

    @Override
    public void initView() {
        new CommonTitleBarManager.Builder(getRootView())
                .setLeftDrawable(R.drawable.arrow_gray_back)
                .setBackgroundColor(R.color.white)
                .setMiddlerView(TitleMiddlerViewUtil.createTextView("开心一笑",R.color.topbar_text_color_black))
                .setLeftClickListener(new DoubleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        IntentUtil.finishActivity(JokeActivity.this);
                    }
                })
                .build();

        jokeListView = (XListView) findViewById(R.id.joke_list);
        jokeAdapter = new JokeAdapter(this,jokes,R.layout.item_joke);
        jokeListView.setAdapter(jokeAdapter);
        jokeListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                // A refresh during a running request is dropped, and the refresh indicator is
                // stopped here because no callback from this call will stop it.
                if(!canLoad){
                    jokeListView.stopRefresh();
                    return;
                }
                firstPage = true;
                loadJokes();
            }

            @Override
            public void onLoadMore() {
                // Not gated here: loadJokes ignores the call while a request runs, and that
                // request's callback stops the load-more indicator.
                loadJokes();
            }

            @Override
            public void onRightSlip() {

            }

            @Override
            public void onLeftSlip() {

            }
        });
    }

    @Override
    public void doInitEvent() {

    }

    @Override
    public void doForRefresh() {

    }

    @Override
    public void doForDestory() {

    }

    private void loadJokes(){
        // only one request at a time; canLoad is reset when the request finishes
        if(canLoad){
            progress.showProgressDialog();
            canLoad = false;
            // Example: the first load sets page to 1, and two load-mores make it 2 then 3; if page
            // 3 fails it drops back to 2, so the next load-more requests 3 again.
            if(firstPage){
                page = 1;
            }else{
                page += 1;
            }
            Map<String,String> params = new HashMap<>();
            params.put("page",page+"");
            params.put("count",pageSize+"");
            HttpRequester httpRequester = new HttpRequester();
            httpRequester.sendWithFlag(HttpRequester.buildRequest("https://www.health-service.example:10005/normal/getJokeList.html",params),true, new GenericsCallback<JokePro>(new ResponseParser()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    progress.hideDialog();
                    canLoad = true;
                    // No rollback on a first-page request, since that path always resets page to
                    // 1.
                    if(!firstPage){
                        page -= 1;
                    }
                    showError(null,"获取数据失败");
                    // Leaving load-more enabled after an error lets the user retry the failed
                    // page.
                    jokeListView.setNoMoreData(false);
                    jokeListView.stopRefresh();
                    jokeListView.stopLoadMore();
                }

                @Override
                public void onResponse(JokePro response, int id) {
                    progress.hideDialog();
                    canLoad = true;
                    jokeListView.stopRefresh();
                    jokeListView.stopLoadMore();
                    if(response != null){
                        if("00".equals(response.errorcode)){
                            // The old items are cleared only now, after a successful first page.
                            if(firstPage){
                                firstPage = false;
                                jokes.clear();
                            }
                            if(response.getEntity() != null){
                                jokes.addAll(response.getEntity());
                            }
                            // With pageSize 20, a page of 20 keeps load-more on, while 7 items or
                            // a null entity marks the end; a last page of exactly 20 therefore
                            // costs one more request that comes back short.
                            if(response.getEntity() != null && response.getEntity().size() >= pageSize){
                                jokeListView.setNoMoreData(false);
                            }else{
                                jokeListView.setNoMoreData(true);
                            }
                            jokeAdapter.notifyDataSetChanged();
                        }else{
                            // A non-"00" errorcode rolls page back just as onError does.
                            if(!firstPage){
                                page -= 1;
                            }
                            showError(response,"获取数据失败");
                            jokeListView.setNoMoreData(false);
                        }
                    }else{
                        // A null response is handled like an error: page rolled back and load-more
                        // kept available.
                        if(!firstPage){
                            page -= 1;
                        }
                        showError(null,"获取数据失败");
                        jokeListView.setNoMoreData(false);
                    }
                }
            });
        }
    }
}
