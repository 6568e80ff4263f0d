package com.zalvafen.smarthome.ui.userCenter.v;

/**
 * View of the purifier page: told when its status query starts, and of its result.
 */
public interface DyView extends UserView {
}
