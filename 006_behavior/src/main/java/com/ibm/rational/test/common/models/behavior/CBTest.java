package com.ibm.rational.test.common.models.behavior;

import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.impl.CBValidatorImpl;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;

public interface CBTest extends CBActionElement, CBAssetMigration, CBErrorHost {
	CBRequirementTarget getCBRequirementTarget();
	void setCBRequirementTarget(CBRequirementTarget value);
	String getBehaviorName();
	void setBehaviorName(String value);
	String getAutoDescription();
	void setAutoDescription(String value);
	String getName();
	void setName(String value);
	String getDescription();
	void setDescription(String value);
	String getType();
	void setType(String value);
	EList<CBLocation> getRTBLocations();
	CBTestOptions getCoreOptions();
	void setCoreOptions(CBTestOptions value);
	EList<Datapool> getDatapools();
	/** @return the test model test that holds this test, its name, description, id and type */
	ITest getTest();

	/** Attaches the test model test; a saved test is read from it. */
	void setTest(ITest test);

	/** @return the version of the test, null when unknown */
	CBVersion getVersion();

	/** Writes the model into its test model test and saves the test's resource. */
	void save() throws Exception;

	/** Saves the test in the file, which becomes the test's file. */
	void save(IFile file) throws Exception;

	/** Saves a copy of the test in the file; the test keeps its own file. */
	void saveToUnopenedTest(IFile file) throws Exception;

	/** Releases the test's resource. */
	void unload();

	/** @return the validator of the test */
	CBValidator getValidator();

	/**
	 * @return the data sources of the test that the action may use: those before it in the test
	 *         (all of them when the action is null); a new list
	 */
	@SuppressWarnings("rawtypes")
	List getDataSources(CBActionElement forAction, boolean trim);

	/** @return the data sources the action may use, with the datapools (or their columns when trim is false) when asked */
	@SuppressWarnings("rawtypes")
	List getDataSources(CBActionElement forAction, boolean trim, boolean includeDatapool);

	/** @return whether the last migration changed the test, which must then be saved */
	boolean isDirtyFromMigration();

	/** Runs the work on every element of the test, depth first, until it is done. */
	default void search(CBMRunnable runnable) {
		BehaviorUtil.search(this, runnable);
	}
}
