// Stand-in for the Hyades test UI's tree content provider of EMF objects: the children of an object
// are the values of one many-valued feature.
package org.eclipse.hyades.test.ui.forms.util;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class EObjectTreeContentProvider implements ITreeContentProvider {
	private final EStructuralFeature feature;

	private Viewer viewer;

	public EObjectTreeContentProvider(EStructuralFeature multiValuedFeature) {
		this.feature = multiValuedFeature;
	}

	protected Viewer getViewer() {
		return viewer;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		this.viewer = viewer;
	}

	public Object[] getElements(Object input) {
		return getChildren(input);
	}

	public Object[] getChildren(Object parent) {
		if (parent instanceof EObject && ((EObject) parent).eClass().getEAllStructuralFeatures().contains(feature))
			return ((List<?>) ((EObject) parent).eGet(feature)).toArray();
		return new Object[0];
	}

	public Object getParent(Object element) {
		return element instanceof EObject ? ((EObject) element).eContainer() : null;
	}

	public boolean hasChildren(Object element) {
		return getChildren(element).length > 0;
	}
}
