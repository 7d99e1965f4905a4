/*
 * Maps workspace files to navigator proxy nodes, so that only files with the svcstub extension get
 * a ServiceStubProxyNode and any other file yields null.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.utils;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.test.ui.navigator.IFileProxyFactory;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;

public class ServiceStubProxyFactory implements IFileProxyFactory {
	public IProxyNode create(IFile file, Object parent) {
		String ext = file.getFileExtension();
		if("svcstub".equals(ext)) { //$NON-NLS-1$
			return new ServiceStubProxyNode(file);
		}
		return null;
	}
}
