/*
 * Holds two containment lists for one test suite info object: requirements and tested files. A
 * test suite call result can in turn contain such an object through its test suite info reference.
 * Each list is created lazily on first access. The reflective eGet, eSet, eUnset and eIsSet
 * methods dispatch on RunPackage feature ids to those same getters, so typed and reflective
 * callers always work on one shared list instance per feature.
 */
package com.ibm.rational.testrt.model.run.impl;

import com.ibm.rational.testrt.model.run.RunPackage;
import com.ibm.rational.testrt.model.run.TestSuiteInfo;
import com.ibm.rational.testrt.model.run.TestedFile;
import com.ibm.rational.testrt.model.testsuite.Requirement;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>Test Suite Info</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteInfoImpl#getRequirements <em>Requirements</em>}</li>
 *   <li>{@link com.ibm.rational.testrt.model.run.impl.TestSuiteInfoImpl#getTestedFiles <em>Tested Files</em>}</li>
 * </ul>
 */
public class TestSuiteInfoImpl extends EObjectImpl implements TestSuiteInfo
{
	/**
	 * The cached value of the '{@link #getRequirements() <em>Requirements</em>}' containment reference list.
	 * @see #getRequirements()
	 */
	protected EList<Requirement> requirements;

	/**
	 * The cached value of the '{@link #getTestedFiles() <em>Tested Files</em>}' containment reference list.
	 * @see #getTestedFiles()
	 */
	protected EList<TestedFile> testedFiles;

	protected TestSuiteInfoImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return RunPackage.Literals.TEST_SUITE_INFO;
	}

	/**
	 * Creates the list on the first call and returns that same instance afterwards. Because it is
	 * a containment list, adding a requirement makes this object its container and takes the
	 * requirement out of any previous container.
	 */
	public EList<Requirement> getRequirements()
	{
		if (requirements == null)
		{
			requirements = new EObjectContainmentEList<Requirement>(Requirement.class, this, RunPackage.TEST_SUITE_INFO__REQUIREMENTS);
		}
		return requirements;
	}

	/**
	 * Same lazy pattern as getRequirements. Tested files become contained by this object when
	 * added.
	 */
	public EList<TestedFile> getTestedFiles()
	{
		if (testedFiles == null)
		{
			testedFiles = new EObjectContainmentEList<TestedFile>(TestedFile.class, this, RunPackage.TEST_SUITE_INFO__TESTED_FILES);
		}
		return testedFiles;
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_INFO__REQUIREMENTS:
				// Reached when a contained child is being moved or detached from the other end.
				// basicRemove drops it from the list without sending an inverse removal back to
				// the child, which is already handling its own side.
				return ((InternalEList<?>)getRequirements()).basicRemove(otherEnd, msgs);
			case RunPackage.TEST_SUITE_INFO__TESTED_FILES:
				return ((InternalEList<?>)getTestedFiles()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_INFO__REQUIREMENTS:
				return getRequirements();
			case RunPackage.TEST_SUITE_INFO__TESTED_FILES:
				return getTestedFiles();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_INFO__REQUIREMENTS:
				// Clearing before addAll makes the given collection the whole new content rather
				// than an addition to the old one; the same holds for tested files below.
				getRequirements().clear();
				getRequirements().addAll((Collection<? extends Requirement>)newValue);
				return;
			case RunPackage.TEST_SUITE_INFO__TESTED_FILES:
				getTestedFiles().clear();
				getTestedFiles().addAll((Collection<? extends TestedFile>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_INFO__REQUIREMENTS:
				// Unsetting empties the list but keeps the list instance, so later getter calls
				// return the same object.
				getRequirements().clear();
				return;
			case RunPackage.TEST_SUITE_INFO__TESTED_FILES:
				getTestedFiles().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case RunPackage.TEST_SUITE_INFO__REQUIREMENTS:
				// Reads the field instead of calling the getter so that a check never creates the
				// list. A list that exists but is empty also counts as unset.
				return requirements != null && !requirements.isEmpty();
			case RunPackage.TEST_SUITE_INFO__TESTED_FILES:
				return testedFiles != null && !testedFiles.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //TestSuiteInfoImpl
