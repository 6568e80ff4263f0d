package com.zalvafen.smarthome.utils;

/**
 * 倒计时（WaterHeaterActivity 只声明了此类型的字段，未使用任何成员）
 */
public class DownTimer {
}
