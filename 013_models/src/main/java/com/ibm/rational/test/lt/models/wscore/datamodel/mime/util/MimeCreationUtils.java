/*
 * Builds MIME and DIME attachment and content objects through the EMF MimeFactory singleton and
 * fills in the fields they need before use. Attachments get a fresh content id from
 * SessionIDGeneratorUtil. Contents get either a resource proxy, or an encoding type plus raw
 * content that UtilsCreationUtil reads from a file name or a stream. The class holds no state and
 * cannot be instantiated.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.mime.util;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimeFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.MimePackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.mime.impl.MimeContentImpl;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;

import java.io.InputStream;

/**
 * Use this class to create EMF object for the Mime models
 */
public final class MimeCreationUtils {

    private MimeCreationUtils() {
    }

    public static MimeAttachment createMimeAttachment () {
    	MimeAttachment attachment = MimeFactory.eINSTANCE.createMimeAttachment();
    	// generateID atomically takes the larger of the current millisecond time and the last id
    	// plus one, so ids never repeat within this JVM; two calls in millisecond 1000 give
    	// "1000rpt_ws_id", then "1001rpt_ws_id".
    	attachment.setContentId(SessionIDGeneratorUtil.generateID());
    	return attachment;
    }
       
    /** A DIME attachment whose content id is made as a MIME attachment's is. */
    public static DimeAttachment createDimeAttachment() {
        // The DIME class is built reflectively from its EClass in MimePackage, so the generic
        // result must be cast.
        DimeAttachment attachment = (DimeAttachment) MimeFactory.eINSTANCE.create(MimePackage.eINSTANCE.getDimeAttachment());
        attachment.setContentId(SessionIDGeneratorUtil.generateID());
        return attachment;
    }

    public static DimeContent createDimeContent(ResourceProxy resProxy) {
        // Built from its EClass like the DIME attachment; only the resource proxy is set.
        DimeContent content = (DimeContent) MimeFactory.eINSTANCE.create(MimePackage.eINSTANCE.getDimeContent());
        content.setResourceProxy(resProxy);
        return content;
    }

    public static MimeContent createMimeContent(ResourceProxy resProxy) {
        MimeContentImpl mimeContent = (MimeContentImpl) MimeFactory.eINSTANCE.createMimeContent();
        mimeContent.setResourceProxy(resProxy);
        
        return mimeContent;
    }
    
    public static MimeContent createMimeContent(String encodingType, String fileName) {
        MimeContentImpl mimeContent = (MimeContentImpl) MimeFactory.eINSTANCE.createMimeContent();
        // The encoding type is stored as given, with no check here.
        mimeContent.setEncodingType(encodingType); 
        mimeContent.setRawContent(UtilsCreationUtil.createRawContentFromFile(fileName));
        
        return mimeContent;
    }
     
    public static MimeContent createMimeContent(String encodingType, InputStream inStream) {
        MimeContentImpl mimeContent = (MimeContentImpl) MimeFactory.eINSTANCE.createMimeContent();
        mimeContent.setEncodingType(encodingType);
        // Same as the file-name overload, except that the raw content is read from the given
        // stream.
        mimeContent.setRawContent(UtilsCreationUtil.createRawContentFromStream(inStream));
 
        return mimeContent;
    }
}
