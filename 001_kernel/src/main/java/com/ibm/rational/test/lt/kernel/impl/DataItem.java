package com.ibm.rational.test.lt.kernel.impl;

import com.ibm.rational.test.lt.kernel.IDataItem;

/**
 * 
 * This is an abstract implementation of the IDataItem interface. DataItem is declared abstract 
 * so that it can not be instantiated.
 *
 */

public abstract class DataItem implements IDataItem 
{

}
