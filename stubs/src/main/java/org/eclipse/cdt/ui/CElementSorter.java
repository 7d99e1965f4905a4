/*
 * Stand-in for CDT's UI (org.eclipse.cdt.ui, which Maven Central lacks): orders C model elements
 * and resources in a viewer: folders first, then sources, headers, other files; by name in each.
 */
package org.eclipse.cdt.ui;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.ViewerSorter;

@SuppressWarnings("deprecation")
public class CElementSorter extends ViewerSorter {

	@Override
	public int category(Object element) {
		if (element instanceof IContainer) return 10;
		if (element instanceof ITranslationUnit) return ((ITranslationUnit) element).isHeaderUnit() ? 30 : 20;
		if (element instanceof ICElement) return 10;
		if (element instanceof IFile) return 40;
		return 50;
	}
}
