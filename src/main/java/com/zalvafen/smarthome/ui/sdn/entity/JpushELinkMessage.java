/*
 * An empty class: it declares no fields and no methods.
 */
package com.zalvafen.smarthome.ui.sdn.entity;

public class JpushELinkMessage {
}
