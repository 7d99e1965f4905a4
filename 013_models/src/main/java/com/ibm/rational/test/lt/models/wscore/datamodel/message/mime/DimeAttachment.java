package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

import com.ibm.rational.test.lt.models.wscore.datamodel.mime.AbstractAttachment;

/**
 * A DIME attachment of a message; the model records none (its attachments are MIME parts).
 */
public interface DimeAttachment extends AbstractAttachment {
}
