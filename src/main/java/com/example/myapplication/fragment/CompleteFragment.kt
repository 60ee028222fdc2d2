/*
 * Shows orders fetched from demoApiService with status "6" in a RecyclerView. The list reloads
 * when the view is created, when the refer_list layout is tapped, on swipe-to-refresh, and each
 * time the fragment becomes visible. onViewCreated hands the shared list to the adapter, and
 * getOrderList refills that same list in place before notifying the adapter. Each request is added
 * to viewRequests from BaseFragment. A 401 response clears the stored token and restarts the app
 * at LoginActivity.
 */
package com.example.myapplication.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.example.myapplication.R
import com.example.myapplication.activity.LoginActivity
import com.example.myapplication.adapter.CompleteAdapter
import com.example.myapplication.base.BaseFragment
import com.example.myapplication.bean.ShopinfoBean
import com.example.myapplication.httpunits.BaseResponse
import com.example.myapplication.utils.SharedPreferencesUtils
import com.example.myapplication.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Bundle keys written by newInstance and read back in initView.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [CompleteFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CompleteFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private lateinit var completeAdapter: CompleteAdapter
    /**
     * The same list object is given to CompleteAdapter in onViewCreated; getOrderList changes it
     * only through clear and addAll.
     */
    var list:ArrayList<ShopinfoBean> = ArrayList()
    override fun getLayoutId(): Int {
        return R.layout.fragment_waiting_list
    }

    override fun initView(view: View?, savedInstanceState: Bundle?) {
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The adapter must be created before getOrderList runs, because its success callback reads
        // the lateinit completeAdapter.
        completeAdapter=CompleteAdapter(list,activity)
        this.view!!.findViewById<RecyclerView>(R.id.recy_list).layoutManager=LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recy_list).adapter=completeAdapter
        getOrderList()
        this.view!!.findViewById<LinearLayout>(R.id.refer_list).setOnClickListener {
            getOrderList()
        }
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.seifer).setOnRefreshListener {
            getOrderList()
            // The spinner is hidden as soon as the request starts rather than when it finishes,
            // since getOrderList returns before the response arrives.
            this.view!!.findViewById<SwipeRefreshLayout>(R.id.seifer).setRefreshing(false)
        }
    }

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    fun getOrderList(){
        val orderListStatus="6"
        viewRequests.add(demoApiService.getOrderList(orderListStatus).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResponse<ArrayList<ShopinfoBean>>>{ response->
                if (response.isOk){
                    // An empty result leaves the old rows on screen; for example, three shown
                    // orders stay if the server returns zero.
                    if (response.result.size>0) {
                        list.clear()
                        list.addAll(response.result)
                        completeAdapter.notifyDataSetChanged()
                    }
                }else{
                    if (response.code==401){
                        // The flags start LoginActivity in a fresh task, so Back cannot return to
                        // this screen; the error toast below still shows for 401.
                        SharedPreferencesUtils.getInstance().saveData("access_token","")
                        val  intent=Intent(activity, LoginActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    ToastUtils.showToastError(response.message)

                }
            },Consumer<Throwable> {throwable ->
                Log.i("wtf",throwable.toString())
                // On a network failure the list keeps its current contents.
                ToastUtils.showToastError("网络异常，请稍后重试")
            }))
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Log.d("==============", "setUserVisibleHint = ${isVisibleToUser}")
        // When the view is not yet built, no request is made, so completeAdapter is never read
        // before onViewCreated sets it.
        if (view?.findViewById<RecyclerView>(R.id.recy_list) == null) {
            //如果view一开始为null 直接返回不再往下执行  等待下一次setUserVisibleHint
            super.setUserVisibleHint(isVisibleToUser)
            return
        }

        // This reload comes on top of the one in onViewCreated, so both can fire close together.
        if (isVisibleToUser) {
            getOrderList()
        }

        super.setUserVisibleHint(isVisibleToUser)
    }
    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            CompleteFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

    }
}
