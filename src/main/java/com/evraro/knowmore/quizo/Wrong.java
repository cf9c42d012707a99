/*
 * Lists the quizzes of one category that are in one answer state, both given by the "CId" and
 * "type" fragment arguments, under a toolbar with counts for states N, R, W and T. onCreateView
 * reads the arguments and loads the list and counts through SQLiteHandler. It attaches
 * WrongToolbarClickListener to each toolbar entry and WrongItemClickListener to the rows. Both
 * listeners navigate by replacing the fragment in R.id.frame with a new one that carries its own
 * CId, type and sometimes QId arguments. When the list comes back null, the user is sent to
 * QuizMap instead.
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
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class Wrong extends Fragment {
    SQLiteHandler db;
    LinearLayout layoutWrong, layoutTimed, layoutRem, layoutCorrect;
    /**
     * Read once in onCreateView. The toolbar listener decides from these cached values, so they
     * reflect the database as it was when the view was built.
     */
    int correct, wrong, rem, timed;
    /**
     * 0 means all categories: getCategory then gives the CAll title, and WrongAdapter adds each
     * row's own category name.
     */
    int categ = 0;
    /**
     * State code of the listed quizzes; selectType highlights the toolbar entry for "W" or "T".
     */
    String type;

    Quiz quiz;
    WrongAdapter wrongAdapter;
    ListView listView;
    MyToast mToast;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wrong, container, false);
        rootView.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right));
        // getArguments must be non-null. Missing keys fall back to category 0 and an empty type.
        categ = getArguments().getInt("CId", 0);
        type = getArguments().getString("type", "");
        getActivity().setTitle(getCategory(categ));
        db = new SQLiteHandler(getContext());
        mToast = new MyToast(getContext());

        List<Quiz> ListQuiz = db.getAllQuizByCategAndState(categ, type);

        // On null, the replacement is committed from inside onCreateView. The inflated view is
        // still returned, without counts, listeners or adapter.
        if (ListQuiz == null) {
            mToast.linfo(getString(R.string.noMore));
            Fragment fragment = null;
            FragmentTransaction fragmentTransaction;
            fragment = new QuizMap();
            fragmentTransaction = getFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            // Only the category is passed on, so QuizMap opens on the same category.
            args.putInt("CId", categ);
            fragment.setArguments(args);
            fragmentTransaction.replace(R.id.frame, fragment, "Quiz map");
            fragmentTransaction.commit();
        } else {
            TextView textViewRem = rootView.findViewById(R.id.txvToolbarRemCount);
            TextView textViewTimed = rootView.findViewById(R.id.txvToolbarTimedCount);
            TextView textViewCorrect = rootView.findViewById(R.id.txvToolbarCorrectCount);
            TextView textViewWrong = rootView.findViewById(R.id.txvToolbarWrongCount);
            // Counts per state: "N" remaining, "R" correct, "W" wrong and "T" timed. These feed
            // both the toolbar numbers and the zero checks in the listener.
            rem = db.getAnQuizCountByCategAndState(categ, "N");
            correct = db.getAnQuizCountByCategAndState(categ, "R");
            wrong = db.getAnQuizCountByCategAndState(categ, "W");
            timed = db.getAnQuizCountByCategAndState(categ, "T");
            textViewCorrect.setText("" + correct);
            textViewRem.setText("" + rem);
            textViewTimed.setText("" + timed);
            textViewWrong.setText("" + wrong);
            // One typeface loaded from the assets is shared by all four count views.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/d.ttf");
            textViewCorrect.setTypeface(typeface);
            textViewRem.setTypeface(typeface);
            textViewTimed.setTypeface(typeface);
            textViewWrong.setTypeface(typeface);

            layoutWrong = rootView.findViewById(R.id.layoutWrong);
            layoutTimed = rootView.findViewById(R.id.layoutTimed);
            layoutRem = rootView.findViewById(R.id.layoutRem);
            layoutCorrect = rootView.findViewById(R.id.layoutCorrect);

            setToolbarListener(layoutWrong);
            setToolbarListener(layoutTimed);
            setToolbarListener(layoutRem);
            setToolbarListener(layoutCorrect);

            // Must come after the layouts are found, because it sets the background on one of
            // them.
            selectType();

            listView = rootView.findViewById(R.id.listViewWrong);
            wrongAdapter = new WrongAdapter(getContext(), ListQuiz, categ);
            // The adapter gets categ too, so rows show category names only when categ is 0.
            listView.setAdapter(wrongAdapter);

            listView.setOnItemClickListener(new WrongItemClickListener());
            listView.setFastScrollEnabled(true);
        }

        return rootView;
    }

    /**
     * Maps category ids 1 to 3 and 5 to 8 to their string resources. Any other id, including 0 and
     * 4, gives the CAll string.
     */
    public String getCategory(int CategoryID) {
        String Category = "";
        switch (CategoryID) {
            case 1:
                Category = getString(R.string.C1);
                break;
            case 2:
                Category = getString(R.string.C2);
                break;
            case 3:
                Category = getString(R.string.C3);
                break;
            case 5:
                Category = getString(R.string.C5);
                break;
            case 6:
                Category = getString(R.string.C6);
                break;
            case 7:
                Category = getString(R.string.C7);
                break;
            case 8:
                Category = getString(R.string.C8);
                break;
            default:
                Category = getString(R.string.CAll);
                break;
        }
        return Category;
    }

    /**
     * Only "W" and "T" get a highlighted entry; any other type leaves all four entries plain.
     */
    private void selectType() {
        if (type.equals("W"))
            layoutWrong.setBackgroundResource(R.drawable.radus_background);
        else if (type.equals("T"))
            layoutTimed.setBackgroundResource(R.drawable.radus_background);
    }

    /**
     * Each view gets its own listener instance and is also passed to BounceView.addAnimTo.
     */
    private void setToolbarListener(View view) {
        WrongToolbarClickListener listener = new WrongToolbarClickListener();
        view.setOnClickListener(listener);
        BounceView.addAnimTo(view);
    }

    /**
     * Dispatches on the id of the tapped toolbar layout. Wherever a count is checked, zero shows
     * the noMore toast instead of navigating.
     */
    class WrongToolbarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Fragment fragment = null;
            FragmentTransaction fragmentTransaction;
            if (view.getId() == R.id.layoutRem) {
                if (!type.equals("W") || !type.equals("T")) {
                    if (rem == 0)
                        mToast.linfo(getString(R.string.noMore));
                    else {
                        fragment = new QuizPlay();
                        fragmentTransaction = getFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        // Remaining quizzes open QuizPlay with QId 0 and an empty type, in the
                        // same category.
                        args.putInt("QId", 0);
                        args.putInt("CId", categ);
                        args.putString("type", "");
                        fragment.setArguments(args);
                        fragmentTransaction.replace(R.id.frame, fragment, "QuizPlay");
                        fragmentTransaction.commit();
                    }
                }
            } else if (view.getId() == R.id.layoutWrong) {
                // Tapping the entry for the list already shown does nothing.
                if (type.equals("W")) {
                } else {
                    if (wrong == 0)
                        mToast.linfo(getString(R.string.noMore));
                    else {
                        fragmentTransaction = getFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        args.putInt("CId", categ);
                        // A new Wrong fragment with type "W" replaces this one, so the list and
                        // counts are loaded again for the wrong answers.
                        fragment = new Wrong();
                        args.putString("type", "W");
                        fragment.setArguments(args);
                        fragmentTransaction.replace(R.id.frame, fragment, "Wrong");
                        fragmentTransaction.commit();
                    }
                }
            } else if (view.getId() == R.id.layoutTimed) {
                if (type.equals("T")) {
                } else {
                    if (timed == 0)
                        mToast.linfo(getString(R.string.noMore));
                    else {
                        fragmentTransaction = getFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        args.putInt("CId", categ);
                        // Same as the wrong branch, but with type "T", so the new fragment lists
                        // the timed quizzes.
                        fragment = new Wrong();
                        args.putString("type", "T");
                        fragment.setArguments(args);
                        fragmentTransaction.replace(R.id.frame, fragment, "Wrong");
                        fragmentTransaction.commit();
                    }
                }
            } else if (view.getId() == R.id.layoutCorrect) {
                if (correct == 0)
                    mToast.linfo(getString(R.string.noMore));
                else {
                    fragmentTransaction = getFragmentManager().beginTransaction();
                    Bundle args = new Bundle();
                    args.putInt("CId", categ);
                    // Correct answers open the Correct fragment with type "R". The current type is
                    // not checked in this branch.
                    fragment = new Correct();
                    args.putString("type", "R");
                    fragment.setArguments(args);
                    fragmentTransaction.replace(R.id.frame, fragment, "QuizPlay");
                    fragmentTransaction.commit();
                }
            }
        }
    }

    /**
     * Opens QuizPlay for the tapped row and passes the current category and type on, so play stays
     * within the same filtered set. Example: categ 3, type "W" and a row whose quiz id is 42 give
     * the arguments CId 3, type "W" and QId 42.
     */
    class WrongItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // The position is looked up through the adapter, so it maps to the quiz shown in that
            // row.
            int QuizId = wrongAdapter.getItem(i).getId();

            Fragment fragment = new QuizPlay();
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            Bundle args = new Bundle();
            args.putInt("CId", categ);
            args.putString("type", type);
            args.putInt("QId", QuizId);
            fragment.setArguments(args);
            fragmentTransaction.replace(R.id.frame, fragment, "Quiz Play");
            fragmentTransaction.commit();
        }
    }
}
