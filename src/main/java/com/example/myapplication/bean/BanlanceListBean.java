package com.example.myapplication.bean;

import java.util.List;

/**
 * One day of the balance log: the day, that day's income and its entries.
 */
public class BanlanceListBean {

    public String day;
    public String shou_ru;
    public List<DataDTO> data;

    public static class DataDTO {
        public String title;
        public String no;
        public String cost_price;
    }
}
