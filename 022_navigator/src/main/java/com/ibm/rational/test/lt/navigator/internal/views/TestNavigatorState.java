/*
 * Captures a navigator tree's selection and expanded elements as an unmodifiable pair and moves
 * that pair between forms. save writes each element that adapts to IPersistableElement as a
 * memento child tagged with its factory id, and the memento constructor rebuilds elements through
 * the workbench element factories named there. convertToResourceOnly and convertToLogicalView
 * return new states whose elements are mapped to workspace resources or narrowed to projects and
 * files, leaving this state unchanged.
 */
package com.ibm.rational.test.lt.navigator.internal.views;

import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IContributorResourceAdapter;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.PlatformUI;

public class TestNavigatorState {
	
	private static final String CHILD_EXPANDED = "expanded"; //$NON-NLS-1$

	private static final String CHILD_SELECTED = "selected"; //$NON-NLS-1$
	
	/**
	 * Key under which each saved child records the id of the IElementFactory that can recreate it.
	 */
	private static final String FACTORY_ID = "factory"; //$NON-NLS-1$
	
	private final ISelection selection;
	private final Object[] expandedElements;

	public TestNavigatorState(ISelection selection, Object[] expandedElements) {
		this.selection = selection;
		this.expandedElements = expandedElements;
	}
	
	public TestNavigatorState(IMemento memento) {
		this.expandedElements = loadExpanded(memento);
		this.selection = loadSelected(memento);
	}

	public ISelection getSelection() {
		return selection;
	}
	
	public Object[] getExpandedElements() {
		return expandedElements;
	}
	
	private Object[] loadExpanded(IMemento memento) {
		IMemento[] children = memento.getChildren(CHILD_EXPANDED);
		List<Object> list = loadList(children);
		// No children gives null from loadList and so an empty array; children that all fail to
		// restore also give an empty array.
		return list != null ? list.toArray() : new Object[0]; 
	}

	private ISelection loadSelected(IMemento memento) {
		IMemento[] children = memento.getChildren(CHILD_SELECTED);
		List<Object> list = loadList(children);
		// Without children the selection is StructuredSelection.EMPTY; with children it holds
		// whatever was restored, possibly nothing.
		return list != null ? new StructuredSelection(list) : StructuredSelection.EMPTY;
	}


	private List<Object> loadList(IMemento[] mementos) {
		// Returns null only for an empty array; a child is skipped when it lacks a factory id,
		// names no registered factory, or its factory returns null.
		if (mementos.length != 0) {
			ArrayList<Object> objects = new ArrayList<Object>();
			for (IMemento memento : mementos) {
				String factoryId = memento.getString(FACTORY_ID);
				if (factoryId != null) {
					IElementFactory factory = PlatformUI.getWorkbench().getElementFactory(factoryId);
					if (factory != null) {
						IAdaptable o = factory.createElement(memento);
						if (o != null) {
							objects.add(o);
						}
					}
				}
			}
			return objects;
		}
		return null;
	}

	public void save(IMemento memento) {
		saveExpandedElements(memento);
		saveSelection(memento);
	}

	private void saveExpandedElements(IMemento memento) {
		// expandedElements must be non-null here and in both conversions, since Arrays.asList
		// rejects a null array.
		saveList(memento, CHILD_EXPANDED, Arrays.asList(expandedElements).iterator());
	}

	private void saveSelection(IMemento memento) {
		// A selection that is not structured writes no children, so it loads back as an empty
		// selection.
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			saveList(memento, CHILD_SELECTED, ssel.iterator());
		}
	}

	private void saveList(IMemento parent, String type, Iterator<Object> iterator) {
		IAdapterManager adapterManager = Platform.getAdapterManager();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			// Elements without an IPersistableElement adapter are dropped; the factory id is
			// written before the element's own state, and loadList hands the same child memento
			// back to that factory.
			IPersistableElement persistable = adapterManager.getAdapter(o, IPersistableElement.class);
			if (persistable != null) {
				IMemento memento = parent.createChild(type);
				memento.putString(FACTORY_ID, persistable.getFactoryId());
				persistable.saveState(memento);
			}
		}
	}

	public TestNavigatorState convertToResourceOnly() {
		ISelection convertedSelection;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			convertedSelection = new StructuredSelection(convertListToResourceOnly(ssel.iterator()));
		}
		else {
			convertedSelection = StructuredSelection.EMPTY;
		}
		Object[] convertedExpanded = convertListToResourceOnly(Arrays.asList(expandedElements).iterator()).toArray();
		return new TestNavigatorState(convertedSelection, convertedExpanded);
	}

	private static List<Object> convertListToResourceOnly(Iterator<Object> iterator) {
		IAdapterManager adapterManager = Platform.getAdapterManager();
		ArrayList<Object> ret = new ArrayList<Object>();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			// Test-model resources pass through unchanged; anything else is adapted to IResource,
			// then through an IContributorResourceAdapter if it is IAdaptable, and is dropped if
			// neither yields a resource.
			if (o instanceof ITestResource) {
				ret.add(o);
			}
			else {
				IResource resource = adapterManager.getAdapter(o, IResource.class);
				if (resource == null && o instanceof IAdaptable) {
					IContributorResourceAdapter ra = adapterManager.getAdapter(o, IContributorResourceAdapter.class);
					if (ra != null) {
						resource = ra.getAdaptedResource((IAdaptable)o);
					}
				}
				if (resource != null) {
					ret.add(resource);
				}
			}
		}
		return ret;
	}

	public TestNavigatorState convertToLogicalView() {
		ISelection convertedSelection;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			convertedSelection = new StructuredSelection(convertListToLogicalView(ssel.iterator()));
		}
		else {
			convertedSelection = StructuredSelection.EMPTY;
		}
		Object[] convertedExpanded = convertListToLogicalView(Arrays.asList(expandedElements).iterator()).toArray();
		return new TestNavigatorState(convertedSelection, convertedExpanded);
	}

	private List<Object> convertListToLogicalView(Iterator<Object> iterator) {
		ArrayList<Object> ret = new ArrayList<Object>();
		while (iterator.hasNext()) {
			Object o = iterator.next();
			// Keeps workspace or test-model projects and files in their original order and drops
			// everything else, such as folders.
			if (o instanceof IProject || o instanceof IFile || o instanceof ITestProject || o instanceof ITestFile) {
				ret.add(o);
			}
		}
		return ret;
	}
	
}
