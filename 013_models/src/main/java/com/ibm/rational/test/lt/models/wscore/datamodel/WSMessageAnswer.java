/*
 * Type joining WSMessage and XmlAnswer that adds no members of its own.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel;

public interface WSMessageAnswer extends WSMessage, XmlAnswer {

}
