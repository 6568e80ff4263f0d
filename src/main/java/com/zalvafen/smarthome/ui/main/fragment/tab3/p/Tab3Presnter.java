/*
 * Presenter for the third tab that adds nothing to BaseMallPresnter and passes its view straight
 * to it.
 */
package com.zalvafen.smarthome.ui.main.fragment.tab3.p;

import com.zalvafen.smarthome.base.p.IPresenter;
import com.zalvafen.smarthome.base.v.IView;
import com.zalvafen.smarthome.ui.devicemart.p.BaseMallPresnter;

public class Tab3Presnter extends BaseMallPresnter implements IPresenter{

	public Tab3Presnter(IView iView) {
		super(iView);
	}

}
