/*
 * Transformer that returns its input unchanged, for values needing no conversion.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util.json;

public final class IdentityTransformer implements IValueTransformer<Object, Object>
{
    @Override
    public Object transform(Object o)
    {
        return o;
    }

}
