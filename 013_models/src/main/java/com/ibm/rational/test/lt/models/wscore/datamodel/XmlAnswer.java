/*
 * Model-level answer type that extends IXmlAnswer and declares nothing more.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

public interface XmlAnswer extends IXmlAnswer {

}
