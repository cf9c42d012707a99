/*
 * Holds one answer record: its id, the id of the question it belongs to, the strings H, HO and a
 * sync state, and a long D. It has only plain setters and getters with no checks.
 */
package com.evraro.knowmore.quizo;

public class Answers  {
    private int mId;
    private int mQId;
    private String mH;
    private String mHO;
    private String mSyncState;
    private long mD;

    public void setId(int i) {
        mId = i;
    }
    public void setH(String s) {
        mH = s;
    }
    public void setHO(String s) {
        mHO = s;
    }
    public void setSyncState(String s) {
        mSyncState = s;
    }
    public void setQId(int i) {
        mQId = i;
    }
    public void setD(long l) {
        mD = l;
    }

    public int getId() {
        return mId;
    }
    public String getH() {
        return mH;
    }
    public String getHO() {
        return mHO;
    }
    public int getQId() {
        return mQId;
    }
    public String getSyncState() {
        return mSyncState;
    }
    public long getD() {
        return mD;
    }

}
