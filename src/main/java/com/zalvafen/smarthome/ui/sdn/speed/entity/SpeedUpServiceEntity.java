/*
 * The only constructor takes a Parcel, so in this code instances are rebuilt from a parcel through
 * CREATOR. Six strings are written and read back in the same order, and isEnabled derives the
 * ordered flag from status. toString leaves out desc and img.
 */
package com.zalvafen.smarthome.ui.sdn.speed.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One directed speed-up platform. status "0" means not ordered; useStatus "0" means paused.
 * Parcelable only: it travels as the "speedUpInfo" extra.
 */
public class SpeedUpServiceEntity implements Parcelable {

    private String key;
    private String name;
    private String desc;
    private String img;
    private String status;
    private String useStatus;

    /**
     * Reads must stay in the order writeToParcel writes them (key, name, desc, img, status,
     * useStatus); a Parcel keeps no field names.
     */
    protected SpeedUpServiceEntity(Parcel in) {
        key = in.readString();
        name = in.readString();
        desc = in.readString();
        img = in.readString();
        status = in.readString();
        useStatus = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels an extra such as
     * "speedUpInfo".
     */
    public static final Creator<SpeedUpServiceEntity> CREATOR = new Creator<SpeedUpServiceEntity>() {
        @Override
        public SpeedUpServiceEntity createFromParcel(Parcel in) {
            return new SpeedUpServiceEntity(in);
        }

        @Override
        public SpeedUpServiceEntity[] newArray(int size) {
            return new SpeedUpServiceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeString(name);
        dest.writeString(desc);
        dest.writeString(img);
        dest.writeString(status);
        dest.writeString(useStatus);
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getImg() {
        return img;
    }

    public String getStatus() {
        return status;
    }

    public String getUseStatus() {
        return useStatus;
    }

    /**
     * Whether the platform is ordered: any status but "0", as the lists sort it.
     */
    public boolean isEnabled() {
        // status "1" gives true and "0" gives false; a null status also gives true, because
        // "0".equals(null) is false.
        return !"0".equals(status);
    }

    @Override
    public String toString() {
        return "SpeedUpServiceEntity{" +
                "key='" + key + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", useStatus='" + useStatus + '\'' +
                '}';
    }
}
