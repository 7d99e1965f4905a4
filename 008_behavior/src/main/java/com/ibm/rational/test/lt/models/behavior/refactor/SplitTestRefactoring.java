/*
 * Entry point for splitting a test. The constructor wraps a new SplitTestProcessor around the test
 * file, model, split element and name. Callers reach that processor through getSplitTestProcessor
 * to set the destination files, comment texts and options before the framework checks conditions
 * and builds the change.
 */
package com.ibm.rational.test.lt.models.behavior.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;

public class SplitTestRefactoring extends ProcessorBasedRefactoring {

	public SplitTestRefactoring(IFile testFile,LTTest test,CBActionElement splitBeforeThis,String name){
		super(new SplitTestProcessor(testFile,test,splitBeforeThis,name));
	}
	@Override
	public RefactoringStatus checkAllConditions(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		return super.checkAllConditions(pm);
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm) throws CoreException {
		return super.checkInitialConditions(pm);
	}
	
	/**
	 * Returns the processor created in the constructor, cast back to its concrete type.
	 */
	public SplitTestProcessor getSplitTestProcessor(){
		return (SplitTestProcessor)getProcessor();
	}
}
