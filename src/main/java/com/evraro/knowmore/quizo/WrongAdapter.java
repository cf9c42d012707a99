/*
 * Turns a list of Quiz rows into listview_cont items showing the question text and a row number
 * counted from 1. The category name is added when the list covers all categories (category 0).
 */
package com.evraro.knowmore.quizo;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class WrongAdapter extends ArrayAdapter<Quiz> {
    Context mContext;
    int mCateg;

    public WrongAdapter(Context context, List<Quiz> item, int Category) {
        // Resource id 0 is passed because getView inflates its own layout and never uses the
        // ArrayAdapter default view.
        super(context, 0, item);
        mCateg = Category;
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A recycled convertView is reused and only a null one is inflated; both text views are
        // overwritten every time.
        if (convertView == null) {
            v = LayoutInflater.from(getContext()).inflate(
                    R.layout.listview_cont, parent, false);
        }
        Quiz quiz = getItem(position);
        TextView textViewQ = v.findViewById(R.id.textViewQ);
        textViewQ.setText(quiz.getQ());
        // The typeface is created from the assets on every getView call and shared by both text
        // views.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/b.ttf");
        textViewQ.setTypeface(typeface);
        TextView textViewC = v.findViewById(R.id.textViewC);

        // Example: in category 0, the third row for a quiz in category 2 reads "3 - " followed by
        // the C2 string; in category 2 the same row reads just "3".
        if (mCateg == 0)
            textViewC.setText((position + 1) + " - " + getCategory(quiz.getC()));
        else
            textViewC.setText(position + 1 + "");
        textViewC.setTypeface(typeface);
        return v;
    }

    /**
     * Same mapping as Wrong.getCategory, read through the stored context. Unknown ids, including 0
     * and 4, give CAll.
     */
    public String getCategory(int CategoryID) {
        String Category = "";
        switch (CategoryID) {
            case 1:
                Category = mContext.getString(R.string.C1);
                break;
            case 2:
                Category = mContext.getString(R.string.C2);
                break;
            case 3:
                Category = mContext.getString(R.string.C3);
                break;
            case 5:
                Category = mContext.getString(R.string.C5);
                break;
            case 6:
                Category = mContext.getString(R.string.C6);
                break;
            case 7:
                Category = mContext.getString(R.string.C7);
                break;
            case 8:
                Category = mContext.getString(R.string.C8);
                break;
            default:
                Category = mContext.getString(R.string.CAll);
                break;
        }
        return Category;
    }
}
