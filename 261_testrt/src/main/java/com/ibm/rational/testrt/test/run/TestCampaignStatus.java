/*
 * Tallies test outcomes for a campaign. Each add method raises one counter by one, and
 * getTestNumber sums the three counters. The overall status starts as OK and changes only through
 * setStatus, apart from the counters.
 */
package com.ibm.rational.testrt.test.run;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;

public class TestCampaignStatus {
	   
	private CheckStatus status 			   = CheckStatus.OK;
    private int         testPassed        = 0; 
    private int         testInconlusive    = 0;
    private int         testFailed         = 0;

	public CheckStatus getStatus() {
		return status;
	}

	public void setStatus(CheckStatus status) {
		this.status = status;
	}

	public int getTestPassed() {
		return testPassed;
	}

	public void addTestPassed() {
		this.testPassed ++;
	}

	public int getTestInconclusive() {
		return testInconlusive;
	}

	public void addTestInconclusive() {
		this.testInconlusive ++;
	}

	public int getTestFailed() {
		return testFailed;
	}

	public void addTestFailed() {
		this.testFailed ++;
	}


	/**
	 * The total is derived on each call and is not stored.
	 */
	public int getTestNumber() {
		return  testPassed + testInconlusive + testFailed ;
	}



}
