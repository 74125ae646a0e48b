/*
 * Covers the NingGuo invoice screens under Robolectric against the stub ParkingServer. paidOrder
 * buys a pass so the server holds one bill to invoice. submitForm drives the application form that
 * both the chooser and the detail screen's reissue button open. One test applies through the
 * screens and checks that the bill drops out of the chooser. The other applies through the API,
 * then uses the record list and detail to resend by SMS and to reissue, checking each outcome by
 * reading the server back through the API. Each test uses its own phone and plate, so their server
 * data stay apart.
 */
package com.hikvision.park.invoice.ningguoinvoice;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.NingGuoInvoiceOrder;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.common.dialog.TipDialog;
import com.hikvision.park.invoice.ningguoinvoice.admininvoice.NingGuoInvoiceViewActivity;
import com.hikvision.park.invoice.ningguoinvoice.chooseoder.NingGuoInvoiceOrderChooseActivity;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.detail.NingGuoInvoiceDetailActivity;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.list.NingGuoInvoiceRecordListActivity;
import com.hikvision.park.invoice.ningguoinvoice.invoicerecord.sendinvoiceagain.NingGuoSendInvoiceAgainFragment;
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

/**
 * NingGuo form invoices. No screen starts these (the Mine tab opens the Hik AdminInvoiceActivity),
 * so the chooser and the record list are started directly.
 */
@RunWith(RobolectricTestRunner.class)
public class NingGuoInvoiceTest {

    /** Logs in, pays a pass order and returns its amount in yuan as the screens show it. */
    private static String paidOrder(String phone, String plateNo) {
        ParkingServer server = Park.server();
        Park.login(phone);
        Park.bindPlate(plateNo);
        // A known starting balance lets the returned amount be computed as the drop, whatever the
        // pass costs.
        server.setBalance(phone, 100000);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // Buys the pass for the second lot the server lists and the one plate just bound, starting
        // today, and waits for the reply.
        Park.await(Park.api().createBagOrder(server.parkIds().get(1), Collections.singletonList(plateNo),
                Collections.singletonList("0"), 1, null, today, 1, 1, 3, null));
        // Balance is in hundredths: 100000 falling to 97000 returns "30.00". Locale.US fixes the
        // dot as the decimal separator to match the screens' text.
        return String.format(Locale.US, "%.2f", (100000 - server.balance(phone)) / 100.0);
    }

