/*
 * Stand-in for JPush's JPushInterface (a push service no registry serves). Nothing is sent: the
 * alias and tags are kept here, and each operation is answered, as the SDK answers, by a broadcast
 * "cn.jpush.android.intent.RECEIVE_MESSAGE" to the app's own package that a
 * cn.jpush.android.service.JPushMessageReceiver declared in the manifest turns into
 * onAliasOperatorResult / onTagOperatorResult (error code 0: keeping them here cannot fail).
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    private static boolean debugMode;
    private static boolean stopped;
    private static String alias;
    private static final Set<String> tags = new LinkedHashSet<>();

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        stopped = false;
    }

    public static void resumePush(Context context) {
        stopped = false;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        answer(context, "alias", sequence, newAlias, null);
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
        answer(context, "alias", sequence, null, null);
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags.clear();
        tags.addAll(newTags);
        answer(context, "tags", sequence, null, newTags);
    }

    public static void cleanTags(Context context, int sequence) {
        tags.clear();
        answer(context, "tags", sequence, null, null);
    }

    /**
     * Keeps the tags that are valid: 1 to 40 characters, each a letter, digit, CJK character or one
     * of _!@#$&*+=.|
     */
    public static Set<String> filterValidTags(Set<String> input) {
        Set<String> valid = new LinkedHashSet<>();
        for (String tag : input) {
            if (tag != null && tag.matches("[\\p{L}\\p{N}_!@#$&*+=.|]{1,40}")) {
                valid.add(tag);
            }
        }
        return valid;
    }

    private static void answer(Context context, String operation, int sequence, String aliasValue,
                               Set<String> tagValues) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        intent.putExtra("operation", operation);
        intent.putExtra("sequence", sequence);
        intent.putExtra("errorCode", 0);
        intent.putExtra("alias", aliasValue);
        if (tagValues != null) {
            intent.putStringArrayListExtra("tags", new ArrayList<>(tagValues));
        }
        context.sendBroadcast(intent);
    }
}
