/*
 * Implements the attached file by reading and writing its path, visible and editable features with
 * EMF's eGet and eSet, fetching each feature from the package instance rather than keeping a
 * field.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;

import org.eclipse.emf.ecore.EClass;

/**
 * A file attached to the test resources: its workspace path, and whether it is shown and may be
 * edited (kept in the object's settings).
 */
public class AttachedFileImpl extends LTBlockImpl implements AttachedFile {

	protected AttachedFileImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.ATTACHED_FILE;
	}

	public boolean isEditable() {
		// The result is unboxed from the Boolean that eGet returns.
		return (Boolean) eGet(LttestPackage.eINSTANCE.getAttachedFile_Editable(), true);
	}

	public void setEditable(boolean value) {
		// The boolean is boxed to a Boolean before it is stored.
		eSet(LttestPackage.eINSTANCE.getAttachedFile_Editable(), value);
	}

	public boolean isVisible() {
		return (Boolean) eGet(LttestPackage.eINSTANCE.getAttachedFile_Visible(), true);
	}

	public void setVisible(boolean value) {
		eSet(LttestPackage.eINSTANCE.getAttachedFile_Visible(), value);
	}

	public String getPath() {
		// Passing true resolves proxies; the cast expects a String or null.
		return (String) eGet(LttestPackage.eINSTANCE.getAttachedFile_Path(), true);
	}

	public void setPath(String value) {
		eSet(LttestPackage.eINSTANCE.getAttachedFile_Path(), value);
	}
}
