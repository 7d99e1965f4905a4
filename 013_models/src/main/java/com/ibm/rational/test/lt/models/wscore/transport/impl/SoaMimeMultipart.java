/*
 * A MIME multipart whose content type is multipart with a caller-chosen subtype and boundary
 * string, rather than a generated boundary.
 */
package com.ibm.rational.test.lt.models.wscore.transport.impl;

import javax.mail.internet.ContentType;
import javax.mail.internet.MimeMultipart;

public class SoaMimeMultipart extends MimeMultipart {


	   public SoaMimeMultipart() {
		        this("mixed", "boundary"); //$NON-NLS-1$ //$NON-NLS-2$
		   }
	
	
	@SuppressWarnings("restriction")
	public SoaMimeMultipart(String subType, String boundary) {
		    ContentType cType = new ContentType("multipart",subType,null); //$NON-NLS-1$
	        cType.setParameter("boundary", boundary); //$NON-NLS-1$
	        // Replaces the content type set by the implicit superclass constructor, so the given
	        // boundary delimits the parts.
	        this.contentType = cType.toString(); 
	   }

}
