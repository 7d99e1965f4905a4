/*
 * Contract for deciding whether split-test applies to a selection; DefaultSplitTestActionEnabler
 * implements it and collects instances per feature.
 */
package com.ibm.rational.test.lt.testeditor.extensions;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.viewers.IStructuredSelection;

public interface ISplitTestActionEnabler {
public boolean isActionEnabled(LoadTestEditor editor, LTTest test, IStructuredSelection ssel);
}
