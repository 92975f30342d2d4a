package com.velvavex.agent.view.citylist.adapter.bean;

/**
 * 保险公司列表的一项，按公司名称的拼音首字母分组
 */
public class CompanyItem extends IndexItem {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        resetIndex();
    }

    @Override
    public String getTarget() {
        return name;
    }
}
