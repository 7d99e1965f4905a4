package com.ibm.rational.test.common.models.behavior.impl;

import com.ibm.rational.test.common.models.behavior.*;
import com.ibm.rational.test.common.models.behavior.BehaviorPackage;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceHost;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.edit.CBRemoveHandler;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.INamedElement;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;

public abstract class CBActionElementImpl extends EObjectImpl implements CBActionElement {
	protected static final int DISABLED_COUNT_EDEFAULT = 0;
	protected int disabledCount = DISABLED_COUNT_EDEFAULT;

	public CBActionElementImpl() {
		super();
	}

	/** @param namedElement the test model element (an action) that holds the name, description and id */
	protected CBActionElementImpl(Object namedElement) {
		this.namedElement = namedElement;
	}

	@Override
	protected EClass eStaticClass() {
		return BehaviorPackage.Literals.CB_ACTION_ELEMENT;
	}

	/** Features without a field of their own are kept in the object's settings. */
	@Override
	protected int eStaticFeatureCount() {
		return 0;
	}

	/** Feature IDs are the positions in the object's own class. */
	@Override
	public int eDerivedStructuralFeatureID(EStructuralFeature feature) {
		return eClass().getFeatureID(feature);
	}

	/** Reflective methods of a subclass hand the features they leave on here: the regular way. */
	@Override
	public Object eDynamicGet(EStructuralFeature feature, boolean resolve) {
		return eGet(eClass().getFeatureID(feature), resolve, true);
	}

	/**
	 * A feature's setting reads and writes through eGet and eSet, which reach the fields of the
	 * subclasses that keep them (EcoreUtil's copier sets a copy's values through it).
	 */
	@Override
	public EStructuralFeature.Setting eSetting(final EStructuralFeature feature) {
		if (feature.isMany())
			return (EStructuralFeature.Setting) eGet(feature, false);
		return new EStructuralFeature.Setting() {
			public EObject getEObject() {
				return CBActionElementImpl.this;
			}

			public EStructuralFeature getEStructuralFeature() {
				return feature;
			}

			public Object get(boolean resolve) {
				return eGet(feature, resolve);
			}

			public void set(Object newValue) {
				eSet(feature, newValue);
			}

			public boolean isSet() {
				return eIsSet(feature);
			}

			public void unset() {
				eUnset(feature);
			}
		};
	}

	@Override
	public void eDynamicSet(EStructuralFeature feature, Object newValue) {
		eSet(eClass().getFeatureID(feature), newValue);
	}

	@Override
	public void eDynamicUnset(EStructuralFeature feature) {
		eUnset(eClass().getFeatureID(feature));
	}

	@Override
	public boolean eDynamicIsSet(EStructuralFeature feature) {
		return eIsSet(eClass().getFeatureID(feature));
	}

	public int getDisabledCount() {
		return disabledCount;
	}

