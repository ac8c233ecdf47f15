/*
 * Launches the app as the home screen would, through the launcher activity the manifest declares,
 * after saving the sound setting as off. It checks that the menu icons reflect the saved settings
 * and that the three levels were loaded with English subjects.
 */
package little.clicktempo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import little.clicktempo.tempodata.ManTempData;

/** The app's start: README's start command runs this test. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsMainMenuWithSavedSettingsAndLevels() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Saved before launch, so the activity reads it while it is being created.
        context.getSharedPreferences("DATA", 0).edit().putBoolean("SOUND", false).commit();

        // As the home screen does: the launcher activity that the manifest names.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class comes from the resolved intent, so this follows whatever launcher activity the
        // manifest names.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(launcher, intent).setup().get();

        ImageButton sound = main.findViewById(R.id.sound_imgBut);
        ImageButton music = main.findViewById(R.id.music_imgBut);
        assertEquals(R.mipmap.soundclose, shadowOf(sound.getDrawable()).getCreatedFromResId());
        // No music setting was saved, so music shows as playing.
        assertEquals(R.mipmap.musicplay, shadowOf(music.getDrawable()).getCreatedFromResId());
        // Starting the menu has already filled allTempData.
        assertEquals(3, ManTempData.allTempData.size());
        assertEquals("Addition", ManTempData.getTempData(0).levelSubject);
        assertEquals("Multiplication", ManTempData.getTempData(2).levelSubject);
        System.out.println("Started " + main.getClass().getSimpleName() + ": the main menu is shown");
    }
}
