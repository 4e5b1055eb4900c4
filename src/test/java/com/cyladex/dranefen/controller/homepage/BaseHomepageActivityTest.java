package com.cyladex.dranefen.controller.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.cachedata.CacheJsonItem;
import com.cyladex.dranefen.controller.detailitem.BaseAboutDetail;
import com.cyladex.dranefen.controller.detailitem.BaseCartDetail;
import com.cyladex.dranefen.controller.other.BaseCategoryList;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.Constant;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.itemgrid.HomeGridButton;
import com.cyladex.dranefen.itemlist.HomeListTextView;
import com.cyladex.dranefen.templatelist.layout103.BaseTemplateGrid103;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListNotification;
import com.cyladex.dranefen.templatelist.layouts.BaseTemplateListSearch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseHomepageActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences client = app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE);

    @Before
    public void start() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    private static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static Intent next(Activity from, Class<?> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachHomeListsTheComponentsAndATapOpensTheComponentsScreen() {
        BaseHomePageList list = Robolectric.buildActivity(BaseHomePageList.class).setup().get();
        List<String> expected = new ArrayList<>();
        for (Component component : GlobalData.getSingleton(list).componentsData) {
            if (list.isComponentShow(component)) {
                expected.add(component.getName().toUpperCase());
            }
        }
        // News has categories on the server: once they are cached, its tap opens the category list.
        Platform.await(() -> CacheJsonItem.loadCategoryItems(102, list) != null);
        HomeListTextView news = list.listOfButtonMenus.get(1);
        assertEquals("NEWS", news.getText().toString());
        tap(news);
        assertEquals(102, new Component(next(list, BaseCategoryList.class).getExtras()).getComponentId());

        BaseHomepageGrid grid = Robolectric.buildActivity(BaseHomepageGrid.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (HomeGridButton button : grid.listOfButtonMenus) {
            shown.add(button.getTextView().getText().toString());
        }
        assertEquals(expected, shown);
        tap(grid.listOfButtonMenus.get(2));
        assertEquals(104, new Component(next(grid, BaseTemplateGrid103.class).getExtras()).getComponentId());

        BaseHomepageThree three = Robolectric.buildActivity(BaseHomepageThree.class).setup().get();
        ListView rows = three.findViewById(R.id.listview);
        shown.clear();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.add(((TextView) rows.getAdapter().getView(i, null, rows).findViewById(R.id.title)).getText().toString());
        }
        assertEquals(expected, shown);
        rows.performItemClick(null, expected.indexOf("ABOUT"), 0);
        next(three, BaseAboutDetail.class);
    }

    @Test
    public void theHeaderButtonsAndTheSearchBoxOpenTheirScreens() {
        BaseHomePageList home = Robolectric.buildActivity(BaseHomePageList.class).setup().get();
        home.findViewById(R.id.button_notification).performClick();
        next(home, BaseTemplateListNotification.class);
        home.findViewById(R.id.button_cart).performClick();
        next(home, BaseCartDetail.class);
        home.findViewById(R.id.button_profile).performClick();
        next(home, BaseLogin.class);

        home.findViewById(R.id.button_search).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchContainer).getVisibility());
        EditText search = home.findViewById(R.id.searchEdit);
        search.setText("tour");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("tour", next(home, BaseTemplateListSearch.class).getStringExtra("searchtext"));
    }

    @Test
    public void aNewerVersionOnTheServerIsSavedAndLoadedAtTheNextStartWithANotice() {
        client.edit().putString(Constant.AppVersion, "0").commit();
        BaseHomePageList home = Robolectric.buildActivity(BaseHomePageList.class).setup().get();
        assertFalse(GlobalData.getSingleton(home).isUpdated);
        Platform.await(() -> client.contains("has_update"));
        assertTrue(app.getFileStreamPath(Constant.AppConfig).exists());
        assertEquals("1", client.getString(Constant.AppVersion, null));

        home.onBackPressed();
        ShadowToast.reset();
        BaseHomePageList again = Robolectric.buildActivity(BaseHomePageList.class).setup().get();
        assertEquals("This application content has been updated", ShadowToast.getTextOfLatestToast());
        assertTrue(GlobalData.getSingleton(again).isUpdated);
        assertFalse(client.contains("has_update"));
    }

    @Test
    public void aRejectedSessionSignsOutAndReopensHomeWithTheServersMessage() {
        client.edit().putString(Constant.ConfigToken, "no-such-token").commit();
        BaseHomePageList home = Robolectric.buildActivity(BaseHomePageList.class).setup().get();
        Platform.await(() -> GlobalData.getSingleton(home).token == null);
        assertNull(client.getString(Constant.ConfigToken, null));

        Robolectric.buildActivity(BaseHomePageList.class, next(home, BaseHomePageList.class)).setup();
        assertEquals("Invalid access token", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
