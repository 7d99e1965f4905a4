/*
 * Model interface of a finally block that hosts child elements and sync points.
 */
package com.ibm.rational.test.common.models.behavior.control;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;

public interface CBFinally extends CBBlock, CBElementHost, CBSyncPointHost {
}
