/*
 * Shows a charging web page and exposes two native features to its script through an object
 * registered as "injectedObject". getLocation answers through the page's onLocateResult, and
 * scanCode opens the QR scanner, whose text comes back through onActivityResult into onScanResult.
 * The location helper and the disposables container exist only between onStart and onStop, so
 * bridge calls rely on the fragment being started.
 */
package com.hikvision.park.charging;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.mapapi.model.LatLng;
import com.hikvision.park.common.base.BaseWebViewFragment;
import com.hikvision.park.common.location.LocationHelper;
import com.hikvision.park.qrcode.ScanQRCodeActivity;

import org.json.JSONObject;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class ChargingH5Fragment extends BaseWebViewFragment {

    private LocationHelper locationHelper;
    private CompositeDisposable disposables;

    @Override
    protected String getUrl() {
        // The session's mobile number is the only query parameter.
        String url = "https://longtou.starcharge.com/longtou/h5/330426717/index.do?";
        url += "mobile=" + session.getPhone();
        return url;
    }

    @Override
    protected boolean isHostRestrictedConfig() {
        return false;
    }

    @Override
    protected int getTextZoom() {
        return 100;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a RESULT_OK answer to request code 256 with a non-empty "scan_result" extra reaches
        // the page, so a cancelled scan sends nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // 扫码请求
                    case 256:
                        if (data != null) {
                            String scanResult = data.getStringExtra("scan_result");
                            if (!TextUtils.isEmpty(scanResult)) {
                                // JSONObject.quote escapes the text, so a result such as a"b
                                // arrives as one string argument instead of breaking the call.
                                runJavaScript("onScanResult(" + JSONObject.quote(scanResult) + ")");
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both are rebuilt on every start because onStop disposes the container and stops the
        // helper.
        synchronized (this) {
            disposables = new CompositeDisposable();
        }
        locationHelper = new LocationHelper();
        locationHelper.init(getContext());
        locationHelper.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        synchronized (this) {
            disposables.dispose();
        }
        locationHelper.stop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addJavascriptInterface(new JsInterface(), "injectedObject");
    }


    private class JsInterface {

        @JavascriptInterface
        public void getLocation() {
            synchronized (ChargingH5Fragment.this) {
                if (disposables.size() > 0) {
                    disposables.dispose();
                    disposables = new CompositeDisposable();
                }
                disposables.add(Single.create((SingleOnSubscribe<LatLng>) emitter -> {
                    locationHelper.requestLocation();
                    LatLng latLng = null;
                    // getLatLng is read at most ten times, half a second apart, after
                    // requestLocation. The first non-null value ends the loop, and ten nulls take
                    // the error path.
                    for (int i = 0; i < 10; i++) {
                        latLng = locationHelper.getLatLng();
                        if (latLng != null) {
                            break;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            // Disposing the call interrupts the wait.
                            break;
                        }
                    }
                    if (latLng != null) {
                        emitter.onSuccess(latLng);
                    } else {
                        // A page left while waiting has disposed the call; the failure is then
                        // dropped.
                        emitter.tryOnError(new Throwable("Locate failed!"));
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((latLng) -> {
                    // Success sends status 0, then latitude, then longitude, for example
                    // onLocateResult(0,37.87,112.55). Failure sends -1 with zero coordinates.
                    runJavaScript("onLocateResult(0," + latLng.latitude +
                            "," + latLng.longitude + ")");
                }, (e) -> runJavaScript("onLocateResult(-1,0,0)")));
            }
        }

        @JavascriptInterface
        public void scanCode() {
            Intent intent = new Intent(getActivity(), ScanQRCodeActivity.class);
            Bundle bundle = new Bundle();
            // Request code 256 is the one onActivityResult matches, and the scanner's options
            // travel in a Bundle nested under the "bundle" extra.
            bundle.putInt("scan_business_type", 2);
            intent.putExtra("bundle", bundle);
            startActivityForResult(intent, 256);
        }
    }
}
