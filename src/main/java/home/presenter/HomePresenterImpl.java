/*
 * Loads the home list over HTTP and reports the result to a bound ItemListView. A view and
 * activity must be attached first; without a view loadHomeData does nothing. The URL is built and
 * the GET started from a TaskExecutor task, and each reply is posted to the UI thread through the
 * bound activity before the view is called. A reply is parsed with Gson into BtctBean, and its
 * message list decides between showItems, showEmpty and showError.
 */
package home.presenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelvovel.lg.model.BtctBean;
import com.pelvovel.lg.model.api.BtctApi;

import app.contract.ItemListView;
import app.presenter.HomePresenter;
import app.util.UrlUtil;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import sdk.common.base.util.TaskExecutor;

import java.util.List;

public class HomePresenterImpl implements HomePresenter {
    /**
     * One Gson instance is kept and reused for every reply.
     */
    public Gson gson = new Gson();
    public ItemListView view;
    public Activity activity;

    /**
     * The static getters give the nested callbacks the current view and activity when the reply
     * arrives, not when the request started.
     */
    public static ItemListView getView(HomePresenterImpl presenter) {
        return presenter.view;
    }

    public static Activity getActivity(HomePresenterImpl presenter) {
        return presenter.activity;
    }

    @Override
    public void attach(Object view, Activity activity) {
        bind((ItemListView) view, activity);
    }

    /**
     * 分类的数据
     * type 代表的分类
     * isRetry 是否是重新加载
     *
     * @param BtctHomeValue
     * @param isRetry
     */
    public void loadHomeData(final int BtctHomeValue, boolean isRetry) {
        if (view != null) {

            //1.先请求网络获取分类的数据
            //1.1请求完成之后通过showItems()方法回调到页面
            //1.2请求出错调用showError()方法回调到页面
            //判断是不是重试进来的，重试进来需要显示加载页面
            if (isRetry) {
                // Only a retry switches to the loading state; a first load or a pull-to-refresh
                // keeps the page as it is.
                view.showLoading();
            }
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    Log.d("BtctHomePresenterImpl", "run: url:"+ BtctApi.Btct_ADVISORY_VALUE);
                    // The request address is built from the given value by UrlUtil.
                    String url = UrlUtil.buildUrl(BtctHomeValue);

                    Log.d("BtctHomePresenterImpl", "run-----》: " + url);
                    OkHttpUtils.get().url(url).build().execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            // The two-argument callback ignores the request id and hands the body
                            // to the one-argument helper below.
                            onResponse(response);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The view's methods change widgets, so the error is posted to the UI
                            // thread.
                            getActivity(HomePresenterImpl.this).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    getView(HomePresenterImpl.this).showError();
                                }
                            });
                        }

                        // Helper that posts handling of the reply body to the UI thread.
                        public void onResponse(final String response) {
                            getActivity(HomePresenterImpl.this).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Log.d("BtctHomePresenterImpl", "run: " + response);
                                    // A null or empty body shows the empty state, and a body
                                    // that is not JSON the error state.
                                    if (!TextUtils.isEmpty(response)) {
                                        BtctBean BtctHomeBean;
                                        try {
                                            BtctHomeBean = gson.fromJson(response, BtctBean.class);
                                        } catch (JsonSyntaxException e) {
                                            // Malformed JSON ends the handling here, after showing
                                            // the error state.
                                            getView(HomePresenterImpl.this).showError();
                                            return;
                                        }
                                        List<BtctBean.ChMsgDTO> diffContent = BtctHomeBean.getChMsg();
                                        // A parsed reply with no messages shows the empty state;
                                        // any other size goes to showItems.
                                        if (diffContent.size() == 0) {
                                            getView(HomePresenterImpl.this).showEmpty();
                                        } else {
                                            getView(HomePresenterImpl.this).showItems(diffContent);
                                        }
                                        Log.d("BtctHomePresenterImpl", "run: ");
                                    } else {
                                        getView(HomePresenterImpl.this).showEmpty();
                                    }
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    public void bind(ItemListView view, Activity activity) {
        this.view = view;
        this.activity = activity;
    }

}
