/*
 * Transaction type combining CBTransaction with LTArmEnabled and declaring no members of its own.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;

public interface LTTransaction extends CBTransaction, LTArmEnabled  {

} // LTTransaction
