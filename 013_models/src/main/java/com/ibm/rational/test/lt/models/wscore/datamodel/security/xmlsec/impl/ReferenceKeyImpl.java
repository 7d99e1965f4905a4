/*
 * Stores a key's name as a ReferencedString in the name slot of the ReferenceKey class that
 * XmlsecPackage gives, and tells whether a given element is that name.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlsecPackage;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;

import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * A key of the later model that names an encrypted key of the same stack.
 */
public class ReferenceKeyImpl extends EObjectImpl implements ReferenceKey {

	public ReferenceKeyImpl() {
		eSetClass(XmlsecPackage.eINSTANCE.getReferenceKey());
	}

	/**
	 * Null until a name is set; unlike the security algorithms' getString, nothing is created on
	 * read.
	 */
	public ReferencedString getName() {
		return (ReferencedString) eGet(eClass().getEStructuralFeature("name")); //$NON-NLS-1$
	}

	public void setName(ReferencedString value) {
		eSet(eClass().getEStructuralFeature("name"), value); //$NON-NLS-1$
	}

	/**
	 * Replaces the stored ReferencedString with a new one rather than changing the old one's
	 * value.
	 */
	public void setName(String name) {
		setName(new ReferencedStringImpl(name));
	}

	/**
	 * An identity check against the current name object; null is never contained.
	 */
	public boolean contains(IElementReferencable childElement) {
		return childElement != null && childElement == getName();
	}
}
