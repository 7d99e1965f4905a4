package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

/** <p>
 * A representation of the model object '<em><b>Message Answer</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface MessageAnswer extends Message, ISoapAnswer {

} // MessageAnswer
