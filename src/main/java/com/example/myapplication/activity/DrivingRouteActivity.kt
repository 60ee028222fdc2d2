/*
 * Shows a cycling route between two points passed in the launching intent, marks the destination
 * and tracks the device location on the same map. onCreate reads the extras, centres the camera on
 * the start point and asks the search service for a route. When the route arrives later, its
 * polylines, time and distance are drawn. onCreate then adds the destination marker and sets up
 * location. The map calls activate and deactivate on this class as its location source; while it
 * is active, each good fix updates app-wide coordinates, sends a ping over the WebSocket and moves
 * the location marker.
 */
package com.example.myapplication.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.Location
import android.os.Bundle
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.example.myapplication.R
import com.example.myapplication.ZgwApplication
import com.example.myapplication.base.SupportMapFragmentActivity
import com.example.myapplication.bean.SendSocketBean
import com.example.myapplication.utils.ToastUtils
import com.example.myapplication.utils.WebSocketManager
import com.google.gson.Gson
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.`object`.param.BicyclingParam
import com.tencent.lbssearch.`object`.result.BicyclingResultObject
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
import com.tencent.tencentmap.mapsdk.maps.LocationSource
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition
import com.tencent.tencentmap.mapsdk.maps.model.LatLng
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.MyLocationStyle
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions

