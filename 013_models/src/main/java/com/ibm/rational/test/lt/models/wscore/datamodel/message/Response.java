package com.ibm.rational.test.lt.models.wscore.datamodel.message;

/**
 * The message that a call receives.
 * @model
 */
public interface Response extends Message {
}
