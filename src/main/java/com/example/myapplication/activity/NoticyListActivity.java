/*
 * Shows notice types as tabs over a ViewPager and lets the user mark the current type as read.
 * initView requests the type list. A successful, non-empty result is stored in result, and its
 * first id becomes id. tab() then builds one NoticyListFragment and one custom badge tab per type.
 * After that, page selection keeps id in step with the visible type, and tab selection moves
 * selectedBadge. Clicking text_right calls NoticyAllRead, which posts id and hides selectedBadge
 * on success.
 */
package com.example.myapplication.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clent.rider.R;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.NotifyTypeBean;
import com.example.myapplication.fragment.NoticyListFragment;
import com.example.myapplication.utils.ToastUtils;
import com.google.android.material.tabs.TabLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticyListActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(com.example.myapplication.R.id.text_right)
    TextView textRight;
    @BindView(com.example.myapplication.R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(com.example.myapplication.R.id.view_pager)
    ViewPager viewPager;

    ArrayList<String>tabTiltles=new ArrayList<>();

    /**
     * Notice types from the last successful non-empty response; index i is page i and tab i.
     */
    public List<NotifyTypeBean>result;
    /**
     * Badge that NoticyAllRead hides; first the first tab's badge, then the badge of each newly
     * selected tab.
     */
    public TextView selectedBadge;
    /**
     * Type id sent as notice_id; stays 0 until the type list arrives, then follows the selected
     * page.
     */
    public int id ;
    @Override
    protected int getLayoutId() {
        return com.example.myapplication.R.layout.activity_noticy_list;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        textTitle.setText("通知");
        getNoticeTypeList();
        textRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    public void getNoticeTypeList() {
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the callbacks can touch views.
        demoApiService.getNoticeTypeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        // An empty successful list builds no tabs and shows no message.
                        if (response.getResult().size() > 0) {
                            result = response.getResult();
                            // The pager opens at position 0, so preselecting the first type keeps
                            // id matched to the page shown before any swipe.
                            id=result.get(0).getId();
                            tab();
                        }
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, throwable -> {
                    // A thrown error is logged and shown as a generic network toast, while a
                    // failed response shows the server's own message.
                    Log.i("wtf", throwable.toString());
                    ToastUtils.showToastError("网络异常，请稍后重试");
                });
    }

    @OnClick(com.example.myapplication.R.id.text_right)
    public void onClick() {
        NoticyAllRead();
    }
    @OnClick(R.id.back)
    public void onClickfinish(){
        finish();
    }
   private void tab() {

        // Fragments are created in result order, each getting its type id as a string plus its
        // title, so a pager position is also a result index.
        List<Fragment> fragments=new ArrayList<>();
        for (int i=0;i<result.size();i++){
            fragments.add(NoticyListFragment.newInstance(String.valueOf(result.get(i).getId()),result.get(i).getTitle()));
        }
        // The adapter hands back the prebuilt instances rather than creating new ones per call.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()){

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Tabs are created from the adapter's pages, so this must follow setAdapter; custom views
        // can then be attached to getTabAt(i) for each of the result.size() tabs.
        tabLayout.setupWithViewPager(viewPager);
        for (int i=0;i<result.size();i++){
            tabLayout.getTabAt(i).setCustomView(createTabView(result.get(i),i));

        }
        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Finds the text_num badge inside the selected tab's custom view, so the read
                // action targets that tab.
                selectedBadge= tab.getCustomView().findViewById(com.example.myapplication.R.id.text_num);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Valid because fragments were built in result order; swiping to page 2 sets id to
                // result.get(2).getId().
                id=result.get(position).getId();
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Inflates the custom view for one tab.
     */
    public View createTabView(NotifyTypeBean item, int position) {
        // Inflated without a parent; the tab attaches it later through setCustomView.
        View tabItem = LayoutInflater.from(this).inflate(com.example.myapplication.R.layout.tab_noticy, null);
        TextView tv_tab_title = tabItem.findViewById(com.example.myapplication.R.id.text);
        TextView textNum = tabItem.findViewById(com.example.myapplication.R.id.text_num);
        // Tab 0 starts selected and the selection listener is added only after the tabs are built,
        // so the first badge is picked here.
        if (position==0)selectedBadge=textNum;
        textNum.setBackgroundResource(com.example.myapplication.R.drawable.num_bg);
        tv_tab_title.setText(item.getTitle());
        // A mark value of 1 shows the badge; any other value removes it from layout.
        if (item.getIs_mark()==1)textNum.setVisibility(View.VISIBLE);
        else textNum.setVisibility(View.GONE);

        return tabItem;
    }

    /**
     * Sends the current id as notice_id; before the type list loads that is 0. A thrown error is
     * only logged, with no toast.
     */
    public void NoticyAllRead(){
        Map<String, String> params = new HashMap<>();
        params.put("notice_id",String.valueOf(id));
        demoApiService.NoticyAllRead(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                       // No badge is targeted before the type list has built the tabs.
                       if (selectedBadge != null) selectedBadge.setVisibility(View.GONE);
                       ToastUtils.showToastCorrect(response.getMessage());
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, throwable -> {
                    Log.i("wtf", throwable.toString());
                });
    }
}
