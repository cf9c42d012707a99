/*
 * Builds a screen of quiz categories: onCreateView inflates one layout with eight category blocks,
 * numbered 0 to 3 and 5 to 8, finds each block's views and hands them to setView. setView reads
 * the block's quiz counts from the SQLite handler, shows them in Arabic-Indic digits, and gives
 * the category button and four action layouts a CategoryClickListener. A click either opens a quiz
 * fragment in the frame container, shows a toast when the count is zero, or, for the category
 * button, shows only that category's toolbar through setGoneToolbar. The fonts, db and mToast must
 * be set before setView runs.
 */
package com.evraro.knowmore.quizo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A fragment that the support fragment manager shows in the activity's frame container; its click
 * listeners later replace it there with the chosen quiz fragment.
 */
public class QuizMap extends Fragment {
    /**
     * Loaded once in onCreateView and shared by all eight setView calls, so both must be assigned
     * before the first of those calls.
     */
    Typeface nameFont , countFont;
    /**
     * Created in onCreateView and queried five times per category inside setView.
     */
    SQLiteHandler db;
    /**
     * Used by CategoryClickListener to show the no-more message when a clicked item's count is
     * zero.
     */
    MyToast mToast;
    /**
     * Kept as fields, not locals, because clicks arrive after onCreateView returns and
     * setGoneToolbar must reach all eight toolbars; there is no toolbar4, matching the missing
     * category 4.
     */
    LinearLayout toolbar0, toolbar1, toolbar2, toolbar3;
    LinearLayout toolbar5, toolbar6,toolbar7, toolbar8;


    public QuizMap() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view =  inflater.inflate(R.layout.fragment_quiz_map, container, false);
        // The slide-in animation is attached to the root view, so the whole screen enters
        // together.
        view.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
        // db, mToast and both fonts are set up here, ahead of the first setView call, since
        // setView and the listeners it creates read them.
        db = new SQLiteHandler(getContext());
        mToast = new MyToast(getContext());
        TextView nameView,allCountView,toolbarCorrectView,toolbarWrongView,toolbarRemView,toolbarTimedView;
        ImageView iconView;
        LinearLayout categoryButton, correctLayout, wrongLayout, remLayout, timedLayout;
        nameFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.ttf");
        countFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/d.ttf");

        // The same thirteen lookups repeat for each category; only the numeric suffix of the ids
        // changes.
        categoryButton = view.findViewById(R.id.btnCName0);
        correctLayout = view.findViewById(R.id.layoutCorrect0);
        remLayout = view.findViewById(R.id.layoutRem0);
        wrongLayout = view.findViewById(R.id.layoutWrong0);
        timedLayout = view.findViewById(R.id.layoutTimed0);
        allCountView = view.findViewById(R.id.txvCAllCount0);
        nameView = view.findViewById(R.id.txvCName0);
        toolbarCorrectView = view.findViewById(R.id.txvToolbarCorrectCount0);
        toolbarWrongView = view.findViewById(R.id.txvToolbarWrongCount0);
        toolbarRemView = view.findViewById(R.id.txvToolbarRemCount0);
        toolbarTimedView = view.findViewById(R.id.txvToolbarTimedCount0);
        iconView = view.findViewById(R.id.imgvCategIcon0);
        // The toolbars are looked up once here rather than in each block, because setGoneToolbar
        // needs all of them at once.
        toolbar0 = view.findViewById(R.id.toolbar0);
        toolbar1 = view.findViewById(R.id.toolbar1);
        toolbar2 = view.findViewById(R.id.toolbar2);
        toolbar3 = view.findViewById(R.id.toolbar3);
        toolbar5 = view.findViewById(R.id.toolbar5);
        toolbar6 = view.findViewById(R.id.toolbar6);
        toolbar7 = view.findViewById(R.id.toolbar7);
        toolbar8 = view.findViewById(R.id.toolbar8);
        // The locals are reused for the next block; this is safe because setView copies view ids
        // into the listeners rather than holding the variables.
        setView(0, categoryButton, correctLayout, remLayout, wrongLayout, timedLayout,
                iconView, allCountView, nameView, toolbarCorrectView, toolbarWrongView, toolbarRemView,
                toolbarTimedView);

