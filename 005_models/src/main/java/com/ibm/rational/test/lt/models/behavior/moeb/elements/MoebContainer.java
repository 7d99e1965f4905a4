/*
 * An element that owns a mutable child list. Children join the list from the MoebElement
 * constructor, which appends each new element to its parent's list.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import java.util.ArrayList;
import java.util.List;

public class MoebContainer extends MoebElement implements IMoebContainer{

	private static final long serialVersionUID = -4751148580786403416L;
	
	private List<IMoebElement> children; // children positioned in this container

	private boolean isLocationBoundary; // e.g. a page is a location boundary
	
	public MoebContainer(IMoebContainer parent, String grammarId){
		super(parent, grammarId);
		children = new ArrayList<IMoebElement>();
	}
	
	@Override
	public List<IMoebElement> getChildren(){
		
		return children;
		
	}
	
	/**
	 * Prints this element, then each child one tab deeper; every child must be a MoebElement, or
	 * the cast throws ClassCastException.
	 */
	public String toString(String indent){
		
		String text = super.toString(indent) + '\n';
		for (IMoebElement element : children) {
			text += ((MoebElement) element).toString(indent + '\t') + '\n';
		}
		return text;
		
	}

	@Override
	public boolean isLocationBoundary() {
		return isLocationBoundary;
	}

	public void setLocationBoundary(boolean value){
		this.isLocationBoundary = value;
	}
	
}
