// Stand-in for the statistical model facade's exception (com.ibm.rpa.statistical): a statistical
// model could not be loaded or changed.
package com.ibm.rpa.statistical;

public class ModelFacadeException extends Exception {
	private static final long serialVersionUID = 1L;

	public ModelFacadeException(String message) {
		super(message);
	}
}
