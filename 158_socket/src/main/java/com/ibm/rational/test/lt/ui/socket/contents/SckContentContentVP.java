/*
 * Inherits AbstractSckContent unchanged, so it always reports no children.
 */
package com.ibm.rational.test.lt.ui.socket.contents;

public class SckContentContentVP extends AbstractSckContent {

	public SckContentContentVP() {
		super();
	}
	
}
