package com.iflytek.cloud;

/** Stands in for the iFlytek speech SDK's understander result: the result JSON as text. */
public class UnderstanderResult {
    private final String json;

    public UnderstanderResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
