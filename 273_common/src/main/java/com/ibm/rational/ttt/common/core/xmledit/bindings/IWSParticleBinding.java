package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;
import org.eclipse.xsd.XSDElementDeclaration;

/**
 * The occurrences of an element that a SOAP header may hold (the header itself, or a header
 * extension).
 */
public interface IWSParticleBinding extends IWSChildBinding {

	XSDElementDeclaration getElementDeclaration();

	int getMinOccurs();

	/** -1 for no upper bound. */
	int getMaxOccurs();

	List<IXmlBinding> getAllChildBindings();

}
