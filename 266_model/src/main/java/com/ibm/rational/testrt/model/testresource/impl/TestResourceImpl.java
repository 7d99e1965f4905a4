/*
 * Base model class for test resources: it stores a name and a Version, each with a notifying
 * setter, and ties the object to the file and resource that hold it. getIFile turns the platform
 * URI of the containing EMF resource into a workspace file handle, and save writes that whole
 * resource back. The reflective methods handle the name and version features and pass other
 * feature IDs to EObjectWithIDImpl.
 */
package com.ibm.rational.testrt.model.testresource.impl;

import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.datatypes.Version;
import com.ibm.rational.testrt.model.impl.EObjectWithIDImpl;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.model.testresource.TestresourcePackage;

import java.io.IOException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.resource.Resource;

public class TestResourceImpl extends EObjectWithIDImpl implements TestResource {

	protected String name;

	protected Version version;

	protected TestResourceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestresourcePackage.Literals.TEST_RESOURCE;
	}

	public String getName() {
		return name;
	}

	public void setName(String newName) {
		String oldName = name;
		name = newName;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestresourcePackage.TEST_RESOURCE__NAME, oldName, name));
	}

	public Version getVersion() {
		return version;
	}

	public void setVersion(Version newVersion) {
		Version oldVersion = version;
		version = newVersion;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, TestresourcePackage.TEST_RESOURCE__VERSION, oldVersion, version));
	}

	/** @return the workspace file that holds this resource, null when it is not in one */
	public IFile getIFile() {
		Resource resource = eResource();
		// Only platform resource URIs map into the workspace; a file URI or an object outside any
		// resource gives null.
		if (resource == null || !resource.getURI().isPlatformResource())
			return null;
		// toPlatformString(true) decodes the URI into a workspace path, so platform:/resource/P/f
		// yields /P/f for getFile. The returned handle need not exist on disk.
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(resource.getURI().toPlatformString(true)));
	}

	/** Saves the EMF resource that holds this test resource. */
	public void save() throws IOException {
		// The object must be in a resource, or eResource() returns null and this call throws.
		// save(null) passes no options, so the resource's default save options apply. The whole
		// resource is written, including any other root objects in it.
		eResource().save(null);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestresourcePackage.TEST_RESOURCE__NAME:
				return getName();
			case TestresourcePackage.TEST_RESOURCE__VERSION:
				return getVersion();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestresourcePackage.TEST_RESOURCE__NAME:
				setName((String)newValue);
				return;
			case TestresourcePackage.TEST_RESOURCE__VERSION:
				setVersion((Version)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestresourcePackage.TEST_RESOURCE__NAME:
				setName((String)null);
				return;
			case TestresourcePackage.TEST_RESOURCE__VERSION:
				setVersion((Version)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestresourcePackage.TEST_RESOURCE__NAME:
				return name != null;
			case TestresourcePackage.TEST_RESOURCE__VERSION:
				return version != null;
		}
		return super.eIsSet(featureID);
	}
}
