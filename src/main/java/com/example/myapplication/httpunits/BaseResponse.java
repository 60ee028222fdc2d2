/*
 * Wraps a server reply: isOk compares code with 200, message holds the server's text, and
 * getResult returns data as the caller's T.
 */
package com.example.myapplication.httpunits;

/**
 * The server's envelope: {"code":200,"message":"...","data":...}.
 */
public class BaseResponse<T> {
    private int code;
    private String message;
    private T data;

    public boolean isOk() {
        return code == 200;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return data;
    }
}
