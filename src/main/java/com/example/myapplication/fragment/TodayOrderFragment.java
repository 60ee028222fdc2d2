/*
 * Shows today's order counts for the value passed as the first argument. newInstance stores two
 * strings in the arguments. initView reads them back and immediately requests the counts, and the
 * response fills two text views with the cancelled and successful order numbers. Server-side
 * failures are shown as a toast, while thrown errors are only logged.
 */
package com.example.myapplication.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.clent.rider.R;
import com.example.myapplication.base.BaseFragment;
import com.example.myapplication.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;


public class TodayOrderFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.recy_list)
    RecyclerView recyList;
    /**
     *  fail_order_num 取消单量
     * ok_order_num 成功订单
     */
    @BindView(com.example.myapplication.R.id.tv_canle_order)
    TextView tv_canle_order;

    @BindView(com.example.myapplication.R.id.tv_order)
    TextView tv_order;


    private String mParam1;
    private String mParam2;




    public static TodayOrderFragment newInstance(String param1, String param2) {
        TodayOrderFragment fragment = new TodayOrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return com.example.myapplication.R.layout.fragment_today_order;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {

        // The arguments are read here, before the request below uses mParam1; if there are no
        // arguments, the request is sent with null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        getUserbalanceong_ji();
    }
    /**今日单数*/
    public void  getUserbalanceong_ji(){

        // Runs the request off the main thread and switches back to it before the text views are
        // touched.
        demoApiService.getUserbalanceong_ji(mParam1)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        // Both counts go to setText exactly as they come in the result object:
                        // fail_order_num for cancelled orders and ok_order_num for successful
                        // ones.
                        tv_canle_order.setText(response.getResult().fail_order_num);
                        tv_order.setText(response.getResult().ok_order_num);

                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }

                }, e -> Log.i("wtf", e.toString()));
    }
}
