package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBVariable;

/**
 * Variable type adding no members to the CBVariable interface it extends.
 */
public interface LTVariable extends CBVariable  {

} // LTVariable
