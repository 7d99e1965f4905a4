/*
 * A call-match kind with no features of its own.
 */
package com.ibm.rational.testrt.model.stub;

public interface CallOthers extends ICallMatch {

}
