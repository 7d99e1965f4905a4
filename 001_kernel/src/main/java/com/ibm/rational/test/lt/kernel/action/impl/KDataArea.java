package com.ibm.rational.test.lt.kernel.action.impl;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.impl.DataArea;
import com.ibm.rational.test.lt.kernel.util.Generator;

import java.util.Set;

/**
 * Wraps a DataArea created once per action and registers it with the parent container when
 * executed.
 */
public class KDataArea extends KAction implements IDataArea {

	private DataArea da;
	public KDataArea(IContainer parent, String name) {
		this(parent, name, Generator.getId());
	}

	public KDataArea(IContainer parent, String name, String id) {
		this(parent, name, id, -1);
	}

	public KDataArea(IContainer parent, String name, String id, int permits) {
		super(parent, name, id, permits);
		da=new DataArea(name);
	}

	public KDataArea(IContainer parent) {
		this(parent, "");
	}

	public Object get(Object key) {
		return da.get(key);
	}

	public Object put(Object key, Object value) {
		return da.put(key, value);
	}

	public boolean containsKey(Object key) {
		return da.containsKey(key);
	}

	public boolean containsValue(Object value) {
		return da.containsValue(value);
	}

	public Object remove(Object key) {
		return da.remove(key);
	}

	public void lock() {
		da.lock();
	}

	public void lock(Object key) {
		da.lock(key);
	}
	
	public boolean isCacheable() {
		return da.isCacheable();
	}
	
	public void setCacheable(boolean flag) {
		da.setCacheable(flag);
	}

	public void execute() {
		// here is where we add to the parent's set of data sets
		KContainer parent = (KContainer) getParent();
		// The lookup is by name, so only this very area, found first under its name, stops it being
		// added; an area of the same name further up or added earlier does not.
		if (parent!=null && parent.findDataArea(da.getName())!=da) { //its allowed for two different DataAreas in the given scope to have the same name but we WONT add the same dataArea twice.
			parent.addDataArea(da);
		}
		finish();
	}

	public Set<Object> getAllKeys() {
		return da.getAllKeys();
	}
}
