package little.clicktempo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.function.BooleanSupplier;

/** What the rounds' tests need from the host: the tick sound, and real seconds passing. */
final class Host {
    private Host() {
    }

    /** Lets MediaPlayer.create find the tick sound, as a device does. */
    static void allowTickSound() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** Runs the main looper, where the round's clock posts its ticks, until done holds. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The view that answers the topic on screen: realimg for "o", errorimg for "x". */
    static int answerView(String answer, boolean right) {
        return answer.equals("o") == right ? R.id.realimg : R.id.errorimg;
    }

    static String text(Object view) {
        return ((TextView) view).getText().toString();
    }
}
