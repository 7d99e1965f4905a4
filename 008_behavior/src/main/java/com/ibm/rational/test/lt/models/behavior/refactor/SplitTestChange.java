package com.ibm.rational.test.lt.models.behavior.refactor;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.CompositeChange;

/**
 * Runs the two CreateTestChange children in the order they were added, first half then second
 * half.
 */
public class SplitTestChange extends CompositeChange {

	private SplitTestProcessor splitTestProcessor = null;
	public SplitTestChange(String name, SplitTestProcessor splitTestProcessor) { 
		super(name);
		this.splitTestProcessor = splitTestProcessor;
	}

	@Override
	public Change perform(IProgressMonitor pm) throws CoreException { 
		// Remember the original test's name, id and URI; the child changes save the test under new names
		LTTest test = splitTestProcessor.getOrigTest();
		String originalTestName = test.getName();
		String originalTestID = test.getId();
		Resource testResource = ((EObject)test.getTest()).eResource();
		URI originalTestURI = testResource.getURI();

		// Each child saves the original test to a new file. The restore lines below run even
		// if this call throws.
		Change change;
		try {
			change = super.perform(pm);
		} finally {
			// Restore the original test's identity
			test.setName(originalTestName);
			test.setId(originalTestID);
			testResource.setURI(originalTestURI);
		}

		return change;
	}

	public Object[] getAffectedObjects() {
		return null;
	}
}
