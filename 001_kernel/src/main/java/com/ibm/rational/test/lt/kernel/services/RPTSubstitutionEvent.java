package com.ibm.rational.test.lt.kernel.services;

/**
 *
 *	The RPTSubstitutionEvent class represents the event that occurs when a parameterized
 *	field is replaced by its corresponding value, file, or data set column reference at
 *	runtime.
 *
 */
public class RPTSubstitutionEvent extends RPTEvent {

	private static final long serialVersionUID = 1L;

	public RPTSubstitutionEvent() {
		super("");	//$NON-NLS-1$
		init();
	}

	public RPTSubstitutionEvent(String message) {
		super(message);
		init();
	}

	public RPTSubstitutionEvent(Throwable cause) {
		super(cause);
		init();
	}

	public RPTSubstitutionEvent(String message, Throwable cause) {
		super(message, cause);
        init();
	}

	/**
	 * Every constructor ends here, so substitution events always start at severity 0 with no stack
	 * trace.
	 */
	private void init() {
		setSeverity(0);
		setShowStackTrace(false);
	}

}
