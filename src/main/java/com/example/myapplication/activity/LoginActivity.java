/*
 * Runs the rider's phone-number and verification-code sign-in screen. initView requests a stored
 * server value and a test-server flag. It then either shows a policy dialog on first launch or
 * does SDK setup and, if an access token is saved, opens MainActivity. onClick checks input and
 * calls sendCode, login or getAgreement; each request runs on the io scheduler and handles its
 * answer on the main thread. A successful sendCode starts a countdown thread that shares thread,
 * tag and secondsLeft with onDestroy, which interrupts it. login saves the returned token and
 * restarts the task at MainActivity.
 */
package com.example.myapplication.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.clent.rider.R;
import com.example.myapplication.MainActivity;
import com.example.myapplication.ZgwApplication;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.httpunits.RetrofitClient;
import com.example.myapplication.httpunits.service.DemoApiService;
import com.example.myapplication.utils.SharedPreferencesUtils;
import com.example.myapplication.utils.ToastUtils;
import com.example.myapplication.utils.UserPolicyAndPrivacyDialog;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(com.example.myapplication.R.id.edit_phone)
    EditText editPhone;
    @BindView(com.example.myapplication.R.id.edit_code)
    EditText editCode;
    @BindView(com.example.myapplication.R.id.send_code)
    TextView sendCode;
    @BindView(com.example.myapplication.R.id.tv_login)
    TextView tvLogin;
    /**
     * Copied from editPhone on each send or login click; sendCode and login read this rather than
     * the text field.
     */
    public String telPhone;
    /**
     * Copied from editCode only on the login click, after which login sends it.
     */
    public String code;
    @BindView(com.example.myapplication.R.id.is_agree)
    CheckBox isAgree;
    @BindView(com.example.myapplication.R.id.tv_usermemment)
    TextView tvUsermemment;
    @BindView(com.example.myapplication.R.id.tv_yinsi)
    TextView tvYinsi;
    // 权限
    private final String[] mNeededPermissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    public TencentLocationManager mLocationManager;
    public TencentLocationRequest request;
    /**
     * secondsLeft holds the seconds left in the resend countdown. It is put back to 60 when the
     * countdown thread ends.
     */
    private Thread thread=null;
    /**
     * run counts down only while this is true; it is set false after the loop and back to true in
     * the reset that follows.
     */
    private boolean tag=true;
    private int secondsLeft=60;




    @Override
    protected int getLayoutId() {
        return com.example.myapplication.R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // Both requests start before the first-launch check, so they run on every launch, even
        // before the policy has been agreed to.
        getWeb();
        AppTest();
        // isfirst defaults to 0, so a fresh install sees the dialog; it becomes 1 only when the
        // user agrees.
        Integer data = (Integer) SharedPreferencesUtils.getInstance().getData("isfirst", 0);
        if (data==0) {
            UserPolicyAndPrivacyDialog dialog = new UserPolicyAndPrivacyDialog();
            dialog.show(getSupportFragmentManager(), "UserPolicyAndPrivacyDialog");
            dialog.setOnAgreeListener(new UserPolicyAndPrivacyDialog.OnAgreeListener() {
                @Override
                public void goActivity() {

                }

                @Override
                public void onAgree(boolean isAgree) {
                    // Agreeing records the choice, then does the same SDK setup and token check as
                    // the else branch, so initSdk runs only after agreement.
                    if (isAgree) {
                        SharedPreferencesUtils.getInstance().saveData("isfirst", 1);
                        ZgwApplication.initSdk();
                        String access_token= (String) SharedPreferencesUtils.getInstance().getData("access_token","");
                        // A saved token skips login; this activity is not finished here, so it
                        // stays in the back stack below MainActivity.
                        if (!TextUtils.isEmpty(access_token)){
                            Intent intent=new Intent(LoginActivity.this,MainActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        // Declining kills the whole process, so the app cannot be used without
                        // agreement.
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }
            });
        }else {
            ZgwApplication.initSdk();
            String access_token= (String) SharedPreferencesUtils.getInstance().getData("access_token","");
            if (!TextUtils.isEmpty(access_token)){
                startActivity(new Intent(this,MainActivity.class));
            }
        }
    }


    @Override
    protected void initData( ) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the resend countdown, which would otherwise keep this screen for up to a minute.
        if (thread != null) thread.interrupt();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick handler; the layout from getLayoutId
        // must already be in place.
        ButterKnife.bind(this);

    }

    /**
     * One handler serves five views, chosen by the clicked view's id.
     */
    @OnClick({R.id.back, com.example.myapplication.R.id.send_code, com.example.myapplication.R.id.tv_login,com.example.myapplication.R.id.tv_usermemment,com.example.myapplication.R.id.tv_yinsi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case com.example.myapplication.R.id.send_code:
                telPhone = editPhone.getText().toString();
                // Only emptiness is checked; the number's format is left to the server.
                if (TextUtils.isEmpty(telPhone)) {
                    ToastUtils.showToastError("请输入手机号码");
                    return;
                }
                sendCode();
                break;
            case com.example.myapplication.R.id.tv_login:
                telPhone = editPhone.getText().toString();
                code = editCode.getText().toString();
                if (TextUtils.isEmpty(telPhone)) {
                    ToastUtils.showToastError("请输入手机号码");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.showToastError("请输入验证码");
                    return;
                }
                // The agreement box is checked after both fields, so an empty field is reported
                // first.
                if (!isAgree.isChecked()){
                    ToastUtils.showToastError("请先阅读并同意协议");
                    return;
                }
                login();
                break;
                // Both agreement links call getAgreement with a key, and that key also decides the
                // title shown.
                case com.example.myapplication.R.id.tv_usermemment:
                getAgreement("rider_enter_xie_yi");
                break;
                case com.example.myapplication.R.id.tv_yinsi:
                getAgreement("y_s_xie_yi");
                break;
        }
    }

    /**
     * 发送验证码
     */
    public void sendCode() {
        Map<String, String> map = new HashMap<>();
        // The server takes the phone number under the key username.
        map.put("username", telPhone);
        demoApiService.sendCode(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> {
                    if (baseResponse.isOk()) {
                        ToastUtils.showToastCorrect(baseResponse.getMessage());

                    // The countdown starts only when the server accepts the request, so a rejected
                    // send leaves the view clickable.
                    changeBtnGetCode();

                    }else {
                        ToastUtils.showToastError(baseResponse.getMessage());
                    }
                }, error -> {
                    // Network errors are only logged; the user sees no message and the view stays
                    // clickable.
                    Log.i("wtf", error.toString());
                });

    }
    private void changeBtnGetCode() {
        // One countdown at a time: a second send answered meanwhile does not start another.
        if (thread != null && thread.isAlive()) return;
        // Starting from 60, the loop runs 60 times and shows 59s down to 0s about a second apart.
        // It then resets secondsLeft to 60 and restores the label and clickability.
        thread= new Thread() {

            @Override
            public void run() {
                if (tag){
                    while (secondsLeft > 0) {
                        secondsLeft--;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The runnable reads secondsLeft when it runs on the UI thread, not
                                // when it was posted.
                                sendCode.setText(secondsLeft + "s");
                                // Setting this on every tick keeps the view unclickable for the
                                // whole countdown.
                                sendCode.setClickable(false);
                            }
                        });
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            // An interrupt (the screen is destroyed) ends the thread, so the reset
                            // below does not run.
                            return;
                        }

                    }
                    tag=false;
                }

                // The reset happens on this thread before the label is restored, so secondsLeft is
                // already 60 by the time the view can be clicked again.
                secondsLeft=60;
                tag=true;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        sendCode.setText("获取验证码");
                        sendCode.setClickable(true);
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * 登录
     */
    public void login() {
        Map<String,String> map=new HashMap<>();
        // type is sent as rider; username and code hold the values captured in onClick.
        map.put("type","rider");
        map.put("username",telPhone);
        map.put("code",code);
        // This client hands back the raw body, so the JSON code, message and token are read by
        // hand rather than through a response wrapper.
        RetrofitClient.getInstance().createLogin(DemoApiService.class)
                .Login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {
                    // RxJava passes any exception thrown while reading or parsing here to the
                    // error callback below, which shows the network toast.
                    JSONObject jsonObject = new JSONObject(responseBody.string());
                    // A missing code reads as 0 and so falls into the failure branch.
                    int code_ = jsonObject.optInt("code");
                    String message = jsonObject.optString("message");
                    if (code_==200){
                        ToastUtils.showToastCorrect(message);
                        JSONObject data = jsonObject.optJSONObject("data");
                        String token = data.optString("token");
                        // initView checks this token on later launches to skip the login screen.
                        SharedPreferencesUtils.getInstance().saveData("access_token",token);
                        Intent intent =new Intent(this, MainActivity.class);
                        // NEW_TASK with CLEAR_TASK removes this screen and everything below it, so
                        // back does not return to login.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }else {
                        ToastUtils.showToastError(message);
                    }
                }, error -> {
                    Log.i("wtf", error.toString());
                    ToastUtils.showToastError("网络异常，请稍后重试");
                });
    }



    /**
     * key selects both the agreement requested and the title given to ArrmentActivity; on success,
     * a key other than the two shown opens nothing.
     */
    public void getAgreement(String key){
        demoApiService.getAgreement(key)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse ->{
                    if(baseResponse.isOk()){
                        if(key.equals("y_s_xie_yi")){
                            ArrmentActivity.forward(this,"隐私协议",baseResponse.getResult());

                        }else if(key.equals("rider_enter_xie_yi")){
                            ArrmentActivity.forward(this,"骑手协议",baseResponse.getResult());

                        }

                    }else{
                        ToastUtils.showToastError(baseResponse.getMessage());

                    }

                },error->{
                    // Failures are only logged, so a tap whose request fails shows nothing.
                    Log.i("wtf",error.toString());

                });

    }

    /**
     * Stores the result under WEBSOCKEt for later reads; a failed or not-ok answer leaves any
     * earlier stored value in place.
     */
    public void getWeb(){
        demoApiService.getWeb()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse ->{
                    if(baseResponse.isOk()){
                        Log.d("================",baseResponse.getResult());
                        SharedPreferencesUtils.getInstance().saveData("WEBSOCKEt",baseResponse.getResult());
                    }
                },error->{
                    Log.i("wtf",error.toString());
                });

    }

    /**
     * A result of 1 shows a test-server notice; any other result, a not-ok answer or an error
     * shows the user nothing.
     */
    public void AppTest(){

        demoApiService.AppTest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse ->{
                    if(baseResponse.isOk()){
                        if(baseResponse.getResult()==1){
                            ToastUtils.showToast("当前是测试服");
                        }
                    }

                },error->{
                    Log.i("wtf",error.toString());
                });

    }


}
