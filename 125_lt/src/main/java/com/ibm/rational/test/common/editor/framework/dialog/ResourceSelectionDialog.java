package com.ibm.rational.test.common.editor.framework.dialog;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;

/**
 * Chooses workspace resources in the tree of a {@link ResourceSelectionProvider}.
 */
public class ResourceSelectionDialog extends ElementTreeSelectionDialog {

	private final String helpId;

	/**
	 * @param multiple whether several resources may be chosen
	 * @param filesOnly whether only files (not their folders) may be chosen
	 */
	public ResourceSelectionDialog(Shell shell, ResourceSelectionProvider provider, String title, String message,
			String helpId, boolean multiple, boolean filesOnly) {
		super(shell, provider, provider);
		this.helpId = helpId;
		setTitle(title);
		setMessage(message);
		setAllowMultiple(multiple);
		setInput(ResourcesPlugin.getWorkspace().getRoot());
		if (filesOnly)
			setValidator(selection -> {
				for (Object o : selection)
					if (!(o instanceof IFile))
						return new Status(IStatus.ERROR, "com.ibm.rational.common.test.editor.framework", ""); //$NON-NLS-1$ //$NON-NLS-2$
				return new Status(IStatus.OK, "com.ibm.rational.common.test.editor.framework", ""); //$NON-NLS-1$ //$NON-NLS-2$
			});
	}

	/** Shows only the resources that the filter selects. */
	public void setFilter(ViewerFilter filter) {
		addFilter(filter);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (helpId != null)
			PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, helpId);
	}
}
