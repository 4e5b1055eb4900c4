package com.cyladex.dranefen.controller.detailitem;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyladex.dranefen.AppSteps;
import com.cyladex.dranefen.Platform;
import com.cyladex.dranefen.R;
import com.cyladex.dranefen.controller.other.BaseLogin;
import com.cyladex.dranefen.data.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import platformapi.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class BasePollingDetailTest {
    @Before
    public void setUp() throws Exception {
        PlatformServer.start();
        GlobalData.forceNull();
    }

    private static BasePollingDetail openPoll(int position) {
        BasePollingDetail detail = AppSteps.start(AppSteps.tapListItem(123, position));
        RadioGroup options = detail.findViewById(R.id.container_polling);
        Platform.await(() -> options.getChildCount() > 0);
        return detail;
    }

    @Test
    public void votesAndShowsTheResultWhichAnsweredPollsOpenStraightAway() {
        AppSteps.logIn("voter");
        BasePollingDetail detail = openPoll(0);
        assertEquals("Which song should be the next single?", ((TextView) detail.findViewById(R.id.question)).getText().toString());
        RadioGroup options = detail.findViewById(R.id.container_polling);
        assertEquals(3, options.getChildCount());
        ((RadioButton) options.getChildAt(1)).setChecked(true);

        detail.findViewById(R.id.button_vote).performClick();
        Platform.await(() -> detail.isFinishing());
        assertEquals("Vote success", ShadowToast.getTextOfLatestToast());
        BasePollingResultDetail result = AppSteps.start(shadowOf(detail).getNextStartedActivity());
        TextView voter = result.findViewById(R.id.voter);
        Platform.await(() -> voter.getText().length() > 0);
        assertEquals("1 voter", voter.getText().toString());
        View home = ((ViewGroup) result.findViewById(R.id.container_polling)).getChildAt(1);
        assertEquals("Home", ((TextView) home.findViewById(R.id.question_title)).getText().toString());
        assertEquals("100.0%", ((TextView) home.findViewById(R.id.percent)).getText().toString());

        BasePollingDetail again = AppSteps.start(AppSteps.tapListItem(123, 0));
        Platform.await(() -> again.isFinishing());
        BasePollingResultDetail answered = AppSteps.start(shadowOf(again).getNextStartedActivity());
        assertEquals("1 voter", ((TextView) answered.findViewById(R.id.voter)).getText().toString());
    }

    @Test
    public void aVoteNeedsALoginAndAnOption() {
        BasePollingDetail detail = openPoll(1);
        detail.findViewById(R.id.button_vote).performClick();
        assertEquals(BaseLogin.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        AppSteps.logIn("undecided");
        detail.findViewById(R.id.button_vote).performClick();
        assertEquals("Select option to vote.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