        categoryButton = view.findViewById(R.id.btnCName1);
        correctLayout = view.findViewById(R.id.layoutCorrect1);
        remLayout = view.findViewById(R.id.layoutRem1);
        wrongLayout = view.findViewById(R.id.layoutWrong1);
        timedLayout = view.findViewById(R.id.layoutTimed1);
        allCountView = view.findViewById(R.id.txvCAllCount1);
        nameView = view.findViewById(R.id.txvCName1);
        toolbarCorrectView = view.findViewById(R.id.txvToolbarCorrectCount1);
        toolbarWrongView = view.findViewById(R.id.txvToolbarWrongCount1);
        toolbarRemView = view.findViewById(R.id.txvToolbarRemCount1);
        toolbarTimedView = view.findViewById(R.id.txvToolbarTimedCount1);
        iconView = view.findViewById(R.id.imgvCategIcon1);
        setView(1, categoryButton, correctLayout, remLayout, wrongLayout, timedLayout,
                iconView, allCountView, nameView, toolbarCorrectView, toolbarWrongView, toolbarRemView,
                toolbarTimedView);

        categoryButton = view.findViewById(R.id.btnCName2);
        correctLayout = view.findViewById(R.id.layoutCorrect2);
        remLayout = view.findViewById(R.id.layoutRem2);
        wrongLayout = view.findViewById(R.id.layoutWrong2);
        timedLayout = view.findViewById(R.id.layoutTimed2);
        allCountView = view.findViewById(R.id.txvCAllCount2);
        nameView = view.findViewById(R.id.txvCName2);
        toolbarCorrectView = view.findViewById(R.id.txvToolbarCorrectCount2);
        toolbarWrongView = view.findViewById(R.id.txvToolbarWrongCount2);
        toolbarRemView = view.findViewById(R.id.txvToolbarRemCount2);
        toolbarTimedView = view.findViewById(R.id.txvToolbarTimedCount2);
        iconView = view.findViewById(R.id.imgvCategIcon2);
        setView(2, categoryButton, correctLayout, remLayout, wrongLayout, timedLayout,
                iconView, allCountView, nameView, toolbarCorrectView, toolbarWrongView, toolbarRemView,
                toolbarTimedView);

        categoryButton = view.findViewById(R.id.btnCName3);
        correctLayout = view.findViewById(R.id.layoutCorrect3);
        remLayout = view.findViewById(R.id.layoutRem3);
        wrongLayout = view.findViewById(R.id.layoutWrong3);
        timedLayout = view.findViewById(R.id.layoutTimed3);
        allCountView = view.findViewById(R.id.txvCAllCount3);
        nameView = view.findViewById(R.id.txvCName3);
        toolbarCorrectView = view.findViewById(R.id.txvToolbarCorrectCount3);
        toolbarWrongView = view.findViewById(R.id.txvToolbarWrongCount3);
        toolbarRemView = view.findViewById(R.id.txvToolbarRemCount3);
        toolbarTimedView = view.findViewById(R.id.txvToolbarTimedCount3);
        iconView = view.findViewById(R.id.imgvCategIcon3);
        setView(3, categoryButton, correctLayout, remLayout, wrongLayout, timedLayout,
                iconView, allCountView, nameView, toolbarCorrectView, toolbarWrongView, toolbarRemView,
                toolbarTimedView);

        // Suffix 4 is skipped, so every id set, switch and branch in this class covers 0 to 3 and
        // 5 to 8 only.
        categoryButton = view.findViewById(R.id.btnCName5);
        correctLayout = view.findViewById(R.id.layoutCorrect5);
        remLayout = view.findViewById(R.id.layoutRem5);
        wrongLayout = view.findViewById(R.id.layoutWrong5);
        timedLayout = view.findViewById(R.id.layoutTimed5);
        allCountView = view.findViewById(R.id.txvCAllCount5);
        nameView = view.findViewById(R.id.txvCName5);
        toolbarCorrectView = view.findViewById(R.id.txvToolbarCorrectCount5);
        toolbarWrongView = view.findViewById(R.id.txvToolbarWrongCount5);
        toolbarRemView = view.findViewById(R.id.txvToolbarRemCount5);
        toolbarTimedView = view.findViewById(R.id.txvToolbarTimedCount5);
        iconView = view.findViewById(R.id.imgvCategIcon5);
        setView(5, categoryButton, correctLayout, remLayout, wrongLayout, timedLayout,
                iconView, allCountView, nameView, toolbarCorrectView, toolbarWrongView, toolbarRemView,
                toolbarTimedView);

