package com.ibm.rational.common.test.editor.framework.kernel.util;

import org.eclipse.core.resources.IFile;

import com.ibm.rational.test.common.models.behavior.CBTest;

/** Loads the test of a file, for the processing of older test files. */
public interface ITestCreator {

	CBTest createTest(IFile file);
}
