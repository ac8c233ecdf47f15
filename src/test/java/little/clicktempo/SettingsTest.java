/*
 * Turns sound and music off on the main menu and checks the icons. It then checks that a second
 * MainActivity reads the same state back from the DATA preferences and that a practice round
 * creates no text-to-speech. Turning both back on makes a new round speak its topic and change its
 * seconds display.
 */
package little.clicktempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Compares by the resource id the button's drawable was made from, which matches the mipmap
     * ids.
     */
    private static int icon(MainActivity main, int id) {
        return shadowOf(((ImageButton) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Starts a practice round on the first level and waits for its first topic. */
    private static ActivityController<PracticeActivity> round() throws InterruptedException {
        // indexkey 0 is the first level. The start dialog's gobut must be tapped before the first
        // topic appears.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PracticeActivity.class).putExtra("indexkey", 0);
        ActivityController<PracticeActivity> round = Robolectric.buildActivity(PracticeActivity.class, intent).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.gobut).performClick();
        Host.waitUntil(() -> round.get().gameIndex == 1);
        return round;
    }

    @Test
    public void togglesAreSavedAndGovernSpeechAndTicks() throws Exception {
        Host.allowTickSound();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.sound_imgBut).performClick();
        main.findViewById(R.id.music_imgBut).performClick();
        assertEquals(R.mipmap.soundclose, icon(main, R.id.sound_imgBut));
        assertEquals(R.mipmap.musiclose, icon(main, R.id.music_imgBut));

        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.mipmap.soundclose, icon(restarted, R.id.sound_imgBut));
        assertEquals(R.mipmap.musiclose, icon(restarted, R.id.music_imgBut));
        // The sound setting is saved under the SOUND key.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0).getBoolean("SOUND", true));

        round().destroy();
        // With sound off, no TextToSpeech instance is created during the round.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());

        // A second click on each toggle turns it back on.
        restarted.findViewById(R.id.sound_imgBut).performClick();
        restarted.findViewById(R.id.music_imgBut).performClick();
        ActivityController<PracticeActivity> spoken = round();
        // The spoken text is the topic on screen.
        assertEquals(spoken.get().nowtempDataDetail.topic,
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        TextView sec = spoken.get().findViewById(R.id.sec_tv);
        // Waiting for sec_tv to change from "3" shows that the round's clock runs with music on.
        Host.waitUntil(() -> !sec.getText().toString().equals("3"));
        spoken.destroy();
    }
}
