/*
 * Drives the pass-order e-invoice flow end to end under Robolectric against the stub
 * ParkingServer. A pass order is bought from a known balance, and the amount charged is turned
 * into the two-decimal string the screens show. Each screen is then built by hand from the Intent
 * the previous one started. submitPage does what the web page would, posting its form over HTTP,
 * so the records list and detail screens that follow read the invoice the server issued from that
 * post. The steps must run in this order because each assertion depends on server state an earlier
 * step created.
 */
package com.hikvision.park.invoice.hikinvoice;

import static com.hikvision.park.common.base.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cloud.api.bean.InvoiceInfo;
import com.hikvision.park.common.base.Screens;
import com.hikvision.park.invoice.hikinvoice.chooserecord.InvoiceOrderChooseListActivity;
import com.hikvision.park.invoice.hikinvoice.invoicerecord.detail.InvoiceDetailActivity;
import com.hikvision.park.invoice.hikinvoice.invoicerecord.list.InvoiceRecordListActivity;
import com.hikvision.park.taiyuan.R;
import com.hikvision.park.user.Park;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.server.ParkingServer;

/** A paid pass order is offered for an e-invoice; the invoice is then listed in the records and opened. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

    /** Fills in the e-invoice page as its browser would: posts its form with its hidden field and the given ones. */
    private static void submitPage(String url, String fields) throws IOException {
        // Reads the whole page as UTF-8 text. The two patterns below take only the first form
        // action and the first hidden input, so on a page with several of either only the first is
        // posted.
        String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(page);
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        // The fetched HTML is the failure message, so a page where either pattern finds nothing is
        // shown in full. Calling find here is also what makes group(1) and group(2) readable
        // below.
        assertTrue(page, action.find() && hidden.find());
        HttpURLConnection post = (HttpURLConnection) new URL(action.group(1)).openConnection();
        post.setDoOutput(true);
        // Form-style body: the hidden pair is sent exactly as it appears in the HTML, then the
        // caller's fields, which must already be URL-encoded, as the title is at the call site.
        post.getOutputStream().write((hidden.group(1) + "=" + hidden.group(2) + "&" + fields).getBytes(StandardCharsets.UTF_8));
        // Reading the response is what sends the request; the post counts as accepted only when
        // the JSON reply carries a code of 0.
        assertTrue(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
    }

    @Test
    public void invoicesPassOrderThenShowsRecord() throws IOException {
        ParkingServer server = Park.server();
        String phone = "13611000231";
        Park.login(phone);
        Park.bindPlate("浙A23101");
        // Starting from a known balance lets the price of the pass be derived afterwards as the
        // drop in balance, without knowing it in advance.
        server.setBalance(phone, 100000);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        // The pass is bought through the API, not the screens, for the second lot the server lists
        // and the single bound plate, starting today; Park.await blocks until the call returns.
        Park.await(Park.api().createBagOrder(server.parkIds().get(1), Collections.singletonList("浙A23101"),
                Collections.singletonList("0"), 1, null, today, 1, 1, 3, null));
        // Balance is in hundredths: a drop from 100000 to 97000 gives 3000 / 100.0 = 30.0,
        // formatted as "30.00". Locale.US keeps the dot so the string can be matched inside the
        // screens' text.
        String paid = String.format(Locale.US, "%.2f", (100000 - server.balance(phone)) / 100.0);

        // Both the chooser and the records list are opened from this screen's buttons, so it stays
        // in use for the whole test.
        AdminInvoiceActivity admin = Robolectric.buildActivity(AdminInvoiceActivity.class).setup().get();
        tap(admin.findViewById(R.id.invoice_for_bag_btn));
        // Robolectric only records the started Intent, so each following screen is built from the
        // captured one.
        Intent chooseIntent = shadowOf(admin).getNextStartedActivity();
        assertEquals(InvoiceOrderChooseListActivity.class.getName(), chooseIntent.getComponent().getClassName());
        InvoiceOrderChooseListActivity choose = Robolectric.buildActivity(InvoiceOrderChooseListActivity.class, chooseIntent).setup().get();
        RecyclerView orders = choose.findViewById(R.id.park_record_list_rv);
        // Exactly one order is expected, the pass just bought. waitFor polls because the list is
        // filled after an asynchronous load.
        assertTrue(Screens.waitFor(() -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 1));
        assertTrue(((TextView) Park.row(orders, 0).findViewById(R.id.invoice_amount_tv)).getText().toString().contains(paid));
        // Next stays disabled until an order row is selected, which the first tap below does.
        assertTrue(!choose.findViewById(R.id.next_btn).isEnabled());
        tap(Park.row(orders, 0));
        tap(choose.findViewById(R.id.next_btn));
        // The web screen is started some time after the tap. Peeking leaves the Intent queued so
        // getNextStartedActivity can take it on the next line.
        assertTrue(Screens.waitFor(() -> shadowOf(choose).peekNextStartedActivity() != null));
        Intent page = shadowOf(choose).getNextStartedActivity();
        assertEquals(InvoiceWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The URL must point at the stub server so that submitPage can reach it over HTTP.
        assertTrue(page.getStringExtra("invoice_url").startsWith(server.baseUrl()));
        // the page asks for the title: a personal invoice in the user's name
        submitPage(page.getStringExtra("invoice_url"), "invoiceTitleType=2&invoiceTitle=" + URLEncoder.encode("张三", "UTF-8"));

        // The issued invoice is in the records and opens in detail
        tap(admin.findViewById(R.id.invoice_record_btn));
        // Pops the oldest unread Intent started from admin. The chooser's was already taken, so
        // this one is the records screen's.
        Intent recordsIntent = shadowOf(admin).getNextStartedActivity();
        InvoiceRecordListActivity records = Robolectric.buildActivity(InvoiceRecordListActivity.class, recordsIntent).setup().get();
        RecyclerView list = records.findViewById(R.id.invoice_list_recycler_view);
        // Waiting for the first row to show the paid amount ensures the newly issued invoice, not
        // just any record, has loaded at the top.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1
                && ((TextView) Park.row(list, 0).findViewById(R.id.invoice_record_amount_tv)).getText().toString().contains(paid)));
        assertEquals(records.getString(R.string.invoice_status_success),
                ((TextView) Park.row(list, 0).findViewById(R.id.invoice_record_state_tv)).getText().toString());
        // The personal type shown here has to come from the title type posted by submitPage.
        assertEquals(records.getString(R.string.personal),
                ((TextView) Park.row(list, 0).findViewById(R.id.invoice_record_type_tv)).getText().toString());
        tap(Park.row(list, 0).findViewById(R.id.invoice_item_layout));
        Intent detailIntent = shadowOf(records).getNextStartedActivity();
        assertEquals(InvoiceDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        InvoiceDetailActivity detail = Robolectric.buildActivity(InvoiceDetailActivity.class, detailIntent).setup().get();
        TextView amount = detail.findViewById(R.id.invoice_amount_tv);
        assertTrue(Screens.waitFor(() -> amount.getText().toString().contains(paid)));
        assertEquals(detail.getString(R.string.title_type_person),
                ((TextView) detail.findViewById(R.id.invoice_title_type_tv)).getText().toString());

        // 查看发票 opens the issued invoice's page
        tap(detail.findViewById(R.id.check_invoice_tv));
        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(InvoiceWebViewActivity.class.getName(), view.getComponent().getClassName());
        // The expected URL is read back from the serializable InvoiceInfo that the records list
        // put into the detail Intent's bundle.
        InvoiceInfo issued = (InvoiceInfo) detailIntent.getBundleExtra("bundle").getSerializable("invoiceInfo");
        assertTrue(view.getStringExtra("invoice_url").startsWith(server.baseUrl()));
        // Viewing the invoice opens the issued record's resend URL, with the button's own label as
        // the page title.
        assertEquals(issued.getResendInvoiceURL(), view.getStringExtra("invoice_url"));
        assertEquals(detail.getString(R.string.btn_label_check_invoice_tv), view.getStringExtra("title"));
    }
}
