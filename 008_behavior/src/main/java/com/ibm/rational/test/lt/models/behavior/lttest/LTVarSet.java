/*
 * Variable-set type adding no members to the CBVarSet interface it extends.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;

public interface LTVarSet extends CBVarSet  {

} // LTVarSet
