/*
 * Lists three singleton modes of the old descriptor model.
 */
package com.ibm.rational.test.lt.result2stats.internal.descriptors.oldmodel;

public enum SingletonMode {
	NONE, NODE, PRIMARY_ELEMENT
}
