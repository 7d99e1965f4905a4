package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

/**
 * A MIME attachment of a message, under the name that the model's later callers use: the model's
 * {@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment}.
 */
public interface MimeAttachment extends com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment, AbstractAttachment {
}
