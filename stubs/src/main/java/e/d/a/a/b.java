/*
 * Stand-in for the ChinaUMS UnifyPay SDK's plugin (billing, not served by any registry), under the
 * shrunk name the app uses: a(Context) gives the shared instance, a(d) sets the result listener,
 * a(c_2) sends a pay request, b(code) is the text for a result code. Nothing is paid: every request
 * ends unpaid, answered on the main thread with "1000" (cancelled by the user).
 */
package e.d.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class b {
    private static b instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private d listener;

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void a(d listener) {
        this.listener = listener;
    }

    public void a(c_2 request) {
        final d target = listener;
        handler.post(() -> {
            if (target != null) {
                target.a("1000", b("1000"));
            }
        });
    }

    public static String b(String code) {
        if ("0000".equals(code) || "2001".equals(code)) {
            return "paid";
        } else if ("1000".equals(code)) {
            return "cancelled by the user";
        } else if (code == null || code.isEmpty()) {
            return "unknown result";
        }
        return "payment failed (" + code + ")";
    }
}
