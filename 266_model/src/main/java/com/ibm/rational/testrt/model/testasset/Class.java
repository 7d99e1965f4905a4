/*
 * A Type subtype for classes that adds no members.
 */
package com.ibm.rational.testrt.model.testasset;

public interface Class extends Type {
}
