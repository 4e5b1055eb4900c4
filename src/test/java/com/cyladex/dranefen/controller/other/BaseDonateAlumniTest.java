/*
 * Tests the donation form: once its two donation tags have loaded, a signed-in donation of Rp.
 * 150.000 by the second payment type hides the form and loads a payment page from the test server.
 * The gateway's success page then shows a success alert whose OK closes the form.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class BaseDonateAlumniTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    /** Opens the form with the intent the text detail's donate button builds, once the categories are in. */
    private BaseDonateAlumni open() {
        BaseDonateAlumni donate = Platform.open(new Intent(app, BaseDonateAlumni.class));
        Spinner tags = donate.findViewById(R.id.donation_tag);
        // The tag spinner fills after the screen opens; two entries mean the categories have
        // arrived.
        Platform.await(() -> tags.getAdapter().getCount() == 2);
        return donate;
    }

    @Test
    public void aDonationOpensItsPaymentPageAndTheGatewaysSuccessPageClosesTheForm() throws Exception {
        Platform.signIn("donate.ok");
        BaseDonateAlumni donate = open();
        Spinner tags = donate.findViewById(R.id.donation_tag);
        assertEquals("Campus library", tags.getAdapter().getItem(1));
        EditText amount = donate.findViewById(R.id.amount);
        amount.setText("150000");
        // The amount field reformats what is typed: 150000 shows as "Rp. 150.000".
        assertEquals("Rp. 150.000", amount.getText().toString());
        ((Spinner) donate.findViewById(R.id.payment_type)).setSelection(1);
        tags.setSelection(1);
        donate.findViewById(R.id.button_donate).performClick();
        WebView web = donate.findViewById(R.id.webview);
        // Waits until the donate tap has loaded a page in the web view.
        Platform.await(() -> shadowOf(web).getLastLoadedUrl() != null);

        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, donate.findViewById(R.id.scrollview).getVisibility());
        // The loaded URL is fetched directly, and its page must name the unformatted amount and
        // the payment type picked, bank_transfer.
        try (InputStream page = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("150000 by bank_transfer"));
        }
        // The payment gateway ends on its success page.
        AlertDialog alert = Platform.nextAlert(() -> shadowOf(web).getWebViewClient()
                .onPageFinished(web, "https://donation-host.example/veritrans/success?order_id=1"));
        assertEquals("Donation Success", shadowOf(alert).getMessage().toString());
        // Pressing OK on the success alert finishes the donation screen.
        Platform.pressOk(alert);
        assertTrue(donate.isFinishing());
    }
}
