package com.zalvafen.smarthome.ui.userCenter.m;

import com.zalvafen.smarthome.base.MBaseResponse;

/**
 * Reply of the mall's address-and-token query; only its envelope is read.
 */
public class MallTokenBean extends MBaseResponse {
}
