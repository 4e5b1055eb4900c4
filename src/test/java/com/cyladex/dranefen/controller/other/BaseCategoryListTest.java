/*
 * Opens the category list of component 101 from the home menu, checks its rows, then picks Kitchen
 * and All in turn and checks the product grid each one opens.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.AdapterView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.cachedata.CacheJsonItem;
import com.cyladex.dranefen.controller.homepage.BaseHomePageList;
import com.cyladex.dranefen.templatelist.layout104.BaseTemplateGrid104;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseCategoryListTest {
    @Before
    public void startServer() throws Exception {
        Platform.startServer();
    }

    @Test
    public void aChosenCategoryListsOnlyItsItemsAndAllListsEveryItem() {
        BaseHomePageList home = Platform.home();
        // Waits until the category items for 101 are cached, so the menu entry leads to the
        // category list.
        Platform.await(() -> CacheJsonItem.loadCategoryItems(101, home) != null);
        Activity categories = Platform.menu(home, 101);
        AdapterView<?> choices = categories.findViewById(R.id.listview);
        assertEquals(Arrays.asList("All|", "Bags|", "Kitchen|"), Platform.rows(choices));

        // Expected titles indexed by choice: 0 "All" lists both products, 2 "Kitchen" only the
        // mug; 1 "Bags" is not clicked, so it holds null.
        List<List<String>> shown = Arrays.asList(Arrays.asList("Canvas Tote Bag", "Enamel Mug"), null, Arrays.asList("Enamel Mug"));
        for (int choice : new int[]{2, 0}) {
            choices.performItemClick(choices.getChildAt(choice), choice, 0);
            Activity products = Platform.next(categories);
            assertEquals(BaseTemplateGrid104.class, products.getClass());
            AdapterView<?> grid = products.findViewById(R.id.gridview);
            // Waits for the grid to reach the expected count, since its items arrive after the
            // screen opens.
            Platform.await(() -> grid.getAdapter().getCount() == shown.get(choice).size());
            assertEquals(shown.get(choice), Platform.titles(grid));
        }
    }
}
