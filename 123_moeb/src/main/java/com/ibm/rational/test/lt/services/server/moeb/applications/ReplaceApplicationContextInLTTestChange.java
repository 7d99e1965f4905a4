/*
 * Applies an Eclipse LTK refactoring change to one LTTest model file: it loads the model,
 * refreshes and validates every ApplicationContext it holds from a single Application, then saves
 * and unloads it. All the work happens in perform, and the loaded model is kept in a field.
 * getModifiedElement therefore returns null until perform has run.
 */
package com.ibm.rational.test.lt.services.server.moeb.applications;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;

/**
 * This class represents a LTK change on a LTTest model : it loads in memory, updates all
 * ApplicationContext based on a given Application, and persist to disk.
 */
public class ReplaceApplicationContextInLTTestChange extends Change {

	private String fileName;
	private Application app;
	private LTTest test;
	
	public ReplaceApplicationContextInLTTestChange(String fName, Application app) {
		fileName = fName;
		this.app = app;
		test = null;
	}
	
	
	public Change perform(IProgressMonitor pm) throws CoreException {
		// The model is loaded again from the file on each call, replacing any earlier reference.
		test = LttestFactory.eINSTANCE.loadLTTest(fileName);
		List<ApplicationContext> acs = MoebTestLookupUtils.getAllApplicationContexts(test, false);
		for (ApplicationContext ac:acs){
			ac.updateApplicationContextFromApplication(app);
			ac.validate();	
		}
		try {
			test.save();
		} catch (Exception  e) {
			e.printStackTrace();
			// Any save failure is wrapped in an ERROR CoreException whose plugin id is this
			// class's name.
			throw new CoreException(new Status(IStatus.ERROR,
					ReplaceApplicationContextInLTTestChange.class.getName(), e.getMessage(), e));
		} finally {
			// The model is unloaded whether or not save succeeded; a save error is rethrown.
			test.unload();
		}
		// Returning null means the change offers no undo step.
		return null;
	}

	public RefactoringStatus isValid(IProgressMonitor pm) throws CoreException,
			OperationCanceledException {
		// An empty status means OK, so no precondition is ever checked.
		return new RefactoringStatus();
	}

	public void initializeValidationData(IProgressMonitor pm) {
		return;
	}


	public String getName() {
		return fileName;
	}


	public Object getModifiedElement() {
		// After perform, this refers to a model that has already been unloaded.
		return test;
	}

	

}
