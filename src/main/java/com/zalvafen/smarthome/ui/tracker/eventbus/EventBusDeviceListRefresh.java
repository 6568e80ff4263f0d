package com.zalvafen.smarthome.ui.tracker.eventbus;

/**
 * Posted when device data changed (name, messages read); the device list and tracker detail reload.
 */
public class EventBusDeviceListRefresh {
}
