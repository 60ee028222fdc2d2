/*
 * Shows the messages under one entry chosen in MessageListActivity. initView reads the title and
 * id from the intent extras, shows the title, wires the adapter to messageListBeans and requests
 * the messages for that id. The response replaces the list's contents in place.
 */
package com.example.myapplication.activity

import android.util.Log
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.myapplication.R
import com.example.myapplication.adapter.MessageListAdapter
import com.example.myapplication.base.BaseActivity
import com.example.myapplication.bean.MessageDayBean
import com.example.myapplication.httpunits.BaseResponse
import com.example.myapplication.utils.ToastUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

public class MessageListSecondActivity:BaseActivity() {
    lateinit var messageAdapter: MessageListAdapter
    var messageListBeans: ArrayList<MessageDayBean> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_message_list_second
    }

    override fun initData() {

    }

    override fun initView() {
        // Without extras both maintitle and id are null, so the title is empty and the request is
        // sent with a null id.
        val bundle = intent.extras
        val maintitle = bundle?.getString("maintitle")
        findViewById<TextView>(R.id.text_title).text = maintitle
        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }


        val id = bundle?.getString("id")
        // The adapter gets the same list instance that the response fills in, plus the title.
        messageAdapter = MessageListAdapter(
            messageListBeans, this, maintitle
        )
        findViewById<RecyclerView>(R.id.recy_list).run {
            layoutManager = LinearLayoutManager(this@MessageListSecondActivity)
            adapter = messageAdapter
        }

        user_messageRead(id)
    }

    ///请求二级消息数据
    fun user_messageRead(id: String?) {
        // Result handling switches to the main thread so the adapter can be notified. A response
        // that is not ok shows its message and keeps the current rows, and errors are only logged.
        demoApiService.user_messageRead(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseResponse<List<MessageDayBean>>>{
                override fun accept(response: BaseResponse<List<MessageDayBean>>) {
                    if (response.isOk) {
                        messageListBeans.clear()
                        messageListBeans.addAll(response.result)
                        messageAdapter.notifyDataSetChanged()
                    } else {
                        ToastUtils.showToastError(response.message)
                    }
                }
            }, object : Consumer<Throwable>{
                override fun accept(throwable: Throwable) {
                    Log.i("wtf", throwable.toString())
                }
            })
    }
}
