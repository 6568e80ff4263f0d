/*
 * Holds a custom speed-up entry as two strings, a name and a type, and makes it Parcelable so it
 * can be passed between Android components in a Parcel. writeToParcel and both readers keep the
 * same field order.
 */
package com.zalvafen.smarthome.ui.sdn.speed.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomSpeedUp implements Parcelable {


    private String speedUpName;
    private String speedUpType;



    public String getSpeedUpName() {
        return speedUpName;
    }

    public void setSpeedUpName(String speedUpName) {
        this.speedUpName = speedUpName;
    }

    public String getSpeedUpType() {
        return speedUpType;
    }

    public void setSpeedUpType(String speedUpType) {
        this.speedUpType = speedUpType;
    }

    @Override
    public String toString() {
        return "CustomSpeedUp{" +
                "speedUpName='" + speedUpName + '\'' +
                ", speedUpType='" + speedUpType + '\'' +
                '}';
    }

    public CustomSpeedUp(){}


    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Name is written before type. The protected constructor and CREATOR read in this same
        // order, so any change to the order must be made in all three places.
        dest.writeString(this.speedUpName);
        dest.writeString(this.speedUpType);

    }

    protected CustomSpeedUp(Parcel in) {
        this.speedUpName = in.readString();
        this.speedUpType = in.readString();

    }

    public static final Creator<CustomSpeedUp> CREATOR = new Creator<CustomSpeedUp>() {
        @Override
        public CustomSpeedUp createFromParcel(Parcel source) {
            CustomSpeedUp customSpeedUp = new CustomSpeedUp();

            customSpeedUp.speedUpName = source.readString();
            customSpeedUp.speedUpType = source.readString();

            return customSpeedUp;
        }

        @Override
        public CustomSpeedUp[] newArray(int size) {
            return new CustomSpeedUp[size];
        }
    };
}
