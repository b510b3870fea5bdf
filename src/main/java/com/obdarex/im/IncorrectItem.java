/*
 * Holds what a list row shows for one question: the test name, the question text and the text
 * color, plus a test number and public type, test and question fields. It is a plain holder with
 * getters and setters and no logic of its own.
 */
package com.obdarex.im;

class IncorrectItem {
    private String testName;
    private String testQuestion;
    private int textColor;
    public int type;
    public int test;
    public int question;
    private int testNumber; 


	public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
    
    public String getTestName() {
        return testName;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public String getTestQuestion() {
        return testQuestion;
    }

    public void setTestQuestion(String testQuestion) {
        this.testQuestion = testQuestion;
    }

    public int getTestNumber() {
        return testNumber;
    }

    public void setTestNumber(int testNumber) {
        this.testNumber = testNumber;
    }
}
