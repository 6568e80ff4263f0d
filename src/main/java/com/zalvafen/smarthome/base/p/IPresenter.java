package com.zalvafen.smarthome.base.p;

/**
 * P层接口
 */

public interface IPresenter {
}
