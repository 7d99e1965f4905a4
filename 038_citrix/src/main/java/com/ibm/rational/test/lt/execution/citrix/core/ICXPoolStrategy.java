package com.ibm.rational.test.lt.execution.citrix.core;

/**
 * Tells which pool hosts a virtual user's Citrix client.
 */
public interface ICXPoolStrategy {
	ICXPool assignPool(CXVirtualUserEnvironment virtualUser);
}
