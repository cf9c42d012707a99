/*
 * Runs one multiple-choice quiz screen. It picks a question from SQLiteHandler according to the
 * QId, CId and type arguments, shows it with a ticking countdown, and records the tapped answer or
 * a time-out on both the quiz row and an Answers row. Each outcome is stored as a state letter: R
 * for right, W for wrong, T for timed out, and N for those counted as remaining. The toolbar shows
 * each state's count for the category and opens that state's list. The countdown is a chain of
 * zoom animations that continues only while isRun is true, so every path that ends a question
 * clears it. One interstitial follows every tenth answer tap and loads the next question on close;
 * the other gates the try-again button.
 */
package com.evraro.knowmore.quizo;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;

public class QuizPlay extends Fragment {

    public QuizPlay() {
    }

    /**
     * These views are looked up in onCreateView only after checkQuiz succeeds, so they stay null
     * when no question is found. llQuizForm, llWrongAnswer and llCorrectAnswer are shown one at a
     * time: for asking, for a wrong answer or time-out, and for a right answer.
     */
    LinearLayout llQuizForm,llWrongAnswer,llCorrectAnswer,btnNextQuiz,btnTryAgain;
    LinearLayout btnA1,btnA2,btnA3,btnA4,btnWrongNext,layoutWrong, layoutTimed,layoutRem, layoutCorrect;
    TextView txvCounter,txvQuiz,txvA1,txvA2,txvA3,txvA4,txvWrongNext,txvNext,txvWrongTryAgain;
    TextView txvToolbarCorrectCount, txvToolbarRemCount, txvToolbarTimedCount, txvToolbarWrongCount;
    MediaPlayer mpTick,mpWrong,mpCorrect;
    MyToast mToast;
    SQLiteHandler db;

    /**
     * Per-state question counts for the current category. fillToolBar refreshes them from the
     * database, and ToolbarClick reads them to decide whether there is anything to open.
     */
    int correct,rem,timed,wrong;
    Animation counterAnim;

    /**
     * countDown counts animation ticks, two per displayed second, so 60 is shown as 30. qId is 0
     * when the next question is picked by state; otherwise it is a question id that getNextQuiz
     * steps by one.
     */
    int countDown,qId=0;

    /**
     * categ is the category id from the CId argument. mQViewd counts answer taps across sessions
     * through the qViewd setting and triggers the interstitial on each multiple of 10.
     */
    int categ=0,mQViewd=0;
    /**
     * isRun keeps the countdown chain alive. Clearing it does not cancel the running animation;
     * the chain simply stops when that animation ends.
     */
    boolean isRun,rewarded;

    Quiz quiz;
    View view;
    /**
     * With qId 0, type W or T picks from wrong or timed-out questions, and empty or N picks an
     * N-state one. With a nonzero qId, type is passed through to getQuizById.
     */
    String type;


    //////////////admob//////////////////////////////////
    private InterstitialAd mInterstitialAd;
    /**
     * This second interstitial gates the try-again button, and its listener starts the retry.
     */
    private InterstitialAd mInterstitialAd2;//video
    private RewardedVideoAd mRewardedVideoAd;
    String fullscreenAd="ca-app-pub-0000000000000000/0000000000";
    String fullscreenAd2vid="ca-app-pub-0000000000000000/1111111111";
    String fullscreenAdTest="ca-app-pub-3940256099942544/1033173712";
    /////////////////////////////////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_play_quiz, container, false);


        Animation right_slide = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
        view.setAnimation(right_slide);

        //////////////////////////////Ads//////////////////////////////////////
        //-----interstitial ad every 10 q viewd------//
        loadFullAd();
        //-----end of interstitial ad every 10 q viewd------//
        //-----Reward to get ab/wrong quiz ad------//
        loadFullAd2();
        //-----end of Reward to get ab/wrong quiz ad------//

        categ=getArguments().getInt("CId",0);
        // Missing arguments default to 0, 0 and empty. checkQuiz then asks for an N-state question
        // of category 0, which getCategory titles CAll.
        qId = getArguments().getInt("QId",0);
        type=getArguments().getString("type","");
        getActivity().setTitle(getCategory(categ));

