/*
 * Answers expression-framework property tests on selected objects. It adapts the receiver to a
 * file, project, binary or C element and compares the resource type that ModelAccess reports. A
 * receiver that is not adaptable, an unknown property, or a missing adapter gives false. The file
 * adapter is looked up once, before the branches, and shared by every file-based property.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.ModelAccess.TestResourceType;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITemplate;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

public class TestResourcePropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		
		if (!(receiver instanceof IAdaptable)) {
			return false;
		}
		
		IAdaptable adapt = (IAdaptable) receiver;
		
		// This may be null; each file-based branch checks it and otherwise falls through to the
		// final false.
		IFile file = adapt.getAdapter(IFile.class);
		
		if ("isTestProject".equals(property)) {
			IProject prj = adapt.getAdapter(IProject.class);
			if (prj != null) {
				// Only a project resolved as TestProject passes; a selection that does not adapt
				// to IProject gives false.
				return ModelAccess.getResourceType(prj) == TestResourceType.TestProject;
			}
		}
		
		else if ("isTestHarness".equals(property)) {
			if (file != null) {
				return ModelAccess.getResourceType(file) == TestResourceType.TestHarness;
			}
		}
		
		else if ("isTestCase".equals(property)) {
			if (file != null) {
				return ModelAccess.getResourceType(file) == TestResourceType.TestCase;
			}
		}
		
		else if ("isStub".equals(property)) {
			if (file != null) {
				return ModelAccess.getResourceType(file) == TestResourceType.Stub;
			}
		}
		
		else if ("isTestSuite".equals(property)) {
			if (file != null) {
				return ModelAccess.getResourceType(file) == TestResourceType.TestSuite;
			}
		}

		else if ("isApplication".equals(property)) {
			IBinary bin = adapt.getAdapter(IBinary.class);
			if (bin != null) {
				// The binary must adapt and sit on a file before its type is checked against
				// ApplicationBinaryFile; otherwise the result is false.
				if (bin.getResource() instanceof IFile) {
					return ModelAccess.getResourceType((IFile) bin.getResource()) == TestResourceType.ApplicationBinaryFile;
				}
			}
		}
		
		else if ("isApplicationResult".equals(property)) {
			if (file != null) {
				return ModelAccess.getResourceType(file) == TestResourceType.ApplicationResults;
			}
		}
		
		else if ("isTestResult".equals(property)) {
			if (file != null) {
				// Matches any TestResults file, the type reported by both test run and suite run
				// elements.
				return ModelAccess.getResourceType(file) == TestResourceType.TestResults;
			}
		}
		
		else if ("isTestSuiteResult".equals(property)) {
			if (file != null) {
				// Uses the same TestResults check as isTestResult, so the two properties agree for
				// every file.
				return ModelAccess.getResourceType(file) == TestResourceType.TestResults;
			}
		}

		else if ("isTestContainer".equals(property)) {
			// Tests the receiver itself rather than an adapter.
			return receiver instanceof ITestContainer;
		}
		
		else if ("hasTestRTNature".equals(property)) {
			// The project is taken from the C element first, then from a test element, then from a
			// plain resource adapter.
			IProject project = null;
			ICElement el = adapt.getAdapter(ICElement.class);
			if (el != null) {
				project = el.getCProject().getProject();
			}
			else if (adapt instanceof ITestElement) {
				project = ((ITestElement)adapt).getCProject().getProject();
			}
			else {
				IResource res = adapt.getAdapter(IResource.class);
				if (res != null) {
					project = res.getProject();
				}
			}
			try {
				// The open check comes first because hasNature throws on a closed project.
				return (project != null && project.isOpen() && project.hasNature("com.ibm.rational.testrt.nature"));
			} catch (CoreException e) {
				// After logging, control reaches the final false.
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
			}
		}

		else if ("extension".equals(property)) {
			if (file != null) {
				// Compares the extension without its dot against expectedValue, so a.test_case
				// matches "test_case"; a file without an extension gives false.
				String ext = file.getFullPath().getFileExtension();
				return ext != null && ext.equals(expectedValue);
			}
		}

		else if ("isTemplate".equals(property)) {
			ICElement el = adapt.getAdapter(ICElement.class);
			if (el != null) {
				// An element with an ancestor of the given kind passes; otherwise only an
				// ITemplate does, and a null element gives false because instanceof is false for
				// null.
				ICElement parent = el.getAncestor(83);
				if (parent != null) return true;
			} 
			return el instanceof ITemplate;
		}
		
		return false;
	}

}
