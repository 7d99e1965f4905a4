/*
 * Base of the key types that the algorithms hold: an EMF object whose name is a ReferencedString
 * that can also be set from plain text, plus a containment test for referencable elements.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;

import org.eclipse.emf.ecore.EObject;

public interface KeyInformation extends EObject {



	ReferencedString getName();

	void setName(ReferencedString value);

	void setName(String name);
	
	boolean contains(IElementReferencable childElement);
}
