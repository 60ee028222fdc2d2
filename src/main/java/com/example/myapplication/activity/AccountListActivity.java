/*
 * Shows the user's withdrawal accounts in a list, lets the user open one, and lets them add a new
 * one. initView builds one ArrayList, hands it to the adapter, wires item taps, and then requests
 * the accounts. getWithdrawalCard refills that same list from demoApiService and tells the adapter
 * to redraw, or shows the no-data view when the result is empty. onClick handles the add and back
 * buttons.
 */
package com.example.myapplication.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.myapplication.R;
import com.example.myapplication.adapter.MyAccountsLiatAdapter;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.AccountBean;
import com.example.myapplication.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class AccountListActivity extends BaseActivity {

    @BindView(R.id.add_manger)
    RelativeLayout addManger;

    @BindView(R.id.recy_order)
    RecyclerView recyList;

    @BindView(com.clent.rider.R.id.back)
    ImageView back;

    @BindView(com.clent.rider.R.id.text_title)
    TextView textTitle;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_list;
    }

    @Override
    protected void initData() {

    }

    public ArrayList<AccountBean> accountBeans;
    public MyAccountsLiatAdapter withdrawTypechooseAdapter;


    @Override
    protected void initView() {
        // The adapter keeps this same list instance, so getWithdrawalCard must change it in place
        // and must not replace it.
        accountBeans = new ArrayList<>();
        withdrawTypechooseAdapter = new MyAccountsLiatAdapter(accountBeans);
        recyList.setLayoutManager(new LinearLayoutManager(this));
        recyList.setAdapter(withdrawTypechooseAdapter);
        withdrawTypechooseAdapter.setOnItemListener(new MyAccountsLiatAdapter.OnItemListener() {
            @Override
            public void onClick(int position, AccountBean account) {
                Intent intent = new Intent(AccountListActivity.this, BaseFragmentActivity.class);
                // Only the exact type "bank" is sent as "card". Any other type is sent as "ali",
                // so the opened screen sees just two kinds.
                if(account.getType().equals("bank"))
                {
                    intent.putExtra("type", "card");
                }else
                {
                    intent.putExtra("type", "ali");
                }

                // The whole account goes along under "bean", together with the type chosen above.
                intent.putExtra("bean",account);
                startActivity(intent);
            }
        });
        getWithdrawalCard();
    }

    public void getWithdrawalCard() {
        // The request runs on the io scheduler and the result is handled on the main thread, since
        // the handler touches views and the adapter. An error is only logged, and the views stay
        // as they were.
        demoApiService.getWithdrawalCard().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((withdrawTypeResponse) -> {
            if (withdrawTypeResponse.isOk()) {
                if (withdrawTypeResponse.getResult().size() > 0) {
                    recyList.setVisibility(View.VISIBLE);
                    llNodata.setVisibility(View.GONE);
                    accountBeans.clear();
                    accountBeans.addAll(withdrawTypeResponse.getResult());
                    withdrawTypechooseAdapter.notifyDataSetChanged();
                } else {
                    recyList.setVisibility(View.GONE);
                    llNodata.setVisibility(View.VISIBLE);
                }

            } else {
                // A non-OK response shows the server's message and leaves the visible views
                // unchanged.
                ToastUtils.showToastError(withdrawTypeResponse.getMessage());
            }
        }, (throwable) -> {
            Log.i("wtf", throwable.toString());
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.add_manger, com.clent.rider.R.id.back})
    public void onClick(View view) {
        // add_manger opens the add-account screen, and back closes this one.
        switch (view.getId()) {
            case R.id.add_manger:
                startActivity(AddWithdrawTypeActivity.class);
                break;
            case com.clent.rider.R.id.back:
                finish();
                break;
        }
    }
}
