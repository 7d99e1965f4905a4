package com.ibm.rational.test.lt.models.wscore.utils;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.IElementReferencable;

/**
 * String that are part of schema sub components and can be created by referencing an object id
 *
 */
public interface ReferencedString extends IElementReferencable {
	//attributes	
	public String getValue();
	/**
	 * Value is feature 1 of the package, after the referencable id at 0.
	 */
	public void setValue(String value);

}
