package com.zalvafen.smarthome.ui.helpcenter.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the help-centre menu. A menu entry with muenLevel 2 is a help page (helpUrl); any
 * other opens its own list. Entries travel in Intents, so they are Serializable.
 */
public class HepleMenuBean1 extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<MenuListBean> menuList;

        public List<MenuListBean> getMenuList() {
            return menuList;
        }

        public static class MenuListBean implements Serializable {

            private String menuId;
            private String menuName;
            private String menuType;
            private int muenLevel;
            private String helpUrl;

            public String getMenuId() {
                return menuId;
            }

            public String getMenuName() {
                return menuName;
            }

            public String getMenuType() {
                return menuType;
            }

            public int getMuenLevel() {
                return muenLevel;
            }

            public String getHelpUrl() {
                return helpUrl;
            }
        }
    }
}
