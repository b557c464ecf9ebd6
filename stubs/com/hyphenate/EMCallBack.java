// Stand-in for Easemob/Hyphenate's EMCallBack (in-memory chat stand-in, no Easemob server): result of an async call.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
