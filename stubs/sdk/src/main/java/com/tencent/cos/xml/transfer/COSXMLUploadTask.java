/*
 * Stand-in for the Tencent COS Android SDK's COSXMLUploadTask (not served here).
 * Sends the local file with HTTP PUT <endpoint><bucket>/<key> (header Authorization: <secretId>)
 * through OkHttp. Progress, state and result are reported on background threads (OkHttp's, or a
 * new thread when the result listener is set after the upload has ended); callers post to the UI
 * thread themselves. On success the result's accessUrl is the object's URL.
 */
package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads one local file to the object store in a single PUT and reports progress, state changes
 * and the outcome to listeners on background threads. Unlike the real SDK's task, which switches
 * large files to a multipart upload, this stub always sends the whole file at once and has no
 * pause, resume or cancel.
 */
public class COSXMLUploadTask {
    private static final int ERROR_BAD_REQUEST = 1;
    private static final int ERROR_IO = 2;

    public static class COSXMLUploadTaskResult extends CosXmlResult {
        public String accessUrl;
    }

    private final CosXmlSimpleService service;
    private final CosXmlRequest request;
    private volatile CosXmlProgressListener progressListener;
    private TransferStateListener stateListener;
    private CosXmlResultListener resultListener;
    private boolean done;
    private CosXmlResult result;
    private CosXmlClientException clientException;
    private CosXmlServiceException serviceException;

    COSXMLUploadTask(CosXmlSimpleService service, CosXmlRequest request) {
        this.service = service;
        this.request = request;
    }

    void start() {
        String url = service.getObjectUrl(request.getBucket(), request.getCosPath());
        Call call;
        try {
            call = service.newPutCall(url, new FileBody(new File(request.getSrcPath())));
        } catch (RuntimeException e) {
            CosXmlClientException failure = new CosXmlClientException(ERROR_BAD_REQUEST, "cannot send to " + url, e);
            new Thread(() -> finish(null, failure, null)).start();
            return;
        }
        changeState(TransferState.IN_PROGRESS);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null, new CosXmlClientException(ERROR_IO, e.toString(), e), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (response.isSuccessful()) {
                        COSXMLUploadTaskResult uploaded = new COSXMLUploadTaskResult();
                        uploaded.accessUrl = url;
                        finish(uploaded, null, null);
                    } else {
                        finish(null, null, new CosXmlServiceException(response.code(),
                                response.header("x-cos-request-id", ""), response.body().string()));
                    }
                } finally {
                    response.close();
                }
            }
        });
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        progressListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        synchronized (this) {
            stateListener = listener;
        }
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        boolean ended;
        synchronized (this) {
            resultListener = listener;
            ended = done;
        }
        if (ended && listener != null) {
            new Thread(() -> deliver(listener)).start();
        }
    }

    private void changeState(TransferState state) {
        TransferStateListener listener;
        synchronized (this) {
            listener = stateListener;
        }
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    private void finish(CosXmlResult result, CosXmlClientException clientException, CosXmlServiceException serviceException) {
        CosXmlResultListener listener;
        synchronized (this) {
            this.result = result;
            this.clientException = clientException;
            this.serviceException = serviceException;
            done = true;
            listener = resultListener;
        }
        changeState(result != null ? TransferState.COMPLETED : TransferState.FAILED);
        if (listener != null) {
            deliver(listener);
        }
    }

    private void deliver(CosXmlResultListener listener) {
        if (result != null) {
            listener.onSuccess(request, result);
        } else {
            listener.onFail(request, clientException, serviceException);
        }
    }

    /** The file as the PUT body, reporting bytes written to the progress listener. */
    private class FileBody extends RequestBody {
        private final File file;

        FileBody(File file) {
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            String type = URLConnection.guessContentTypeFromName(file.getName());
            return MediaType.parse(type != null ? type : "application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    CosXmlProgressListener listener = progressListener;
                    if (listener != null) {
                        listener.onProgress(sent, total);
                    }
                }
            }
        }
    }
}
