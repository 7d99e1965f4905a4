/*
 * Declares a member-less interface combining IDataItem with the Cloneable marker.
 */
package com.ibm.rational.test.lt.kernel;

public interface IDataItemReadOnly extends IDataItem,Cloneable{ };
