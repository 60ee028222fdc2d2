/*
 * Withdrawal screen: the user picks a saved account, enters an amount and submits it. initView
 * creates the adapter over accountBeans and reads the balance from the launching intent. onResume
 * reloads the accounts every time the screen shows, so an account added in AddWithdrawTypeActivity
 * appears on return. Choosing an account stores its id. Confirm checks the amount and id, then
 * withDraw posts both and finishes on success. The right icon fetches description text and opens
 * ArrmentActivity.
 */
package com.example.myapplication.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.myapplication.R;
import com.example.myapplication.adapter.WithdrawTypechooseAdapter;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.AccountBean;
import com.example.myapplication.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class WithDarawActivity extends BaseActivity {
    @BindView(com.clent.rider.R.id.back)
    ImageView back;
    @BindView(com.clent.rider.R.id.text_title)
    TextView textTitle;
    @BindView(R.id.tv_mon)
    TextView tvMon;
    @BindView(R.id.edit_money)
    EditText editMoney;
    @BindView(R.id.tv_all)
    TextView tvAll;
    @BindView(R.id.tv_withdraw_money)
    TextView tvWithdrawMoney;
    @BindView(R.id.add_tv_withdraw)
    TextView addTvWithdraw;
    @BindView(R.id.ll_nodata)
    LinearLayout llNodata;
    @BindView(com.clent.rider.R.id.recy_list)
    RecyclerView recyList;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.imagr_right)
    ImageView imagr_right;
    /**
     * Balance from the intent extra "banlance" (0 if absent); shown as text and copied into the
     * amount field by tv_all.
     */
    public double banlance;
    /**
     * Raw text of the amount field, sent as the "number" parameter without parsing.
     */
    public String money;

    /**
     * Selected account id; 0 means no account chosen, and confirm refuses to submit.
     */
    public int id;
    public WithdrawTypechooseAdapter withdrawTypechooseAdapter;
    /**
     * The same list instance backs the adapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    public ArrayList<AccountBean> accountBeans;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_with_daraw;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        textTitle.setText("提现");
        accountBeans = new ArrayList<>();
        withdrawTypechooseAdapter = new WithdrawTypechooseAdapter(accountBeans);
        recyList.setLayoutManager(new LinearLayoutManager(this));
        recyList.setAdapter(withdrawTypechooseAdapter);
        withdrawTypechooseAdapter.setOnItemListener(new WithdrawTypechooseAdapter.OnItemListener() {
            @Override
            public void onClick(int position, AccountBean bean) {
                // The adapter marks the row as selected and id stores that row's account id for
                // withDraw.
                withdrawTypechooseAdapter.setDefSelect(position);
                id = bean.getId();
            }
        });

        banlance = getIntent().getExtras().getDouble("banlance", 0);
        // A double joined to a string keeps its decimal form, so 10 becomes "可提现余额：10.0元".
        tvWithdrawMoney.setText("可提现余额：" + banlance + "元");
      imagr_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not just in initView, makes accounts added on another screen appear once
        // the user returns.
        getWithdrawalCard();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


    @OnClick({com.clent.rider.R.id.back, R.id.tv_all, R.id.ll_nodata, R.id.tv_confirm,R.id.imagr_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case com.clent.rider.R.id.back:
                finish();
                break;
            case R.id.imagr_right:
                getAgreement("rider_ti_desc");
                break;

            case R.id.tv_all:
                // Copies the full balance in double form, e.g. 12.5 becomes "12.5".
                editMoney.setText(banlance + "");
                break;
            case R.id.ll_nodata:
                startActivity(AddWithdrawTypeActivity.class);
                break;
            case R.id.tv_confirm:
                money = editMoney.getText().toString();
                // Only an empty field is rejected; any other text, including a non-number, goes to
                // the server as typed.
                if (TextUtils.isEmpty(money)) {
                    ToastUtils.showToastError("请输入提现金额");
                    return;
                }
                // The amount is checked first, so with both missing only the amount message shows.
                if (id == 0){
                    ToastUtils.showToastError("请选择提现账户");
                    return;
                }
                withDraw();
                break;
        }
    }

    /**
     * A non-empty list shows the RecyclerView, hides ll_nodata and replaces the list contents. An
     * empty list hides the list and shows ll_nodata, whose click opens the add-account screen. The
     * list is not cleared in that case.
     */
    public void getWithdrawalCard() {
        demoApiService.getWithdrawalCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        if (response.getResult().size() > 0) {
                            recyList.setVisibility(View.VISIBLE);
                            llNodata.setVisibility(View.GONE);
                            accountBeans.clear();
                            accountBeans.addAll(response.getResult());
                            withdrawTypechooseAdapter.notifyDataSetChanged();

                        } else {
                            recyList.setVisibility(View.GONE);
                            llNodata.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, throwable -> {
                    Log.i("wtf", throwable.toString());
                    ToastUtils.showToastError("网络异常，请稍后重试");
                });
    }
    //提现

    public void withDraw() {
        // card_id is the selected id as a decimal string; number is the amount text unchanged.
        Map<String, String> param = new HashMap<>();
        param.put("number", money);
        param.put("card_id", String.valueOf(id));
        demoApiService.withDraw(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        // The activity finishes before the toast, so the success message appears
                        // over the previous screen.
                        finish();
                        ToastUtils.showToastCorrect(response.getMessage());

                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, throwable -> {
                    Log.i("wtf", throwable.toString());
                    ToastUtils.showToastError("网络异常，请稍后重试");
                });
    }

    /**
     * Only the "rider_ti_desc" type opens ArrmentActivity with the returned text. Any other type
     * does nothing on success, and a thrown error is only logged.
     */
    public void getAgreement(final String type) {
        demoApiService.getAgreement(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        if (type.equals("rider_ti_desc"))
                            ArrmentActivity.forward(this, "提现说明", response.getResult());

                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, throwable -> {
                    Log.i("wtf", throwable.toString());
                });
    }
}
