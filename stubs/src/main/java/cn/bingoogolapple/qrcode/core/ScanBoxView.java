/*
 * Stand-in for the bingoogolapple QR scanner's ScanBoxView: the scan frame drawn over the camera
 * picture, with its tip text under it.
 */
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ScanBoxView extends TextView {
    private boolean barcode;

    public ScanBoxView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public void setQRCodeTipText(String tipText) {
        setText(tipText);
    }

    /** Barcode (a wide frame) or QR code (a square frame) scanning. */
    public void setIsBarcode(boolean isBarcode) {
        barcode = isBarcode;
    }
}
