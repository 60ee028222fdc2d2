/*
 * Shows the rider's consent dialog for the usage agreement and the privacy policy. Tapping either
 * title in the text fetches that agreement through getAgreement and opens it in ArrmentActivity.
 * The button labels double as the dialog's state: a first refusal swaps in a warning, and only a
 * final choice closes the dialog and reports to OnAgreeListener.
 */
package com.example.myapplication.utils;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.myapplication.R;
import com.example.myapplication.activity.ArrmentActivity;
import com.example.myapplication.httpunits.RetrofitClient;
import com.example.myapplication.httpunits.service.DemoApiService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;

public class UserPolicyAndPrivacyDialog extends BaseDialogFragment {


    @BindView(R.id.user_read)
    TextView userRead;
    @BindView(R.id.user_disagree)
    TextView userDisagree;
    @BindView(R.id.user_agree)
    TextView userAgree;
    @BindView(R.id.user_policy_info)
    TextView userPolicyInfo;


    /**
     * If this stays null, the final choices do nothing and the dialog stays open, because both
     * cancel() and the callback sit inside the null check.
     */
    private OnAgreeListener onAgreeListener;

    @Override
    protected boolean onKeyBack() {
        return false;
    }

    @Override
    protected int setContentView() {
        return R.layout.dialog_user_policy_and_privacy_layout;
    }

    @Override
    protected boolean setCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void initComponent(View rootView, Bundle savedInstanceState) {

        SpannableString protocolString = new SpannableString("《骑手使用协议》");
        SpannableString privacyPolicyString = new SpannableString("《隐私政策》");

        // The whole bracketed title is one link. Its type key must match the strings openAgreement
        // compares against, or a successful reply opens nothing.
        ClickableSpan protocolClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                openAgreement("rider_enter_xie_yi");
            }

            /**
             * 设置高亮显示时的字体颜色
             */
            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Overriding without calling super drops ClickableSpan's default underline, so
                // only the colour is applied.
                textPaint.setColor(getActivity().getResources().getColor(R.color.main_color));

            }
        };

        ClickableSpan privacyPolicyStringClick = new ClickableSpan() {

            @Override
            public void onClick(View widget) {

                openAgreement("y_s_xie_yi");

            }

            /**
             * 设置高亮显示时的字体颜色
             */
            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setColor(getActivity().getResources().getColor(R.color.main_color));

            }

        };

        // Spans set on each title are carried over by SpannableStringBuilder.append, so each link
        // covers exactly its title inside the sentence.
        protocolString.setSpan(protocolClick, 0, protocolString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicyString.setSpan(privacyPolicyStringClick, 0, privacyPolicyString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("您可以通过阅读完整的").append(protocolString).append("和").append(privacyPolicyString).append("来了解详细信息。");
        // Without LinkMovementMethod, the TextView would not pass taps to the ClickableSpans.
        userRead.setMovementMethod(LinkMovementMethod.getInstance());
        userRead.setText(ssb);


    }

    private void openAgreement(String type) {
        // Each tap starts a new request on the io scheduler and handles the reply on the main
        // thread.
        RetrofitClient.getInstance().create(DemoApiService.class)
                .getAgreement(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The dialog may have been closed while the request ran; nothing is opened then.
                    if (getActivity() == null) return;

                    // On success, the result is the agreement body, which is opened under a fixed
                    // title. Any other type key matches neither branch and opens nothing.
                    if (response.isOk()) {
                        if (type.equals("y_s_xie_yi")){
                            ArrmentActivity.forward(getActivity(),"隐私协议", response.getResult());
                        }else  if (type.equals("rider_enter_xie_yi")){
                            ArrmentActivity.forward(getActivity(), "骑手协议",response.getResult());
                        }

                    } else {
                        ToastUtils.showToastError(response.getMessage());

                    }


                }, throwable -> {
                    Log.i("wtf", throwable.toString());
                    ToastUtils.showToastError("网络异常，请稍后重试");
                });
    }


    @OnClick({R.id.user_agree, R.id.user_disagree})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_disagree:

                // For example, a tap while this button reads 不同意 relabels it 不同意并退出 and relabels
                // agree 我在想想. It also hides the link line and shows the warning. A second tap
                // lands in the else branch and reports false.
                if (userDisagree.getText().equals("不同意")) {
                    userDisagree.setText("不同意并退出");
                    userAgree.setText("我在想想");
                    userRead.setVisibility(View.GONE);
                    userPolicyInfo.setText("您需要同意用户协议与隐私政策后才能使用。如您不同意，很遗憾我们无法为您提供服务。");
                } else {
                    if (onAgreeListener != null) {
                        // cancel() runs before the callback fires.
                        cancel();
                        onAgreeListener.onAgree(false);
                    }
                }

                break;
            case R.id.user_agree:
                // While the warning is showing, this button reads 我在想想, so the else branch
                // restores the first labels, the link line and the permission text instead of
                // agreeing.
                if (userAgree.getText().equals("同意")) {
                    if (onAgreeListener != null) {
                        cancel();
                        onAgreeListener.onAgree(true);
                    }

                } else {
                    userDisagree.setText("不同意");
                    userAgree.setText("同意");
                    userRead.setVisibility(View.VISIBLE);
                    userPolicyInfo.setText("在您使用过程中，我们可能会获取您设备相机权限、相册权限、位置权限、存储权限等信息。您可以在相关页面访问、修改、删除您的个人信息或管理您的授权。");

                }

                break;
        }
    }

    public interface OnAgreeListener {
        void onAgree(boolean isAgree);

        void goActivity();
    }

    public void setOnAgreeListener(OnAgreeListener onAgreeListener) {
        this.onAgreeListener = onAgreeListener;
    }


    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        try {
            // getDeclaredField looks only at fields declared on the immediate superclass. If they
            // are missing, the exception is logged and the fragment is still added.
            Class superClazz = this.getClass().getSuperclass();
            if (superClazz == null) {
                return;
            }
            Field dismissField = superClazz.getDeclaredField("mDismissed");
            Field shownField = superClazz.getDeclaredField("mShownByMe");
            dismissField.setAccessible(true);
            shownField.setAccessible(true);
            // Sets the two flags that DialogFragment.show sets before its own commit.
            dismissField.setBoolean(this, false);
            shownField.setBoolean(this, true);
        } catch (Exception e) {
            Log.e("DialogFragment", "show", e.fillInStackTrace());
        }

        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.add(this, tag);
        // commitAllowingStateLoss lets the add go through after the host has saved its state,
        // where commit would throw IllegalStateException.
        ft.commitAllowingStateLoss();
    }
}
