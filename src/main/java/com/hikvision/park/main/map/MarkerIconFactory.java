package com.hikvision.park.main.map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.hikvision.park.taiyuan.R;

/**
 * Helper class to create a parking marker view.
 */
public class MarkerIconFactory {

    /**
     * Create bitmap descriptor instance.
     *
     * @param ctx       context instance.
     * @param short_flag        whether the parking lot is short of parking space or not.
     * @param online_flag        whether the parking lot is online or not.
     * @param left_space        left parking space num.
     * @param selected        whether marker is selected or not.
     * @param isParking        parking type (2 selects parking lot icons; 2 and 3 select parking lot layouts).
     * @param isCharge         whether parking will be charged or not.
     * @param noTxt            whether to use the nearest-parking popup layout.
     * @return the marker icon
     */
    public static BitmapDescriptor createMarkerIcon(Context ctx, boolean short_flag, boolean online_flag, Integer left_space,
                                                    boolean selected, Integer isParking, boolean isCharge,
                                                    boolean noTxt) {
        int life_id;

            // Background drawable: isParking 2 selects parking lot icons and any other value
            // selects roadside icons. Offline takes priority over short, which takes priority over
            // enough space. Charge and selected pick the variant.
            int op_id = isParking == 2 ? (!online_flag ? (isCharge ? (selected ? R.drawable.ic_marker_parking_lot_offline_sel_charge:
                    R.drawable.ic_marker_parking_lot_offline_charge) : (selected ? R.drawable.ic_marker_parking_lot_offline_sel
                    : R.drawable.ic_marker_parking_lot_offline)) : (short_flag ? (isCharge ? (selected ?
                    R.drawable.ic_marker_parking_lot_short_sel_charge: R.drawable.ic_marker_parking_lot_short_charge) :
                    (selected ? R.drawable.ic_marker_parking_lot_short_sel : R.drawable.ic_marker_parking_lot_short)) :
                    (isCharge ? (selected ? R.drawable.ic_marker_parking_lot_enough_sel_charge:
                            R.drawable.ic_marker_parking_lot_enough_charge) : (selected ? R.drawable.ic_marker_parking_lot_enough_sel
                            : R.drawable.ic_marker_parking_lot_enough)))) :
                    (!online_flag ? (isCharge ? (selected? R.drawable.ic_marker_roadside_parking_offline_sel_charge:
                            R.drawable.ic_marker_roadside_parking_offline_charge) : (selected ? R.drawable.ic_marker_roadside_parking_offline_sel
                            : R.drawable.ic_marker_roadside_parking_offline)) : (short_flag ? (isCharge ? (selected? R.drawable.ic_marker_roadside_parking_short_sel_charge:
                            R.drawable.ic_marker_roadside_parking_short_charge) : (selected ? R.drawable.ic_marker_roadside_parking_short_sel
                            : R.drawable.ic_marker_roadside_parking_short)) : (isCharge?(selected?R.drawable.ic_marker_roadside_parking_enough_sel_charge:
                            R.drawable.ic_marker_roadside_parking_enough_charge): (selected ?
                            R.drawable.ic_marker_roadside_parking_enough_sel : R.drawable.ic_marker_roadside_parking_enough))));



        // Choose the marker layout.
        if (isParking == 2 || isParking == 3) {
            // parking lot
            life_id = (!noTxt)
                    ? (selected ? R.layout.marker_parking_lot_selected : R.layout.marker_parking_lot_normal)
                    : (selected ? R.layout.marker_parking_lot_selected : R.layout.marker_parking_lot_with_nearest_popwin);
        } else {
            // The nearest-popup layout is used only when the marker is not selected; a selected
            // marker always uses the selected layout.
            life_id = (!noTxt)
                ? (selected ? R.layout.marker_roadside_selected : R.layout.marker_roadside_normal)
                : (selected ? R.layout.marker_roadside_selected:
                R.layout.marker_roadside_with_nearest_popwin);
        }

        BitmapDescriptor bd;
        // inflate a marker view when it shows the free space text or the nearest popup
        if (online_flag || noTxt) {
            View view = LayoutInflater.from(ctx).inflate(life_id, null);
            TextView markerTxt = (TextView) view.findViewById(R.id.parking_marker);
            markerTxt.setBackgroundResource(op_id);
            if (online_flag) {
                // Caps the text at two digits, for example 150 shows "99+". Unboxing throws if
                // left_space is null while the lot is online.
                String freeNum = left_space > 99
                        ? "99+"
                        : String.valueOf(left_space);
                markerTxt.setText(freeNum);
            }
            bd = BitmapDescriptorFactory.fromView(view);
        } else {
            // generate bitmap directly.
            bd = BitmapDescriptorFactory.fromResource(op_id);
        }
        return bd;
    }

}
