/*
 * Adds quiz questions to the local SQLite store, one at a time from the form or in bulk from the
 * question field. onCreateView inflates the layout, binds the views into fields, creates one
 * SQLiteHandler and attaches both click listeners, so the listeners depend on those fields being
 * set first. The single-add listener validates the form, builds a Quiz and reloads the fragment
 * after a successful insert. The bulk listener parses '#'-separated entries, inserts the new ones
 * and writes the rejected entries back into the question field.
 */
package com.evraro.knowmore.quizo;

import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

public class AdminFragment1 extends Fragment {
    private EditText inputAnswer1, inputAnswer2, inputAnswer3, inputAnswer4;
    private Spinner spAnswer, spCateg; //List baru
    private TextInputLayout inputLayoutQuiz, inputLayoutAnswer1, inputLayoutAnswer2, inputLayoutAnswer3, inputLayoutAnswer4;
    private LinearLayout btnAddQuiz, btnAddQuizAll;
    private SQLiteHandler db;
    private EditText inputQuiz;
    /**
     * Collects the raw text of each rejected bulk entry, each followed by a blank line; it is
     * reset at the start of every bulk click and shown in the question field when not empty.
     */
    private String error = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_admin1, container, false);

        inputQuiz = rootView.findViewById(R.id.input_quiz);
        spAnswer= rootView.findViewById(R.id.spAnswer); //list baru
        spCateg = rootView.findViewById(R.id.spCateg);
        inputAnswer1 = rootView.findViewById(R.id.input_answer1);
        inputAnswer2 = rootView.findViewById(R.id.input_answer2);
        inputAnswer3 = rootView.findViewById(R.id.input_answer3);
        inputAnswer4 = rootView.findViewById(R.id.input_answer4);
        inputLayoutQuiz = rootView.findViewById(R.id.input_layout_quiz);
        inputLayoutAnswer1 = rootView.findViewById(R.id.input_layout_answer1);
        inputLayoutAnswer2 = rootView.findViewById(R.id.input_layout_answer2);
        inputLayoutAnswer3 = rootView.findViewById(R.id.input_layout_answer3);
        inputLayoutAnswer4 = rootView.findViewById(R.id.input_layout_answer4);
        btnAddQuiz = rootView.findViewById(R.id.btn_addquiz);
        btnAddQuizAll = rootView.findViewById(R.id.btn_addquizAll);

        // One handler per view creation, shared by both listeners for duplicate lookups and
        // inserts.
        db = new SQLiteHandler(getContext());

        btnAddQuiz.setOnClickListener(new AddQuizClickListener());

        btnAddQuizAll.setOnClickListener(new AddAllQuizzesClickListener());

        return rootView;
    } // End of onCreateView

    class AddQuizClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String q = inputQuiz.getText().toString();
            long c = spCateg.getSelectedItemId(); // List baru
            long a0 = spAnswer.getSelectedItemId(); // List baru 0,1,2,3
            String a1 = inputAnswer1.getText().toString();
            String a2 = inputAnswer2.getText().toString();
            String a3 = inputAnswer3.getText().toString();
            String a4 = inputAnswer4.getText().toString();

            // Fields are checked top to bottom and only the first empty one gets an error, so
            // several blanks are reported one click at a time.
            if (q.equals("")) {
                inputLayoutQuiz.setError(getString(R.string.errQuiz));
            }else if (a1.equals("")) {
                inputLayoutAnswer1.setError(getString(R.string.errChoice));
            } else if (a2.equals("")) {
                inputLayoutAnswer2.setError(getString(R.string.errChoice));
            } else if (a3.equals("")) {
                inputLayoutAnswer3.setError(getString(R.string.errChoice));
            } else if (a4.equals("")) {
                inputLayoutAnswer4.setError(getString(R.string.errChoice));
            } else {
                Quiz quiz = new Quiz();
                quiz.setQ(q);
                // Spinner ids are shifted up by one before storing, so a selected id of 2 is
                // stored as answer 3 and a category id of 0 as category 1.
                int iNewA0 = (int) a0;
                iNewA0++;
                quiz.setA0(iNewA0); // List baru a0 , new 1,2,3,4
                int iNewC = (int) c;
                iNewC++;
                quiz.setC(iNewC); // List baru c , new 1,2,3,4
                quiz.setA1(a1);
                quiz.setA2(a2);
                quiz.setA3(a3);
                quiz.setA4(a4);
                // New questions get fixed defaults of U 1, H "N", empty HO and D 0, the same
                // values the bulk path sets.
                quiz.setU(1); // Default U =>1
                quiz.setH("N");
                quiz.setHO("");
                quiz.setD(0);
                // Inserting quiz in sqlite
                long row_id = db.createQuiz(quiz);
                // Only a positive value from createQuiz counts as saved.
                if(row_id > 0){
                    // Reload the admin fragment
                    AdminFragment1 fragment = new AdminFragment1();
                    getActivity().setTitle(getString(R.string.addQuiz));
                    FragmentManager fragmentManager = getFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frame, fragment, "Admin");
                    fragmentTransaction.commit();
                } else {
                    // saving question to sqlite failed
                    btnAddQuiz.setBackgroundColor(getResources().getColor(R.color.red));
                }
            }
        }
    }// End of AddQuizClickListener

    class AddAllQuizzesClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Each entry is category@question@choices@answer, and entries are joined by '#'; for
            // example "2@Capital of France?@Rome - Paris - Oslo - Bern@2" gives category 2, four
            // choices and answer 2, taken as typed with no +1 shift.
            String strLst = inputQuiz.getText().toString();
            error = "";
            if (strLst.equals("")) {
                inputLayoutQuiz.setError(getString(R.string.errQuiz));
            } else {
                // Converting quizzes from String to Quiz
                String strQs[] = strLst.split("#");
                for (int i = 0; i < strQs.length; i++) {
                        String strQ[]= strQs[i].split("@");
                        // Entries with fewer than four '@' fields are rejected before any lookup,
                        // which keeps strQ[0] to strQ[3] in range; fields beyond the fourth are
                        // ignored.
                        if (strQ.length < 4) { // too few fields: listed with the other errors
                            error += strQs[i] + "\n\n";
                            continue;
                        }
                        Quiz quiz01 = new Quiz();
                        quiz01.setQ(strQ[1]); //question
                        // Questions for which qIsExisted returns a positive value are skipped
                        // without being listed as errors; the question is passed through
                        // SQLiteHandler.encrypt before the lookup.
                        if (db.qIsExisted(SQLiteHandler.encrypt(quiz01.getQ()))<=0) {
                            if (strQ.length >= 4) {
                                try {
                                    // Surrounding spaces are trimmed, and a non-numeric answer or
                                    // category sends the whole entry to the error list.
                                    quiz01.setA0(Integer.parseInt(strQ[3].trim())); //answer
                                    quiz01.setC(Integer.parseInt(strQ[0].trim())); //category
                                } catch (NumberFormatException e) {
                                    error += strQs[i] + "\n\n";
                                    continue;
                                }
                                quiz01.setU(1); //user
                                quiz01.setH("N"); //history
                                quiz01.setHO(""); //history option
                                quiz01.setD(0); //date
                                //choices
                                String strChoices[] = strQ[2].split(" - "); //choice split with " - " hyphen between spaces
                                if (strChoices.length == 4) {
                                    quiz01.setA1(strChoices[0]);
                                    quiz01.setA2(strChoices[1]);
                                    quiz01.setA3(strChoices[2]);
                                    quiz01.setA4(strChoices[3]);
                                    // Inserting quiz in sqlite
                                    db.createQuiz(quiz01);
                                } else {
                                    error += strQs[i] + "\n\n";
                                }
                            }
                        }
                }
                // Rejected entries replace the input so they can be corrected and resubmitted;
                // otherwise the field reads "All Done".
                if (!error.equals("")) {
                    inputQuiz.setText(error);
                } else {
                    inputQuiz.setText("All Done");
                }
            }
        }
    }// End of AddAllQuizzesClickListener
}
