/*
 * Runs a timed true-or-false quiz over one question set picked by the "indexkey" extra. A start
 * dialog's button calls gameStart, which shuffles the questions, resets the score and launches a
 * worker thread (run). That thread ticks once a second and posts to mHandler: what 2 refreshes the
 * countdown and what 1 calls nextTopic on the main thread. nextTopic scores the answer that
 * onClick stored in nowAnswer for the previous question, then shows and speaks the next one or,
 * past the last, clears gameStartflag and opens the end dialog. Clearing gameStartflag or
 * replacing clock ends the worker loop.
 */
package little.clicktempo;

import android.app.Dialog;
import android.app.Service;
import android.content.DialogInterface;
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

public class PracticeActivity extends AppCompatActivity implements  TextToSpeech.OnInitListener   ,View.OnClickListener,Runnable {
    TempData tempData;
    TextView topic_tv,score_tv,sec_tv;
    /**
     * Index of the next question to show. nextTopic advances it, so while a question is on screen
     * it is one past that question's index, and 0 means none has been shown yet.
     */
    int gameIndex =0;
    TempDataDetail nowtempDataDetail;
    ImageView errorimg,realimg;
    /**
     * Read by the worker loop in run. gameStart sets it, and nextTopic and onDestroy clear it to
     * end the loop.
     */
    boolean gameStartflag =false;
    TestScore textScore;
    Handler mHandler;
    /**
     * The worker of the round being played; an earlier round's worker sees another one here and stops.
     */
    volatile Thread clock;
    final int gamesec =3;
    /**
     * Seconds left on the current question: the worker decrements it and nextTopic resets it to
     * gamesec.
     */
    int sec=gamesec;
    /**
     * Holds "o" or "x" as chosen in onClick, or is empty when the player has not answered, which
     * nextTopic counts as a miss.
     */
    String nowAnswer ="";
    /**
     * Allows one answer per question: onClick clears it on the first tap and nextTopic sets it
     * again.
     */
    boolean canclick =true;
    Dialog gameenddialog=null;
    private TextToSpeech tts;  //TTS物件
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_practice);

        // Text to speech is created only when sound is on. speakOut skips speaking while tts is
        // null, and onInit sets the language once the engine is ready.
        if (MainActivity.soundPlayFlag==true)
        tts = new TextToSpeech(this, this);

        ActionBar actionBar = getSupportActionBar();
        actionBar.hide();

        // The extra selects one of the sets in ManTempData.allTempData, so that list must already
        // be loaded and the index must be within it.
        int index =getIntent().getExtras().getInt("indexkey");
        tempData =ManTempData.getTempData(index);
        TextView title_tv=findViewById(R.id.title_tv);
        title_tv.setText(tempData.levelSubject);

        // The round does not start here; it waits for the start dialog's button.
        showeStartDialog();
        setImageTouch();

        topic_tv=findViewById(R.id.topic_tv);
        score_tv=findViewById(R.id.score_tv);
        sec_tv=findViewById(R.id.sec_tv);
        textScore = new TestScore();


        if(MainActivity.Debug==false) {

            AdView mAdView = findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("216ebeddff34cd9c")
                    .build();
            mAdView.loadAd(adRequest);
        }

    }

    private void createGameEndDialog()
    {
    }

    private void showGameEndDialog()
    {
        // A new dialog is built each time a round ends; gameStart and onDestroy dismiss the latest
        // one.
        gameenddialog = new Dialog(this);
        gameenddialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        gameenddialog.setContentView(R.layout.practicegameend);
        gameenddialog.setCanceledOnTouchOutside(false);

        TextView all_tv=gameenddialog.findViewById(R.id.all_tv);
        all_tv.setText("題數："+tempData.topicArray.size()+" 答對："+textScore.answer_true);

        TextView false_tv=gameenddialog.findViewById(R.id.false_tv);
        false_tv.setText("答錯："+textScore.answer_false+" 錯失："+textScore.miss);


        if(MainActivity.Debug==false) {

            AdView mAdView = gameenddialog.findViewById(R.id.bigadView);

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice("216ebeddff34cd9c")
                    .build();
            mAdView.loadAd(adRequest);
        }

        gameenddialog.show();
    }

    /**
     * Starts a new round: gameStart dismisses the end dialog, and its new worker thread makes any
     * older one stop.
     */
    public void restart_click(View view)
    {
        gameStart();
    }

    public void home_click(View view)
    {
        finish();

    }

    private void showScore()
    {
        String scoreStr ="題數："+tempData.topicArray.size();
        scoreStr=scoreStr+" 對："+textScore.answer_true;
        scoreStr=scoreStr+" 錯："+textScore.answer_false;
        scoreStr=scoreStr+" Miss："+textScore.miss;
        score_tv.setText(scoreStr);
    }

    private void showSecond()
    {
        sec_tv.setText(""+sec);
    }


    private void gameStart()
    {
        textScore = new TestScore();
        // The result must be assigned back, because randomList empties the list it is given and
        // returns the items in a new one.
        tempData.topicArray=ManTempData.randomList(tempData.topicArray);
        gameIndex=0;
        if (gameenddialog!=null)
            gameenddialog.dismiss();

        gameStartflag =true;
        nowAnswer="";

        // A fresh handler per round, created on the main thread so that nextTopic and showSecond
        // update views there; the worker reads mHandler for each message.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what==1) {
                    nextTopic();
                }
                else
                    showSecond();
            }
        };

        // Publishing the thread in clock before starting it lets a worker from a previous round
        // see that it is no longer current and exit.
        Thread t = new Thread(this);
        clock = t;
        t.start();


    }



    private void nextTopic()
    {

        // With gameIndex 0 nothing has been asked yet, so only later calls score the question that
        // was on screen.
        if (gameIndex> 0 )
        {
            // An unanswered question counts as a miss and a wrong answer as false, and both
            // vibrate for 200 ms; a correct answer is only counted.
            if (nowAnswer.length()==0)
            {
                textScore.miss=textScore.miss+1;
                Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                myVibrator.vibrate(200);
            }
            else
            {
                if (nowAnswer.equals(nowtempDataDetail.answer)==true)
                {
                    textScore.answer_true=textScore.answer_true+1;
                }
                else {
                    Vibrator myVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                    myVibrator.vibrate(200);
                    textScore.answer_false = textScore.answer_false + 1;
                }
            }
        }

        // Resets the per-question state before the next question appears, so a tap on the old one
        // cannot carry over.
        canclick =true;
        nowAnswer ="";
        sec=gamesec;
        errorimg.setImageResource(R.mipmap.errorclick0);
        realimg.setImageResource(R.mipmap.rightclick0);

        showSecond();
        showScore();
        // Example with 10 questions: calls with gameIndex 0 to 9 show questions, and the eleventh
        // call, with gameIndex 10, scores question 9 and ends the round.
        if (gameIndex <tempData.topicArray.size() )
        {
            nowtempDataDetail=tempData.topicArray.get(gameIndex);
            topic_tv.setText(nowtempDataDetail.topic);
            speakOut(nowtempDataDetail.topic);
        }
        else
        {
            // Clearing the flag makes the worker loop exit at its next check, so it posts nothing
            // more.
            gameStartflag =false;
            showGameEndDialog();
        }

        gameIndex++;
    }

    @Override
    public void onDestroy() {
        // Stops the worker loop, which then releases its MediaPlayer; the worker may still be
        // sleeping for up to a second.
        gameStartflag =false;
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
        errorimg=findViewById(R.id.errorimg);
        errorimg.setOnClickListener(this);

        realimg=findViewById(R.id.realimg);
        realimg.setOnClickListener(this);
    }

    private void showeStartDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.play_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT)); //設定自定義Dialog背景透明
        LinearLayout custom_ll = dialog.findViewById(R.id.custom_ll);
        dialog.setCanceledOnTouchOutside(false);

        ImageButton gobut=custom_ll.findViewById(R.id.gobut);
        Button_Listener buttonClick=new Button_Listener(this,dialog);
        gobut.setOnClickListener(buttonClick);

        dialog.show();

        // Back on the start dialog leaves the activity. Returning true consumes every key, so only
        // Back or the go button closes the dialog.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 android.view.KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                    dialog.dismiss();
                }
                return true;
            }
        });

    }

    class Button_Listener implements View.OnClickListener
    {
        private Dialog m_dialog;
        private PracticeActivity activity;

        public Button_Listener( PracticeActivity activity,Dialog dialog)
        {
            this.activity=activity;
            m_dialog=dialog;
        }

        @Override
        public void onClick(View v) {

                gameStart();
                m_dialog.dismiss();

        }

    }


    @Override
    public void onInit(int status) {
        // status可以為TextToSpeech.SUCCESS或TextToSpeech.ERROR.
        if (status == TextToSpeech.SUCCESS) {
            // 設定使用英語朗讀，其餘使用中文
            if (MainActivity.NowLocale.equals("US")) {
                tts.setLanguage(Locale.ENGLISH);
            }
            else
                tts.setLanguage(Locale.CHINESE);
        }
    }

    private void speakOut(String allplaytext)
    {
        try {
            // QUEUE_FLUSH drops any question still being spoken, so the new one starts at once.
            if (tts != null)
                tts.speak(allplaytext, TextToSpeech.QUEUE_FLUSH, null);
        }
        catch (Exception e)
        {

        }
    }

    @Override
    public void onClick(View v)
    {
        System.out.println("Click");
        if (canclick  ==true)
        {
            canclick =false;
            // "o" for realimg and "x" for errorimg match the answer letters in the question data,
            // which nextTopic compares with equals.
            if (v.getId()==R.id.realimg) {
                nowAnswer ="o";
                realimg.setImageResource(R.mipmap.rightclick1);
            }
            else
                if (v.getId()==R.id.errorimg) {
                    errorimg.setImageResource(R.mipmap.errorclick1);
                    nowAnswer ="x";
                }


        }

    }


    @Override
    public void run()
    {
        // One MediaPlayer per worker thread: it is started on every tick while music is on and
        // released once the loop ends.
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.pi);
        while(gameStartflag && clock == Thread.currentThread())
         {
            // Any exception in a tick, including an interrupted sleep, is printed and the loop
            // goes on to its next check.
            try{

                if (MainActivity.musicPlayFlag==true)
                    mp.start();

                // Example with gamesec 3: ticks show 2, 1 and 0, then the tick that takes sec below
                // 0 posts 1, and the next topic resets sec to 3. The first tick always advances
                // because gameIndex is 0. The decrement comes before the post, so it never undoes
                // the reset.
                sec--;
                if (sec>=0 && gameIndex!=0)
                {
                    Message msg = new Message();
                    msg.what = 2;

                    mHandler.sendMessage(msg);
                }
                else
                {
                    Message msg = new Message();
                    msg.what = 1;

                    mHandler.sendMessage(msg);
                }

                Thread.sleep(1000);

            }catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        if (mp != null)
            mp.release();
    }

}
