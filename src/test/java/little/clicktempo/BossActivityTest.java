/*
 * Plays boss mode from the main menu's boss button, with real seconds passing on the main looper.
 * Clearing all three topics of a level opens the next level's dialog, and a wrong tap or a miss
 * ends the game. The end dialog shows the correct count and the best score, which is kept as
 * GAME_Best in the DATA preferences.
 */
package little.clicktempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import little.clicktempo.tempodata.ManTempData;

@RunWith(RobolectricTestRunner.class)
public class BossActivityTest {

    private static SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0);
    }

    /**
     * The tick sound must be allowed before BossActivity creates it. The boss activity is built
     * from the intent MainActivity started, and its start dialog's gobut begins the first topic.
     */
    private static BossActivity start() {
        Host.allowTickSound();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.boss_but).performClick();
        BossActivity boss = Robolectric.buildActivity(BossActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.gobut).performClick();
        return boss;
    }

    @Test
    public void clearedLevelOffersTheNextAndAWrongTapEndsWithTheBestSaved() throws Exception {
        BossActivity boss = start();
        String firstLevel = Host.text(boss.findViewById(R.id.title_tv));
        // Each level has three topics. Each pass waits for topic n to be on screen and then taps
        // the right answer, so the score reaches 3.
        for (int topic = 1; topic <= 3; topic++) {
            final int shown = topic;
            Host.waitUntil(() -> boss.gameIndex == shown);
            boss.findViewById(Host.answerView(boss.nowtempDataDetail.answer, true)).performClick();
        }
        // The latest dialog at this point is still the start dialog. A newer one appears once the
        // level is cleared, and by then title_tv names level index 1.
        Dialog start = ShadowDialog.getLatestDialog();
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != start);
        assertEquals(ManTempData.getTempData(1).levelSubject, Host.text(boss.findViewById(R.id.title_tv)));
        assertNotEquals(firstLevel, Host.text(boss.findViewById(R.id.title_tv)));

        ShadowDialog.getLatestDialog().findViewById(R.id.gobut).performClick(); // while the cleared level's clock sleeps
        // The test expects levelIndex 2 and the first topic once the second level's start dialog
        // is accepted.
        Host.waitUntil(() -> boss.levelIndex == 2 && boss.gameIndex == 1);
        long shown = System.currentTimeMillis();
        boss.findViewById(Host.answerView(boss.nowtempDataDetail.answer, false)).performClick();
        Host.waitUntil(() -> boss.gameenddialog != null && boss.gameenddialog.isShowing());
        // The end dialog comes at least 3000 ms after the topic appeared, so the topic's time runs
        // out on a single clock before the game ends.
        assertTrue("one clock ticks a topic's four seconds", System.currentTimeMillis() - shown >= 3000);

        Dialog end = boss.gameenddialog;
        assertEquals("答對：3", Host.text(end.findViewById(R.id.all_tv)));
        assertEquals("最高分：3", Host.text(end.findViewById(R.id.false_tv)));
        // Preferences start empty here, so the score of 3 beats the default 0 and is saved as the
        // best.
        assertEquals(3, settings().getInt("GAME_Best", 0));

        // Restart sets levelIndex back to 0 and shows a new start dialog; home then finishes the
        // activity.
        end.findViewById(R.id.restart_but).performClick();
        assertEquals(0, boss.levelIndex);
        assertNotSame(end, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        end.findViewById(R.id.home_but).performClick();
        assertTrue(boss.isFinishing());
    }

    @Test
    public void aMissEndsTheGameAndAHigherBestStays() throws Exception {
        // A saved best of 5 is higher than any score this game reaches.
        settings().edit().putInt("GAME_Best", 5).commit();
        BossActivity boss = start();
        // No tap is made, so the first topic times out. That gives one miss and zero correct, and
        // the stored best of 5 is left as it was.
        Host.waitUntil(() -> boss.gameenddialog != null && boss.gameenddialog.isShowing());

        assertEquals(1, boss.textScore.miss);
        assertEquals("答對：0", Host.text(boss.gameenddialog.findViewById(R.id.all_tv)));
        assertEquals("最高分：5", Host.text(boss.gameenddialog.findViewById(R.id.false_tv)));
        assertEquals(5, settings().getInt("GAME_Best", 0));
    }
}
