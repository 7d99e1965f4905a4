/*
 * Reuses the common cbdata Datapool type in this package, adding no members.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

public interface Datapool extends com.ibm.rational.test.common.models.behavior.cbdata.Datapool  {}
