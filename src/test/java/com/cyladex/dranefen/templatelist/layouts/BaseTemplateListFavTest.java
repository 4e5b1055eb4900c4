/*
 * Covers the favourites list opened from home menu entry 115. Signed out, the entry leads to
 * login; signed in, the list shows the user's favourited items. A tap opens an item's detail, and
 * a long press followed by the dialog's first choice removes an item both from the list and on the
 * server. Pulling at the end adds later favourites, and the header refresh reloads the list. A
 * cached list drops items deleted on the server since the last visit. Each test signs in its own
 * user and sets favourites through the favourite helper, before or while the screen is open.
 */
package com.cyladex.dranefen.templatelist.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.AdapterView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.cachedata.CacheJsonItem;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.detailitem.BaseVideoDetail;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.customui.IrfanPTRLVISV;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.templatelist.TemplateItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BaseTemplateListFavTest {
    /**
     * Menu id of the favourites entry, passed to Platform.menu in all three tests.
     */
    private static final int FAVOURITES = 115;

    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void favouritesListTheMembersItemsATapOpensOneAndDeleteRemovesIt() {
        BaseHomePageList home = Platform.home();
        // Before signing in, the favourites entry opens the login screen instead of the list.
        assertEquals(BaseLogin.class, Platform.menu(home, FAVOURITES).getClass());
        String token = Platform.signIn("collector");
        favourite(token, "POST", 1011, 1101);

        Activity favourites = Platform.menu(home, FAVOURITES);
        AdapterView<?> list = favourites.findViewById(R.id.listview);
        Platform.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Canvas Tote Bag", "Live at Downtown Hall"), Platform.titles(list));

        // Row 1 is "Live at Downtown Hall"; its detail is a video screen for component 110, not
        // for the favourites component.
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = Platform.started(favourites, BaseVideoDetail.class);
        assertTrue(detail.getBooleanExtra("from_favorite", false));
        assertEquals(110, new Component(detail.getExtras()).getComponentId());
        assertEquals(1101, ((TemplateItem) detail.getSerializableExtra(BaseActivityComponent.INTENT_ITEM)).getTemplateItemId());
        assertTrue(!Platform.open(detail).isFinishing());

        // The long press on row 0 opens a dialog whose first item removes "Canvas Tote Bag" from
        // the list at once; the server's list is then awaited until it holds one favourite.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(Arrays.asList("Live at Downtown Hall"), Platform.titles(list));
        Platform.await(() -> Platform.call("GET", "favorites", "access_token=" + token).getJSONArray("data").length() == 1);
    }

    @Test
    public void pullingAtTheEndAddsTheLaterFavouritesAndRefreshReloadsAsManyFromTheStart() {
        String token = Platform.signIn("pager");
        favourite(token, "POST", 1011, 1021);
        Activity favourites = Platform.menu(Platform.home(), FAVOURITES);
        AdapterView<?> list = favourites.findViewById(R.id.listview);
        Platform.await(() -> list.getAdapter().getCount() == 2);

        // Two favourites fill the first load; the third, added afterwards, must appear only after
        // the pull at the end of the list.
        favourite(token, "POST", 1111);
        IrfanPTRLVISV pull = favourites.findViewById(R.id.scrollView1);
        Platform.touch(pull, 400, 0);
        Platform.await(() -> !pull.isRefreshing());
        assertEquals(Arrays.asList("Canvas Tote Bag", "New season announced", "Album launch"), Platform.titles(list));

        // After this the server holds 1011, 1111, 1112 and 1141; the refresh reloads as many rows
        // as are shown (three) from the start, so 1141 stays out.
        favourite(token, "DELETE", 1021);
        favourite(token, "POST", 1112, 1141);
        favourites.findViewById(R.id.appsterize_header_refresh).performClick();
        // Waiting on row 1's item id shows the reload has replaced the old row 1, which was 1021.
        Platform.await(() -> ((TemplateItem) list.getAdapter().getItem(1)).getTemplateItemId() == 1111);
        assertEquals(Arrays.asList("Canvas Tote Bag", "Album launch", "Acoustic evening"), Platform.titles(list));
    }

    @Test
    public void aFavouriteRemovedSinceTheLastVisitLeavesTheCachedList() {
        String token = Platform.signIn("forgetful");
        favourite(token, "POST", 1011);
        BaseHomePageList home = Platform.home();
        Activity first = Platform.menu(home, FAVOURITES);
        Platform.await(() -> ((AdapterView<?>) first.findViewById(R.id.listview)).getAdapter().getCount() == 1);

        // The favourite is deleted on the server while the cache still holds the list from the
        // first visit.
        favourite(token, "DELETE", 1011);
        Component component = new Component(first.getIntent().getExtras());
        // The cache still holds one item before the second visit.
        assertEquals(1, CacheJsonItem.loadItems(component, -1, home).length());
        // Opening the list again must reload from the server, which empties both the cache and the
        // adapter.
        AdapterView<?> list = Platform.menu(home, FAVOURITES).findViewById(R.id.listview);
        Platform.await(() -> CacheJsonItem.loadItems(component, -1, home).length() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    /**
     * Sends one request per item id with the given HTTP method to the favorites endpoint, with the
     * id and token in the query and no body; with no ids it sends nothing.
     */
    private static void favourite(String token, String method, int... items) {
        for (int item : items) {
            Platform.call(method, "favorites?item_id=" + item + "&access_token=" + token, null);
        }
    }
}
