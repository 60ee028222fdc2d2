/*
 * Shows daily and monthly order statistics as two TodayOrderFragment pages under an XTabLayout.
 * initView sets the title and calls initTab. initTab builds a title list and a fragment list in
 * the same order and hands both to TabLayoutAdapter. The tab layout then mirrors the pager. The
 * back button finishes the activity.
 */
package com.example.myapplication.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidkun.xtablayout.XTabLayout;
import com.clent.rider.R;
import com.example.myapplication.ZgwApplication;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.base.adapter.TabLayoutAdapter;
import com.example.myapplication.fragment.TodayOrderFragment;

import java.util.ArrayList;

/**
 * 收支统计
 */
public class OrderStatisticsActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(com.example.myapplication.R.id.text_right)
    TextView textRight;
    @BindView(com.example.myapplication.R.id.xTabLayout)
    XTabLayout xTabLayout;
    @BindView(com.example.myapplication.R.id.view_pager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return com.example.myapplication.R.layout.activity_order_statistics;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        textTitle.setText("收支统计");
        initTab();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    /**
     * The title and fragment lists are parallel by index: entry 0 pairs with the "day" fragment
     * and entry 1 with the "month" fragment. Adding to one list without the other breaks the
     * pairing.
     */
    private void initTab() {
        ArrayList<String> tab = new ArrayList<>();
        tab.add("今日订单");
        tab.add("月订单");
        ArrayList<Fragment> fragments = new ArrayList<>();
        // The second argument is the four-letter string "null", not a null reference.
        fragments.add(TodayOrderFragment.newInstance("day", "null"));
        fragments.add(TodayOrderFragment.newInstance("month", "null"));
        // The application context is passed to the adapter, not this activity.
        TabLayoutAdapter viewPagerAdapter = new TabLayoutAdapter(ZgwApplication.getContext(), getSupportFragmentManager(), fragments,
                tab);
        // With two pages and a limit of 2, both fragments are kept alive when the user switches
        // tabs, so neither page is rebuilt.
        viewPager.setOffscreenPageLimit(tab.size());
        viewPager.setAdapter(viewPagerAdapter);
        // Called after setAdapter, so the tab layout has the adapter's pages to mirror.
        xTabLayout.setupWithViewPager(viewPager);
        // Each callback is empty; tab switching is left entirely to the tab layout link.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {



            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

}
