/*
 * A file-location page with two additions over its base. An existing file is accepted when its
 * managed application uid matches one set by the caller. The last used folder is saved in dialog
 * settings and restored when the page is attached to a wizard, because the page reaches its dialog
 * settings through the wizard.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.wizards.FileLocationSelectionWizardPage;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.IWizard;

public class ApplicationLocationWizardPage extends FileLocationSelectionWizardPage
{
	private String allowed_app_uid;
	
	public ApplicationLocationWizardPage()
	{
		setTitle(MSG.APLO_page_title);
		setDescription(MSG.APLO_page_description);
	}
	
	/**
	 * The restore happens only after super.setWizard, since getDialogSettings needs the wizard.
	 */
	public void setWizard(IWizard newWizard)
	{
		super.setWizard(newWizard);
		restoreContainerFromDialogSettings();
	}
	
	public void setAllowedAppUid(String uid)
	{
		allowed_app_uid = uid;
		// Completeness is checked again right away, because the uid changes what validateOptions
		// accepts.
		setPageComplete(isPageComplete());
	}
	
	public void setAllowExistingResourceReally(boolean ex)
	{
		setAllowExistingResource(ex);
	}
	
	protected String getHelpId()
	{
		return "com.ibm.rational.test.lt.ui.moeb.mwwp0060";
	}
	
	public void setFileExtension_Really(String fileExtension)
	{
		super.setFileExtension(fileExtension);
	}
	
	/**
	 * When a uid is set, a folder is chosen and the target file already exists with that same uid,
	 * the page is valid without the base checks; in every other case the base validation decides.
	 */
	protected boolean validateOptions(boolean updateMessage)
	{
		IPath p = getContainerFullPath();
		if (allowed_app_uid != null && p != null && !p.isEmpty())
		{
			IFile file = getFile();
			if (file != null && file.exists())
			{
				String uid = ApplicationManager.getManagedApplicationUid(file);
				boolean allowed = (allowed_app_uid != null && allowed_app_uid.equals(uid));
				if (allowed)
					return true;
			}
		}
		
		return super.validateOptions(updateMessage);
	}
	
	private static final String DS_CONTAINER = "appLocationSelectedContainer";
	/**
	 * The parent folder of the chosen file is stored as a portable path, only if it exists, before
	 * the base class saves its own settings.
	 */
	protected void saveDialogSettings(IDialogSettings ds)
	{
		IFile f = getFile();
		IContainer c = f == null ? null : f.getParent();
		if (c != null && c.exists())
		{
			IPath p = c.getFullPath();
			ds.put(DS_CONTAINER, p.toPortableString());
		}
		super.saveDialogSettings(ds);
	}
	
	void restoreContainerFromDialogSettings()
	{
		IDialogSettings ds = getDialogSettings();
		if (ds == null)
			return;
		String s = ds.get(DS_CONTAINER);
		if (s != null && s.length() > 0)
		{
			// A missing member or one that is not a container leaves the page unchanged.
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(s);
			if (res != null && res instanceof IContainer)
			{
				// The file name is cleared so that only the folder is prefilled.
				setFileName("");
				setContainer((IContainer)res);
			}
		}
	}

}
