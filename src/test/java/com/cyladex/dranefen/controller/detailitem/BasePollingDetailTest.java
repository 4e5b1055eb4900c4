/*
 * Exercises the poll detail screen of component 123. A signed-in vote for the second option closes
 * the screen with a toast and hands over to the result screen, and reopening a poll already
 * answered goes straight to the results. A vote without a login opens the login screen, and one
 * with no option checked gives an alert.
 */
package com.cyladex.dranefen.controller.detailitem;

import static com.cyladex.dranefen.Platform.alert;
import static com.cyladex.dranefen.Platform.text;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.other.BaseLogin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasePollingDetailTest {
    @Before
    public void setUp() throws Exception {
        Platform.startServer();
    }

    /**
     * Opens the poll at the given position and returns once options have been added to the radio
     * group, since they arrive after the screen starts.
     */
    private static BasePollingDetail openPoll(int position) {
        BasePollingDetail detail = Platform.detail(123, position);
        RadioGroup options = detail.findViewById(R.id.container_polling);
        Platform.await(() -> options.getChildCount() > 0);
        return detail;
    }

    @Test
    public void votesAndShowsTheResultWhichAnsweredPollsOpenStraightAway() {
        Platform.signIn("voter");
        BasePollingDetail detail = openPoll(0);
        assertEquals("Which song should be the next single?", text(detail, R.id.question));
        RadioGroup options = detail.findViewById(R.id.container_polling);
        assertEquals(3, options.getChildCount());
        ((RadioButton) options.getChildAt(1)).setChecked(true);

        detail.findViewById(R.id.button_vote).performClick();
        Platform.await(() -> detail.isFinishing());
        assertEquals("Vote success", ShadowToast.getTextOfLatestToast());
        // The result screen is the activity the finished poll screen started.
        BasePollingResultDetail result = Platform.next(detail);
        TextView voter = result.findViewById(R.id.voter);
        Platform.await(() -> voter.getText().length() > 0);
        assertEquals("1 voter", voter.getText().toString());
        View home = ((ViewGroup) result.findViewById(R.id.container_polling)).getChildAt(1);
        assertEquals("Home", text(home, R.id.question_title));
        // One vote out of one, all of it for "Home", gives 100.0%.
        assertEquals("100.0%", text(home, R.id.percent));

        BasePollingDetail again = Platform.detail(123, 0);
        // The poll is already answered, so the new screen finishes by itself and starts the result
        // screen.
        Platform.await(() -> again.isFinishing());
        BasePollingResultDetail answered = Platform.next(again);
        assertEquals("1 voter", text(answered, R.id.voter));
    }

    @Test
    public void aVoteNeedsALoginAndAnOption() {
        BasePollingDetail detail = openPoll(1);
        detail.findViewById(R.id.button_vote).performClick();
        // Nobody is signed in yet, so the vote tap starts the login screen.
        Platform.started(detail, BaseLogin.class);

        Platform.signIn("undecided");
        detail.findViewById(R.id.button_vote).performClick();
        assertEquals("Select option to vote.", alert());
    }
}
