/*
 * Models one Selenium test invocation inside a schedule as an EMF object. It holds one contained
 * Source and a lazily created containment list of TestExecution objects, exposed to EMF's
 * reflective calls under feature IDs 9 and 10; other IDs go to ExternalTestInvocationImpl. When
 * setTestPath receives a new path to an existing workspace file, it hands that file and this
 * object to SelTestGuiUtility.populateSeleniumTest. getArbitraryDependentFiles and getProjects
 * work from the project name of a ProjectSource source. getDependentFilesURI works from the stored
 * test path.
 */
package com.ibm.rational.test.rtw.se.models.SeBehavior.impl;

import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.schedule.impl.ExternalTestInvocationImpl;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorPackage;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.Source;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.util.SelTestGuiUtility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class SeleniumTestInvocationImpl extends ExternalTestInvocationImpl implements SeleniumTestInvocation {
	/**
	 * getFeatures returns this ID, together with the load test feature ID, while the invocation is
	 * enabled.
	 */
	public static String SELENIUM_FEATURE_ID = "com.ibm.rational.test.rtw.se";
	
	public static final String copyright = "***************************************************************\r\nLicensed Materials - Property of Acme\r\ncom.ibm.rational.test.lt.navigator\r\n\ufffd Copyright Acme Corporation 2013. All Rights Reserved.\r\nU.S. Government Users Restricted Rights - Use, duplication or disclosure\r\nrestricted by GSA ADP Schedule Contract with Acme Corp. \r\n***************************************************************";

	/**
	 * The cached value of the '{@link #getSource() <em>Source</em>}' containment reference.
	 * 
	 * @see #getSource()
	 */
	protected Source source;

	/**
	 * The cached value of the '{@link #getTestExecution() <em>Test Execution</em>}' containment reference list.
	 * 
	 * @see #getTestExecution()
	 */
	protected EList testExecution;

	protected SeleniumTestInvocationImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return SeBehaviorPackage.Literals.SELENIUM_TEST_INVOCATION;
	}

	public Source getSource() {
		return source;
	}

	/**
	 * Swaps the field without touching the old or new child's container. It records a SET
	 * notification for feature 9, either starting a chain or appending to the given one, and the
	 * caller must dispatch it. eInverseRemove relies on this to clear the field without calling
	 * back into the child.
	 */
	public NotificationChain basicSetSource(Source newSource, NotificationChain msgs) {
		Source oldSource = source;
		source = newSource;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET,
					9, oldSource, newSource);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	/**
	 * A new object detaches the old child and attaches the new one, then swaps the field, and all
	 * notifications are dispatched together at the end. EOPPOSITE_FEATURE_BASE - 9 is EMF's
	 * encoding for a containment reference with no opposite. Passing the current object again only
	 * sends a SET notification whose old and new values are equal.
	 */
	public void setSource(Source newSource) {
		if (newSource != source) {
			NotificationChain msgs = null;
			if (source != null)
				msgs = ((InternalEObject)source).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			if (newSource != null)
				msgs = ((InternalEObject)newSource).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 9, null, msgs);
			msgs = basicSetSource(newSource, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					9, newSource, newSource));
	}

	/**
	 * The list is created on first call. It takes only TestExecution instances and makes this
	 * object their container, so adding a child already contained elsewhere moves it here.
	 */
	public EList getTestExecution() {
		if (testExecution == null) {
			testExecution = new EObjectContainmentEList(TestExecution.class, this,
					10);
		}
		return testExecution;
	}

	/**
	 * EMF calls this when a child leaves this container. Both cases drop the child locally without
	 * notifying it back, which avoids an endless remove loop.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
		case 9:
			return basicSetSource(null, msgs);
		case 10:
			return ((InternalEList)getTestExecution()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 9:
			return getSource();
		case 10:
			return getTestExecution();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * Feature 10 replaces the whole list by clearing it and then adding every element of newValue.
	 * newValue must be a Collection of TestExecution objects.
	 */
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 9:
			setSource((Source)newValue);
			return;
		case 10:
			getTestExecution().clear();
			getTestExecution().addAll((Collection)newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	public void eUnset(int featureID) {
		switch (featureID) {
		case 9:
			setSource((Source)null);
			return;
		case 10:
			getTestExecution().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * The list counts as set only if it exists and has elements. For example, after
	 * getTestExecution() on a fresh object, the list exists but is empty, so this returns false.
	 */
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 9:
			return source != null;
		case 10:
			return testExecution != null && !testExecution.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	
	/**
	 * Returns a fresh set each call, which is empty when isEnabled() is false.
	 */
	public Set<String> getFeatures() {
		Set<String> theSet = new HashSet<String>();
		if (isEnabled())
		{
			theSet.add(SELENIUM_FEATURE_ID);
			theSet.add("com.ibm.rational.test.lt.feature.lt");
		}
		return theSet;
	}
	
	/**
	 * Only a ProjectSource with a non-null project name contributes; any other source gives an
	 * empty set. getProject returns a handle even for a project that does not exist. The set is
	 * filled by SelTestGuiUtility.recurseList.
	 */
	public Set<IFile> getArbitraryDependentFiles() {
		HashSet<IFile> dependantFiles = new HashSet<IFile>();

		if (source instanceof ProjectSource)
		{
			String projectName = ((ProjectSource)source).getProjectName() ;
			if (projectName != null) 
			{
				IProject jProj = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
				SelTestGuiUtility.recurseList(jProj, dependantFiles);
			}
		}
		return dependantFiles;
	}
	
	/**
	 * Returns at most one project, found the same way as in getArbitraryDependentFiles.
	 */
	public Set<IProject> getProjects()
	{
		HashSet<IProject> dependantProjects = new HashSet<IProject>();
		if (source instanceof ProjectSource)
		{
			String projectName = ((ProjectSource)source).getProjectName() ;
			if (projectName != null) 
			{
				IProject jProj = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
				dependantProjects.add(jProj);
			}
		}
		return dependantProjects;
	}
	
	public void setTestPath(String newTestPath)
	{
		// The old path must be read before super overwrites it, or the change check below would
		// always see equal paths.
		String oldTestPath = getTestPath();
		super.setTestPath(newTestPath);	
		
		// Only repopulate from the test file when the path actually changed
		if (newTestPath == null || newTestPath.isEmpty() || (oldTestPath != null && oldTestPath.equals(newTestPath)))
			return;
		
		// The path is resolved against the workspace root. A missing file stores the path but
		// leaves the contents of this invocation as they are.
		Path jp = new Path(newTestPath);
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(jp);
		if (file != null && file.exists())
			SelTestGuiUtility.populateSeleniumTest(file, this);
	}

	/** The invoked test's file, where it is in the workspace. */
	public List<URI> getDependentFilesURI() {
		List<URI> ret = new ArrayList<URI>();
		String path = getTestPath();
		// Returns an empty list when the path is null or empty or the file doesn't exist, and
		// otherwise a single proxy URI.
		if (path != null && !path.isEmpty()) {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(path));
			if (file.exists())
				ret.add(BehaviorUtil.createProxyURI(file));
		}
		return ret;
	}

	public void updateDependency(IPath oldPath, IPath newPath) {
	}

	public void deleteDependency(IPath path) {
	}

	/** An invocation keeps its form across versions: there is nothing to migrate. */
	public boolean needMigration(CBVersion version) {
		return false;
	}

	public void migrate(CBVersion version) {
	}
}
