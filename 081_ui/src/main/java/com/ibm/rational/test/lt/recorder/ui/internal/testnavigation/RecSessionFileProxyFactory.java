/*
 * Creates navigator proxy nodes for workspace files whose extension is exactly recsession,
 * compared case-sensitively; for any other file, including one with no extension, it returns null.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.testnavigation;

import org.eclipse.core.resources.IFile;
import org.eclipse.hyades.test.ui.navigator.IFileProxyFactory;
import org.eclipse.hyades.test.ui.navigator.IProxyNode;

public class RecSessionFileProxyFactory implements IFileProxyFactory {

	public IProxyNode create(IFile file, Object parent) {

		String ext = file.getFileExtension();
		if ("recsession".equals(ext)) //$NON-NLS-1$
			return new RecSessionFileProxyNode(file);

		return null;
	}

}
