/*
 * Adds a comment and a source code text to the activity node features it inherits. Both are
 * nullable strings with null as the unset state. Setters notify listeners of the old and new text,
 * and the reflective methods dispatch on feature ID, passing the inherited severity and output
 * features up to ActivityNodeImpl.
 */
package com.ibm.rational.testrt.model.diagram.impl;

import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.diagram.DiagramPackage;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

public class CodeBlockImpl extends ActivityNodeImpl implements CodeBlock {

	/**
	 * Starts null; an empty string is a set value, distinct from null.
	 */
	protected String comment;

	protected String sourceCode;

	protected CodeBlockImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return DiagramPackage.Literals.CODE_BLOCK;
	}

	public String getComment() {
		return comment;
	}

	/**
	 * The previous comment is kept so the notification can carry both values.
	 */
	public void setComment(String newComment) {
		String oldComment = comment;
		comment = newComment;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.CODE_BLOCK__COMMENT, oldComment, comment));
	}

	public String getSourceCode() {
		return sourceCode;
	}

	/**
	 * The text is stored as given, with no parsing or trimming.
	 */
	public void setSourceCode(String newSourceCode) {
		String oldSourceCode = sourceCode;
		sourceCode = newSourceCode;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, DiagramPackage.CODE_BLOCK__SOURCE_CODE, oldSourceCode, sourceCode));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case DiagramPackage.CODE_BLOCK__COMMENT:
				return getComment();
			case DiagramPackage.CODE_BLOCK__SOURCE_CODE:
				return getSourceCode();
		}
		// IDs other than these two fall through to ActivityNodeImpl.eGet, which serves maxSeverity
		// and output and in turn defers to NodeImpl.
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case DiagramPackage.CODE_BLOCK__COMMENT:
				setComment((String)newValue);
				return;
			case DiagramPackage.CODE_BLOCK__SOURCE_CODE:
				setSourceCode((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case DiagramPackage.CODE_BLOCK__COMMENT:
				// Unsetting writes null back, which eIsSet then reports as unset.
				setComment((String)null);
				return;
			case DiagramPackage.CODE_BLOCK__SOURCE_CODE:
				setSourceCode((String)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case DiagramPackage.CODE_BLOCK__COMMENT:
				return comment != null;
			case DiagramPackage.CODE_BLOCK__SOURCE_CODE:
				return sourceCode != null;
		}
		return super.eIsSet(featureID);
	}
}
