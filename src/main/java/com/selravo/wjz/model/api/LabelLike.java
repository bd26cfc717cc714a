/*
 * Adds a Long id to LabelName; setId takes a primitive long, so it can never store null.
 */
package com.selravo.wjz.model.api;

public class LabelLike extends LabelName{
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
