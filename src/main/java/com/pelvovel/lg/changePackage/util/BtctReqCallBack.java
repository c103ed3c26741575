/*
 * Callback for an asynchronous request: success delivers the result, failure delivers an error
 * message.
 */
package com.pelvovel.lg.changePackage.util;

public interface BtctReqCallBack<T> {

    void onReqSuccess(T result);


    void onReqFailed(String errorMsg);

}
