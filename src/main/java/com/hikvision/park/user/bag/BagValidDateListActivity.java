/*
 * Lists the valid dates and times of a bag order in a RecyclerView with dividers between rows. The
 * list arrives as a serializable extra read in parseIntent, and initViews builds an adapter over
 * that same list, so it depends on parseIntent having run first. Each row shows one entry's date
 * and time through formatted string resources.
 */
package com.hikvision.park.user.bag;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BagOrderInfo;
import com.hikvision.common.base.RecyclerViewDivider;
import com.hikvision.park.common.base.BaseActivity;
import com.hikvision.park.common.compat.adapter.CommonAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.taiyuan.R;

import java.util.List;

public class BagValidDateListActivity extends BaseActivity {

    private List<BagOrderInfo.ValidDateInfo> validDates;

    @Override
    protected void loadContent() {
    }

    @Override
    protected void parseIntent() {
        // Unchecked cast: whatever was stored under valid_dates is taken to be a list of
        // ValidDateInfo.
        validDates = (List<BagOrderInfo.ValidDateInfo>) getIntent()
                .getSerializableExtra("valid_dates");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bag_valid_date_list);
        setToolbarTitle(getString(R.string.valid_detail));
        RecyclerView valid = findViewById(R.id.rv_valid_date_list);
        valid.setLayoutManager(new LinearLayoutManager(this));
        // The divider thickness comes from a dimension resource converted to whole pixels.
        valid.addItemDecoration(new RecyclerViewDivider(this, 0,
                getResources().getDimensionPixelSize(R.dimen.divider_line_height),
                getResources().getColor(R.color.navigation_divider_line_color)));

        valid.setAdapter(new CommonAdapter<BagOrderInfo.ValidDateInfo>(this, R.layout.bag_valid_date_list_item_layout, validDates) {
            @Override
            protected void bindItem(ViewHolder holder, BagOrderInfo.ValidDateInfo item, int position) {
                // Each item's date and time are put into the format strings valid_date_s and
                // valid_time_s.
                holder.setText(R.id.tv_valid_date, BagValidDateListActivity.this.getString(R.string.valid_date_s, item.getValidDate()));
                holder.setText(R.id.tv_valid_time, BagValidDateListActivity.this.getString(R.string.valid_time_s, item.getValidTime()));
            }
        });
    }

}
