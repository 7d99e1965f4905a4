/*
 * Exposes the core datapool fast-access utility under this package, adding no members.
 */
package com.ibm.rational.test.lt.testeditor.common;

public class DatapoolFastAccess extends com.ibm.rational.test.lt.core.utils.DatapoolFastAccess
{
}
