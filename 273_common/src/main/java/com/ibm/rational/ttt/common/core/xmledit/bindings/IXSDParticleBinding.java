package com.ibm.rational.ttt.common.core.xmledit.bindings;

import java.util.List;

/**
 * The binding of children to a particle (a term and its occurrences).
 */
public interface IXSDParticleBinding extends IXSDComplexTypeContentBinding {

	List<IXmlBinding> getAllChildBindings();

}
