/*
 * Carries one service record between screens as a Parcelable extra. The Parcel constructor reads
 * seven values in exactly the order writeToParcel writes them: six strings and the int useStatus.
 * title is the only field with a setter; every other field is set by the unparcelling constructor
 * or left at its default. toString leaves out imgUrl and statusName.
 */
package com.zalvafen.smarthome.ui.sdn.business.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One carrier service of busList.do (broadband, IPTV, voice). status "0" means not opened;
 * useStatus 0 means paused. title is set by the screen that opens the control page.
 */
public class BusinessTypeEntity implements Parcelable {

    private String name;
    private String key;
    private String status;
    private int useStatus;
    private String imgUrl;
    private String statusName;
    private String title;

    public BusinessTypeEntity() {
    }

    /**
     * A Parcel holds no field names, so this order must match writeToParcel line for line;
     * swapping two reads would, for example, put key into name. useStatus is read with readInt,
     * between status and imgUrl.
     */
    protected BusinessTypeEntity(Parcel in) {
        name = in.readString();
        key = in.readString();
        status = in.readString();
        useStatus = in.readInt();
        imgUrl = in.readString();
        statusName = in.readString();
        title = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds the object from a
     * Parcel or an Intent extra.
     */
    public static final Creator<BusinessTypeEntity> CREATOR = new Creator<BusinessTypeEntity>() {
        @Override
        public BusinessTypeEntity createFromParcel(Parcel in) {
            return new BusinessTypeEntity(in);
        }

        @Override
        public BusinessTypeEntity[] newArray(int size) {
            return new BusinessTypeEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Keep in step with the Parcel constructor: adding a field needs a write here and a read at
     * the same place there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(key);
        dest.writeString(status);
        dest.writeInt(useStatus);
        dest.writeString(imgUrl);
        dest.writeString(statusName);
        dest.writeString(title);
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public String getStatus() {
        return status;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The only mutator; its value is parcelled with the rest, so it survives being passed to the
     * next screen.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "BusinessTypeEntity{" +
                "name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", status='" + status + '\'' +
                ", useStatus=" + useStatus +
                ", title='" + title + '\'' +
                '}';
    }
}
