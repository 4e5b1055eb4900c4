/*
 * Lists the user's favorite items and opens the detail screen of a tapped item. The detail screen
 * is configured from the global component whose id matches the item. A long press stores the
 * pressed row and opens a context menu with a single Delete entry. Choosing Delete asks the server
 * to delete the favorite and drops the row from the adapter at once.
 */
package com.cyladex.dranefen.templatelist.layouts;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.LikeAndFavorite;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

import java.util.ArrayList;

public class BaseTemplateListFav extends BaseTemplateListView implements AdapterView.OnItemLongClickListener {
    private GeneralItem item;
    /**
     * Holds the row picked by the last long press until Delete consumes it and resets it to null.
     */
    private GeneralItem longClick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listview.setOnItemLongClickListener(this);

        // The context menu is registered on the header view, and onItemLongClick opens it for that
        // view. Because of this, onCreateContextMenu only checks for the header.
        registerForContextMenu(listRefreshHeader);
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_fav;
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter() {
        return new TemplateAdapterFav(this);
    }

    @Override
    public Intent getDetailIntent() {
        // The item's type picks the detail screen. Each global component whose id equals the
        // item's comp_id writes its data into the intent, so the last match wins. With no match,
        // the intent carries only the type and the flag.
        Intent intent = ComponentType.getDetailIntent(this, item.getType_id());

        GlobalData global = GlobalData.getSingleton(getSelfActivity());
        ArrayList<Component> components = global.componentsData;

        AppUtility.logD("favorite", "component id " + item.getComp_id());

        for (Component component : components) {
            if (component.getComponentId() == item.getComp_id()) {
                AppUtility.logD("favorite", "component id found");
                intent = component.saveToIntent(intent);
            }
        }
        intent.putExtra("from_favorite", true);
        return intent;
    }

    @Override
    public void onItemClick(AdapterView<?> adapt, View view, int position, long id) {
        // getDetailIntent reads this field, so it is set before the superclass handles the click.
        item = (GeneralItem) adapter.getItem(position);
        super.onItemClick(adapt, view, position, id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        access_token = GlobalData.getSingleton(getSelfActivity()).token;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        if (v.equals(listRefreshHeader)) {
            menu.add("Delete");
        }
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = false;
        // The row is removed locally without waiting for the server's reply. A missing long-press
        // target makes this fall through to the default handling.
        if (item.getTitle().equals("Delete") && longClick != null) {
            LikeAndFavorite deleteFav = new LikeAndFavorite(getSelfActivity(), access_token);
            deleteFav.deleteFavorite(longClick.getItem_id());
            adapter.remove(longClick);
            longClick = null;
            adapter.notifyDataSetChanged();
            result = true;
        } else {
            result = super.onContextItemSelected(item);
        }
        return result;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
        longClick = (GeneralItem) adapter.getItem(position);
        this.openContextMenu(listRefreshHeader);
        // Returning true consumes the long press, so it does not also count as a click.
        return true;
    }
}
