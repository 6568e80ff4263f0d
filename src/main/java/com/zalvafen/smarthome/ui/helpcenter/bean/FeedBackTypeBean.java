/*
 * Reply read through getData().getTypeList(). Each entry pairs a numeric menuId with its
 * feedbackName and carries a selected flag that is kept on the app side.
 */
package com.zalvafen.smarthome.ui.helpcenter.bean;

import com.zalvafen.smarthome.base.MBaseResponse;

import java.util.List;

/**
 * Reply listing the kinds of feedback a user can pick; selected marks the one picked on screen.
 */
public class FeedBackTypeBean extends MBaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<TypeListBean> typeList;

        public List<TypeListBean> getTypeList() {
            return typeList;
        }

        public static class TypeListBean {

            private int menuId;
            private String feedbackName;
            /**
             * A primitive, so it starts false when the reply has no such key. setSelected is the
             * only writer, and nothing here limits selection to one entry.
             */
            private boolean selected;

            public int getMenuId() {
                return menuId;
            }

            public String getFeedbackName() {
                return feedbackName;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
