/*
 * Shows the orders returned by getOrderList("4") in a refreshable list and lets the user either
 * attach a camera photo to an order and submit it, or open a driving route to its shop. Tapping an
 * order calls createDialog, whose image view opens the camera with request code 200.
 * onActivityResult turns each result into a file path, photograph compresses it with Luban, and
 * initcss uploads it to a Tencent COS bucket and stores the returned access URL in url. The
 * confirm button then calls takeOrder, which sends the order id with that URL and reloads the list
 * on success. url, iv and loadingDialog are shared across these steps, so createDialog must run
 * before a photo result arrives, because iv is only set there.
 */
package com.example.myapplication.fragment

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.example.myapplication.MainActivity
import com.example.myapplication.R
import com.example.myapplication.ZgwApplication
import com.example.myapplication.activity.DrivingRouteActivity
import com.example.myapplication.activity.LoginActivity
import com.example.myapplication.adapter.WaitingAdapter
import com.example.myapplication.base.BaseFragment
import com.example.myapplication.bean.ShopinfoBean
import com.example.myapplication.httpunits.BaseResponse
import com.example.myapplication.utils.CosServiceFactory
import com.example.myapplication.utils.DialogUtils
import com.example.myapplication.utils.FilePathUtils
import com.example.myapplication.utils.GlideEngine
import com.example.myapplication.utils.MaterialDialogUtils
import com.example.myapplication.utils.SharedPreferencesUtils
import com.example.myapplication.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.makeramen.roundedimageview.RoundedImageView
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.UUID
import kotlinx.android.synthetic.main.fragment_waiting_list.*
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

class PickUpFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Built in onViewCreated over list, so list must be changed in place and followed by a notify
     * call for the rows to update.
     */
    private lateinit var waitingAdapter : WaitingAdapter

    /**
     * Set by each createDialog call, so a finished upload draws its photo into whichever dialog
     * was opened last.
     */
    lateinit var iv : RoundedImageView
    var title = arrayOf("拍照", "从相册选择")
    /*腾讯云*/
    lateinit var releaseDialog: Dialog
    /**
     * Shown by photograph for the whole compress-and-upload run and dismissed by either upload
     * callback; null until the first photo.
     */
    private var loadingDialog : MaterialDialog? = null

    /**
     * Both are created in initView and used by initcss, so an upload can only start after initView
     * has run.
     */
    lateinit var transferManager: TransferManager
    lateinit var cosXmlService: CosXmlService
    /**
     * Access URL of the last finished upload; takeOrder refuses to send while it is empty.
     */
    var url = ""
    /**
     * Backing list shared with waitingAdapter; getOrderList replaces its contents.
     */
    var list = ArrayList<ShopinfoBean>()
    /**
     * Reused for each camera result and cleared first, so earlier picks are not uploaded twice.
     */
    var imageList = ArrayList<LocalMedia>()

    companion object {
        // The two strings go into the arguments Bundle under "param1" and "param2", the same keys
        // initView reads back.
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            PickUpFragment().apply {
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_waiting_list
    }

    override fun initData() {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }

        /*初始化腾讯云*/
        cosXmlService = CosServiceFactory.getCosXmlService(getActivity(), true)
        // Default transfer settings; transferManager wraps the COS service for the uploads started
        // in initcss.
        val transferConfig = TransferConfig.Builder().build()
        transferManager = TransferManager(cosXmlService, transferConfig)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        waitingAdapter = WaitingAdapter(list, activity)
        recy_list.layoutManager = LinearLayoutManager(context)
        recy_list.adapter = waitingAdapter
        waitingAdapter.setOnClickListener(object : WaitingAdapter.OnClickListener {
            override fun onClicked(id: String) {
                createDialog(id)
            }

            override fun onClickednavit(shop: ShopinfoBean.ShopDTO) {
                // A latitude of exactly 0.0 is taken to mean there is no fix yet, so no route is
                // opened; the longitude is not checked.
                if (ZgwApplication.mLatitude == 0.0) {
                    ToastUtils.showToastCorrect("位置信息获取失败，请稍后重试")
                    return
                }
                // The let yields null when the fragment has no activity; that case is turned into
                // false below, so the if gets a plain Boolean.
                var hasLocationPermission = activity?.let {
                    EasyPermissions.hasPermissions(
                            it,
                            *mNeededPermissions)
                }
                if(hasLocationPermission==null){
                    hasLocationPermission = false
                }
                if (hasLocationPermission) {
                    var startLatLng = LatLng(ZgwApplication.mLatitude, ZgwApplication.mLongitude)
                    // The route runs from the last stored device position to the shop coordinates,
                    // which are converted to Double; shop.area and false are passed along with
                    // them.
                    var endLatLng = LatLng(shop.lat.toDouble(), shop.lng.toDouble())
                    if (context != null) {
                        DrivingRouteActivity.startActicon(context!!, startLatLng, endLatLng, shop.area, false)
                    }
                }else {
                    // Without permission no route is opened; the request uses code 1.
                    EasyPermissions.requestPermissions(activity!!, "需要获取您的使用权限", 1, *mNeededPermissions)
                }
            }

        })
        // Loads once when the view is created; a tap on refer_list and the pull-to-refresh gesture
        // reload the same way.
        getOrderList()
        refer_list.setOnClickListener {
            getOrderList()
        }
        seifer.setOnRefreshListener {
            getOrderList()
            // The spinner is stopped right away, not when the response comes back.
            seifer.isRefreshing = false
        }
    }

    fun getOrderList() {
        // The request runs on the io scheduler and its callbacks on the main thread, since they
        // touch views; the subscription is stored in viewRequests.
        viewRequests.add(demoApiService.getOrderList("4").subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: BaseResponse<ArrayList<ShopinfoBean>> ->
                if(response.isOk){
                    // Only a non-empty result replaces the list. With an empty result the old rows
                    // stay in list, but the recycler is hidden and the empty view is shown; for
                    // example, 3 earlier rows and 0 now leaves list.size at 3, unseen.
                    if(response.result.size>0){
                        list.clear()
                        response.result.let { list.addAll(it) }
                        waitingAdapter.notifyDataSetChanged()
                        linear_null_context.visibility = View.GONE
                        recy_list.visibility = View.VISIBLE
                    }else{
                        recy_list.visibility = View.GONE
                        linear_null_context.visibility = View.VISIBLE
                    }
                }else{
                    // On 401 the stored access_token is blanked and LoginActivity starts with
                    // NEW_TASK and CLEAR_TASK, which drops the existing back stack; the server
                    // message is still toasted.
                    if(response.code==401){
                        SharedPreferencesUtils.getInstance().saveData("access_token", "")
                        val intent = Intent(activity, LoginActivity::class.java).setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        )
                        startActivity(intent)
                    }
                    ToastUtils.showToastError(response.message)
                }
            }) { throwable: Throwable? ->
                Log.i("wtf", throwable.toString())
                ToastUtils.showToastError("网络异常，请稍后重试")
            })
    }

    private fun initcss(filePath: String) {
        val bucket = ZgwApplication.cssinfoBean?.config?.cOS_BUCKET
        // object key: a random UUID, so uploads close together do not overwrite each other
        val name = UUID.randomUUID().toString() + ".jpg"

        val cosxmlUploadTask = transferManager.upload(bucket!!, name, filePath, null)
        // Progress and transfer-state events are ignored; only the result listener acts.
        cosxmlUploadTask.setCosXmlProgressListener { complete, target -> }
        cosxmlUploadTask.setCosXmlResultListener(object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                // The cast gives access to accessUrl, the address that takeOrder later sends as
                // img.
                val uploadResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                // The body touches a dialog and an ImageView, so it is posted to the UI thread.
                PictureThreadUtils.runOnUiThread {
                    // url is stored even if the fragment has lost its activity; only the dismiss
                    // and the preview depend on getActivity().
                    url = uploadResult.accessUrl

                    getActivity()?.let {
                        if(loadingDialog!=null){
                            loadingDialog?.dismiss()
                        }
                        GlideEngine.createGlideEngine().loadImage(it, url, iv)
                    }
                }
            }

            override fun onFail(
                request: CosXmlRequest,
                exception: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {

                if (loadingDialog != null) {
                    loadingDialog?.dismiss()
                }
                ToastUtils.showToastCorrect("上传失败")
                // The client exception is logged with its error code when present; otherwise the
                // service exception's request id is logged.
                if (exception != null) {
                    Log.d("=============", exception.errorCode.toString())
                    exception.printStackTrace()
                } else {
                    Log.d("=============", serviceException!!.requestId)
                    serviceException.printStackTrace()
                }
            }
        })

        cosxmlUploadTask.setTransferStateListener {}
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null Intent ends here without touching url or the loading dialog.
        if (data == null) {
            return
        }
        // 200 is the code that createDialog passes to forResult.
        if (requestCode == 200) {
            imageList.clear()
            imageList.addAll(PictureSelector.obtainMultipleResult(data))
            // maxSelectNum(1) limits a pick to one image, but each returned item starts its own
            // compress and upload, and url ends up holding whichever finishes last.
            for (i in 0 until imageList.size) {
                val media = imageList[i]
                val path = media.path
                val fileByUri = if (path.contains("content://")) {
                    FilePathUtils.getFilePathByUri_BELOWAPI11(Uri.parse(path), getActivity())
                } else {
                    path
                }
                photograph(File(fileByUri))
            }
        }
    }

    fun createDialog(id: String): Dialog {
        val contentView =
            LayoutInflater.from(getActivity()).inflate(R.layout.dialog_addphoto, null, false)
        // Kept in releaseDialog so the exit and confirm handlers can close it.
        releaseDialog = DialogUtils.showDialogCenter(getActivity(), contentView, -1)
        // Each dialog is for one order, so a photo uploaded for an earlier one is not sent again.
        url = ""
        iv = contentView.findViewById(R.id.iv)
        contentView.findViewById<ImageView>(R.id.image_exit).setOnClickListener {
            releaseDialog.dismiss()
        }
        // Opens the camera for one image; the result comes back through onActivityResult with code
        // 200.
        iv.setOnClickListener {
            PictureSelector.create(getActivity())
                .openCamera(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .imageEngine(GlideEngine.createGlideEngine())
                .forResult(
                    200
                )
        }

        // Confirm sends the order and closes the dialog at once, without waiting for the response;
        // if url is empty, takeOrder only shows a toast.
        contentView.findViewById<TextView>(R.id.tv_login).setOnClickListener {
            takeOrder(id)
            releaseDialog.dismiss()
        }

        releaseDialog.show()
        return releaseDialog
    }

    fun takeOrder(id : String){
        val param: MutableMap<String, String> = HashMap()
        param["id"] = id
        // Nothing is sent until a photo has been uploaded.
        if (url.isNotEmpty()) {
            param["img"] = url
            viewRequests.add(demoApiService.takeOrder(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    if (response.isOk) {
                        (activity as MainActivity).setItem()
                        // On success the host MainActivity's setItem is called just above, and
                        // this list is reloaded from the server.
                        getOrderList()
                        ToastUtils.showToastCorrect(response.message)
                    } else {
                        ToastUtils.showToastError(response.message)
                    }
                }) { throwable ->
                    Log.i("wtf", throwable.toString())
                    ToastUtils.showToastError("网络异常，请稍后重试")
                })
        }else{
            ToastUtils.showToastCorrect("请上传图片")
        }
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.d("==============", "setUserVisibleHint = " + isVisibleToUser)
        // This can run before the view exists, while the synthetic recy_list is still null; in
        // that case no load is started.
        if (recy_list == null) {
            super.setUserVisibleHint(isVisibleToUser)
            return
        }
        if (isVisibleToUser) {
            // The list is fetched again each time the fragment is reported visible.
            getOrderList()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    private fun photograph(photo : File){
        // Stored so the upload callbacks can dismiss it; each call replaces the stored dialog.
        loadingDialog = MaterialDialogUtils.showIndeterminateProgressDialog(activity, "上传中", true).show();
        Log.e(
            "zq", "压缩前图片路径:" + photo.path + "压缩前图片大小:" + (photo.length() / 1024).toString() + "KB"
        )
        // ignoreBy(1000) leaves files under 1000 KB uncompressed, so a 600 KB photo goes up as is,
        // while a 3000 KB one is shrunk first.
        Luban.with(activity)
            .load(photo)
            .ignoreBy(1000)//不压缩的阈值，单位为K
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e("zq", "开始压缩")
                }

                override fun onSuccess(file: File) {
                    Log.e(
                        "zq", "压缩成功，压缩后图片位置:" + file.path + "压缩后图片大小:" + (file.length() / 1024)
                            .toString() + "KB"
                    )
                    initcss(file.path)
                }

                // If compression fails, the original file is uploaded instead, so a photo is still
                // sent.
                override fun onError(e: Throwable) {
                    Log.e("zq", "压缩失败,原图上传")
                    initcss(photo.path)
                }
            }).launch()
    }
}
