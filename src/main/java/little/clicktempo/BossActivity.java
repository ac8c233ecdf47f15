/*
 * Runs a timed true-or-false quiz made of successive levels: a dialog's go button calls gameStart,
 * which loads the level's shuffled topics, sets gameStartflag and starts a background clock thread
 * running run(). Once a second that thread posts to mHandler, which either redraws the countdown
 * or calls nextTopic. nextTopic grades the answer picked through onClick, ends the game on a
 * missed or wrong answer, and otherwise shows the next topic or, past the last one, calls
 * showPlayNext. gameIndex, levelIndex, sec and gameStartflag are shared by the UI thread and the
 * clock thread, and the best score is kept in SharedPreferences between sessions.
 */
package little.clicktempo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Locale;

import little.clicktempo.tempodata.ManTempData;
import little.clicktempo.tempodata.TempData;
import little.clicktempo.tempodata.TempDataDetail;

public class BossActivity extends AppCompatActivity implements TextToSpeech.OnInitListener,View.OnClickListener,Runnable{

    private TextToSpeech tts;
    TextView topic_tv,score_tv,sec_tv;

    /**
     * Index of the next topic in tempData.topicArray; 0 means no topic has been shown yet, so the
     * clock's first tick calls nextTopic without grading anything.
     */
    int gameIndex=0;
    ImageView errorimg,realimg;
    /**
     * True while a level's clock should keep ticking; it is cleared when the game ends or the last
     * topic is passed, which ends run()'s loop.
     */
    boolean gameStartflag=false;
    /**
     * Seconds each topic starts with; nextTopic resets sec to it and the clock counts sec down.
     */
    final int gamesec=3;
    int sec=gamesec;
    /**
     * The player's choice for the current topic: "o" for the right image, "x" for the error image,
     * and empty until a tap.
     */
    String nowAnswer="";
    Handler mHandler;
    /** The clock of the level being played; an earlier level's clock sees another one here and stops. */
    volatile Thread clock;
    /**
     * Lets onClick accept only the first tap per topic; nextTopic sets it back to true.
     */
    boolean canclick=true;
    Dialog gameenddialog=null;
    private SharedPreferences settings;
    /**
     * Index of the next level to load; gameStart plays this level and then advances it, so
     * showPlayNext reads it as the level after the one just finished.
     */
    int levelIndex=0;
    private final static String data = "DATA";
    TestScore textScore;
    TempDataDetail nowtempDataDetail;
    TempData tempData;
    private int GAME_Best=0;
    private final static String GAME_BestField = "GAME_Best";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);

        // tts stays null when sound is off, which speakOut and onDestroy check for.
        if (MainActivity.soundPlayFlag)
            tts = new TextToSpeech(this, this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        first();

        if(!MainActivity.Debug) {
            //廣告
            AdView mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();
            mAdView.loadAd(adRequest);
        }
    }

    /**
     * Resets the session for both onCreate and restart_click: indices go to 0, the stored best is
     * read, a new score counter is made, and level 0's subject is shown behind the start dialog.
     */
    private void first()
    {

        gameIndex=0;
        levelIndex=0;
        readData();

        showeStartDialog();

        setImageTouch();

        topic_tv=findViewById(R.id.topic_tv);
        score_tv=findViewById(R.id.score_tv);
        sec_tv=findViewById(R.id.sec_tv);
        textScore=new TestScore();

        // Shuffling here gives every restart a new level order.
        ManTempData.allTempData = ManTempData.randomList(ManTempData.allTempData);

        tempData=ManTempData.getTempData(levelIndex);

        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(tempData.levelSubject);
    }

    private void showGameEndDialog() {
        gameStartflag = false;

        int best = GAME_Best;

        // The best rises when this round beat it, or when the stored best is 0, so the first
        // finished round always sets it; e.g. stored 4 with answer_true 6 gives 6, while
        // answer_true 3 keeps 4.
        if (textScore.answer_true > best || best == 0) {
            best = textScore.answer_true;
            GAME_Best = best;
        }

        // Saved on every game end, even when the best did not change.
        saveData();

        gameenddialog = new Dialog(this);
        gameenddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gameenddialog.setContentView(R.layout.practicegameend);
        gameenddialog.setCanceledOnTouchOutside(false);

        TextView all_tv = gameenddialog.findViewById(R.id.all_tv);
        all_tv.setText("答對：" + textScore.answer_true);

        TextView false_tv = gameenddialog.findViewById(R.id.false_tv);
        false_tv.setText("最高分：" + best);

        if(!MainActivity.Debug) //廣告
        {
            AdView mAdView = gameenddialog.findViewById(R.id.bigadView);
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("TEST_DEVICE_ID").build();
            mAdView.loadAd(adRequest);
        }

        gameenddialog.show();
    }

    public void restart_click(View v)
    {
        // The end dialog exists only after a game has ended, so it may still be null here.
        if(gameenddialog!=null)
        gameenddialog.dismiss();

        first();
    }

    public void home_click(View v)
    {
        finish();
    }

    private void showScore()
    {
        // Shows the current level's topic count, correct answers so far across all levels, and the
        // best score.
        String scoreStr="題數："+tempData.topicArray.size();
        scoreStr+=" 對："+ textScore.answer_true;
        scoreStr+=" 最高分："+ GAME_Best;
        score_tv.setText(scoreStr);
    }

    private void showSecond()
    {
        sec_tv.setText(""+sec);
    }

    /**
     * Plays the level at levelIndex and moves levelIndex on; only the go button of the start or
     * next-level dialog calls it.
     */
    private void gameStart()
    {
        nextgameStrat(levelIndex);
        levelIndex++;
    }

    private void nextgameStrat(int nextlevel)
    {

        tempData = ManTempData.getTempData(nextlevel);

        TextView title_tv = findViewById(R.id.title_tv);
        title_tv.setText(tempData.levelSubject);

        topic_tv.setText("");

        // Topics are reshuffled each time the level is played.
        tempData.topicArray = ManTempData.randomList(tempData.topicArray);

        gameIndex = 0;
        if (gameenddialog != null)
            gameenddialog.dismiss();
        gameStartflag = true;
        nowAnswer = "";

        // Created on the UI thread, so messages sent by the clock thread run nextTopic and
        // showSecond on the UI thread.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {   // handle message
                super.handleMessage(msg);
                if (msg.what == 1) {
                    nextTopic();
                }
                else {//timer
                    showSecond();

                }
            }
        };
        // The new thread is stored in clock before it starts, so a clock left from an earlier
        // level fails its loop check and stops.
        Thread t = new Thread(BossActivity.this);
        clock = t;
        t.start();
    }

    private void nextTopic()
    {
        // At gameIndex 0 this call only shows the first topic; later calls grade the topic shown
        // before.
        if(gameIndex>0) {

            // An empty answer means the countdown ran out without a tap; it ends the game like a
            // wrong answer but is counted as a miss.
            if (nowAnswer.length() == 0) {
                textScore.miss++;
                Vibrator myVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                myVibrator.vibrate(200);
                showGameEndDialog();
                return;
            }

            if (!nowAnswer.equals(nowtempDataDetail.answer)) {
                Vibrator myVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                myVibrator.vibrate(200);
                textScore.answer_false++;
                showGameEndDialog();
                return;
            }
            else {
                textScore.answer_true++;
            }
        }

        canclick=true;
        nowAnswer="";
        sec=gamesec;

        errorimg.setImageResource(R.mipmap.errorclick0);
        realimg.setImageResource(R.mipmap.rightclick0);

        showSecond();
        showScore();
        // Example with 5 topics: after the fifth is graded gameIndex is 5, so no topic is shown
        // and gameStartflag is cleared to stop the clock; gameIndex then becomes 6, exceeding 5,
        // and showPlayNext runs.
        if(gameIndex<tempData.topicArray.size()) {
            nowtempDataDetail=tempData.topicArray.get(gameIndex);
            topic_tv.setText(nowtempDataDetail.topic);
            speakOut(nowtempDataDetail.topic);
        }
        else
        {
            gameStartflag=false;
        }

        gameIndex++;

        if(gameIndex>tempData.topicArray.size()) {

            //要顯示下一關
            showPlayNext();
        }
    }

    @Override
    public void onDestroy() {
        // Don't forget to shutdown tts!
        gameStartflag=false;
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        if (gameenddialog != null)
            gameenddialog.dismiss();
        super.onDestroy();
    }
    private void setImageTouch()
    {
        // Both images go to onClick, which tells them apart by view id.
        errorimg=findViewById(R.id.errorimg);
        errorimg.setOnClickListener(this);
        realimg=findViewById(R.id.realimg);
        realimg.setOnClickListener(this);
    }

    private void showeStartDialog() {
        //本關卡
        final Dialog dialog1 = new Dialog(this);
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.play_dialog);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        LinearLayout custom_ll = dialog1.findViewById(R.id.custom_ll);

        dialog1.setCanceledOnTouchOutside(false);

        ImageButton gobut = custom_ll.findViewById(R.id.gobut);
        Button_Listener buttonClick = new Button_Listener(this, dialog1);
        gobut.setOnClickListener(buttonClick);

        dialog1.show();
        dialog1.setOnKeyListener(new Dialog.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                // Back inside the dialog closes the whole activity; every key is consumed, so the
                // dialog is left only through its go button or back.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    dialog1.dismiss();

                }
                return true;
            }

        });
    }

    private void showPlayNext() {
        // levelIndex already points past the finished level, so this checks whether another level
        // remains; if none does, the run ends with the end dialog.
        if (levelIndex < ManTempData.allTempData.size()) {

                    //通過 換關卡
                    tempData = ManTempData.getTempData(levelIndex);

                    TextView title_tv = findViewById(R.id.title_tv);
                    title_tv.setText(tempData.levelSubject);

                    topic_tv.setText("");

                    //本關卡
                    final Dialog dialog1 = new Dialog(this);
                    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog1.setContentView(R.layout.play_dialog);
                    dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    LinearLayout custom_ll = dialog1.findViewById(R.id.custom_ll);

                    dialog1.setCanceledOnTouchOutside(false);

                    ImageButton gobut = custom_ll.findViewById(R.id.gobut);
                    Button_Listener buttonClick = new Button_Listener(this, dialog1);
                    gobut.setOnClickListener(buttonClick);

                    dialog1.show();
                    dialog1.setOnKeyListener(new Dialog.OnKeyListener() {

                        @Override
                        public boolean onKey(DialogInterface arg0, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                finish();
                                dialog1.dismiss();
                            }
                            return true;
                        }

                    });

        } else {
            showGameEndDialog();
         }
    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            // Any locale value other than "US" makes speech use Chinese.
            if(MainActivity.NowLocale.equals("US"))
                tts.setLanguage(Locale.ENGLISH);
            else
                tts.setLanguage(Locale.CHINESE);

        }
    }
    private void speakOut(String allplaytext) {

        // Speech failures are swallowed so the topic is still shown; QUEUE_FLUSH drops a topic
        // still being spoken.
        try
        {
            if (tts != null)
                tts.speak(allplaytext, TextToSpeech.QUEUE_FLUSH, null);
        }catch (Exception e) {

        }
    }

    @Override
    public void onClick(View v) {
        // Only the first tap per topic counts, and the tapped image switches to its pressed
        // picture to show the choice.
        if(canclick) {
            canclick=false;
            if (v.getId() == R.id.realimg) {
                nowAnswer = "o";
                realimg.setImageResource(R.mipmap.rightclick1);
            } else if (v.getId() == R.id.errorimg) {
                errorimg.setImageResource(R.mipmap.errorclick1);
                nowAnswer = "x";
            }
        }
    }

    @Override
    public void run() {
        // Plays a tick sound once a second while music is on; the player is released once the loop
        // ends.
        MediaPlayer mp = MediaPlayer.create(this.getApplicationContext(), R.raw.pi);
        while(gameStartflag && clock == Thread.currentThread()) {
            try {
                if(MainActivity.musicPlayFlag)
                    mp.start();
                // The decrement comes before the post, so it never undoes nextTopic's reset.
                sec--;
                // With sec at 3 after nextTopic, the ticks post 2, 1 and 0 as countdown updates
                // and the fourth tick, at -1, posts what=1, so each topic gets about four seconds;
                // while gameIndex is 0 the first tick goes straight to nextTopic.
                if(sec>=0&&gameIndex!=0)
                {
                    Message msg=new Message();
                    msg.what=2;
                    mHandler.sendMessage(msg);
                }
                else
                {
                    Message msg=new Message();
                    msg.what=1;
                    mHandler.sendMessage(msg);
                }
                // The catch also covers an interrupted sleep; the loop then goes on as long as its
                // condition holds.
                Thread.sleep(1000);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mp != null)
            mp.release();
    }
    /**
     * Shared by the start and next-level dialogs: starts the level, then closes the dialog it was
     * given.
     */
    class Button_Listener implements View.OnClickListener {

        private BossActivity activity;
        private Dialog m_dialog;

        public Button_Listener(BossActivity activity, Dialog dialog) {
            this.activity = activity;
            m_dialog = dialog;
        }

        public void onClick(View view) {

            gameStart();

            m_dialog.dismiss();
        }
    }

    //region 讀取關卡記錄main
    public void readData() {

        // The best score defaults to 0 when nothing is stored yet.
        settings = getSharedPreferences(data, MODE_PRIVATE);

        GAME_Best = settings.getInt(GAME_BestField, 0);

    }

    public void saveData() {
        settings = getSharedPreferences(data, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();

        editor.putInt(GAME_BestField, GAME_Best);

        // commit writes synchronously, so the best score is stored before the end dialog is shown.
        editor.commit();
    }
    //endregion 讀取關卡記錄main

}
