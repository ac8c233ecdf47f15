/*
 * Runs the app's home screen. It loads the saved sound, music and best-score values and the temp
 * data, then loads a banner, an interstitial and two native ads. Button taps go to the practice
 * and boss screens, to store pages, to other apps and to a Play Games leaderboard. One
 * GoogleApiClient handles sign-in: onStart connects it and onStop disconnects it. A failed
 * connection goes to onConnectionFailed, which may start a resolution, and onActivityResult picks
 * up that resolution's result by RC_SIGN_IN.
 */
package little.clicktempo;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.adbert.AdbertNativeAD;
import com.adbert.AdbertNativeADListener;
import com.adbert.AdbertNativeADView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.taiwanmobile.pt.adp.view.TWMAd;
import com.taiwanmobile.pt.adp.view.TWMAdRequest;
import com.taiwanmobile.pt.adp.view.TWMAdViewListener;
import com.taiwanmobile.pt.adp.view.TWMNativeAd;

import java.util.Locale;

import little.clicktempo.tempodata.ManTempData;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity  implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {


    /**
     * Built by buildad and therefore still null when Debug is true, which is why onKeyDown checks
     * it for null before use.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * When true, onCreate skips buildad and the banner request; the two native ads still load
     * either way.
     */
    public static boolean Debug = false;
    /**
     * Request code that onConnectionFailed hands to the resolution helper and that
     * onActivityResult matches to recognise the sign-in result.
     */
    private static int RC_SIGN_IN = 9001;
    /**
     * Assigned near the end of onCreate, so it holds the most recently created instance;
     * practiv_onClick passes it to ManTempData.loadTempdata.
     */
    public static MainActivity root;

    /**
     * Country code of the default locale (for example "US"), set in onCreate; it stays an empty
     * string until then.
     */
    public static String NowLocale="";
    private GoogleApiClient mGoogleApiClient;

    // Are we currently resolving a connection failure?
    private boolean mResolvingConnectionFailure = false;

    // Has the user clicked the sign-in button?
    private boolean mSignInClicked = false;
    // Automatically start the sign-in flow when the Activity starts
    private boolean mAutoStartSignInFlow = true;

    /**
     * Reopened by every readData and saveData call rather than kept from one call to the next.
     */
    private SharedPreferences settings;
    private  static  final  String data = "DATA";
    private  static  final  String GAME_BestField = "GAME_Best";
    private  static  final  String SoundField = "SOUND";
    private  static  final  String MusicField = "MUSIC";

    /**
     * saveData never writes this value, so it only changes by being read from preferences;
     * readData refreshes it right before top_onClick submits it.
     */
    private int GAME_Best=0;

    /**
     * Public static, so they outlive any one instance; readData overwrites both with the stored
     * values, which default to true when nothing has been saved yet.
     */
    public static boolean soundPlayFlag = true;
    public static boolean musicPlayFlag = true;
    ImageButton sound_imgBut, music_imgBut;
    /**
     * Loads the best score and both flags from the "DATA" preferences file; defaults apply on a
     * first run.
     */
    public void readData(){
        settings = this.getSharedPreferences(data, MODE_PRIVATE);
        GAME_Best = settings.getInt(GAME_BestField, 0);
        System.out.println("GAME_Best="+GAME_Best);
        soundPlayFlag = settings.getBoolean(SoundField, true);
        musicPlayFlag = settings.getBoolean(MusicField, true);
    }
    /**
     * Writes only the two flags; commit writes synchronously, so the values are stored by the time
     * the method returns.
     */
    public void saveData(){
        settings = this.getSharedPreferences(data, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(SoundField, soundPlayFlag);
        editor.putBoolean(MusicField, musicPlayFlag);
        editor.commit();
    }
    /**
     * Index 0 is the icon for sound on and index 1 for sound off; showSound depends on this order.
     */
    int[] soundImages = {R.mipmap.soundplay, R.mipmap.soundclose};
    /**
     * Flips the flag, stores it and then redraws the icon, so the icon always matches what was
     * just saved.
     */
    public void sound_click(View view) {
        soundPlayFlag = !soundPlayFlag;
        saveData();
        showSound();
    }
    private void showSound(){
        if(soundPlayFlag){
            sound_imgBut.setImageResource(soundImages[0]);
        }else{
            sound_imgBut.setImageResource(soundImages[1]);
        }
    }
    /**
     * Same layout as soundImages: index 0 for music on, index 1 for music off.
     */
    int[] musicImages = {R.mipmap.musicplay, R.mipmap.musiclose};
    /**
     * Works like sound_click, but for the music flag and icon.
     */
    public void music_click(View view) {
        musicPlayFlag = !musicPlayFlag;
        saveData();
        showMusic();
    }
    private void showMusic(){
        if(musicPlayFlag){
            music_imgBut.setImageResource(musicImages[0]);
        }else{
            music_imgBut.setImageResource(musicImages[1]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        android.support.v7.app.ActionBar actionBar= getSupportActionBar();
        actionBar.hide();
        setContentView(R.layout.activity_main);
        NowLocale = Locale.getDefault().getCountry();

        // Must run before showSound and showMusic below, because those read the flags this call
        // loads.
        readData();
        ManTempData.loadTempdata(this);

        // Initiate a generic request to load the banner with an ad
        if(!Debug){
            buildad();
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("216ebeddff34cd9c")
                    .build();

            mAdView.loadAd(adRequest);
        }

        // Both buttons must be looked up before showSound and showMusic run, since those set
        // images on them.
        sound_imgBut = findViewById(R.id.sound_imgBut);
        music_imgBut = findViewById(R.id.music_imgBut);
        showSound();
        showMusic();


        System.out.println("NowLocale="+NowLocale);

        // Starts the native ad request whose title, once it arrives, fills the buttwad text view.
        tw_Ad();

        // Create the Google Api Client with access to the Play Game services
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API)
                .addScope(Games.SCOPE_GAMES)
                .build();

        root = this;
        buttwad = findViewById(R.id.buttwad);
        // Kept hidden until the native ad listener receives a non-empty title.
        buttwad.setVisibility(View.GONE);
        ad_adbert();
    }

    // Adbert開始
    AdbertNativeAD nativeAD;
    /**
     * Hidden in ad_adbert and only made visible by setView once an ad is ready.
     */
    AdbertNativeADView nativeContainer=null;
    // Adbert開始
    private void ad_adbert(){

        System.out.println("adfadfas=aaa");
        //新建一個 native_ad
        nativeAD = new AdbertNativeAD(this, "YOUR_ADBERT_APP_ID", "YOUR_ADBERT_APP_KEY");

        // 建立一個原生廣告 Container

        nativeContainer = findViewById(R.id.native_root);

        nativeContainer.setVisibility(View.GONE);

        // The listener binds the ad to this captured reference.
        final AdbertNativeADView finalNativeContainer = nativeContainer;
        nativeAD.setListener(new AdbertNativeADListener(){

            /*
             * 出現可以顯示的廣告時會被呼叫
             */
            @Override
            public void onReceived(String message) {
                System.out.println("jsonObject=aaa");
                // Data is read and shown only when the ad reports it is ready; otherwise a
                // received callback leaves the container hidden.
                if(nativeAD.isReady()){

                    // 取出 Adbert 的廣告資料
                    JSONObject jsonObject = nativeAD.getData();
                    // 設定給廣告 Container
                    finalNativeContainer.setAd(nativeAD);

                    // 設定 UI 顯示廣告資料
                    setView(jsonObject);
                }
            }

            /*
             * 請求廣告失敗時會被呼叫
             */
            @Override
            public void onFailReceived(String message) {
                System.out.println("jsonObject=afasdafdaa");
            }
        });



        // 呼叫後，會開始向 Adbert Server 請求廣告
        nativeAD.loadAD();

    }
    /**
     * Shows the container, then fills three text views from the "headline", "desc" and
     * "companyName" keys. A missing key throws, and the catch stops the filling there, so fields
     * before it keep their new text and the rest keep their old text.
     */
    private void setView(JSONObject jsonObject){

        // 顯示 Adbert 的廣告圖
        nativeContainer.setVisibility(View.VISIBLE);

        // 顯示 Adbert 附加的顯示資料
        TextView headline = findViewById(R.id.headline);
        TextView desc = findViewById(R.id.desc);
        TextView company = findViewById(R.id.company);
        try {

            headline.setText(jsonObject.getString("headline"));

            desc.setText(jsonObject.getString("desc"));

            company.setText(jsonObject.getString("companyName"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    // Adbert 結束

    // 台哥大廣告
    TWMNativeAd twmNativeAd;
    TextView buttwad;
    /**
     * Requests a native ad and, once it arrives, shows its title as the text of buttwad; a failed
     * request hides buttwad.
     */
    public void tw_Ad(){
        twmNativeAd = new TWMNativeAd(this, getResources().getString(R.string.tw_native_ad_unit_id));
        twmNativeAd.setAdListener(new TWMAdViewListener()
        {

            @Override
            public void onReceiveAd(TWMAd paramTWMAd) {
                try {

                    //touch the native ad's interface to get the JSONObject
                    JSONObject adContent = twmNativeAd.getNativeAdContent();
                    System.out.println("adContent="+adContent);

                    // The short subject is preferred and the long one is the fallback; for example
                    // {"LONGSUBJECT":"abc"} shows "abc". If neither key exists the title stays
                    // empty and the view stays hidden.
                    String adtitle="";
                    if(adContent.has("SHORTSUBJECT")){
                        adtitle = adContent.getString("SHORTSUBJECT");
                    }else if(adContent.has("LONGSUBJECT")){
                        adtitle = adContent.getString("LONGSUBJECT");
                    }
                    if(adtitle.length() > 0){
                        buttwad.setVisibility(View.VISIBLE);
                        buttwad.setText(adtitle);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPresentScreen(TWMAd paramTWMAd) {
                System.out.println("adContent="+"　1");

            }

            @Override
            public void onDismissScreen(TWMAd paramTWMAd) {
                System.out.println("adContent="+"　2");

            }

            @Override
            public void onLeaveApplication(TWMAd paramTWMAd) {
                System.out.println("adContent="+"　3");

            }

            @Override
            public void onFailedToReceiveAd(TWMAd ad, TWMAdRequest.ErrorCode errorCode) {
                System.out.println("adContent="+"　onFailedToReceiveAd" + errorCode);
                buttwad.setVisibility(View.GONE);
            }

        });
        twmNativeAd.loadAd(new TWMAdRequest());

    }
    /**
     * twmNativeAd is null until tw_Ad has run, so the click is forwarded only after that.
     */
    public void twad_onClick(View view){
        if(twmNativeAd != null){
            twmNativeAd.handleClick();
        }
    }



    // 台哥大廣告


    @Override
    protected void onStart() {
        super.onStart();
        // A connect attempt that starts with no sign-in click; if it fails, onConnectionFailed
        // still resolves it the first time because mAutoStartSignInFlow starts out true.
        mGoogleApiClient.connect(); // try to connect the silent way :)
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the connect in onStart, so the client is only connected while the activity is
        // visible.
        mGoogleApiClient.disconnect();
    }

    /**
     * Creates the interstitial with the unit id from resources and starts loading it; onKeyDown
     * later shows it once it has loaded.
     */
    public void buildad(){

        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(this);

        //Insert the Ad Unit ID

        String id = getString(R.string.page_ad_unit_id);
        mInterstitialAd.setAdUnitId(id);

        AdRequest.Builder adRequestBuilder = new AdRequest.Builder()
                .addTestDevice("216ebeddff34cd9c");
        // This request also adds the emulator as a test device, while the banner request in
        // onCreate lists only the one device.
        adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);

        //Set AdListener for the Interstitial Ad
        mInterstitialAd.setAdListener(new AdListener() {

            // Both callbacks are empty, so nothing requests a new interstitial after one has been
            // shown or closed.
            public void onAdLoaded() {
            }

            public void onAdClosed() {
            }
        });

        //Request for Ads
        mInterstitialAd.loadAd(adRequestBuilder.build());

    }

    /**
     * Back and home show the interstitial when it has loaded, and otherwise close the activity.
     * Showing the ad does not finish the activity, and onAdClosed is empty. Other keys, volume
     * among them, go on to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /*Method for checking wheather the user pressed back or home button
        If pressed shows the ad
        */
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {

            //Check for already loaded Ad and shows instantly
            if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else
            {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Temp data is reloaded on every tap before the level screen opens; any exception is printed
     * and the screen is not opened.
     */
    public void practiv_onClick(View view) {
        try{

            ManTempData.loadTempdata(root);
            Intent intent = new Intent(this, LevelActivity.class);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void boss_onClick(View view) {
        try{

            Intent intent = new Intent(this, BossActivity.class);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void myapp_onClick(View view){

        showMyApp();
    }

    public void myapprate_onClick(View view){
        showMyRateApp();
    }

    /**
     * The market: URI opens the store app; if no activity handles it, the
     * ActivityNotFoundException switches to the web page for the same package.
     */
    private void showMyRateApp() {
        // Try to navigate to the game on Play Store
        String appPackageName = getPackageName(); // package name of the game
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackageName)));
        }
    }

    /**
     * Opens a publisher search in the store app, and falls back to the developer page on the web
     * if the store app can't be opened.
     */
    private void showMyApp() {
        // Try to navigate to the developer's apps on Play Store
        String appPackageName = getPackageName(); // package name of the game
        String myApplink = "https://play.google.com/store/apps/developer?id=%E5%B0%8F%E6%9C%8B%E5%8F%8B";
        String myApplink2 = "%E5%B0%8F%E6%9C%8B%E5%8F%8B";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"
                    + myApplink2)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(myApplink)));
        }
    }



    /**
     * Refreshes the best score first. If the client is connected, it submits the score and opens
     * the leaderboard with request code 1, which onActivityResult does not act on. Otherwise it
     * shows the sign-in prompt.
     */
    public void top_onClick(View v) {
        readData();
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {

            // The cast assumes the resource is plain text, since getText returns a CharSequence.
            String number_guesses_leaderboard =  (String) getResources().getText(R.string.number_guesses_leaderboard);
            Games.Leaderboards.submitScore(mGoogleApiClient, number_guesses_leaderboard, GAME_Best);
            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, number_guesses_leaderboard), 1);

        }else{
            showloginAlert();
        }
    }


    /**
     * Shows the prompt and starts sign-in straight away without waiting for OK, whose listener
     * does nothing beyond closing the dialog.
     */
    public void showloginAlert() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.Theme_AppCompat_Light));

        alertDialog.setTitle("按按Tempo");

        TextView tv = new TextView(this);

        tv.setTextSize(20);

        tv.setTextColor(Color.RED);

        alertDialog.setView(tv);

        tv.setText("Please Sign In goole + !");

        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });

        alertDialog.show();
        singnIn();

    }

    /**
     * Setting mSignInClicked makes the next connection failure resolvable even after the automatic
     * attempt has been used up.
     */
    public void singnIn(){
        System.out.println("Start singnIn");
        // start the sign-in flow
        mSignInClicked = true;

        mGoogleApiClient.connect();
    }
    /** GoogleApiClient.ConnectionCallbacks override *********************************************/

    @Override
    public void onConnected(Bundle bundle) {

        // Connected to Google Play services!
    }

    @Override
    public void onConnectionSuspended(int cause) {
        System.out.println("onConnectionSuspended() called. Trying to reconnect.");
        // Reconnects as soon as the connection is suspended.
        mGoogleApiClient.connect();
    }

    /** GoogleApiClient.OnConnectionFailedListener override *************************************/

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        System.out.println("onConnectionFailed() called, result: " + connectionResult);

        // Stops a second resolution from starting while one is already in progress;
        // onActivityResult clears this flag.
        if (mResolvingConnectionFailure) {
            System.out.println("onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        // Only the first automatic failure, or a failure after singnIn, starts a resolution. Both
        // flags are cleared here, so later failures from onStart's connect are ignored until the
        // user signs in again. The helper's return value records whether a resolution is now in
        // progress.
        if (mSignInClicked || mAutoStartSignInFlow) {
            mAutoStartSignInFlow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult, RC_SIGN_IN,
                    getString(R.string.signin_other_error));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        System.out.println("onActivityResult() called, onActivityResult: ");

        // Only the sign-in result is handled; the leaderboard's request code 1 falls through
        // unhandled.
        if (requestCode == RC_SIGN_IN) {

            mSignInClicked = false;
            mResolvingConnectionFailure = false;
            // On success the client reconnects, now with the user's consent; any other result
            // shows the sign-in failure message.
            if (resultCode == RESULT_OK) {

                mGoogleApiClient.connect();

            } else {
                BaseGameUtils.showActivityResultError(this,
                        requestCode, resultCode, R.string.sign_in_failed);
            }
        }
    }

    /**
     * Opens the other app if it is installed. A null launch intent means it is missing, so the
     * store page opens instead. Any exception while launching also falls back to the store, first
     * the market: URI and then the web page.
     */
    public void mathking_onClick(View view){
        // Launch the game if installed, otherwise open it on Play Store
        Intent intent;
        String packageName = "little.clicknumber";
        PackageManager pm = this.getPackageManager();
        try {
            intent = pm.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ packageName)));
                }
                return;
            }

            // The launcher category is added to the launch intent before it is started.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            this.startActivity(intent);
        } catch (Exception e) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ packageName)));
            }
        }
    }

    /**
     * The same launch-or-store logic as mathking_onClick for a different package, so a change to
     * one usually has to go into both.
     */
    public void advanced_onClick(View view){
        // Launch the game if installed, otherwise open it on Play Store

        Intent intent;
        String packageName = "little.proclicktempo";
        PackageManager pm = this.getPackageManager();
        try {
            intent = pm.getLaunchIntentForPackage(packageName);
            if (intent == null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ packageName)));
                }
                return;
            }

            intent.addCategory(Intent.CATEGORY_LAUNCHER);

            this.startActivity(intent);
        } catch (Exception e) {

            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));

            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="+ packageName)));
            }
        }
    }




}