        categoryButton = view.findViewById(R.id.btnCName6);
        correctLayout = view.findViewById(R.id.layoutCorrect6);
        remLayout = view.findViewById(R.id.layoutRem6);
        wrongLayout = view.findViewById(R.id.layoutWrong6);
        timedLayout = view.findViewById(R.id.layoutTimed6);
        allCountView = view.findViewById(R.id.txvCAllCount6);
        nameView = view.findViewById(R.id.txvCName6);
        toolbarCorrectView = view.findViewById(R.id.txvToolbarCorrectCount6);
        toolbarWrongView = view.findViewById(R.id.txvToolbarWrongCount6);
        toolbarRemView = view.findViewById(R.id.txvToolbarRemCount6);
        toolbarTimedView = view.findViewById(R.id.txvToolbarTimedCount6);
        iconView = view.findViewById(R.id.imgvCategIcon6);
        setView(6, categoryButton, correctLayout, remLayout, wrongLayout, timedLayout,
                iconView, allCountView, nameView, toolbarCorrectView, toolbarWrongView, toolbarRemView,
                toolbarTimedView);

        categoryButton = view.findViewById(R.id.btnCName7);
        correctLayout = view.findViewById(R.id.layoutCorrect7);
        remLayout = view.findViewById(R.id.layoutRem7);
        wrongLayout = view.findViewById(R.id.layoutWrong7);
        timedLayout = view.findViewById(R.id.layoutTimed7);
        allCountView = view.findViewById(R.id.txvCAllCount7);
        nameView = view.findViewById(R.id.txvCName7);
        toolbarCorrectView = view.findViewById(R.id.txvToolbarCorrectCount7);
        toolbarWrongView = view.findViewById(R.id.txvToolbarWrongCount7);
        toolbarRemView = view.findViewById(R.id.txvToolbarRemCount7);
        toolbarTimedView = view.findViewById(R.id.txvToolbarTimedCount7);
        iconView = view.findViewById(R.id.imgvCategIcon7);
        setView(7, categoryButton, correctLayout, remLayout, wrongLayout, timedLayout,
                iconView, allCountView, nameView, toolbarCorrectView, toolbarWrongView, toolbarRemView,
                toolbarTimedView);

        categoryButton = view.findViewById(R.id.btnCName8);
        correctLayout = view.findViewById(R.id.layoutCorrect8);
        remLayout = view.findViewById(R.id.layoutRem8);
        wrongLayout = view.findViewById(R.id.layoutWrong8);
        timedLayout = view.findViewById(R.id.layoutTimed8);
        allCountView = view.findViewById(R.id.txvCAllCount8);
        nameView = view.findViewById(R.id.txvCName8);
        toolbarCorrectView = view.findViewById(R.id.txvToolbarCorrectCount8);
        toolbarWrongView = view.findViewById(R.id.txvToolbarWrongCount8);
        toolbarRemView = view.findViewById(R.id.txvToolbarRemCount8);
        toolbarTimedView = view.findViewById(R.id.txvToolbarTimedCount8);
        iconView = view.findViewById(R.id.imgvCategIcon8);
        setView(8, categoryButton, correctLayout, remLayout, wrongLayout, timedLayout,
                iconView, allCountView, nameView, toolbarCorrectView, toolbarWrongView, toolbarRemView,
                toolbarTimedView);


