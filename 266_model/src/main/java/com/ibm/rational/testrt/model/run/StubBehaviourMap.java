/*
 * Map entry pairing a string key with a stub behavior result.
 */
package com.ibm.rational.testrt.model.run;

public interface StubBehaviourMap extends org.eclipse.emf.ecore.EObject {

	public String getKey();
	public void setKey(String v);

	public StubBehaviorResult getValue();
	public void setValue(StubBehaviorResult v);
}
