/*
 * Refactoring change applied after a test is split. It opens the new test from the split
 * processor's arguments, takes the first CitrixOptions among its options and removes each response
 * time whose starter or stopper event is missing, then saves the test. perform returns null on
 * every path, so no undo change is offered, and errors are logged instead of thrown.
 */
package com.ibm.rational.test.lt.testgen.citrix.lttest.adapters;

import com.ibm.rational.test.lt.core.citrix.log.Log;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor811.SplitTestProcessor;
import com.ibm.rational.test.lt.testgen.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixOptions;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixResponseTime;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixTimerEvent;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

public class SplitTestReferenceChange extends Change {

	private SplitTestProcessor processor;

	@SuppressWarnings("unchecked")
	@Override
	public Change perform(IProgressMonitor pm) throws CoreException {
		try{
		LTTest test = processor.getSplitTestArgs().getNewTest();
		EList _resp = null;
		List options_list = test.getOptions();
		// An empty options list ends the change here, and a list without CitrixOptions ends it
		// below; in both cases the test is not saved.
		if(options_list.size()==0){
			return null;
		}

		for (Iterator iterator = options_list.iterator(); iterator.hasNext();) {
			Object o = iterator.next();
			if(o instanceof CitrixOptions){
				CitrixOptions coptions = (CitrixOptions)o;
				_resp = coptions.getResponseTimeList();
				break;
			}
		}
		if(_resp==null){
			return null;
		}
		// drop response times that lost their starter or stopper in the split
		for (Iterator iterator = _resp.iterator(); iterator.hasNext();) {
			CitrixResponseTime _rt = (CitrixResponseTime) iterator.next();
			CitrixTimerEvent start = _rt.getResponseTimeStarter();
			CitrixTimerEvent stop = _rt.getResponseTimeStopper();
			if(start==null || stop ==null){
				// Removing through the iterator deletes entries while walking the list without a
				// concurrent modification failure.
				iterator.remove();
			}
		}
		// Persists the pruned response-time list; reached only when a CitrixOptions entry was
		// found.
		test.save();
		}catch (Throwable t) {
			Log.log(CitrixPlugin.getDefault(), "RPIG0011E_UNEXPECTED_EXCEPTION", t);
		}
		return null;

	}

	@Override
	public void initializeValidationData(IProgressMonitor pm) {

	}

	@Override
	public Object getModifiedElement() {
		return null;
	}

	@Override
	public String getName() {
		return CitrixPlugin.getResourceString("REMOV_RESP_TIME");
	}

	@Override
	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException, OperationCanceledException {
		return null;
	}
	
	/**
	 * Keeps the processor whose split arguments perform reads to find the new test.
	 */
	public SplitTestReferenceChange(SplitTestProcessor _processor) {
		this.processor = _processor;
	}
}
