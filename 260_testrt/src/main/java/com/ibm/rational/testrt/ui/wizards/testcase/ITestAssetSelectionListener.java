/*
 * Callback through which a page receives the newly selected assets and their project.
 */
package com.ibm.rational.testrt.ui.wizards.testcase;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;

public interface ITestAssetSelectionListener {
    void selectionChanged( IDeclaration[] assets, ICProject project);
}
