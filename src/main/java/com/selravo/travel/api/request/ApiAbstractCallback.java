package com.selravo.travel.api.request;

/**
 * Hears an ApiClient call by its request key (the path): onSuccess with the reply's data parsed
 * into T when the status is "0000", onFailure with the status as a number (-1 when it is not one)
 * and the server's message otherwise.
 */
public abstract class ApiAbstractCallback<T> {

    public void onSuccess(String key, T result) {
    }

    public void onFailure(String key, int status, String error) {
    }
}
