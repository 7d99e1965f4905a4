/*
 * A DIME attachment whose content id, type, format and content are features looked up by name on
 * the class that MimePackage supplies. They are read and written through the two private helpers.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/** A DIME attachment; its features are kept by EMF's reflective store of its class. */
public class DimeAttachmentImpl extends EObjectImpl implements DimeAttachment {

	public DimeAttachmentImpl() {
		// Takes its class from the package instance, so every name passed to get and set must be a
		// feature of that class.
		eSetClass(MimePackage.eINSTANCE.getDimeAttachment());
	}

	/**
	 * Resolves the feature by name on each call. Names are case-sensitive, as the capitalised
	 * "DimeContent" shows.
	 */
	private Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	private void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	public String getContentId() {
		return (String) get("contentId"); //$NON-NLS-1$
	}

	public void setContentId(String value) {
		set("contentId", value); //$NON-NLS-1$
	}

	public String getType() {
		return (String) get("type"); //$NON-NLS-1$
	}

	public void setType(String value) {
		set("type", value); //$NON-NLS-1$
	}

	public String getFormat() {
		return (String) get("format"); //$NON-NLS-1$
	}

	public void setFormat(String value) {
		set("format", value); //$NON-NLS-1$
	}

	public DimeContent getDimeContent() {
		// The content is read back as the DimeContent set through setDimeContent, or null when
		// none is set.
		return (DimeContent) get("DimeContent"); //$NON-NLS-1$
	}

	public void setDimeContent(DimeContent value) {
		set("DimeContent", value); //$NON-NLS-1$
	}
}
