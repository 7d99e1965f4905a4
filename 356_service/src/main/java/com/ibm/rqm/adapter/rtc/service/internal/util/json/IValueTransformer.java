/*
 * One-way conversion of a value of type A into type B.
 */
package com.ibm.rqm.adapter.rtc.service.internal.util.json;

public interface IValueTransformer<A,B>
{
     B transform(A a);
}
