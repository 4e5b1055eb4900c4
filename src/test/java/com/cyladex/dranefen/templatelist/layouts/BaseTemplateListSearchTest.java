/*
 * Exercises search. A query typed in the home header opens a results screen titled with it. The
 * screen must list what the test server's search endpoint returns for the same query, in the same
 * order. A tap opens the detail screen that ComponentType picks for the item's type id. The second
 * test opens results of several kinds by title and checks that each detail screen fills with
 * server content: a ticket's price and include text, a web page's URL, and a description for the
 * rest.
 */
package com.cyladex.dranefen.templatelist.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityComponent;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.json.JSONArray;
import com.cyladex.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseTemplateListSearchTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void aSearchFromHomeListsWhatTheServerFindsAndATapOpensTheFoundItem() {
        BaseHomePageList home = Platform.home();
        home.findViewById(R.id.button_search).performClick();
        EditText query = home.findViewById(R.id.searchEdit);
        query.setText("tour");
        // The query is submitted through the field's IME search action, not a button.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Activity results = Platform.next(home);
        assertEquals("Search : tour", Platform.text(results, R.id.searchTitle));

        // The expected rows come from asking the server directly with the same query, so the test
        // fixes neither their count nor their titles.
        JSONArray found = Platform.call("GET", "search", "query=tour").getJSONArray("data");
        AdapterView<?> list = results.findViewById(R.id.listview);
        Platform.await(() -> list.getAdapter().getCount() == found.length());
        List<String> rows = Platform.rows(list);
        for (int i = 0; i < found.length(); i++) {
            // Row i must contain the title of the server's i-th result, so the order must match as
            // well.
            assertTrue(rows.get(i).contains(found.getJSONObject(i).getString("title")));
        }

        JSONObject first = found.getJSONObject(0);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(results).getNextStartedActivity();
        // The expected detail screen is the one ComponentType maps the first result's type_id to.
        ComponentType type = ComponentType.getComponentType(first.getInt("type_id"));
        assertEquals(ComponentType.getDetailIntent(home, type).getComponent(), detail.getComponent());
        assertTrue(detail.getBooleanExtra("from_favorite", false));
        // Component id and item id must come from comp_id and item_id of the server's first
        // result.
        assertEquals(first.getInt("comp_id"), new Component(detail.getExtras()).getComponentId());
        assertEquals(first.getInt("item_id"), ((TemplateItem) detail.getSerializableExtra(BaseActivityComponent.INTENT_ITEM)).getTemplateItemId());
        assertTrue(!Platform.open(detail).isFinishing());
    }

    @Test
    public void aFoundTicketAndWebPageOpenWithTheContentTheServerSends() {
        Activity ticket = opened("Launch ticket");
        // The price is awaited because the ticket detail fills it only after loading.
        Platform.await(() -> Platform.text(ticket, R.id.price).equals("Rp. 150.000"));
        assertEquals("Launch ticket include", Platform.text(ticket, R.id.include));

        WebView page = opened("Merch store").findViewById(R.id.webview);
        Platform.await(() -> shadowOf(page).getLastLoadedUrl() != null);
        // Only the URL's prefix is checked; the query string after "?" is left open.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://shop.example.com/?"));
        // For these results only a non-empty description is required.
        for (String found : new String[]{"Rehearsal room A", "Table for four", "Nasi goreng"}) {
            Activity detail = opened(found);
            Platform.await(() -> Platform.text(detail, R.id.description).length() > 0);
        }
    }

    private static Activity opened(String title) {
        Activity results = Platform.search(title);
        // indexOf finds the row to tap by its title; a title not in the list gives -1.
        Platform.tap(results, Platform.titles(results.findViewById(R.id.listview)).indexOf(title));
        return Platform.next(results);
    }
}
