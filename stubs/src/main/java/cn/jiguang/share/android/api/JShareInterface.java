/*
 * Stand-in for JShare's JShareInterface (a share/sign-in service no registry serves). Nothing is
 * sent: every authorize, user-info and share request is answered on the main thread through its
 * listener, with error 40009 (client app not installed) when the platform's app is missing, and as
 * cancelled when it is installed, since the stand-in cannot hand the request over to it.
 * Actions: 1 authorize, 8 user info, 9 share.
 */
package cn.jiguang.share.android.api;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.jiguang.share.qqmodel.QQ;
import cn.jiguang.share.wechat.Wechat;
import cn.jiguang.share.wechat.WechatMoments;

public class JShareInterface {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Context context;
    private static PlatformConfig config;
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context ctx, PlatformConfig platformConfig) {
        context = ctx.getApplicationContext();
        config = platformConfig;
    }

    public static void authorize(String name, AuthListener listener) {
        answer(name, 1, listener, null);
    }

    public static void getUserInfo(String name, AuthListener listener) {
        answer(name, 8, listener, null);
    }

    public static void share(String name, ShareParams params, PlatActionListener listener) {
        answer(name, 9, null, listener);
    }

    /** Nothing is ever authorized here, so there is nothing to remove and no answer to give. */
    public static void removeAuthorize(String name, AuthListener listener) {
    }

    private static Platform platform(String name) {
        if (Wechat.Name.equals(name)) {
            return new Wechat();
        } else if (WechatMoments.Name.equals(name)) {
            return new WechatMoments();
        } else if (QQ.Name.equals(name)) {
            return new QQ();
        }
        return new Platform(name);
    }

    private static boolean clientInstalled(String name) {
        String pkg = QQ.Name.equals(name) ? "com.tencent.mobileqq"
                : Wechat.Name.equals(name) || WechatMoments.Name.equals(name) ? "com.tencent.mm" : null;
        if (pkg == null || context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void answer(String name, int action, AuthListener auth, PlatActionListener share) {
        final Platform platform = platform(name);
        final boolean installed = clientInstalled(name);
        handler.post(() -> {
            if (installed) {
                if (auth != null) {
                    auth.onCancel(platform, action);
                } else if (share != null) {
                    share.onCancel(platform, action);
                }
            } else {
                Throwable error = new Throwable("client app of " + name + " is not installed");
                if (auth != null) {
                    auth.onError(platform, action, 40009, error);
                } else if (share != null) {
                    share.onError(platform, action, 40009, error);
                }
            }
        });
    }
}
