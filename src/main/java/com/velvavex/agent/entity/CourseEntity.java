/*
 * Describes one course entry with a list of header image URLs, a title, a duration string and a
 * link.
 */
package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

public class CourseEntity implements Serializable {

    private List<String> headerUrlList;
    private String title;
    private String duration;
    private String url;

    public List<String> getHeaderUrlList() {
        return headerUrlList;
    }

    /**
     * The list is stored by reference, not copied, so later changes to the caller's list show
     * through getHeaderUrlList.
     */
    public void setHeaderUrlList(List<String> headerUrlList) {
        this.headerUrlList = headerUrlList;
    }

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    public String getUrl() {
        return url;
    }
}
