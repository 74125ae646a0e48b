/*
 * Stand-in for androidx.viewbinding's ViewBinding (the view binding runtime is not among the served
 * libraries): a binding's root view.
 */
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

public interface ViewBinding {
    @NonNull
    View getRoot();
}
