/*
 * Response wrapper holding a list of Feedback items, exposed read-only through getData.
 */
package com.selravo.travel.api.model.response;

import com.selravo.wjz.model.api.response.RespBase;

import com.selravo.travel.api.model.Feedback;

import java.util.List;

public class RespFeedbackList extends RespBase {

    List<Feedback> data;

    public List<Feedback> getData() {
        return data;
    }
}
