/*
 * Read-only reply to the speed-up query. apComm lists the categories a user can choose, each with
 * an id, a targetCode and a display targetName. ips gives the current order as a type code plus
 * its targets.
 */
package com.zalvafen.smarthome.bean.sdn.response;

import com.zalvafen.smarthome.bean.sdn.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 提速业务有序IP查询Ack
 * </pre>
 */

public class QueryAccPlatResponse extends BaseResponse {

    /**
     * The target categories the platform offers.
     */
    private List<ApComm> apComm;
    /**
     * What is ordered now.
     */
    private AccPlatIps ips;

    /**
     * With Gson, which the Retrofit clients here use, a list missing from the reply is null rather
     * than empty. Check it before iterating.
     */
    public List<ApComm> getApComm() {
        return apComm;
    }

    public AccPlatIps getIps() {
        return ips;
    }

    public static class ApComm {

        private String id;
        private String targetCode;
        private String targetName;

        public String getId() {
            return id;
        }

        public String getTargetCode() {
            return targetCode;
        }

        public String getTargetName() {
            return targetName;
        }
    }

    public static class AccPlatIps {

        /**
         * "" nothing ordered, "1" all targets, "2" chosen categories, "3" custom addresses.
         */
        private String type;
        /**
         * Declared as ArrayList rather than List, so callers get a concrete list they can index or
         * change in place.
         */
        private ArrayList<String> targets;

        public String getType() {
            return type;
        }

        public ArrayList<String> getTargets() {
            return targets;
        }
    }
}
