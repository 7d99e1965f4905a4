package com.ibm.rqm.adapter.rtc.service.internal.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime for the proxy handler and CustomTypeProfiles. The path follows the slash syntax
 * of JSON.select.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface ValueMapping
{
    // Specifies the path to the element to parse
    String path();
}
