/*
 * Editor input for the device editor, carrying no data of its own. Every instance equals every
 * other and all share one hash code, so one input stands for any other. Its state is stored
 * through MoebEditorInputFactory, under the factory id the workbench uses to restore it.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.MoebEditorInputFactory;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class DeviceEditorInput implements IEditorInput, IPersistableElement {
	
	public Object getAdapter(Class adapter) {
		return null;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return IMG.GetImageDescriptor("obj16/device_16.png"); //$NON-NLS-1$
	}

	public String getName() {
		return MSG.DEVED_Editor_Title;
	}

	public IPersistableElement getPersistable() {
		return this;
	}

	public String getToolTipText() {
		return MSG.DEVED_editor_tooltip;
	}

	public boolean equals(Object obj) {
		if( obj == null ) return false;
		// Any DeviceEditorInput is equal to this one, whatever its identity.
		if( obj instanceof DeviceEditorInput ) return true;
		
		return super.equals(obj);
	}

	public int hashCode() {
		// Based on the class alone, so equal inputs always have the same hash code.
		return DeviceEditorInput.class.hashCode();
	}

	public void saveState(IMemento memento) {
		// Delegates to the shared factory, which is also used to restore the input.
		MoebEditorInputFactory.saveState(memento, this);
	}
	
	public String getFactoryId() {
		// The workbench uses this id to find the factory when it recreates the input from a
		// memento.
		return "com.ibm.rational.test.lt.ui.moeb.moebEditorInputFactory"; 
	}
}
