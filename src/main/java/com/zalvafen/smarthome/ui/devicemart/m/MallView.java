/*
 * Marker view contract for the mall screen; it declares nothing beyond what it inherits from
 * IView.
 */
package com.zalvafen.smarthome.ui.devicemart.m;

import com.zalvafen.smarthome.base.v.IView;

public interface MallView extends IView{
}
