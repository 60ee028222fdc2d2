/*
 * Shows the rider's list of new tasks, loaded from `demoApiService.getNewTask`, and refreshes it
 * on swipe, on first display and after an item click. `onAttach` stores the host `MainActivity`,
 * and `onViewCreated` wires the adapter and refresh listener before the first `getOrderList` call.
 * `getOrderList` sends the ids saved by the previous successful load and then overwrites them with
 * the ids just returned. It also fills the shared `list` that the adapter displays. On a 401
 * response it clears the token and restarts at login.
 */
package com.example.myapplication.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.example.myapplication.MainActivity
import com.example.myapplication.R
import com.example.myapplication.activity.LoginActivity
import com.example.myapplication.adapter.NewTaskAdapter
import com.example.myapplication.base.BaseFragment
import com.example.myapplication.bean.NewTaskBean
import com.example.myapplication.httpunits.BaseResponse
import com.example.myapplication.utils.SharedPreferencesUtils
import com.example.myapplication.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_new_task.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [NewTaskFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class NewTaskFragment : BaseFragment() {
    /**
     * Set in `onAttach`; item clicks forward the order id to it.
     */
    var mactivity: MainActivity? = null
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled in place and the
     * adapter is then notified; replacing the reference would detach it from the adapter.
     */
    var list: ArrayList<NewTaskBean.ListsDTO> = ArrayList()
    lateinit var newTaskAdapter: NewTaskAdapter
    override fun getLayoutId(): Int {
        return R.layout.fragment_new_task

    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
    }

    override fun initData() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newTaskAdapter = NewTaskAdapter(list)
        newTaskAdapter.setOnClickListener { orderId ->
            mactivity?.Riderjie(orderId)
            getOrderList()// 刷新当前列表
        }
        recy_list.setLayoutManager(LinearLayoutManager(context))
        recy_list.setAdapter(newTaskAdapter)
        seifer.setOnRefreshListener {
            getOrderList()
            // The request is asynchronous, so the spinner stops as soon as the call is started,
            // not when the data arrives.
            seifer.setRefreshing(false)
        }
        getOrderList()
    }


    fun getOrderList() {//新任务列表
        // The subscription is kept in `viewRequests`; the first request sends an empty string when
        // nothing has been saved yet.
        viewRequests.add(demoApiService.getNewTask(
            SharedPreferencesUtils.getInstance().getData("new_ids", "") as String?
        )
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe({ baseResponse: BaseResponse<NewTaskBean> ->
                if (baseResponse.isOk()) {
                    // Join the returned ids into a comma-separated list
                    val stringBuffer = StringBuffer()
                    // `i` marks the last element so no trailing comma is written, e.g. ids 5, 7, 9
                    // become "5,7,9", and an empty id list saves "".
                    var i = 0
                    for (id in baseResponse.result.ids) {
                        if (i == baseResponse.result.ids.size - 1) {
                            stringBuffer.append(id!!)
                        } else {
                            stringBuffer.append(id!!).append(",")
                        }
                        i++
                    }
                    SharedPreferencesUtils.getInstance().saveData(
                        "new_ids",
                        stringBuffer.toString()
                    )
                    // Cleared before the size check, so an empty result also empties the adapter.
                    list.clear()
                    if (baseResponse.result.lists.size > 0) {
                        list.addAll(baseResponse.result.lists)
                        newTaskAdapter.notifyDataSetChanged()
                        linear_null_context.visibility = View.GONE
                        recy_list.visibility = View.VISIBLE
                    } else {
                        newTaskAdapter.notifyDataSetChanged()
                        recy_list.visibility = View.GONE
                        linear_null_context.visibility = View.VISIBLE
                    }

                } else {
                    // Any non-ok code shows a toast; only 401 also clears the token and starts
                    // login in a fresh task.
                    if (baseResponse.code == 401) {
                        SharedPreferencesUtils.getInstance().saveData("access_token", "")
                        val intent = Intent(
                            activity,
                            LoginActivity::class.java
                        ).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                    ToastUtils.showToastError(baseResponse.message)
                }
            }
            ) { throwable: Throwable ->
                newTaskAdapter.notifyDataSetChanged()
                // On a network or parse failure `list` is not cleared; only the empty view is
                // shown.
                recy_list.visibility = View.GONE
                linear_null_context.visibility = View.VISIBLE
            })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws `ClassCastException` if the fragment is hosted by any activity other than
        // `MainActivity`.
        mactivity = context as MainActivity
    }

    companion object {

        @JvmStatic
        fun newInstance(): NewTaskFragment {
            // No arguments are set, so every instance starts out the same.
            return NewTaskFragment().apply {

            }
        }
    }
}
