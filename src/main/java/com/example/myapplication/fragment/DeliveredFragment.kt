/*
 * Shows the rider's current delivery orders in a RecyclerView and runs the flow that marks one of
 * them complete. getOrderList fills the shared list behind DeliveredAdapter, and tapping a row
 * either starts route navigation to the customer or opens createDialog. In the dialog the rider
 * takes photos, which go through onActivityResult, then photograph for compression, then initcss
 * for upload; each upload's access URL lands in mPhotoList. Submitting sends the order id and the
 * comma-joined URLs through OrderOk, which reloads the list and may play a finish sound.
 * cosXmlService and transferManager are set in onViewCreated and must exist before any upload
 * starts.
 */
package com.example.myapplication.fragment

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Intent
import android.content.res.AssetFileDescriptor
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.myapplication.R
import com.example.myapplication.ZgwApplication
import com.example.myapplication.activity.DrivingRouteActivity
import com.example.myapplication.activity.LoginActivity
import com.example.myapplication.adapter.DeliveredAdapter
import com.example.myapplication.adapter.GridViewAdapter
import com.example.myapplication.base.BaseFragment
import com.example.myapplication.bean.ShopinfoBean
import com.example.myapplication.httpunits.BaseResponse
import com.example.myapplication.utils.CosServiceFactory
import com.example.myapplication.utils.DialogUtils
import com.example.myapplication.utils.FilePathUtils
import com.example.myapplication.utils.GlideEngine
import com.example.myapplication.utils.MyGridView
import com.example.myapplication.utils.SharedPreferencesUtils
import com.example.myapplication.utils.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.thread.PictureThreadUtils
import com.tencent.cos.xml.CosXmlService
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.tencent.cos.xml.transfer.COSXMLUploadTask
import com.tencent.cos.xml.transfer.TransferConfig
import com.tencent.cos.xml.transfer.TransferManager
import com.tencent.cos.xml.transfer.TransferState
import com.tencent.map.geolocation.TencentLocationUtils
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.UUID
import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

/**
 * 配送中
 */
class DeliveredFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created in onViewCreated; getOrderList's success callback calls notifyDataSetChanged on it,
     * so the list must not load before then.
     */
    private lateinit var deliveredAdapter: DeliveredAdapter
    /**
     * Access URLs of the photos uploaded for the dialog currently open. initcss adds to it, the
     * grid's delete button removes from it, and the submit button joins it.
     */
    private val mPhotoList = ArrayList<String>()

    /**
     * Backs deliveredAdapter and is replaced as a whole by getOrderList; getDistance reads only
     * its first entry.
     */
    val list = ArrayList<ShopinfoBean>()
    /**
     * Set to false the first time getDistance plays the arrival alert, and nothing shown sets it
     * back, so the alert plays at most once per fragment instance.
     */
    var canMusic = true

    override fun getLayoutId(): Int {
        return R.layout.fragment_waiting_list
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            param1 = it.getString("param1")
            param2 = it.getString("param2")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        cosXmlService = CosServiceFactory.getCosXmlService(activity, true)
        val transferConfig =
            TransferConfig.Builder().build()
        // cosXmlService must be created before this line. initcss depends on both being set.
        transferManager = TransferManager(cosXmlService, transferConfig)

        deliveredAdapter = DeliveredAdapter(list, context)
        requireView().findViewById<RecyclerView>(R.id.recy_list).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recy_list).adapter = deliveredAdapter
        deliveredAdapter.setOnClickListener(object : DeliveredAdapter.OnClickListener {
            override fun onClicked(id: String) {
                createDialog(id)
            }

            override fun onClickednavit(shopDTO: ShopinfoBean) {
                // A latitude of exactly 0.0 is treated as "no location fix yet", so navigation is
                // refused with a toast.
                if (ZgwApplication.mLatitude == 0.0) {
                    ToastUtils.showToastCorrect("位置信息获取失败，请稍后重试")
                    return
                }

                val startLatLng = LatLng(
                    ZgwApplication.mLatitude,
                    ZgwApplication.mLongitude
                )
                //从到达按钮返回终点的经纬度信息
                val endLatLng = LatLng(
                    shopDTO.user_lat.toDouble(),
                    shopDTO.user_lng.toDouble()
                )
                // The end point is the customer, so the customer's marker is shown.
                val isUser = true
                // context is null once the fragment is detached, so the route screen only opens
                // while it is attached.
                if (context != null) DrivingRouteActivity.startActicon(
                    context!!,
                    startLatLng,
                    endLatLng,
                    shopDTO.user_address,
                    isUser
                )
            }
        })

        // The list loads when the view is created, and reloads when the empty-state layout is
        // tapped or the list is swiped down.
        getOrderList()
        requireView().findViewById<LinearLayout>(R.id.refer_list).setOnClickListener {
            getOrderList()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.seifer).setOnRefreshListener {
            getOrderList()
            // The spinner is cleared as soon as the request is issued, not when the response
            // arrives.
            requireView().findViewById<SwipeRefreshLayout>(R.id.seifer).isRefreshing = false
        }
    }

    var mAssetFileDescriptor: AssetFileDescriptor? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Plays the configured finish sound cycle_count times. Opening order_finish.mp3 only matters
     * because an IOException there, from a missing asset, skips playback; the player itself reads
     * from rider_finish_order.path.
     */
    private fun orderfinish() {
        try {
            // activity!! throws if the fragment has already been detached when a completion
            // succeeds.
            mAssetFileDescriptor = activity!!.assets.openFd("order_finish.mp3")
            mAssetFileDescriptor!!.close()
            mediaPlayer = MediaPlayer()
            var nowsize = 1
            val soundCount = ZgwApplication.rider_finish_order.cycle_count
            mediaPlayer!!.reset()

            mediaPlayer!!.setDataSource(ZgwApplication.rider_finish_order.path)

            // Preparation is asynchronous, so playback starts in the prepared listener rather than
            // here.
            mediaPlayer!!.prepareAsync()
            //注册每次播放完成回调
            mediaPlayer!!.setOnCompletionListener { mp ->
                Handler().postDelayed({
                    // The 500 ms delayed check skips a replay if the player has somehow started
                    // again in the meantime.
                    if (mp.isPlaying) return@postDelayed
                    // nowsize starts at 1 because the first playback counts, so a cycle_count of 3
                    // plays the clip three times with a 500 ms pause between plays, then the
                    // player is released.
                    if (nowsize == soundCount) {
                        mp.release()
                        return@postDelayed
                    }
                    mp.start()
                    nowsize++
                }, 500)
            }
            mediaPlayer!!.setOnPreparedListener { mp ->
                mp.start()
                // Seeks back to the start right after starting, so each playback begins from
                // position 0.
                mp.seekTo(0)
            }


        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun getOrderList() {
        // Requests orders with status argument "5". Work runs on the io scheduler and results are
        // observed on the main thread, so the view updates below are on the UI thread.
        viewRequests.add(demoApiService.getOrderList("5")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: BaseResponse<ArrayList<ShopinfoBean>> ->
                if (response.isOk) {
                    // On an empty result the old contents of list stay in the adapter but the
                    // RecyclerView is hidden and the empty-state view is shown.
                    if (response.result!!.size > 0) {
                        list.clear()
                        list.addAll(response.result!!)
                        deliveredAdapter.notifyDataSetChanged()
                        requireView().findViewById<LinearLayout>(R.id.linear_null_context).visibility =
                            View.GONE
                        requireView().findViewById<RecyclerView>(R.id.recy_list).visibility =
                            View.VISIBLE
                    } else {
                        requireView().findViewById<RecyclerView>(R.id.recy_list).visibility =
                            View.GONE
                        requireView().findViewById<LinearLayout>(R.id.linear_null_context).visibility =
                            View.VISIBLE
                    }
                } else {
                    // On 401 the stored token is blanked and LoginActivity replaces the whole
                    // task; the server message is still shown as a toast.
                    if (response.code == 401) {
                        // 删除原有的token
                        SharedPreferencesUtils.getInstance()
                            .saveData("access_token", "")
                        val intent = Intent(activity, LoginActivity::class.java)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                    }

                    ToastUtils.showToastError(response.message)
                }
            }, { e: Throwable ->
                Log.i("wtf", e.toString())
                // Any transport or parsing failure shows one generic network-error toast.
                ToastUtils.showToastError("网络异常，请稍后重试")
            }))
    }

    /**
     * Sends the order id together with imgs, the comma-joined photo URLs built in createDialog. On
     * success it plays the finish sound only when rider_finish_order is configured, then reloads
     * the list so the finished order drops out.
     */
    fun OrderOk(id: String, imgs: String) {
        val map: MutableMap<String, String> = HashMap()
        map["id"] = id
        map["imgs"] = imgs

        viewRequests.add(demoApiService.OrderOk(map)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ response: BaseResponse<Any> ->
                if (response.isOk) {
                    if (ZgwApplication.rider_finish_order != null) {
                        orderfinish()
                    }
                    getOrderList()
                    ToastUtils.showToastCorrect(response.message)

                } else {
                    ToastUtils.showToastError(response.message)
                }
            }, { e: Throwable ->
                Log.i("wtf", e.toString())
                ToastUtils.showToastError("网络异常，请稍后重试")
            }))
    }


    /**
     * Reloads the list each time the fragment becomes visible in a pager, but only once its view
     * with recy_list exists; before that, onViewCreated does the first load.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.d("==============", "setUserVisibleHint = $isVisibleToUser")
        if (isVisibleToUser) {
            if (view?.findViewById<RecyclerView>(R.id.recy_list) == null) {
                super.setUserVisibleHint(isVisibleToUser)
                return
            }
            getOrderList()
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun initData() {

    }

    /**
     * Measures the distance from the current position to the shop of the first order. When
     * rider_breast is configured and the distance is at most 100, it plays that alert cycle_count
     * times. For example, a distance of 80 plays it once, and every later call is skipped because
     * canMusic is false.
     */
    fun getDistance() {
        if (list.size > 0 && canMusic) {
            val distance = TencentLocationUtils.distanceBetween(
                ZgwApplication.mLatitude,
                ZgwApplication.mLongitude,
                list[0].shop.lat.toDouble(),
                list[0].shop.lng.toDouble()
            )

            if (ZgwApplication.rider_breast != null) {
                if (distance <= 100) {
                    // Cleared before playback is tried, so a failure to load the sound does not
                    // cause a retry on the next call.
                    canMusic = false
                    try {
                        val meplay = MediaPlayer()
                        var nowsize = 1
                        val soundCount = ZgwApplication.rider_breast.cycle_count
                        meplay.reset()
                        meplay.setDataSource(ZgwApplication.rider_breast.path)
                        meplay.prepareAsync()
                        //注册每次播放完成回调
                        meplay.setOnCompletionListener { player ->
                            //这里设置了播放完毕后暂停0.5s（500毫秒）再循环播放
                            Handler().postDelayed({
                                //在循环次数范围内在播放音频
                                if (!meplay.isPlaying) {
                                    // The first play counts as 1, so the alert repeats until it
                                    // has played cycle_count times, with a 500 ms gap each time,
                                    // and the player is then released.
                                    if (nowsize == soundCount) {
                                        meplay.release()
                                        return@postDelayed
                                    }
                                    meplay.start()
                                    nowsize++
                                }
                            }, 500)
                        }
                        meplay.setOnPreparedListener { player ->
                            player.start()
                            player.seekTo(0)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }


        }
    }

    lateinit var gridViewAdapter: GridViewAdapter
    lateinit var releaseDialog: Dialog

    @SuppressLint("InflateParams")
    fun createDialog(id: String): Dialog {
        var contentView =
            LayoutInflater.from(activity).inflate(R.layout.dialog_addphoto_finish, null, false)
        releaseDialog = DialogUtils.showDialogCenter(activity, contentView, -1)
        // Each dialog is for one order, so photos uploaded for an earlier one are not sent again.
        mPhotoList.clear()
        val grid = contentView.findViewById<MyGridView>(R.id.my_grid)
        gridViewAdapter = GridViewAdapter(mPhotoList, activity)
        contentView.findViewById<ImageView>(R.id.image_exit).setOnClickListener {
            releaseDialog.dismiss()
        }
        gridViewAdapter.setOnClickListener {
            // The delete callback passes the grid position, which indexes mPhotoList directly.
            mPhotoList.removeAt(it)
            gridViewAdapter.notifyDataSetInvalidated()
        }


        grid.adapter = gridViewAdapter
        grid.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                if (gridViewAdapter.getItemViewType(position) == 1) {
                    PictureSelector.create(activity)
                        .openCamera(PictureMimeType.ofImage())
                        .maxSelectNum(3 - mPhotoList.size)//选择三张图片
                        .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎，必传项
                        .forResult(300)
                }
            }

        contentView.findViewById<TextView>(R.id.tv_login).setOnClickListener {

            // Joins the URLs with commas, with no trailing comma: ["a","b"] becomes "a,b". Uploads
            // still in flight are not included.
            val stringBuffer = StringBuffer()
            for (i in mPhotoList.indices) {
                if (i == mPhotoList.size - 1)
                    stringBuffer.append(mPhotoList[i])
                else
                    stringBuffer.append(mPhotoList[i]).append(",")
            }
            // With no uploaded photos the string is empty, so a toast asks for pictures and the
            // dialog stays open.
            if (TextUtils.isEmpty(stringBuffer.toString())) {
                ToastUtils.showToastCorrect("请上传图片")
            } else {
                releaseDialog.dismiss()
                OrderOk(
                    id,
                    stringBuffer.toString()
                )
            }


        }
        releaseDialog.show()
        return releaseDialog
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DeliveredFragment().apply {
                // These arguments are read back in initView.
                arguments = Bundle().apply {
                    putString("param1", param1)
                    putString("param2", param2)
                }
            }
    }

    var title: Array<String> = arrayOf("拍照", "从相册选择")

    /**
     * Holds only the images from the most recent pick; it is cleared on each result.
     */
    public var imageList: ArrayList<LocalMedia> = arrayListOf()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A cancelled pick delivers null data and is ignored.
        data ?: return

        if (requestCode == 300) {
            imageList.clear()
            imageList.addAll(PictureSelector.obtainMultipleResult(data))
            for (i in imageList.indices) {
                var path = imageList[i].path
                if (path.contains("content://")) path = FilePathUtils.getFilePathByUri_BELOWAPI11(
                    Uri.parse(path),
                    activity
                )

                // Each image is compressed and uploaded on its own, so URLs reach mPhotoList in
                // the order uploads finish, not the order the photos were taken.
                photograph(File(path))
            }
        }
    }


    private fun photograph(file: File) {
        Log.e("zq", "压缩前图片路径:" + file.path + "压缩前图片大小:" + file.length() / 1024 + "KB")
        // ignoreBy(1000) leaves files of up to 1000 KB uncompressed. Either outcome ends in
        // initcss, so a photo is uploaded whether or not compression works.
        Luban.with(activity)
            .load(file)
            .ignoreBy(1000)
            .setCompressListener(object : OnCompressListener {
                override fun onStart() {
                    Log.e("zq", "开始压缩")
                }

                override fun onSuccess(file: File) {
                    Log.e(
                        "zq",
                        "压缩成功，压缩后图片位置:" + file.path + "压缩后图片大小:" + file.length() / 1024 + "KB"
                    )
                    initcss(file.path)
                }

                override fun onError(e: Throwable) {
                    Log.e("zq", "压缩失败,原图上传")
                    // Here file is the outer parameter, because onError receives no file, so the
                    // uncompressed original is uploaded.
                    initcss(file.path)
                }
            }).launch()
    }

    lateinit var cosXmlService: CosXmlService
    lateinit var transferManager: TransferManager

    // 上传图片到 COS，成功后把访问地址加入图片列表
    private fun initcss(filepath: String) {
        // The bucket comes from the COS configuration held in ZgwApplication.cssinfoBean.
        val bucket = ZgwApplication.cssinfoBean.config.cOS_BUCKET
// 存储桶名称，由 bucketname-appid 组成，appid 必须填入，可以在 COS 控制台查看存储桶名称。 https://console.cloud.tencent.com/cos5/bucket
        val cosPath = "${UUID.randomUUID()}.jpg"
        // A null uploadId starts a new upload instead of resuming one.
        val cosxmlTask: COSXMLUploadTask = transferManager.upload(bucket, cosPath, filepath, null)
// 设置进度回调
        cosxmlTask.setCosXmlProgressListener { complete: Long, target: Long ->

        }

// 设置返回结果回调
        cosxmlTask.setCosXmlResultListener(object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest, result: CosXmlResult) {
                val uploadResult = result as COSXMLUploadTask.COSXMLUploadTaskResult
                // The result arrives on an SDK callback, so the URL is added, and the grid
                // refreshed, on the UI thread, where the dialog's buttons also read mPhotoList.
                PictureThreadUtils.runOnUiThread {
                    mPhotoList.add(uploadResult.accessUrl)
                    gridViewAdapter.notifyDataSetChanged()
                }
            }

            override fun onFail(
                request: CosXmlRequest,
                exception: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                // A failed upload adds nothing to mPhotoList. For logging, a client-side exception
                // gives an error code; otherwise the service exception gives the request id.
                ToastUtils.showToastError("上传失败")
                if (exception != null) {
                    Log.d("=============", "" + exception.errorCode)
                    exception.printStackTrace()
                } else {
                    Log.d("=============", serviceException!!.requestId)
                    serviceException.printStackTrace()
                }
            }
        })

// 设置任务状态回调, 可以查看任务过程
        cosxmlTask.setTransferStateListener { state: TransferState ->

        }
    }
}