    /** Fills the application form's title and phone, submits, and waits for it to close with invoice_result. */
    private static void submitForm(Intent formIntent, String title, String phone) {
        // The form is built from the Intent its opener started, so it carries whichever bills the
        // chooser or the detail screen passed in.
        NingGuoInvoiceViewActivity form = Robolectric.buildActivity(NingGuoInvoiceViewActivity.class, formIntent).setup().get();
        ((EditText) form.findViewById(R.id.invoice_title_et)).setText(title);
        ((EditText) form.findViewById(R.id.phone_et)).setText(phone);
        tap(form.findViewById(R.id.submit_btn));
        // Finishing marks the end of the submit round trip. The result code and invoice_result
        // then tell the opener it succeeded; false is only the fallback when the extra is absent.
        assertTrue(Screens.waitFor(form::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        assertTrue(shadowOf(form).getResultIntent().getBooleanExtra("invoice_result", false));
    }

    @Test
    public void choosesBillAndAppliesForInvoice() {
        String paid = paidOrder("13411000251", "浙A25101");
        // Built with no Intent at all, since nothing in the test opens it from another screen.
        NingGuoInvoiceOrderChooseActivity choose = Robolectric.buildActivity(NingGuoInvoiceOrderChooseActivity.class).setup().get();
        RecyclerView orders = choose.findViewById(R.id.park_record_list_rv);
        // The single bill is the pass paidOrder bought; the list loads asynchronously, hence the
        // wait.
        assertTrue(Screens.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1));
        assertTrue(((TextView) Park.row(orders, 0).findViewById(R.id.invoice_amount_tv)).getText().toString().contains(paid));
        tap(Park.row(orders, 0));
        // Next is only enabled after a row is selected.
        assertTrue(choose.findViewById(R.id.next_btn).isEnabled());
        tap(choose.findViewById(R.id.next_btn));
        Intent formIntent = shadowOf(choose).getNextStartedActivity();
        assertEquals(NingGuoInvoiceViewActivity.class.getName(), formIntent.getComponent().getClassName());
        submitForm(formIntent, "张三", "13411000251");

        // the invoiced bill is no longer offered
        NingGuoInvoiceOrderChooseActivity again = Robolectric.buildActivity(NingGuoInvoiceOrderChooseActivity.class).setup().get();
        // A fresh chooser reloads from the server. The empty view showing means the invoiced bill
        // is no longer offered and no other bill remains for this user.
        assertTrue(Screens.waitFor(() -> again.findViewById(R.id.empty_view_fl).getVisibility() == View.VISIBLE));
    }

    @Test
    public void showsRecordResendsBySmsAndReissues() {
        String paid = paidOrder("13411000261", "浙A26101");
        // Takes the first invoiceable bill the API returns, which is the one paidOrder created.
        NingGuoInvoiceOrder order = Park.await(Park.api().getNingGuoInvoiceOrders(0L, 20)).getList().get(0);
        // Applies through the API instead of the form, so the test starts from an issued invoice
        // titled 李四. The bill's amount, number, type and subject are passed back exactly as read.
        Park.await(Park.api().submitInvoice(1, order.getInvoiceAmount(), "李四", "", order.getBillNo(), "" + order.getBusiType(),
                "13411000261", "", "", "", null, order.getInvoiceSubjectId(), order.getBusiTypeText()));

        NingGuoInvoiceRecordListActivity records = Robolectric.buildActivity(NingGuoInvoiceRecordListActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.invoice_list_recycler_view);
        // Waits until the first record shows the paid amount, which means the list has loaded the
        // invoice just applied for.
        assertTrue(Screens.waitFor(() -> ((TextView) Park.row(list, 0).findViewById(R.id.invoice_amount_tv)).getText()
                .toString().contains(paid)));
        tap(Park.row(list, 0).findViewById(R.id.invoice_item_layout));
        Intent detailIntent = shadowOf(records).getNextStartedActivity();
        assertEquals(NingGuoInvoiceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NingGuoInvoiceDetailActivity detail = Robolectric.buildActivity(NingGuoInvoiceDetailActivity.class, detailIntent).setup().get();
        // The button row becomes visible only after the detail has loaded, so the title field is
        // filled by the time it is read.
        assertTrue(Screens.waitFor(() -> detail.findViewById(R.id.invoice_state_btn_layout).getVisibility() == View.VISIBLE));
        // The title sits in a compound view whose inner content_et holds the text.
        assertEquals("李四", ((TextView) detail.findViewById(R.id.invoice_title_tiv).findViewById(R.id.content_et)).getText().toString());

        // resend by SMS to another phone
        tap(detail.findViewById(R.id.restart_send_invoice_btn));
        // The resend fragment is added after the tap, so it is polled for before being fetched.
        assertTrue(Screens.waitFor(() -> Screens.find(detail.getSupportFragmentManager(), NingGuoSendInvoiceAgainFragment.class) != null));
        NingGuoSendInvoiceAgainFragment send = Screens.find(detail.getSupportFragmentManager(), NingGuoSendInvoiceAgainFragment.class);
        ((EditText) send.requireView().findViewById(R.id.phone_tiv).findViewById(R.id.content_et)).setText("13411000262");
        // The confirm button must be enabled for the typed number before the resend can be sent.
        assertTrue(send.requireView().findViewById(R.id.sure_btn).isEnabled());
        tap(send.requireView().findViewById(R.id.sure_btn));
        // A TipDialog in the fragment's child manager appears once the resend reply has come back.
        assertTrue(Screens.waitFor(() -> Screens.find(send.getChildFragmentManager(), TipDialog.class) != null));
        // The id the list passed to the detail screen is used to read the record back through the
        // API; 0 is only the default for a missing extra.
        long invoiceId = detailIntent.getLongExtra("invoice_id", 0);
        // The record's phone changing to the number typed shows the resend updated it on the
        // server.
        assertEquals("13411000262", Park.await(Park.api().getNingGuoDetail(invoiceId)).getPhone());

        // reissue: the form for the same bills replaces the invoice
        NingGuoInvoiceDetailActivity again = Robolectric.buildActivity(NingGuoInvoiceDetailActivity.class, detailIntent).setup().get();
        // A second detail screen is built from the same Intent, so it reloads the record from the
        // server after the resend.
        assertTrue(Screens.waitFor(() -> again.findViewById(R.id.invoice_state_btn_layout).getVisibility() == View.VISIBLE));
        tap(again.findViewById(R.id.restart_invoice_btn));
        Intent formIntent = shadowOf(again).getNextStartedActivity();
        assertEquals(NingGuoInvoiceViewActivity.class.getName(), formIntent.getComponent().getClassName());
        submitForm(formIntent, "王五", "13411000261");
        // After reissue the original invoice reads state 3, and the invoice list holds two
        // records: the original and its replacement.
        assertEquals(3, Park.await(Park.api().getNingGuoDetail(invoiceId)).getInvoiceState().intValue());
        assertEquals(2, Park.await(Park.api().getNingGuoInvoices(0L, 20)).getList().size());
    }
}
