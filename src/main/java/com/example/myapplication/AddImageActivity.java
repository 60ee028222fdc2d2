/*
 * Lets the user create or edit a goods entry with a name, sale price, line price, category,
 * listing switch, one cover image and slide images. When launched with a "bean" extra, initView
 * fills the form from it and shows the delete button; otherwise the form starts empty. Picked
 * images are uploaded to COS through one shared TransferManager, and the returned access URLs go
 * into cover and list, which AddStore or UpdateStore later send. Activity results are routed by
 * request code: 200 is the cover, 300 the slides and 400 the category. Saving checks the text
 * fields and cateId, then updates when extras exist and adds otherwise.
 */
package com.example.myapplication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.myapplication.activity.ClassifyMangeActivity;
import com.example.myapplication.adapter.StringGirdAdapter;
import com.example.myapplication.base.BaseActivity;
import com.example.myapplication.bean.GoodsinfoBean;
import com.example.myapplication.utils.CosServiceFactory;
import com.example.myapplication.utils.CustomDialog.ActionSheetDialog;
import com.example.myapplication.utils.CustomDialog.OnOperItemClickL;
import com.example.myapplication.utils.FilePathUtils;
import com.example.myapplication.utils.GlideEngine;
import com.example.myapplication.utils.MyGridView;
import com.example.myapplication.utils.MyHashMap;
import com.example.myapplication.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.makeramen.roundedimageview.RoundedImageView;
import com.suke.widget.SwitchButton;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.cos.xml.transfer.TransferState;
import com.tencent.cos.xml.transfer.TransferStateListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AddImageActivity extends BaseActivity {


    @BindView(R.id.back)
    ImageView back;
    /**
     * Action sheet options for the cover; setDialog opens the camera for index 0 and the gallery
     * for any other index.
     */
    String[] title = {"拍照", "从相册选择"};
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_price)
    EditText editPrice;
    @BindView(R.id.edit_yuanjia)
    EditText editYuanjia;
    @BindView(R.id.sb_read_fire)
    SwitchButton sbReadFire;
    @BindView(R.id.save_commidty)
    TextView saveCommidty;
    @BindView(R.id.my_grid)
    MyGridView myGrid;
    @BindView(R.id.shop_type)
    TextView shopType;
    @BindView(R.id.delete_shop)
    TextView deleteShop;
    public String pricetext;
    public String yuanjia;
    public String storename;
    public String cateName;
    public StringGirdAdapter stringGirdAdapter;
    /**
     * Category id, taken from the bean in edit mode or from the category screen's result (code
     * 400); if it is empty, saving is refused.
     */
    public String cateId;
    public String is_show;
    public TransferManager transferManager;
    /**
     * Access URLs of the slide images, shown by stringGirdAdapter and joined with commas into the
     * "slides" parameter on save.
     */
    public ArrayList<String> list;
    public CosXmlService cosXmlService;
    ArrayList<LocalMedia> imageList = new ArrayList<>();
    @BindView(R.id.text_title)
    TextView textTitle;
    /**
     * Non-null only in edit mode; onClick checks it to choose UpdateStore over AddStore.
     */
    public Bundle extras;
    @BindView(R.id.round_add_goods)
    RoundedImageView roundAddGoods;
    public GoodsinfoBean bean;
    /**
     * Cover URL, preloaded from the bean in edit mode and replaced when a cover upload succeeds;
     * it is sent as it stands on save, even if a newer upload has not finished.
     */
    public String cover;
    public ActionSheetDialog aSdialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and routes clicks to onClick through
        // AddImageActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        list = new ArrayList<>();
        extras = getIntent().getExtras();
        if (extras != null) {
            // Edit mode: the passed bean fills every input, and its slides become the grid's
            // starting contents.
            bean = (GoodsinfoBean) extras.getSerializable("bean");
            cover = bean.getCover();
            GlideEngine.createGlideEngine().loadImage(
                    AddImageActivity.this,
                    cover,
                    roundAddGoods);
            editName.setText(bean.getName());
            editYuanjia.setText(bean.getLine_price());
            editPrice.setText(bean.getPrice());
            cateId = String.valueOf(bean.getCate_id());
            list.addAll(bean.getSlides());
            // The listing switch is on only when is_up equals 1.
            sbReadFire.setChecked(1 == bean.getIs_up());
            deleteShop.setVisibility(View.VISIBLE);
        } else {
            deleteShop.setVisibility(View.GONE);
        }

        // Every upload in initcss reuses the TransferManager built here, so it has to exist before
        // any image result arrives.
        cosXmlService = CosServiceFactory.getCosXmlService(AddImageActivity.this, true);
        TransferConfig transferConfig =
                new TransferConfig.Builder().build();

        //初始化 TransferManager
        transferManager =
                new TransferManager(cosXmlService, transferConfig);
        stringGirdAdapter = new StringGirdAdapter(AddImageActivity.this, list);
        // A click reported by the adapter removes the URL at that position, so that slide is left
        // out of the next save.
        stringGirdAdapter.setOnClickListener(new StringGirdAdapter.OnClickListener() {
            @Override
            public void onClicked(int position) {
                list.remove(position);
                stringGirdAdapter.notifyDataSetChanged();
            }
        });
        myGrid.setAdapter(stringGirdAdapter);
    }

    /**
     * Uploads one local file to the configured bucket under a random UUID key ending in .jpg and
     * records the returned access URL. Type "cover" replaces cover; any other type appends to
     * list. Each call starts its own task, so several slide uploads can finish in any order, and
     * list follows completion order, not selection order.
     */
    private void initcss(String filePath, String type) {
        //存储桶名
        String bucket = ZgwApplication.cssinfoBean.getConfig().getcOS_BUCKET();
        //文件完整路径
        //对象键（Key）是对象在存储桶中的唯一标识
        String cosPath = UUID.randomUUID() + ".jpg";
        //上传文件
        COSXMLUploadTask cosxmlUploadTask =
                transferManager.upload(bucket, cosPath, filePath, null);

        //设置上传进度回调
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
            }
        });

        //设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                // Ends the "正在上传~" dialog opened for request 200; a failed upload closes it in
                // onFail.
                if (type.equals("cover")) {
                    cover = cOSXMLUploadTaskResult.accessUrl;
                    dismissDialog();
                } else {
                    // The slide list and its adapter are changed through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            list.add(cOSXMLUploadTaskResult.accessUrl);
                            stringGirdAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                //失败回调, exception 包括 CosXmlServiceException 和 CosXmlClientException
                // The cover's "正在上传~" dialog ends here too, and the user is told the image is missing.
                if (type.equals("cover")) {
                    dismissDialog();
                }
                ToastUtils.showToastError("上传失败");
                // Logs the client exception's error code when there is one; otherwise it logs the
                // service exception's request id.
                if (exception != null) {
                    Log.d("=============", exception.errorCode + "");
                    exception.printStackTrace();
                } else {
                    Log.d("=============", serviceException.getRequestId());
                    serviceException.printStackTrace();
                }
            }
        });
        //设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {
            }
        });
    }

    /***
     * 显示拍照/相册选择弹窗
     */
    private void setDialog(String[] title, int SELECT, int requestCode) {
        //SELECT:设置默认选中项的索引（从0开始）
        aSdialog = new ActionSheetDialog(AddImageActivity.this, title, null);
        //防止窗口显示异常
        if (aSdialog != null) {
            // Showing is wrapped so that an exception only prints a stack trace instead of ending
            // the activity.
            try {
                if (!aSdialog.isShowing()) {
                    aSdialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        aSdialog.isTitleShow(false);
        aSdialog.titleTextSize_SP(16);
        // SELECT marks the default item; the cover button passes 0, which highlights the camera
        // option.
        aSdialog.NormalSelect(SELECT);
        aSdialog.isCancelShow(true);
        aSdialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes before the picker opens; either picker reports back to
                // onActivityResult with the requestCode passed in here (200 for the cover).
                aSdialog.dismiss();
                if (position == 0) {
                    PictureSelector.create(AddImageActivity.this)
                            .openCamera(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .forResult(requestCode);
                } else {
                    // The gallery is limited to one image because setImage reads only the first
                    // result.
                    PictureSelector.create(AddImageActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1)
                            .forResult(requestCode);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_image;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no data are ignored for every request code.
        if (data != null) {
            if (requestCode == 200) {
                // The loading dialog stays open until the cover upload's success or failure
                // callback closes it.
                showLoadingDialog("正在上传~");
                setImage(data, roundAddGoods, requestCode);
            } else if (requestCode == 300) {
                imageList.clear();
                imageList.addAll(PictureSelector.obtainMultipleResult(data));
                // A new selection replaces all slides. The list is cleared before the uploads
                // start, so the grid refresh below shows it empty until each successful upload
                // adds its URL.
                list.clear();
                for (int i = 0; i < imageList.size(); i++) {
                    String image = imageList.get(i).getPath();
                    if (image.contains("content://")) {
                        // 获取图片的绝对路径
                        image = FilePathUtils.getFilePathByUri_BELOWAPI11(Uri.parse(image), this);
                    }
                    initcss(image, "banner");
                }
                stringGirdAdapter.notifyDataSetChanged();

            }else if (requestCode==400){
                // The category screen returns its choice in the "id" and "name" extras.
                cateId = data.getStringExtra("id");
                cateName = data.getStringExtra("name");
                shopType.setText(cateName);
            }
        }

    }

    @OnClick({R.id.back, R.id.round_add_goods, R.id.rl_add, R.id.save_commidty, R.id.shop_type, R.id.delete_shop})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.round_add_goods:
                // Cover: action sheet with the camera preselected, result code 200.
                setDialog(title, 0, 200);
                break;
            case R.id.rl_add:
                // Slides: gallery only, up to three images, result code 300.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .imageEngine(GlideEngine.createGlideEngine())
                        .maxSelectNum(3)
                        .forResult(300);
                break;
            case R.id.save_commidty:
                storename = editName.getText().toString();
                pricetext = editPrice.getText().toString();
                yuanjia = editYuanjia.getText().toString();
                // Checks stop at the first empty value; for example, a filled name with an empty
                // price shows only the price prompt.
                if (TextUtils.isEmpty(storename)) {
                    ToastUtils.showToastError("请输入商品名称");
                    return;
                } else if (TextUtils.isEmpty(pricetext)) {
                    ToastUtils.showToastError("请输入售价");
                    return;
                } else if (TextUtils.isEmpty(yuanjia)) {
                    ToastUtils.showToastError("请输入划线价格");
                    return;
                } else if (TextUtils.isEmpty(cateId)) {
                    ToastUtils.showToastError("请选择商品分类");
                    return;
                }
                // is_up is sent as the string "1" or "0".
                if (sbReadFire.isChecked()) {
                    is_show = "1";
                } else {
                    is_show = "0";
                }
                if (extras != null) {
                    UpdateStore();
                } else {
                    AddStore();
                }
                break;
            case R.id.shop_type:
                startActivityForResult(ClassifyMangeActivity.class, new Bundle(), 400);
                break;
            case R.id.delete_shop:
                ShopDelete();
                break;
        }
    }

    /**
     * Uploads the first picked image as the cover and shows it from the local path at once, before
     * the upload has finished.
     */
    private void setImage(Intent data, ImageView imageView, int requestCode) {
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        String image = selectList.get(0).getPath();
        if (image.contains("content://")) {
            // 获取图片的绝对路径
            image = FilePathUtils.getFilePathByUri_BELOWAPI11(Uri.parse(image), this);
        }
        initcss(image, "cover");
        GlideEngine.createGlideEngine().loadImage(
                AddImageActivity.this,
                image,
                imageView);
    }

    /**
     * Sends the form values and uploaded URLs to the add endpoint. The request runs on an IO
     * thread and the reply is handled on the main thread; success closes the screen, while a
     * server error or a network error keeps it open and shows a message.
     */
    public void AddStore() {
        MyHashMap<String, String> myHashMap = new MyHashMap<>();
        myHashMap.put("cover", cover);
        myHashMap.put("name", storename);
        myHashMap.put("price", pricetext);
        myHashMap.put("line_price", yuanjia);
        myHashMap.put("cate_id", cateId);
        myHashMap.put("is_up", is_show);
        // Joins the slide URLs with commas and no trailing comma; for example, [a, b, c] gives
        // "a,b,c" and an empty list gives "".
        StringBuffer slides = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                slides.append(list.get(i));
            } else {
                slides.append(list.get(i));
                slides.append(",");
            }
        }
        myHashMap.put("slides", slides.toString());


        demoApiService.AddStore(myHashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (response.isOk()) {
                                ToastUtils.showToast(response.getMessage());
                                finish();
                            } else {
                                ToastUtils.showToastError(response.getMessage());
                            }
                        },
                        e -> {
                            Log.i("wtf", e.toString());
                            ToastUtils.showToastError("网络异常，请稍后重试");
                        });
    }

    /**
     * Builds the same parameters as AddStore, adds the bean's id and sends them to the update
     * endpoint, with the same reply handling.
     */
    public void UpdateStore() {
        IdentityHashMap<String, String> hashMap = new IdentityHashMap<>();
        hashMap.put("cover", cover);
        hashMap.put("name", storename);
        hashMap.put("price", pricetext);
        hashMap.put("line_price", yuanjia);
        hashMap.put("cate_id", cateId);
        hashMap.put("is_up", is_show);
        StringBuffer slides = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            if (i == list.size() - 1) {
                slides.append(list.get(i));
            } else {
                slides.append(list.get(i));
                slides.append(",");
            }
        }
        hashMap.put("slides", slides.toString());
        // The id is included only when a bean was passed in.
        if (bean != null) {
            hashMap.put("id", bean.get_id());
        }

        demoApiService.ShopUpdate(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (response.isOk()) {
                                ToastUtils.showToast(response.getMessage());
                                finish();
                            } else {
                                ToastUtils.showToastError(response.getMessage());
                            }
                        },
                        e -> {
                            Log.i("wtf", e.toString());
                            ToastUtils.showToastError("网络异常，请稍后重试");
                        });

    }

    /**
     * Deletes the goods identified by the bean's id; the delete button is visible only in edit
     * mode, where bean was read from the extras.
     */
    public void ShopDelete() {
        Map<String, String> hashMap = new IdentityHashMap<>();
        if (bean != null) {
            hashMap.put("id", bean.get_id());
        }

        demoApiService.ShopDelete(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            if (response.isOk()) {
                                ToastUtils.showToast(response.getMessage());
                                finish();
                            } else {
                                ToastUtils.showToastError(response.getMessage());
                            }
                        },
                        e -> {
                            Log.i("wtf", e.toString());
                            ToastUtils.showToastError("网络异常，请稍后重试");
                        });


    }

    private void initMuiltcss(String filePath) {
        //存储桶名
        String bucket = ZgwApplication.cssinfoBean.getConfig().getcOS_BUCKET();
        //文件完整路径
        //对象键（Key）是对象在存储桶中的唯一标识
        String cosPath = UUID.randomUUID() + ".jpg";
        //上传文件
        COSXMLUploadTask cosxmlUploadTask =
                transferManager.upload(bucket, cosPath, filePath, null);

        //设置上传进度回调
        cosxmlUploadTask.setCosXmlProgressListener(new CosXmlProgressListener() {
            @Override
            public void onProgress(long complete, long target) {
            }
        });

        //设置返回结果回调
        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                list.add(cOSXMLUploadTaskResult.accessUrl);
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                //失败回调, exception 包括 CosXmlServiceException 和 CosXmlClientException
                if (exception != null) {
                    exception.printStackTrace();
                } else {
                    serviceException.printStackTrace();
                }
            }
        });
        //设置任务状态回调, 可以查看任务过程
        cosxmlUploadTask.setTransferStateListener(new TransferStateListener() {
            @Override
            public void onStateChanged(TransferState state) {

            }
        });


    }
}
