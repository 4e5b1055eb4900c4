package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.cyladex.dranefen.AppSteps;
import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.itemlist.CommentViewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BaseCommentListViewTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    /** Opens the first item of the component and its comments through the detail's comment button, once they have loaded. */
    private static BaseCommentListView openComments(int componentId, int itemId) {
        BaseActivityDetail detail = AppSteps.start(AppSteps.tapListItem(componentId, 0));
        detail.findViewById(R.id.appsterize_header_comment).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(itemId, intent.getIntExtra("itemId", 0));
        BaseCommentListView comments = AppSteps.start(intent);
        Platform.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return comments;
    }

    private static CommentViewItem row(BaseCommentListView comments, int position) {
        ListView list = comments.findViewById(R.id.listview);
        return (CommentViewItem) list.getAdapter().getView(position, null, list);
    }

    private static int held(int ticket) {
        return AppSteps.serverData("tickets/" + ticket + "/comments").getJSONArray("data").length();
    }

    private static void post(BaseCommentListView comments, String text) {
        ListView list = comments.findViewById(R.id.listview);
        int before = list.getAdapter().getCount();
        ((EditText) comments.findViewById(R.id.post_comment)).setText(text);
        comments.findViewById(R.id.button_comment).performClick();
        Platform.await(() -> list.getAdapter().getCount() > before);
    }

    @Test
    public void postsACommentThatShowsWithItsAuthorAndDeletesIt() {
        AppSteps.logIn("commenter");
        BaseCommentListView comments = openComments(120, 1201);
        int before = held(1201);
        post(comments, "See you at the launch");
        assertEquals("Success posting comment", ShadowToast.getTextOfLatestToast());
        CommentViewItem row = row(comments, 0);
        assertEquals("commenter", ((TextView) row.findViewById(R.id.username)).getText().toString());
        assertEquals("See you at the launch", ((TextView) row.findViewById(R.id.comment)).getText().toString());
        assertEquals(before + 1, held(1201));

        ContextMenuBuilder menu = new ContextMenuBuilder(comments);
        row.createContextMenu(menu);
        comments.onContextItemSelected(menu.getItem(0));
        ListView list = comments.findViewById(R.id.listview);
        Platform.await(() -> list.getAdapter().getCount() == before);
        assertEquals(before, held(1201));
    }

    @Test
    public void sendingNeedsALoginAndOnlyTheAuthorMayDelete() {
        BaseCommentListView comments = openComments(121, 1211);
        ((EditText) comments.findViewById(R.id.post_comment)).setText("Is it near the stage?");
        comments.findViewById(R.id.button_comment).performClick();
        assertEquals(BaseLogin.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        AppSteps.logIn("asker");
        post(comments, "Is it near the stage?");
        AppSteps.logIn("reader");
        BaseCommentListView reader = openComments(121, 1211);
        CommentViewItem asked = row(reader, 0);
        assertEquals("asker", ((TextView) asked.findViewById(R.id.username)).getText().toString());
        ContextMenuBuilder menu = new ContextMenuBuilder(reader);
        asked.createContextMenu(menu);
        assertEquals(0, menu.size());
    }
}
