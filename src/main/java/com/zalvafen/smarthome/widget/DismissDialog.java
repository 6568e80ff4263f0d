/*
 * A dialog button listener that dismisses the clicked dialog, whatever button index it gets, and
 * does nothing for a null dialog.
 */
package com.zalvafen.smarthome.widget;

import android.content.DialogInterface;

public final class DismissDialog implements android.content.DialogInterface.OnClickListener {

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if (dialog != null) dialog.dismiss();
    }

}
