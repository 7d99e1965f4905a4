/*
 * A definition-block text entry that adds nothing beyond an id and a name.
 */
package com.ibm.rational.testrt.viewers.core.tdf;

public class TDFDBText extends TDFDBObject {

	public TDFDBText(int _id, String _name) {
		super(_id, _name);
	}
}
