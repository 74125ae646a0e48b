/*
 * Shows the outcome of a bag order. The arguments supply the plates, berth, period, order number
 * and renew flag, and the view starts on a spinning loading image. The presenter's checkOrder
 * query, started from needsRefresh, later calls showSuccess, showFailed or showHandling to replace
 * that image. Each of these callbacks stops the animation and then sets the image, the state text
 * and the button label. The confirm button closes the activity whatever the state.
 */
package com.hikvision.park.bag.checkorder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cloud.api.bean.OrderState;
import com.hikvision.park.bag.PlateNumAdapter;
import com.hikvision.park.common.base.BaseMvpFragment;
import com.hikvision.park.taiyuan.R;

import java.util.ArrayList;

public class BagOrderCheckFragment extends BaseMvpFragment<BagOrderCheckPresenter>
        implements BagOrderCheckView {

    private ArrayList<String> plateNumList;
    private String berthNo;
    private int berthCount;
    private String startTime;
    private String endName;
    private ImageView stateImage;
    private String orderNo;
    private TextView stateText;
    private Button confirmButton;
    /**
     * Chooses between the renewal text and the new-bag success text in showSuccess.
     */
    private boolean renew;

    @Override
    public BagOrderCheckPresenter createPresenter() {
        return new BagOrderCheckPresenter();
    }

    @Override
    public boolean needsRefresh() {
        // Starts the order-state query for orderNo whenever the base class asks; results come back
        // through the three show callbacks, not through the returned false.
        presenter.checkOrder(orderNo);
        return false;
    }

    @Override
    public void showFailed(OrderState orderState) {
        // Stops the loading spin started in onCreateView; without this the final icon would keep
        // rotating.
        stateImage.clearAnimation();
        stateImage.setImageResource(R.drawable.ic_order_failed);
        stateText.setText(R.string.bag_failed);
        confirmButton.setEnabled(true);
        // On failure the button reads back, but its click still only finishes the activity.
        confirmButton.setText(R.string.back);
    }

    @Override
    public void showSuccess(OrderState orderState) {
        stateImage.clearAnimation();
        stateImage.setImageResource(R.drawable.ic_order_success);
        stateText.setText(getString(renew ? R.string.renew_bag_success : R.string.bag_success));
        confirmButton.setEnabled(true);
        confirmButton.setText(R.string.done);
    }

    @Override
    public void showHandling(OrderState orderState) {
        // Shown once the presenter has stopped retrying while the state still reads 2, so the text
        // asks the user to wait instead of reporting a result.
        stateImage.clearAnimation();
        stateImage.setImageResource(R.drawable.ic_order_handle);
        stateText.setText(getString(R.string.handle_bag_wait));
        confirmButton.setEnabled(true);
        confirmButton.setText(R.string.back);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments every field keeps its default: null strings and list, zero count and
        // false renew; onCreateView copes with the null list and the empty berth number.
        Bundle bundle = getArguments();
        if (bundle != null) {
            plateNumList = bundle.getStringArrayList("plate_num_list");
            berthNo = bundle.getString("berth_no");
            berthCount = bundle.getInt("berth_count");
            startTime = bundle.getString("start_time");
            endName = bundle.getString("end_name");
            orderNo = bundle.getString("order_no");
            renew = bundle.getBoolean("is_renew");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_bag_order_check, container, false);
        stateImage = root.findViewById(R.id.state_img);
        stateImage.setImageResource(R.drawable.loading_after_payment);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.animation);
        stateImage.startAnimation(animation);
        GridView gridView = root.findViewById(R.id.plate_num_gv);
        // A null plate list is replaced by an empty one, so the adapter always receives a list.
        PlateNumAdapter plateNumAdapter = new PlateNumAdapter(getActivity(),
                plateNumList != null ? plateNumList : new ArrayList<String>(),
                R.layout.plate_no_bg_gray_list_item, 1, 2,
                R.drawable.bg_bag_plate_no_list_item, getResources()
                .getColor(com.hikvision.common.R.color.txt_black_color));
        gridView.setAdapter(plateNumAdapter);
        LinearLayout berthNoLayout = root.findViewById(R.id.berth_no_layout);
        // The berth row is hidden when there is no berth number, even if berthCount is above one.
        berthNoLayout.setVisibility(TextUtils.isEmpty(berthNo) ? View.GONE : View.VISIBLE);
        TextView berthNoTv = root.findViewById(R.id.berth_no_tv);
        TextView berthNumTitleTv = root.findViewById(R.id.berth_num_title_tv);
        String berthValue = berthNo;
        // With several berths the row shows the count instead of the number: berthCount 3 gives
        // the berth_count title and the value 3, while 0 or 1 shows berthNo under berth_num.
        if (berthCount > 1) {
            berthNumTitleTv.setText(R.string.berth_count);
            berthValue = String.valueOf(berthCount);
        } else {
            berthNumTitleTv.setText(R.string.berth_num);
        }
        berthNoTv.setText(berthValue);
        TextView startTimeTv = root.findViewById(R.id.start_time_tv);
        startTimeTv.setText(startTime);
        TextView endTimeTv = root.findViewById(R.id.end_time_tv);
        endTimeTv.setText(endName);
        confirmButton = root.findViewById(R.id.confirm_btn);
        // Reads done while the query runs; showFailed and showHandling relabel it back.
        confirmButton.setText(getString(R.string.done));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        stateText = root.findViewById(R.id.state_tv);
        // This processing text stays until a show callback replaces it.
        stateText.setText(getString(R.string.handle_bag));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again on every resume.
        setToolbarTitle(getString(R.string.create_bag));
    }

}
