/*
 * Lets an outside party hear about saves and adjust the editor mask.
 */
package com.ibm.rational.testrt.ui.editors.configuration;

import org.eclipse.core.resources.IFile;

public interface IConfigurationEditorContext {
	public void saved(IFile file);

	int getEditorMask(IFile file, int mask);
}