        return view;
    }

    /**
     * Fills one category block. It sets the name, icon and fonts, runs the count queries, attaches
     * bounce animations and click listeners, and writes the counts as Arabic-Indic text.
     */
    private void setView(int categoryId, LinearLayout categoryButton, LinearLayout correctLayout, LinearLayout remLayout, LinearLayout wrongLayout, LinearLayout timedLayout, ImageView iconView, TextView allCountView, TextView nameView, TextView toolbarCorrectView, TextView toolbarWrongView, TextView toolbarRemView, TextView toolbarTimedView) {
        // Maps the numeric id to its display string; an id outside the eight known ones falls back
        // to the CAll string.
        String category = getCategory(categoryId);
        int timedCount , Ncount , wrongCount , Rcount, allCount;
        // Only the category button gets custom scales and 100 ms timings; the four action layouts
        // below get whatever defaults addAnimTo applies.
        BounceView.addAnimTo(categoryButton)                                       //Add bounce anim
                .setScaleForPushInAnim(0.9f, 0.9f)
                .setScaleForPopOutAnim(1.1f, 1.1f)
                .setPushInAnimDuration(100)
                .setPopOutAnimDuration(100)
                .setInterpolatorPushIn(BounceView.DEFAULT_INTERPOLATOR)
                .setInterpolatorPopOut(BounceView.DEFAULT_INTERPOLATOR);
        BounceView.addAnimTo(correctLayout);
        BounceView.addAnimTo(remLayout);
        BounceView.addAnimTo(wrongLayout);
        BounceView.addAnimTo(timedLayout);
        // Cases 0 and default use the same icon and also clear the background tint, while the
        // other categories keep the tint set in the layout.
        switch (categoryId){      //set category Icon , and logo
            case 0:
                iconView.setBackgroundResource(R.mipmap.a9);
                iconView.setBackgroundTintList(null);
                break;
            case 1:
                iconView.setBackgroundResource(R.mipmap.logo3);

                break;
            case 2:
                iconView.setBackgroundResource(R.mipmap.science);
                break;
            case 3:
                iconView.setBackgroundResource(R.mipmap.book);
                break;
            case 5:
                iconView.setBackgroundResource(R.mipmap.sport);
                break;
            case 6:
                iconView.setBackgroundResource(R.mipmap.art);
                break;
            case 7:
                iconView.setBackgroundResource(R.mipmap.history2);
                break;
            case 8:
                iconView.setBackgroundResource(R.mipmap.geo);
                break;
            default:
                iconView.setBackgroundResource(R.mipmap.a9);
                iconView.setBackgroundTintList(null);
                break;
        }
        // Names use one font and every count label uses the other.
        allCountView.setTypeface(countFont);
        nameView.setTypeface(nameFont);
        toolbarCorrectView.setTypeface(countFont);
        toolbarWrongView.setTypeface(countFont);
        toolbarRemView.setTypeface(countFont);
        toolbarTimedView.setTypeface(countFont);
        // One query per state for this category: the query with an empty state feeds the total
        // label, and N, R, T and W feed both a toolbar label and the count given to a listener.
        allCount = db.getAnQuizCountByCategAndState(categoryId,"");
        Ncount = db.getAnQuizCountByCategAndState(categoryId, "N");
        Rcount = db.getAnQuizCountByCategAndState(categoryId, "R");
        timedCount = db.getAnQuizCountByCategAndState(categoryId, "T");
        wrongCount = db.getAnQuizCountByCategAndState(categoryId, "W");

        // Every listener gets all five view ids so onClick can tell which view fired. The count
        // passed decides the zero check: T for timed, N for the button and the remaining layout, R
        // for correct, W for wrong.
        setClickListener(timedLayout,category,categoryId,timedCount,categoryButton.getId(), correctLayout.getId(),wrongLayout.getId(),remLayout.getId(),timedLayout.getId());
        setClickListener(categoryButton,category,categoryId,Ncount,categoryButton.getId(), correctLayout.getId(),wrongLayout.getId(),remLayout.getId(),timedLayout.getId());
        setClickListener(correctLayout,category,categoryId,Rcount,categoryButton.getId(), correctLayout.getId(),wrongLayout.getId(),remLayout.getId(),timedLayout.getId());
        setClickListener(remLayout,category,categoryId,Ncount,categoryButton.getId(), correctLayout.getId(),wrongLayout.getId(),remLayout.getId(),timedLayout.getId());
        setClickListener(wrongLayout,category,categoryId,wrongCount,categoryButton.getId(), correctLayout.getId(),wrongLayout.getId(),remLayout.getId(),timedLayout.getId());

        nameView.setText(category);

        // The int is turned into a decimal string before digit conversion, for example 42 becomes
        // "42" and then "٤٢".
        allCountView.setText(setArNumeric(allCount+""));
        toolbarCorrectView.setText(setArNumeric(Rcount+""));
        toolbarWrongView.setText(setArNumeric(wrongCount+""));
        toolbarRemView.setText(setArNumeric(Ncount+""));
        toolbarTimedView.setText(setArNumeric(timedCount+""));
    }

    /**
     * Wraps the values in a CategoryClickListener; note that the constructor takes its arguments
     * in a different order from this method.
     */
    private void setClickListener(View view, final String category, final int categoryId,
                                  final int quizCount ,final int categoryButtonId ,final int correctId,final int wrongId,final int remId,final int timedId) {
        view.setOnClickListener(new CategoryClickListener(categoryId,correctId, quizCount,
                wrongId,remId,timedId, categoryButtonId));
    }

    /**
     * An inner class, so it reaches the fragment's mToast, getString, getFragmentManager and
     * setGoneToolbar; each instance is bound to one category block.
     */
    class CategoryClickListener implements View.OnClickListener{
        private final int categoryId;
        private final int categoryButtonId;
        private final int quizCount;
        private final int correctId;
        private final int wrongId;
        private final int remId;
        private final int timedId;

        /**
         * Argument order is categoryId, correctId, quizCount, wrongId, remId, timedId,
         * categoryButtonId; a caller that swaps two ids would route clicks to the wrong branch.
         */
        CategoryClickListener(int categoryId,int correctId, int quizCount,int wrongId,  int remId,int timedId,int  categoryButtonId) {
            this.categoryId = categoryId;
            this.correctId = correctId;
            this.quizCount = quizCount;
            this.wrongId = wrongId;
            this.remId = remId;
            this.timedId = timedId;
            this.categoryButtonId = categoryButtonId;
        }
        @Override
        public void onClick(View v) {
            // The transaction is started for every click but is committed only in the branches
            // that replace the fragment.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            Bundle bundle = new Bundle();
            // CId goes into the bundle for every branch; the branches then add a type letter
            // before handing the bundle to the new fragment.
            bundle.putInt("CId", categoryId);
            // Branches are chosen by comparing the clicked view's id with the stored ids; the five
            // ids of a block must differ, or the first matching branch would win.
            if(v.getId() == correctId){//category transfer
                if(quizCount == 0)
                    mToast.linfo(getString(R.string.noMore));
                else {
                    // The correct item opens the Correct fragment with type R under the tag
                    // QuizPlay, replacing this map in the frame container.
                    Correct correct = new Correct();
                    bundle.putString("type", "R");
                    correct.setArguments(bundle);
                    transaction.replace(R.id.frame, correct, "QuizPlay");
                    transaction.commit();
                }

            }else if(v.getId() == wrongId){
                if(quizCount == 0)
                    mToast.linfo(getString(R.string.noMore));
                else {
                    // The wrong item opens the Wrong fragment with type W under the tag Wrong.
                    Wrong wrong = new Wrong();
                    bundle.putString("type", "W");
                    wrong.setArguments(bundle);
                    transaction.replace(R.id.frame, wrong, "Wrong");
                    transaction.commit();
                }
            }else if(v.getId() == remId){
                if(quizCount == 0){
                    mToast.linfo(getString(R.string.noMore));
                }else {
                    // The remaining item opens QuizPlay with an empty type string.
                    QuizPlay quizPlay = new QuizPlay();
                    bundle.putString("type", "");
                    quizPlay.setArguments(bundle);
                    transaction.replace(R.id.frame, quizPlay, "QuizPlay");
                    transaction.commit();
                }
            }else if(v.getId() == timedId){
                if(quizCount == 0)
                    mToast.linfo(getString(R.string.noMore));
                else {
                    // The timed item reuses the Wrong fragment class, told apart only by type T in
                    // the bundle.
                    Wrong wrong = new Wrong();
                    bundle.putString("type", "T");
                    wrong.setArguments(bundle);
                    transaction.replace(R.id.frame, wrong, "Wrong");
                    transaction.commit();
                }
            }else if(v.getId() == categoryButtonId)
                setGoneToolbar(categoryId);
        }
    }

    /**
     * Hides all eight toolbars and then shows the one for categoryId, so repeated clicks leave at
     * most one visible; an id such as 4 leaves all of them hidden.
     */
    private void setGoneToolbar(int categoryId) {
        toolbar0.setVisibility(View.GONE);
        toolbar1.setVisibility(View.GONE);
        toolbar2.setVisibility(View.GONE);
        toolbar3.setVisibility(View.GONE);
        toolbar5.setVisibility(View.GONE);
        toolbar6.setVisibility(View.GONE);
        toolbar7.setVisibility(View.GONE);
        toolbar8.setVisibility(View.GONE);

        if(categoryId == 0)
            toolbar0.setVisibility(View.VISIBLE);
        else if(categoryId == 1)
            toolbar1.setVisibility(View.VISIBLE);
        else if(categoryId == 2)
            toolbar2.setVisibility(View.VISIBLE);
        else if(categoryId == 3)
            toolbar3.setVisibility(View.VISIBLE);
        else if(categoryId == 5)
            toolbar5.setVisibility(View.VISIBLE);
        else if(categoryId == 6)
            toolbar6.setVisibility(View.VISIBLE);
        else if(categoryId == 7)
            toolbar7.setVisibility(View.VISIBLE);
        else if(categoryId == 8)
            toolbar8.setVisibility(View.VISIBLE);
    }

    /**
     * Each replaceAll swaps one ASCII digit for its Arabic-Indic form; the order does not matter
     * because the new characters are never ASCII digits. Other characters pass through, so "-3"
     * becomes "-٣".
     */
    public String setArNumeric(String num){
        return 	num.replaceAll("1", "١").replaceAll("2", "٢")
                .replaceAll("3", "٣").replaceAll("4", "٤")
                .replaceAll("5", "٥").replaceAll("6", "٦")
                .replaceAll("7", "٧").replaceAll("8", "٨")
                .replaceAll("9", "٩").replaceAll("0", "٠");
    }
    /**
     * Reverse of getCategory(int): it matches a display string against the category strings and
     * returns 0 when nothing matches, the same value as the CAll string.
     */
    public int getCategory(String category) {
        int cate=0;
        if(category.equals(getString(R.string.CAll)))
            cate=0;
        else if(category.equals(getString(R.string.C1)))
            cate=1;
        else if(category.equals(getString(R.string.C2)))
            cate=2;
        else if(category.equals(getString(R.string.C3)))
            cate=3;
        else if(category.equals(getString(R.string.C5)))
            cate=5;
        else if(category.equals(getString(R.string.C6)))
            cate=6;
        else if(category.equals(getString(R.string.C7)))
            cate=7;
        else if(category.equals(getString(R.string.C8)))
            cate=8;

        return cate;
    }
    /**
     * Returns the CAll string both for 0 and for any unknown id, including 4.
     */
    public String getCategory(int category) {
        String cate="";
        switch (category) {
            case 0:
                cate = getString(R.string.CAll);
                break;
            case 1:
                cate = getString(R.string.C1);
                break;
            case 2:
                cate = getString(R.string.C2);
                break;
            case 3:
                cate = getString(R.string.C3);
                break;
            case 5:
                cate = getString(R.string.C5);
                break;
            case 6:
                cate = getString(R.string.C6);
                break;
            case 7:
                cate = getString(R.string.C7);
                break;
            case 8:
                cate = getString(R.string.C8);
                break;
            default:
                cate = getString(R.string.CAll);
                break;
        }
        return cate;
    }

}
