package com.ibm.rational.test.lt.core.moeb.grammar;

/**
 * A location operator of a grammar (how a step finds its element among those that its properties
 * match, as "atIndex"), with the parameters that it takes: the editor edits them as an action's.
 */
public class UILocation extends UIAction {

	public UILocation(String uid, String name) {
		super(uid, new UIParameter[0], null, false);
		this.name = name;
	}
}
