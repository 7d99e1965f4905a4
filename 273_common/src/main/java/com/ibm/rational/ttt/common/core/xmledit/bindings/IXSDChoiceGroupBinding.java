package com.ibm.rational.ttt.common.core.xmledit.bindings;

/**
 * The binding of children to a choice.
 */
public interface IXSDChoiceGroupBinding extends IXSDModelGroupBinding {

	/** The binding of the chosen particle. */
	IXSDParticleBinding getContent();

}
