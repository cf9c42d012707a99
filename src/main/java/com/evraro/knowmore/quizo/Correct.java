/*
 * Shows a list of quizzes for one category and answer state, both read from the fragment
 * arguments, beneath a toolbar of per-state counts. onCreateView loads the list through
 * SQLiteHandler. A null result shows a toast and swaps this fragment for QuizMap. Otherwise it
 * reads the four counts, wires the toolbar items to CorrectToolbarClickListener and fills the
 * ListView through CorrectAdapter. The counts and categ are kept in fields so the listeners can
 * read them later: a toolbar tap replaces the content of R.id.frame with QuizPlay or Wrong, and a
 * row tap opens the Share activity with that quiz's id.
 */
package com.evraro.knowmore.quizo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * Display correctly answered quiz questions.
 */

public class Correct extends Fragment {

    CorrectAdapter correctAdapter;
    SQLiteHandler db;
    MyToast mToast;
    LinearLayout layoutCorrect, layoutWrong, layoutTimed, layoutRem;
    /**
     * Per-state counts for categ, filled only in the non-null branch; the toolbar listener checks
     * them so that a tap on an empty state only shows a toast.
     */
    int correct, wrong, timed, rem;
    /**
     * State code from the arguments, used to filter the list; an absent key gives an empty string.
     */
    String type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_wrong, container, false);
        Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
        v.setAnimation(anim);


        // getArguments() must be non-null here; a missing CId falls back to 0, which getCategory
        // turns into the CAll title and CorrectAdapter treats as a cue to show each row's category
        // name.
        categ = getArguments().getInt("CId", 0);
        this.type = getArguments().getString("type", "");
        getActivity().setTitle(getCategory(categ));

        db = new SQLiteHandler(getContext());
        mToast = new MyToast(getContext());

        // Only a null result sends the user back to QuizMap; an empty but non-null list still
        // takes the else branch and shows an empty ListView.
        List<Quiz> quizzes = db.getAllQuizByCategAndState(categ, type);
        if (quizzes == null) {
            mToast.linfo(getString(R.string.noMore));
            QuizMap quizMap = new QuizMap();
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            Bundle args = new Bundle();
            args.putInt("CId", categ);
            quizMap.setArguments(args);
            // QuizMap receives only CId; commit() schedules the swap, so onCreateView still goes
            // on to return v below.
            fragmentTransaction.replace(R.id.frame, quizMap, "Quiz map");
            fragmentTransaction.commit();
        } else {
            TextView txvCorrect = v.findViewById(R.id.txvToolbarCorrectCount);
            TextView txvRem = v.findViewById(R.id.txvToolbarRemCount);
            TextView txvTimed = v.findViewById(R.id.txvToolbarTimedCount);
            TextView txvWrong = v.findViewById(R.id.txvToolbarWrongCount);

            // Four separate queries with the state codes N, R, W and T feed the remaining,
            // correct, wrong and timed labels respectively.
            rem = db.getAnQuizCountByCategAndState(categ, "N");
            correct = db.getAnQuizCountByCategAndState(categ, "R");
            wrong = db.getAnQuizCountByCategAndState(categ, "W");
            timed = db.getAnQuizCountByCategAndState(categ, "T");

            txvCorrect.setText(correct + "");
            txvRem.setText(rem + "");
            txvTimed.setText(timed + "");
            txvWrong.setText(wrong + "");
            // The font asset is loaded once per view creation and shared by all four count labels.
            Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/d.ttf");
            txvCorrect.setTypeface(tf);
            txvRem.setTypeface(tf);
            txvTimed.setTypeface(tf);
            txvWrong.setTypeface(tf);

            layoutWrong = v.findViewById(R.id.layoutWrong);
            layoutTimed = v.findViewById(R.id.layoutTimed);
            layoutRem = v.findViewById(R.id.layoutRem);
            layoutCorrect = v.findViewById(R.id.layoutCorrect);
            setToolbarListener(layoutWrong);
            setToolbarListener(layoutTimed);
            setToolbarListener(layoutRem);
            setToolbarListener(layoutCorrect);
            selectType();

            listView = v.findViewById(R.id.listViewWrong);
            correctAdapter = new CorrectAdapter(getContext(), quizzes, categ);
            listView.setAdapter(correctAdapter);
            listView.setOnItemClickListener(new CorrectItemClickListener());
            listView.setFastScrollEnabled(true);
        }


        return v;
    }

    /**
     * Marks the correct tab as selected by giving it the rounded background; the other three tabs
     * are left unchanged.
     */
    private void selectType() {
        layoutCorrect.setBackgroundResource(R.drawable.radus_background);
    }

    /**
     * Every toolbar item gets its own instance of the same listener class, which tells the items
     * apart by view id, plus BounceView's press animation.
     */
    private void setToolbarListener(View view) {
        view.setOnClickListener(new CorrectToolbarClickListener());
        BounceView.addAnimTo(view);
    }

    /**
     * Routes a toolbar tap by view id. layoutRem starts QuizPlay with QId 0 and an empty type,
     * layoutWrong and layoutTimed open Wrong with type W or T, and layoutCorrect does nothing. Any
     * branch whose count is zero only shows the noMore toast.
     */
    class CorrectToolbarClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layoutRem) {
                if (rem == 0)
                    mToast.linfo(getString(R.string.noMore));
                else {
                    QuizPlay quizPlay = new QuizPlay();
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    Bundle args = new Bundle();
                    args.putInt("QId", 0);
                    args.putInt("CId", categ);
                    args.putString("type", "");
                    quizPlay.setArguments(args);
                    fragmentTransaction.replace(R.id.frame, quizPlay, "QuizPlay");
                    fragmentTransaction.commit();
                }
                ;
            } else if (v.getId() == R.id.layoutWrong) {
                if (wrong == 0)
                    mToast.linfo(getString(R.string.noMore));
                else {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    Bundle args = new Bundle();
                    args.putInt("CId", categ);
                    // The same Wrong fragment class serves both the wrong and the timed lists;
                    // only the type argument differs between the two branches.
                    Wrong wrongPlay = new Wrong();
                    args.putString("type", "W");
                    wrongPlay.setArguments(args);
                    fragmentTransaction.replace(R.id.frame, wrongPlay, "Wrong");
                    fragmentTransaction.commit();
                }
                ;
            } else if (v.getId() == R.id.layoutTimed) {
                if (timed == 0)
                    mToast.linfo(getString(R.string.noMore));
                else {
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fm.beginTransaction();
                    Bundle args = new Bundle();
                    args.putInt("CId", categ);
                    Wrong wrongPlay = new Wrong();
                    args.putString("type", "T");
                    wrongPlay.setArguments(args);
                    fragmentTransaction.replace(R.id.frame, wrongPlay, "Wrong");
                    fragmentTransaction.commit();
                }
                ;
            } else if (v.getId() == R.id.layoutCorrect) {
            }
        }
    }

    ListView listView;
    /**
     * Starts at 0 and is overwritten from the arguments in onCreateView before any listener is
     * attached that could read it.
     */
    int categ = 0;

    /**
     * Maps a category id to its display string. Ids 1, 2, 3, 5, 6, 7 and 8 each have their own
     * string; 4, 0 and any other value fall to CAll, so getCategory(4) returns the CAll string.
     */
    public String getCategory(int category) {
        String strCategory;
        switch (category) {
            case 1:
                strCategory = getString(R.string.C1);
                break;

            case 2:
                strCategory = getString(R.string.C2);
                break;

            case 3:
                strCategory = getString(R.string.C3);
                break;

            case 8:
                strCategory = getString(R.string.C8);
                break;

            case 5:
                strCategory = getString(R.string.C5);
                break;

            case 6:
                strCategory = getString(R.string.C6);
                break;

            case 7:
                strCategory = getString(R.string.C7);
                break;
            default:
                strCategory = getString(R.string.CAll);
                break;

        }
        return strCategory;
    }

    /**
     * Opens Share for the tapped row; the position indexes into correctAdapter's list, so the id
     * sent as qId belongs to the quiz shown in that row.
     */
    class CorrectItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int quizId = correctAdapter.getItem(position).getId();
            Intent intent = new Intent(getContext(), Share.class);
            intent.putExtra("qId", quizId);
            startActivity(intent);
        }
    }
}
