// Stand-in for BGAQRCode's ZXingView (cn.bingoogolapple.qrcode.zxing): the scanner view that decodes
// with ZXing. The camera frames are the device's part (see QRCodeView), so nothing is decoded here.
package cn.bingoogolapple.qrcode.zxing;

import android.content.Context;
import android.util.AttributeSet;

import cn.bingoogolapple.qrcode.core.QRCodeView;

public class ZXingView extends QRCodeView {
    public ZXingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
