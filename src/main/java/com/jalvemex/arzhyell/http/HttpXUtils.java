package com.jalvemex.arzhyell.http;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * File downloads through xUtils.
 */
public class HttpXUtils {

    /**
     * Downloads url to savePath with progress reports; params (may be null) are sent as query
     * parameters. The returned handle cancels the download.
     */
    public static Callback.Cancelable DownLoadFile(String url, String savePath, Map<String, String> params,
                                                   Callback.ProgressCallback<File> callback) {
        RequestParams requestParams = new RequestParams(url);
        // A null map sends no query parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addQueryStringParameter(entry.getKey(), entry.getValue());
            }
        }
        requestParams.setSaveFilePath(savePath);
        // The file is saved under savePath exactly, not under a name taken from the response.
        requestParams.setAutoRename(false);
        // A GET; results, progress and errors arrive only through callback.
        return x.http().get(requestParams, callback);
    }
}
