/*
 * Editor input for the application editor that carries no data: every instance has the same name,
 * icon and tooltip, equals every other instance and shares one hash code, so the workbench treats
 * them all as one input. It persists itself through MoebEditorInputFactory under the factory id it
 * returns.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.MoebEditorInputFactory;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPersistableElement;

public class ApplicationEditorInput implements IEditorInput,IPersistableElement{
	
	public ApplicationEditorInput() {}
	@Override public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter){ return null; }
	@Override public boolean exists() {	return false; }
	@Override public ImageDescriptor getImageDescriptor() {	return IMG.GetImageDescriptor("obj16/app_16.gif"); }
	@Override public String getName() {	return MSG.EDOR_Editor_Title; }
	@Override public IPersistableElement getPersistable() {	return this; }
	@Override public String getToolTipText() { return MSG.EDOR_editor_tooltip; }
	@Override public boolean equals(Object obj) {
		if (obj==null) return false;
		// Any two instances are equal, so opening the editor again finds the already open one.
		if (obj instanceof ApplicationEditorInput) return true;
		return super.equals(obj);
	}
	@Override public int hashCode() {
		// The hash comes from the class, which keeps it consistent with equals.
		return ApplicationEditorInput.class.hashCode();
	}
	@Override public void saveState(IMemento memento) {
		MoebEditorInputFactory.saveState(memento, this);
	}
	/**
	 * Must match the id of the factory that rebuilds this input from the saved memento.
	 */
	@Override public String getFactoryId() { 
		return "com.ibm.rational.test.lt.ui.moeb.moebEditorInputFactory"; 
	}
}
