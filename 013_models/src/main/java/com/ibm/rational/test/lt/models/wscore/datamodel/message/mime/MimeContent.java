package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

/**
 * The content of a MIME attachment, under the name that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent}.
 */
public interface MimeContent extends com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent {
}
