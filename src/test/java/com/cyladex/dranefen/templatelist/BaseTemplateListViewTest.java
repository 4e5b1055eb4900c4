package com.cyladex.dranefen.templatelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.controller.other.BaseCategoryList;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.templatelist.layout103.BaseTemplateGrid103;
import com.cyladex.dranefen.templatelist.layout111.BaseTemplateList111;
import com.cyladex.json.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseTemplateListViewTest {
    @Before
    public void startServer() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    @Test
    public void everyTemplateListsItsComponentItemsAndATapOpensTheItemsDetail() throws Exception {
        BaseHomePageList home = ListScreens.home();
        TreeSet<String> templates = new TreeSet<>();
        Component videos = null;
        for (Component component : GlobalData.getSingleton(home).componentsData) {
            if (!home.isComponentShow(component)) {
                continue;
            }
            Activity screen = ListScreens.tap(home, component.getComponentId());
            if (screen instanceof BaseCategoryList) {
                AdapterView<?> categories = screen.findViewById(R.id.listview);
                categories.performItemClick(null, 0, 0);
                screen = ListScreens.next(screen);
            }
            if (screen instanceof BaseActivityListHeader && component.getType() != ComponentType.EVENTS) {
                templates.add(screen.getClass().getSimpleName());
                checkList((BaseActivityListHeader) screen, component);
            }
            if (component.getType() == ComponentType.VIDEOS) {
                videos = component;
            }
        }
        assertEquals(Arrays.asList("BaseTemplateGrid103", "BaseTemplateGrid104", "BaseTemplateGrid107", "BaseTemplateGrid108",
                "BaseTemplateGrid110", "BaseTemplateList101", "BaseTemplateList102", "BaseTemplateList105", "BaseTemplateList106",
                "BaseTemplateList109"), new ArrayList<>(templates));

        // Template 111 is the videos list of the pidioo builds, started as goToComponent starts it there.
        Intent intent = videos.saveToIntent(new Intent(home, BaseTemplateList111.class));
        checkList(Robolectric.buildActivity(BaseTemplateList111.class, intent).setup().get(), videos);
    }

    private static void checkList(BaseActivityListHeader list, Component component) throws Exception {
        String endpoint = component.getEndpointApi().replaceFirst("^https://[^/]+/api/v2/", "");
        JSONArray items = ListScreens.server(endpoint, null).getJSONArray("data");
        Platform.await(() -> list.adapter.getCount() == items.length());
        assertEquals(component.getName(), list.listRefreshHeader.getTextTitle().getText().toString());
        AdapterView<?> view = list.findViewById(list instanceof BaseTemplateGridView ? R.id.gridview : R.id.listview);
        List<String> rows = ListScreens.rows(view);
        for (int i = 0; i < items.length(); i++) {
            String title = ComponentType.getTemplateItemFromJson(items.getJSONObject(i), component.getType(), list, false).getTemplateTitle();
            // Template 103 draws pictures only.
            assertTrue(rows.get(i) + " shows " + title, rows.get(i).contains(list instanceof BaseTemplateGrid103 ? "" : title));
        }

        view.performItemClick(view.getChildAt(0), 0, 0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        if (component.getType() == ComponentType.LINKS) {
            assertEquals(Intent.ACTION_VIEW, detail.getAction());
            assertEquals(items.getJSONObject(0).getString("link"), detail.getDataString());
            return;
        }
        assertEquals(ComponentType.getDetailIntent(list, component.getType()).getComponent(), detail.getComponent());
        assertEquals(component.getComponentId(), new Component(detail.getExtras()).getComponentId());
        TemplateItem item = (TemplateItem) detail.getSerializableExtra(BaseActivityComponent.INTENT_ITEM);
        if (item == null) {
            item = (TemplateItem) detail.getSerializableExtra(BaseActivityComponent.INTENT_ITEM + detail.getIntExtra("position", -1));
        }
        assertEquals(items.getJSONObject(0).getInt("item_id"), item.getTemplateItemId());
        Activity opened = Robolectric.buildActivity(Class.forName(detail.getComponent().getClassName()).asSubclass(Activity.class), detail).setup().get();
        assertTrue(!opened.isFinishing());
    }
}
