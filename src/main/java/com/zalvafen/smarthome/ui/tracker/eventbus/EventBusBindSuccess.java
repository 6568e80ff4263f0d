package com.zalvafen.smarthome.ui.tracker.eventbus;

/**
 * Posted once a device is bound; the device list reloads and the add-device screens close.
 */
public class EventBusBindSuccess {
}
