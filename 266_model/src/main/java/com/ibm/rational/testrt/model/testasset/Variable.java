/*
 * An identified model object that declares no members of its own.
 */
package com.ibm.rational.testrt.model.testasset;

import com.ibm.rational.testrt.model.EObjectWithID;

public interface Variable extends EObjectWithID {
}
