/*
 * Shows the category's current name in an editable field and sends the edited name, with the
 * category's _id, to EditCateStore. On success it finishes, and ClassifyMangeActivity reloads its
 * list in onResume, so the new name appears there.
 */
package com.example.myapplication.activity;

import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.CateListBean;
import com.example.myapplication.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * Renames one goods category, given as the "bean" extra by ClassifyMangerAdapter.
 */
public class EditClassifyActivity extends BaseActivity {
    public CateListBean bean;
    public EditText editName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_classify;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        // The "bean" extra must be a CateListBean. It is read first because both the name field
        // and the later save need it.
        bean = (CateListBean) getIntent().getSerializableExtra("bean");
        ((TextView) findViewById(R.id.text_title)).setText("编辑分类");
        editName = findViewById(R.id.edit_name);
        editName.setText(bean.getName());
        findViewById(R.id.back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String name = editName.getText().toString();
            // An empty name stops here with a toast and no request is sent. Whitespace-only text
            // is not empty to TextUtils.isEmpty, so it is sent as it is.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.showToastError("请输入分类名称");
                return;
            }
            editCate(name);
        });
    }

    public void editCate(String name) {
        Map<String, String> param = new HashMap<>();
        // The id comes from the bean received at start, not from the form, so only the name can
        // change.
        param.put("id", bean.get_id());
        param.put("name", name);
        demoApiService.EditCateStore(param)
                .subscribeOn(Schedulers.io())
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
