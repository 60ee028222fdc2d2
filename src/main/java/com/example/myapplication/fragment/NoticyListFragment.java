/*
 * Shows a list of notices in a RecyclerView and sends a mark-as-read request when the adapter
 * reports a click on one. newInstance stores two string arguments, and onCreate copies them into
 * mParam1 and mParam2. initView then builds the list, hands it with mParam1 to the adapter, and
 * starts the first load. getNoticeList fetches notices for mParam1 on the IO scheduler and, back
 * on the main thread, refills the same list in place and calls notifyDataSetChanged. NoticyRead
 * posts the clicked id and only reports the outcome with a toast.
 */
package com.example.myapplication.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.myapplication.R;
import com.example.myapplication.adapter.NoiftyAdapter;
import com.example.myapplication.base.BaseFragment;
import com.example.myapplication.bean.NotifyBean;
import com.example.myapplication.utils.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class NoticyListFragment extends BaseFragment {
    /**
     * Bundle keys under which newInstance stores its two arguments and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.header)
    ClassicsHeader header;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.no_data_container)
    FrameLayout noDataContainer;
    @BindView(R.id.btn_reload)
    TextView btnReload;
    @BindView(R.id.load_failure)
    LinearLayout loadFailure;
    @BindView(R.id.footer)
    ClassicsFooter footer;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    /**
     * Copied from the arguments in onCreate; mParam1 is passed both to the adapter and to the
     * notice request.
     */
    private String mParam1;
    private String mParam2;
    public  ArrayList<NotifyBean> list ;
    public NoiftyAdapter noiftyAdapter;

    /**
     * Arguments go through a Bundle so they are still there when the system recreates the fragment
     * and onCreate runs again.
     */
    public static NoticyListFragment newInstance(String param1, String param2) {
        NoticyListFragment fragment = new NoticyListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both params stay null, and that null mParam1 then reaches the adapter
        // and the request.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_refresh_default;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        // The list must exist before the adapter is built and before getNoticeList runs, because
        // the response handler clears and refills this object.
        list=new ArrayList<>();
        noiftyAdapter=new NoiftyAdapter(list,mParam1);
        // A click on an item passes its id straight to NoticyRead; the list is not reloaded
        // afterwards.
        noiftyAdapter.setOnClickListener(new NoiftyAdapter.OnClickListener() {
            @Override
            public void onClicked(String id) {
                NoticyRead(id);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(noiftyAdapter);
        // This call is the only trigger for loading the list in this class, so the list is fetched
        // once each time the view is created.
        getNoticeList();



    }
    @OnClick({R.id.no_data_container, R.id.load_failure})
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.btn_reload:
            case R.id.no_data_container:
                break;

        }

    }
    /**
     * 公告列表
     */
    public void  getNoticeList(){

        // The request runs on the IO scheduler, and its result is observed on the main thread,
        // where the adapter update and the toasts must happen.
        demoApiService.getNoticeList(mParam1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        // An empty result skips the update, so the notices already shown stay on
                        // screen; a non-empty one replaces them all.
                        if (response.getResult().size() > 0) {

                            list.clear();
                            list.addAll(response.getResult());
                            noiftyAdapter.notifyDataSetChanged();

                        }

                    } else {
                        // A failed response shows the server's message; a thrown error goes to the
                        // second handler, which logs it and shows a fixed network-error text
                        // instead.
                        ToastUtils.showToastError(response.getMessage());
                    }

                }, e -> {
                    Log.i("wtf", e.toString());
                    ToastUtils.showToastError("网络异常，请稍后重试");
                });
    }
    public void  NoticyRead(String id){
        // The request body is a single-entry map keyed "id", for example {id=42} for the notice
        // that was clicked.
        HashMap<String, String> map = new HashMap<>();
        map.put("id",id);

        demoApiService.NoticyRead(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {

                        ToastUtils.showToastCorrect(response.getMessage());

                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }

                }, e -> Log.i("wtf", e.toString()));

    }
}
