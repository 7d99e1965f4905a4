package com.ibm.rational.test.lt.models.wscore.backward7001.datamodel;

/** <p>
 * A representation of the model object '<em><b>Body</b></em>'.
 * </p>
 * 
 *
 * 
 */
public interface Body extends XmlElement {

} // Body
