// Stand-in for BGAQRCode's QRCodeView (cn.bingoogolapple.qrcode.core): the scanner view's controls and
// the Delegate it reports to. The camera preview and the frames it would hand over are the device's
// part; this host has no camera, so the view shows nothing and no frame ever arrives.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    /** Decoded frames would be reported to it. */
    private Delegate mDelegate;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    /** The preview would start here; there is no camera to open. */
    public void startCamera() {
    }

    public void stopCamera() {
    }

    /** Frames would be decoded from here on; none arrive. */
    public void startSpot() {
    }

    public void stopSpot() {
    }

    /** The scan frame would be drawn over the preview; there is no preview. */
    public void showScanRect() {
    }
}
