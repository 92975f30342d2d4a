package com.velvavex.agent.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 新搜索接口的请求体: 类型, 关键字, 分页 (from / size), 排序和高亮标签.
 */
public class SearchNewSouEntity implements Serializable {

    /** 搜索类型 */
    private String type;
    /** 关键字 */
    private String input;
    /** 分页起始 */
    private int from;
    /** 每页条数 */
    private int size;
    /** 排序方向 asc / desc */
    private String orderType;
    /** 排序字段 */
    private String orderField;
    /** 高亮的前后标签 */
    private HighlightBean highlight;

    public void setType(String type) {
        this.type = type;
    }

    public void setInput(String input) {
        this.input = input;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setOrderField(String orderField) {
        this.orderField = orderField;
    }

    public void setHighlight(HighlightBean highlight) {
        this.highlight = highlight;
    }

    /** 高亮显示的前后标签 */
    public static class HighlightBean implements Serializable {

        private List<String> preTags;
        private List<String> postTags;

        public void setPreTags(List<String> preTags) {
            this.preTags = preTags;
        }

        public void setPostTags(List<String> postTags) {
            this.postTags = postTags;
        }
    }
}
