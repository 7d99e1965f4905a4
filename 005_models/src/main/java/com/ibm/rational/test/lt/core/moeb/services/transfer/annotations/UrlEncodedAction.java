package com.ibm.rational.test.lt.core.moeb.services.transfer.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The action of a service's method: the value of the request's <code>action</code> parameter
 * (<code>/moeb/service/&lt;service interface&gt;/?action=&lt;value&gt;</code>) that calls it.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface UrlEncodedAction {
	/** How the request carries the method's argument: as parameters, or as a JSON body. */
	enum ContentKind {
		UrlEncoded, Json
	}

	String value();

	ContentKind contentKind() default ContentKind.UrlEncoded;
}
