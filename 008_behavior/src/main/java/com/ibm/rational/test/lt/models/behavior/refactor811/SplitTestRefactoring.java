/*
 * Refactoring entry point for splitting a test. Each constructor wraps a new SplitTestProcessor
 * around split arguments, and the accessors expose that processor and its arguments. The second
 * constructor takes the range from an element list.
 */
package com.ibm.rational.test.lt.models.behavior.refactor811;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.ProcessorBasedRefactoring;

public class SplitTestRefactoring extends ProcessorBasedRefactoring { 

	public SplitTestRefactoring(SplitTestArguments sta) {
		super(new SplitTestProcessor(sta));		
	}

	public SplitTestRefactoring(LTTest test, List<CBActionElement> elements) {
		// The list must be non-empty. Its first and last entries set the range, so [X, Y, Z]
		// splits from X to Z. The new file and the comment text start as null and must be set
		// through the arguments before the change is performed.
		super(new SplitTestProcessor(new SplitTestArguments(test, null, elements.get(0), elements.get(elements.size()-1), null)));
	}

	@Override
	public RefactoringStatus checkAllConditions(IProgressMonitor pm)
			throws CoreException, OperationCanceledException {
		return super.checkAllConditions(pm);
	}

	@Override
	public RefactoringStatus checkInitialConditions(IProgressMonitor pm)
			throws CoreException {
		return super.checkInitialConditions(pm);
	}

	public SplitTestProcessor getSplitTestProcessor() {
		// The cast holds because both constructors pass a SplitTestProcessor.
		return (SplitTestProcessor)getProcessor();
	}

	public SplitTestArguments getSplitTestArguments() {
		return getSplitTestProcessor().getSplitTestArgs();
	}
}
