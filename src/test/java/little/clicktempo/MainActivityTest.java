/*
 * Checks MainActivity's side features: Play Games sign-in and the leaderboard, buttons that open
 * store pages or another installed app, two native ads, and an interstitial shown on back. Static
 * fields on the games, client and ad classes decide each outcome (signedIn, testFill, testAd) and
 * record results (Leaderboards.scores). Connection and ad answers are posted to the main looper,
 * so each test runs it idle before asserting.
 */
package little.clicktempo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.adbert.AdbertNativeAD;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.taiwanmobile.pt.adp.view.TWMNativeAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These statics outlive a test. Without this reset, a signed-in state, a stored score or a
     * filled ad from one test would carry into the next.
     */
    @After
    public void signOutAndServeNoAds() {
        GoogleApiClient.signedIn = false;
        Games.Leaderboards.scores.clear();
        InterstitialAd.testFill = false;
        TWMNativeAd.testAd = null;
        AdbertNativeAD.testAd = null;
    }

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle delivers the connection result and the ad loads posted during setup, so the menu is
        // settled on return.
        idle();
        return main;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static String latestAlert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void leaderboardAsksASignedOutPlayerToSignInAndSubmitsForASignedInOne() {
        MainActivity main = start();
        // Signed out, the start-up connect fails and leaves an alert. Holding on to it lets the
        // test tell the leaderboard's later alert apart from it.
        AlertDialog startError = ShadowAlertDialog.getLatestAlertDialog();
        main.findViewById(R.id.top_but).performClick();
        // A signed-out tap first shows a support-library AlertDialog. After the looper runs, a new
        // platform alert carries signin_other_error.
        assertTrue(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        idle();
        assertNotSame(startError, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(main.getString(R.string.signin_other_error), latestAlert());

        GoogleApiClient.signedIn = true;
        // With signedIn set and a best of 7 saved, a fresh activity connects during start. The tap
        // then submits 7 and starts the leaderboard intent for a result.
        RuntimeEnvironment.getApplication().getSharedPreferences("DATA", 0).edit().putInt("GAME_Best", 7).commit();
        main = start();
        main.findViewById(R.id.top_but).performClick();
        String leaderboard = main.getString(R.string.number_guesses_leaderboard);
        // submitScore stores the score as a long, hence Long.valueOf(7).
        assertEquals(Long.valueOf(7), Games.Leaderboards.scores.get(leaderboard));
        Intent shown = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(leaderboard, shown.getStringExtra(Games.Leaderboards.EXTRA_LEADERBOARD_ID));
    }

    @Test
    public void signInResultReconnectsOrShowsTheError() {
        MainActivity main = start();
        // A canceled result for request 9001 shows sign_in_failed. An OK one with signedIn set
        // connects again, and the posted callback completes during idle.
        main.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.sign_in_failed), latestAlert());

        GoogleApiClient.signedIn = true;
        main.onActivityResult(9001, Activity.RESULT_OK, null);
        idle();
        main.findViewById(R.id.top_but).performClick();
        // A submitted score for the leaderboard shows the reconnect worked.
        assertTrue(Games.Leaderboards.scores.containsKey(main.getString(R.string.number_guesses_leaderboard)));
    }

    @Test
    public void otherAppsOpenTheInstalledAppOrItsStorePage() {
        // Registering an activity with a MAIN/LAUNCHER filter makes the package manager report the
        // advanced app as installed, with a launch intent.
        ComponentName advanced = new ComponentName("little.proclicktempo", "little.proclicktempo.MainActivity");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(advanced);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(advanced, launcher);
        MainActivity main = start();

        main.findViewById(R.id.myapp_but).performClick();
        // Each store button starts a view of a market: URI, compared here as the exact data
        // string.
        assertEquals("market://search?q=pub:%E5%B0%8F%E6%9C%8B%E5%8F%8B", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.rate_but).performClick();
        assertEquals("market://details?id=little.clicktempo", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.mathking_but).performClick();
        assertEquals("market://details?id=little.clicknumber", shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.advanced_but).performClick();
        // Because the advanced app is installed, its button opens that app's launcher activity
        // rather than a store page.
        assertEquals(advanced, shadowOf(main).getNextStartedActivity().getComponent());
    }

    @Test
    public void receivedNativeAdsShowTheirContent() throws Exception {
        // The TWMNativeAd supplies only LONGSUBJECT here. The Adbert ad supplies headline, desc
        // and companyName for the three text views.
        TWMNativeAd.testAd = new JSONObject().put("LONGSUBJECT", "Play more");
        AdbertNativeAD.testAd = new JSONObject().put("headline", "Headline").put("desc", "Description").put("companyName", "Company");
        MainActivity main = start();

        assertEquals(View.VISIBLE, main.findViewById(R.id.buttwad).getVisibility());
        assertEquals("Play more", text(main, R.id.buttwad));
        main.findViewById(R.id.buttwad).performClick();
        // A tap on the ad button is counted on the activity's TWMNativeAd.
        assertEquals(1, main.twmNativeAd.clicks);

        assertEquals(View.VISIBLE, main.findViewById(R.id.native_root).getVisibility());
        assertEquals("Headline", text(main, R.id.headline));
        assertEquals("Description", text(main, R.id.desc));
        assertEquals("Company", text(main, R.id.company));
    }

    @Test
    public void nativeAdTitleRulesAndAFailedAdHidesIt() throws Exception {
        // With both keys present the button shows SHORTSUBJECT, whereas the previous test, with
        // only LONGSUBJECT, shows the long text.
        TWMNativeAd.testAd = new JSONObject().put("SHORTSUBJECT", "Short").put("LONGSUBJECT", "Long");
        MainActivity main = start();
        assertEquals("Short", text(main, R.id.buttwad));

        // Clearing testAd and calling tw_Ad again makes the next request fail, so after idle the
        // button is GONE. native_root is GONE because no Adbert ad was set in this test.
        TWMNativeAd.testAd = null;
        main.tw_Ad();
        idle();
        assertEquals(View.GONE, main.findViewById(R.id.buttwad).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.native_root).getVisibility());
    }

    @Test
    public void backShowsALoadedInterstitialElseLeaves() {
        // testFill makes the interstitial load during start's idle.
        InterstitialAd.testFill = true;
        MainActivity main = start();
        // Keys other than back are not consumed.
        assertFalse(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back shows the loaded ad instead of leaving. show() clears the loaded flag, so
        // the second back finishes the activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
