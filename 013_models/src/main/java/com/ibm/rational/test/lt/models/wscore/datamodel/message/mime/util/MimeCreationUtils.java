/*
 * Creates attachments and contents by delegating to the mime.util factory, then typing the results
 * as this package's interfaces. The MIME results are cast, while the DIME ones already come back
 * with these types.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeContent;

/**
 * The model's {@link com.ibm.rational.test.lt.models.wscore.datamodel.mime.util.MimeCreationUtils}
 * under the name and types that the model's later callers use.
 */
public final class MimeCreationUtils {

    /**
     * Private so that only the static factory methods are used.
     */
    private MimeCreationUtils() {
    }

    public static MimeAttachment createMimeAttachment() {
        // The cast holds when the delegate builds a MimeAttachmentImpl, which implements this
        // package's MimeAttachment.
        return (MimeAttachment) com.ibm.rational.test.lt.models.wscore.datamodel.mime.util.MimeCreationUtils.createMimeAttachment();
    }

    public static MimeContent createMimeContent(ResourceProxy resProxy) {
        return (MimeContent) com.ibm.rational.test.lt.models.wscore.datamodel.mime.util.MimeCreationUtils.createMimeContent(resProxy);
    }

    public static DimeAttachment createDimeAttachment() {
        // Returned without a cast, because the delegate's declared result is already this
        // package's DimeAttachment.
        return com.ibm.rational.test.lt.models.wscore.datamodel.mime.util.MimeCreationUtils.createDimeAttachment();
    }

    public static DimeContent createDimeContent(ResourceProxy resProxy) {
        return com.ibm.rational.test.lt.models.wscore.datamodel.mime.util.MimeCreationUtils.createDimeContent(resProxy);
    }
}
