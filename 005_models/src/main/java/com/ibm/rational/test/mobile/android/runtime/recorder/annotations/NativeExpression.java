package com.ibm.rational.test.mobile.android.runtime.recorder.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tells the clone engine how to fill a field of a clone from the view that it mirrors: the
 * view's field of that name (FIELD), its getter "name()" (GETTER), a static "Class.method()" or
 * the engine's own "method()" taking the view (STATICGETTER), or the engine's "method()" taking
 * the view, the clone and the hierarchy's index (INTERNALGETTER).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface NativeExpression {

	enum Nature {
		FIELD, GETTER, STATICGETTER, INTERNALGETTER
	}

	String value();

	Nature nature() default Nature.FIELD;
}
