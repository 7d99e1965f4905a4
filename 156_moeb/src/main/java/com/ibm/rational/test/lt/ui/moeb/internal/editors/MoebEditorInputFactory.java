/*
 * Restores editor inputs from a workbench memento using a kind string stored in it. The saveState
 * overloads write only that kind, and createElement reads it back to decide which input to build.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors;

import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.ApplicationEditorInput;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.devices.DeviceEditorInput;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.IElementFactory;
import org.eclipse.ui.IMemento;

public class MoebEditorInputFactory implements IElementFactory {

	public static final String ID_FACTORY = "com.ibm.rational.test.lt.ui.moeb.moebEditorInputFactory"; //$NON-NLS-1$
	
	private static final String APPLICATION_EDITOR="applicatiEditor";//$NON-NLS-1$
	private static final String DEVICE_EDITOR="deviceEditor";//$NON-NLS-1$
	private static final String EDITOR_KIND="editorKind";//$NON-NLS-1$

	public MoebEditorInputFactory() {
		super();
	}

	@Override
	public IAdaptable createElement(IMemento memento) {
		String kind = memento.getString(EDITOR_KIND);
		// A memento saved without a kind yields no element.
		if (kind==null) return null;
		if (DEVICE_EDITOR.equals(kind)) {
			// The new input takes nothing from the memento, since only the kind was saved.
			return new DeviceEditorInput();
		}
		// Any kind other than the device one yields null.
		return null;
	}

	public static String getFactoryId() { return ID_FACTORY; }
	/**
	 * Only the kind is written; the input argument is not read.
	 */
	public static void saveState(IMemento memento, DeviceEditorInput input) {
		memento.putString(EDITOR_KIND, DEVICE_EDITOR);
	}

	public static void saveState(IMemento memento, ApplicationEditorInput input) {
		memento.putString(EDITOR_KIND, APPLICATION_EDITOR);
	}
}
