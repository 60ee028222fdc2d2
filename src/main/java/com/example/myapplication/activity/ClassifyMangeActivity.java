/*
 * Lists the shop's goods categories and lets the user pick, edit or delete one. The adapter holds
 * the same list object, so each reload clears and refills that list in place and then notifies the
 * adapter. Picking returns the category's id and name as the activity result and finishes.
 * Deleting calls DeleteCateStore and then reloads. The list is fetched in onResume, so it loads on
 * first show and again whenever the user comes back from another screen.
 */
package com.example.myapplication.activity;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.myapplication.R;
import com.example.myapplication.adapter.ClassifyMangerAdapter;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.CateListBean;
import com.example.myapplication.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Goods categories: tapping one returns its "id" and "name" to AddImageActivity (request 400);
 * each row also edits (EditClassifyActivity) or deletes it.
 */
public class ClassifyMangeActivity extends BaseActivity {
    /**
     * Created here and handed to the adapter, which keeps the same reference. Replace its
     * contents, not the field itself, or the adapter goes on showing the old list.
     */
    public ArrayList<CateListBean> list = new ArrayList<>();
    public ClassifyMangerAdapter classifyMangerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classify_mange;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.text_title)).setText("商品分类");
        findViewById(R.id.back).setOnClickListener(v -> finish());
        classifyMangerAdapter = new ClassifyMangerAdapter(list, this);
        classifyMangerAdapter.setOnClickListener(new ClassifyMangerAdapter.OnClickListener() {
            @Override
            public void onClicked(String id) {
                deleteCate(id);
            }

            @Override
            public void onClickedItem(String _id, String name) {
                Intent intent = new Intent();
                intent.putExtra("id", _id);
                intent.putExtra("name", name);
                // The caller reads RESULT_OK with the "id" and "name" extras in onActivityResult.
                // Leaving through the back button finishes without setting a result.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        RecyclerView recyList = findViewById(R.id.recy_list);
        recyList.setLayoutManager(new LinearLayoutManager(this));
        recyList.setAdapter(classifyMangerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also after EditClassifyActivity, so an edited name shows on return.
        getShopCateList();
    }

    public void getShopCateList() {
        demoApiService.getShopCateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        // Clearing before adding replaces the whole list with the server's answer,
                        // so repeated onResume calls do not pile up duplicate rows.
                        list.clear();
                        list.addAll(response.getResult());
                        classifyMangerAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, throwable -> {
                    Log.i("wtf", throwable.toString());
                });
    }

    public void deleteCate(String id) {
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        demoApiService.DeleteCateStore(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        ToastUtils.showToastCorrect(response.getMessage());
                        // A successful delete reloads from the server instead of removing the row
                        // locally, so the list shows what the server now holds.
                        getShopCateList();
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, throwable -> {
                    Log.i("wtf", throwable.toString());
                });
    }
}
