/*
 * Pairs the points response with the share red-dot response, so the two results of Tab4Presnter's
 * zipped requests reach the view as one object.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab4.m;

import com.zalvafen.smarthome.base.MBaseResponse;
import com.zalvafen.smarthome.ui.sdkHaier.MessageRedDotBean;

public class Tab4Modle  extends MBaseResponse {


    private BobiBean bobiBean;
    private MessageRedDotBean shareRedDotBean;


    public BobiBean getBobiBean() {
        return bobiBean;
    }

    public void setBobiBean(BobiBean bobiBean) {
        this.bobiBean = bobiBean;
    }

    public MessageRedDotBean getShareRedDotBean() {
        return shareRedDotBean;
    }

    public void setShareRedDotBean(MessageRedDotBean shareRedDotBean) {
        this.shareRedDotBean = shareRedDotBean;
    }

    /**
     * The only constructor, so both parts are set at creation and change only through the setters.
     */
    public Tab4Modle(BobiBean bobiBean, MessageRedDotBean shareRedDotBean) {
        this.bobiBean = bobiBean;
        this.shareRedDotBean = shareRedDotBean;
    }
}
