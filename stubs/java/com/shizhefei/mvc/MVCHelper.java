// Stand-in for MVCHelper's com.shizhefei.mvc.MVCHelper (not served by any registry).
// Runs the data source's refresh()/loadMore() on a worker thread and hands each result to the adapter
// on the main thread; shows the adapter in the list content view and loads more when the list is
// scrolled to its end while the source hasMore().
package com.shizhefei.mvc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

public class MVCHelper<DATA> {
    private static final String TAG = "MVCHelper";

    private final View contentView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IDataSource<DATA> dataSource;
    private IDataAdapter<DATA> adapter;
    private boolean loading;
    private boolean destroyed;
    private boolean cacheChecked;

    protected MVCHelper(View contentView) {
        this.contentView = contentView;
        if (contentView instanceof AbsListView) {
            ((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        loadMore();
                    }
                }
            });
        }
    }

    public View getContentView() {
        return contentView;
    }

    public void setDataSource(IDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
        cacheChecked = false;
    }

    public IDataSource<DATA> getDataSource() {
        return dataSource;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(IDataAdapter<DATA> adapter) {
        this.adapter = adapter;
        if (contentView instanceof AbsListView && adapter instanceof ListAdapter) {
            ((AbsListView) contentView).setAdapter((ListAdapter) adapter);
        }
    }

    public IDataAdapter<DATA> getAdapter() {
        return adapter;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Loads the first page again (the cache first, once, if the source has one and the list is empty). */
    public void refresh() {
        if (dataSource == null || adapter == null || loading || destroyed) {
            showRefreshing(loading);
            return;
        }
        final IDataSource<DATA> source = dataSource;
        final boolean readCache = !cacheChecked && source instanceof IDataCacheLoader && adapter.isEmpty();
        cacheChecked = true;
        run(new Load<DATA>() {
            @Override
            public DATA load() throws Exception {
                if (readCache) {
                    @SuppressWarnings("unchecked")
                    final DATA cache = ((IDataCacheLoader<DATA>) source).loadCache(true);
                    if (cache != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed) {
                                    adapter.notifyDataChanged(cache, true);
                                }
                            }
                        });
                    }
                }
                return source.refresh();
            }
        }, true);
    }

    /** Loads the next page when the source has more and nothing is loading. */
    public void loadMore() {
        if (dataSource == null || adapter == null || loading || destroyed || !dataSource.hasMore()) {
            return;
        }
        final IDataSource<DATA> source = dataSource;
        run(new Load<DATA>() {
            @Override
            public DATA load() throws Exception {
                return source.loadMore();
            }
        }, false);
    }

    /** Stops handing results to the adapter (sic: the library's name). */
    public void destory() {
        destroyed = true;
        showRefreshing(false);
    }

    /** Shows or hides the refresh spinner; the swipe helper drives its SwipeRefreshLayout. */
    protected void showRefreshing(boolean refreshing) {
    }

    private interface Load<D> {
        D load() throws Exception;
    }

    private void run(final Load<DATA> load, final boolean isRefresh) {
        loading = true;
        if (isRefresh) {
            showRefreshing(true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                DATA data = null;
                Exception error = null;
                try {
                    data = load.load();
                } catch (Exception e) {
                    error = e;
                }
                final DATA result = data;
                final Exception failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        loading = false;
                        showRefreshing(false);
                        if (destroyed) {
                            return;
                        }
                        if (failure != null) {
                            Log.w(TAG, "load failed", failure);
                        } else if (result != null) {
                            adapter.notifyDataChanged(result, isRefresh);
                        }
                    }
                });
            }
        }, TAG).start();
    }
}
