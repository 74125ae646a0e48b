/*
 * Ties the views of the permission description layout to typed fields: a list, a tip text and a
 * title under a LinearLayout root. Callers either inflate the layout through an inflate method,
 * which ends in bind, or call bind on a view they already have; bind finds the three children by
 * ID and then builds the binding, or throws.
 */
package com.hikvision.park.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.hikvision.park.taiyuan.R;

public final class ActivityPerimissionDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView permissionList;

  @NonNull
  public final TextView permissionTip;

  @NonNull
  public final TextView title;

  /**
   * Private, so instances come only from bind, after every child has been found non-null.
   */
  private ActivityPerimissionDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView permissionList, @NonNull TextView permissionTip,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.permissionList = permissionList;
    this.permissionTip = permissionTip;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPerimissionDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPerimissionDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachment fixed to false and attaches by hand, so the root passed to bind is
    // the layout's own root, not the parent.
    View root = inflater.inflate(R.layout.activity_perimission_description, parent, false);
    // A true flag needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPerimissionDescriptionBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.rv_permission_list;
      RecyclerView permissionList = rootView.findViewById(R.id.rv_permission_list);
      if (permissionList == null) {
        break missingId;
      }

      id = R.id.tv_permission_tip;
      TextView permissionTip = rootView.findViewById(R.id.tv_permission_tip);
      if (permissionTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView title = rootView.findViewById(R.id.tv_title);
      if (title == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new ActivityPerimissionDescriptionBinding((LinearLayout) rootView, permissionList,
          permissionTip, title);
    }
    // Reached only through a break, when id still names the child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
