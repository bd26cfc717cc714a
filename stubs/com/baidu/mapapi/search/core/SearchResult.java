package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu search SDK's SearchResult (com.baidu.mapapi.search.core), which is not
 * served: the base of search results, carrying the error state.
 */
public class SearchResult {

    /** Outcome of a search. */
    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND, NETWORK_ERROR
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
