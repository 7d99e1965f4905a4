package com.ibm.rqm.adapter.rtc.service.internal.util.json;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Read through reflection by CustomTypes at runtime. The path selects the JSONObject that answers
 * the proxy's getters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface CustomType
{
    // Specifies the path to the object inside json
    String path() default ""; //$NON-NLS-1$

    // Specifies the representation of the source data
    Representation source();
}
