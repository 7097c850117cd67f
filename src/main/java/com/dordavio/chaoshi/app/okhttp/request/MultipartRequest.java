package com.dordavio.chaoshi.app.okhttp.request;

/** A POST that is sent as multipart once files are added. */
public class MultipartRequest extends PostRequest {
}
