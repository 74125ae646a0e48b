/*
 * Draws the orders as rows grouped under sticky month headers, each row greyed out or normal
 * according to its enable flag, with a checkbox drawn in one of three states. A tap is reported
 * with the row's current position. The presenter then changes flags on the shared list and asks
 * for a full redraw, which runs bindOrderItem again.
 */
package com.hikvision.park.invoice.ningguoinvoice.chooseoder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.NingGuoInvoiceOrder;
import com.hikvision.common.util.AmountUtils;
import com.hikvision.common.util.StringUtils;
import com.hikvision.common.widget.titlerecyclerview.StickyHeaderAdapter;
import com.hikvision.park.common.compat.adapter.base.ViewHolder;
import com.hikvision.park.taiyuan.R;

import java.util.List;

/**
 * 宁国账单记录查询记录账本列表适配器
 */
public class NingGuoRecordListStickyAdapter extends
        RecyclerView.Adapter<ViewHolder>
        implements StickyHeaderAdapter<ViewHolder> {

    /**
     * The presenter's own list, not a copy, so the rows follow the presenter's changes after each
     * notify.
     */
    private List<NingGuoInvoiceOrder> orders;

    private Context context;

    private OnOrderClickListener orderClickListener;

    public NingGuoRecordListStickyAdapter(List<NingGuoInvoiceOrder> orders,
        Context context) {
        this.orders = orders;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bill_record_for_invoice_list_header, parent, false);
        return new ViewHolder(parent.getContext(), v);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ning_guo_invoice_bag_order_list_item_layout, parent, false);
        return new ViewHolder(parent.getContext(), v);
    }

    @Override
    public void onBindHeaderViewHolder(ViewHolder holder, int position) {
        // The header for a position shows the month text of the order at that position.
        // getHeaderId decides which rows share it.
        NingGuoInvoiceOrder order = orders.get(position);
        holder.setText(R.id.head_year_month_tv, order.getBargainMonth());
    }

    public void setOnOrderClickListener(OnOrderClickListener listener) {
        this.orderClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The position is read from the holder at click time rather than from the bound position,
        // so a row rebound after a change still reports where it is now.
        if (orderClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderClickListener.onOrderClick(orders.get(holder.getLayoutPosition()),
                            holder.getLayoutPosition());
                }
            });

        }
        NingGuoInvoiceOrder item = orders.get(position);
        bindOrderItem(holder, item);
    }

    /**
     * Enabled rows use normal title and black text colours. Disabled rows use the disabled title
     * colour and one shared grey for the other texts. The invoice type text always takes the
     * secondary colour of that state.
     */
    private void bindOrderItem(ViewHolder holder, NingGuoInvoiceOrder item) {
        int subTextColor;
        if (item.isEnable()) {
            holder.setTextColor(R.id.pay_time_tv,
                context.getResources().getColor(com.hikvision.common.R.color.shallow_black));
            holder.setTextColor(R.id.plate_no_tv,
                context.getResources().getColor(com.hikvision.common.R.color.txt_black_color));
            holder.setTextColor(R.id.parking_name_tv,
                context.getResources().getColor(com.hikvision.common.R.color.txt_black_color));
            holder.setTextColor(R.id.invoice_amount_tv,
                context.getResources().getColor(com.hikvision.common.R.color.txt_black_color));
            subTextColor = context.getResources().getColor(R.color.text_color_shallow_black);
        } else {
            subTextColor = context.getResources().getColor(R.color.invoice_bill_unenable_text_color);
            holder.setTextColor(R.id.pay_time_tv,
                context.getResources().getColor(R.color.invoice_unenable_title_color));
            holder.setTextColor(R.id.plate_no_tv, subTextColor);
            holder.setTextColor(R.id.parking_name_tv, subTextColor);
            holder.setTextColor(R.id.invoice_amount_tv, subTextColor);
        }
        holder.setTextColor(R.id.invoice_type_tv, subTextColor);
        // Chosen rows show the selected box whether or not they are enabled. Otherwise the box is
        // the usable or unusable unselected drawing.
        holder.setBackgroundRes(R.id.select_cb, item.isChoose() ? R.drawable.chk_selected
                : (item.isEnable() ? R.drawable.chk_unselected_usable : R.drawable.chk_unselected_unusable));
        holder.setText(R.id.pay_time_tv, item.getPurchaseTime());
        holder.setText(R.id.plate_no_tv, item.getPlateNo());
        holder.setText(R.id.parking_name_tv, item.getParkingName());
        holder.setText(R.id.invoice_amount_tv, context.getString(R.string.rmb_sign_format,
            AmountUtils.fen2yuan(Long.valueOf(item.getInvoiceAmount().intValue()))));
        holder.setText(R.id.invoice_type_tv, item.getBusiTypeText());
    }

    @Override
    public long getHeaderId(int position) {
        String ym = orders.get(position).getBargainMonth();
        // The id is the digits that StringUtils takes from the month text, parsed as an int.
        // Orders with the same month text get the same id and share one sticky header.
        return Integer.valueOf(StringUtils.getDigitsFromText(ym));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Reports no rows while the list is null.
        return orders != null ? orders.size() : 0;
    }


    public interface OnOrderClickListener {
        void onOrderClick(NingGuoInvoiceOrder item, int position);
    }
}
