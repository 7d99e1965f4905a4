/*
 * Navigator content and label provider for rmt files. It reports no children and no top-level
 * elements, so each file is a leaf. Only the icon, text and parent give answers, and only for
 * IFile input. The listener, disposal and input hooks do nothing, no label property triggers a
 * refresh, and the verdict is always 0.
 */
package com.ibm.rational.test.mt.navigator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.hyades.test.ui.IHyadesTestNavigatorProvider;
import org.eclipse.hyades.test.ui.TestUIImages;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;

public class RmtHTNProvider implements IHyadesTestNavigatorProvider,
		IExecutableExtension
{

	public void dispose()
	{

	}

	public Object[] getChildren(Object parentElement)
	{
		return new Object[0];
	}

	public Object[] getElements(Object parent)
	{
		return new Object[0];
	}

	public Image getImage(Object element)
	{
		if (element instanceof IFile
			&& ((IFile) element).getFileExtension()
				.equalsIgnoreCase("rmt"))
		{
			return TestUIImages.INSTANCE.getImage("icons/mt16.gif");
		}
		else
		{
			return null;
		}
	}

	/**
	 * Returns the containing folder or project for files; every other element gets null.
	 */
	public Object getParent(Object element)
	{
		if (element instanceof IFile)
		{
			return ((IFile) element).getParent();
		}
		return null;
	}

	public String getText(Object element)
	{
		if (element instanceof IFile)
		{
			IFile ifile = (IFile) element;
			String str = ifile.getName();
			String ext = ifile.getFileExtension();
			// For example, report.RMT has extension RMT and name length 10, so the substring ends
			// at 10 - 3 - 1 = 6, giving report.
			if (ext.equalsIgnoreCase("rmt"))
			{
				// strip the ".rmt" suffix
				return str.substring(0, str.length() - ext.length() - 1);
			}
		}
		return "fubar";
	}

	public boolean hasChildren(Object element)
	{
		return false;
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
	{

	}

	public void setInitializationData(IConfigurationElement config,
			String propertyName, Object data) throws CoreException
	{
	}

	public void addListener(ILabelProviderListener listener)
	{

	}

	public boolean isLabelProperty(Object element, String property)
	{
		return false;
	}

	public void removeListener(ILabelProviderListener listener)
	{

	}

	public int getVerdict(Object element)
	{
		return 0;
	}

}
