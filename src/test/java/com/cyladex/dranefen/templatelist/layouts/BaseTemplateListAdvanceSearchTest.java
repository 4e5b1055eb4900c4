/*
 * Drives the member search screen: two members are registered on the test server, and the search
 * screen is opened with component 105's extras. A full name and a city are entered and the search
 * is run. The test checks that the form gives way to the results and that only the member matching
 * both fields is listed. A tap must start the profile screen with the component, the tapped item
 * and the from_favorite flag, and back must show the form again rather than finish the activity.
 */
package com.cyladex.dranefen.templatelist.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.detailitem.BasePeopleDetail;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.data.Component;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseTemplateListAdvanceSearchTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void aMemberSearchListsTheMatchingMembersAndATapOpensTheMembersProfile() {
        // Both members match the name fragment "sekar", but only one has Bandung as home city, so
        // a search on both fields must give exactly one row.
        Platform.call("POST", "users", "access_token=" + Platform.register("sekarw") + "&full_name=Sekar+Wulandari&home_city=Bandung");
        Platform.call("POST", "users", "access_token=" + Platform.register("sekara") + "&full_name=Sekar+Ayu&home_city=Surabaya");

        // The People list's header search of alumni builds starts it with the People component.
        BaseHomePageList home = Platform.home();
        Component people = Platform.component(105);
        // The component's extras are written into the intent the search screen is started with.
        Activity search = Platform.open(people.saveToIntent(new Intent(home, BaseTemplateListAdvanceSearch.class)));
        View form = search.findViewById(R.id.scrollviewSearch), results = search.findViewById(R.id.scrollView1);
        // Before any search the form is shown and the results area stays gone.
        assertEquals(View.GONE, results.getVisibility());
        ((EditText) search.findViewById(R.id.searchFullName)).setText("sekar");
        ((EditText) search.findViewById(R.id.searchCity)).setText("bandung");
        search.findViewById(R.id.button_search).performClick();
        assertEquals(View.GONE, form.getVisibility());

        AdapterView<?> list = search.findViewById(R.id.listview);
        // The results arrive after the click, so the test waits until the adapter holds one row
        // rather than reading it at once.
        Platform.await(() -> list.getAdapter().getCount() == 1);
        assertTrue(Platform.rows(list).get(0).contains("Sekar Wulandari"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent profile = Platform.started(search, BasePeopleDetail.class);
        assertTrue(profile.getBooleanExtra("from_favorite", false));
        assertEquals(people.getComponentId(), new Component(profile.getExtras()).getComponentId());
        // The started intent must carry an item equal to the one the adapter holds at row 0.
        assertEquals(list.getAdapter().getItem(0), profile.getSerializableExtra(BaseActivityComponent.INTENT_ITEM));
        assertTrue(!Platform.open(profile).isFinishing());

        // Back from the results returns to the form; the activity must stay open.
        search.onBackPressed();
        assertEquals(View.VISIBLE, form.getVisibility());
        assertTrue(!search.isFinishing());
    }
}
