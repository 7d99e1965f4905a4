package com.ibm.rational.test.lt.models.wscore.datamodel.message.transformation;

/**
 * The transformation of a plain XML call: one {@link XmlTransformation} of the data sent and one
 * of the data received.
 * @model
 */
public interface XmlMessageTransformation extends MessageTransformation {
}
