package com.ibm.rational.test.rit.models.RIT.impl;

import com.ibm.rational.test.common.models.behavior.CBDependencyProvider;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.schedule.impl.ExternalTestInvocationImpl;
import com.ibm.rational.test.rit.core.resources.RITAsset;
import com.ibm.rational.test.rit.core.resources.RITResources;
import com.ibm.rational.test.rit.core.resources.RITResourcesPool;
import com.ibm.rational.test.rit.models.RIT.RITPackage;
import com.ibm.rational.test.rit.models.RIT.RITTestInvocation;
import com.ibm.rational.test.rit.models.RIT.TagVarMapping;
import com.ibm.rational.test.rit.models.behavior.RITActivator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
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

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>RIT Test Invocation</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.impl.RITTestInvocationImpl#getEnvironmentId <em>Environment Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.impl.RITTestInvocationImpl#getTestId <em>Test Id</em>}</li>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.impl.RITTestInvocationImpl#getProjectPath <em>Project Path</em>}</li>
 *   <li>{@link com.ibm.rational.test.rit.models.RIT.impl.RITTestInvocationImpl#getTagMapping <em>Tag Mapping</em>}</li>
 * </ul>
 *
 * @generated
 */
public class RITTestInvocationImpl extends ExternalTestInvocationImpl implements RITTestInvocation, CBDependencyProvider {
	/**
	 * The default value of the '{@link #getEnvironmentId() <em>Environment Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEnvironmentId()
	 * @generated
	 * @ordered
	 */
	protected static final String ENVIRONMENT_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getEnvironmentId() <em>Environment Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getEnvironmentId()
	 * @generated
	 * @ordered
	 */
	protected String environmentId = ENVIRONMENT_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getTestId() <em>Test Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestId()
	 * @generated
	 * @ordered
	 */
	protected static final String TEST_ID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getTestId() <em>Test Id</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTestId()
	 * @generated
	 * @ordered
	 */
	protected String testId = TEST_ID_EDEFAULT;

	/**
	 * The default value of the '{@link #getProjectPath() <em>Project Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProjectPath()
	 * @generated
	 * @ordered
	 */
	protected static final String PROJECT_PATH_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getProjectPath() <em>Project Path</em>}' attribute.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getProjectPath()
	 * @generated
	 * @ordered
	 */
	protected String projectPath = PROJECT_PATH_EDEFAULT;

	/**
	 * The cached value of the '{@link #getTagMapping() <em>Tag Mapping</em>}' containment reference list.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTagMapping()
	 * @generated
	 * @ordered
	 */
	protected EList<TagVarMapping> tagMapping;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected RITTestInvocationImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return RITPackage.Literals.RIT_TEST_INVOCATION;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getEnvironmentId() {
		return environmentId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setEnvironmentId(String newEnvironmentId) {
		String oldEnvironmentId = environmentId;
		environmentId = newEnvironmentId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 9, oldEnvironmentId, environmentId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getTestId() {
		return testId;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setTestId(String newTestId) {
		String oldTestId = testId;
		testId = newTestId;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 10, oldTestId, testId));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public String getProjectPath() {
		return projectPath;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public void setProjectPath(String newProjectPath) {
		String oldProjectPath = projectPath;
		projectPath = newProjectPath;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 11, oldProjectPath, projectPath));
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EList<TagVarMapping> getTagMapping() {
		if (tagMapping == null) {
			tagMapping = new EObjectContainmentEList<TagVarMapping>(TagVarMapping.class, this, 12);
		}
		return tagMapping;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case 12:
				return ((InternalEList<?>)getTagMapping()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case 9:
				return getEnvironmentId();
			case 10:
				return getTestId();
			case 11:
				return getProjectPath();
			case 12:
				return getTagMapping();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case 9:
				setEnvironmentId((String)newValue);
				return;
			case 10:
				setTestId((String)newValue);
				return;
			case 11:
				setProjectPath((String)newValue);
				return;
			case 12:
				getTagMapping().clear();
				getTagMapping().addAll((Collection<? extends TagVarMapping>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case 9:
				setEnvironmentId(ENVIRONMENT_ID_EDEFAULT);
				return;
			case 10:
				setTestId(TEST_ID_EDEFAULT);
				return;
			case 11:
				setProjectPath(PROJECT_PATH_EDEFAULT);
				return;
			case 12:
				getTagMapping().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case 9:
				return ENVIRONMENT_ID_EDEFAULT == null ? environmentId != null : !ENVIRONMENT_ID_EDEFAULT.equals(environmentId);
			case 10:
				return TEST_ID_EDEFAULT == null ? testId != null : !TEST_ID_EDEFAULT.equals(testId);
			case 11:
				return PROJECT_PATH_EDEFAULT == null ? projectPath != null : !PROJECT_PATH_EDEFAULT.equals(projectPath);
			case 12:
				return tagMapping != null && !tagMapping.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (EnvironmentId: ");
		result.append(environmentId);
		result.append(", TestId: ");
		result.append(testId);
		result.append(", ProjectPath: ");
		result.append(projectPath);
		result.append(')');
		return result.toString();
	}

	public Set<String> getFeatures() {
		Set<String> theSet = new HashSet<String>();
		if (this.isEnabled()) {
			theSet.add("com.ibm.rational.test.rit"); //$NON-NLS-1$
			theSet.add("com.ibm.rational.test.lt.feature.lt"); //$NON-NLS-1$
		}
		return theSet;
	}

	public Set<IFile> getArbitraryDependentFiles() {
		HashSet<IFile> dependantFiles = new HashSet<IFile>();
		return dependantFiles;
	}

	public Set<IProject> getProjects() {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		HashSet<IProject> dependantProjects = new HashSet<IProject>();

		try {
			IFile file = root.getFile(Path.fromPortableString(getTestPath()));
			String pName = file.getProject().getName();
			if (pName != null) {
				IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(pName);
				dependantProjects.add(p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return dependantProjects;
	}

	public List<URI> getDependentFilesURI() {
		List<URI> ret = new ArrayList<URI>();

		IFile fileEnv = getEnvironmentFile();
		if (fileEnv != null) {
			URI uriEnv = BehaviorUtil.createProxyURI(fileEnv);
			ret.add(uriEnv);
		}
		return ret;
	}

	public void updateDependency(IPath oldPath, IPath newPath) {
	}

	public void deleteDependency(IPath path) {
	}

	private IFile getEnvironmentFile() {
		try {
			IPath path = Path.fromPortableString(getTestPath());
			IResource res = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
			if (res == null) {
				return null;
			}
			IProject project = res.getProject();
			RITResources ritResources = RITResourcesPool.get().getResources(project);
			List<RITAsset> envs = ritResources.getSortedEnvironments();
			for (RITAsset e : envs) {
				if (e.getId().equalsIgnoreCase(getEnvironmentId())) {
					return (IFile) ResourcesPlugin.getWorkspace().getRoot().findMember((String) e.get("fullPath")); //$NON-NLS-1$
				}
			}
		} catch (CoreException exception) {
			RITActivator.getInstance().logError(exception);
		}
		return null;
	}
}
