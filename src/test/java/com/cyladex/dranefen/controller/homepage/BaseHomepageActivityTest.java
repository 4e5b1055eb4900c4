/*
 * Tests the home screens against the test server. The list, grid and BaseHomepageThree layouts
 * must show the same components, those isComponentShow accepts, upper-cased and in order, and a
 * tap on one opens the screen for its component. The header buttons and search box open their
 * screens, and a newer app version on the server is saved on one start and applied, with a toast,
 * on the next.
 */
package com.cyladex.dranefen.controller.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseHomepageActivityTest {
    /**
     * Application context and its client config preferences, which the update test seeds and then
     * reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences client = app.getSharedPreferences(Constant.ClientConfig, Context.MODE_PRIVATE);

    @Before
    public void start() throws Exception {
        Platform.startServer();
    }

    @Test
    public void eachHomeListsTheComponentsAndATapOpensTheComponentsScreen() {
        BaseHomePageList list = Platform.home();
        List<String> expected = new ArrayList<>();
        // Expected labels: every component GlobalData holds that the list screen would show,
        // upper-cased, in GlobalData's order.
        for (Component component : GlobalData.getSingleton(list).componentsData) {
            if (list.isComponentShow(component)) {
                expected.add(component.getName().toUpperCase());
            }
        }
        // News has categories on the server: once they are cached, its tap opens the category list.
        Platform.await(() -> CacheJsonItem.loadCategoryItems(102, list) != null);
        // Index 1 of the list's buttons is the News component, 102.
        HomeListTextView news = list.listOfButtonMenus.get(1);
        assertEquals("NEWS", news.getText().toString());
        Platform.touch(news, 10, 10);
        // The started intent's extras are read back into a Component to get the id it was opened
        // for.
        assertEquals(102, new Component(Platform.started(list, BaseCategoryList.class).getExtras()).getComponentId());

        // Built with Robolectric's setup, which takes the activity through create, start and
        // resume, so its buttons exist.
        BaseHomepageGrid grid = Robolectric.buildActivity(BaseHomepageGrid.class).setup().get();
        List<String> shown = new ArrayList<>();
        for (HomeGridButton button : grid.listOfButtonMenus) {
            shown.add(button.getTextView().getText().toString());
        }
        assertEquals(expected, shown);
        // The third grid button is component 104, which opens the BaseTemplateGrid103 screen.
        Platform.touch(grid.listOfButtonMenus.get(2), 10, 10);
        assertEquals(104, new Component(Platform.started(grid, BaseTemplateGrid103.class).getExtras()).getComponentId());

        BaseHomepageThree three = Robolectric.buildActivity(BaseHomepageThree.class).setup().get();
        ListView rows = three.findViewById(R.id.listview);
        shown.clear();
        // Each adapter row's title is read from the row view Platform.row gives for that index.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            shown.add(Platform.text(Platform.row(three, i), R.id.title));
        }
        assertEquals(expected, shown);
        // Clicks the row at the About component's position in the expected list.
        rows.performItemClick(null, expected.indexOf("ABOUT"), 0);
        Platform.started(three, BaseAboutDetail.class);
    }

    @Test
    public void theHeaderButtonsAndTheSearchBoxOpenTheirScreens() {
        BaseHomePageList home = Platform.home();
        home.findViewById(R.id.button_notification).performClick();
        Platform.started(home, BaseTemplateListNotification.class);
        home.findViewById(R.id.button_cart).performClick();
        Platform.started(home, BaseCartDetail.class);
        home.findViewById(R.id.button_profile).performClick();
        // Nobody is signed in, so the profile button starts the login screen.
        Platform.started(home, BaseLogin.class);

        home.findViewById(R.id.button_search).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.searchContainer).getVisibility());
        EditText search = home.findViewById(R.id.searchEdit);
        search.setText("tour");
        // The search action starts the search list with the typed text in the "searchtext" extra.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("tour", Platform.started(home, BaseTemplateListSearch.class).getStringExtra("searchtext"));
    }

    @Test
    public void aNewerVersionOnTheServerIsSavedAndLoadedAtTheNextStartWithANotice() {
        // Storing version "0" makes the server's version, "1", the newer one.
        client.edit().putString(Constant.AppVersion, "0").commit();
        BaseHomePageList home = Platform.home();
        // The first start only saves the new configuration, so GlobalData is not marked as updated
        // yet.
        assertFalse(GlobalData.getSingleton(home).isUpdated);
        // Polls until the has_update flag is written; the config file and stored version are
        // checked after it.
        Platform.await(() -> client.contains("has_update"));
        assertTrue(app.getFileStreamPath(Constant.AppConfig).exists());
        assertEquals("1", client.getString(Constant.AppVersion, null));

        home.onBackPressed();
        // Clears recorded toasts so the next check sees only a toast from the second start.
        ShadowToast.reset();
        BaseHomePageList again = Platform.home();
        assertEquals("This application content has been updated", ShadowToast.getTextOfLatestToast());
        assertTrue(GlobalData.getSingleton(again).isUpdated);
        // The second start applies the saved config and removes the has_update flag.
        assertFalse(client.contains("has_update"));
    }
}
