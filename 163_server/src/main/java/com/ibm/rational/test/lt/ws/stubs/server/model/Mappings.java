/*
 * Stores the response choices for one request: an ordered list of cases, each with an evaluator, a
 * response, a display name, a delay, substituters and an attachment, plus one separate default
 * entry. add routes a null case to the default, and otherwise appends one entry to every per-case
 * list. The indexed getters then read entry i from each list.
 */
package com.ibm.rational.test.lt.ws.stubs.server.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;

import java.util.ArrayList;
import java.util.List;

public class Mappings {
    private String requestDispName = null;
    /**
     * These six lists always grow together in add, so index i names the same case in each one;
     * valid indexes run from 0 to size()-1.
     */
    private List<Evaluator> cases = new ArrayList<Evaluator>();
    private List<Response> responses = new ArrayList<Response>();
    private List<String> respDispNames = new ArrayList<String>();
    private List<AttachmentContent> attachments = new ArrayList<AttachmentContent>();
    private List<String[]> subst = new ArrayList<String[]>();
    private List<Integer> delays = new ArrayList<Integer>();
        
    private Response defaultResponse = null;
    private String defaultRespDispName =null;
    private int defaultResponseDelay = 0;
    /**
     * Starts as an empty array, but setting a default stores whatever array is passed, null
     * included.
     */
    private String[] defaultSubst = new String[0];
    private AttachmentContent defaultAttachment = null;
    
    
    public Mappings(String requestDispName) {
		super();
		this.requestDispName = requestDispName;
	}

    public String getRequestDispName() {
    	return requestDispName;
    }
    
	public Response getDefaultResponse() {
		return defaultResponse;
	}

	public AttachmentContent getDefaultAttachments() {
		return defaultAttachment;
	}
	
	public String getDefaultRespDispName() {
		return defaultRespDispName;
	}

	public int getDefaultResponseDelay() {
		return defaultResponseDelay;
	}
	
	public String[] getDefaultSubstituters() {
		return defaultSubst;
	}
	
	/**
	 * Delay text that is not an integer, including null, becomes 0.
	 */
	private void setDefaultResponse(String defaultResponseName, Response defaultResponse, String delay, String[] substitutersArray, AttachmentContent attachments) {
		this.defaultResponse = defaultResponse;
		try {
			this.defaultResponseDelay = Integer.parseInt(delay);
		} catch(NumberFormatException nfe) {
			this.defaultResponseDelay = 0;
		}
		this.defaultSubst = substitutersArray;
		this.defaultAttachment = attachments;
		this.defaultRespDispName = defaultResponseName;
	}
	
    /**
     * A null case replaces any earlier default rather than adding a case, so only the last default
     * set is kept.
     */
    public void add(Evaluator newCase, String respDispName, Response newResponse, String delay, String[] substitutersArray, AttachmentContent attachments) {
    	if(newCase == null) {
    		setDefaultResponse(respDispName, newResponse, delay, substitutersArray, attachments);
    		return;
    	}
    	cases.add(newCase);
    	responses.add(newResponse);
    	respDispNames.add(respDispName);
		try {
			// For example, "250" is stored as 250, while "abc" or null is stored as 0.
			Integer i = new Integer(delay);
			delays.add(i);
		} catch(NumberFormatException nfe) {
			delays.add(new Integer(0));
		}
    	subst.add(substitutersArray);
    	this.attachments.add(attachments);    	
    }
    
    /**
     * An index outside 0..size()-1 throws IndexOutOfBoundsException from the list; the same holds
     * for the other indexed getters.
     */
    public Evaluator getCase(int index) {
    	return cases.get(index);
    }
    
    public Response getResponse(int index) {
    	return responses.get(index);
    }
    
    public String getRespDispName(int index) {
    	return respDispNames.get(index);
    }

    public AttachmentContent getAttachments(int index) {
    	return attachments.get(index);
    }
    
    public int getDelay(int index) {
    	return delays.get(index).intValue();
    }
    
    public String[] getSubstituters(int index) {
    	return subst.get(index);
    }
    
    public int size() {
    	return cases.size();
    }
}
