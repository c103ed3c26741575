/*
 * Shows the home page: a carousel of up to five featured items above a two-column grid of all
 * items, both filled from one list. initViews finds the views, builds the grid adapter, creates
 * and attaches the presenter, asks for data and then wires the listeners. The presenter answers
 * through the ItemListView callbacks (showItems, showEmpty, showError, showLoading), which set the
 * page state and stop any pull-to-refresh spinner. Pull-to-refresh and retry both send the same
 * request again; only retry asks the presenter to show the loading state first.
 */
package app.main.fragment;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelvovel.lg.R;
import com.pelvovel.lg.model.BtctBean;
import com.pelvovel.lg.model.api.BtctApi;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ImageClickListener;
import com.synnapps.carouselview.ViewListener;

import app.base.BaseFragment;
import app.contract.ItemListView;
import home.adapter.HomeMsgAdapter;
import app.presenter.HomePresenter;
import home.presenter.HomePresenterImpl;
import app.util.DateUtil;
import app.util.RecyclerUtil;

import java.util.List;

public class HomeFragment extends BaseFragment implements ItemListView {
    public RecyclerView recyclerView;
    public HomeMsgAdapter adapter;
    public HomePresenter presenter;
    public SwipeRefreshLayout refreshLayout;
    public CarouselView carousel;

    @Override
    public String getTitleText() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.btct_fragment_home;
    }

    @Override
    public void initViews(View view) {
        carousel = view.findViewById(R.id.Btct_cv_title);
        recyclerView = view.findViewById(R.id.Btct_rv_home_content);
        refreshLayout = view.findViewById(R.id.Btct_srl);
        // The adapter is given the host activity, which it uses as the context for loading each
        // cell's image.
        adapter = new HomeMsgAdapter(R.layout.btct_item_grid,this.getActivity());
        RecyclerUtil.setupGrid(recyclerView, adapter, 2);
        recyclerView.setFocusable(false);

        // Order matters: loadData and the refresh listener cast and call presenter, so it must be
        // created and attached before either runs.
        initPresenter();
        loadData();
        setListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final void initPresenter() {
        presenter = new HomePresenterImpl();
        presenter.attach(this, this.getActivity());
    }

    /**
     * isRetry is false, so the presenter does not switch the page to the loading state; the
     * current state stays until a callback arrives.
     */
    public final void loadData() {
        ((HomePresenterImpl) presenter).loadHomeData(BtctApi.BTCT_HOME_VALUE, false);
    }

    public final void setListeners() {
        carousel.setImageClickListener(new ImageClickListener() {

            @Override
            public void onClick(int position) {
                // The toast only reports the index of the tapped carousel page.
                Toast.makeText(HomeFragment.this.getActivity(), "点击了" + position, Toast.LENGTH_SHORT).show();
            }
        });
        // A refresh repeats the first request; the spinner is stopped later in showItems,
        // showError or showEmpty.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            /**
             * 做下拉刷新的逻辑
             */
            @Override
            public void onRefresh() {
                ((HomePresenterImpl) presenter).loadHomeData(BtctApi.BTCT_HOME_VALUE, false);
            }
        });
    }

    @Override
    public void showError() {
        // Stopping the spinner here keeps a failed pull-to-refresh from spinning forever.
        updateState(ViewState.ERROR);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        updateState(ViewState.LOADING);
    }

    @Override
    public void showEmpty() {
        // The spinner is also stopped here, because an empty reply never reaches showItems.
        updateState(ViewState.EMPTY);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showItems(List<BtctBean.ChMsgDTO> btctHomeBeanList) {
        updateState(ViewState.SUCCESS);
        Log.d("BtctHomeFragment", "onLoaded: " + btctHomeBeanList.toString());
        // Each carousel page is built on demand from the list of this call, so after a refresh the
        // pages show the newest list.
        carousel.setViewListener(new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                View customView = HomeFragment.this.getLayoutInflater().inflate(R.layout.btct_item_cv, null);
                ImageView imageView = customView.findViewById(R.id.Btct_iv_item_cv);
                TextView title = customView.findViewById(R.id.Btct_item_tv_title_cv);
                TextView content = customView.findViewById(R.id.Btct_item_tv_content_cv);
                TextView date = customView.findViewById(R.id.Btct_item_tv_date_cv);
                // Glide loads the image with the activity as its context and puts it into the
                // page's ImageView.
                Glide.with(HomeFragment.this.getActivity()).load(btctHomeBeanList.get(position).getImage()).into(imageView);
                title.setText(btctHomeBeanList.get(position).getSummary());
                content.setText(btctHomeBeanList.get(position).getAuthor());
                date.setText(DateUtil.formatDate(btctHomeBeanList.get(position).getCtime()));
                return customView;
            }
        });
        // The page count is capped at five so carousel positions stay inside the list: 3 items
        // give 3 pages, 8 items give 5 pages showing items 0 to 4.
        if (btctHomeBeanList.size() < 5){
            carousel.setPageCount(btctHomeBeanList.size());
        }else {
            carousel.setPageCount(5);
        }

        // Only a pull-to-refresh leaves the spinner running, so it is cleared only in that case.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);

        }
        // setList replaces the grid's whole content with the new list rather than adding to it.
        adapter.setList(btctHomeBeanList);
        // The listener is set again on every load and reads this call's list, so a grid position
        // maps to the item shown at that position.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                openItem(btctHomeBeanList.get(position));
            }
        });
    }

    @Override
    public void retryLoad() {
        Log.d("BtctHomeFragment", "onRetryClick: 点击重试");
        // presenter is null until initViews has run, so an early retry does nothing instead of
        // crashing.
        if (presenter != null) {
            ((HomePresenterImpl) presenter).loadHomeData(BtctApi.BTCT_HOME_VALUE, true);
        }
    }
}
