/*
 * Kerberos authentication type that adds no members to ConnectionAuthentication.
 */
package com.ibm.rational.test.lt.models.behavior.http;

public interface Kerberos extends ConnectionAuthentication {
} // Kerberos
