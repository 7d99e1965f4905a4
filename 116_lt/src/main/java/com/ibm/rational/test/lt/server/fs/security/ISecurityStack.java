/*
 * Resolves a transfer entry or bare name within a container to a local File, throwing
 * SecurityException when refused; getParent returns another stack or null.
 */
package com.ibm.rational.test.lt.server.fs.security;

import com.ibm.rational.test.lt.server.fs.model.TransferContainer;
import com.ibm.rational.test.lt.server.fs.model.TransferEntry;

import java.io.File;

public interface ISecurityStack
{
	public ISecurityStack getParent();

	public File checkSecurity(TransferContainer container, TransferEntry entry) throws SecurityException;
	public File checkSecurity(TransferContainer container, String name) throws SecurityException;
}
