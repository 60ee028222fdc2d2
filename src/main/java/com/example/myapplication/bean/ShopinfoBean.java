/*
 * Mirrors one order as nested public fields: the order's own values, the shop's name, phone, area
 * and coordinates in ShopDTO, the customer's nickname in UserDTO, and one OrderProductDTO per
 * product. Coordinates stay text; IsGoDaohangDialog parses shop.lat and shop.lng with
 * Double.parseDouble.
 */
package com.example.myapplication.bean;

import java.util.List;

/**
 * One order of the rider, with its shop, customer and products.
 */
public class ShopinfoBean {

    public int id;
    public String created_at;
    public String get_code;
    public String rider_get_cost_price;
    public String user_remark;
    public String default_mobile;
    public String user_address;
    public String user_lat;
    public String user_lng;
    public ShopDTO shop;
    public UserDTO user;
    public List<OrderProductDTO> order_product;

    public static class ShopDTO {
        public String name;
        public String mobile;
        public String area;
        public String lat;
        public String lng;
    }

    public static class UserDTO {
        public String nickname;
    }

    public static class OrderProductDTO {
        public String name;
        public String render_attr;
        public int number;
    }
}
