/*
 * Declares no methods, so implementing it adds no behaviour of its own.
 */
package com.zalvafen.smarthome.ui.sdkjd.net;

public interface HttpService {
}
