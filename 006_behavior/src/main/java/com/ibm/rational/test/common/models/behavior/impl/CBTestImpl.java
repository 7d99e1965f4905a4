/*
 * Maps a behavior test tree onto a test-model ITest: the test and each element it contains are
 * stored as extended properties and nested actions under the first action of the ITest's
 * implementor. setTest binds the ITest and rebuilds the tree from that root action in two passes,
 * first creating elements recursively and then resolving cross-element references by id. write,
 * run by each save method, regenerates the actions from the current tree. Name, description and
 * type are forwarded to the bound ITest, and datapools live in a lazily built containment list
 * that the reflective overrides route to.
 */
package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBLocation;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.CBTestOptions;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Datapool;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.errors.ErrorsPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBValidatorImpl;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.core.resources.IFile;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.impl.FacadeResourceFactoryImpl;
import org.eclipse.hyades.models.common.facades.behavioral.impl.HyadesFactory;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;

public abstract class CBTestImpl extends CBActionElementImpl implements CBTest {
	/**
	 * Created on the first getDatapools call and null until then, which eIsSet relies on to answer
	 * without creating it.
	 */
	protected EList<Datapool> datapools;

	public CBTestImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_TEST;
	}

	@SuppressWarnings("unchecked")
	public EList<CBError> getCBErrors() {
		return (EList<CBError>) eGet(ErrorsPackage.Literals.CB_ERROR_HOST__CB_ERRORS, true);
	}

	public CBRequirementTarget getCBRequirementTarget() {
		return (CBRequirementTarget) eGet(BehaviorPackage.Literals.CB_TEST__CB_REQUIREMENT_TARGET, true);
	}

	public void setCBRequirementTarget(CBRequirementTarget newValue) {
		eSet(BehaviorPackage.Literals.CB_TEST__CB_REQUIREMENT_TARGET, newValue);
	}

	public String getBehaviorName() {
		return (String) eGet(BehaviorPackage.Literals.CB_TEST__BEHAVIOR_NAME, true);
	}

	public void setBehaviorName(String newValue) {
		eSet(BehaviorPackage.Literals.CB_TEST__BEHAVIOR_NAME, newValue);
	}

	public String getAutoDescription() {
		return (String) eGet(BehaviorPackage.Literals.CB_TEST__AUTO_DESCRIPTION, true);
	}

	public void setAutoDescription(String newValue) {
		eSet(BehaviorPackage.Literals.CB_TEST__AUTO_DESCRIPTION, newValue);
	}

	@SuppressWarnings("unchecked")
	public EList<CBLocation> getRTBLocations() {
		return (EList<CBLocation>) eGet(BehaviorPackage.Literals.CB_TEST__RTB_LOCATIONS, true);
	}

	public CBTestOptions getCoreOptions() {
		return (CBTestOptions) eGet(BehaviorPackage.Literals.CB_TEST__CORE_OPTIONS, true);
	}

	public void setCoreOptions(CBTestOptions newValue) {
		eSet(BehaviorPackage.Literals.CB_TEST__CORE_OPTIONS, newValue);
	}

	public EList<Datapool> getDatapools() {
		if (datapools == null) {
			// The containment list makes this test the container of every datapool added, so
			// adding one held elsewhere moves it here; the feature id comes from eClass() so it
			// matches the runtime class's numbering.
			datapools = new EObjectContainmentEList<Datapool>(Datapool.class, this, eClass().getFeatureID(BehaviorPackage.Literals.CB_TEST__DATAPOOLS));
		}
		return datapools;
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		// Each reflective override maps the numeric id back to its feature through eClass() and
		// compares it with the package literals, so name, description and type reach the
		// ITest-backed accessors and datapools reach the lazy list; any other id goes to the
		// superclass.
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_TEST__NAME)
			return getName();
		if (f == BehaviorPackage.Literals.CB_TEST__DESCRIPTION)
			return getDescription();
		if (f == BehaviorPackage.Literals.CB_TEST__TYPE)
			return getType();
		if (f == BehaviorPackage.Literals.CB_TEST__DATAPOOLS)
			return getDatapools();
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_TEST__NAME) {
			setName((String) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_TEST__DESCRIPTION) {
			setDescription((String) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_TEST__TYPE) {
			setType((String) newValue);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_TEST__DATAPOOLS) {
			// Setting datapools replaces the whole list: it is emptied, then filled from newValue,
			// which must be a Collection of Datapool.
			getDatapools().clear();
			getDatapools().addAll((Collection<? extends Datapool>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_TEST__NAME) {
			setName(null);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_TEST__DESCRIPTION) {
			setDescription(null);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_TEST__TYPE) {
			setType(null);
			return;
		}
		if (f == BehaviorPackage.Literals.CB_TEST__DATAPOOLS) {
			getDatapools().clear();
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_TEST__NAME)
			return getName() != null;
		if (f == BehaviorPackage.Literals.CB_TEST__DESCRIPTION)
			return getDescription() != null;
		if (f == BehaviorPackage.Literals.CB_TEST__TYPE)
			return getType() != null;
		// Reads the field rather than calling getDatapools(), so asking does not create the list;
		// an empty list counts as unset.
		if (f == BehaviorPackage.Literals.CB_TEST__DATAPOOLS)
			return datapools != null && !datapools.isEmpty();
		return super.eIsSet(featureID);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		// Called when a datapool leaves this test for another container; basicRemove drops it from
		// the list without sending the inverse call back.
		if (f == BehaviorPackage.Literals.CB_TEST__DATAPOOLS)
			return ((InternalEList<?>) getDatapools()).basicRemove(otherEnd, msgs);
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/** Name of the action property that holds an element's type. */
	public static final String TYPE_PROPERTY = "com.ibm.rational.test.common.models.behavior.CBActionElement.type"; //$NON-NLS-1$

	/** Name of the action property that holds the model class of the object that an action stands for. */
	public static final String CLASS_PROPERTY = "com.ibm.rational.test.common.models.behavior.CBActionElement.class"; //$NON-NLS-1$

	/** Name of the action property that holds the feature of the parent that contains the object. */
	public static final String FEATURE_PROPERTY = "com.ibm.rational.test.common.models.behavior.CBActionElement.feature"; //$NON-NLS-1$

	/**
	 * Created by getValidator on first use and reused afterwards.
	 */
	protected CBValidator validator;

	/** The root action of the test in its test model test. */
	protected IAction rootAction;

	public ITest getTest() {
		// namedElement holds the ITest for the test itself; read stores each contained element's
		// IAction in that same field instead.
		return namedElement instanceof ITest ? (ITest) namedElement : null;
	}

	public void setTest(ITest test) {
		namedElement = test;
		IImplementor behavior = test == null ? null : test.getImplementor();
		// Only an implementor with at least one action is read; with a null test or no actions the
		// tree is not rebuilt and rootAction keeps its previous value.
		if (behavior != null && !behavior.getActions().isEmpty()) {
			rootAction = behavior.getActions().get(0);
			Map<String, EObject> byId = new HashMap<String, EObject>();
			List<Object[]> references = new ArrayList<Object[]>();
			// First pass creates every element and records each non-containment reference as an
			// owner, feature and id triple, so a reference may point to an element that is read
			// later in the tree.
			read(this, rootAction, byId, references);
			// Second pass: an id matching no element read is skipped. For example, a triple (step,
			// feature, "a7") is applied only if an element with id "a7" was read; a many-valued
			// feature gets the target appended, a single one is set.
			for (Object[] r : references) {
				EObject target = byId.get(r[2]);
				if (target == null)
					continue;
				EStructuralFeature f = (EStructuralFeature) r[1];
				if (f.isMany())
					eList((EObject) r[0], f).add(target);
				else
					((EObject) r[0]).eSet(f, target);
			}
		}
	}

	public String getName() {
		// Without a bound test, name and description read as null and their setters do nothing.
		return getTest() == null ? null : getTest().getName();
	}

	public void setName(String name) {
		if (getTest() != null)
			getTest().setName(name);
	}

	public String getDescription() {
		return getTest() == null ? null : getTest().getDescription();
	}

	public void setDescription(String description) {
		if (getTest() != null)
			getTest().setDescription(description);
	}

	public String getType() {
		// Type falls back to the local field when no test is bound; setType always writes that
		// field too, so the value is available before setTest.
		return getTest() == null ? type : getTest().getType();
	}

	public void setType(String type) {
		this.type = type;
		if (getTest() != null)
			getTest().setType(type);
	}

	public CBVersion getVersion() {
		// Always null here, so isOlderVersion returns true for this class.
		return null;
	}

	public void save() throws Exception {
		// Requires a bound test held in a resource: write refreshes its actions, then that
		// resource is saved in place.
		write();
		Resource resource = ((EObject) getTest()).eResource();
		resource.save(null);
	}

	public void save(IFile file) throws Exception {
		write();
		Resource resource = ((EObject) getTest()).eResource();
		// Points the open resource at the given workspace file before saving, so later plain save
		// calls go to that file too.
		resource.setURI(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		resource.save(null);
	}

	public void saveToUnopenedTest(IFile file) throws Exception {
		write();
		// Saves a copy of the ITest into a fresh resource at the file; the open resource and its
		// URI stay unchanged.
		Resource copy = new FacadeResourceFactoryImpl().createResource(URI.createPlatformResourceURI(file.getFullPath().toString(), true));
		copy.getContents().add(EcoreUtil.copy((EObject) getTest()));
		copy.save(null);
	}

	public void unload() {
		Resource resource = getTest() == null ? null : ((EObject) getTest()).eResource();
		if (resource != null) {
			// The resource is unloaded and taken out of its resource set; clearing rootAction
			// makes the next write build a new root action.
			resource.unload();
			if (resource.getResourceSet() != null)
				resource.getResourceSet().getResources().remove(resource);
		}
		rootAction = null;
	}

	public CBValidator getValidator() {
		if (validator == null)
			validator = new CBValidatorImpl(this);
		return validator;
	}

	/** @return whether the test was made by a version of the model older than this one */
	public boolean isOlderVersion() {
		CBVersion version = getVersion();
		// A missing version counts as older; otherwise the comparison against the current model
		// version is left to BehaviorUtil.
		return version == null || BehaviorUtil.isNewerVersion(BehaviorUtil.createCurrentCBVersion(), version);
	}

	public boolean needMigration(CBVersion version) {
		// The version argument is ignored; the answer depends only on the test's own stored
		// version.
		return isOlderVersion();
	}

	/**
	 * Set by migrate and not reset anywhere in this class.
	 */
	private boolean dirtyFromMigration;

	public boolean isDirtyFromMigration() {
		return dirtyFromMigration;
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getDataSources(CBActionElement forAction, boolean trim, boolean includeDatapool) {
		List list = getDataSources(forAction, trim);
		// Datapool entries go in front of the other sources, in getDatapools order: the datapools
		// themselves when trimming, otherwise each one's harvesters. For example, with datapools
		// holding two and one harvesters and trim false, the list starts h1a, h1b, h2a.
		if (includeDatapool) {
			int i = 0;
			for (com.ibm.rational.test.common.models.behavior.cbdata.Datapool dp : getDatapools()) {
				if (trim)
					list.add(i++, dp);
				else
					for (DatapoolHarvester h : dp.getHarvesters())
						list.add(i++, h);
			}
		}
		return list;
	}

	@Override
	public CBActionElement createActionObject(String type) {
		return (CBActionElement) super.createActionObject(type);
	}

	/** The elements of the test that need it are migrated, then the migrations of the extensions run. */
	public void migrate(CBVersion version) {
		dirtyFromMigration = true;
		List<CBAssetMigration> migrations = new ArrayList<CBAssetMigration>();
		// All migratable descendants are gathered before any migration runs, so changes a
		// migration makes to the tree do not disturb the traversal; the test itself is not
		// included, as eAllContents excludes the root.
		for (TreeIterator<EObject> it = eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof CBAssetMigration)
				migrations.add((CBAssetMigration) o);
		}
		for (CBAssetMigration m : migrations) {
			if (m.needMigration(version))
				m.migrate(version);
		}
		// Extension migrations run after every element's own migration.
		runExtensionsMigrations();
	}

	/** Lets extensions migrate the test; nothing to do here. */
	protected void runExtensionsMigrations() {
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List getDataSources(CBActionElement forAction, boolean trim) {
		List result = new ArrayList();
		// Walks the contents depth-first in document order and stops at forAction, so only sources
		// before it are returned, never forAction or later ones; if forAction is not found, all
		// qualifying sources are returned. Harvesters and built-in sources are left out.
		for (TreeIterator<EObject> it = eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o == forAction)
				break;
			if (o instanceof DataSource && !(o instanceof DatapoolHarvester) && !(o instanceof BuiltInDataSource))
				result.add(o);
		}
		return result;
	}

	/** Writes the elements of the test into the actions of its test model test. */
	protected void write() throws IOException {
		ITest test = getTest();
		IImplementor behavior = test.getImplementor();
		// Requires a bound test; a missing implementor is created for it.
		if (behavior == null)
			behavior = HyadesFactory.INSTANCE.createImplementor(test, false);
		if (rootAction == null) {
			// The first write makes a combined fragment as the root, carrying this test's id.
			rootAction = Common_TestprofileFactory.eINSTANCE.createBVRCombinedFragment();
			rootAction.setId(getId());
		}
		rootAction.setName(getName());
		// If the root is not the implementor's first action, all of its actions are replaced by
		// the root alone.
		if (behavior.getActions().isEmpty() || behavior.getActions().get(0) != rootAction) {
			behavior.getActions().clear();
			behavior.getActions().add(rootAction);
		}
		write(this, rootAction);
	}

	private static void property(IAction action, String name, String value) {
		// Appends without replacing, so several calls with one name give a multi-valued property
		// that properties() groups back into one list.
		IProperty p = Common_TestprofileFactory.eINSTANCE.createCMNExtendedProperty();
		p.setName(name);
		p.setValue(value);
		action.getActionProperties().getProperties().add(p);
	}

	@SuppressWarnings("unchecked")
	private static EList<Object> eList(EObject o, EStructuralFeature f) {
		return (EList<Object>) o.eGet(f);
	}

	private static boolean saved(EStructuralFeature f) {
		// write and read use this same filter, so only stored, changeable, non-derived features
		// make the round trip.
		return !f.isTransient() && !f.isDerived() && !f.isVolatile() && f.isChangeable();
	}

	/**
	 * The features of the object go in the properties of the action, the contained objects in its
	 * actions; the properties that an element set itself (setProperty) stay.
	 */
	private void write(EObject o, IAction action) {
		// Keeps only properties set by other code: names that neither start with the
		// CBActionElement class name, as TYPE_PROPERTY, CLASS_PROPERTY and FEATURE_PROPERTY do,
		// nor name a feature of the object. All other properties and every child action are
		// rebuilt below.
		List<IProperty> own = new ArrayList<IProperty>();
		for (IProperty p : action.getActionProperties().getProperties())
			if (!p.getName().startsWith(CBActionElement.class.getName()) && o.eClass().getEStructuralFeature(p.getName()) == null)
				own.add(p);
		action.getActionProperties().getProperties().clear();
		action.getActionProperties().getProperties().addAll(own);
		action.getActions().clear();
		// The test itself gets no type property, since its type lives on the ITest.
		if (o instanceof CBActionElement && o != this)
			property(action, TYPE_PROPERTY, ((CBActionElement) o).getType());
		for (EStructuralFeature f : o.eClass().getEAllStructuralFeatures()) {
			// lists are read whole: some elements (Citrix's) hold theirs outside the features that eIsSet sees
			if (!saved(f) || !(f.isMany() || o.eIsSet(f)))
				continue;
			// A single value is wrapped in a one-element list so both cases share the loop; null
			// values write nothing.
			List<Object> values = f.isMany() ? eList(o, f) : java.util.Collections.singletonList(o.eGet(f));
			for (Object v : values) {
				if (v == null)
					continue;
				if (f instanceof EAttribute) {
					// Attributes become string properties through their data type; a many-valued
					// attribute writes one property per value under one name.
					property(action, f.getName(), EcoreUtil.convertToString(((EAttribute) f).getEAttributeType(), v));
				} else if (((EReference) f).isContainment() || v instanceof CBActionElement && ((EObject) v).eContainer() == null) {
					// an element that no container holds (a JavaScript step's files) is written where it is referred to
					EObject child = (EObject) v;
					// An element reuses its own action so properties set on it survive; other
					// contained objects get a fresh combined fragment.
					IAction childAction = child instanceof CBActionElement ? ((CBActionElement) child).getAction()
							: Common_TestprofileFactory.eINSTANCE.createBVRCombinedFragment();
					write(child, childAction);
					// These two are appended after the recursive write because write removes any
					// property starting with the CBActionElement class name; read needs them to
					// recreate the child and attach it to the right feature.
					property(childAction, CLASS_PROPERTY, EcoreUtil.getURI(child.eClass()).toString());
					property(childAction, FEATURE_PROPERTY, f.getName());
					action.getActions().add(childAction);
				} else if (v instanceof CBActionElement) {
					// Non-containment references to elements are stored as the target's id and
					// resolved after reading; references to other objects are not written.
					property(action, f.getName(), ((CBActionElement) v).getId());
				}
			}
		}
	}

	private static Map<String, List<String>> properties(IAction action) {
		// Groups property values by name, keeping first-seen name order and value order.
		Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
		for (IProperty p : action.getActionProperties().getProperties()) {
			List<String> values = map.get(p.getName());
			if (values == null)
				map.put(p.getName(), values = new ArrayList<String>());
			values.add(p.getValue());
		}
		return map;
	}

	/** Reads the object back from its action; references to other elements are resolved at the end. */
	private void read(EObject o, IAction action, Map<String, EObject> byId, List<Object[]> references) {
		Map<String, List<String>> props = properties(action);
		// Binds the element to its action and restores its type from the first type value.
		if (o instanceof CBActionElementImpl && o != this) {
			((CBActionElementImpl) o).namedElement = action;
			List<String> type = props.get(TYPE_PROPERTY);
			if (type != null)
				((CBActionElementImpl) o).type = type.get(0);
		}
		// Every element is indexed by id; an id seen twice maps to the element read last.
		if (o instanceof CBActionElement)
			byId.put(((CBActionElement) o).getId(), o);
		for (EStructuralFeature f : o.eClass().getEAllStructuralFeatures()) {
			List<String> values = props.get(f.getName());
			if (!saved(f) || values == null)
				continue;
			if (f instanceof EAttribute) {
				for (String v : values) {
					// Values are parsed back with the attribute's data type; many-valued
					// attributes are appended to the current list.
					Object value = EcoreUtil.createFromString(((EAttribute) f).getEAttributeType(), v);
					if (f.isMany())
						eList(o, f).add(value);
					else
						o.eSet(f, value);
				}
			} else if (!((EReference) f).isContainment()) {
				// References are only recorded here, since the target may not exist yet.
				for (String v : values)
					references.add(new Object[] { o, f, v });
			}
		}
		// Iterates a copy of the child action list.
		for (IAction childAction : new ArrayList<IAction>(action.getActions())) {
			Map<String, List<String>> childProps = properties(childAction);
			List<String> className = childProps.get(CLASS_PROPERTY);
			List<String> featureName = childProps.get(FEATURE_PROPERTY);
			EStructuralFeature f = featureName == null ? null : o.eClass().getEStructuralFeature(featureName.get(0));
			// Child actions lacking a class or feature property, or whose feature the parent's
			// class lacks, are skipped.
			if (className == null || f == null)
				continue;
			// The part of the class URI before '#' is the package namespace URI and the fragment
			// names the class; without a package resource the fragment's first two characters are
			// dropped, so "//CBTestOptions" gives "CBTestOptions".
			URI uri = URI.createURI(className.get(0));
			EPackage p = EPackage.Registry.INSTANCE.getEPackage(uri.trimFragment().toString());
			EObject child = null;
			// a class of a sub-package (the web-service model's) is found by its path in its package's resource
			EObject classifier = p == null ? null : p.eResource() != null ? p.eResource().getEObject(uri.fragment()) : p.getEClassifier(uri.fragment().substring(2));
			if (classifier instanceof EClass) {
				EClass c = (EClass) classifier;
				try {
					// create throws IllegalArgumentException for an abstract class; child then
					// stays null and is made from its type below.
					child = c.getEPackage().getEFactoryInstance().create(c);
				} catch (IllegalArgumentException e) {
					// an element without a model class of its own has an abstract one (LTBlock): its type makes it
				}
				// an element of a subclass without a model class of its own (a protocol's options) is made by its type
				List<String> type = childProps.get(TYPE_PROPERTY);
				// A type other than the class's instance class name gets an element made by
				// createActionObject, kept only if it is an instance of the model class, so the
				// feature still accepts it.
				if (child != null && type != null && !type.get(0).equals(c.getInstanceClassName()) && o instanceof CBActionElement) {
					try {
						EObject typed = createActionObject(type.get(0));
						if (c.isInstance(typed))
							child = typed;
					} catch (RuntimeException e) {
						// no element of that type: the model class makes it
					}
				}
			}
			// Fallback when no class could be resolved or instantiated: it needs a type property
			// and an element parent, otherwise the child is skipped.
			if (child == null) {
				List<String> type = childProps.get(TYPE_PROPERTY);
				if (type == null || !(o instanceof CBActionElement))
					continue;
				child = createActionObject(type.get(0));
			}
			// The child is filled in before being attached to its parent.
			read(child, childAction, byId, references);
			if (f.isMany())
				eList(o, f).add(child);
			else
				o.eSet(f, child);
		}
		// Runs after every feature and child of the element has been read.
		if (o instanceof CBActionElementImpl && o != this)
			((CBActionElementImpl) o).createConcreteClasses();
	}

	/**
	 * Writes the dataset (CSV, the column names on its first line) of a datapool of the older
	 * format: an XMI document (the file's ResourceContents entry, or the file itself) of the
	 * columns ("variables", with their ids) and the records of its equivalence classes, a cell
	 * ("cells": its value and its column, by position or id) a column.
	 * @param deleteDatapool whether the datapool file goes once the dataset is written
	 */
	public static void createDatasetFromDatapool(IFile datapool, IFile dataset, boolean deleteDatapool) {
		try {
			org.w3c.dom.Document doc;
			// Scans the archive for the ResourceContents entry and parses from there; if none is
			// found, including when the file is not a zip, the whole file is parsed as XML.
			try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(datapool.getContents())) {
				java.util.zip.ZipEntry e;
				while ((e = zip.getNextEntry()) != null && !"ResourceContents".equals(e.getName())) //$NON-NLS-1$
					;
				doc = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(e != null ? zip : datapool.getContents());
			}
			// Column names and ids are kept in parallel, indexed by variable position.
			List<String> names = new ArrayList<String>(), ids = new ArrayList<String>();
			org.w3c.dom.NodeList vars = doc.getElementsByTagName("variables"); //$NON-NLS-1$
			for (int i = 0; i < vars.getLength(); i++) {
				names.add(((org.w3c.dom.Element) vars.item(i)).getAttribute("name")); //$NON-NLS-1$
				ids.add(((org.w3c.dom.Element) vars.item(i)).getAttribute("id")); //$NON-NLS-1$
			}
			StringBuilder csv = new StringBuilder();
			csvLine(csv, names.toArray(new String[names.size()]));
			org.w3c.dom.NodeList records = doc.getElementsByTagName("records"); //$NON-NLS-1$
			// Each records element, across all equivalence classes in document order, becomes one
			// row, with unmatched columns left empty.
			for (int r = 0; r < records.getLength(); r++) {
				String[] row = new String[names.size()];
				java.util.Arrays.fill(row, ""); //$NON-NLS-1$
				org.w3c.dom.NodeList cells = ((org.w3c.dom.Element) records.item(r)).getElementsByTagName("cells"); //$NON-NLS-1$
				for (int c = 0; c < cells.getLength(); c++) {
					org.w3c.dom.Element cell = (org.w3c.dom.Element) cells.item(c);
					String ref = cell.getAttribute("variable"); //$NON-NLS-1$
					// A reference of the form "//@variables.N" gives column N directly (13 is that
					// prefix's length), so "//@variables.2" fills column 2; any other reference is
					// looked up among the ids. Indexes outside the row are ignored, and a later
					// cell for the same column wins.
					int col = ref.startsWith("//@variables.") ? Integer.parseInt(ref.substring(13)) : ids.indexOf(ref); //$NON-NLS-1$
					if (col >= 0 && col < row.length)
						row[col] = cell.getAttribute("value"); //$NON-NLS-1$
				}
				csvLine(csv, row);
			}
			// The CSV is encoded as UTF-8; an existing dataset is overwritten with force on and no
			// local history kept.
			java.io.InputStream in = new java.io.ByteArrayInputStream(csv.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
			if (dataset.exists())
				dataset.setContents(in, true, false, null);
			else
				dataset.create(in, true, null);
			// The datapool is deleted only after the dataset has been written.
			if (deleteDatapool)
				datapool.delete(true, null);
		} catch (Exception e) {
			// Every failure, including parse and workspace errors, is rethrown as
			// IllegalStateException naming the datapool path.
			throw new IllegalStateException("The datapool " + datapool.getFullPath() + " can't be converted: " + e.getMessage(), e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Adds a CSV line of the values, quoting those with a comma, a quote or a line break. */
	private static void csvLine(StringBuilder csv, String[] values) {
		for (int i = 0; i < values.length; i++) {
			String v = values[i];
			// Quoting doubles embedded quotes, so a"b,c becomes "a""b,c"; each line ends with
			// CRLF.
			if (v.indexOf(',') >= 0 || v.indexOf('"') >= 0 || v.indexOf('\n') >= 0 || v.indexOf('\r') >= 0)
				v = '"' + v.replace("\"", "\"\"") + '"'; //$NON-NLS-1$ //$NON-NLS-2$
			csv.append(i == 0 ? "" : ",").append(v); //$NON-NLS-1$ //$NON-NLS-2$
		}
		csv.append("\r\n"); //$NON-NLS-1$
	}
}
