/*
 * Stand-in for Android-PickerView's CustomListener, under the shrunk name the app uses: a(view) is
 * called once with the picker's inflated custom layout, so the app can wire its buttons.
 */
package e.b.a.k;

import android.view.View;

public interface a {
    void a(View view);
}
