/*
 * Walks the practice path from the menu's practice button through the level list to a round of the
 * second level. The round answers the first topic right, the second wrong, and lets the third run
 * out. It then checks the end dialog's counts and the score line, restarts, and leaves through
 * home.
 */
package little.clicktempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PracticeActivityTest {

    @Test
    public void levelRoundScoresRightWrongAndMissThenRestartsAndGoesHome() throws Exception {
        Host.allowTickSound();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.practice_but).performClick();

        // Each screen is built from the intent the previous one started, as navigation would
        // deliver it.
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView list = levels.findViewById(R.id.level_lv);
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 becomes indexkey 1, so the round's title is the second level's subject.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        Intent level = shadowOf(levels).getNextStartedActivity();
        ActivityController<PracticeActivity> controller = Robolectric.buildActivity(PracticeActivity.class, level).setup();
        PracticeActivity round = controller.get();
        assertEquals("Subtraction", Host.text(round.findViewById(R.id.title_tv)));

        ShadowDialog.getLatestDialog().findViewById(R.id.gobut).performClick();
        // Nothing runs until gobut is tapped; gameIndex 1 means the first topic is on screen.
        Host.waitUntil(() -> round.gameIndex == 1);
        assertEquals(round.nowtempDataDetail.topic, Host.text(round.findViewById(R.id.topic_tv)));
        round.findViewById(Host.answerView(round.nowtempDataDetail.answer, true)).performClick();
        Host.waitUntil(() -> round.gameIndex == 2);
        round.findViewById(Host.answerView(round.nowtempDataDetail.answer, false)).performClick();
        // The third topic gets no tap, so it counts as a miss once its time ends, and the end
        // dialog follows.
        Host.waitUntil(() -> round.gameIndex == 3);
        Host.waitUntil(() -> round.gameenddialog != null && round.gameenddialog.isShowing());

        Dialog end = round.gameenddialog;
        // Three topics: one right, one wrong and one missed.
        assertEquals("題數：3 答對：1", Host.text(end.findViewById(R.id.all_tv)));
        assertEquals("答錯：1 錯失：1", Host.text(end.findViewById(R.id.false_tv)));
        assertEquals("題數：3 對：1 錯：1 Miss：1", Host.text(round.findViewById(R.id.score_tv)));

        Thread.sleep(1100); // the finished round's clock stops
        end.findViewById(R.id.restart_but).performClick();
        // Restart closes the end dialog, zeroes the counts and begins again at the first topic.
        assertFalse(end.isShowing());
        Host.waitUntil(() -> round.gameIndex == 1);
        assertEquals("題數：3 對：0 錯：0 Miss：0", Host.text(round.findViewById(R.id.score_tv)));

        // The home button of the same, now dismissed dialog still finishes the activity.
        end.findViewById(R.id.home_but).performClick();
        assertTrue(round.isFinishing());
        controller.destroy();
    }
}
