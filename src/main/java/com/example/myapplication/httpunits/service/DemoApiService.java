/*
 * Declares the Retrofit endpoints the app calls, one method per request path. Each method returns
 * an RxJava Observable that sends nothing until it is subscribed to. Callers get an implementation
 * from RetrofitClient.getInstance().create(DemoApiService.class) and choose the schedulers
 * themselves. POST methods are form-encoded and take their fields from a map the caller builds,
 * while GET methods pass their few arguments as query parameters. Nearly every reply is parsed
 * into BaseResponse, typed with the bean expected in its result; Login alone returns the raw
 * ResponseBody for the caller to read.
 */
package com.example.myapplication.httpunits.service;

import com.example.myapplication.bean.AccountBean;
import com.example.myapplication.bean.BanlanceListBean;
import com.example.myapplication.bean.CateListBean;
import com.example.myapplication.bean.CssinfoBean;
import com.example.myapplication.bean.GoodsinfoBean;
import com.example.myapplication.bean.MessageDayBean;
import com.example.myapplication.bean.MessageListBean;
import com.example.myapplication.bean.NewTaskBean;
import com.example.myapplication.bean.NotifyBean;
import com.example.myapplication.bean.NotifyTypeBean;
import com.example.myapplication.bean.ShopSeatBean;
import com.example.myapplication.bean.ShopinfoBean;
import com.example.myapplication.bean.UpHideBean;
import com.example.myapplication.bean.UserinfoBean;
import com.example.myapplication.bean.VoiceBean;
import com.example.myapplication.bean.WithDrawRecordBean;
import com.example.myapplication.httpunits.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths under rider/ and shop/ sit side by side here with the init/, common/ and up/ groups. None
 * starts with a slash, so each one resolves against the path of the client's base URL.
 */
public interface DemoApiService {

    /**
     * Takes no input and expects an Integer as the result.
     */
    @GET("init/appTest")
    Observable<BaseResponse<Integer>> AppTest();

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("auth/login")
    Observable<ResponseBody> Login(@FieldMap Map<String, String> params);

