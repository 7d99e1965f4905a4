package com.ibm.rational.test.lt.models.wscore.datamodel.wadl;

/**
 * A value that a WADL parameter may take.
 */
public interface IWadlOption extends IWadlObject {

	String getValue();
}
