package com.ibm.rational.test.lt.ui.moeb.views.extension;

import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;

import org.eclipse.ui.IWorkbenchPart;

/** The step that the mobile data view shows for a selection of another part, and that part. */
public interface MobileDataViewInput {

	public IWorkbenchPart getPart();

	public TestStep getTestStep();
}
