package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

/** <p>
 * A representation of the model object '<em><b>Simple Soap Container</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface SimpleSoapContainer extends ISoapContainer{

} // SimpleSoapContainer
