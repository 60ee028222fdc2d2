package com.example.myapplication.activity;

import android.view.View;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.bean.AccountBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Edits or deletes one withdrawal account, opened from AccountListActivity with the extras "type"
 * ("card" or "ali") and "bean" (the AccountBean). Same form as adding one; the type stays fixed.
 */
public class BaseFragmentActivity extends AddWithdrawTypeActivity {
    public AccountBean bean;

    @Override
    protected void initView() {
        super.initView();
        bean = (AccountBean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.text_title)).setText("编辑提现账户");
        rgType.check("card".equals(getIntent().getStringExtra("type")) ? R.id.rb_card : R.id.rb_ali);
        rgType.setVisibility(View.GONE);
        editName.setText(bean.getName());
        editNumber.setText(bean.getNumber());
        editBank.setText(bean.getBank());
        View delete = findViewById(R.id.tv_delete);
        delete.setVisibility(View.VISIBLE);
        delete.setOnClickListener(v -> {
            Map<String, String> param = new HashMap<>();
            param.put("id", String.valueOf(bean.getId()));
            submit(demoApiService.DeleteEditCard(param));
        });
    }

    @Override
    public void save(Map<String, String> param) {
        param.put("id", String.valueOf(bean.getId()));
        submit(demoApiService.UserEditCard(param));
    }
}
