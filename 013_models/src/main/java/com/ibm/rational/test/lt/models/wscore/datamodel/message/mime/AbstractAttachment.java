package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

/**
 * An attachment of a message (MIME or DIME), under the name that the model's later callers use: the
 * model's {@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment}.
 */
public interface AbstractAttachment extends com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment {
}
