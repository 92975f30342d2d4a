package com.velvavex.agent.entity;

import java.util.List;

/**
 * 服务投诉的提交参数: 投诉对象名称, 描述和图片地址.
 */
public class ComplaintGetEntity {
    private String specialistName;
    private String desc;
    private List<String> images;

    public void setSpecialistName(String specialistName) {
        this.specialistName = specialistName;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
