package com.ibm.rational.test.lt.models.wscore.datamodel.message;

/**
 * The message that a call sends.
 * @model
 */
public interface Request extends Message {
}
