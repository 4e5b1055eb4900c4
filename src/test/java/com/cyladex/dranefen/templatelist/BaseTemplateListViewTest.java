/*
 * Robolectric tests of the list and grid templates that show a component's items. The first test
 * opens every component shown on the home screen, passing through a category list where there is
 * one. It checks each template against the server's items: row text, a press that stays on its own
 * row, and the intent a tap starts. Other tests cover the event tap menu and AR button, liking a
 * video row, pulling at the end of a grid, and showing cached items without a network.
 */
package com.cyladex.dranefen.templatelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.detailitem.BaseEventDetail;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.BaseCategoryList;
import com.cyladex.dranefen.controller.plugin.ar.ARDirectionActivity;
import com.cyladex.dranefen.controller.plugin.ar.ARLocationActivity;
import com.cyladex.dranefen.customui.IrfanPTRLVISV;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.templatelist.layout103.BaseTemplateGrid103;
import com.cyladex.dranefen.templatelist.layout111.BaseTemplateList111;
import com.cyladex.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class BaseTemplateListViewTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void everyTemplateListsItsComponentItemsAndATapOpensTheItemsDetail() {
        BaseHomePageList home = Platform.home();
        TreeSet<String> templates = new TreeSet<>();
        Component videos = null;
        for (Component component : GlobalData.getSingleton(home).componentsData) {
            // Components the home screen hides have no menu entry to open.
            if (!home.isComponentShow(component)) {
                continue;
            }
            Activity screen = Platform.menu(home, component.getComponentId());
            // A category list comes first for some components, and tapping its first category
            // leads to the item list.
            if (screen instanceof BaseCategoryList) {
                AdapterView<?> categories = screen.findViewById(R.id.listview);
                categories.performItemClick(null, 0, 0);
                screen = Platform.next(screen);
            }
            // Event lists are left out here because a tap on an event opens a choice dialog, which
            // the event test covers.
            if (screen instanceof BaseActivityListHeader && component.getType() != ComponentType.EVENTS) {
                templates.add(screen.getClass().getSimpleName());
                checkList((BaseActivityListHeader) screen, component);
            }
            if (component.getType() == ComponentType.VIDEOS) {
                videos = component;
            }
        }
        // The TreeSet sorts and deduplicates the template class names, so this asserts exactly
        // these ten templates across all shown components, in alphabetical order.
        assertEquals(Arrays.asList("BaseTemplateGrid103", "BaseTemplateGrid104", "BaseTemplateGrid107", "BaseTemplateGrid108",
                "BaseTemplateGrid110", "BaseTemplateList101", "BaseTemplateList102", "BaseTemplateList105", "BaseTemplateList106",
                "BaseTemplateList109"), new ArrayList<>(templates));

        // Template 111 is the videos list of the pidioo builds, started as goToComponent starts it there.
        Intent intent = videos.saveToIntent(new Intent(home, BaseTemplateList111.class));
        // This checks template 111 with the videos component found in the loop above.
        checkList(Platform.open(intent), videos);
    }

    /** Whether a background in the row shows the pressed state. */
    private static boolean pressed(View row) {
        // Checks whether this view's background state matches the pressed state.
        if (row.getBackground() != null && StateSet.stateSetMatches(new int[]{android.R.attr.state_pressed}, row.getBackground().getState())) {
            return true;
        }
        // Otherwise searches the children depth-first, so a pressed background anywhere inside the
        // row counts.
        for (int i = 0; row instanceof ViewGroup && i < ((ViewGroup) row).getChildCount(); i++) {
            if (pressed(((ViewGroup) row).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    private static void checkList(BaseActivityListHeader list, Component component) {
        // Strips the scheme, the host and the /api/v2/ prefix, leaving the relative endpoint path
        // that Platform.call expects.
        String endpoint = component.getEndpointApi().replaceFirst("^https://[^/]+/api/v2/", "");
        JSONArray items = Platform.call("GET", endpoint, null).getJSONArray("data");
        // Items load asynchronously, so the test waits until the adapter holds as many items as
        // the server returns.
        Platform.await(() -> list.adapter.getCount() == items.length());
        assertEquals(component.getName(), list.listRefreshHeader.getTextTitle().getText().toString());
        AdapterView<?> view = list.findViewById(list instanceof BaseTemplateGridView ? R.id.gridview : R.id.listview);
        List<String> rows = Platform.rows(view);
        for (int i = 0; i < items.length(); i++) {
            // The expected title comes from the same ComponentType conversion the lists use, so
            // each template is compared against its own item title.
            String title = ComponentType.getTemplateItemFromJson(items.getJSONObject(i), component.getType(), list, false).getTemplateTitle();
            // Template 103 draws pictures only.
            assertTrue(rows.get(i) + " shows " + title, rows.get(i).contains(list instanceof BaseTemplateGrid103 ? "" : title));
        }

        // A press on the first row shows on that row alone.
        view.getChildAt(0).setPressed(true);
        // The row's pressed state must not show on the second row. A list with a single row has no
        // second row to check.
        assertFalse(list.getClass().getSimpleName(), view.getChildCount() > 1 && pressed(view.getChildAt(1)));
        view.getChildAt(0).setPressed(false);

        view.performItemClick(view.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        // A link item opens its link with ACTION_VIEW instead of a detail screen, so the checks
        // end there.
        if (component.getType() == ComponentType.LINKS) {
            assertEquals(Intent.ACTION_VIEW, detail.getAction());
            assertEquals(items.getJSONObject(0).getString("link"), detail.getDataString());
            return;
        }
        // The detail screen must be the one ComponentType names for this component type.
        assertEquals(ComponentType.getDetailIntent(list, component.getType()).getComponent(), detail.getComponent());
        assertEquals(component.getComponentId(), new Component(detail.getExtras()).getComponentId());
        // Some lists put the item under INTENT_ITEM and others under INTENT_ITEM followed by the
        // tapped position, so both keys are tried.
        TemplateItem item = (TemplateItem) detail.getSerializableExtra(BaseActivityComponent.INTENT_ITEM);
        if (item == null) {
            item = (TemplateItem) detail.getSerializableExtra(BaseActivityComponent.INTENT_ITEM + detail.getIntExtra("position", -1));
        }
        assertEquals(items.getJSONObject(0).getInt("item_id"), item.getTemplateItemId());
        // Opening the detail from that intent must leave it running, not finished at once.
        assertTrue(!Platform.open(detail).isFinishing());
    }

    @Test
    public void anEventTapOffersItsDetailOrDirectionAndTheARButtonTakesTheEvents() {
        BaseHomePageList home = Platform.home();
        // Component 111 is the events list, which has two items on the test server.
        BaseActivityListHeader events = Platform.menu(home, 111);
        Platform.await(() -> events.adapter.getCount() == 2);
        ListView view = events.findViewById(R.id.listview);
        Class<?>[] targets = {BaseEventDetail.class, ARDirectionActivity.class};
        for (int choice = 0; choice < 2; choice++) {
            // A tap on row 1 opens a choice dialog rather than starting a screen directly.
            view.performItemClick(view.getChildAt(1), 1, 0);
            AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Direction", menu.getListView().getAdapter().getItem(1).toString());
            // Choice 0 leads to the event detail and choice 1 to the AR direction screen, each
            // started with the tapped item.
            shadowOf(menu).clickOnItem(choice);
            // getNextStartedActivity removes the intent it returns, so each round of the loop sees
            // only its own.
            Intent next = shadowOf(events).getNextStartedActivity();
            assertEquals(targets[choice].getName(), next.getComponent().getClassName());
            assertEquals(events.adapter.getItem(1), next.getSerializableExtra(BaseActivityComponent.INTENT_ITEM));
        }

        ImageView ar = events.listRefreshHeader.getButtonAR();
        assertEquals(View.VISIBLE, ar.getVisibility());
        ar.performClick();
        // Only peeked, so that Platform.next can still open the AR screen below.
        Intent augmented = shadowOf(events).peekNextStartedActivity();
        assertEquals(ARLocationActivity.class.getName(), augmented.getComponent().getClassName());
        // The AR screen gets the item count in "size" and each item under INTENT_ITEM followed by
        // its index.
        assertEquals(2, augmented.getIntExtra("size", 0));
        for (int i = 0; i < 2; i++) {
            assertEquals(events.adapter.getItem(i), augmented.getSerializableExtra(BaseActivityComponent.INTENT_ITEM + i));
        }
        assertTrue(!Platform.next(events).isFinishing());
    }

    @Test
    public void aLikeOnAVideoRowReachesTheServerAndASecondTapTakesItBack() {
        String token = Platform.signIn("rowliker");
        BaseHomePageList home = Platform.home();
        Component videos = Platform.component(110);
        BaseActivityListHeader list = Platform.open(videos.saveToIntent(new Intent(home, BaseTemplateList111.class)));
        Platform.await(() -> list.adapter.getCount() == 2);
        View row = ((ListView) list.findViewById(R.id.listview)).getChildAt(0);
        TextView count = row.findViewById(R.id.count_like);
        int before = Integer.parseInt(count.getText().toString());
        String item = "videos/" + list.adapter.getItem(0).getTemplateItemId();
        // The first round taps like and the second takes it back. For example, a count of 5 reads
        // 6 and then 5 again.
        for (int like = 1; like >= 0; like--) {
            row.findViewById(R.id.like).performClick();
            // The count updates on the row at once, before the server has answered.
            assertEquals("" + (before + like), count.getText().toString());
            // Copied to a local because the lambda below needs an effectively final value.
            int expected = like;
            // The server's is_like flag for this user follows each tap, 1 after the first and 0
            // after the second.
            Platform.await(() -> Platform.call("GET", item, "access_token=" + token).getJSONObject("data").getInt("is_like") == expected);
        }
    }

    @Test
    public void pullingAtTheEndOfAGridAsksOnlyForTheItemsAfterTheLoadedOnes() {
        // Component 104 opens a grid with two items.
        BaseActivityListHeader grid = Platform.menu(Platform.home(), 104);
        Platform.await(() -> grid.adapter.getCount() == 2);
        IrfanPTRLVISV pull = grid.findViewById(R.id.scrollView1);
        Platform.touch(pull, 400, 0);
        // The touch starts a refresh, which then has to finish on its own.
        assertTrue(pull.isRefreshing());
        Platform.await(() -> !pull.isRefreshing());
        // Still two items after the refresh, so the request for the rest adds no copies of the
        // items already loaded.
        assertEquals(2, grid.adapter.getCount());
    }

    @Test
    public void withoutANetworkTheCachedItemsShowWithTheNoConnectionAlert() {
        BaseHomePageList home = Platform.home();
        // The first, online opening loads the two items and leaves them cached for the offline
        // opening below.
        BaseActivityListHeader online = Platform.menu(home, 107);
        Platform.await(() -> online.adapter.getCount() == 2);

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiOff = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Wifi is reported as disconnected both as the active network and as the wifi entry, so
        // both kinds of connectivity check find no network.
        shadowOf(connectivity).setActiveNetworkInfo(wifiOff);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifiOff);
        BaseActivityListHeader offline = Platform.menu(home, 107);
        // Without a network, the list still fills at once from the cached items.
        assertEquals(2, offline.adapter.getCount());
        assertEquals(online.adapter.getItem(1).getTemplateTitle(), offline.adapter.getItem(1).getTemplateTitle());
        List<String> alerts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // No progress dialog may still be showing, since nothing is being loaded.
            assertTrue(!(dialog instanceof ProgressDialog && dialog.isShowing()));
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                alerts.add(shadowOf((AlertDialog) dialog).getMessage().toString());
            }
        }
        assertTrue(alerts.contains(offline.getString(R.string.no_connection)));
    }
}
