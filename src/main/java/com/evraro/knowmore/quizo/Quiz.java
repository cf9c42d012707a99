/*
 * Holds one quiz question as a plain mutable record: the question text, four answer texts, the
 * index of the correct answer, the user's answer, a category, a hint and hint options, a duration
 * and an id, each with a short-named setter and getter. The constants give integer category codes
 * 1 to 8 and one-letter answer status codes.
 */
package com.evraro.knowmore.quizo;

public class Quiz
{

  public static final int Categ_General = 1;
  public static final int Categ_Olom = 2;
  public static final int Categ_Adab = 3;
  public static final int Categ_Dian = 4;
  public static final int Categ_Riada = 5;
  public static final int Categ_Fenon = 6;
  public static final int Categ_Tarikh = 7;
  public static final int Categ_Geo = 8;
  /**
   * The four status codes are distinct single letters, so each can be stored or compared as a
   * one-character string.
   */
  public static final String NewQ = "N";
  public static final String Correct = "R";
  public static final String Wrong = "W";
  public static final String TimeOut = "T";
  private int mId;
  private String hint;
  private String hintOptions;
  private int correctIndex;
  private int userAnswer;
  private int category;
  private String answer1;
  private String answer2;
  private String answer3;
  private String answer4;
  /**
   * Kept as a long, and no unit is fixed here, so callers must agree on one.
   */
  private long duration;
  private String question;

  public void setId(int id) {
    this.mId = id;
  }

  public void setH(String hint) {
    this.hint = hint;
  }

  public void setHO(String hintOptions) {
    this.hintOptions = hintOptions;
  }

  public void setU(int userAnswer) {
    this.userAnswer = userAnswer;
  }

  public void setC(int category) {
    this.category = category;
  }

  /**
   * Unlike setA1 to setA4, setA0 takes an int, recording which answer is correct rather than an
   * answer's text.
   */
  public void setA0(int correctIndex) {
    this.correctIndex = correctIndex;
  }

  public void setA1(String answer1) {
    this.answer1 = answer1;
  }

  public void setA2(String answer2) {
    this.answer2 = answer2;
  }

  public void setA3(String answer3) {
    this.answer3 = answer3;
  }

  public void setA4(String answer4) {
    this.answer4 = answer4;
  }

  public void setQ(String question) {
    this.question = question;
  }

  public void setD(long duration) {
    this.duration = duration;
  }

  public int getId() {
    return this.mId;
  }

  public String getH()
  {
    return this.hint;
  }

  public String getHO()
  {
    return this.hintOptions;
  }

  public int getA0()
  {
    return this.correctIndex;
  }

  public int getU() {
    return this.userAnswer;
  }

  public int getC() {
    return this.category;
  }

  public String getA1() {
    return this.answer1;
  }

  public String getA2() {
    return this.answer2;
  }

  public String getA3()
  {
    return this.answer3;
  }

  public String getA4() {
    return this.answer4;
  }

  public String getQ() {
    return this.question;
  }

  public long getD()
  {
    return this.duration;
  }
}
