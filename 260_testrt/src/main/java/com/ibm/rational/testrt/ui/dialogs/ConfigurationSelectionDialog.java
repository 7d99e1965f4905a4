/*
 * List dialog that lets the user pick one of a CDT project's build configurations. The
 * configurations are fetched from TestRTMBuild once in the constructor, so later changes are not
 * listed. The nested label provider shows each one by name with a configuration icon, and help is
 * enabled with a fixed context id.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.ui.utils.IMG;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

public class ConfigurationSelectionDialog extends ElementListSelectionDialog{

	private ICProject project;

	// Label provider for the configurations
	private static class LabelProvider implements ILabelProvider {

		/**
		 * Elements that are not IConfiguration get no image and no text.
		 */
		public Image getImage(Object element) {
			if(element instanceof IConfiguration)
				return IMG.Get("obj16/configuration.gif"); //$NON-NLS-1$
			else
				return null;
		}

		public String getText(Object element) {
			if(element instanceof IConfiguration){
				IConfiguration config = (IConfiguration)element;
				return config.getName();
			} else
				return null;
		}

		public void addListener(ILabelProviderListener listener) {}
		public void dispose() {}
		public boolean isLabelProperty(Object element, String property){
			return false;
		}
		public void removeListener(ILabelProviderListener listener) {}

	}

	/**
	 * Constructor
	 */
	public ConfigurationSelectionDialog(ICProject _project, Shell shell) {
		super(shell, new LabelProvider());
		setTitle(MSG.CSD_Dialog_Title);
		setMessage(MSG.CSD_Dialog_Msg );
		setHelpAvailable(true);
		project = _project;
		IConfiguration[] configs = TestRTMBuild.getDefault().getConfigurations(_project);
		setElements(configs);
	}

	/**
	 * The id under which the help system looks up this dialog's page when help is requested.
	 */
	protected String getHelpContextId() {
    	return "com.ibm.rational.testrt.test.ui.wudg0070"; //$NON-NLS-1$
	}

	protected void doAdd() {

	}

}
