/*
 * Holds a reply's numeric code, which can only be set here, and its message, which can be set and
 * read.
 */
package com.dordavio.chaoshi.app.model;

public class ApiResult {
    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
