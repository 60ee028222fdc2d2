package com.example.myapplication.adapter;

import com.example.myapplication.bean.AccountBean;

import java.util.List;

/**
 * The account list screen's rows: the same rows and listener as the withdrawal chooser.
 */
public class MyAccountsLiatAdapter extends WithdrawTypechooseAdapter {

    public MyAccountsLiatAdapter(List<AccountBean> dataList) {
        super(dataList);
    }
}
