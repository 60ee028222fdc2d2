/* Stand-in for the Tencent location-service search SDK's HttpResponseListener: the answer of one search. */
package com.tencent.lbssearch.httpresponse;

public abstract class HttpResponseListener<T> {
    public abstract void onSuccess(int statusCode, T result);

    public abstract void onFailure(int statusCode, String message, Throwable throwable);
}
