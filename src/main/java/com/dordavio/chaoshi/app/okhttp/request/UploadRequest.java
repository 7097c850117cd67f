package com.dordavio.chaoshi.app.okhttp.request;

/** A POST that uploads files. */
public class UploadRequest extends PostRequest {
}