        db = new SQLiteHandler(getContext());

        mToast = new MyToast(this.getContext());

        // The players are created before checkQuiz can return early. This lets onDestroyView
        // release them even when the screen goes straight to the quiz map.
        mpTick=MediaPlayer.create(getContext(),R.raw.tick);
        mpWrong=MediaPlayer.create(getContext(),R.raw.wrong);
        mpCorrect=MediaPlayer.create(getContext(),R.raw.correct);
        String vol=db.getSettingByKey("vol");
        float volume;
        // A missing volume setting is stored as 1.0f, which Float.parseFloat accepts because Java
        // float literals may carry an f suffix. Full volume is used for now.
        if (vol.equals("")) {
            db.createSettings("vol", "1.0f");
            volume=1.0f;
        }else
            volume=Float.parseFloat(vol);

        mpTick.setVolume(volume,volume);
        mpWrong.setVolume(volume,volume);
        mpCorrect.setVolume(volume,volume);

        // Restoring the saved tap count lets the every-tenth interstitial cadence carry over
        // between sessions.
        String qViewdStr = db.getSettingByKey("qViewd");
        if (qViewdStr != null && !qViewdStr.equals("")) {
            mQViewd=Integer.parseInt(qViewdStr);
        }


        // When no question is available, checkQuiz has already replaced this fragment with
        // QuizMap. The view is returned with no widget wired, so every widget field stays null.
        if(!checkQuiz()){
            return view;
        }


        txvCounter=view.findViewById(R.id.txtCounter);
        txvQuiz=view.findViewById(R.id.txtQuiz);
        txvA1=view.findViewById(R.id.txvA1);
        txvA2=view.findViewById(R.id.txvA2);
        txvA3=view.findViewById(R.id.txvA3);
        txvA4=view.findViewById(R.id.txvA4);


        btnA1=view.findViewById(R.id.btnA1);
        btnA2=view.findViewById(R.id.btnA2);
        btnA3=view.findViewById(R.id.btnA3);
        btnA4=view.findViewById(R.id.btnA4);

        llQuizForm=view.findViewById(R.id.llQuizForm);
        llWrongAnswer=view.findViewById(R.id.llWrongAnswer);
        llCorrectAnswer=view.findViewById(R.id.llCorrectAnswer);

        btnNextQuiz=view.findViewById(R.id.btnNextQuiz);
        btnTryAgain=view.findViewById(R.id.btnTryAgain);
        btnWrongNext=view.findViewById(R.id.btnWrongNext);

        txvWrongNext=view.findViewById(R.id.txvWrongNextQuiz);
        txvNext=view.findViewById(R.id.txvNextQuiz);
        txvWrongTryAgain=view.findViewById(R.id.txvWrongTryAgain);

        layoutWrong=view.findViewById(R.id.layoutWrong);
        layoutTimed=view.findViewById(R.id.layoutTimed);
        layoutRem=view.findViewById(R.id.layoutRem);
        layoutCorrect=view.findViewById(R.id.layoutCorrect);



        //toolbar<>listener
        setToolbarListener(layoutWrong);
        setToolbarListener(layoutTimed);
        setToolbarListener(layoutRem);
        setToolbarListener(layoutCorrect);

        txvToolbarCorrectCount=view.findViewById(R.id.txvToolbarCorrectCount);
        txvToolbarRemCount=view.findViewById(R.id.txvToolbarRemCount);
        txvToolbarTimedCount=view.findViewById(R.id.txvToolbarTimedCount);
        txvToolbarWrongCount=view.findViewById(R.id.txvToolbarWrongCount);
        // fillToolBar also fills the count fields that ToolbarClick reads, so it must run before
        // any toolbar tap can be handled.
        fillToolBar();
        selectType();

