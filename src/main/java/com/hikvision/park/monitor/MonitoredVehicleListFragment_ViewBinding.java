/*
 * Binds the four view fields and three event methods of MonitoredVehicleListFragment. The
 * constructor finds each required view, casts it into the target's field, and attaches debouncing
 * click listeners to the cancel text and the search field plus a text watcher on the search field.
 * unbind nulls the fields, removes every listener and the watcher, and clears the target, so it
 * can succeed only once.
 */
package com.hikvision.park.monitor;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hikvision.common.widget.AdvancedEditText;
import com.hikvision.park.taiyuan.R;

public class MonitoredVehicleListFragment_ViewBinding implements Unbinder {

    private MonitoredVehicleListFragment target;

    private View cancelTvView;

    private View searchEtView;

    /**
     * Kept so that unbind can remove this exact watcher from the search field.
     */
    private TextWatcher searchTextWatcher;

    @UiThread
    public MonitoredVehicleListFragment_ViewBinding(MonitoredVehicleListFragment target,
            View source) {
        this.target = target;

        // findRequiredView throws if the layout lacks the id; the description string is used only
        // in that error message.
        View cancelTvView = Utils.findRequiredView(source, R.id.cancel_tv,
                "field 'mCancelTv' and method 'onCancelTvClicked'");
        // castView checks the view's type and throws, naming the field, if it is not a TextView.
        target.mCancelTv = Utils.castView(cancelTvView, R.id.cancel_tv, "field 'mCancelTv'",
                TextView.class);
        this.cancelTvView = cancelTvView;
        cancelTvView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelTvClicked();
            }
        });

        View searchEtView = Utils.findRequiredView(source, R.id.search_et,
                "field 'mSearchEt', method 'onSearchEtClicked', and method 'onSearchEtTextChanged'");
        target.mSearchEt = Utils.castView(searchEtView, R.id.search_et, "field 'mSearchEt'",
                AdvancedEditText.class);
        this.searchEtView = searchEtView;
        // The search field reacts to clicks as well as text changes, and both go to the fragment.
        searchEtView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchEtClicked();
            }
        });
        // Only onTextChanged forwards to the fragment, passing the whole current text; the other
        // two callbacks are left empty.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onSearchEtTextChanged(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) searchEtView).addTextChangedListener(searchTextWatcher);

        // These two views only fill fields and get no listeners, so unbind just nulls them.
        target.mMonitoredVehicleListRv = Utils.findRequiredViewAsType(source,
                R.id.monitored_vehicle_list_rv, "field 'mMonitoredVehicleListRv'",
                RecyclerView.class);
        target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout,
                "field 'mSearchLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MonitoredVehicleListFragment target = this.target;
        // A repeated unbind fails here rather than touching views that are already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCancelTv = null;
        target.mSearchEt = null;
        target.mMonitoredVehicleListRv = null;
        target.mSearchLayout = null;

        cancelTvView.setOnClickListener(null);
        cancelTvView = null;
        searchEtView.setOnClickListener(null);
        ((TextView) searchEtView).removeTextChangedListener(searchTextWatcher);
        searchTextWatcher = null;
        searchEtView = null;
    }
}
