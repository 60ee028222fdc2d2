/*
 * Plain data holder for a task list, where each ListsDTO holds one order's addresses, distance
 * text, times and type.
 */
package com.example.myapplication.bean;

import java.util.List;

public class NewTaskBean {


    public List<Integer> ids;
    public List<ListsDTO> lists;

    public static class ListsDTO {
        public int order_id;
        public String start_address;
        public String end_address;
        public String km;


        public int order_type;
        public String at;
        public String created_at;
        /**
         * Minutes, shown as the suggested delivery window.
         */
        public int need_at;

    }
}
