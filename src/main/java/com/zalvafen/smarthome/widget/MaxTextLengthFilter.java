/*
 * Caps how many characters a text field can hold, trimming input that would overflow and showing a
 * toast near the top whenever input is cut or refused.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Gravity;
import android.widget.Toast;

public class MaxTextLengthFilter implements InputFilter {

 private int mMaxLength;
 private String toaStr;
 private final Toast toast;
 private Context context;

 public MaxTextLengthFilter(Context context, int max, String toa) {
  this.context = context;
  // Stored one below the given max, so a filter built with max 10 lets the field hold at most 9
  // characters.
  mMaxLength = max - 1;
  toaStr = toa;
  toast = Toast.makeText(context, toa, Toast.LENGTH_LONG);
  toast.setGravity(Gravity.TOP, 0, 235);
 }

 @Override
 public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
  //source:要输入的字符串 start:开始位置 end:结束位置 dest：当前已显示的内容 dstart:当前开始位置 dend:当前结束位置
  int ad = mMaxLength - (dest.length() - (dend - dstart));
  if (ad < (end - start)) {
   toast.show();
  }

  if (ad <= 0) {
   return "";
  }
  if (ad >= (end - start)) {
   return null;
  }
  return source.subSequence(start, ad + start);
 }

}
