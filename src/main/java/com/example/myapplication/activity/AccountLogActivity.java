/*
 * Lists balance entries loaded through demoApiService.getbalanceList, with pull-to-refresh and
 * tap-to-retry. initView creates a list that the adapter shares, turns off load-more, and starts
 * the first load. A pull, or a tap on the no-data or load-failure view, runs the same loader
 * again. The loader keeps at most one of the recycler, no-data and failure views visible, and
 * refills the shared list in place on success.
 */
package com.example.myapplication.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clent.rider.R;
import com.example.myapplication.adapter.MyAccountAdapter;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.BanlanceListBean;
import com.example.myapplication.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AccountLogActivity extends BaseActivity {
    @BindView(com.example.myapplication.R.id.btn_reload)
    TextView btnReload;
    @BindView(com.example.myapplication.R.id.load_failure)
    LinearLayout loadFailure;
    @BindView(com.example.myapplication.R.id.no_data_container)
    FrameLayout noDataContainer;
    @BindView(com.example.myapplication.R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(com.example.myapplication.R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.example.myapplication.R.id.header)
    ClassicsHeader header;
    @BindView(com.example.myapplication.R.id.footer)
    ClassicsFooter footer;

    @BindView(R.id.back)
    ImageView back;

    @BindView(R.id.text_title)
    TextView textTitle;

    @BindView(com.example.myapplication.R.id.text_right)
    TextView textRight;
    /**
     * This list is shared with myAccountAdapter. It is cleared and refilled, never replaced, so
     * the adapter sees the new items.
     */
    public ArrayList<BanlanceListBean> list;

    public MyAccountAdapter myAccountAdapter;

    @Override
    protected int getLayoutId() {
        return com.example.myapplication.R.layout.activity_account_log;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        textTitle.setText("账户明细");
        list = new ArrayList<>();
        myAccountAdapter = new MyAccountAdapter(list, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(myAccountAdapter);
        // With load-more off there is no paging. Each load fetches the whole list and replaces
        // what is shown.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The loader's success and error handlers each call finishRefresh, which is what
                // stops this pull's header animation.
                getbalanceList();
            }


        });
        // The first load runs without a pull, with the same handlers as a refresh.
        getbalanceList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, com.example.myapplication.R.id.no_data_container, com.example.myapplication.R.id.load_failure})
    public void onClick(View view) {
        switch (view.getId()) {
            // Both the empty view and the failure view retry by running the same load again.
            case com.example.myapplication.R.id.no_data_container:
            case com.example.myapplication.R.id.load_failure:
                getbalanceList();
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    public void getbalanceList() {
        // Handlers run on the main thread, since they touch views and the adapter. Each ends the
        // pull's spinner. An error shows the load-failure view, which reloads when tapped. A non-OK
        // response shows a toast without changing which view is visible.
        demoApiService.getbalanceList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((response) -> {
            refreshLayout.finishRefresh();
            if (response.isOk()) {
                // Hides a failure view left over from an earlier error before choosing between the
                // list and the empty view.
                loadFailure.setVisibility(View.GONE);
                if (response.getResult().size() > 0) {
                    recyclerView.setVisibility(View.VISIBLE);
                    noDataContainer.setVisibility(View.GONE);
                    list.clear();
                    list.addAll(response.getResult());
                    myAccountAdapter.notifyDataSetChanged();
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noDataContainer.setVisibility(View.VISIBLE);
                }

            } else {
                ToastUtils.showToastError(response.getMessage());
            }
        }, (throwable) -> {
            Log.i("wtf", throwable.toString());
            refreshLayout.finishRefresh();
            recyclerView.setVisibility(View.GONE);
            // Both the list and the empty view are hidden, so only the retry view is visible.
            noDataContainer.setVisibility(View.GONE);
            loadFailure.setVisibility(View.VISIBLE);
        });
    }
}
