/*
 * Shows a volume slider backed by the "vol" setting. onCreateView reads the stored value, or
 * stores a default when it is empty, and sets the seek bar from it. VolumeSeekListener writes each
 * change back as progress/100 and shows the number only while the user drags.
 */
package com.evraro.knowmore.quizo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

public class Settings extends Fragment {
    SQLiteHandler db;
    TextView volumeTxv;

    public Settings() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        db = new SQLiteHandler(getContext());
        String volStr = db.getSettingByKey("vol");
        float vol = 1.0f;
        // Both paths leave vol at 1.0 on first use; the stored "1.0f" can still be read later,
        // because Float.parseFloat accepts a trailing f.
        if(volStr.equals(""))
            db.createSettings("vol","1.0f");
        else {
            vol = Float.parseFloat(volStr);
        }
        volumeTxv = view.findViewById(R.id.volumeTxv);
        TextView volTitleTxv = view.findViewById(R.id.volTitleTxv);
        Typeface nameFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/d.ttf");
        volTitleTxv.setTypeface(nameFont);
        volumeTxv.setTypeface(nameFont);

        SeekBar seekBar = view.findViewById(R.id.volumeSeekbar);
        // Stored values are fractions, so 0.35 becomes progress 35.
        seekBar.setProgress((int)(vol*100));
        // The listener is attached after setProgress, so setting the starting position writes
        // nothing back to the database.
        seekBar.setOnSeekBarChangeListener(new VolumeSeekListener());

        return view;
    }

    class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            volumeTxv.setText(progress+"");
            // Writes on every change, for example progress 75 is stored as "0.75".
            db.updateSetting("vol", ((float)progress/100)+"");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // The label is visible only between the start and the end of a touch drag.
            volumeTxv.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            volumeTxv.setVisibility(View.GONE);
        }
    }
}
