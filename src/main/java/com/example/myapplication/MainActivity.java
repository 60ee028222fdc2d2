/*
 * Runs the rider's main screen, built from server data. It builds the order tabs from the server's
 * category list and fills the side drawer with the rider's name, day count, money and online
 * state. The online switch tells the server the rider's state, then opens or closes the WebSocket.
 * Location fixes are saved in ZgwApplication and sent over the socket as a "ping". An order push
 * plays a sound and opens a dialog, and confirming it calls Riderjie. Each server call runs on the
 * io scheduler and handles its result on the main thread.
 */
package com.example.myapplication;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.myapplication.activity.ArrmentActivity;
import com.example.myapplication.activity.LoginActivity;
import com.example.myapplication.activity.MessageListActivity;
import com.example.myapplication.activity.MyAccountActivity;
import com.example.myapplication.activity.OrderStatisticsActivity;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.CateListBean;
import com.example.myapplication.bean.ConfimOrderBean;
import com.example.myapplication.bean.SendSocketBean;
import com.example.myapplication.dialog.IsGoDaohangDialog;
import com.example.myapplication.dialog.OnClickBasicInterface;
import com.example.myapplication.dialog.ShopNoticyDialog;
import com.example.myapplication.dialog.SreviceDialog;
import com.example.myapplication.fragment.CompleteFragment;
import com.example.myapplication.fragment.DeliveredFragment;
import com.example.myapplication.fragment.PickUpFragment;
import com.example.myapplication.httpunits.service.VersionBean;
import com.example.myapplication.utils.CosServiceFactory;
import com.example.myapplication.utils.CustomDialog.ActionSheetDialog;
import com.example.myapplication.utils.IReceiveMessage;
import com.example.myapplication.utils.MobilePhoneDeviceInfo;
import com.example.myapplication.utils.ScreenInfoUtils;
import com.example.myapplication.utils.SharedPreferencesUtils;
import com.example.myapplication.utils.ToastUtils;
import com.example.myapplication.utils.WebSocketManager;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.suke.widget.SwitchButton;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import listener.OnInitUiListener;
import listener.UpdateDownloadListener;

import model.UiConfig;
import model.UpdateConfig;

import okhttp3.WebSocket;

import pub.devrel.easypermissions.EasyPermissions;

import update.UpdateAppUtils;

/**
 * The activity is the listener for Tencent location updates and the EasyPermissions callback
 * target, so the location manager and the permission request both report back to this instance.
 */
public class MainActivity extends BaseActivity implements TencentLocationListener, EasyPermissions.PermissionCallbacks {
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    public String cover;
    /**
     * Holds the delivering-orders page. It is set only when getCateList finds a category with key
     * "5", so it stays null until then, and onLocationChanged checks for null before using it.
     */
    public DeliveredFragment deliveredFragment;
    /**
     * Stays null until getcosinfo gets a successful response. It is then built through
     * CosServiceFactory, and transferManager is built on top of it right after.
     */
    public CosXmlService cosXmlService;
    public TransferManager transferManager;
    String[] title = new String[]{"拍照", "从相册选择"};
    @BindView(R.id.icon_mine)
    ImageView iconMine;
    @BindView(R.id.text_name)
    TextView textName;
    @BindView(R.id.view_1)
    View view1;
    @BindView(R.id.view_2)
    View view2;
    @BindView(R.id.sb_read_fire)
    SwitchButton sbReadFire;
    @BindView(R.id.tv_dan)
    TextView tv_dan;
    @BindView(R.id.tv_money)
    TextView tv_money;
    @BindView(R.id.my_account)
    LinearLayout myAccount;
    @BindView(R.id.order_statistics)
    LinearLayout orderStatistics;
    @BindView(R.id.re_servicr)
    RelativeLayout reServicr;
    @BindView(R.id.rl_noticy)
    RelativeLayout rlNoticy;
    @BindView(R.id.rl_tool)
    RelativeLayout rlTool;
    @BindView(R.id.main_left_drawer_layout)
    LinearLayout mainLeftDrawerLayout;
    @BindView(R.id.main_drawer_layout)
    DrawerLayout mainDrawerLayout;
    RelativeLayout rlClassifyManger;
    /**
     * Holds the most recent order dialog, so showorderDialog can dismiss it before a new push
     * replaces it.
     */
    public Dialog dialog;


