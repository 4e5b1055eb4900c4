/*
 * Takes a product from the products list into the cart and through ordering. The home screen is
 * kept alive as an ActivityController so that its cart button can reopen the cart. product opens a
 * product detail, cart resumes home and taps its cart button, pick sets a row's count through the
 * number dialog, and order confirms the order dialog. Each dialog step idles the main looper so
 * posted work finishes before the next assertion.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.alert;
import static com.cyladex.dranefen.Platform.row;
import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.cyladex.dranefen.BaseSplashActivity;
import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.CartProduct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BaseCartDetailTest {
    /**
     * Kept as a controller rather than as an Activity, so cart() can drive its lifecycle.
     */
    private ActivityController<BaseHomePageList> home;

    @Before
    public void startServer() throws Exception {
        Platform.startServer();
        home = Robolectric.buildActivity(BaseHomePageList.class, BaseSplashActivity.getHomeIntent(RuntimeEnvironment.getApplication())).setup();
    }

    /** Opens the product at position from the Products list, once both products are listed. */
    private static BaseProductDetail product(int position) {
        Activity list = Platform.list(101);
        // The grid fills from the server, so the tap waits until both products are in the adapter;
        // tapping earlier would hit an empty grid.
        Platform.await(() -> ((GridView) list.findViewById(R.id.gridview)).getAdapter().getCount() == 2);
        Platform.tap(list, position);
        return Platform.next(list);
    }

    /** The cart as the home header's cart button opens it. */
    private BaseCartDetail cart() {
        // Pausing and resuming lets home run its resume work again, so its header count reflects
        // changes to the cart since setup.
        home.pause().resume();
        home.get().findViewById(R.id.button_cart).performClick();
        return Platform.next(home.get());
    }

    /** Taps the row's count and enters count in the number picker. */
    private static void pick(View row, String count) {
        row.findViewById(R.id.count).performClick();
        // The dialog opened by the count tap is the latest one Robolectric recorded.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) picker.findViewById(R.id.editText)).setText(count);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the work posted by the positive button has run before the row is read again.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void order(BaseCartDetail cart) {
        cart.findViewById(R.id.button_order).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idled so the work queued after confirming has run before the test looks for the next
        // started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void ordersTheCartWithTheQuantityPicked() {
        // A user name in GlobalData lets the order go through, whereas
        // orderingSignedOutOpensTheLogin leaves it unset and gets the login.
        GlobalData.getSingleton(home.get()).userName = "buyer";
        BaseProductDetail detail = product(0);
        detail.findViewById(R.id.buy).performClick();
        // Buying from the product detail starts the cart screen right away.
        Platform.started(detail, BaseCartDetail.class);

        BaseCartDetail cart = cart();
        // After the resume in cart(), home's cart badge counts the one product.
        assertEquals("1", text(home.get(), R.id.text_cart));
        View row = row(cart, 0);
        assertEquals("Canvas Tote Bag", text(row, R.id.name));
        assertEquals("1", text(row, R.id.count));
        pick(row, "3");
        // The row is fetched again, because the list may have rebuilt its views after the pick.
        assertEquals("3", text(row(cart, 0), R.id.count));

        order(cart);
        // The confirmation screen is awaited, since the cart starts it only after the order
        // request returns.
        BaseCartConfirmationDetail confirmation = Platform.open(Platform.awaitStarted(cart));
        View line = row(confirmation, 0);
        assertEquals("1. Canvas Tote Bag", text(line, R.id.name));
        assertEquals("3 pc(s)", text(line, R.id.count));
        // A completed order leaves the stored cart empty.
        assertEquals(0, new CartProduct(confirmation).getCountItemCart());
    }

    @Test
    public void addingTheSameProductAgainCountsOneMoreUnit() {
        BaseProductDetail detail = product(1);
        detail.findViewById(R.id.buy).performClick();
        // Two taps on the same product keep one cart line and raise its count to 2, as the list
        // size of 1 and the row count confirm.
        detail.findViewById(R.id.buy).performClick();
        assertEquals("Product added to cart.", alert());
        assertEquals("2", text(detail, R.id.text_cart));
        BaseCartDetail cart = cart();
        assertEquals(1, ((ListView) cart.findViewById(R.id.listview)).getAdapter().getCount());
        assertEquals("2", text(row(cart, 0), R.id.count));
    }

    @Test
    public void aCartOfZeroCountsIsEmptyAndDeletedLinesAreGone() {
        GlobalData.getSingleton(home.get()).userName = "buyer";
        product(0).findViewById(R.id.buy).performClick();
        product(1).findViewById(R.id.buy).performClick();
        BaseCartDetail cart = cart();
        // A count of 0 keeps the first line with nothing to order, and deleting the second line
        // leaves only that one, so the order is refused as empty.
        pick(row(cart, 0), "0");
        row(cart, 1).findViewById(R.id.delete).performClick();
        cart.findViewById(R.id.button_order).performClick();
        assertEquals("Cart is empty.", alert());
        // A fresh cart() reads the stored cart again and lists no lines, so both lines are gone.
        assertEquals(0, ((ListView) cart().findViewById(R.id.listview)).getAdapter().getCount());
    }

    @Test
    public void orderingSignedOutOpensTheLogin() {
        // No user name is set, unlike in the ordering tests.
        product(0).findViewById(R.id.buy).performClick();
        BaseCartDetail cart = cart();
        cart.findViewById(R.id.button_order).performClick();
        Platform.started(cart, BaseLogin.class);
    }
}
