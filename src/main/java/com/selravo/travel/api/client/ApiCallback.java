package com.selravo.travel.api.client;

/**
 * Hears whether an ApiClient call worked: onSuccess for status "0000", onFailure with the status
 * as a number (-1 when it is not one, e.g. a failed network call) and the server's message.
 */
public abstract class ApiCallback {

    public void onSuccess() {
    }

    public void onFailure(int statusCode, String error) {
    }
}
