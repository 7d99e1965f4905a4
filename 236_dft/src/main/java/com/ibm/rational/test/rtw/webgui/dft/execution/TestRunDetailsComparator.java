/*
 * Orders TestRunDetails by total steps from highest to lowest, with equal counts comparing as
 * equal; for example, a run with 7 steps sorts before one with 3.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import java.util.Comparator;

class TestRunDetailsComparator implements Comparator<TestRunDetails> {
	@Override
     public int compare(TestRunDetails testScore1, TestRunDetails testScore2)
     {
  		if (testScore1.getTotalSteps() == testScore2.getTotalSteps()) {
  			return 0;
  		}
  		if (testScore1.getTotalSteps() < testScore2.getTotalSteps()) {
  			return 1;
  		}
  		return -1;
     }
}
