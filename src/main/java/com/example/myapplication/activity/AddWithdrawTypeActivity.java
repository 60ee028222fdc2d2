package com.example.myapplication.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.httpunits.BaseResponse;
import com.example.myapplication.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds a withdrawal account: a bank card (name, card number, bank) or Alipay (name, account).
 * The lists that open it reload when they resume.
 */
public class AddWithdrawTypeActivity extends BaseActivity {
    public RadioGroup rgType;
    public EditText editName;
    public EditText editNumber;
    public EditText editBank;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_withdraw_type;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("添加提现账户");
        rgType = findViewById(R.id.rg_type);
        editName = findViewById(R.id.edit_name);
        editNumber = findViewById(R.id.edit_number);
        editBank = findViewById(R.id.edit_bank);
        // The bank name is asked for bank cards only.
        rgType.setOnCheckedChangeListener((group, checkedId) ->
                editBank.setVisibility(checkedId == R.id.rb_card ? View.VISIBLE : View.GONE));
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            Map<String, String> param = getParam();
            if (param != null) {
                save(param);
            }
        });
    }

    /**
     * The form as sent: type ("bank" or "ali", as AccountBean.type), name, number, and bank for a
     * card. Null, after a toast, when a field is empty.
     */
    public Map<String, String> getParam() {
        boolean card = rgType.getCheckedRadioButtonId() == R.id.rb_card;
        String name = editName.getText().toString();
        String number = editNumber.getText().toString();
        String bank = editBank.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToastError("请输入姓名");
            return null;
        } else if (TextUtils.isEmpty(number)) {
            ToastUtils.showToastError(card ? "请输入银行卡号" : "请输入支付宝账号");
            return null;
        } else if (card && TextUtils.isEmpty(bank)) {
            ToastUtils.showToastError("请输入开户银行");
            return null;
        }
        Map<String, String> param = new HashMap<>();
        param.put("type", card ? "bank" : "ali");
        param.put("name", name);
        param.put("number", number);
        param.put("bank", card ? bank : "");
        return param;
    }

    public void save(Map<String, String> param) {
        submit(demoApiService.UserBindCard(param));
    }

    /**
     * Success toasts the server's message and closes the screen; a refusal only toasts.
     */
    public void submit(Observable<BaseResponse> call) {
        call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        ToastUtils.showToastCorrect(response.getMessage());
                        finish();
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, throwable -> {
                    Log.i("wtf", throwable.toString());
                });
    }
}
