/*
 * Lists the user's unread notifications in pages fetched through GetNotificationItems, with
 * sizeData as the offset. Rows that are already read, hidden, or marked locally in the
 * MarkNotification singleton are skipped. Tapping a row removes it from the list and opens a
 * screen for it. A "bump" notification opens BaseActivityBump. Any other type opens the detail
 * screen of the global component with the matching type. Both targets receive the notification id
 * as SEND_MARK and a GeneralItem built from the row.
 */
package com.cyladex.dranefen.templatelist.layouts;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.GetNotificationItems;
import com.cyladex.dranefen.controller.other.BaseActivityBump;
import com.cyladex.dranefen.customui.IrfanPTRLVISV;
import com.cyladex.dranefen.data.Component;
import com.cyladex.dranefen.data.ComponentType;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.component.GeneralItem;
import com.cyladex.dranefen.data.other.MarkNotification;
import com.cyladex.dranefen.data.other.NotificationItem;
import com.cyladex.dranefen.templatelist.BaseTemplateListView;
import com.cyladex.dranefen.templatelist.TemplateItem;
import com.cyladex.irfan.util.AppUtility;

import java.util.ArrayList;

public class BaseTemplateListNotification extends BaseTemplateListView {
    private int appId;

    @SuppressLint("DefaultLocale")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so it is already set if a load starts during creation.
        appId = GlobalData.getSingleton(getSelfActivity()).appData.getAppId();
        super.onCreate(savedInstanceState);
        setActionBarTitleAndActionBarLine("Notification");
    }


    @Override
    public void loadComponentItem(final int limit, boolean showLoading) {
        AppUtility.logD(TAG, "load component offset : " + sizeData + ", limit : " + limit);
        if (AppUtility.isNetworkAvailable(getSelfActivity())) {
            // The request carries the app id, the current offset sizeData, the page size and the
            // token from the global singleton.
            final GetNotificationItems getNotificationItems = new GetNotificationItems(
                    getSelfActivity(), appId, sizeData, limit,
                    GlobalData.getSingleton(getSelfActivity()).token);
            getNotificationItems.setFinishHandler(new Runnable() {
                @Override
                public void run() {
                    IrfanPTRLVISV mPullToRefreshScrollView = (IrfanPTRLVISV) findViewById(R.id.scrollView1);
                    mPullToRefreshScrollView.onRefreshComplete();
                    if (loading != null) {
                        loading.dismiss();
                        loading = null;
                    }

                    if (getNotificationItems.isDataRetrieved) {
                        if (sizeData == 0 && getNotificationItems.listItem.length() > 0) {
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                        }
                        // Advances by the raw row count, filtered rows included. This keeps the
                        // next offset in step with the server even when most rows are skipped.
                        sizeData = sizeData + getNotificationItems.listItem.length();

                        MarkNotification mark = MarkNotification
                                .getSingleton(getSelfActivity());
                        for (int i = 0; i < getNotificationItems.listItem.length(); i++) {
                            NotificationItem item = new NotificationItem(getNotificationItems.listItem.getJSONObject(i));

                            // A row is listed only when it is shown, unread (is_read of 0) and not
                            // already marked in the local MarkNotification set.
                            if (item.isShow() && item.getIs_read() == 0
                                    && !mark.isMember(item.getNotification_id())) {
                                adapter.add(item);
                            }
                        }
                    }
                }
            });
            getNotificationItems.executeAjax();
            if (showLoading) {
                loading = AppUtility.showLoading(loading, this);
            }
        } else {
            mPullToRefreshScrollView.onRefreshComplete();
            AppUtility.showAlertOneNeutral(getSelfActivity(), getString(R.string.no_connection));
        }
    }

    @Override
    public int getLayoutView() {
        return R.layout.activity_template_list_notification;
    }

    @Override
    public ArrayAdapter<TemplateItem> getTemplateAdapter() {
        return new TemplateAdapterNotification(this);
    }

    @Override
    public Intent getDetailIntent() {
        // Not used for navigation here, because onItemClick builds its own intents and never calls
        // the superclass.
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> adapt, View view, int position, long id) {
        NotificationItem item = (NotificationItem) adapter.getItem(position);
        // The row leaves the list as soon as it is tapped. This happens even when no screen can be
        // opened for it below.
        adapter.remove(item);

        if (item.getType().equals("bump")) {
            AppUtility.logD(TAG, "bump click");
            Intent intent = new Intent(getSelfActivity(), BaseActivityBump.class);
            intent.putExtra("SEND_MARK", item.getNotification_id());
            // Bump items get component id and type id 0, since no component is looked up for them.
            GeneralItem generalItem = new GeneralItem(item, 0, 0);
            intent.putExtra(INTENT_ITEM,
                    generalItem);
            startActivity(intent);
        } else {
            //get component type
            AppUtility.logD(TAG, "notif click " + item.getType());
            // Maps the notification type string to a component type. The loop keeps the last
            // global component of that type.
            ComponentType componentType = ComponentType.getComponentTypeIdNotification(item.getType());

            Component componentLogin = null;

            GlobalData global = GlobalData.getSingleton(getSelfActivity());
            ArrayList<Component> components = global.componentsData;

            for (Component component : components) {
                if (component.getType() == componentType) {
                    AppUtility.logD("favorite", "component id found " + component.getName());
                    componentLogin = component;
                }
            }

            // Nothing opens if no component has the type or if the type has no detail intent.
            if (componentLogin != null) {
                Intent intent = ComponentType.getDetailIntent(this, componentType);
                if (intent != null) {
                    intent = componentLogin.saveToIntent(intent);

                    // open the detail as if it came from the favorite list
                    intent.putExtra("from_favorite", true);

                    intent.putExtra("SEND_MARK", item.getNotification_id());
                    // Unlike the bump case, the item carries the found component's id and type id,
                    // so the detail screen can tie it to that component.
                    GeneralItem generalItem = new GeneralItem(item, componentLogin.getComponentId(), componentLogin.getType().getId());
                    intent.putExtra(INTENT_ITEM,
                            generalItem);
                    startActivity(intent);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        access_token = GlobalData.getSingleton(getSelfActivity()).token;
    }

    @Override
    protected void loadComponent(Bundle extra) {
        // Notifications do not belong to one component, so the inherited component is left null.
        component = null;
    }

}
