/*
 * Tests the comment screen of ticket and table items. A signed-in user posts a comment that shows
 * first with their name, then deletes it through the row's context menu, with the server's count
 * for ticket 1201 checked after each step. Posting while signed out opens the login screen, and a
 * row by another user offers no context menu items.
 */
package com.cyladex.dranefen.controller.other;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.BaseActivityDetail;
import com.cyladex.dranefen.itemlist.CommentViewItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseCommentListViewTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    /** Opens the first item of the component and its comments through the detail's comment button, once they have loaded. */
    private static BaseCommentListView openComments(int componentId, int itemId) {
        BaseActivityDetail detail = Platform.detail(componentId, 0);
        detail.findViewById(R.id.appsterize_header_comment).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The comment button passes the item's id as the "itemId" extra.
        assertEquals(itemId, intent.getIntExtra("itemId", 0));
        BaseCommentListView comments = Platform.open(intent);
        // Loading is taken as done when the latest dialog is no longer showing.
        Platform.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        return comments;
    }

    /**
     * Counts the comments the server holds for a ticket through its API with the user's token,
     * apart from what the screen shows.
     */
    private static int held(String token, int ticket) {
        return Platform.call("GET", "tickets/" + ticket + "/comments", "access_token=" + token).getJSONArray("data").length();
    }

    /**
     * Types the text, taps send and returns once the list has grown past its previous count.
     */
    private static void post(BaseCommentListView comments, String text) {
        ListView list = comments.findViewById(R.id.listview);
        int before = list.getAdapter().getCount();
        ((EditText) comments.findViewById(R.id.post_comment)).setText(text);
        comments.findViewById(R.id.button_comment).performClick();
        Platform.await(() -> list.getAdapter().getCount() > before);
    }

    @Test
    public void postsACommentThatShowsWithItsAuthorAndDeletesIt() {
        String token = Platform.signIn("commenter");
        BaseCommentListView comments = openComments(120, 1201);
        int before = held(token, 1201);
        post(comments, "See you at the launch");
        assertEquals("Success posting comment", ShadowToast.getTextOfLatestToast());
        // The posted comment is expected at row 0.
        CommentViewItem row = (CommentViewItem) Platform.row(comments, 0);
        assertEquals("commenter", Platform.text(row, R.id.username));
        assertEquals("See you at the launch", Platform.text(row, R.id.comment));
        assertEquals(before + 1, held(token, 1201));

        // A context menu is built on the screen and filled by the row, as a long press would; its
        // first item deletes the comment.
        ContextMenuBuilder menu = new ContextMenuBuilder(comments);
        row.createContextMenu(menu);
        comments.onContextItemSelected(menu.getItem(0));
        ListView list = comments.findViewById(R.id.listview);
        // Waits until the list is back to its count from before the post.
        Platform.await(() -> list.getAdapter().getCount() == before);
        assertEquals(before, held(token, 1201));
    }

    @Test
    public void sendingNeedsALoginAndOnlyTheAuthorMayDelete() {
        BaseCommentListView comments = openComments(121, 1211);
        ((EditText) comments.findViewById(R.id.post_comment)).setText("Is it near the stage?");
        comments.findViewById(R.id.button_comment).performClick();
        // Signed out, the send tap starts the login screen instead of posting.
        Platform.started(comments, BaseLogin.class);

        Platform.signIn("asker");
        post(comments, "Is it near the stage?");
        Platform.signIn("reader");
        // Another user reopens the same item's comments to see the asker's comment.
        BaseCommentListView reader = openComments(121, 1211);
        CommentViewItem asked = (CommentViewItem) Platform.row(reader, 0);
        assertEquals("asker", Platform.text(asked, R.id.username));
        ContextMenuBuilder menu = new ContextMenuBuilder(reader);
        asked.createContextMenu(menu);
        // The reader did not write the comment, so the row adds no items to the context menu.
        assertEquals(0, menu.size());
    }
}
