/*
 * Proxy element type that declares no members beyond those of ProxyElement.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

public interface AttachedFileProxy extends ProxyElement  
{
}
