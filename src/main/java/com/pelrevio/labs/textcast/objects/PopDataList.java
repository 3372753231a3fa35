package com.pelrevio.labs.textcast.objects;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's saved texts, kept under the "mydata" Prefser entry.
 */
public class PopDataList {

    private List<PopData> popUrls = new ArrayList<>();

    public List<PopData> getPopUrls() {
        return popUrls;
    }

    public void setPopUrls(List<PopData> popUrls) {
        this.popUrls = popUrls;
    }
}
