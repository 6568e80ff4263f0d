package com.netease.qingguo.view.widget;

/**
 * 存放全局编译相关的开关
 */
public class Pragma {
    //是否打印调试信息
    public static final boolean ENABLE_VERBOSE = true;
}