public class DrivingRouteActivity : SupportMapFragmentActivity(), TencentLocationListener,
    LocationSource {

    private var fromPoint: LatLng? = null
    private var toPoint: LatLng? = null
    private var locationManager: TencentLocationManager? = null
    private var locationRequest: TencentLocationRequest? = null
    private var locationChangedListener: LocationSource.OnLocationChangedListener? = null
    private var locationStyle: MyLocationStyle? = null
    private var title:String? =null

    /**
     * Chooses the destination marker icon: the user icon when true, the shop icon otherwise; it is
     * filled from the isuser extra.
     */
    var isuser = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These keys must match the ones written by startActicon; toPoint is later unwrapped with
        // !!, so launching without it throws a NullPointerException.
        fromPoint = intent.getParcelableExtra("fromPoint")
        toPoint = intent.getParcelableExtra("toPoint")
       title = intent.getStringExtra("title")

        isuser = intent.getBooleanExtra("isuser", false)

        // 设置中心点和缩放比例
        val cenUpdate =
            CameraUpdateFactory.newCameraPosition(
                CameraPosition(
                    fromPoint,
                    15f, 0f, 0f
                )
            )

        // tencentMap is unwrapped with !!, so the base class must have created the map by the time
        // super.onCreate returns.
        tencentMap!!.moveCamera(cenUpdate)
        getBicyclingRoute()

        val icon = BitmapDescriptorFactory.fromResource(if (isuser) R.drawable.icon_usermark else R.drawable.icon_shopmark)
        tencentMap?.addMarker(
            MarkerOptions(toPoint!!)
                .icon(icon)//设置图片资源
                .alpha(0.7f)//设置图片的透明度
                .flat(true)//设置图片是否随着地图的方向变化而变化.
                .clockwise(false)//设置旋转方向是否为顺时针.
                .title(title)
        )
        initLocation()
    }

    private fun getBicyclingRoute() {
        val from_params = BicyclingParam(
            fromPoint, toPoint
        )

        val tencentSearch = TencentSearch(this, "YOUR_TENCENT_MAP_KEY")
        // The plan arrives asynchronously through the listener and onCreate does not wait for it,
        // so the marker and location layer are set up independently of the route result.
        tencentSearch.getRoutePlan(from_params, object :
            com.tencent.lbssearch.httpresponse.HttpResponseListener<BicyclingResultObject>() {
            override fun onSuccess(code: Int, drivingResultObject: BicyclingResultObject?) {
                if (drivingResultObject == null) {
                    return
                }

                val routes = ArrayList<BicyclingResultObject.Route>()
                // A result with no result or routes leaves the list empty, so nothing is drawn.
                drivingResultObject.result?.routes?.let { routes.addAll(it) }

                // Every route adds its own polyline, but all routes write into the same two
                // TextViews, so with several routes the panel ends up showing the last route's
                // time and distance.
                for (i in routes.indices) {
                    //显示布局中线路的元素
                    findViewById<LinearLayout>(R.id.ll_noral).visibility = View.VISIBLE
                    val time = findViewById<TextView>(R.id.tv_time)
                    val distance = findViewById<TextView>(R.id.tv_distance)
                    // toInt drops any fraction of the duration, so 12.7 would show as 12分钟; the
                    // distance is divided by 1000 before the 公里 suffix is appended.
                    time.setText(routes[i].duration.toInt().toString() + "分钟")
                    distance.setText((routes[i].distance / 1000).toString() + "公里")

                    //获取结果中的坐标集合，绘制路线
                    val polyline: List<LatLng> =
                        routes[i].polyline
                    tencentMap!!.addPolyline(
                        PolylineOptions()
                            .addAll(polyline)
                            .color(0x22ff0000)
                    )
                }

            }

            // On failure no polyline is added; the code and message are logged and the message is
            // shown as a toast.
            override fun onFailure(code: Int, s: String, throwable: Throwable?) {
                Log.d("腾讯报错", code.toString() + s)
                ToastUtils.showToastCorrect(s)
            }
        })
    }


    override fun onLocationChanged(
        tencentLocation: TencentLocation,
        error: Int,
        reason: String?
    ) {
        // Fixes are ignored unless the SDK reports ERROR_OK and the map has activated this source,
        // that is, between activate and deactivate.
        if (error == TencentLocation.ERROR_OK && locationChangedListener != null) {
            // The app-wide fields are written first because the ping built next reads its
            // coordinates back from them.
            ZgwApplication.mCityName = tencentLocation.city
            ZgwApplication.mLongitude = tencentLocation.longitude
            ZgwApplication.mLatitude = tencentLocation.latitude
            val sendSocketBean = SendSocketBean(
                ZgwApplication.mLatitude.toString(),
                ZgwApplication.mLongitude.toString(),
                "ping"
            )
            sendMessage(Gson().toJson(sendSocketBean))
            //设置当前定位的坐标
            val location = Location(tencentLocation.provider)
            location.latitude = tencentLocation.latitude
            location.longitude = tencentLocation.longitude
            location.accuracy = tencentLocation.accuracy.toFloat()
            location.bearing = tencentLocation.bearing.toFloat()
            if (locationChangedListener != null) {
                locationChangedListener!!.onLocationChanged(location)
            }
        }
    }


    /**
     * Forwards to the shared WebSocketManager; the !! throws a NullPointerException if getInstance
     * returns null or the send result is null, otherwise the manager's result is returned, which
     * onLocationChanged ignores.
     */
    fun sendMessage(message: String): Boolean {
        return WebSocketManager.getInstance()?.sendMessage(message)!!
    }


    /**
     * Status updates from the location SDK are ignored.
     */
    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {

    }

    /**
     * The manager and request are created before the map is given this class as its location
     * source, because activate unwraps locationManager with !! and passes locationRequest to it.
     */
    private fun initLocation() {
        locationManager = TencentLocationManager.getInstance(this)
        // Fixes are requested in GCJ-02 so they match the coordinate system the Tencent map draws
        // in.
        locationManager?.coordinateType = TencentLocationManager.COORDINATE_TYPE_GCJ02

        locationRequest = TencentLocationRequest.create()
        if (locationRequest != null) {
            locationRequest!!.interval = 3000
        }
        //配置定位图标
        locationStyle = (locationStyle ?: MyLocationStyle()).myLocationType(2)

        //设置定位源并开启定位图层
        tencentMap!!.setLocationSource(this)
        tencentMap!!.setMyLocationEnabled(true)

        // Gives the style its icon; setMyLocationStyle applies it next, so it must run first.
        setLocMarkerStyle()

        //修改定位蓝点
        tencentMap!!.setMyLocationStyle(locationStyle)
    }

    /**
     * 定位源被激活。
     * 当地图初始化地图并激活定位图层时，会调用此方法。开发者可以在这个方法里驱动定位 sdk 开启定位并获取定位信息，之后通过回调获取位置信息。
     */
    override fun activate(onLocationChangedListener: LocationSource.OnLocationChangedListener) {
        // The listener is stored so onLocationChanged can pass fixes to the map; updates are
        // delivered on the looper of the thread that calls activate.
        locationChangedListener = onLocationChangedListener
        // requestLocationUpdates returns a status code; codes 1 to 3 each show the toast matching
        // it, and any other code, including success, shows nothing.
        when (locationManager!!.requestLocationUpdates(
            locationRequest,
            this,
            Looper.myLooper()
        )) {
            1 -> Toast.makeText(
                this@DrivingRouteActivity, "设备缺少使用腾讯定位服务需要的基本条件",
                Toast.LENGTH_SHORT
            )
                .show()
            2 -> Toast.makeText(this@DrivingRouteActivity, "manifest 中配置的 key 不正确", Toast.LENGTH_SHORT)
                .show()
            3 -> Toast.makeText(
                this@DrivingRouteActivity, "自动加载libtencentloc.so失败", Toast.LENGTH_SHORT
            ).show()
            else -> {
            }
        }
    }

    /**
     * 取消激活定位层时会调用此方法，在这里可以停止定位并释放资源。
     */
    override fun deactivate() {
        // After this the manager and request are null, so a later activate would fail on
        // locationManager!! unless initLocation runs again first.
        locationManager!!.removeUpdates(this)
        locationManager = null
        locationRequest = null
        locationChangedListener = null
    }

    private fun setLocMarkerStyle() {
        // Keeps the location type set in initLocation.
        locationStyle = locationStyle ?: MyLocationStyle()
        // The drawable is first scaled by getBitMap so the location marker has a fixed size.
        val icon: BitmapDescriptor =
            BitmapDescriptorFactory.fromBitmap(getBitMap(R.drawable.location_icon))
        locationStyle?.icon(icon)
    }

    /**
     * 更改bitmap大小
     * @param id
     * @return
     */
    private fun getBitMap(id: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, id)
        val bitmapWidth = bitmap.width
        val bitmapHeight = bitmap.height
        // Width and height are scaled separately to the same target, so the result is always 55 by
        // 55 and the aspect ratio is not kept: a 110 by 220 source gets factors 0.5 and 0.25.
        val size = 55f
        val scaleWidth = size / bitmapWidth
        val matrix = Matrix()
        matrix.postScale(scaleWidth, size / bitmapHeight)
        // The final true turns on filtering, which smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true)
    }


    companion object {
        /**
         * Packs the arguments under the same extra keys onCreate reads back, then starts
         * DrivingRouteActivity from the given context.
         */
        fun startActicon(
            context: Context,
            fromPoint: LatLng,
            toPoint: LatLng,
            title:String,
            isUser: Boolean
        ) {
            val intent = Intent(context, DrivingRouteActivity::class.java)
            intent.putExtra("fromPoint", fromPoint)
            intent.putExtra("toPoint", toPoint)
            intent.putExtra("title", title)
            intent.putExtra("isuser", isUser)
            context.startActivity(intent)
        }
    }

}
