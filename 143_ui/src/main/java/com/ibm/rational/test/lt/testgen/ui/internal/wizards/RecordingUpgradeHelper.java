/*
 * Routes upgrade checks and upgrades of recording files to per-resource-type
 * IRecordingUpgradeHelper instances created through the plugin's extension registry. The resource
 * type comes from the workspace model's entry for the file's full path. Helpers are built on first
 * use and cached by type. A type whose helper cannot be created is removed from the managed set,
 * so later lookups return null without retrying. Files with no managed type get false from
 * `needsUpgrade`, an IllegalArgumentException from `upgrade`, or a neutral message.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.wizards.IRecordingUpgradeHelper;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;

public class RecordingUpgradeHelper {
	/**
	 * Filled from the registry in the constructor and shrunk when helper creation fails.
	 */
	private Set<String> managedResourceTypes;
	/**
	 * Cache of created helpers keyed by resource type, so each type's helper is created at most
	 * once.
	 */
	private Map<String, IRecordingUpgradeHelper> helpers= new HashMap<String, IRecordingUpgradeHelper>();
	
	public RecordingUpgradeHelper() {
		managedResourceTypes= TestGenUIPlugin.getInstance().getExtensionRegistry().getSupportedUpgradeRecordingResourceTypes();
	}
	
	public boolean needsUpgrade(IFile file) {
		IRecordingUpgradeHelper helper= getHelper(file);
	    if (helper==null) {
	    	return false;
	    }
	    return helper.needsUpgrade(file);
	}
	
	public IFile upgrade(IFile file, IProgressMonitor monitor) throws CoreException {
		IRecordingUpgradeHelper helper= getHelper(file);
		if (helper==null) {
			throw new IllegalArgumentException();
		}
		return helper.upgrade(file, monitor);
	}

	/**
	 * Returns null if the file is not in the workspace model, has no resource type, or its type is
	 * not managed.
	 */
	private IRecordingUpgradeHelper getHelper(IFile file) {
		ITestFile testFile= LtWorkspace.INSTANCE.getRoot().findFile(file.getFullPath());
		if (testFile==null) {
			return null;
		}
		String resourceType= testFile.getResourceType();
		if (resourceType==null) {
			return null;
		}

		if (!managedResourceTypes.contains(resourceType)) {
			return null;
		}
		
		IRecordingUpgradeHelper ret = helpers.get(resourceType);
		if(ret != null) {
			return ret;
		}
		try {
			ret = TestGenUIPlugin.getInstance().getExtensionRegistry().createRecordingUpgradeHelper(resourceType);
			helpers.put(resourceType, ret);
			return ret;
		} catch (CoreException ex) {
			// Dropping the type stops further creation attempts for it, so those files then count
			// as not upgradeable.
			managedResourceTypes.remove(resourceType);
			TestGenUIPlugin.getInstance().logError(ex);
			return null;
		}
	}
	
	public IMessageProvider getWizardMessage(IFile file) {
		IRecordingUpgradeHelper helper= getHelper(file);
		if (helper!=null) {
			return helper.getValidateMessage(file);
		}
		// A NONE message with empty text; the selection page fails only on ERROR, so such a file
		// passes.
		return new IMessageProvider() {
			public int getMessageType() {
				return IMessageProvider.NONE;
			}
			public String getMessage() {
				return "";
			}
		};
	}
}
