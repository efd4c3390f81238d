package com.net.api.bean;

/**
 * Every server answer: code 1 is success, -2 an empty result; data holds the payload.
 */
public class ResultInfo<T> {
    public int code;
    public String message;
    public T data;

    public ResultInfo() {
    }

    public ResultInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