        fillQuiz();
        // Each button carries its 1-based index. AnswerClick compares it with quiz.getA0() and
        // appends it to the wrong-answer history.
        setAnswersListener(btnA1,1);
        setAnswersListener(btnA2,2);
        setAnswersListener(btnA3,3);
        setAnswersListener(btnA4,4);

        BounceView.addAnimTo(btnA1);
        BounceView.addAnimTo(btnA2);
        BounceView.addAnimTo(btnA3);
        BounceView.addAnimTo(btnA4);
        BounceView.addAnimTo(btnNextQuiz);
        BounceView.addAnimTo(btnTryAgain);
        BounceView.addAnimTo(btnWrongNext);

        Typeface my_font2 = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.ttf");
        txvCounter.setTypeface(my_font2);
        txvQuiz.setTypeface(my_font2);
        txvA1.setTypeface(my_font2);
        txvA2.setTypeface(my_font2);
        txvA3.setTypeface(my_font2);
        txvA4.setTypeface(my_font2);
        txvWrongNext.setTypeface(my_font2);
        txvWrongTryAgain.setTypeface(my_font2);
        txvNext.setTypeface(my_font2);

        Typeface toolbar_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/d.ttf");
        txvToolbarCorrectCount.setTypeface(toolbar_font);
        txvToolbarRemCount.setTypeface(toolbar_font);
        txvToolbarTimedCount.setTypeface(toolbar_font);
        txvToolbarWrongCount.setTypeface(toolbar_font);

        btnTryAgain.setOnClickListener(new TryAgainClick());
        btnWrongNext.setOnClickListener(new WrongNextClick());
        btnNextQuiz.setOnClickListener(new NextQuizClick());

