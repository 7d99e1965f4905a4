/*
 * Model-level call type that extends IXmlCall and declares nothing more.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

public interface XmlCall extends IXmlCall {

}
