package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;

import org.eclipse.xsd.XSDParticle;

/**
 * The binding of children to a particle (a term and its occurrences).
 */
public interface IXSDParticleBinding extends IXSDComplexTypeContentBinding {

	XSDParticle getParticle();

	List<IXmlBinding> getAllChildBindings();

}
