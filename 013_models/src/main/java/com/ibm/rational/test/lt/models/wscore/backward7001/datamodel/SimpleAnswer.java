package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

/** <p>
 * A representation of the model object '<em><b>Simple Answer</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface SimpleAnswer extends SimpleSoapContainer, ISoapAnswer {

} // SimpleAnswer
