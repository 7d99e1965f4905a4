/*
 * Variable type adding no members to the CBVar interface it extends.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.variables.CBVar;

public interface LTVar extends CBVar  {

} // LTVar
