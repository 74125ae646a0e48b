/*
 * Stand-in for the bingoogolapple QR scanner's QRCodeView (the camera is a device this host lacks):
 * a FrameLayout with the scan box. It keeps the camera, preview, flashlight and spotting state that
 * the app switches under the library's shrunk names: i() start camera, h() show the scan box, j()
 * start spotting, k() stop spotting, f() flashlight on, a() flashlight off, e() release everything.
 * A decoded text is handed over through onDecoded(text), as a camera frame decoder would, and
 * reaches the Delegate only while spotting.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {
    private final ScanBoxView scanBoxView;
    private Delegate delegate;
    private boolean cameraOpen;
    private boolean spotting;
    private boolean flashlight;

    public interface Delegate {
        void onScanQRCodeSuccess(String result);

        void onCameraAmbientBrightnessChanged(boolean isDark);

        void onScanQRCodeOpenCameraError();
    }

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scanBoxView = new ScanBoxView(context);
        scanBoxView.setVisibility(View.GONE);
        addView(scanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return scanBoxView;
    }

    public void i() {
        cameraOpen = true;
    }

    public void h() {
        scanBoxView.setVisibility(View.VISIBLE);
    }

    public void j() {
        if (cameraOpen) {
            spotting = true;
        }
    }

    public void k() {
        spotting = false;
    }

    public void f() {
        flashlight = cameraOpen;
    }

    public void a() {
        flashlight = false;
    }

    public void e() {
        spotting = false;
        flashlight = false;
        cameraOpen = false;
        scanBoxView.setVisibility(View.GONE);
    }

    /** A text decoded from the camera picture; the Delegate gets it once and spotting stops. */
    public void onDecoded(String text) {
        if (spotting && delegate != null) {
            spotting = false;
            delegate.onScanQRCodeSuccess(text);
        }
    }
}
