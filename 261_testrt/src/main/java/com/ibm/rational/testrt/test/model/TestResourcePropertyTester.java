/*
 * Answers named property tests on a receiver object. Most file properties check that the receiver
 * is an IFile, then compare the test resource type that ModelAccess assigns to it. isTestContainer
 * is a plain type check. hasTestRTNature finds the owning project and asks whether it is open and
 * carries the test nature. Any unknown property, or a receiver of the wrong type, falls through to
 * false, and args and expectedValue are never read.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.test.core.Log;

import org.eclipse.cdt.core.model.IBinary;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class TestResourcePropertyTester extends PropertyTester {
	/**
	 * Each branch returns as soon as its type comparison is decided. For example, an IFile tested
	 * with isStub returns true only when its resource type is Stub.
	 */
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if ("isTestProject".equals(property)) {
			if (receiver instanceof IProject) {
				if (ModelAccess.getResourceType((IFile)receiver) ==	ModelAccess.TestResourceType.TestProject) {
					return true;
				} else {
					return false;
				}
			}
		} else if ("isTestHarness".equals(property)) {
			if (receiver instanceof IFile) {
				if (ModelAccess.getResourceType((IFile)receiver) ==	ModelAccess.TestResourceType.TestHarness) {
					return true;
				} else {
					return false;
				}
			}
		}  else if ("isTestCase".equals(property)) {
			if (receiver instanceof IFile) {
				if (ModelAccess.getResourceType((IFile)receiver) ==	ModelAccess.TestResourceType.TestCase) {
					return true;
				} else {
					return false;
				}
			}
		} else if ("isStub".equals(property)) {
			if (receiver instanceof IFile) {
				if (ModelAccess.getResourceType((IFile)receiver) ==	ModelAccess.TestResourceType.Stub) {
					return true;
				} else {
					return false;
				}
			}
		} else if ("isTestSuite".equals(property)) {
			if (receiver instanceof IFile) {
				if (ModelAccess.getResourceType((IFile)receiver) ==	ModelAccess.TestResourceType.TestSuite) {
					return true;
				} else {
					return false;
				}
			}
		} else if ("isApplication".equals(property)) {
			// The receiver must be a CDT binary whose underlying resource is a file; a binary with
			// any other resource falls through to false.
			if (receiver instanceof IBinary) {
				IBinary bin = (IBinary) receiver;
				if (bin.getResource() instanceof IFile) {
					if (ModelAccess.getResourceType((IFile)bin.getResource()) ==	ModelAccess.TestResourceType.ApplicationBinaryFile) {
						return true;
					} else {
						return false;
					}
				}
			}
		} else if ("isApplicationResult".equals(property)) {
			if (receiver instanceof IFile) {
				if (ModelAccess.getResourceType((IFile)receiver) ==	ModelAccess.TestResourceType.ApplicationResults) {
					return true;
				} else {
					return false;
				}
			}
		} else if ("isTestResult".equals(property)) {
			if (receiver instanceof IFile) {
				if (ModelAccess.getResourceType((IFile)receiver) ==	ModelAccess.TestResourceType.TestResults) {
					return true;
				} else {
					return false;
				}
			}
		} else if ("isTestContainer".equals(property)) {
			// Answers true for any container in the test model, with no project or type lookup.
			return (receiver instanceof ITestContainer);
		} else if ("hasTestRTNature".equals(property)) {
			IProject project = null;
			// A C element's project is taken from its C project; a plain resource gives its own
			// project. Any other receiver leaves project null, which yields false.
			if (receiver instanceof ICElement) {
				ICElement el = (ICElement)receiver;
				project = el.getCProject().getProject();
			} else if (receiver instanceof IResource) {
				project = ((IResource)receiver).getProject();
			}
			try {
				if (project != null) {
					// Checking isOpen first matters, since asking a closed project for its natures
					// raises CoreException instead of answering.
					if (project.isOpen() && project.hasNature("com.ibm.rational.testrt.nature")) {
						return true;
					} else {
						return false;
					}
				} else {
					return false;
				}
			} catch (CoreException e) {
				// A failed nature check is logged and treated as not having the nature.
				Log.log(Log.TSCR0000E_UNEXPECTED_EXCEPTION, e);
				return false;
			}
		}
		return false;
	}

}
