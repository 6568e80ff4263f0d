/*
 * Plugin list response in which Result holds the status code and List holds the plugin entries.
 * Each PluginDT entry carries a name, versions, state flags, icon and config URLs, author details
 * and Android package and activity names. PluginDT is a non-static inner class that itself extends
 * BaseDT.
 */
package telvefen.model;

import java.util.ArrayList;

/**
 * 获取插件专用数据实体数据实体
 *
 */
public class PluginListDT extends BaseDT {
    private static final long serialVersionUID = 1L;
    public int Result;// 200成功
    public ArrayList<PluginDT> List;


    public class PluginDT extends BaseDT
    {
        private static final long serialVersionUID = 1L;

        /**
         * Result and pluginState are given an explicit starting value of 0; the other ints also
         * start at 0 and the strings start null.
         */
        public int Result = 0;
        public String Plugin_Name;
        public String Version;
        public String latest_ver;
        public int state;
        //android插件用字段
        public int AllowUninstall;
        public int AllowStop;
        public int pluginState = 0;//0： 未安装，1：已安装，2：运行中
        public String Plugin_icon_url;
        public String config_url;

        public int Run;
        //android插件用字段End

        public String PName;//后面的安装上传用这个

        public String author;
        public String website;
        public String Plugin_description;
        public String email;
        public String package_name;
        public String activity_name;

        /**
         * Lists the name, versions, state, both Allow flags, URLs, Run, author and package
         * details; Result, pluginState and PName are left out.
         */
        @Override
        public String toString() {
            return "PluginDT [Plugin_Name=" + Plugin_Name + ", Version="
                    + Version + ", latest_ver=" + latest_ver + ", state="
                    + state + ", AllowUninstall=" + AllowUninstall
                    + ", AllowStop=" + AllowStop + ", Plugin_icon_url="
                    + Plugin_icon_url + ", config_url=" + config_url + ", Run="
                    + Run + ", author=" + author + ", website=" + website
                    + ", Plugin_description=" + Plugin_description + ", email="
                    + email + ", package_name=" + package_name
                    + ", activity_name=" + activity_name + "]";
        }
    }

}
