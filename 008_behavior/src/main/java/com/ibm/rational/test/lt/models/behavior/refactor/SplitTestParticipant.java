/*
 * Base class for feature-specific participants in a test split. The framework's three-argument
 * initialize stores the processor and calls the two protected overloads, which keep the test and
 * the SplitTestArguments. Subclasses then read the split element from the owning
 * SplitTestProcessor and partition the test's top-level elements by matching ids. When the split
 * element is present, getFirstElements and getSecondElements together cover each top-level element
 * once.
 */
package com.ibm.rational.test.lt.models.behavior.refactor;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Status;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.CheckConditionsContext;
import org.eclipse.ltk.core.refactoring.participants.RefactoringArguments;
import org.eclipse.ltk.core.refactoring.participants.RefactoringParticipant;
import org.eclipse.ltk.core.refactoring.participants.RefactoringProcessor;

public abstract class SplitTestParticipant extends RefactoringParticipant {
	private LTTest m_test;
	private SplitTestArguments m_splitArguments;

	public SplitTestParticipant(){
	}
	
	/**
	 * Participants raise no conditions of their own by default; subclasses override this to report
	 * problems.
	 */
	@Override
	public RefactoringStatus checkConditions(IProgressMonitor pm,
			CheckConditionsContext context) throws OperationCanceledException {
		return RefactoringStatus.create(Status.OK_STATUS);
	}

	@Override
	protected boolean initialize(Object element) {
		// The processor passes the original LTTest here, so any other element type fails the cast.
		m_test= (LTTest) element;
		return true;
	}

	@Override
	protected void initialize(RefactoringArguments args) {
		m_splitArguments= (SplitTestArguments) args;
	}

	@Override
	public boolean initialize(RefactoringProcessor processor, Object element,
			RefactoringArguments arguments) {
		return super.initialize(processor, element, arguments);
	}
	
	//Convenience method to get the SplitTestProcessor
	protected final SplitTestProcessor getSplitTestProcessor(){
		return (SplitTestProcessor) getProcessor();
	}
	protected final CBActionElement getSplitBeforeElement(){
		return getSplitTestProcessor().getSplitBefore();
	}
	protected final SplitTestArguments getSplitTestArguments(){
		return m_splitArguments;
	}
	protected final LTTest getTest(){
		return m_test;
	}
	/**
	 * Starts collecting at the first element whose id matches the split element and keeps going to
	 * the end. For A,B,C,D split before C it returns C,D, and it returns an empty list if no id
	 * matches.
	 */
	protected final ArrayList getSecondElements(){
		ArrayList list=new ArrayList();
		Iterator iter=m_test.getElements().iterator();
		boolean add=false;
		while(iter.hasNext()){
			CBActionElement obj=(CBActionElement)iter.next();
			if(obj.getId().equals(getSplitBeforeElement().getId()))
				add=true;
			if(add)
				list.add(obj);
		}
		return list;
	}
	/**
	 * Collects elements up to the first id match and stops there, so for A,B,C,D split before C it
	 * returns A,B; with no match it returns every element.
	 */
	protected final ArrayList getFirstElements(){
		ArrayList list=new ArrayList();
		Iterator iter=m_test.getElements().iterator();
		while(iter.hasNext()){
			CBActionElement obj=(CBActionElement)iter.next();
			if(obj.getId().equals(getSplitBeforeElement().getId()))
				return list;
			else
				list.add(obj);
		}
		return list;
	}
	protected boolean isElementInList(ArrayList elems,CBActionElement elem){
		// Matching is by id, so a different object with the same id counts as present.
		CBActionElement val=BehaviorUtil.findElementInList(elems, elem.getId());
		if(val!=null)
			return true;
		return false;
	}
	protected final RefactoringArguments getRefactorArgs(){
		return m_splitArguments;
	}	
}