        // counter anim
        counterAnim = AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);


        // counterAnim must be loaded before this call, because showWrongState starts the countdown
        // through playCounter when the question is not in state W or T.
        showWrongState();

        return view;

    }

    /**
     * A quiz left unanswered keeps its state: its countdown stops at the next tick, as after an
     * answer. The sounds made in onCreateView are released with the view.
     */
    @Override
    public void onDestroyView() {
        isRun=false;
        mpTick.release();
        mpWrong.release();
        mpCorrect.release();
        super.onDestroyView();
    }

    /**
     * Loads another question into the same fragment. When qId is 0 or type is N, qId stays 0 and
     * checkQuiz picks by state. Otherwise the id steps by one, for example 7 becomes 8, and
     * checkQuiz falls back to id 1 when 8 is not found. If checkQuiz fails, QuizMap replaces the
     * fragment and nothing is filled.
     */
    private void getNextQuiz(){
        //get next quiz
        if(qId==0 ||type.equals("N"))
            qId=0;
        else
            qId++;
        if(checkQuiz()){
            fillQuiz();
            // showWrongState first resets the answer buttons the previous question left disabled
            // or marked. It then either re-marks this question's wrong picks or starts a fresh
            // countdown.
            showWrongState();
        }
    }

    //-------------------listeners def start----------------------------//

    class ToolbarClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A toolbar entry whose cached count is 0 only shows a noMore toast. The wrong and
            // timed entries do nothing when the screen is already in that mode.
            FragmentTransaction ft;
            Bundle args;
            if(v.getId()==R.id.layoutRem) {

                if(!type.equals("W") || !type.equals("T")) {
                    //rem
                    if (rem == 0)
                        mToast.linfo(getString(R.string.noMore));
                    else {
                        // Opens a fresh QuizPlay with QId 0 and an empty type, so checkQuiz picks
                        // an N-state question of this category.
                        QuizPlay quizPlay = new QuizPlay();
                        ft = getFragmentManager().beginTransaction();
                        args = new Bundle();
                        args.putInt("QId", 0);
                        args.putInt("CId", categ);
                        args.putString("type", "");
                        quizPlay.setArguments(args);
                        ft.replace(R.id.frame, quizPlay, "QuizPlay");
                        ft.commit();
                    }
                }
            }else if(v.getId()==R.id.layoutWrong) {
                //wrong
                if (!type.equals("W")) {
                    if (wrong == 0)
                        mToast.linfo(getString(R.string.noMore));
                    else {
                        ft = getFragmentManager().beginTransaction();
                        args = new Bundle();
                        args.putInt("CId", categ);
                        // The wrong and timed lists both open the Wrong fragment under the tag
                        // Wrong. Only the type argument differs: W here and T below.
                        Wrong frag = new Wrong();
                        args.putString("type", "W");
                        frag.setArguments(args);
                        ft.replace(R.id.frame, frag, "Wrong");
                        ft.commit();
                    }
                }
            }else if(v.getId()==R.id.layoutTimed) {
                if (!type.equals("T")) {
                    //timed
                    if (timed == 0)
                        mToast.linfo(getString(R.string.noMore));
                    else {
                        ft = getFragmentManager().beginTransaction();
                        args = new Bundle();
                        args.putInt("CId", categ);
                        Wrong frag = new Wrong();
                        args.putString("type", "T");
                        frag.setArguments(args);
                        ft.replace(R.id.frame, frag, "Wrong");
                        ft.commit();
                    }
                }
            }


            else if(v.getId()==R.id.layoutCorrect) {
                //correct
                if (correct==0)
                    mToast.linfo(getString(R.string.noMore));
                else {
                    ft=getFragmentManager().beginTransaction();
                    args = new Bundle();
                    args.putInt("CId", categ);
                    // Correct receives type R, the same letter AnswerClick stores for a right
                    // answer.
                    Correct frag = new Correct();
                    args.putString("type", "R");
                    frag.setArguments(args);
                    ft.replace(R.id.frame, frag, "QuizPlay");
                    ft.commit();
                }
            }
        }
    }

    /**
     * Handles a tap on one of the four answers. It stops the countdown, records the outcome on the
     * quiz row and in an Answers row, shows the matching panel, and counts the tap toward the
     * interstitial.
     */
    class AnswerClick implements View.OnClickListener {
        final int answer;

        AnswerClick(int answer) {
            this.answer=answer;
        }


        @Override
        public void onClick(View v) {
            // isRun is cleared first so the running animation's end neither ticks again nor
            // records a time-out over this answer.
            isRun=false;

            // The same timestamp goes to the quiz row and the Answers row, so both record the same
            // moment.
            long time=System.currentTimeMillis();
            // getA0 holds the 1-based index of the right answer. For example, with A0 = 3 only
            // btnA3 takes this branch.
            if(quiz.getA0()==answer){
                //correct
                txvCounter.setText(getString(R.string.correctAnswer));
                mpCorrect.start();
                txvCounter.setTextColor(Color.rgb(0,150,0));
                llCorrectAnswer.setVisibility(View.VISIBLE);
                llQuizForm.setVisibility(View.GONE);
                llWrongAnswer.setVisibility(View.GONE);
                quiz.setH("R");
                quiz.setD(time);
                db.updateQuiz(quiz);

                //update answer record if exist else create
                if(db.isAnswerExist(quiz.getId())){
                    Answers answer0=db.getAnswerByQId(quiz.getId());
                    answer0.setD(time);
                    answer0.setH("R");
                    db.updateAnswer(answer0);
                }else{
                    // A new Answers row starts with an empty HO and sync state n.
                    Answers answer0 =new Answers();
                    answer0.setQId(quiz.getId());
                    answer0.setD(time);
                    answer0.setH("R");
                    answer0.setHO("");
                    answer0.setSyncState("n");
                    db.createAnswer(answer0);
                }
            }else{
                //wrong
                quiz.setH("W");
                // HO collects every wrong pick, each preceded by a colon. Starting from empty,
                // picking 2 and then 4 gives :2 and then :2:4, which showWrongState later splits
                // to disable both buttons.
                String ho=quiz.getHO();
                quiz.setHO(ho+":"+answer);
                quiz.setD(time);
                db.updateQuiz(quiz);

                //update answer record if exist else create
                if(db.isAnswerExist(quiz.getId())){
                    Answers answer0=db.getAnswerByQId(quiz.getId());
                    answer0.setD(time);
                    answer0.setH("W");
                    // The Answers row copies the quiz's whole history rather than appending to its
                    // own HO, so the two stay equal even when the row already existed.
                    answer0.setHO(ho+":"+answer);
                    db.updateAnswer(answer0);
                }else{
                    Answers answer0 =new Answers();
                    answer0.setQId(quiz.getId());
                    answer0.setD(time);
                    answer0.setH("W");
                    answer0.setHO(ho+":"+answer);
                    answer0.setSyncState("n");
                    db.createAnswer(answer0);
                }
                txvCounter.setText(getString(R.string.wrongAnswer));
                txvCounter.setTextColor(Color.rgb(200,0,0));
                // Only the tapped button is disabled and marked, so a later retry leaves the other
                // answers open.
                v.setEnabled(false);
                v.setBackgroundResource(R.drawable.wrong_answer);
                llCorrectAnswer.setVisibility(View.GONE);
                llQuizForm.setVisibility(View.GONE);
                llWrongAnswer.setVisibility(View.VISIBLE);
                mpWrong.start();

            }
            // Right and wrong taps both count, but time-outs do not. On the tenth, twentieth and
            // later multiples the interstitial is shown if loaded, and FullAdListener moves to the
            // next question when it closes.
            mQViewd++;
            if(mQViewd%10==0)
                showFullAd();
            db.updateSetting("qViewd",mQViewd+"");
            // The counts are refreshed after the state change so that ToolbarClick sees the new
            // numbers.
            fillToolBar();
        }
    }

    /**
     * Each end of the zoom animation either ticks the countdown once more or, at the last tick,
     * records a time-out.
     */
    class CounterAnimListener implements Animation.AnimationListener {


        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Nothing happens once isRun is false. That ends the chain after an answer, an
            // interstitial opening, or the view being destroyed.
            if(isRun) {
                // The colour comes from the value before the decrement. For example, at 41 it is
                // green, the decrement gives 40, and 20 is shown in green. At 40 it turns yellow
                // and 19 is shown. At 20 it turns red and 9 is shown.
                if (countDown > 1) {
                    if (countDown > 40)
                        txvCounter.setTextColor(Color.rgb(0, 150, 0));
                    else if (countDown > 20 && countDown <= 40)
                        txvCounter.setTextColor(Color.rgb(255, 255, 0));
                    else if (countDown <= 20)
                        txvCounter.setTextColor(Color.rgb(200, 0, 0));

                    countDown--;
                    playCounter();
                } else if (countDown <= 1) {
                    llCorrectAnswer.setVisibility(View.GONE);
                    llQuizForm.setVisibility(View.GONE);
                    llWrongAnswer.setVisibility(View.VISIBLE);
                    mpWrong.start();
                    txvCounter.setText(getString(R.string.time_over));
                    quiz.setH("T");
                    long time=System.currentTimeMillis();
                    quiz.setD(time);
                    db.updateQuiz(quiz);

                    //update answer record if exist else create
                    if(db.isAnswerExist(quiz.getId())){
                        Answers answer0=db.getAnswerByQId(quiz.getId());
                        answer0.setD(time);
                        answer0.setH("T");
                        db.updateAnswer(answer0);
                    }else{
                        Answers answer0 =new Answers();
                        answer0.setQId(quiz.getId());
                        answer0.setD(time);
                        answer0.setH("T");
                        answer0.setHO("");
                        answer0.setSyncState("n");
                        db.createAnswer(answer0);
                    }
                    fillToolBar();
                }
            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Both next buttons, the one after a right answer and the one after a wrong answer or
     * time-out, go through getNextQuiz.
     */
    class NextQuizClick implements View.OnClickListener {


        @Override
        public void onClick(View v) {
          getNextQuiz();
        }
    }

    class WrongNextClick implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            getNextQuiz();
        }
    }

    /**
     * A retry is offered only through the second interstitial. With no connection, a warning toast
     * is shown and nothing else happens. Otherwise showFullAd2 runs, and the retry itself starts
     * in RewardAdListener.onAdClosed.
     */
    class TryAgainClick implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            if (!ConnectivityReceiver.isConnected()) {
                mToast.lwarn("لا يوجد أتصال بالأنترنت");
                return;
            }else if (ConnectivityReceiver.isConnected()) {
               showFullAd2();
            }
        }
    }
    //-------------------listeners definition end-------------------//


    //-------------------local methods definition start----------------------------//

    public String getCategory(int id){
        // Maps a category id to the activity title. Ids 1, 2, 3 and 5 to 8 have their own strings;
        // 0 and any other id, 4 included, get CAll.
        String title="";
        switch (id){
            case 1: title=getString(R.string.C1);
                break;
            case 2: title=getString(R.string.C2);
                break;
            case 3: title=getString(R.string.C3);
                break;
            case 5: title=getString(R.string.C5);
                break;
            case 6: title=getString(R.string.C6);
                break;
            case 7: title=getString(R.string.C7);
                break;
            case 8: title=getString(R.string.C8);
                break;

            case 0: default:title=getString(R.string.CAll);
                break;
        }
        return title;
    }

    /**
     * The try-again background shows whether the second ad is loaded: radus_background when ready,
     * unloaded_ad otherwise. Without a quiz the button was never looked up, and nothing is shown.
     */
    private void setTry(boolean loaded){
        if (btnTryAgain == null)
            return;
        if (loaded){
            btnTryAgain.setBackgroundResource(R.drawable.radus_background);
        }else {
            btnTryAgain.setBackgroundResource(R.drawable.unloaded_ad);
        }
    }

    /**
     * Reopens the question after the try-again ad with the form visible and a full 60-tick
     * countdown. Answers disabled by earlier wrong taps stay disabled, because nothing here
     * re-enables them.
     */
    private void rewardedTry() {
        //do try again quiz rewarded

        llQuizForm.setVisibility(View.VISIBLE);
        llWrongAnswer.setVisibility(View.GONE);
        llCorrectAnswer.setVisibility(View.GONE);
        isRun=true;
        countDown=5*12;
        txvCounter.setTextColor(Color.rgb(0,150,0));
        playCounter();

        rewarded=false;
    }

    /**
     * Queries the four state counts for the category and writes them to the toolbar. The values
     * are also cached in fields for ToolbarClick.
     */
    private void fillToolBar() {
        correct =db.getAnQuizCountByCategAndState(categ,"R");
        rem =db.getAnQuizCountByCategAndState(categ,"N");
        timed =db.getAnQuizCountByCategAndState(categ,"T");
        wrong =db.getAnQuizCountByCategAndState(categ,"W");

        txvToolbarCorrectCount.setText(correct +"");
        txvToolbarRemCount.setText(rem +"");
        txvToolbarTimedCount.setText(timed +"");
        txvToolbarWrongCount.setText(wrong +"");
    }

    /**
     * Highlights the toolbar entry for the current mode. Any type other than W or T, including
     * empty or N, highlights the remaining entry.
     */
    private void selectType(){
        if(type.equals("W")){
            layoutWrong.setBackgroundResource(R.drawable.radus_background);
        }else if(type.equals("T")){
            layoutTimed.setBackgroundResource(R.drawable.radus_background);
        }else{
            layoutRem.setBackgroundResource(R.drawable.radus_background);
        }
    }

    private void setToolbarListener(View v) {
        BounceView.addAnimTo(v);
        v.setOnClickListener(new ToolbarClick());
    }
    private void setAnswersListener(View v,int answer) {
        v.setOnClickListener(new AnswerClick(answer));
    }

    /**
     * The displayed number is countDown halved by integer division, so 60 and 59 both show 30, and
     * the last tick, 1, shows 0. The listener is set after startAnimation but is only consulted
     * when the animation ends.
     */
    private void playCounter() {

        txvCounter.setText(countDown/2+"");
        txvCounter.startAnimation(counterAnim);
        mpTick.start();
        counterAnim.setAnimationListener(new CounterAnimListener());
    }

    /**
     * Puts the question to show into quiz and returns true, or opens QuizMap and returns false.
     * With qId 0, type W or T picks a question in that state, and empty or N picks an N-state one.
     * Any other type goes straight to the map without a lookup.
     */
    private boolean checkQuiz() {
        if(qId==0){
            //select quiz from database
            if(type.equals("W")){
                quiz=db.getAnQuizByCategAndState(categ,"W");
            }else if(type.equals("T")) {
                quiz=db.getAnQuizByCategAndState(categ,"T");
            }else if(!type.equals("") && !type.equals("N")){
                //select quiz from map
                FragmentTransaction ft;
                QuizMap quizMap=new QuizMap();
                ft=getFragmentManager().beginTransaction();
                ft.replace(R.id.frame,quizMap,"Quiz map");
                ft.commit();
                return false;
            }else {
                quiz=db.getAnQuizByCategAndState(categ,"N");
            }
        }else{
            // A nonzero qId is looked up together with the category and type. When that gives no
            // question text, id 1 is tried instead.
            quiz=db.getQuizById(qId,categ,type);
            if(quiz==null || quiz.getQ()==null)
                quiz=db.getQuizById(1,categ,type);
        }

        // A missing row and a row without question text both count as none left. A noMore toast is
        // shown and the map replaces this fragment.
        if (quiz==null || quiz.getQ()==null) {
            mToast.linfo(getString(R.string.noMore));
            FragmentTransaction ft;
            QuizMap quizMap=new QuizMap();
            ft=getFragmentManager().beginTransaction();
            ft.replace(R.id.frame,quizMap,"Quiz map");
            ft.commit();
            return false;
        }else
            return true;

    }

    /**
     * Writes the question and the four answers in button order, matching the indexes 1 to 4 that
     * AnswerClick compares with A0.
     */
    private void fillQuiz() {
        txvQuiz.setText(quiz.getQ());
        txvA1.setText(quiz.getA1());
        txvA2.setText(quiz.getA2());
        txvA3.setText(quiz.getA3());
        txvA4.setText(quiz.getA4());
    }

    /**
     * All four answers are reset to enabled and unmarked first, because the same buttons serve
     * every question that getNextQuiz loads.
     */
    private void showWrongState() {
        btnA1.setBackgroundResource(R.drawable.radus_background);
        btnA2.setBackgroundResource(R.drawable.radus_background);
        btnA3.setBackgroundResource(R.drawable.radus_background);
        btnA4.setBackgroundResource(R.drawable.radus_background);

        btnA1.setEnabled(true);
        btnA2.setEnabled(true);
        btnA3.setEnabled(true);
        btnA4.setEnabled(true);
        // A question already answered wrong or timed out reopens in its failed state. Its earlier
        // wrong picks are re-marked from HO, the wrong panel is shown and no countdown runs, so
        // the player must use try again or go next.
        if(quiz.getH().equals("W") || quiz.getH().equals("T")) {
            String ho=quiz.getHO();
            // A T question with an empty HO has no colon and marks no button. For :2:4, the split
            // gives an empty first item, which matches no button, then 2 and 4.
            if(ho.contains(":")) {
                String[] arr = ho.split(":");
                for (int i = 0; i < arr.length; i++) {
                    String an = arr[i];
                    if (an.equals("1")) {
                        btnA1.setBackgroundResource(R.drawable.wrong_answer);
                        btnA1.setEnabled(false);
                    } else if (an.equals("2")) {
                        btnA2.setEnabled(false);
                        btnA2.setBackgroundResource(R.drawable.wrong_answer);
                    } else if (an.equals("3")) {
                        btnA3.setEnabled(false);
                        btnA3.setBackgroundResource(R.drawable.wrong_answer);
                    } else if (an.equals("4")) {
                        btnA4.setEnabled(false);
                        btnA4.setBackgroundResource(R.drawable.wrong_answer);
                    }
                }
            }
            llCorrectAnswer.setVisibility(View.GONE);
            llQuizForm.setVisibility(View.GONE);
            llWrongAnswer.setVisibility(View.VISIBLE);
            isRun=false;

            mpWrong.start();

            if(quiz.getH().equals("W"))
                txvCounter.setText(getString(R.string.wrongAnswer));
            else txvCounter.setText(getString(R.string.time_over));
            txvCounter.setTextColor(Color.rgb(200,0,0));
            // The zoom plays once for effect only; since isRun is false, its end starts no
            // countdown.
            txvCounter.startAnimation(counterAnim);
        }else{
            //quiz state is neither W nor T: start the countdown
            llCorrectAnswer.setVisibility(View.GONE);
            llQuizForm.setVisibility(View.VISIBLE);
            llWrongAnswer.setVisibility(View.GONE);
            // A question in any other state starts the countdown at 60 ticks, shown as 30 in
            // green.
            isRun=true;
            countDown=5*12;
            txvCounter.setTextColor(Color.rgb(0,150,0));
            playCounter();
        }
    }

    /**
     * If the interstitial is ready, it is shown. Otherwise a load is only requested, so that tenth
     * tap passes with no ad and the player stays on the answer panel.
     */
    private void showFullAd(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            loadFullAd();
        }
    }

    /**
     * When the try-again ad is not ready, a new load is requested and a warning toast is shown. No
     * retry happens until an ad has been shown and closed.
     */
    private void showFullAd2(){
        if (mInterstitialAd2.isLoaded()) {
            mInterstitialAd2.show();
        } else {
            loadFullAd2();
            mToast.swarn("لم يتم تحميل الإعلان، رجاء الأنتظار قليلا");
        }
    }

    /**
     * The try-again interstitial is created once per fragment instance and afterwards only
     * reloaded when not loaded. A recreated view therefore reuses the same ad object and listener.
     */
    private void loadFullAd2() {
        ////create an video full ad instance
        if(mInterstitialAd2==null) {
            mInterstitialAd2 = new InterstitialAd(getContext());
            mInterstitialAd2.setAdUnitId(fullscreenAd2vid);
            mInterstitialAd2.loadAd(new AdRequest.Builder().build());
            mInterstitialAd2.setAdListener(new RewardAdListener());
        }else if (!mInterstitialAd2.isLoaded()) {
            mInterstitialAd2.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * The every-tenth interstitial follows the same create-once, reload-if-needed pattern, with
     * FullAdListener attached.
     */
    private void loadFullAd() {
        ////create a full ad instance
        if(mInterstitialAd==null) {
            mInterstitialAd = new InterstitialAd(getContext());
            mInterstitialAd.setAdUnitId(fullscreenAd);
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            mInterstitialAd.setAdListener(new FullAdListener());
        }else if (!mInterstitialAd.isLoaded()) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    //-------------------local methods definition end----------------------------//

    class RewardAdListener extends AdListener {
        @Override
        public void onAdLoaded() {
            // A loaded ad switches the try-again background to its ready look through setTry.
            setTry(true);
        }

        @Override
        public void onAdClosed() {

            // The next ad is requested before the retry starts. The button then keeps its
            // not-ready look until onAdLoaded fires again.
            mInterstitialAd2.loadAd(new AdRequest.Builder().build());
            rewardedTry();
            setTry(false);

        }
    }

    /**
     * While the every-tenth interstitial is open, next is disabled and the countdown stopped.
     * Closing the ad re-enables next and loads the next question directly.
     */
    class FullAdListener extends AdListener {
        @Override
        public void onAdClosed() {
            // Load the next interstitial.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

            btnNextQuiz.setEnabled(true);
            getNextQuiz();
        }

        @Override
        public void onAdOpened() {
            // Code to be executed when the ad is displayed.
            btnNextQuiz.setEnabled(false);
            // Stopping the countdown chain here keeps a tick or time-out from being recorded
            // behind the ad.
            isRun=false;
            rewarded=false;
        }
    }


}
