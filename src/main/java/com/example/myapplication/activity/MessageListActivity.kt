/*
 * Shows a list of messages fetched from the server in a RecyclerView. initView builds the adapter
 * over messageListBeans and loads the list. getMessageList then replaces the list's contents in
 * place and notifies the adapter. Tapping a row opens MessageListSecondActivity with that row's id
 * and title. The clear button asks the server to mark everything read and then reloads the list.
 */
package com.example.myapplication.activity

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.myapplication.R
import com.example.myapplication.adapter.MessageAdapter
import com.example.myapplication.base.BaseActivity
import com.example.myapplication.bean.MessageListBean
import com.example.myapplication.httpunits.BaseResponse
import com.example.myapplication.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

public class MessageListActivity :BaseActivity() {


    lateinit var messageAdapter: MessageAdapter
    /**
     * The adapter holds this same list instance, so after initView it must be changed in place
     * with clear and addAll rather than reassigned.
     */
    var messageListBeans: ArrayList<MessageListBean> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_message_list
    }

    override fun initData() {
    }

    override fun initView() {
        // Reassigned before the adapter is built, so the adapter and every later load share this
        // instance.
        messageListBeans = ArrayList()
        messageAdapter = MessageAdapter(
            messageListBeans, this
        )
        messageAdapter.setOnItemListener(object : MessageAdapter.OnItemClickListener {
            // The bundle keys maintitle and id are the ones MessageListSecondActivity reads back.
            override fun onItemClickListener(id: String?, maintitle: String?) {
                val bundle = Bundle()
                bundle.putString("maintitle", maintitle)
                bundle.putString("id", id)
                startActivity(
                    MessageListSecondActivity::class.java,
                    bundle
                )

            }

        })
        findViewById<RecyclerView>(R.id.recy_list).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recy_list).adapter = messageAdapter


        getMessageList()

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_clear).setOnClickListener {
            clear_no_read()
        }
    }


    //获取消息列表数据
    fun getMessageList() {
        // The request runs on the io scheduler and the result is handled on the main thread, where
        // the adapter may be touched. A response that is not ok shows its message and leaves the
        // current list unchanged, and an error is only logged.
        demoApiService.messageList.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseResponse<List<MessageListBean>>>{
                override fun accept(response: BaseResponse<List<MessageListBean>>) {
                    if (response.isOk) {
                        messageListBeans.clear()
                        messageListBeans.addAll(response.result)
                        messageAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToastError(response.message)
                    }
                }
            }, object : Consumer<Throwable?>{
                override fun accept(throwable: Throwable?) {
                   Log.i("wtf", throwable.toString())
                }
            })
    }
    //全部已读
    fun clear_no_read() {
        // On success the list is fetched again to show the new read state; a failed response shows
        // its message and an error is only logged.
        demoApiService.clear_no_read().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseResponse<Any>> {
                override fun accept(response: BaseResponse<Any>) {
                    if (response.isOk) {
                        getMessageList()
                    } else {
                        ToastUtils.showToastError(response.message)
                    }
                }
            }, object : Consumer<Throwable?> {
                override fun accept(throwable: Throwable?) {
                    Log.i("wtf", throwable.toString())
                }
            })
    }


}
