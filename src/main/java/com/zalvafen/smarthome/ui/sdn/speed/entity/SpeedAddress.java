/*
 * Holds one speed-up address: a display name, an integer type, the address string and an id, with
 * setters for building it and Parcelable support for passing it in a Parcel. Serialization writes
 * the three strings first and the int last, and both readers follow that order.
 */
package com.zalvafen.smarthome.ui.sdn.speed.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpeedAddress implements Parcelable {

    private String speedName;

    /**
     * Stored as an int, unlike the string type in CustomSpeedUp; if it is never set, it stays at
     * 0.
     */
    private int speedType;

    private String speedAddress;

    private String id;  //address id

    public String getSpeedName() {
        return speedName;
    }

    public void setSpeedName(String speedName) {
        this.speedName = speedName;
    }

    public int getSpeedType() {
        return speedType;
    }

    public void setSpeedType(int speedType) {
        this.speedType = speedType;
    }

    public String getSpeedAddress() {
        return speedAddress;
    }

    public void setSpeedAddress(String speedAddress) {
        this.speedAddress = speedAddress;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }






    @Override
    public String toString() {
        return "SpeedAddress{" +
                "speedName='" + speedName + '\'' +
                ", speedType=" + speedType +
                ", speedAddress='" + speedAddress + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    public SpeedAddress(){}


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The order here is name, address, id, then type, which differs from the order the fields
        // are declared in. The protected constructor and CREATOR must read in exactly this
        // sequence, or values land in the wrong fields.
        dest.writeString(this.speedName);
        dest.writeString(this.speedAddress);
        dest.writeString(this.id);
        dest.writeInt(this.speedType);

    }

    protected SpeedAddress(Parcel in) {
        this.speedName = in.readString();
        this.speedAddress = in.readString();
        this.id = in.readString();
        this.speedType = in.readInt();

    }

    public static final Creator<SpeedAddress> CREATOR = new Creator<SpeedAddress>() {
        @Override
        public SpeedAddress createFromParcel(Parcel source) {

            // Builds the object through the public no-argument constructor and fills the private
            // fields directly, reading name, address, id and type in that sequence.
            SpeedAddress speedAddress = new SpeedAddress();

            speedAddress.speedName = source.readString();
            speedAddress.speedAddress = source.readString();
            speedAddress.id = source.readString();
            speedAddress.speedType = source.readInt();

            return speedAddress;
        }

        @Override
        public SpeedAddress[] newArray(int size) {
            return new SpeedAddress[size];
        }
    };
}
