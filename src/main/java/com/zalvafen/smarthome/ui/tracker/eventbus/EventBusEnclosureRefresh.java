package com.zalvafen.smarthome.ui.tracker.eventbus;

/**
 * Posted after a geofence was added or changed; the geofence list reloads.
 */
public class EventBusEnclosureRefresh {
}
