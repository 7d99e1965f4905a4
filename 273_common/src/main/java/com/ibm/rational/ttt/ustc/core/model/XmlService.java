package com.ibm.rational.ttt.ustc.core.model;


/**
 * A service reached through a transport, whose calls hold XML or text messages.
 * @model abstract="true"
 */
public interface XmlService extends Service {
}
