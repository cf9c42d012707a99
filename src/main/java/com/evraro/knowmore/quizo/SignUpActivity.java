/*
 * Runs a sign-up form whose fields are prefilled from the default shared preferences. Each of user
 * name, email and phone is checked locally when it loses focus. If it passes, it is posted in the
 * background to a check endpoint, whose "exist" flag marks the value as taken. Failures show text
 * under the field and set the shared hasError flag. SignUpClick clears the flag, reruns those
 * checks and checks the password and agreement, then saves the values and posts the registration.
 * A reply whose error is false stores the login state and user id and opens MainActivity.
 */
package com.evraro.knowmore.quizo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends Activity{

	/**
	 * Last values read from the form; they are refreshed on focus loss and on the sign-up click,
	 * and the background tasks read them.
	 */
	private String UserName;
	private String PassWord;
	private String Email;
	private String Phone;
	private boolean ShowMail;
	private boolean ShowPhone;
	/**
	 * Keys for the registration request.
	 */
	public final String USERNAME = "username";
	public final String EMAIL = "email";
	public final String PHONE = "phone";
	public final String PASS = "pass";
	public final String SHOW_EMAIL = "showEmail";
	public final String SHOW_PHONE = "showPhone";
	
	/**
	 * Key of the boolean in the registration reply that tells failure from success.
	 */
	public final String ERROR = "error";
	public final String SUCCES= "succes";
	public final String INFO = "info";
	public final String USER_ID = "userId";
	/**
	 * Set from the reply's "uid" after a successful registration.
	 */
	int userId = 0;
	
	
	EditText userNameET;
	EditText passET;
	EditText emailET;
	EditText phoneET;
	TextView passTxv;
	TextView userNameTxv;
	TextView emailTxv;
	TextView phoneTxv;
	TextView agreeTxv;
	CheckBox showEmail;
	CheckBox showPhone;
	CheckBox agreementChk;
	/**
	 * Set by any failed local or remote check; only SignUpClick and onCreate reset it.
	 */
	boolean hasError;
	MyToast mToast;
	SQLiteHandler db;
	SharedPreferences prefs;
	
	String URL_SIGNUP = "http://quizo.example/quizoApi/register.php";
	String URL_CHECK_USER = "http://quizo.example/quizoApi/checkuser.php";
	/**
	 * One parser shared by every request task below.
	 */
	JSONParser jsonParser = new JSONParser();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		if(prefs.getBoolean("logged", false)){
			
			
		}
		
		setContentView(R.layout.signup_activity);
		
		db = new SQLiteHandler(getApplicationContext());
		
		mToast = new MyToast(SignUpActivity.this);
		
		userNameET = findViewById(R.id.userNameET);
		// This reads the layout's text before the preference prefill below, so these fields are
		// re-read before any use.
		UserName = userNameET.getText().toString();
		
		passET = findViewById(R.id.passET);
		PassWord = passET.getText().toString();
		
		emailET = findViewById(R.id.emailET);
		Email = emailET.getText().toString();
		
		phoneET = findViewById(R.id.phoneET);
		Phone = phoneET.getText().toString();
		
		userNameTxv = findViewById(R.id.userNameTxv);
		emailTxv = findViewById(R.id.emailTxv);
		phoneTxv = findViewById(R.id.phoneTxv);
		passTxv = findViewById(R.id.passTxv);
		
		showEmail = findViewById(R.id.showEmail);
		showPhone = findViewById(R.id.showPhone);
		ShowMail = showEmail.isChecked();
		ShowPhone = showPhone.isChecked();
		
		agreementChk = findViewById(R.id.agreementChk);
		agreeTxv = findViewById(R.id.agreeTxv);
		
		hasError = false;
		
		// Error labels start hidden; only a failed check shows them.
		agreeTxv.setVisibility(View.INVISIBLE);
		
		passTxv.setVisibility(View.INVISIBLE);
		userNameTxv.setVisibility(View.INVISIBLE);
		emailTxv.setVisibility(View.INVISIBLE);
		phoneTxv.setVisibility(View.INVISIBLE);
		
		// setLayoutDirection exists only from API 17, so older devices keep the layout's own
		// direction.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { // API 17
		    forceRTLIfSupported();
		}
		
		// Values saved by an earlier sign-up attempt that passed local checks; on first run each
		// is empty.
		userNameET.setText(prefs.getString("userName", ""));
		emailET.setText(prefs.getString("email", ""));
		phoneET.setText(prefs.getString("phone", ""));
		// getBoolean throws ClassCastException if a key holds a non-boolean; the boxes then keep
		// their layout state.
		try{
			showEmail.setChecked(prefs.getBoolean("showEmail", false));
			showPhone.setChecked(prefs.getBoolean("showPhone", false));
		}catch(Exception e){}
		
		
		userNameET.setOnFocusChangeListener(new UserNameFocusListener());
		emailET.setOnFocusChangeListener(new EmailFocusListener());
		phoneET.setOnFocusChangeListener(new PhoneFocusListener());
		
		
	}
	
	@TargetApi(17)
	private void forceRTLIfSupported()
	{
	    getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
	}
	/**
	 * Returns true if txt contains any listed substring; for example "ali-ahmed" is rejected for
	 * "-", while "ali_ahmed99" passes. The first entry is two spaces, so a single space is allowed
	 * but "ali  ahmed" is rejected.
	 */
	public boolean hasSymbol(String txt){
	
		List<String> lst = new ArrayList<String>();
		lst.add("  ");
		lst.add("*");
		lst.add("+");
		lst.add("-");
		lst.add("(");
		lst.add(")");
		lst.add("<");
		lst.add(">");
		lst.add("&");
		lst.add("$");
		lst.add("#");
		lst.add(":");
		lst.add(";");
		lst.add("{");
		lst.add("}");
		lst.add("=");
		lst.add("\\");
		lst.add("/");
		
		for (int i= 0; i<lst.size(); i++){
			if(txt.contains(lst.get(i))){
				return true;
			}
		}
		
		return false;
	}
	/**
	 * Only a whole string of 11 to 14 ASCII digits passes; "01012345678" is accepted, while a
	 * leading "+" or 10 digits fail.
	 */
	private boolean isPhone(String string) {
		return string.matches("[0-9]{11,14}");
	}

	/**
	 * The pattern needs a local part of letters, digits, "_" or "-" in dot-separated pieces, then
	 * "@", then letter-or-digit domain labels ending in a dot and at least two letters.
	 */
	private boolean isEmail(String email){
		try {
			Pattern esp = Pattern.compile("^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
			Matcher mtch = esp.matcher(email);
			return mtch.matches() || email.length() > 10 ? mtch.matches():false;
		} catch (Exception ex){
			ex.printStackTrace();
		}
		return false;
	}
	/**
	 * Checks run in order (empty, under 8 characters, forbidden symbol), and only the first
	 * failure is shown; "ab" gets the length message and "abcdefgh$" gets the symbol message.
	 */
	class UserNameFocusListener implements View.OnFocusChangeListener{
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				//keepUserName
				UserName = userNameET.getText().toString();
				if(UserName.equals("")){
					userNameTxv.setText("نسيت أدخال أسم المستخدم");
					userNameTxv.setVisibility(View.VISIBLE);
					hasError = true;
				}else if (UserName.length()<8){
					userNameTxv.setText("أسم المستخدم ينبغى أن يتكون على الأقل من ٨ حروف عربية أو أنجليزية أو أرقام");
					userNameTxv.setVisibility(View.VISIBLE);
					hasError = true;
				}else if (hasSymbol(UserName)){
						userNameTxv.setText("لا يجوز أستخدام هذه الرموز");
						userNameTxv.setVisibility(View.VISIBLE);
						hasError = true;
				}else{
					
					// The name is passed as an argument, and the verdict arrives later in
					// onPostExecute on the UI thread.
					new checkUserName().execute(UserName);
					
				}
			}
		}
	}
		
	private class checkUserName extends AsyncTask<String, String, JSONObject>{
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
		}
		@Override
		protected JSONObject doInBackground(String... args) {
		        String username = args[0];
		        List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("username", username));
		        JSONObject json = jsonParser.makeHttpRequest(
		               URL_CHECK_USER, "POST", params);
		   return json;
		}
		
		/**
		 * A null reply is ignored. If "exist" is missing, JSONException is thrown and only logged.
		 * A false "exist" changes nothing.
		 */
		protected void onPostExecute(JSONObject json) {
			try {
				if(json != null){
					if (json.getBoolean("exist")){
						userNameTxv.setText("هذا الأسم موجود بالفعل");
						userNameTxv.setVisibility(View.VISIBLE);
						hasError = true;

					}
				 
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	class EmailFocusListener implements View.OnFocusChangeListener{
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				Email = emailET.getText().toString();
				if (Email.equals("")){
					emailTxv.setText("نسيت أدخال البريد الألكترونى");
					emailTxv.setVisibility(View.VISIBLE);
					hasError = true;
				} else if (!isEmail(Email)){
					emailTxv.setText("البريد الالكترونى الذى أدخلته غير صحيح");
					emailTxv.setVisibility(View.VISIBLE);
					hasError = true;
				}else{
					// execute gets no argument, so the task posts the Email field as it stands
					// when its background work runs.
					new checkEmail().execute();
				}
			}
		}
		
	}
		
	/**
	 * Same flow as checkUserName, against the same endpoint, but keyed by "email".
	 */
	private class checkEmail extends AsyncTask<String, String, JSONObject>{
		
		@Override
		protected JSONObject doInBackground(String... args) {
			 List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("email", Email));
		        JSONObject json = jsonParser.makeHttpRequest(
		               URL_CHECK_USER, "POST", params);
		   return json;
		}
		
		protected void onPostExecute(JSONObject json) {
			try {
				if(json != null){
					if(json.getBoolean("exist")){
						emailTxv.setText("البريد الالكترونى الذى أدخلته مسجل لدينا من قبل");
						emailTxv.setVisibility(View.VISIBLE);
						hasError = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Empty input is reported first, then a failed isPhone check; only a valid number is sent for
	 * the remote check.
	 */
	class PhoneFocusListener implements View.OnFocusChangeListener{
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(!hasFocus){
				Phone = phoneET.getText().toString();
				if(Phone.equals("")){
					phoneTxv.setText("لم تقم بأدخال رقم الهاتف المحمول");
					phoneTxv.setVisibility(View.VISIBLE);
					hasError = true;
				}else if(!isPhone(Phone)){
					phoneTxv.setText("رقم الهاتف الذى أدخلته غير صحيح");
					phoneTxv.setVisibility(View.VISIBLE);
					hasError = true;
				}else{
					new checkPhone().execute();
				}
			}
		}
		
	}
		
	/**
	 * Same flow as checkEmail, keyed by "phone" and reading the Phone field at run time.
	 */
	private class checkPhone extends AsyncTask<String, String, JSONObject>{
		
		@Override
		protected JSONObject doInBackground(String... args) {
			 List<NameValuePair> params = new ArrayList<NameValuePair>();
		        params.add(new BasicNameValuePair("phone", Phone));
		        JSONObject json = jsonParser.makeHttpRequest(
		               URL_CHECK_USER, "POST", params);
		   return json;
		}
		
		protected void onPostExecute(JSONObject json) {
			try {
				if(json != null){
					if(json.getBoolean("exist")){
						phoneTxv.setText("رقم الهاتف الذى أدخلته مسجل مسبقا بالفعل");
						phoneTxv.setVisibility(View.VISIBLE);
						hasError = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void SignUpClick(View v){
		
			// every field is checked again as on leaving it, prefilled ones too, and the boxes read
			hasError = false;
			// Calling the listeners directly with hasFocus false runs the same checks; each field
			// that passes also starts a new remote check.
			new UserNameFocusListener().onFocusChange(userNameET, false);
			new EmailFocusListener().onFocusChange(emailET, false);
			new PhoneFocusListener().onFocusChange(phoneET, false);
			ShowMail = showEmail.isChecked();
			ShowPhone = showPhone.isChecked();
		
			//keep password
			PassWord = passET.getText().toString();
			
			// The password has no remote check, only a minimum length; "abc1234" has 7 characters
			// and fails.
			if(PassWord.equals("")){
				passTxv.setText("لم تقم بأدخال كلمة المرور");
				passTxv.setVisibility(View.VISIBLE);
				hasError = true;
			}else if(PassWord.length()<8){
				passTxv.setText("كلمة المرور ينبغى أن تتكون من ٨ حروف أو أرقام أو رموز على الأقل");
				passTxv.setVisibility(View.VISIBLE);
				hasError = true;
			}
			
			//check agreement
			
			if(!agreementChk.isChecked()){
				agreeTxv.setText("لم توافق على أتفاقية الاستخدام، وسياسة الخصوصية");
				agreeTxv.setVisibility(View.VISIBLE);
				hasError = true;
			}
			
			// Saved values feed the prefill in onCreate on the next launch.
			if(!hasError){
				prefs.edit().putString("userName", UserName).commit();
				prefs.edit().putString("email", Email).commit();
				prefs.edit().putString("phone", Phone).commit();
				prefs.edit().putString("userName", UserName).commit();
				prefs.edit().putBoolean("showEmail", ShowMail).commit();
				prefs.edit().putBoolean("showPhone", ShowPhone).commit();
				// Without a reported connection only a warning toast is shown, and the values stay
				// saved.
				if(ConnectivityReceiver.isConnected()){
				new AttemptSignup().execute();
				}
				else{
					mToast.lwarn("يرجى التأكد من اتصالك بالانترنت");
				}
				
				
				
			}
	}
/**
 * Posts all form values to the registration endpoint and acts on the JSON reply on the UI thread.
 */
private class AttemptSignup extends AsyncTask<String, String, JSONObject> {


	@Override
		  protected void onPreExecute() {
		   super.onPreExecute();
		   
		  }

		  @Override
		  protected JSONObject doInBackground(String... args) {

		      List<NameValuePair> params = new ArrayList<NameValuePair>();

		      params.add(new BasicNameValuePair(USERNAME, UserName));
		      params.add(new BasicNameValuePair("password", PassWord));
		      params.add(new BasicNameValuePair("email", Email));
		      params.add(new BasicNameValuePair("phone", Phone));
		      // Concatenating with an empty string sends the booleans as "true" or "false".
		      params.add(new BasicNameValuePair(SHOW_PHONE, ShowPhone+""));
		      params.add(new BasicNameValuePair(SHOW_EMAIL, ShowMail+""));
		      JSONObject json = jsonParser.makeHttpRequest(
		               URL_SIGNUP, "POST", params);
		   return json;
		  }
			    
		  /**
		   * A null reply gives a generic failure toast. An error value of true shows the server's
		   * "error_msg". A missing "uid" or "created_at" throws before any preference is written,
		   * so nothing is stored and no screen opens.
		   */
		  protected void onPostExecute(JSONObject json) {


		   try {
			   
			   if (json != null){
		       if (!json.getBoolean(ERROR)) {
		    	mToast.lsucces("مرحبا "+UserName);
		        userId = json.getInt("uid");
		        int created_at = json.getInt("created_at");
		        
		        // onCreate reads this flag on later launches.
		        prefs.edit().putBoolean("logged", true).commit();
		        prefs.edit().putInt(USER_ID, userId).commit();
				// The creation time is stored as both the last visit and the creation time.
				prefs.edit().putInt("lastVisit", created_at).commit();
				prefs.edit().putInt("createdAt", created_at).commit();
		        
		        

		        Intent intent = new Intent(getApplicationContext(),MainActivity.class);
		        startActivity(intent);
		        // Finishing removes the sign-up screen, so Back from MainActivity does not return
		        // to it.
		        SignUpActivity.this.finish();

		       } else {
		        mToast.lwarn(json.getString("error_msg"));
		       }
			   } else {
				   
				   mToast.lwarn("نأسف لم يتم التسجيل\nبرجاء المحاولة فى وقت لاحق");
			   }
		   } catch (JSONException e) {
		    e.printStackTrace();
		   }
		  }

		 }
	
	
}
