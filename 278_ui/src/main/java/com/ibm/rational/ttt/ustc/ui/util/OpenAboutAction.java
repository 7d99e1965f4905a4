/*
 * Toolbar action that opens the workbench installation dialog with a single tab. run() takes the
 * active window's shell and passes the window as service locator to an inner dialog subclass. Its
 * createFolderItems replaces the usual tabs: it reads the installationPages extension point
 * through loadElements, keeps only the element with the id GSC.rcp.AboutSystemPage, and adds one
 * tab for it whose title binds a version string into the GSC_VERSION message.
 */
package com.ibm.rational.ttt.ustc.ui.util;

import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.ustc.ui.Activator;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.ConfigurationInfo;
import org.eclipse.ui.internal.about.InstallationDialog;
import org.eclipse.ui.services.IServiceLocator;

public class OpenAboutAction extends Action {

	public OpenAboutAction() {

		setImageDescriptor(IMG.GetImageDescriptor(POOL.OBJ16, IMG.I_USTC));
		setToolTipText(UTILMSG.OHA_OPEN_ABOUT_TOOLTIP);
	}

	/**
	 * Opens the installation dialog showing the GSC about page.
	 * 
	 * @see org.eclipse.jface.action.IAction#run()
	 */
	@Override
	public void run() {
		IWorkbenchWindow workbenchWindow = 
			        PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPage page = Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		
		Shell sh =  page.getWorkbenchWindow().getShell();

		GSCInstallationDialog dialog = new GSCInstallationDialog(sh,workbenchWindow);
		dialog.open();
	}
	private class GSCInstallationDialog extends InstallationDialog{

		public GSCInstallationDialog(Shell parentShell, IServiceLocator locator) {
			super(parentShell,locator);
		}
		@Override
		protected void createFolderItems(CTabFolder folder) {
			// Elements are sorted first and the loop breaks on the first match, so at most one tab
			// is created; when no element has that id the folder stays empty.
			IConfigurationElement[] elements = ConfigurationInfo.getSortedExtensions(loadElements());
			for (int i =0;i<elements.length;i++) {
				IConfigurationElement element = elements[i];
				String id = element.getAttribute("id");
				if (!id.equals("GSC.rcp.AboutSystemPage"))
					continue;
				CTabItem item = new CTabItem(folder, SWT.NULL);
				item.setText(UTILMSG.bind(UTILMSG.GSC_VERSION, "10.1"));

				// The element and its id are stored on the tab item as data, with an empty
				// composite under a grid layout as its control.
				item.setData(element);
				item.setData("ID", element.getAttribute("id")); //$NON-NLS-1$ //$NON-NLS-2$
				Composite control = new Composite(folder, SWT.NULL);
				control.setLayout(new GridLayout());
				item.setControl(control);	
				break;
			}			
		}

	}
	
	/*
	 * Reads the configuration elements of the installation pages extension point
	 */
	private IConfigurationElement[] loadElements() {
		IExtensionPoint point = Platform.getExtensionRegistry()
				.getExtensionPoint(PlatformUI.PLUGIN_ID, "installationPages"); //$NON-NLS-1$
		return point.getConfigurationElements();
	}

}
