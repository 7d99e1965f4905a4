package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

/**
 * A DIME attachment of a message; the model records none (its attachments are MIME parts).
 */
public interface DimeAttachment extends AbstractAttachment {
}
