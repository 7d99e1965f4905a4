/*
 * Group property that owns the property store its whole subtree reads; leaf properties fetch it
 * through their group on every call. setPropertyStore records the store and recurses into child
 * groups, and the recursion reaches only the child groups present at the time of the call.
 */
package com.ibm.rational.testrt.properties.impl;

import com.ibm.rational.testrt.configuration.QAPropertyStore;
import com.ibm.rational.testrt.properties.QAProperty;
import com.ibm.rational.testrt.properties.QAPropertyGroup;

import java.util.Iterator;

/**
 * A map based property group
 */
public class QAPropertyMapGroup extends QAPropertyGroup {

	/**
	 * Stays null until setPropertyStore is called, and while it is null the leaf properties read
	 * null or false.
	 */
	private QAPropertyStore _ps;

	public QAPropertyMapGroup(String tag) {
		super(tag);
	}
	
	public void setPropertyStore(QAPropertyStore ps) {
		_ps = ps;
		
		Iterator<QAProperty> it = children().iterator();
		while (it.hasNext()) {
			QAProperty prop = it.next();
			if (prop instanceof QAPropertyMapGroup)
				((QAPropertyMapGroup)prop).setPropertyStore(ps);
		}
	}
	
	public QAPropertyStore propertyStore() {
		return _ps;
	}
}
