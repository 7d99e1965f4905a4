package com.ibm.rational.test.lt.codegen.core.template;

import com.ibm.rational.test.lt.codegen.core.lang.TranslationException;

/** A template parameter's value that is worked out when the template is resolved. */
public interface IParameterValue {

	String resolve() throws TranslationException;
}
