/*
 * Validation outcome as a severity code (OK, WARNING or ERROR) plus comment text; OK_RESULT is a
 * shared success value.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.validation.internal;

public interface IValidationResult {

	int OK = 1;
	int WARNING = 2;
	int ERROR = 3;

	int getResult();

	String comments();

	IValidationResult OK_RESULT = new IValidationResult() {

		public String comments() {
			return WSSEVALIDMSG.VALID_OK;
		}

		public int getResult() {
			return OK;
		}
	};

}
