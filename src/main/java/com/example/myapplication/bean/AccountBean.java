package com.example.myapplication.bean;

import java.io.Serializable;

/**
 * One withdrawal account of the rider. type is "bank" (bank card) or "ali" (Alipay); number is the
 * card number or the Alipay account, bank the bank's name (empty for Alipay).
 */
public class AccountBean implements Serializable {
    private int id;
    private String type;
    private String name;
    private String number;
    private String bank;

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getBank() {
        return bank;
    }
}
