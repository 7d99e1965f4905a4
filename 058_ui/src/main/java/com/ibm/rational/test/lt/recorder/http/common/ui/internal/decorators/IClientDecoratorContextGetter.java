package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import com.ibm.rational.test.lt.recorder.core.extensibility.IClientDecoratorContext;

/**
 * Hands a decorator's context to a proxifier that works for it.
 */
public interface IClientDecoratorContextGetter {

	IClientDecoratorContext getDecoratorContext();
}
