/*
 * When a test suite launch starts, saves every open editor on the files that launch depends on.
 * These are the suite file, each test case called from the suite's diagram, and the stubs those
 * test cases use. The saving runs synchronously on the UI thread before started returns. One
 * shared instance is handed out by getInstance, and termination of a launch needs no action.
 */
package com.ibm.rational.testrt.ui.run;

import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.run.ILaunchTestSuiteListener;
import com.ibm.rational.testrt.test.run.LaunchTestSuite;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ide.IDE;

public class SaveDependenciesBeforeLaunchTestSuite implements ILaunchTestSuiteListener {
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static SaveDependenciesBeforeLaunchTestSuite _instance = null;
	public void started(LaunchTestSuite launch) {
		/*
		 * Save the test suite, the test cases it uses and their stubs
		 */
		TestSuite testsuite = launch.getTestSuite();
		// The set keeps each file once, even when several nodes or test cases point to the same
		// file.
		final Set<IResource> resources = new HashSet<IResource>();
		HashMap<String,TestCase> tcases = new HashMap<String,TestCase>();
		resources.add(testsuite.getIFile());
		for (com.ibm.rational.testrt.model.diagram.Node node:testsuite.getDiagram().getNode()) {
			if (node instanceof TestCaseCall) {
				final TestCaseCall tc = (TestCaseCall) node;
				resources.add(tc.getTestCase().getIFile());

				/* A test case may be called several times in the same test suite;
				 * the hash map keeps each test case only once.
				 */				
				tcases.put(tc.getTestCase().getId(), tc.getTestCase());

			}		
		}
		// Stubs are gathered only from the distinct test cases kept in the map, keyed by test case
		// id.
		for (final TestCase tc:tcases.values()) {			
			for(TestedStub stub: tc.getStubs()) {
				resources.add(stub.getStub().getIFile());
			}
		}
		
		
		// syncExec blocks the launching thread until the save finishes on the UI thread; passing
		// true asks the user to confirm.
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				IDE.saveAllEditors(resources.toArray(new IResource[resources.size()]), true);			
			}				
		});			

		
	}

	/**
	 * Nothing needs saving or undoing when the launch ends.
	 */
	public void terminated(LaunchTestSuite launch) {
		
	}
	
	public static ILaunchTestSuiteListener getInstance() {
		if (_instance == null) {
			_instance = new SaveDependenciesBeforeLaunchTestSuite();
		}
		return _instance;
	}

}
