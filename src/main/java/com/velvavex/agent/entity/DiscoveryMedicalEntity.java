package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 发现页的险种分类: 名称, 相关产品数, 类型, 逗号分隔的子类.
 */
public class DiscoveryMedicalEntity implements Serializable {

    private String name;
    private int count;
    private int type;
    private String childList;

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public int getType() {
        return type;
    }

    public String getChildList() {
        return childList;
    }
}
