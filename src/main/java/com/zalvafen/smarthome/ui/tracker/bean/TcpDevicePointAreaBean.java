/*
 * Describes one point area of a device: its centre as string coordinates, a radius, a name and an
 * address. It also holds a time type with a start and end date-time, a daily schedule with start
 * and end times, and use and time-out flags. It inherits the fields of MBaseResponse.
 */
package com.zalvafen.smarthome.ui.tracker.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

public class TcpDevicePointAreaBean extends MBaseResponse {
    private static final long serialVersionUID = 7186556919937125331L;

    public String pointAreaId;
    public String pointAreaName;
    public String posGisLat;
    public String posGisLon;
    public int radius;
    public String pointAreaAddress;

    public int areaTimeType;
    public String areaStartDatetime;
    public String areaEndDatetime;

    public int pointAreaType;
    public String workHoursDay;
    public String pointAreaStartTime;
    public String pointAreaEndTime;

    public int isUse;

    public int isOutTime;

    @Override
    public String toString() {
        // Includes only some fields: the address, the date range, the time type and the isUse and
        // isOutTime flags are left out. The int radius and type are quoted like strings.
        return "TcpDevicePointAreaBean{" +
                "pointAreaId='" + pointAreaId + '\'' +
                ", pointAreaName='" + pointAreaName + '\'' +
                ", posGisLat='" + posGisLat + '\'' +
                ", posGisLon='" + posGisLon + '\'' +
                ", radius='" + radius + '\'' +
                ", pointAreaType='" + pointAreaType + '\'' +
                ", workHoursDay='" + workHoursDay + '\'' +
                ", pointAreaStartTime='" + pointAreaStartTime + '\'' +
                ", pointAreaEndTime='" + pointAreaEndTime + '\'' +
                '}';
    }
}
