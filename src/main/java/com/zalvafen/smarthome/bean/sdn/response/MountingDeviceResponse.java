/*
 * Response for the mounted-device list call. The top-level object wraps one MountDevice, which
 * splits device entries into three lists of the shared DeviceList record: wireless, wired and the
 * one named Unline. DeviceList implements Serializable, unlike the holders around it, and
 * BlacklistResponse reuses it too. Every record field is a plain string, including port and
 * upTime. Neither the outer class nor MountDevice declares a toString, so printing them gives
 * Object's default form.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * <pre>
 *     desc   : 挂载设备列表
 * </pre>
 */

public class MountingDeviceResponse extends BaseResponse {

    /**
     * A single holder object despite its list-like name. It is null until set.
     */
    private MountDevice mountDeviceList;

    public MountDevice getMountDeviceList() {
        return mountDeviceList;
    }

    public void setMountDeviceList(MountDevice mountDeviceList) {
        this.mountDeviceList = mountDeviceList;
    }

    /**
     * Holds three independently set lists, all of the same DeviceList type. Any of them may be
     * null when unset, so readers check each one separately.
     */
    public static class MountDevice {

        /**
         * Each list is stored by reference from its setter, so changes the caller makes after
         * setting are visible through the getter.
         */
        private List<DeviceList> mountWirelessDeviceList;
        private List<DeviceList> mountWiredDeviceList;
        private List<DeviceList> mountUnlineDeviceList;

        public List<DeviceList> getMountWirelessDeviceList() {
            return mountWirelessDeviceList;
        }

        public void setMountWirelessDeviceList(List<DeviceList> mountWirelessDeviceList) {
            this.mountWirelessDeviceList = mountWirelessDeviceList;
        }

        public List<DeviceList> getMountWiredDeviceList() {
            return mountWiredDeviceList;
        }

        public void setMountWiredDeviceList(List<DeviceList> mountWiredDeviceList) {
            this.mountWiredDeviceList = mountWiredDeviceList;
        }

        public List<DeviceList> getMountUnlineDeviceList() {
            return mountUnlineDeviceList;
        }

        public void setMountUnlineDeviceList(List<DeviceList> mountUnlineDeviceList) {
            this.mountUnlineDeviceList = mountUnlineDeviceList;
        }
    }

    /**
     * Serializable record for one attached device. It declares no serialVersionUID, so the JVM
     * computes one from the class shape, and adding or removing fields changes that value for
     * stored or transferred instances.
     */
    public static class DeviceList implements Serializable {

        /**
         * id and loid are strings like every other field here, and no numeric form is assumed for
         * them.
         */
        private String id;
        private String loid;
        private String mount_device_name;
        private String mount_device_type;
        private String mount_device_mac;
        private String mount_device_ip;
        /**
         * The port is also a string, so no numeric range is enforced at this level.
         */
        private String mount_device_port;
        private String mount_device_firm;
        private String mount_device_system;
        private String mount_device_img_path;

        /**
         * wifi_flag and upTime are kept as received strings, and this class gives no meaning to
         * their values.
         */
        private String wifi_flag;
        private String upTime;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLoid() {
            return loid;
        }

        public void setLoid(String loid) {
            this.loid = loid;
        }

        public String getMount_device_name() {
            return mount_device_name;
        }

        public void setMount_device_name(String mount_device_name) {
            this.mount_device_name = mount_device_name;
        }

        public String getMount_device_type() {
            return mount_device_type;
        }

        public void setMount_device_type(String mount_device_type) {
            this.mount_device_type = mount_device_type;
        }

        public String getMount_device_mac() {
            return mount_device_mac;
        }

        public void setMount_device_mac(String mount_device_mac) {
            this.mount_device_mac = mount_device_mac;
        }

        public String getMount_device_ip() {
            return mount_device_ip;
        }

        public void setMount_device_ip(String mount_device_ip) {
            this.mount_device_ip = mount_device_ip;
        }

        public String getMount_device_port() {
            return mount_device_port;
        }

        public void setMount_device_port(String mount_device_port) {
            this.mount_device_port = mount_device_port;
        }

        public String getMount_device_firm() {
            return mount_device_firm;
        }

        public void setMount_device_firm(String mount_device_firm) {
            this.mount_device_firm = mount_device_firm;
        }

        public String getMount_device_system() {
            return mount_device_system;
        }

        public void setMount_device_system(String mount_device_system) {
            this.mount_device_system = mount_device_system;
        }

        public String getMount_device_img_path() {
            return mount_device_img_path;
        }

        public void setMount_device_img_path(String mount_device_img_path) {
            this.mount_device_img_path = mount_device_img_path;
        }

        public String getWifi_flag() {
            return wifi_flag;
        }

        public void setWifi_flag(String wifi_flag) {
            this.wifi_flag = wifi_flag;
        }

        public String getUpTime() {
            return upTime;
        }

        public void setUpTime(String upTime) {
            this.upTime = upTime;
        }

        @Override
        public String toString() {
            // Prints every field except upTime, each in quotes. For example, name TV with an unset
            // ip gives mount_device_name='TV', …, mount_device_ip='null', and upTime is absent
            // from the output.
            return "DeviceList{" +
                    "id='" + id + '\'' +
                    ", loid='" + loid + '\'' +
                    ", mount_device_name='" + mount_device_name + '\'' +
                    ", mount_device_type='" + mount_device_type + '\'' +
                    ", mount_device_mac='" + mount_device_mac + '\'' +
                    ", mount_device_ip='" + mount_device_ip + '\'' +
                    ", mount_device_port='" + mount_device_port + '\'' +
                    ", mount_device_firm='" + mount_device_firm + '\'' +
                    ", mount_device_system='" + mount_device_system + '\'' +
                    ", mount_device_img_path='" + mount_device_img_path + '\'' +
                    ", wifi_flag='" + wifi_flag + '\'' +
                    '}';
        }
    }
}
