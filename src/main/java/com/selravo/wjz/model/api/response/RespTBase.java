package com.selravo.wjz.model.api.response;

/**
 * A server reply whose payload is its data field.
 */
public class RespTBase<T> extends RespBase {
    private T data;

    public T getData() {
        return data;
    }
}
