package com.selravo.travel.api.callback;

/**
 * Receives the parsed reply of an ApiClient call, whatever its status.
 */
public abstract class ApiCallback<T> {

    public abstract void finish(T response);
}
