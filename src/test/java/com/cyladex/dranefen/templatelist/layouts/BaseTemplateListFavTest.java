package com.cyladex.dranefen.templatelist.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.templatelist.ListScreens;
import com.cyladex.dranefen.templatelist.TemplateItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseTemplateListFavTest {
    private static final int FAVOURITES = 115;

    @Before
    public void startServer() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void favouritesListTheMembersItemsATapOpensOneAndDeleteRemovesIt() throws Exception {
        BaseHomePageList home = ListScreens.home();
        assertEquals(BaseLogin.class, ListScreens.tap(home, FAVOURITES).getClass());
        String token = ListScreens.login("collector");
        favourite(token, "POST", 1011, 1101);

        Activity favourites = ListScreens.tap(home, FAVOURITES);
        AdapterView<?> list = favourites.findViewById(R.id.listview);
        Platform.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Canvas Tote Bag", "Live at Downtown Hall"), titles(list));

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(BaseVideoDetail.class.getName(), detail.getComponent().getClassName());
        assertTrue(detail.getBooleanExtra("from_favorite", false));
        assertEquals(110, new Component(detail.getExtras()).getComponentId());
        assertEquals(1101, ((TemplateItem) detail.getSerializableExtra(BaseActivityComponent.INTENT_ITEM)).getTemplateItemId());
        assertTrue(!Robolectric.buildActivity(BaseVideoDetail.class, detail).setup().get().isFinishing());

        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertEquals(Arrays.asList("Live at Downtown Hall"), titles(list));
        Platform.await(() -> held(token) == 1);
    }

    @Test
    public void pullingAtTheEndAddsTheLaterFavouritesAndRefreshReloadsAsManyFromTheStart() throws Exception {
        String token = ListScreens.login("pager");
        favourite(token, "POST", 1011, 1021);
        Activity favourites = ListScreens.tap(ListScreens.home(), FAVOURITES);
        AdapterView<?> list = favourites.findViewById(R.id.listview);
        Platform.await(() -> list.getAdapter().getCount() == 2);

        favourite(token, "POST", 1111);
        IrfanPTRLVISV pull = favourites.findViewById(R.id.scrollView1);
        ListScreens.touch(pull, 400, 0);
        Platform.await(() -> !pull.isRefreshing());
        assertEquals(Arrays.asList("Canvas Tote Bag", "New season announced", "Album launch"), titles(list));

        favourite(token, "DELETE", 1021);
        favourite(token, "POST", 1112, 1141);
        favourites.findViewById(R.id.appsterize_header_refresh).performClick();
        Platform.await(() -> ((TemplateItem) list.getAdapter().getItem(1)).getTemplateItemId() == 1111);
        assertEquals(Arrays.asList("Canvas Tote Bag", "Album launch", "Acoustic evening"), titles(list));
    }

    @Test
    public void aFavouriteRemovedSinceTheLastVisitLeavesTheCachedList() throws Exception {
        String token = ListScreens.login("forgetful");
        favourite(token, "POST", 1011);
        BaseHomePageList home = ListScreens.home();
        Activity first = ListScreens.tap(home, FAVOURITES);
        Platform.await(() -> ((AdapterView<?>) first.findViewById(R.id.listview)).getAdapter().getCount() == 1);

        favourite(token, "DELETE", 1011);
        Component component = new Component(first.getIntent().getExtras());
        assertEquals(1, CacheJsonItem.loadItems(component, -1, home).length());
        AdapterView<?> list = ListScreens.tap(home, FAVOURITES).findViewById(R.id.listview);
        Platform.await(() -> CacheJsonItem.loadItems(component, -1, home).length() == 0);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void aTokenTheServerNoLongerKnowsLogsOutAndGoesHomeWithTheServersMessage() throws Exception {
        String token = ListScreens.login("expired");
        ListScreens.server("POST", "logout?access_token=" + token);
        BaseHomePageList home = ListScreens.home();
        Activity favourites = ListScreens.tap(home, FAVOURITES);
        Platform.await(() -> GlobalData.getSingleton(home).token == null);

        Intent next = shadowOf(favourites).getNextStartedActivity();
        assertEquals(BaseHomePageList.class.getName(), next.getComponent().getClassName());
        assertEquals("Invalid access token", next.getStringExtra("token_invalid_message"));
        assertNull(home.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE).getString(Constant.ConfigToken, null));
    }

    private static void favourite(String token, String method, int... items) throws IOException {
        for (int item : items) {
            ListScreens.server(method, "favorites?item_id=" + item + "&access_token=" + token);
        }
    }

    private static int held(String token) {
        try {
            return ListScreens.server("GET", "favorites?access_token=" + token).getJSONArray("data").length();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static List<String> titles(AdapterView<?> list) {
        List<String> titles = new ArrayList<>();
        for (String row : ListScreens.rows(list)) {
            titles.add(row.split("\\|")[0]);
        }
        return titles;
    }
}
