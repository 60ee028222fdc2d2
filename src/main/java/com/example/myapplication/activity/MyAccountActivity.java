/*
 * Shows the rider's account balance and starts four other screens from its links. Each onResume
 * calls getUserinfo, which on the main thread stores the returned money text in balance and shows
 * it in tcBanlance. onClick routes five views by id. The withdraw case parses balance as a double
 * and passes it to WithDarawActivity, so it depends on at least one getUserinfo answer having
 * arrived.
 */
package com.example.myapplication.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clent.rider.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(com.example.myapplication.R.id.tv_kryong)
    TextView tvKryong;
    @BindView(com.example.myapplication.R.id.tc_banlance)
    TextView tcBanlance;
    @BindView(com.example.myapplication.R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(com.example.myapplication.R.id.ll_banlance)
    LinearLayout llBanlance;
    @BindView(com.example.myapplication.R.id.tv_account)
    TextView tvAccount;
    @BindView(com.example.myapplication.R.id.tv_shouzhi)
    TextView tvShouzhi;
    @BindView(com.example.myapplication.R.id.tv_bank)
    TextView tvBank;
    /**
     * Kept as the server's text so withdraw can parse it on click; a failed or not-ok answer
     * leaves the last value in place.
     */
    public String balance;

    @Override
    protected int getLayoutId() {
        return com.example.myapplication.R.layout.activity_my_account;
    }

    @Override
    protected void initView() {
        textTitle.setText("我的账户");
    }

    @Override
    protected void initData() {

    }

    public void getUserinfo(){
        demoApiService.getUserinfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse ->{
                    if(baseResponse.isOk()){
                        // The same money string feeds both balance and the label, so what the user
                        // sees matches what withdraw passes on.
                        balance=baseResponse.getResult().money;
                        tcBanlance.setText(baseResponse.getResult().money);
                    }else{
                        ToastUtils.showToastError(baseResponse.getMessage());
                    }
                },error->{
                    Log.i("wtf",error.toString());
                });
    }


    /**
     * Refreshing in onResume rather than initView re-reads the balance each time the screen comes
     * back to the front, such as after returning from withdrawal.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserinfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.back, com.example.myapplication.R.id.tv_withdraw, com.example.myapplication.R.id.tv_account, com.example.myapplication.R.id.tv_shouzhi, com.example.myapplication.R.id.tv_bank})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case com.example.myapplication.R.id.tv_withdraw:
                // The balance is unknown until getUserinfo has answered.
                if (balance == null) break;
                Bundle bundle=new Bundle();
                // For a money text of "12.50" this puts 12.5 under the key banlance; text that is
                // not a number makes parseDouble throw NumberFormatException.
                bundle.putDouble("banlance",Double.parseDouble(balance));
                startActivity(WithDarawActivity.class,bundle);
                break;
            case com.example.myapplication.R.id.tv_account:
                startActivity(AccountLogActivity.class);
                break;
            case com.example.myapplication.R.id.tv_shouzhi:
                startActivity(OrderStatisticsActivity.class);
                break;
            case com.example.myapplication.R.id.tv_bank:
                startActivity(AccountListActivity.class);
                break;
        }
    }
}
