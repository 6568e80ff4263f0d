/*
 * Marker view for the tab; adds nothing beyond IView's callbacks.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab4.v;

import com.zalvafen.smarthome.base.v.IView;

public interface Tab4View extends IView {
}