	public void setDisabledCount(int newValue) {
		int old = disabledCount;
		disabledCount = newValue;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, BehaviorPackage.Literals.CB_ACTION_ELEMENT__DISABLED_COUNT, old, disabledCount));
	}

	public String getTransformID() {
		return (String) eGet(BehaviorPackage.Literals.CB_ACTION_ELEMENT__TRANSFORM_ID, true);
	}

	public void setTransformID(String newValue) {
		eSet(BehaviorPackage.Literals.CB_ACTION_ELEMENT__TRANSFORM_ID, newValue);
	}

	public boolean isAlwaysLog() {
		return (Boolean) eGet(BehaviorPackage.Literals.CB_ACTION_ELEMENT__ALWAYS_LOG, true);
	}

	public void setAlwaysLog(boolean newValue) {
		eSet(BehaviorPackage.Literals.CB_ACTION_ELEMENT__ALWAYS_LOG, newValue);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_ACTION_ELEMENT__DISABLED_COUNT)
			return getDisabledCount();
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_ACTION_ELEMENT__DISABLED_COUNT) {
			setDisabledCount((Integer) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_ACTION_ELEMENT__DISABLED_COUNT) {
			setDisabledCount(DISABLED_COUNT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		EStructuralFeature f = eClass().getEStructuralFeature(featureID);
		if (f == BehaviorPackage.Literals.CB_ACTION_ELEMENT__DISABLED_COUNT)
			return disabledCount != DISABLED_COUNT_EDEFAULT;
		return super.eIsSet(featureID);
	}

	/** The test model element (a test or an action) that holds the name, description and id. */
	protected Object namedElement;

	protected String type;

	private Map<String, Object> tempAttributes;

	private List<CBListener> listeners;

	public static final String MOVE_OLD_PARENT = "MOVE_OLD_PARENT"; //$NON-NLS-1$

	/** Notifications are always made, so that the reference hooks and the listeners see every change. */
	@Override
	public boolean eNotificationRequired() {
		return eDeliver();
	}

	public Object getNamedElement() {
		return namedElement;
	}

	public void setNamedElement(Object namedElement) {
		this.namedElement = namedElement;
	}

	public IAction getAction() {
		if (!(namedElement instanceof INamedElement)) {
			IAction action = Common_TestprofileFactory.eINSTANCE.createBVRCombinedFragment();
			action.setId(EcoreUtil.generateUUID());
			namedElement = action;
		}
		return namedElement instanceof IAction ? (IAction) namedElement : null;
	}

	public void setAction(IAction action) {
		namedElement = action;
	}

	private INamedElement named() {
		if (namedElement instanceof INamedElement)
			return (INamedElement) namedElement;
		return getAction();
	}

	public String getName() {
		return named().getName();
	}

	public void setName(String name) {
		named().setName(name);
	}

	public String getDescription() {
		return named().getDescription();
	}

	public void setDescription(String description) {
		named().setDescription(description);
	}

	public String getId() {
		INamedElement n = named();
		if (n.getId() == null)
			n.setId(EcoreUtil.generateUUID());
		return n.getId();
	}

	public void setId(String id) {
		named().setId(id);
	}

	public String getStopId() {
		return getId();
	}

	public String getType() {
		return type != null ? type : eClass().getInstanceClassName();
	}

	public void setType(String type) {
		this.type = type;
	}

	public CBActionElement getParent() {
		EObject c = eContainer();
		return c instanceof CBActionElement ? (CBActionElement) c : null;
	}

	public List<CBActionElement> getChildren() {
		List<CBActionElement> children = new ArrayList<CBActionElement>();
		for (EObject o : eContents()) {
			if (o instanceof CBActionElement)
				children.add((CBActionElement) o);
		}
		return children;
	}

	public boolean isEnabled() {
		return getDisabledCount() <= 0;
	}

	/** None by default: the elements that declare errors say so. */
	public boolean isErrorGenerator() {
		return false;
	}

	/**
	 * True while the element is being enabled or disabled: an element that can't be disabled on
	 * its own (canDisable) is disabled with its container, or when its own setEnabled is called.
	 */
	protected boolean enableMode = false;

	/** Disabling counts up the element and everything in it; enabling counts down again. */
	public void setEnabled(boolean enabled) {
		enableMode = true;
		try {
			setEnabled0(enabled);
		} finally {
			enableMode = false;
		}
	}

	private void setEnabled0(boolean enabled) {
		if (!enabled && !canDisable())
			return;
		int delta = enabled ? -1 : 1;
		if (enabled && getDisabledCount() <= 0)
			return;
		List<CBActionElementImpl> all = new ArrayList<CBActionElementImpl>();
		all.add(this);
		for (org.eclipse.emf.common.util.TreeIterator<EObject> it = eAllContents(); it.hasNext();) {
			EObject o = it.next();
			if (o instanceof CBActionElementImpl)
				all.add((CBActionElementImpl) o);
		}
		for (CBActionElementImpl e : all)
			e.disabledCount = Math.max(0, e.disabledCount + delta);
	}

	public boolean canDisable() {
		return true;
	}

	public boolean isMoving() {
		return getTempAttribute(MOVE_OLD_PARENT) != null;
	}

	/** @return the parent that the element is being moved from, while it moves */
	public Object getMovingFrom() {
		return getTempAttribute(MOVE_OLD_PARENT);
	}

	/**
	 * Called before the element moves to another test: the element keeps in temporary attributes
	 * what it must find again there. Nothing here.
	 */
	public void setMovingToNewTestArgs() {
	}

	/** Called when the element is removed from its test; the elements that hold links drop them. */
	public void processRemoval(CBTest fromTest) {
	}

	/** Turns the notifications of this element on or off (they are on by default). */
	public void setNotificationRequired(boolean required) {
		eSetDeliver(required);
	}

	@SuppressWarnings("unchecked")
	public void move(CBActionElement newParent, int index) {
		CBActionElement oldParent = getParent();
		setTempAttribute(MOVE_OLD_PARENT, oldParent == null ? this : oldParent);
		try {
			EList<CBActionElement> elements = ((CBElementHost) newParent).getElements();
			if (index < 0 || index > elements.size())
				index = elements.size();
			if (elements.contains(this))
				elements.move(Math.min(index, elements.size() - 1), this);
			else
				elements.add(index, this);
		} finally {
			unsetTempAttribute(MOVE_OLD_PARENT);
		}
	}

	@SuppressWarnings("rawtypes")
	public void doMove(List selection, int index, CBActionElement oldParent) {
		int i = index;
		for (Object o : selection) {
			if (o instanceof CBActionElement) {
				CBActionElement e = (CBActionElement) o;
				if (e.getParent() == this && ((CBElementHost) this).getElements().indexOf(e) < i)
					i--;
				e.move(this, i++);
			}
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public List<?> doCopy(List selection, int index, CBActionElement oldParent) {
		List<CBActionElement> copies = new ArrayList<CBActionElement>();
		EList<CBActionElement> elements = ((CBElementHost) this).getElements();
		int i = index < 0 || index > elements.size() ? elements.size() : index;
		for (Object o : selection) {
			if (o instanceof CBActionElement) {
				CBActionElement copy = ((CBActionElement) o).doClone();
				elements.add(i++, copy);
				copies.add(copy);
			}
		}
		return copies;
	}

	/** A deep copy through the EMF features; names, descriptions and types are copied, ids are new. */
	public CBActionElement doClone() {
		EcoreUtil.Copier copier = new EcoreUtil.Copier();
		EObject copy = copier.copy(this);
		copier.copyReferences();
		for (Map.Entry<EObject, EObject> e : copier.entrySet()) {
			if (e.getKey() instanceof CBActionElementImpl && e.getValue() instanceof CBActionElementImpl) {
				CBActionElementImpl from = (CBActionElementImpl) e.getKey();
				CBActionElementImpl to = (CBActionElementImpl) e.getValue();
				to.setName(from.getName());
				to.setDescription(from.getDescription());
				to.type = from.type;
			}
		}
		return (CBActionElement) copy;
	}

	public Object getTempAttribute(String key) {
		return tempAttributes == null ? null : tempAttributes.get(key);
	}

	public void setTempAttribute(String key, Object value) {
		if (tempAttributes == null)
			tempAttributes = new HashMap<String, Object>();
		tempAttributes.put(key, value);
	}

	public void unsetTempAttribute(String key) {
		if (tempAttributes != null)
			tempAttributes.remove(key);
	}

	public Map<String, Object> getTempAttributes() {
		if (tempAttributes == null)
			tempAttributes = new HashMap<String, Object>();
		return tempAttributes;
	}

	public void addListener(CBListener listener) {
		if (listeners == null)
			listeners = new ArrayList<CBListener>();
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	public void removeListener(CBListener listener) {
		if (listeners != null)
			listeners.remove(listener);
	}

	public void removeAllListeners() {
		listeners = null;
	}

	/**
	 * After the adapters, the reference hooks of this element see its reference changes, and the
	 * listeners of this element and of every element containing it see every change.
	 */
	@Override
	public void eNotify(Notification msg) {
		super.eNotify(msg);
		if (msg.getNotifier() == this && msg.getFeature() instanceof EReference) {
			if (msg.getOldValue() != null && (msg.getEventType() == Notification.REMOVE || msg.getEventType() == Notification.SET))
				removeReference(msg);
			if (msg.getNewValue() != null && (msg.getEventType() == Notification.ADD || msg.getEventType() == Notification.SET))
				addReference(msg);
			if (msg.getEventType() == Notification.MOVE)
				moveReference(msg);
		}
		for (EObject e = this; e != null; e = e.eContainer()) {
			if (e instanceof CBActionElementImpl && ((CBActionElementImpl) e).listeners != null) {
				for (CBListener l : new ArrayList<CBListener>(((CBActionElementImpl) e).listeners))
					l.fire(msg);
			}
		}
	}

	/**
	 * Called when an element is set or added to a reference of this element: a consumer set to use
	 * a data source becomes one of its consumers, and its data source proxy points at it.
	 */
	protected void addReference(Notification msg) {
		if (msg.getNewValue() instanceof DataSource && isDataSourceLink(msg)) {
			DataSource ds = (DataSource) msg.getNewValue();
			if (!ds.getConsumers().contains(this))
				ds.getConsumers().add((DataSourceConsumer) this);
			EStructuralFeature proxy = eClass().getEStructuralFeature("datasourceProxy"); //$NON-NLS-1$
			if (proxy != null) {
				if (eGet(proxy) == null)
					eSet(proxy, CbdataFactory.eINSTANCE.createDataSourceProxy());
				((DataSourceProxy) eGet(proxy)).setHref(ds.getId());
			}
		}
	}

	/** @return whether the notification is of the data source reference of a consumer */
	private boolean isDataSourceLink(Notification msg) {
		EReference r = (EReference) msg.getFeature();
		return this instanceof DataSourceConsumer && !r.isContainment() && !r.isMany() && "dataSource".equals(r.getName()); //$NON-NLS-1$
	}

	/**
	 * Called when an element is removed from a reference of this element: a removed element that
	 * is not being moved cleans up after itself.
	 */
	protected void removeReference(Notification msg) {
		Object old = msg.getOldValue();
		if (old instanceof DataSource && isDataSourceLink(msg)) {
			((DataSource) old).getConsumers().remove(this);
			EStructuralFeature proxy = eClass().getEStructuralFeature("datasourceProxy"); //$NON-NLS-1$
			if (proxy != null && msg.getNewValue() == null)
				eSet(proxy, null);
		}
		if (old instanceof CBRemoveHandler && ((EReference) msg.getFeature()).isContainment()
				&& !(old instanceof CBActionElement && ((CBActionElement) old).isMoving())) {
			CBTest test = BehaviorUtil.getTest(this);
			if (test != null)
				((CBRemoveHandler) old).processRemoval(test);
		}
	}

	/** Called once the element and its children are read back from a saved test; nothing to do here. */
	protected void createConcreteClasses() {
	}

	/** Called when an element is moved within a reference list of this element; nothing to do here. */
	protected void moveReference(Notification msg) {
	}

	/** Creates an element of a registered model class whose interface is named by the type. */
	public EObject createActionObject(String type) {
		for (Object value : new ArrayList<Object>(EPackage.Registry.INSTANCE.values())) {
			EPackage p = value instanceof EPackage ? (EPackage) value
					: value instanceof EPackage.Descriptor ? ((EPackage.Descriptor) value).getEPackage() : null;
			if (p == null)
				continue;
			for (EClassifier c : p.getEClassifiers()) {
				if (c instanceof EClass && !((EClass) c).isAbstract() && type.equals(c.getInstanceClassName()))
					return p.getEFactoryInstance().create((EClass) c);
			}
		}
		throw new IllegalArgumentException("No model class for the type " + type); //$NON-NLS-1$
	}

	/** @return the int value of the property of the element's action; NumberFormatException when missing */
	public int getIntProperty(String key) {
		return Integer.parseInt(getStringProperty(key));
	}

	/** @return the long value of the property of the element's action; NumberFormatException when missing */
	public long getLongProperty(String key) {
		return Long.parseLong(getStringProperty(key));
	}

	/** @return the boolean value of the property of the element's action; IllegalArgumentException when missing */
	public boolean getBooleanProperty(String key) {
		return Boolean.parseBoolean(getStringProperty(key));
	}

	/** Sets the property of the element's action, in place of the one of that name; saved with the test. */
	public void setProperty(String key, String value) {
		IProperty p = getAction().getActionProperties().getPropertyByName(key);
		if (p == null) {
			p = Common_TestprofileFactory.eINSTANCE.createCMNExtendedProperty();
			p.setName(key);
			getAction().getActionProperties().getProperties().add(p);
		}
		p.setValue(value);
	}

	public void setProperty(String key, int value) {
		setProperty(key, String.valueOf(value));
	}

	public void setProperty(String key, long value) {
		setProperty(key, String.valueOf(value));
	}

	public void setProperty(String key, boolean value) {
		setProperty(key, String.valueOf(value));
	}

	/** @return the value of the property of the element's action; IllegalArgumentException when missing */
	public String getStringProperty(String key) {
		IAction action = getAction();
		if (action != null) {
			for (org.eclipse.hyades.models.common.facades.behavioral.IProperty p : action.getActionProperties().getProperties()) {
				if (key.equals(p.getName()))
					return p.getValue();
			}
		}
		throw new IllegalArgumentException(key);
	}

	/**
	 * The text of the attribute changed at the offset, the old string replaced by the new one: the
	 * substituters and harvested data sources of this element on the attribute, at or after the
	 * offset, move by the change in length.
	 */
	public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
		int diff = (newString == null ? 0 : newString.length()) - (oldString == null ? 0 : oldString.length());
		if (this instanceof DataSourceHost) {
			for (DataSource d : ((DataSourceHost) this).getDataSources()) {
				if (d instanceof CoreHarvester && attr != null && attr.equals(((CoreHarvester) d).getHarvestedAttribute())
						&& ((CoreHarvester) d).getOffset() >= modOffset)
					((CoreHarvester) d).setOffset(((CoreHarvester) d).getOffset() + diff);
			}
		}
		if (this instanceof SubstituterHost) {
			for (Substituter s : ((SubstituterHost) this).getSubstituters()) {
				if (attr != null && attr.equals(s.getSubstitutedAttribute()) && s.getOffset() >= modOffset)
					s.setOffset(s.getOffset() + diff);
			}
		}
	}

	/** @return the status of the element's check; OK here */
	public org.eclipse.core.runtime.IStatus validate() {
		return org.eclipse.core.runtime.Status.OK_STATUS;
	}
}
