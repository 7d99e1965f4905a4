/*
 * Gives text, icons and foreground colour for the dependency tree. Folders supply their own label
 * and image. Leaves show their resource's portable path and the workbench icon of the underlying
 * workspace resource, and are drawn dark gray when the dependency is disabled. Any other element
 * gets null.
 */
package com.ibm.rational.test.lt.navigator.internal.dependency;

import com.ibm.rational.test.lt.navigator.internal.LtNavigatorPlugin;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class DependenceLabelProvider extends LabelProvider implements IColorProvider {
	
	private WorkbenchLabelProvider workbenchLabelProvider = LtNavigatorPlugin.getDefault().getWorkbenchLabelProvider();
    /**
     * A system colour belongs to the display, so this provider never disposes it.
     */
    private final Color disabledColor = Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY);

	@Override
	public String getText(Object element) {
		if (element instanceof AbstractDependenceFolder) {
			return ((AbstractDependenceFolder)element).getLabel();
		} else if (element instanceof DependentResource) {
			return ((DependentResource)element).getResource().getPath().toPortableString();
		}
		return null;
	}

    @Override
    public Image getImage(Object element) {
        if (element instanceof AbstractDependenceFolder) {
            return ((AbstractDependenceFolder)element).getImage();
        } else if (element instanceof DependentResource) {
            return workbenchLabelProvider.getImage(((DependentResource)element).getResource().getResource());
        }
        return null;
    }
    
    public Color getForeground(Object element) {
        // Returning null keeps the viewer's default colour for enabled leaves and for all folders.
        if (element instanceof DependentResource && ((DependentResource)element).isDisabled()) {
            return disabledColor;
        }
        return null;
    }
    
    public Color getBackground(Object element) {
        return null;
    }
}
