/*
 * Caches JSON arrays in SharedPreferences: items per component, items per component and category,
 * and each component's category list. Each case uses its own preference file holding a single
 * "content" string. The save methods clear the file and write the array's text. The load methods
 * parse it back and return null when nothing is stored or the text is not a valid array.
 */
package com.cyladex.dranefen.cachedata;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyladex.dranefen.data.Component;
import com.cyladex.json.JSONArray;

public class CacheJsonItem
{
    private static final String PREFIX_PREF_COMPONENT = "component_cache_";
    private static final String PREFIX_PREF_CATEGORY = "category_cache_";

    public static void saveItems(Component component,int categoryId, Context context, JSONArray items)
    {
        String name_file = PREFIX_PREF_COMPONENT + component.getComponentId();
        // A negative categoryId means no category. Otherwise the ids are joined as text, so
        // category 3 of component 12 uses the file "component_cache_312".
        if(categoryId >=0)
        {
            name_file = PREFIX_PREF_COMPONENT+categoryId+component.getComponentId();
        }
        SharedPreferences settings = context.getSharedPreferences(name_file, 0);

        SharedPreferences.Editor editor = settings.edit();

        // A null array is stored as an empty string. The key therefore still exists, and a later
        // loadItems fails to parse it and returns null.
        String data = "" ;

        if(items != null)
        {
            data = items.toString();
        }


        // Clearing first drops any other keys. apply writes to disk in the background, but the new
        // value can be read at once.
        editor.clear();
        editor.putString("content", data);
        editor.apply();
    }

    public static JSONArray loadItems(Component component,int categoryId, Context context)
    {
        JSONArray items = null;
        String name_file = PREFIX_PREF_COMPONENT + component.getComponentId();
        if(categoryId >=0)
        {
            // This must build the same file name as saveItems, or the load misses the saved data.
            name_file = PREFIX_PREF_COMPONENT+categoryId+component.getComponentId();
        }

        SharedPreferences settings = context.getSharedPreferences(name_file, 0);
        if(settings.contains("content"))
        {
            String data = settings.getString("content","");
            try
            {
                items = new JSONArray(data);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                // Unparseable stored text is reported as null, the same result as having no entry.
                items = null;
            }

        }

        return items;
    }

    public static void saveCategoryItems(int compId, Context context, JSONArray items)
    {
        String name_file = PREFIX_PREF_CATEGORY+compId;
        SharedPreferences settings = context.getSharedPreferences(name_file, 0);

        SharedPreferences.Editor editor = settings.edit();

        editor.clear();

        // Unlike saveItems, a null array leaves no "content" key, so loadCategoryItems returns
        // null without parsing anything.
        if(items != null)
        {
            editor.putString("content", items.toString());
        }

        editor.apply();
    }

    public static JSONArray loadCategoryItems(int compId, Context context)
    {
        JSONArray items = null;

        String name_file = PREFIX_PREF_CATEGORY+compId;
        SharedPreferences settings = context.getSharedPreferences(name_file, 0);
        if(settings.contains("content"))
        {
            String data = settings.getString("content","");
            try
            {
                items = new JSONArray(data);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                items = null;
            }

        }

        return items;
    }

}
