/*
 * Wraps another selection provider so that clients see Java model elements instead of workspace
 * resources and navigator package wrappers. One inner listener is attached to the wrapped provider
 * when the first client listener is added, and it is detached again once the last client listener
 * is removed. Both forwarded events and getSelection pass the selection through the same element
 * conversion. Setting a selection is not supported.
 */
package com.ibm.rational.test.lt.navigator.java.internal.action.provider;

import com.ibm.rational.test.lt.navigator.java.internal.model.LogicalPackage;
import com.ibm.rational.test.lt.navigator.java.internal.model.TestPackage;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public class JavaSelectionProvider implements ISelectionProvider
{
	/**
	 * Client listeners. Each forwarded event is re-fired to them with this provider as its source.
	 */
	private ListenerList listeners = new ListenerList();
	/**
	 * The single listener hooked onto the wrapped provider. It is created on the first add and
	 * released once the client list becomes empty.
	 */
	private ISelectionChangedListener listener;
	private final ISelectionProvider provider;

	private class Listener implements ISelectionChangedListener {
		@Override
		public void selectionChanged(SelectionChangedEvent event) {
			// Skips the conversion work when no client is registered.
			if (listeners.isEmpty()) return;
			SelectionChangedEvent javaEvent = new SelectionChangedEvent(JavaSelectionProvider.this, convertSelection(event.getSelection()));
			for (Object o : listeners.getListeners()) {
				((ISelectionChangedListener)o).selectionChanged(javaEvent);
			}
		}
		
	}
	
	public JavaSelectionProvider(ISelectionProvider provider) {
		this.provider = provider;
	}
	
	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		if (this.listener==null) {
			this.listener = new Listener();
			this.provider.addSelectionChangedListener(this.listener);
		}
		listeners.add(listener);
	}

	@Override
	public ISelection getSelection() {
		return convertSelection(provider.getSelection());
	}

	/**
	 * Non-structured selections pass through unchanged. Structured ones are rebuilt element by
	 * element, so order and size are kept, and elements that cannot be converted stay as they are.
	 */
	private static ISelection convertSelection(ISelection selection) {
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection)selection;
			ArrayList<Object> ret = new ArrayList<>();
			for (Iterator<?> i = ssel.iterator(); i.hasNext(); ) {
				Object o = i.next();
				ret.add(convert(o));
			}
			return new StructuredSelection(ret);
		} else return selection;
	}
	
	/**
	 * A .java file that JavaCore resolves to a compilation unit becomes that ICompilationUnit. A
	 * folder that resolves to a package fragment root becomes the root, and TestPackage or
	 * LogicalPackage becomes its fragment. Anything else is returned untouched, including a
	 * Java-named file that does not resolve to a compilation unit.
	 */
	private static Object convert(Object o) {
		if (o instanceof IFile && JavaCore.isJavaLikeFileName(((IFile) o).getName())) {
			IJavaElement javaElement = JavaCore.create((IFile) o);
			if (javaElement instanceof ICompilationUnit) {
				return javaElement;
			}
		}
		if (o instanceof IFolder) {
			IJavaElement javaElement = JavaCore.create((IFolder) o);
			if (javaElement instanceof IPackageFragmentRoot) {
				return javaElement;
			}
		}
		
		if (o instanceof TestPackage) {
			return ((TestPackage) o).getFragment();
		}
		if (o instanceof LogicalPackage) {
			return ((LogicalPackage) o).getFragment();
		}
		
		return o;
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty() && this.listener!=null) {
			this.provider.removeSelectionChangedListener(this.listener);
			this.listener = null;
		}
	}
	
	@Override
	public void setSelection(ISelection selection) {
		// The adapter is read-only, so selection changes must go through the wrapped provider.
		throw new UnsupportedOperationException();
	}

}
