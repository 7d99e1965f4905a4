/*
 * Runs a split-test refactoring without a UI: it checks all conditions, performs the change, and
 * then saves and unloads the new test.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811;

import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;

public class HeadlessSplitTest {

	SplitTestArguments sta;
	public HeadlessSplitTest(SplitTestArguments sta) {
		this.sta = sta;
	}
	
	public void performSplit() {
		SplitTestRefactoring str = new SplitTestRefactoring(sta);	
		PerformRefactoringOperation pro = new PerformRefactoringOperation(str,CheckConditionsOperation.ALL_CONDITIONS );
		try {
			// Any failure, including a missing new test, is only printed, and the caller is not
			// told.
			pro.run(null);			
			sta.getNewTest().save(); 
			sta.getNewTest().unload();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
