package com.velvavex.agent.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 营销活动赠送的一份保障: 订单 id 和保障名称. Parcelable, 因为它放在 Bundle 的
 * "listMarketing" 列表里传给 CommonDialogActivity.
 */
public class MarketingEntity implements Parcelable {

    private String id;
    private String name;

    public MarketingEntity() {
    }

    protected MarketingEntity(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketingEntity> CREATOR = new Creator<MarketingEntity>() {
        @Override
        public MarketingEntity createFromParcel(Parcel in) {
            return new MarketingEntity(in);
        }

        @Override
        public MarketingEntity[] newArray(int size) {
            return new MarketingEntity[size];
        }
    };
}
