package com.ibm.rational.test.lt.models.behavior.common.impl;

import com.ibm.rational.test.common.models.behavior.value.impl.CBValueDataSourceImpl;

/**
 * @extends CBValueDataSourceImpl
 */
public class LTValueImpl extends CBValueDataSourceImpl {

}
