/*
 * Runtime-retained method annotation naming the IPresenter class for that method, which
 * ProvidersUtil.getAnnotation can find in an annotation array.
 */
package com.ibm.rational.test.lt.server.analytics.internal.providers;

import com.ibm.rational.test.lt.execution.stats.util.presentation.IPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value=ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Representation {
	Class<? extends IPresenter> value();
}
