/*
 * Wraps an existing GEF create request, sending the new object and its type to it, and carries the
 * diagram link after which the created node is to be inserted.
 */
package com.ibm.rational.testrt.ui.editors.ad;

import com.ibm.rational.testrt.model.diagram.Link;

import org.eclipse.gef.requests.CreateRequest;

public class DiagramCreateRequest extends CreateRequest{
	/**
	 * Null until setInsertAfter is called.
	 */
	private Link insertAfter;
	private CreateRequest request;
	public DiagramCreateRequest(CreateRequest r){
		request=r;
	}
	public Object getNewObject(){
		return request.getNewObject();
	}
	public Object getNewObjectType() {return request.getNewObjectType();}
	public Link getInsertAfter(){
		return insertAfter;		
	}
	public void setInsertAfter(Link l){
		insertAfter=l;		
	}
}