    //发送验证码
    @FormUrlEncoded
    @POST("auth/code")
    Observable<BaseResponse> sendCode(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("rider/user/bind_card")
    Observable<BaseResponse> UserBindCard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rider/user/edit_bind_card")
    Observable<BaseResponse> UserEditCard(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rider/user/del_bind_card")
    Observable<BaseResponse> DeleteEditCard(@FieldMap Map<String, String> params);

    /**
     * Which fields are sent depends entirely on the caller's map; nothing here checks them.
     */
    @FormUrlEncoded
    @POST("rider/balance/ti")
    Observable<BaseResponse> withDraw(@FieldMap Map<String, String> params);




    @FormUrlEncoded
    @POST("rider/home/jie")
    Observable<BaseResponse> Riderjie(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("shop/setting/cover")
    Observable<BaseResponse> SettingdCover(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("shop/setting/at")
    Observable<BaseResponse> ShopsetTime(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/setting/notice")
    Observable<BaseResponse> Settingsnotice(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/notice/read")
    Observable<BaseResponse> NoticyRead(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/notice/all_read")
    Observable<BaseResponse> NoticyAllRead(@FieldMap Map<String, String> params);




    @FormUrlEncoded
    @POST("shop/product/store")
    Observable<BaseResponse> AddStore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/product/update")
    Observable<BaseResponse> ShopUpdate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/product/delete")
    Observable<BaseResponse> ShopDelete(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("shop/product/batch_up")
    Observable<BaseResponse> UporDwon(@FieldMap Map<String, String> params);



    @FormUrlEncoded
    @POST("shop/setting/set_business_status")
    Observable<BaseResponse> Settingbusinessstatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/setting/take_type")
    Observable<BaseResponse> Settingstaketype(@FieldMap Map<String, String> params);


    /**
     * Reads the shop's categories. getCateList reads the same bean type from rider/home/cate, so a
     * change to CateListBean affects both replies.
     */
    @GET("shop/cate/lists")
    Observable<BaseResponse<List<CateListBean>>> getShopCateList();

    @FormUrlEncoded
    @POST("shop/cate/store")
    Observable<BaseResponse> CreatStore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/cate/update")
    Observable<BaseResponse> EditCateStore(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("shop/cate/delete")
    Observable<BaseResponse> DeleteCateStore(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/seat/delete")
    Observable<BaseResponse> DeleteShopSeat(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/seat/update")
    Observable<BaseResponse> UpdateShopSeat(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("shop/seat/store")
    Observable<BaseResponse> AddShopSeat(@FieldMap Map<String, String> params);







    @FormUrlEncoded
    @POST("rider/order/take")
    Observable<BaseResponse> takeOrder(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("rider/order/ok")
    Observable<BaseResponse> OrderOk(@FieldMap Map<String, String> params);


    @FormUrlEncoded
    @POST("rider/home/line")
    Observable<BaseResponse> SetLineStatus(@FieldMap Map<String, String> params);



    /**
     * The type query selects which order list comes back, and each item is parsed as a
     * ShopinfoBean.
     */
    @GET("rider/order/lists")
    Observable<BaseResponse<ArrayList<ShopinfoBean>>> getOrderList(@Query("type") String type);


    /**
     * 获取用户信息
     */
    @GET("rider/auth/info")
    Observable<BaseResponse<UserinfoBean>> getUserinfo();


    /**
     * The statistics are parsed into UserinfoBean, the same bean getUserinfo uses, so the fields
     * for both replies live in one class.
     */
    @GET("rider/balance/tong_ji")
    Observable<BaseResponse<UserinfoBean>> getUserbalanceong_ji(@Query("type") String type);





    @GET("rider/balance/lists")
    Observable<BaseResponse<ArrayList<BanlanceListBean>>> getbalanceList();



    @GET("rider/balance/ti_log")
    Observable<BaseResponse<List<WithDrawRecordBean>>> getwithDrawLog();



    @GET("rider/notice/lists2")
    Observable<BaseResponse<List<MessageDayBean>>> user_messageRead(@Query("cate_id") String cate_id);


    @GET("rider/notice/cates")
    Observable<BaseResponse<List<MessageListBean>>> getMessageList();



    @GET("rider/balance/can_for_withdrawal_card")
    Observable<BaseResponse<List<AccountBean>>> getWithdrawalCard();



    /**
     * The result is only the nested ShopDTO of ShopinfoBean, not a whole ShopinfoBean.
     */
    @GET("rider/home/get_to_shop_info")
    Observable<BaseResponse<ShopinfoBean.ShopDTO>> getShopAddress();



    @GET("common/cos_info")
    Observable<BaseResponse<CssinfoBean>> getcosinfo();


    @GET("shop/product/lists")
    Observable<BaseResponse<List<GoodsinfoBean>>> getproductList();



    @GET("shop/product/lists")
    Observable<BaseResponse<List<GoodsinfoBean>>> SearchproductList(@Query("name") String name);


    @GET("shop/notice/cate")
    Observable<BaseResponse<List<NotifyTypeBean>>> getNoticeTypeList();


    @GET("shop/notice/lists")
    Observable<BaseResponse<List<NotifyBean>>> getNoticeList(@Query("notice_id") String notice_id);


    @GET("shop/seat/lists")
    Observable<BaseResponse<List<ShopSeatBean>>> getShopSeatList();



    /**
     * Sends a GET with no parameters and reads only the status of the reply.
     */
    @GET("rider/notice/read2")
    Observable<BaseResponse> clear_no_read();




    /**
     * ids are the order ids of the last answer, comma-separated.
     */
    @GET("rider/home/new_task")
    Observable<BaseResponse<NewTaskBean>> getNewTask(@Query("ids") String ids);

    @GET("rider/home/cate")
    Observable<BaseResponse<List<CateListBean>>> getCateList();

    @GET("up/hide")
    Observable<BaseResponse<UpHideBean>> getUpHide(@Query("system") String system);


    /**
     * The type key selects which text comes back. The consent dialog passes "rider_enter_xie_yi"
     * or "y_s_xie_yi" and shows the result string on a new screen.
     */
    @GET("common/agreement")
    Observable<BaseResponse<String>> getAgreement(@Query("type") String type);

    @GET("init/getVersion")
    Observable<BaseResponse<VersionBean>> getVersion(@Query("type") String type);


    @GET("init/getWebSocket")
    Observable<BaseResponse<String>> getWeb();

    @GET("init/getAllVoice")
    Observable<BaseResponse<ArrayList<VoiceBean>>> getAllVoice();


    @GET("rider/auth/ke_fu")
    Observable<BaseResponse<String>> getService();


}
