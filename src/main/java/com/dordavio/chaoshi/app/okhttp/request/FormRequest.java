package com.dordavio.chaoshi.app.okhttp.request;

/** A POST with a form body. */
public class FormRequest extends PostRequest {
}
