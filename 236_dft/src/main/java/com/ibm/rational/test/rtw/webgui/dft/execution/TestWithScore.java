/*
 * Builds a read-only record of a test file's scoring data. The builder takes only the file;
 * build() then derives the test type, the stored score, the compound flag, the action element type
 * and whether functional tests are included, and copies them into a new TestWithScore.
 */
package com.ibm.rational.test.rtw.webgui.dft.execution;

import com.ibm.rational.test.rtw.webgui.dft.navigator.WebUITestUtils;

import org.eclipse.core.resources.IFile;

public class TestWithScore {
	
	private IFile testFile;
	private String testType;
	private long score;
	private boolean isCompoundTest;
	private ActionElementType actionElementType;	
	private boolean includeFunctionalTests = false;

	public boolean isCompoundTest() {
		return isCompoundTest;
	}
	
	public String getTesType() {
		return testType;
	}

	public long getScore() {
		return score;
	}
	
	public IFile getTestFile() {
		return testFile;
	}

	public ActionElementType getActionElementType() {
		return actionElementType;
	}
	
	public boolean isIncludeFunctionalTests() {
		return includeFunctionalTests;
	}

	public TestWithScore(TestScoreBuilder builder){
		this.testFile = builder.testFile;
		this.score = builder.testScore;
		this.testType = builder.testType;
		this.isCompoundTest = builder.isCompoundTest;
		this.actionElementType = builder.actionElementType;
		this.includeFunctionalTests = builder.hasFunctionalTests;
	}
	
	public static class TestScoreBuilder{
		private IFile testFile;
		private String testType;
		private long testScore;
		private boolean isCompoundTest;
		private ActionElementType actionElementType;
		private boolean hasFunctionalTests = false;
		
		/**
		 * Builds the TestWithScore object
		 * 
		 */
		public TestWithScore build(){
			// Every value except testFile is derived here from the file, so testFile(...) must be
			// called before build(). Each build() reads the file and its marker again.
			buildTestScoreInformation();
			return new TestWithScore(this);
		}
		
		/**
		 * Sets the test file
		 */
		public TestScoreBuilder testFile(IFile testFile){
			this.testFile = testFile;
			return this;
		}
		
		private void buildTestScoreInformation( ) {
			//Get the test type
			testType = WebUITestUtils.getTestType(testFile);
			
			testScore = getTestScore(testFile);
			isCompoundTest = WebUITestUtils.isCompoundTest(testFile);
			
			actionElementType = WebUITestUtils.getActionElementType(testFile);
			
			// A compound test counts as including functional tests only if its container holds
			// one. A non-compound test counts only when its type is the Java test suite type;
			// otherwise the flag stays false.
			if(isCompoundTest){
				hasFunctionalTests = WebUITestUtils.containerHasFunctionalTest(testFile);
			} else if (testType.equals("com.ibm.rational.test.ft.javaTestSuite")){
				hasFunctionalTests = true;
			}
		}
		
		/**
		 * Reads the score stored in the AFT marker of the test file
		 * @param testFile
		 * @return the score, or 0 if none is stored
		 */
		private long getTestScore(IFile testFile){
			long score = 0;
			Object scoreObj = MarkerUtils.getInstance().getAttributeFromMarker(testFile, "AFT", "SCORE" );
			// Only a Long attribute is taken, so a missing attribute or one of another type yields
			// 0.
			if(scoreObj instanceof Long)
				score = (Long) scoreObj;
			return score;
		}
	}
}
