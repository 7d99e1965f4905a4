/*
 * Runtime-retained annotation for method parameters that carries an IDeserializerHelper class for
 * that parameter, readable through reflection.
 */
package com.ibm.rational.test.lt.server.analytics.internal.providers;

import com.ibm.rational.test.lt.execution.stats.util.serialize.IDeserializerHelper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface Deserializer {
	Class<? extends IDeserializerHelper> value();
}
