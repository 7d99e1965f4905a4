// Stand-in for the Hyades test UI's provider of the launch tab's tree: the workspace's folders and
// files, with their names; a test shows its name, under the folder of its file.
package org.eclipse.hyades.test.ui.internal.launch.providers;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.facades.behavioral.INamedElement;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;

public class TestProvider extends LabelProvider implements ITreeContentProvider, ILabelProvider {
	/**
	 * This stub ignores the mode and launch configuration type and lists every member of a folder;
	 * the Hyades provider shows only what can be launched in that mode and type.
	 */
	public TestProvider(String mode, String launchConfigurationType) {
	}

	public Object[] getElements(Object input) {
		return getChildren(input);
	}

	public Object[] getChildren(Object element) {
		try {
			return element instanceof IContainer ? ((IContainer) element).members() : new Object[0];
		} catch (CoreException e) {
			return new Object[0];
		}
	}

	public Object getParent(Object element) {
		if (element instanceof IResource)
			return ((IResource) element).getParent();
		if (element instanceof EObject && EMFUtil.getWorkspaceFile((EObject) element) != null)
			return EMFUtil.getWorkspaceFile((EObject) element).getParent();
		return null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}

	@Override
	public String getText(Object element) {
		if (element instanceof IResource)
			return ((IResource) element).getName();
		if (element instanceof INamedElement)
			return ((INamedElement) element).getName();
		return super.getText(element);
	}
}
