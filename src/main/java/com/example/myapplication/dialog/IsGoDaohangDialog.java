package com.example.myapplication.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.example.myapplication.ZgwApplication;
import com.example.myapplication.activity.DrivingRouteActivity;
import com.example.myapplication.bean.ShopinfoBean;
import com.example.myapplication.utils.ToastUtils;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

/**
 * Offers navigation from the rider's last position to the shop of the accepted order.
 */
public class IsGoDaohangDialog {

    public static Dialog createDialog(Activity activity, ShopinfoBean.ShopDTO shop) {
        return ShopNoticyDialog.show(activity, "去取货", shop.name + "\n" + shop.area, "去导航", () -> {
            // As in PickUpFragment: latitude 0.0 means no fix yet.
            if (ZgwApplication.mLatitude == 0.0) {
                ToastUtils.showToastCorrect("位置信息获取失败，请稍后重试");
                return;
            }
            DrivingRouteActivity.Companion.startActicon(activity,
                    new LatLng(ZgwApplication.mLatitude, ZgwApplication.mLongitude),
                    new LatLng(Double.parseDouble(shop.lat), Double.parseDouble(shop.lng)),
                    shop.area, false);
        });
    }
}
