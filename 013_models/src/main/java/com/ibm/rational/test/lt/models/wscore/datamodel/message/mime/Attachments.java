package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

/**
 * The attachments of a message, under the name that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments}.
 */
public interface Attachments extends com.ibm.rational.test.lt.models.wscore.datamodel.mime.Attachments {
}
