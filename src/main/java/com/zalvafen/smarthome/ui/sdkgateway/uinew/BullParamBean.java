package com.zalvafen.smarthome.ui.sdkgateway.uinew;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply of the mall token query (bull/getBullToken); only its envelope is read.
 */
public class BullParamBean extends MBaseResponse {
}
