/*
 * Declares an empty top-level class, separate from DatapoolFastAccess.ColumnInfo.
 */
package com.ibm.rational.test.lt.core.utils;

public class ColumnInfo {

}
