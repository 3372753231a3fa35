package com.pelrevio.labs.textcast.objects;

import java.util.Date;

/**
 * One saved text and the date it was created. Prefser stores it as JSON inside a PopDataList.
 */
public class PopData {

    private String data;
    private Date createdDate;

    public PopData(String data, Date createdDate) {
        this.data = data;
        this.createdDate = createdDate;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Date getCreatedDate() {
        return createdDate;
    }
}
