/*
 * Runtime-retained parameter annotation that carries one string value, readable by reflection.
 */
package com.ibm.rational.test.lt.server.analytics.internal.providers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface RootType {
	String value();
}
