/*
 * Opens a screen that shows a title and an HTML body passed in as intent extras. forward is the
 * way in, and initView reads the same two extras back.
 */
package com.example.myapplication.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.example.myapplication.R;
import com.example.myapplication.base.BaseActivity;

/**
 * Shows an agreement or description text (HTML as the server sends it) under the given title.
 */
public class ArrmentActivity extends BaseActivity {

    /**
     * Builds the intent with the "title" and "text" extras that initView reads, then starts it
     * from the given context.
     */
    public static void forward(Context context, String title, String text) {
        Intent intent = new Intent(context, ArrmentActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_arrment;
    }

    @Override
    protected void initData() {

    }

    /**
     * Html.fromHtml turns the server's markup into styled text, so tags in "text" show as
     * formatting rather than as raw characters.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.text_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_content)).setText(Html.fromHtml(getIntent().getStringExtra("text")));
        findViewById(R.id.back).setOnClickListener(v -> finish());
    }
}
