package com.ibm.rational.ttt.common.ui.dialogs.wimport;

import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;

import org.eclipse.core.resources.IProject;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Labels the resources of the workspace as the workbench does, and names the project of the
 * shared resources (the GSC store) for what it is.
 */
public class GSCProjectDecorator extends WorkbenchLabelProvider {

	@Override
	protected String decorateText(String input, Object element) {
		if (element instanceof IProject && GSCProjectHelper.isGSCStore(((IProject) element).getName())) {
			return WIMPORTMSG.ARD_GSC_STORE;
		}
		return super.decorateText(input, element);
	}
}
