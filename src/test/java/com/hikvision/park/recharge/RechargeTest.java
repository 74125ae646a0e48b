/*
 * Exercises the top-up screen against the stub server: the balance display, the package grid, the
 * custom amount input and the pay button. The first test registers an Alipay package so that
 * payment method is offered and checked. It then pays and expects the cancellation toast, no
 * further screen and an unchanged server balance. The second test types a custom amount that
 * starts with a decimal point and expects it to carry into the amount to pay.
 */
package com.hikvision.park.recharge;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hikvision.park.common.base.Screens;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A top-up through Alipay ends cancelled by the payment SDK; the balance stays as it was. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    @Test
    public void alipayTopUpStaysUnpaid() {
        String phone = "13800001301";
        Park.login(phone);
        // Balances are in fen: 1200 is shown as 12 yuan.
        Park.server().setBalance(phone, 1200);
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // Registering the package with the shadow package manager makes the app see Alipay as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);

        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        assertTrue(Screens.waitFor(() -> ((RadioButton) activity.findViewById(R.id.pay_method_alipay_rb)).isChecked()));
        // Keeps only digits and points, then drops a trailing all-zero fraction, so a label
        // reading 12.00 plus a currency suffix compares as 12. A fraction such as .50 is left in
        // place.
        assertEquals("12", ((TextView) activity.findViewById(R.id.balance_tv)).getText().toString().replaceAll("[^0-9.]", "").replaceAll("\\.0+$", ""));
        // the packages show three to a row, then the custom amount, which opens its input
        RecyclerView packages = activity.findViewById(R.id.recharge_package_rv);
        // Packages fill rows of three, so index 1 is the second fixed package and index 3 is the
        // custom-amount cell after the first row.
        assertEquals("100元", ((TextView) Park.row(packages, 1).findViewById(R.id.recharge_amount_tv)).getText().toString());
        tap(Park.row(packages, 1));
        assertTrue(((TextView) activity.findViewById(R.id.should_pay_tv)).getText().toString().contains("100"));
        tap(Park.row(packages, 3).findViewById(R.id.other_recharge_amount_tv));
        assertTrue(Park.row(packages, 3).findViewById(R.id.recharge_amount_input_edit).isShown());
        // Tapping package 0 after opening the custom input switches back to a fixed amount before
        // paying.
        tap(Park.row(packages, 0));
        tap(activity.findViewById(R.id.pay_btn));
        assertTrue(Screens.waitFor(() -> activity.getString(R.string.payment_cancel).equals(ShadowToast.getTextOfLatestToast())));
        // No started activity means nothing followed the cancelled payment.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1200, Park.server().balance(phone));
    }

    @Test
    public void customAmountStartingWithPointTypes() {
        Park.login("13800001302");
        RechargeActivity activity = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        RecyclerView packages = activity.findViewById(R.id.recharge_package_rv);
        // Waits until the list has bound the custom-amount row at index 3 before tapping into it.
        assertTrue(Screens.waitFor(() -> Park.row(packages, 3) != null));
        tap(Park.row(packages, 3).findViewById(R.id.other_recharge_amount_tv));
        EditText input = Park.row(packages, 3).findViewById(R.id.recharge_amount_input_edit);
        // Appending one character at a time goes through the input's text watchers as typing
        // would. The lone point must be accepted, so that ".5" ends up as 0.5 to pay.
        input.append(".");
        input.append("5");
        assertTrue(((TextView) activity.findViewById(R.id.should_pay_tv)).getText().toString().contains("0.5"));
    }
}
