/*
 * Holds the result chosen for one request: the evaluator that matched, the response text, display
 * names, delay, attachments and extra headers, set through public fields and setHeader. getParts
 * turns the MIME attachments into Parts by reading each file from disk.
 */
package com.ibm.rational.test.lt.ws.stubs.server.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.DimeAttachment;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.mime.MimeAttachment;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public class ResponseContents {

	public Evaluator evaluatedBy = null;
	
	public AttachmentContent attachments;
        
	public String response;
    
	public String respDisplayName;
	
	public String reqDisplayName;
	
	public int delay = 0;
	
	/**
	 * Keys are unique, so setHeader with an existing key replaces its value. getHeaders returns
	 * this same map.
	 */
	private Map<String, String> headers = new HashMap<String, String>(); 
	
	/**
	 * Returns null when there are no attachments at any level. Otherwise the array has one slot
	 * per attachment, and slots for DIME or other types stay null. root is joined to the portable
	 * path as plain text, so "res/" with "a.bin" reads "res/a.bin". Read errors are thrown to the
	 * caller.
	 */
	public Part[] getParts(String root) throws Exception {
		if(attachments == null)
			return null;
		if(attachments.getAttachments() == null)
			return null;
		if(attachments.getAttachments().getAbstractAttachment() == null)
		    return null;
		EList list = attachments.getAttachments().getAbstractAttachment();
		if(list.isEmpty())
			return null;
		
		Part[] res = new Part[list.size()];
		int i = 0;
		Iterator iter = list.iterator();
		Object o;
		while(iter.hasNext()) {
			o = iter.next();
			Part part = null;
			if(o instanceof MimeAttachment) {
				MimeAttachment mime = (MimeAttachment) o;
				String path = mime.getMimeContent().getResourceProxy().getPortablePath();
				FileInputStream fis = new FileInputStream(root+path);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				try {
					byte[] ba = new byte[4096];
					int len = 0;
					// Copies the file in 4096-byte chunks until read returns -1.
					while((len=fis.read(ba))!=-1) {
						baos.write(ba,0,len);
					}
					part = new Part(mime.getContentType(), baos.toByteArray());
				} finally {
					fis.close();
				}
				baos.close();				
			} else if(o instanceof DimeAttachment){
				// DIME attachments are not turned into parts
			}
            if(part != null)
                res[i] = part;
			i++;
		}
		return res;
	}

	public Map<String, String> getHeaders(){
		return headers;
	}
	
	public void setHeader(String key, String value){
		headers.put(key,value);
	}

	
}
