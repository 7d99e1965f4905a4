/*
 * Pairs a mutable list of TestWithScore entries with a separate running total, which callers set
 * or increase themselves.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import java.util.ArrayList;

public class TestsListWithScore {
	
	public ArrayList<TestWithScore> getTestsWithScore() {return testsWithScore;}
	public long getTotalScore() {return totalScore;}
	/**
	 * Returns the same field as getTotalScore.
	 */
	public long getScore() {return totalScore;}
	public void setScore(long score) {this.totalScore = score;}
	public void addScore(long score) {this.totalScore += score;}
	
	ArrayList<TestWithScore> testsWithScore = new ArrayList<>();

	private long totalScore = 0;
	

}
