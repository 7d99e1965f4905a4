/*
 * Editor input for the runtime tracing view bound to a project but not backed by a resource: it
 * reports that it does not exist, offers no persistable form or adapters, and uses a fixed label.
 */
package com.ibm.rational.testrt.viewers.ui.trace;

import com.ibm.rational.testrt.viewers.ui.utils.VIMG;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class TRCOnTheFlyInput implements IEditorInput {
	private IProject project;
	private String directory;

	public TRCOnTheFlyInput(IProject prj) {
		project = prj;
	}
	
	public String getDirectory() {
		return null;
	}

	public boolean exists() {
		return false;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return VIMG.GetImageDescriptor("obj16/tracer.gif");
	}

	@Override
	public String getName() {
		// The directory is used when set; otherwise the tooltip label serves as the name.
		return directory != null ? directory : getToolTipText();
	}

	@Override
	public IPersistableElement getPersistable() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return "Runtime Tracing";
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class adapter) {
		return null;
	}
}
