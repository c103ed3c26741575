/*
 * Shows one category's items in a RecyclerView, either as a two-column grid or as a single list,
 * chosen by the isGrid argument. newInstance packs title, titleId and isGrid into the arguments.
 * initViews reads them, builds the adapter and layout, creates the presenter, starts the first
 * load and wires swipe-to-refresh. The presenter then calls back into showItems, showError,
 * showLoading or showEmpty, which switch the base view state and stop the refresh spinner where
 * needed.
 */
package app.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelvovel.lg.R;
import com.pelvovel.lg.model.BtctBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

import app.base.BaseFragment;
import app.contract.ItemListView;
import app.presenter.HomePresenter;
import home.presenter.HomePresenterImpl;
import home.adapter.HomeMsgAdapter;
import app.util.RecyclerUtil;

public class ItemFragment extends BaseFragment implements ItemListView {
    RecyclerView recyclerView;
    private HomePresenter presenter;
    private HomeMsgAdapter adapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Picks the item layout and the layout manager in initViews.
     */
    private boolean isGrid;
    /**
     * Category id sent with every load: the first one, each swipe refresh and each retry.
     */
    private int titleId;


    /**
     * Values travel through the arguments Bundle, so they survive the system recreating the
     * fragment.
     */
    public static ItemFragment newInstance(String title, int titleId,boolean isGrid) {
        ItemFragment itemFragment = new ItemFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("titleId",titleId);
        bundle.putBoolean("isGrid",isGrid);
        itemFragment.setArguments(bundle);
        return itemFragment;
    }

    @Override
    protected String getTitleText() {
        return null;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.btct_fragment_advisory;
    }

    @Override
    protected void initViews(View view) {
        recyclerView = view.findViewById(R.id.btct_rv_advisory_content);
        refreshLayout = view.findViewById(R.id.Btct_srl);
        Bundle arguments = getArguments();
        // Without arguments nothing past the two view lookups runs, so no adapter, presenter or
        // refresh listener is created.
        if(arguments!=null){
            arguments.getString("title");
            titleId= arguments.getInt("titleId");
            isGrid=arguments.getBoolean("isGrid");
            if(isGrid){
                adapter = new HomeMsgAdapter(R.layout.btct_item_grid,getActivity());
                RecyclerUtil.setupGrid(recyclerView,adapter,2);
            }else {
                adapter = new HomeMsgAdapter(R.layout.btct_item_linearlayout,getActivity());
                RecyclerUtil.setupList(recyclerView,adapter);
            }

            // The presenter must exist before loadData and setupRefresh, since both cast and call
            // it.
            createPresenter();
            loadData();
            setupRefresh();
        }
    }


    private void createPresenter() {
        presenter = new HomePresenterImpl();
        //页面给P层赋值data 和activity 上下文
        presenter.attach(this, getActivity());
    }

    /**
     * The first load passes true, while swipe refresh passes false; retryLoad repeats this same
     * call.
     */
    private void loadData() {
        ((HomePresenterImpl) presenter).loadHomeData(titleId, true);
    }

    private void setupRefresh() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomePresenterImpl) presenter).loadHomeData(titleId, false);
            }
        });

    }
    @Override
    public void showItems(List<BtctBean.ChMsgDTO> BtctBeanList) {
        updateState(ViewState.SUCCESS);

        // Stops the spinner only when this result came from a swipe refresh.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        adapter.setList(BtctBeanList);

        // The listener is replaced on each delivery and captures this call's list, so a click
        // position indexes the list last shown.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                openItem(BtctBeanList.get(position));  // 根据点击的位置获取item
            }
        });

    }


    /**
     * Error and empty results also end a pending swipe refresh, while showLoading leaves the
     * spinner alone.
     */
    @Override
    public void showError() {
        updateState(ViewState.ERROR);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoading() {
        updateState(ViewState.LOADING);
    }

    @Override
    public void showEmpty() {
        updateState(ViewState.EMPTY);
        refreshLayout.setRefreshing(false);
    }


    @Override
    protected void retryLoad() {
        Log.d("BtctFoodFragment", "onRetryClick: 点击重试");
        // presenter stays null when the fragment had no arguments, so a retry then does nothing.
        if (presenter != null) {
            ((HomePresenterImpl) presenter).loadHomeData(titleId, true);
        }
    }
}
