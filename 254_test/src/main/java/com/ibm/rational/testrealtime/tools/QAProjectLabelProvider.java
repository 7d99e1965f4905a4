/*
 * Labels projects in a selection viewer with their name and the workbench's shared project image.
 * Other elements get the default text and a generic element image.
 */
package com.ibm.rational.testrealtime.tools;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

/**
 * Labels the projects that a project selection dialog lists: the project's name and image.
 */
public class QAProjectLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return element instanceof IProject ? ((IProject) element).getName() : super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		// These are shared workbench images, so this provider must not dispose them.
		return element instanceof IProject ? PlatformUI.getWorkbench().getSharedImages().getImage(IDE.SharedImages.IMG_OBJ_PROJECT)
				: PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
	}
}
