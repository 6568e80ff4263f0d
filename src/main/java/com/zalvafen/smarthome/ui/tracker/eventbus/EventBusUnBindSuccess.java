package com.zalvafen.smarthome.ui.tracker.eventbus;

/**
 * Posted once the tracker is unbound; the device list reloads and the tracker map closes.
 */
public class EventBusUnBindSuccess {
}
