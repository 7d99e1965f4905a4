package com.ibm.rational.test.lt.codegen.core.lang;

import com.ibm.rational.test.lt.codegen.core.CodegenException;

/** A model element that can't be translated into language elements. */
public class TranslationException extends CodegenException {
	private static final long serialVersionUID = 1L;

	public TranslationException(String message) {
		super(message);
	}

	public TranslationException(Throwable cause) {
		super(cause);
	}

	public TranslationException(String message, Throwable cause) {
		super(message, cause);
	}
}
