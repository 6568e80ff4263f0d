/*
 * Activity subclass that adds no fields or behaviour of its own.
 */
package com.talbetec.pluginlibrary;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