    /**
     * EasyPermissions.hasPermissions returns true only when both the coarse and the fine location
     * permission are granted.
     */
    private final String[] mNeededPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    /**
     * Both location fields are set in initView, and onPermissionsGranted uses the same request
     * again when permission arrives later.
     */
    public TencentLocationManager mLocationManager;
    public TencentLocationRequest request;

    /**
     * Makes the window full screen with dark status bar icons, prepares the location request,
     * starts location updates or asks for permission, and then sends three independent server
     * requests.
     */
    @Override
    protected void initView() {
        ScreenInfoUtils.getStatusBarHeight(MainActivity.this);
        ScreenInfoUtils.fullScreen(this);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        //定位
        mLocationManager = TencentLocationManager.getInstance(ZgwApplication.getContext());
        request = TencentLocationRequest.create();
        //创建 TencentLocationRequest 对象，设置定位周期、定位模式等参数
        //设置定位周期（位置监听器回调周期）为5s
        request.setInterval(5000);
        //设置定位level
        request.setRequestLevel(3);
        //打开GPS开关，提高定位精度
        request.setAllowGPS(true);
        // With permission already granted, updates start at once. Otherwise request code 1 is
        // used, and updates only start when onPermissionsGranted runs.
        if (EasyPermissions.hasPermissions(MainActivity.this, mNeededPermissions)) {
            mLocationManager.requestLocationUpdates(request, MainActivity.this);
        } else {
            EasyPermissions.requestPermissions(
                    this, "需要获取您的使用权限", 1, mNeededPermissions);
        }
        // The version check, the voice-cue list and getUpHide have no order between them. Each one
        // handles its own response when it arrives.
        getVersionBean();
        getAllVoice();
        getUpHide();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    /**
     * Loads the tabs and the storage settings, and marks the rider online at start. Only a
     * successful SetLineStatus(1) opens the socket, and the drawer data is then fetched.
     */
    @Override
    protected void initData() {
        getCateList();
        getcosinfo();
        SetLineStatus(1);
        // Each toggle sends the new state to the server: checked sends 1 (online), unchecked sends
        // 0. The socket is only opened or closed after the server says yes.
        sbReadFire.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SetLineStatus(1);
                } else {
                    SetLineStatus(0);
                }

            }
        });
        getUserinfo();
    }

    /**
     * Shows the update prompt only when the server's versionCode text differs from the local
     * version name, in either direction. For example, "1.2.0" against "1.2.0" shows nothing, while
     * "1.2.1" against "1.2.0" shows the prompt.
     */
    public void initUpdate(VersionBean.AndroisBean androis) {
        if (!androis.versionCode.equals("" + MobilePhoneDeviceInfo.getVersionName(this))) {
            UpdateConfig updateConfig = new UpdateConfig();
            updateConfig.setCheckWifi(true);
            updateConfig.setNeedCheckMd5(true);
            updateConfig.setNotifyImgRes(R.drawable.logo);
            // updateType 1 makes the update forced. The same value hides the cancel button in
            // onInitUpdateUi.
            updateConfig.setForce(androis.updateType == 1);

            UiConfig uiConfig = new UiConfig();
            // A custom UI type is used so the library inflates view_update_dialog_custom, which is
            // where btn_update_cancel is looked up.
            uiConfig.setUiType("CUSTOM");
            uiConfig.setCustomLayoutId(R.layout.view_update_dialog_custom);
            UpdateAppUtils.getInstance()
                    .apkUrl(androis.downloadUrl)
                    .updateTitle(androis.versionName)
                    .updateContent(androis.versionInfo)
                    .uiConfig(uiConfig)
                    .updateConfig(updateConfig)
                    .setOnInitUiListener(new OnInitUiListener() {
                        @Override
                        public void onInitUpdateUi(View view, UpdateConfig updateConfig, UiConfig uiConfig) {
                            // cancelButton is kept in a field so onStart can hide the cancel button
                            // once a download begins. This depends on onInitUpdateUi having run
                            // first.
                            cancelButton = view.findViewById(R.id.btn_update_cancel);
                            if (androis.updateType == 1)
                                cancelButton.setVisibility(View.GONE);
                        }
                    })
                    .setUpdateDownloadListener(new UpdateDownloadListener() {
                        @Override
                        public void onStart() {
                            cancelButton.setVisibility(View.GONE);
                        }

                        @Override
                        public void onDownload(int progress) {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }
                    })
                    .update();

        }


    }


    public WebSocket webSocket;

    /**
     * Registers callbacks on the WebSocketManager singleton. It is only called after the server
     * accepts SetLineStatus(1). Connect failure and close are only logged and do not reconnect.
     */
    private void initWeb() {
        WebSocketManager.getInstance().init(new IReceiveMessage() {
            @Override
            public void onConnectSuccess() {
            }

            @Override
            public void onConnectFailed() {
                Log.d("=====", "onConnectFailed：状态");
            }

            @Override
            public void onClose() {
                Log.d("=====", "onClose：状态");
            }


            @Override
            public void onMessage(String text) {
                // Everything below runs on the UI thread, because it shows toasts and dialogs,
                // starts activities and creates a Handler, which needs the main looper.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("onMessage", text);
                        ConfimOrderBean confimOrderBean = new Gson().fromJson(text, ConfimOrderBean.class);
                        // Code 401 closes and releases the socket, clears the token and opens
                        // login with CLEAR_TASK and NEW_TASK, so no old screen is left behind.
                        // Code 410 only closes the socket. Both return before the message body is
                        // read.
                        if (confimOrderBean.code == 401) {
                            WebSocketManager.getInstance().close();
                            WebSocketManager.getInstance().release();
                            ToastUtils.showToastError("登陆失效，请重新登录");
                            SharedPreferencesUtils.getInstance().saveData("access_token", "");
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            return;
                        } else if (confimOrderBean.code == 410) {
                            WebSocketManager.getInstance().close();
                            return;
                        }
                        // Only pushes of this type start the alert sound and the accept dialog.
                        // Any other message with a normal code is parsed and then ignored.
                        if (confimOrderBean.data.data.type.equals("rider_push_order_to_rider_msg")) {
                            try {
                                // The field is replaced on each push. A new push starts another
                                // player, and the earlier one keeps running until its own cycle
                                // count is reached.
                                mediaPlayer = new MediaPlayer();
                                mediaPlayer.setDataSource(confimOrderBean.data.data.path);
                                // prepareAsync returns at once. Playback starts in the onPrepared
                                // listener set below, and that listener is in place before the
                                // async prepare can finish on this looper.
                                mediaPlayer.prepareAsync();
                                int cycle_count = confimOrderBean.data.data.cycle_count;
                                // A one-element array lets the anonymous listener change the
                                // counter. It starts at 1 because the first play counts. With
                                // cycle_count 3: the first finish starts play two (counter 2), the
                                // second finish starts play three (counter 3), and the third
                                // finish sees 3 and releases, so the sound plays 3 times.
                                int[] plays = new int[]{1};
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // Each repeat waits 500 ms after the previous play ends,
                                        // and only restarts if the player is not already playing.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!mp.isPlaying()) {
                                                    Log.d("============走了即便", plays[0] + "");
                                                    // The counter is compared with cycle_count only for
                                                    // equality, so playback ends exactly when the
                                                    // counter reaches that value, and the player is
                                                    // then released.
                                                    if (plays[0] != cycle_count) {
                                                        mp.start();
                                                        plays[0]++;
                                                    } else {
                                                        mp.release();
                                                    }
                                                }
                                            }
                                        }, 500);
                                    }
                                });
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // The accept dialog is shown even when setting the data source threw,
                            // so the rider can still accept without the sound.
                            showorderDialog(String.valueOf(confimOrderBean.data.data.order_id));
                        }
                    }
                });

            }
        });
    }

    public MediaPlayer mediaPlayer;

    /**
     * Dismisses any earlier order dialog and shows a new one for this order id. Its confirm action
     * sends the accept request with the same id through Riderjie.
     */
    private void showorderDialog(String orderid) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = ShopNoticyDialog.createDialog(this, new OnClickBasicInterface() {

            @Override
            public void OnClickConfirm(final String input) {
                Riderjie(orderid);
            }
        });
    }

    /**
     * Inflates a tab view whose count badge is hidden when num is 0.
     */
    @NonNull  // 生成TabLayout标签的自定义视图
    public View createTabView(String text, int num) {
        // The view is inflated with no parent. TabLayout attaches it when it becomes the tab's
        // custom view.
        View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.tab_main, null);
        TextView textView = view.findViewById(R.id.text);
        TextView text_num = view.findViewById(R.id.text_num);
        textView.setText(text);
        text_num.setText(num + "");
        if (num == 0) {
            text_num.setVisibility(View.GONE);
        }
        return view;

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


    }

    /**
     * Toggles the left drawer. Opening it first asks for fresh user info, so the count, money and
     * online switch show current server values.
     */
    public void openLeftLayout() {
        if (mainDrawerLayout.isDrawerOpen(mainLeftDrawerLayout)) {
            mainDrawerLayout.closeDrawer(mainLeftDrawerLayout);
        } else {
            getUserinfo();
            mainDrawerLayout.openDrawer(mainLeftDrawerLayout);

        }
    }

    @OnClick(R.id.icon_mine)
    public void onClick() {
        openLeftLayout();
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onStatusUpdate(String s, int i, String s1) {

    }

    /**
     * Saves the storage settings in ZgwApplication.cssinfoBean, then builds the COS service and a
     * TransferManager with default TransferConfig. A failure response only shows a toast, and an
     * error is only logged, so both fields keep their old value.
     */
    public void getcosinfo() {
        demoApiService.getcosinfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        ZgwApplication.cssinfoBean = response.getResult();
                        cosXmlService = CosServiceFactory.getCosXmlService(this, true);
                        TransferConfig config = new TransferConfig.Builder().build();
                        transferManager = new TransferManager(cosXmlService, config);
                        //初始化 TransferManager
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, e -> {
                    Log.i("wtf", e.toString());
                });
    }

    /**
     * Opens the account or statistics screen, or loads the service info and shows it in a dialog.
     */
    @OnClick({R.id.my_account, R.id.order_statistics, R.id.re_servicr, R.id.rl_tool})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_account:
                startActivity(MyAccountActivity.class);
                break;
            case R.id.order_statistics:
                startActivity(OrderStatisticsActivity.class);
                break;
            case R.id.re_servicr:
                getService();
                break;
        }
    }


    /**
     * Builds one page for each category whose key is "4", "5" or "6", in the order the server
     * sends them. Any other key adds no page and no tab.
     */
    public void getCateList() {
        demoApiService.getCateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {

                        List<Fragment> mFragments = new ArrayList<>();
                        List<String> titles = new ArrayList<>();
                        for (int i = 0; i < response.getResult().size(); i++) {
                            CateListBean result = response.getResult().get(i);
                            if (result.key.equals("4") ) {
                                mFragments.add(PickUpFragment.newInstance("", ""));//待提取
                            }
                            else if (result.key.equals("5")) {
                                deliveredFragment = DeliveredFragment.newInstance("", "");
                                mFragments.add(deliveredFragment);//配送中
                            }
                            else if (result.key.equals("6")) {
                                mFragments.add(CompleteFragment.newInstance("", ""));//完成
                            }
                            // A title is added only in a step that added a page, so the two lists
                            // stay the same length. For keys ["1","4","5"], key "1" leaves both
                            // lists at 0, "4" makes them 1 and 1, and "5" makes them 2 and 2.
                            if (mFragments.size() > titles.size()) titles.add(result.value);
                        }
                        // The adapter returns fragments from the list built just above. A new
                        // adapter replaces the old one each time getCateList succeeds.
                        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {


                            @Override
                            public Fragment getItem(int position) {
                                return mFragments.get(position);
                            }

                            @Override
                            public int getCount() {
                                return mFragments.size();
                            }
                        });

                        // setupWithViewPager makes one tab for each page, so getTabAt(i) exists
                        // for every index in titles. Each tab then gets a custom view with the
                        // label and a hidden badge, since the count is 0.
                        tabLayout.setupWithViewPager(viewPager);//将ViewPager和TabLayout关联起来
                        // Tab labels are those of the categories that built a page above, so they
                        // line up with the pages.
                        for (int i = 0; i < titles.size(); i++) {
                            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
                            tabAt.setCustomView(createTabView(titles.get(i), 0));
                        }


                        // ViewPager treats any limit below 1 as its default of 1, so neighbouring
                        // pages are still kept alive.
                        viewPager.setOffscreenPageLimit(0);
                        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                            }
                        });

                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, e -> {
                    Log.i("wtf", e.toString());
                });

    }


    /**
     * Called by the location manager about every 5 s. It saves city, longitude and latitude as
     * shared statics, sends them as a "ping" over the socket, and asks the delivering page to work
     * out its distances again.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int i, String s) {
        ZgwApplication.mCityName = tencentLocation.getCity();
        ZgwApplication.mLongitude = tencentLocation.getLongitude();
        ZgwApplication.mLatitude = tencentLocation.getLatitude();
        // The argument order is latitude, then longitude, each as a decimal string.
        SendSocketBean ping = new SendSocketBean(String.valueOf(ZgwApplication.mLatitude), String.valueOf(ZgwApplication.mLongitude), "ping");
        // The send result is not checked. When the socket is closed, such as while offline, the
        // ping is simply lost.
        sendMessage(new Gson().toJson(ping));
        if (deliveredFragment != null) {
            deliveredFragment.getDistance();
        }
    }


    /**
     * Returns whatever WebSocketManager reports for the send. This class passes the message on
     * unchanged.
     */
    public boolean sendMessage(String message) {
        return WebSocketManager.getInstance().sendMessage(message);
    }

    /**
     * Starts the same location request that initView would have started if permission had already
     * been granted.
     */
    @Override
    public void onPermissionsGranted(int i, @NonNull List<String> list) {
        mLocationManager.requestLocationUpdates(request, this);
    }

    /**
     * Only a toast is shown. Location updates never start, so ZgwApplication keeps whatever
     * coordinates it had.
     */
    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {

        ToastUtils.showToastCorrect("您拒绝了权限");
    }


    /**
     * Sends the online state as the "type" field: 1 means online and 0 means offline. Only a
     * successful response opens the socket for 1, or closes and releases it for 0.
     */
    public void SetLineStatus(int type) {


        HashMap<String, String> objectMap = new HashMap<>();
        objectMap.put("type", String.valueOf(type));
        demoApiService.SetLineStatus(objectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        if (type == 1) {
                            initWeb();

                        } else {
                            WebSocketManager.getInstance().close();
                            WebSocketManager.getInstance().release();

                        }
                    } else {
                        // Any failure response here is treated as a lost login: the token is
                        // cleared and the task restarts at the login screen. A network error is
                        // only logged.
                        SharedPreferencesUtils.getInstance().saveData("access_token", "");
                        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, e -> {
                    Log.i("wtf", e.toString());
                });
    }

    /**
     * Accepts the order, sending its id with the last latitude and longitude saved by
     * onLocationChanged. If no fix has come yet, the values sent are whatever ZgwApplication
     * holds.
     */
    public void Riderjie(String orderid) {

        HashMap<String, String> objectMap = new HashMap<>();
        objectMap.put("id", orderid);
        objectMap.put("rider_jie_lat", String.valueOf(ZgwApplication.mLatitude));
        objectMap.put("rider_jie_lng", String.valueOf(ZgwApplication.mLongitude));
        demoApiService.Riderjie(objectMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        // After an accept, the pick-up page is shown and its list is reloaded. The
                        // "received" sound plays only if getAllVoice has cached one, and then the
                        // shop address is fetched for navigation.
                        FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) viewPager.getAdapter();
                        for (int i = 0; i < pages.getCount(); i++) {
                            if (pages.getItem(i) instanceof PickUpFragment) {
                                viewPager.setCurrentItem(i);
                                ((PickUpFragment) pages.getItem(i)).getOrderList();
                            }
                        }
                        if (ZgwApplication.rider_received != null) {
                            try {
                                MediaPlayer player = new MediaPlayer();
                                player.setDataSource(ZgwApplication.rider_received.path);
                                player.prepareAsync();
                                int cycle_count = ZgwApplication.rider_received.cycle_count;
                                // The counter works as in the push handler. The accepted-order
                                // sound plays cycle_count times, 500 ms apart, and then the player
                                // is released.
                                int[] plays = new int[]{1};
                                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (!player.isPlaying()) {
                                                    Log.d("============走了即便", plays[0] + "");
                                                    if (plays[0] != cycle_count) {
                                                        player.start();
                                                        plays[0]++;
                                                    } else {
                                                        player.release();
                                                    }
                                                }
                                            }
                                        }, 500);
                                    }
                                });
                                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mp.start();
                                    }
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // The shop address is requested whether or not the sound could be set up,
                        // and a successful result opens the navigation dialog.
                        getShopAddress();
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, e -> {
                    Log.i("wtf", e.toString());
                });
    }

    /**
     * Fills the drawer with the day's order count, money and name, and sets the online switch from
     * in_line == 1. A failure response and a network error both clear the token and restart at the
     * login screen.
     */
    public void getUserinfo() {
        demoApiService.getUserinfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        tv_dan.setText(response.getResult().day_order_num);
                        tv_money.setText(response.getResult().money);
                        textName.setText(response.getResult().name);
                        sbReadFire.setChecked(response.getResult().in_line == 1);

                    } else {
                        ToastUtils.showToastError(response.getMessage());
                        SharedPreferencesUtils.getInstance().saveData( "access_token","");
                        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                }, e -> {
                    SharedPreferencesUtils.getInstance().saveData( "access_token","");
                    startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                    Log.i("wtf", e.toString());
                });
    }

    /**
     * A successful response opens the navigation dialog with the address. Failures only show a
     * toast or log.
     */
    public void getShopAddress() {
        demoApiService.getShopAddress()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        IsGoDaohangDialog.createDialog(this, response.getResult());
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, e -> {
                    Log.i("wtf", e.toString());
                });
    }

    /**
     * Result code 200 goes to the fragment at index 0, and code 300 to the one at index 1 of the
     * fragment manager's list. Each is passed on only if that entry has the expected type.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 200) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments.get(0) instanceof PickUpFragment) {
                ((PickUpFragment) fragments.get(0)).onActivityResult(requestCode, resultCode, data);
            }
        } else if (requestCode == 300) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments.get(1) instanceof DeliveredFragment) {
                ((DeliveredFragment) fragments.get(1)).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Loads the service info and shows it in a dialog. Errors are shown as a toast or logged.
     */
    public void getService() {
        demoApiService.getService()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        SreviceDialog.createDialog(this, response.getResult());
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, e -> {
                    Log.i("wtf", e.toString());
                });
    }

    public ActionSheetDialog aSdialog;

    /**
     * Logs out: it closes and releases the socket, clears the saved token, opens login and
     * finishes this screen.
     */
    @OnClick({R.id.login_out})
    public void onClicklogin_out() {
        WebSocketManager.getInstance().close();
        WebSocketManager.getInstance().release();
        SharedPreferencesUtils.getInstance().saveData("access_token", "");
        startActivity(LoginActivity.class);
        finish();
    }

    /**
     * Selects page index 1, whatever page the category order placed there.
     */
    public void setItem() {
        viewPager.setCurrentItem(1);
    }

    @OnClick(R.id.rl_user_)
    public void onClicklogin_rl_user_() {
        getAgreement("reg_xie_yi");
    }

    @OnClick(R.id.rl_user_yinsi)
    public void onClicklogin_rl_user_yinsi() {
        getAgreement("y_s_xie_yi");
    }

    /**
     * The key decides the title shown by ArrmentActivity. A key other than the two shown does
     * nothing on success.
     */
    public void getAgreement(String key) {
        demoApiService.getAgreement(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        if (key.equals("reg_xie_yi")) {
                            ArrmentActivity.forward(this, "用户协议", response.getResult());
                        } else if (key.equals("y_s_xie_yi")) {
                            ArrmentActivity.forward(this, "隐私协议", response.getResult());
                        }
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, e -> {
                    Log.i("wtf", e.toString());
                });
    }

    /**
     * Runs the same steps as logout: it closes the socket, clears the token, opens login and
     * finishes this screen.
     */
    @OnClick({R.id.login_zhuxiao})
    public void onClicklogin_zhuxiao() {
        WebSocketManager.getInstance().close();
        WebSocketManager.getInstance().release();
        SharedPreferencesUtils.getInstance().saveData("access_token", "");
        startActivity(LoginActivity.class);
        finish();
    }

    @OnClick(R.id.rl_noticy)
    public void rlNoticy() {
        startActivity(MessageListActivity.class);
    }

    public View cancelButton;

    /**
     * Caches the sound cues by type in ZgwApplication statics. Unknown types are skipped. If a
     * type appears more than once, the last one wins. Riderjie plays rider_received only if this
     * has finished first.
     */
    public void getAllVoice() {

        demoApiService.getAllVoice()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        if (response.getResult().size() > 0) {
                            for (int i = 0; i < response.getResult().size(); i++) {
                                if (response.getResult().get(i).type.equals("rider_received_order_to_rider_msg")) {
                                    ZgwApplication.rider_received = response.getResult().get(i);
                                } else if (response.getResult().get(i).type.equals("rider_finish_order_to_rider_msg")) {
                                    ZgwApplication.rider_finish_order = response.getResult().get(i);
                                } else if (response.getResult().get(i).type.equals("rider_breast_the_yarn_order_to_rider_msg")) {
                                    ZgwApplication.rider_breast = response.getResult().get(i);
                                }
                            }

                        }
                    } else {
                        ToastUtils.showToastError(response.getMessage());
                    }
                }, e -> {
                    Log.i("wtf", e.toString());
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The socket and the location updates are stopped whenever this screen is destroyed, so
        // they do not outlive the activity.
        mLocationManager.removeUpdates(this);
        WebSocketManager.getInstance().close();
        WebSocketManager.getInstance().release();

    }

    public AssetFileDescriptor mAssetFileDescriptor;

    /**
     * Asks for the "rider" version info and passes its Android part to initUpdate. A failure
     * response shows a toast, and an error is only logged.
     */
    public void getVersionBean() {
        demoApiService.getVersion("rider")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.isOk()) {
                        initUpdate(response.getResult().getAndroid());
                    } else
                        ToastUtils.showToastError(response.getMessage());

                }, e -> {
                    Log.i("wtf", e.toString());
                });
    }


    /**
     * Requests the setting for "android". A failed request is only logged.
     */
    public void getUpHide() {
      demoApiService.getUpHide("android")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> response.isOk(), e -> {
                    Log.i("wtf", e.toString());
                });
    }
}
