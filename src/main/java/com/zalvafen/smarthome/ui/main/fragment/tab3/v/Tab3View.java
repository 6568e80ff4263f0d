/*
 * View contract for the third tab, adding nothing to IView.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab3.v;

import com.zalvafen.smarthome.base.v.IView;

public interface Tab3View extends IView{
}
