/*
 * Holds a category id and name read from JSON and copies them to and from Intent extras.
 */
package com.cyladex.dranefen.data.other;

import android.content.Intent;
import android.os.Bundle;

import com.cyladex.json.JSONObject;

public class CategoryItem {
    private static String PREFIX="save_category_item_intent_";

    private int category_id;
    private String category_name;

    public CategoryItem(JSONObject ite){
        category_id = ite.getInt("category_id");
        category_name = ite.getString("category_name");
    }

    public CategoryItem(Bundle bundle, int componentId, int i)
    {
        // Keys combine the component id and the item index so that lists from different components
        // do not collide. For example, componentId 5 and i 2 give
        // save_category_item_intent_5_2category_id, and saveToIntent must be called with the same
        // pair.
        category_id = bundle.getInt(PREFIX+componentId+"_"+i+"category_id");
        category_name = bundle.getString(PREFIX+componentId+"_"+i+"category_name");
    }

    public Intent saveToIntent(Intent intent, int componentId, int i)
    {
        intent.putExtra(PREFIX+componentId+"_"+i+"category_id", category_id);
        intent.putExtra(PREFIX + componentId + "_" + i + "category_name", category_name);
        return intent;
    }

    public int getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
