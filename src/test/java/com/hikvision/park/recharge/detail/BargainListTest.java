/*
 * Creates a real balance payment through the API, then checks that the transactions screen lists
 * it. A plate is bound and the balance funded before a bag order is created for today at the stub
 * server's second lot. The first bargain the API returns is taken as the expected row. The row's
 * texts are flattened and must contain that bargain's name and the remaining server balance in
 * yuan, with two decimals.
 */
package com.hikvision.park.recharge.detail;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.BargainInfo;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import stubs.server.ParkingServer;

/** A payment from the balance shows in the balance transactions with its name and the balance left. */
@RunWith(RobolectricTestRunner.class)
public class BargainListTest {

    @Test
    public void listsBalancePayment() {
        ParkingServer server = Park.server();
        String phone = "13611000141";
        Park.login(phone);
        Park.bindPlate("浙A14101");
        // 100000 fen (1000 yuan) funds the order so it can be paid from the balance.
        server.setBalance(phone, 100000);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        Park.await(Park.api().createBagOrder(server.parkIds().get(1), Collections.singletonList("浙A14101"),
                Collections.singletonList("0"), 1, null, today, 1, 1, 3, null));
        // The list screen must later hold exactly one row, so index 0 of this first page of up to
        // 20 is that payment.
        BargainInfo paid = Park.await(Park.api().getBargains(0, 20, 0)).getList().get(0);

        BargainListActivity activity = Robolectric.buildActivity(BargainListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.bargain_list_rv);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        String row = texts(Park.row(list, 0));
        assertTrue(row, row.contains(paid.getBargainName()));
        // The balance is read back after the payment, in fen, and divided by 100. Locale.US keeps
        // a point as the separator; for example, 98500 gives 985.00.
        assertTrue(row, row.contains(String.format(Locale.US, "%.2f", server.balance(phone) / 100.0)));
    }

    /**
     * Concatenates the text of every TextView under a view, depth first, ending each with a bar so
     * adjacent texts cannot merge into a false match. A view that is neither a TextView nor a
     * group adds an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
