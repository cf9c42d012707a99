/*
 * Draws a stored quiz question as an image, saves it as a PNG on external storage and opens a
 * share chooser for it. onCreate reads the question id from the launching intent, loads the
 * question through SQLiteHandler, and turns its answer number and category code into labels. It
 * hands these to ProcessingImage to draw a bitmap. btmToPng shows that bitmap, writes it to a
 * timestamped file and passes the file to shareImage only when the write succeeds.
 */
package com.evraro.knowmore.quizo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Share extends Activity {
	/**
	 * These fields are set only in the non-zero id branch of onCreate, and btmToPng needs
	 * imageView and mToast set before it runs.
	 */
	SQLiteHandler db;
	MyToast mToast;
	ImageView imageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
		
		setContentView(R.layout.share_activity);
		setTitle("شارك السؤال");
		
		// Allow sharing a file:// Uri on API 24+
		if (Build.VERSION.SDK_INT >= 24) {
	    try {
	        Method m = Class.forName("android.os.StrictMode").getMethod("disableDeathOnFileUriExposure");
	        m.invoke(null);
	    } catch (Exception e) {
	        e.printStackTrace();
	    }
}
		// A missing extra yields 0, so the activity closes without drawing; the else branch keeps
		// database work from running after finish().
		int qId = getIntent().getIntExtra("qId",0);
		
		if(qId == 0) this.finish();
		else{
			db = new SQLiteHandler(this);
			mToast = new MyToast(this);
			imageView = findViewById(R.id.share_imgview);
			ProcessingImage mPi = new ProcessingImage();
			
			Quiz mQ = db.getQuizById(qId);
			
String q,a1,a2,a3,a4,a5="",a6="";
	   q = mQ.getQ();
	   a5 = getCategory(mQ.getC());
	   a1 = mQ.getA1();
	   a2 = mQ.getA2();
	   a3 = mQ.getA3();
	   a4 = mQ.getA4();
    	
    	// Only values 1 to 4 produce a label; any other value leaves a6 empty, so the image has no
    	// answer line.
    	switch(mQ.getA0()){
	    	case 1:
	    	a6 = "الجواب الصحيح : ١";
	    	break;
	    	case 2:
	    	a6 = "الجواب الصحيح : ٢";
	    	break;
	    	case 3:
	    	a6 = "الجواب الصحيح : ٣";
	    	break;
	    	case 4:
	    	a6 = "الجواب الصحيح : ٤";
	    	break;
    	}
			
			btmToPng(mPi.drawTextToBitmap(this, q, a6, a1, a2, a3, a4, a5));
		}
	}
	
	private void btmToPng(Bitmap rslt){
		imageView.setImageBitmap(rslt);
	String root = Environment.getExternalStorageDirectory().getAbsolutePath();
	File mPath = new File(root+"/بنك الأسئلة");
	if(!mPath.exists())mPath.mkdirs();
	// With second-level precision, two saves in the same second get the same name and the second
	// save overwrites the first file.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	
	String fileName = sdf.format(new Date()) + ".png";
	 File file = new File(mPath, fileName);
	  FileOutputStream out = null;
	  try {
	   out = new FileOutputStream(file);
	   // PNG is lossless, so the quality argument 0 is ignored. false means the write failed.
	   if (!rslt.compress(Bitmap.CompressFormat.PNG, 0, out))
	    throw new IOException("compress failed");
	   out.flush();
	   out.close();
	  } catch (Exception e) {
	   e.printStackTrace();
	   try { if (out != null) out.close(); } catch (IOException ignored) {}
	   // A picture that was not written is not offered.
	   mToast.lwarn("تعذر حفظ الصورة");
	   return;
	  }
	  // Reached only after the compress, flush and close all succeeded.
	  shareImage(file);
	}
	
	private void shareImage(File file){
		String msg = "https://play.google.com/store/apps/details?id=" + getPackageName();
	    Uri uri = Uri.fromFile(file);
	    Intent intent = new Intent(Intent.ACTION_SEND);
	    // The wildcard type lets targets that take text, images or both receive the caption and
	    // the file stream together.
	    intent.setType("*/*");
	    intent.putExtra(Intent.EXTRA_SUBJECT, "بنك الأسئلة العربى");
	    intent.putExtra(Intent.EXTRA_TEXT, msg);
	    intent.putExtra(Intent.EXTRA_STREAM, uri);

	    startActivity(Intent.createChooser(intent, "شارك السؤال"));
	}
	
	public String getCategory(int i){
		String mCat ="";
	    // Codes not listed, including 4 and 0, fall through to the CAll string.
	    switch (i){
	    	case 1:
	    	mCat = getString(R.string.C1);
	    	break;
	    	case 2:
	    	mCat = getString(R.string.C2);
	    	break;
	    	case 3:
	    	mCat = getString(R.string.C3);
	    	break;
	    	case 5:
	    	mCat = getString(R.string.C5);
	    	break;
	    	case 6:
	    	mCat = getString(R.string.C6);
	    	break;
	    	case 7:
	    	mCat = getString(R.string.C7);
	    	break;
	    	case 8:
	    	mCat = getString(R.string.C8);
	    	break;
    		default:
	    	mCat = getString(R.string.CAll);
	    	break;
    	}
    	return mCat; 
	}

}
