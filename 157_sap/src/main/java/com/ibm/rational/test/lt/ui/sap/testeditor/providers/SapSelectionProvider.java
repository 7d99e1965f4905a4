/*
 * Holds one selection and pushes every change to the registered listeners, shared through a single
 * lazily created instance. setSelection replaces the stored selection, builds one event and hands
 * it to each listener in turn. Disposed widget listeners are dropped on the way and a failing
 * listener does not stop the rest. The test editor set as source is only stored and returned;
 * selection changes do not touch it.
 */
package com.ibm.rational.test.lt.ui.sap.testeditor.providers;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Widget;

public class SapSelectionProvider implements ISelectionProvider {

	private static SapSelectionProvider instance = null;

	private ISelection selection = null;
	private ListenerList listeners = new ListenerList();
	private TestEditor sourceEditor;

	public static SapSelectionProvider instance(){
		if(instance == null){
			instance = new SapSelectionProvider();
		}
		return instance;
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);
	}

	/**
	 * Never returns null: an empty StructuredSelection stands in until a selection is set.
	 */
	public ISelection getSelection() {
		if(selection == null){
			return new StructuredSelection();
		}
		return selection;
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	public void setSelection(ISelection sel) {
		// A null argument is stored as an empty selection, so neither listeners nor getSelection
		// see null.
		if(sel == null){
			selection = new StructuredSelection();
		}else{
			selection = sel;
		}
		// listeners are notified
		Object[] objs = listeners.getListeners();
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		for(int i = 0; i < objs.length; ++i){

			if(objs[i] instanceof ISelectionChangedListener){
				try{
					ISelectionChangedListener listener = (ISelectionChangedListener)objs[i];
					// A listener that is a disposed SWT widget is removed and gets no event.
					if (objs[i] instanceof Widget) {
						if (((Widget)objs[i]).isDisposed()) {
							removeSelectionChangedListener(listener);
							continue;
						}
					}
					listener.selectionChanged(event);
				}catch(RuntimeException e){
					// The failure is logged and the loop goes on to notify the remaining
					// listeners.
					SapUiPlugin.log("RPSC0008E_UNEXPECTED_EXCEPTION", e); 
				}
			}
		}

	}

	public void setSourceEditor(TestEditor editor) {
		this.sourceEditor = editor;
	}

	public TestEditor getSourceEditor() {
		return this.sourceEditor;
	}

}
