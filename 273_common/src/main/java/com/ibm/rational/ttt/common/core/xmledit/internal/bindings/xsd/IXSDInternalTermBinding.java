/*
 * Internal term binding contract that adds two integer scores and a settable link to the enclosing
 * XSDParticlePartitionBinding.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal.bindings.xsd;

import com.ibm.rational.ttt.common.core.xmledit.bindings.IXSDTermBinding;
import com.ibm.rational.ttt.common.core.xmledit.internal.bindings.IXmlChildBinding;

/**
 * 	<li><a href="http://www.w3.org/TR/xmlschema-1/#Model_Groups">http://www.w3.org/TR/xmlschema-1/#Model_Groups</a>
 * 
 * 	Internal API. 
 * 
 */
public interface IXSDInternalTermBinding extends IXSDTermBinding, IXmlChildBinding {
	
	/**
	 * XSDAllGroupBinding returns its unmatched required particles plus orphan elements, so a lower
	 * score means fewer problems.
	 */
	public int getValidationScore();
	
	public int getWildcardScore();
	
	public void setParentBinding(XSDParticlePartitionBinding parentParticleBinding);
		
	public XSDParticlePartitionBinding getParentBinding();

}
