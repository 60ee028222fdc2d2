/*
 * Base screen that sets the layout, creates the DemoApiService from the shared Retrofit client,
 * and offers start helpers and a single loading dialog. Subclasses supply getLayoutId, initView
 * and initData, and the service is ready before initView runs.
 */
package com.example.myapplication.base;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.myapplication.httpunits.RetrofitClient;
import com.example.myapplication.httpunits.service.DemoApiService;
import com.example.myapplication.utils.MaterialDialogUtils;

/**
 * Sets the layout in onCreate. Subclasses bind their views after super.onCreate returns, so
 * initView() and then initData() run from onPostCreate, once the subclass's onCreate is done.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected DemoApiService demoApiService;
    private MaterialDialog dialog;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Created for each activity in onCreate, so demoApiService is available to initView,
        // initData and any later request.
        demoApiService = RetrofitClient.getInstance().create(DemoApiService.class);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initView();
        initData();
    }

    public void startActivity(Class<?> clz) {
        startActivity(new Intent(this, clz));
    }

    public void startActivity(Class<?> clz, Bundle bundle) {
        Intent intent = new Intent(this, clz);
        // A null bundle starts the screen without extras instead of failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void startActivityForResult(Class<?> clz, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, clz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void showLoadingDialog(String title) {
        // Dismissing first keeps at most one loading dialog open. The field holds only the newest
        // dialog, so an older one left showing could not be closed later.
        dismissDialog();
        dialog = MaterialDialogUtils.showIndeterminateProgressDialog(this, title, true).show();
    }

    /**
     * Safe from any thread: Dialog.dismiss posts itself to the dialog's thread.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
