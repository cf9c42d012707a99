/*
 * Binds Quiz objects to listview_cont rows, each showing the question, the answer chosen by getA0,
 * a running number and a share icon. getView reuses convertView when one is given and fills it
 * from getItem(position). getCategory supplies the category name that rows show when the adapter
 * was built with categ 0.
 */
package com.evraro.knowmore.quizo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter class get the data and show it on list view.
 */

public class CorrectAdapter extends ArrayAdapter<Quiz> {
    Context mContext;
    /**
     * Field initializers run after the super call, so getContext() already returns the
     * constructor's context; the font is loaded once per adapter and applied to all three text
     * views.
     */
    Typeface tf = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.ttf");

    int mCateg;

    public CorrectAdapter(Context context, List<Quiz> quizzes, int categ) {
        // Resource id 0 is passed because getView inflates listview_cont itself instead of using
        // ArrayAdapter's default view.
        super(context, 0, quizzes);
        mCateg = categ;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View listItemView = convertView;
        // A null convertView means no recycled row is available, so a new one is inflated;
        // otherwise the old row's views are overwritten below.
        if (listItemView == null) {
            listItemView = LayoutInflater.from(getContext()).inflate(
                    R.layout.listview_cont, parent, false);
        }

        // Get the {@link Quiz} object located at this position in the list
        Quiz currentQuiz = getItem(position);

        TextView quesView = listItemView.findViewById(R.id.textViewQ);
        quesView.setText(currentQuiz.getQ());
        quesView.setTypeface(tf);

        TextView textViewA = listItemView.findViewById(R.id.textViewA);
        // getA0 picks which answer to show: 1 shows getA1, 2 shows getA2, and so on up to 4.
        if (currentQuiz.getA0() == 1)
            textViewA.setText(currentQuiz.getA1());
        else if (currentQuiz.getA0() == 2)
            textViewA.setText(currentQuiz.getA2());
        else if (currentQuiz.getA0() == 3)
            textViewA.setText(currentQuiz.getA3());
        else if (currentQuiz.getA0() == 4)
            textViewA.setText(currentQuiz.getA4());
        textViewA.setVisibility(View.VISIBLE);
        textViewA.setTypeface(tf);

        TextView textViewC = listItemView.findViewById(R.id.textViewC);
        // The int addition runs before string concatenation, so position 2 for a quiz of category
        // 5 reads "3 - " followed by the C5 string.
        if (mCateg == 0)
            textViewC.setText(position + 1 + " - " + getCategory(currentQuiz.getC()));
        else
            textViewC.setText(position + 1 + "");
        textViewC.setTypeface(tf);

        ImageView shareIcon = listItemView.findViewById(R.id.shareImgView);
        shareIcon.setVisibility(View.VISIBLE);

        return listItemView;
    }

    /**
     * Same id-to-name mapping as Correct.getCategory, but it goes through mContext because an
     * adapter has no getString of its own.
     */
    public String getCategory(int category) {
        String strCategory;
        switch (category) {
            case 1:
                strCategory = mContext.getString(R.string.C1);
                break;

            case 2:
                strCategory = mContext.getString(R.string.C2);
                break;

            case 3:
                strCategory = mContext.getString(R.string.C3);
                break;

            case 8:
                strCategory = mContext.getString(R.string.C8);
                break;

            case 5:
                strCategory = mContext.getString(R.string.C5);
                break;

            case 6:
                strCategory = mContext.getString(R.string.C6);
                break;

            case 7:
                strCategory = mContext.getString(R.string.C7);
                break;
            default:
                strCategory = mContext.getString(R.string.CAll);
                break;
        }
        return strCategory;
    }
}
