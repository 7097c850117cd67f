/*
 * Builds a POST from the shared fields. With no file added, the body is a url-encoded form of the
 * params; otherwise it is a multipart form with the params first and each added file after them.
 * Files queue up through addFile or files, and build() drops them together with the shared fields,
 * so the reused builder starts empty.
 */
package com.dordavio.chaoshi.app.okhttp.request;

import com.dordavio.chaoshi.app.okhttp.call.RequestCall;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST: a form body, or a multipart one once a file is added. */
public class PostRequest extends BaseRequest<PostRequest> {
    /**
     * Every file part is sent with this generic type, whatever the file holds.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private static class FilePart {
        final String field;
        final String fileName;
        final File file;

        FilePart(String field, String fileName, File file) {
            this.field = field;
            this.fileName = fileName;
            this.file = file;
        }
    }

    /**
     * Parts appear in the order of the addFile calls, and one field may appear more than once.
     */
    private List<FilePart> files = new ArrayList<>();

    public PostRequest addFile(String fieldName, String fileName, File file) {
        files.add(new FilePart(fieldName, fileName, file));
        return this;
    }

    /**
     * The map's keys are used as file names, and every file goes under the one field name.
     */
    public PostRequest files(String fieldName, Map<String, File> files) {
        for (Map.Entry<String, File> file : files.entrySet()) {
            addFile(fieldName, file.getKey(), file.getValue());
        }
        return this;
    }

    @Override
    protected Request.Builder prepare(Request.Builder builder) {
        // With no files the body is a plain form, exactly as BaseRequest.formBody builds it.
        if (files.isEmpty()) {
            return builder.url(url).post(formBody());
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getKey() != null && param.getValue() != null) {
                multipart.addFormDataPart(param.getKey(), param.getValue());
            }
        }
        for (FilePart part : files) {
            // The file is read when the body is written, not here, so it must still exist when the
            // call runs.
            multipart.addFormDataPart(part.field, part.fileName, RequestBody.create(OCTET_STREAM, part.file));
        }
        return builder.url(url).post(multipart.build());
    }

    @Override
    public RequestCall build() {
        RequestCall call = super.build();
        // The list is reset after super.build so prepare could still see the files. A later
        // request from the same builder starts with none.
        files = new ArrayList<>();
        return call;
    }
}
