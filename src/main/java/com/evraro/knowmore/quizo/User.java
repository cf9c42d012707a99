/*
 * Holds one user's account data with plain getters and setters and no validation. Each display
 * flag has two setters: one takes a boolean, and one takes an int where only 1 means true, so 0 or
 * 2 both give false.
 */
package com.evraro.knowmore.quizo;

public class User {
	private int mId;
	private String mUserName;
	private String mEmail;
	private String mPhone;
	private String mState;
	private long mLast;
	private long mCreatedTime;
	private boolean mShowMail;
	private boolean mShowPhone;
	private String mPass;

	public User(){

	}
	/**
	 * Leaves mId at Java's default 0 until setId is called; note that phoneStat comes before
	 * mailStat.
	 */
	public User(String userName,String pass, String email, String phone, String state,  long last, long created, boolean phoneStat,boolean mailStat){
	
		mUserName = userName;
		mEmail = email;
		mPhone = phone;
		mState = state;
		mLast = last;
		mCreatedTime = created;
		mShowPhone = phoneStat;
		mShowMail = mailStat;
		mPass = pass;
	}
	/**
	 * Same as the constructor above, but also sets the id.
	 */
	public User(int id, String userName,String pass, String email, String phone, String state, long last, long created,boolean phoneStat,boolean mailStat){
		mId = id;
		mUserName = userName;
		mEmail = email;
		mPhone = phone;
		mState = state;
		mLast = last;
		mCreatedTime = created;
		mShowPhone = phoneStat;
		mShowMail = mailStat;
		mPass = pass;
	}
	public int getId(){
		return mId;
	}
	public void setId(int id){
		mId = id;
	}
	public String getUserName(){
		return mUserName;
	}
	public void setUserName(String userName){
		mUserName = userName;
	}
	public String getMail(){
		return mEmail;
	}
	public void setMail(String mail){
		mEmail = mail;
	}
	public String getPhone(){
		return mPhone;
	}
	public void setPhone(String phone){
		mPhone = phone;
	}
	public String getState(){
		return mState;
	}
	/**
	 * Despite its name, it sets the same field that getState returns.
	 */
	public void setType(String state){
		mState = state;
	}
	public long getLast(){
		return mLast;
	}
	public void setLast(long last){
		mLast = last;
	}
	public long getCreatedTime(){
		return mCreatedTime;
	}
	public void setCreatedTime(long created){
		mCreatedTime = created;
	}
	public boolean getShowMail(){
		return mShowMail;
	}
	
	public void setShowMail(int mail){
		if(mail == 1) mShowMail = true;
		else mShowMail = false;
	}
	
	public void setShowMail(boolean mail){
		mShowMail = mail;
	}
	
	public boolean getShowPhone(){
		return mShowPhone;
	}
	
	public void setShowPhone(int phone){
		if (phone == 1) mShowPhone = true;
		else mShowPhone = false;
	}
	public void setShowPhone(boolean phone){
		mShowPhone = phone;
	}
	public String getPass(){
		return mPass;
	}
	public void setPass(String pass){
		mPass = pass;
	}
	
	
}
