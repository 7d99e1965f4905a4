/*
 * Wraps a device array in a private Input holder so the provider can tell its own input from other
 * objects. getElements and getChildren return the array for an Input, and hasChildren reports
 * whether it holds any devices. Every other element is passed to the ListContentProvider
 * superclass.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.devices;

import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ListContentProvider;

public class DeviceContentProvider extends ListContentProvider {
	
	private static class Input {
		Device[] model;
	}
	
	/**
	 * Returns null for a null or empty array, so a viewer given that result shows no rows.
	 * Otherwise it returns a new Input holding the same array, not a copy.
	 */
	public static Object getInputFor( Device[] model, boolean hideUnused ) {
		if( model == null || model.length == 0 )
			return null;
		final Input in = new Input();
		in.model = model;
		return in;
	}

    @Override
	public boolean hasChildren(Object element) {
    	// An Input from getInputFor always has at least one device, so this is normally true.
    	if( element instanceof Input ) {
    		final Input in = (Input)element;
    		if( in.model.length > 0 )
    			return true;
    		else
    			return false;
    	}

    	return super.hasChildren(element);
    }
    
    @Override
	public Object[] getChildren(Object element) {
    	if( element instanceof Input ) {
    		final Input in = (Input)element;
    		return in.model;
    	}

    	return super.getChildren(element);
    }
    
    @Override
	public Object getParent(Object element) {
    	return super.getParent(element);
    }

    @Override
	public Object[] getElements(Object input) {
    	if( input instanceof Input ) {
    		final Input in = (Input)input;
    		return in.model;
    	}

    	return super.getElements(input);
    }
}
