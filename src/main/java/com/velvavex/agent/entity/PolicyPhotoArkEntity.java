package com.velvavex.agent.entity;

import java.io.Serializable;

/**
 * 上传保单图片的请求：图片地址和所属成员
 */
public class PolicyPhotoArkEntity implements Serializable {

    private String imageUrl;
    private String memberId;

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }
}
