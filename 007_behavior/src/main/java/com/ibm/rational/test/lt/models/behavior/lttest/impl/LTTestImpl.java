/*
 * Implements the root test node of the model as an EMF object. It has eight features, numbered 0
 * to 7: the arm flag, action elements, test type, datapools, options, version, properties and
 * resources. These are reached both through typed accessors and through the reflective eGet, eSet,
 * eUnset and eIsSet switches keyed by those numbers. Lists are created lazily as containment
 * lists, while the three single containments use a set/basicSet pair that moves the container link
 * from the old child to the new one and then dispatches one batch of notifications. The arm flag
 * lives on the properties child and is pushed down to contained elements.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.impl.CBTestImpl;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTProperties;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LTTestImpl extends CBTestImpl implements LTTest {
	/**
	 * The default value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * 
	 * @see #isArmEnabled()
	 */
	protected static final boolean ARM_ENABLED_EDEFAULT = false;
    /**
	 * The cached value of the '{@link #isArmEnabled() <em>Arm Enabled</em>}' attribute.
	 * 
	 * @see #isArmEnabled()
	 */
	protected boolean armEnabled = ARM_ENABLED_EDEFAULT;

    /**
	 * The cached value of the '{@link #getElements() <em>Elements</em>}' containment reference list.
	 * 
	 * @see #getElements()
	 */
	protected EList elements = null;

	/**
	 * The default value of the '{@link #getLT_TEST_TYPE() <em>LT Test Type</em>}' attribute.
	 * 
	 * @see #getLT_TEST_TYPE()
	 */
	protected static final String LT_TEST_TYPE_EDEFAULT = "com.ibm.rational.test.lt.lttest";

	/**
	 * The cached value of the '{@link #getLT_TEST_TYPE() <em>LT Test Type</em>}' attribute.
	 * 
	 * @see #getLT_TEST_TYPE()
	 */
	protected String lT_TEST_TYPE = LT_TEST_TYPE_EDEFAULT;

	/**
	 * The cached value of the '{@link #getDatapools() <em>Datapools</em>}' containment reference list.
	 * 
	 * @see #getDatapools()
	 */
	protected EList datapools = null;

	/**
	 * The cached value of the '{@link #getOptions() <em>Options</em>}' containment reference list.
	 * 
	 * @see #getOptions()
	 */
	protected EList options = null;

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' containment reference.
	 * 
	 * @see #getVersion()
	 */
	protected CBVersion version = null;

    /**
	 * The cached value of the '{@link #getProperties() <em>Properties</em>}' containment reference.
	 * 
	 * @see #getProperties()
	 */
    protected LTProperties properties = null;

	/**
	 * The cached value of the '{@link #getResources() <em>Resources</em>}' containment reference.
	 * 
	 * @see #getResources()
	 */
	protected LTResources resources = null;

	protected LTTestImpl() {
		super();
	}

	/**
	 * Binds this object to its EClass; the feature numbers used by the reflective switches below
	 * are relative to that class.
	 */
	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTTest();
	}

    /**
     * Reads the flag from the properties child rather than from the armEnabled field; with no
     * properties attached the test reports false.
     */
    public boolean isArmEnabled() {
        return properties == null ? false : properties.isArmEnabled();
    }

	public void setArmEnabled(boolean newArmEnabled)
    {
		// The properties child is created through setProperties, not by assigning the field, so it
		// gets this test as its container and the SET notification fires before the flag is
		// written into it.
		if (properties == null) {
			setProperties(LttestFactory.eINSTANCE.createLTProperties());
		}
		properties.setArmEnabled(newArmEnabled);
		// Only after the flag is stored on properties is the value handed to
		// LTTestUtil.armEnableChildren, with this test as the starting parent.
		LTTestUtil.armEnableChildren(this, newArmEnabled);

    }

	public String getLT_TEST_TYPE()
    {
        return lT_TEST_TYPE;
    }

  
	public EList getElements()
    {
        // Created on first access with feature ID 1, so adding an element makes this test its
        // container; callers never get null.
        if (elements == null)
        {
            elements = new EObjectContainmentEList(CBActionElement.class, this, 1);
        }
        return elements;
    }

	public EList getDatapools() {
		if (datapools == null) {
			// Same lazy pattern with feature ID 3; the options list below uses ID 4.
			datapools = new EObjectContainmentEList(Datapool.class, this, 3);
		}
		return datapools;
	}

	public EList getOptions() {
		if (options == null) {
			options = new EObjectContainmentEList(Option.class, this, 4);
		}
		return options;
	}

	public CBVersion getVersion() {
		return version;
	}

	/**
	 * Stores the value and, only when listeners exist, appends a SET notification for feature 5 to
	 * the chain without dispatching it; setVersion dispatches the chain itself, and eInverseRemove
	 * returns it to its caller.
	 */
	public NotificationChain basicSetVersion(CBVersion newVersion, NotificationChain msgs) {
		CBVersion oldVersion = version;
		version = newVersion;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 5, oldVersion, newVersion);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setVersion(CBVersion newVersion)
    {
		if (newVersion != version)
        {
			NotificationChain msgs = null;
			// -6 is EMF's opposite-feature base of -1 minus feature 5, the marker for a
			// containment with no declared opposite. The old child is detached before the new one
			// is attached, and every resulting notification rides in one chain that is dispatched
			// once.
			if (version != null)
				msgs = ((InternalEObject)version).eInverseRemove(this, -6, null, msgs);
			if (newVersion != null)
				msgs = ((InternalEObject)newVersion).eInverseAdd(this, -6, null, msgs);
			msgs = basicSetVersion(newVersion, msgs);
			if (msgs != null) msgs.dispatch();
		}
        else if (eNotificationRequired())
        {
            // Setting the same object again still sends a SET notification whose old and new
            // values are equal.
            eNotify(new ENotificationImpl(this, Notification.SET, 5, newVersion, newVersion));
        }
	}

    public LTProperties getProperties()
    {
        return properties;
    }

    public NotificationChain basicSetProperties(LTProperties newProperties, NotificationChain msgs)
    {
        LTProperties oldProperties = properties;
        properties = newProperties;
        if (eNotificationRequired())
        {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 6, oldProperties, newProperties);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    public void setProperties(LTProperties newProperties)
    {
        if (newProperties != properties)
        {
            NotificationChain msgs = null;
            if (properties != null)
                msgs = ((InternalEObject)properties).eInverseRemove(this, -7, null, msgs);
            if (newProperties != null)
                msgs = ((InternalEObject)newProperties).eInverseAdd(this, -7, null, msgs);
            msgs = basicSetProperties(newProperties, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, 6, newProperties, newProperties));
        }
    }

	public LTResources getResources() {
		return resources;
	}

	public NotificationChain basicSetResources(LTResources newResources, NotificationChain msgs) {
		LTResources oldResources = resources;
		resources = newResources;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 7, oldResources, newResources);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	public void setResources(LTResources newResources)
    {
		if (newResources != resources)
        {
			NotificationChain msgs = null;
			if (resources != null)
				msgs = ((InternalEObject)resources).eInverseRemove(this, -8, null, msgs);
			if (newResources != null)
				msgs = ((InternalEObject)newResources).eInverseAdd(this, -8, null, msgs);
			msgs = basicSetResources(newResources, msgs);
			if (msgs != null) msgs.dispatch();
		}
        else if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, 7, newResources, newResources));
        }
	}

    public LTArmEnabled getArmEnabledAncestor()
    {
        return null; // no ancestor - this is at the root of the tree
    }

    public boolean containsArmEnabled()
    {
        // Delegates to properties; false when no properties child is attached.
        return properties == null ? false : properties.containsArmEnabled();
    }

	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		// A non-negative ID means a contained child is leaving one of this test's features, and
		// each case removes it from its list or nulls the single reference. A negative ID means
		// this test is leaving its own container.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 1:
					return ((InternalEList)getElements()).basicRemove(otherEnd, msgs);
				case 3:
					return ((InternalEList)getDatapools()).basicRemove(otherEnd, msgs);
				case 4:
					return ((InternalEList)getOptions()).basicRemove(otherEnd, msgs);
				case 5:
					return basicSetVersion(null, msgs);
                case 6:
                    return basicSetProperties(null, msgs);
				case 7:
					return basicSetResources(null, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Taken from isArmEnabled, so it reflects the properties child, boxed for the
				// reflective API.
				return isArmEnabled() ? Boolean.TRUE : Boolean.FALSE;
			case 1:
				return getElements();
			case 2:
				return getLT_TEST_TYPE();
			case 3:
				return getDatapools();
			case 4:
				return getOptions();
			case 5:
				return getVersion();
            case 6:
				return getProperties();
			case 7:
				return getResources();
		}
		return eDynamicGet(eFeature, resolve);
	}

	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				setArmEnabled(((Boolean)newValue).booleanValue());
				return;
			case 1:
				// A collection value replaces the list: clearing first detaches the existing
				// children, then addAll adopts the new ones. The test type (2) has no case here,
				// so setting it reflectively falls through to eDynamicSet.
				getElements().clear();
				getElements().addAll((Collection)newValue);
				return;
			case 3:
				getDatapools().clear();
				getDatapools().addAll((Collection)newValue);
				return;
			case 4:
				getOptions().clear();
				getOptions().addAll((Collection)newValue);
				return;
			case 5:
				setVersion((CBVersion)newValue);
				return;
            case 6:
				setProperties((LTProperties)newValue);
				return;
			case 7:
				setResources((LTResources)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// Writes false through setArmEnabled, which creates a properties child if none
				// exists.
				setArmEnabled(ARM_ENABLED_EDEFAULT);
				return;
			case 1:
				getElements().clear();
				return;
			case 3:
				getDatapools().clear();
				return;
			case 4:
				getOptions().clear();
				return;
			case 5:
				setVersion((CBVersion)null);
				return;
            case 6:
				setProperties((LTProperties)null);
				return;
			case 7:
				setResources((LTResources)null);
				return;
		}
		eDynamicUnset(eFeature);
	}

	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return armEnabled;
			case 1:
				// An empty or never-created list counts as unset.
				return elements != null && !elements.isEmpty();
			case 2:
				// True only when the type differs from its default constant; a test still holding
				// the default reports unset.
				return LT_TEST_TYPE_EDEFAULT == null ? lT_TEST_TYPE != null : !LT_TEST_TYPE_EDEFAULT.equals(lT_TEST_TYPE);
			case 3:
				return datapools != null && !datapools.isEmpty();
			case 4:
				return options != null && !options.isEmpty();
			case 5:
				return version != null;
            case 6:
				return properties != null;
			case 7:
				return resources != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * Translates this class's feature IDs into IDs within the LTArmEnabled and CBElementHost
	 * interfaces. For example, elements is feature 1 here but 0 in CBElementHost, and -1 means the
	 * interface has no such feature.
	 */
	public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
		if (baseClass == LTArmEnabled.class) {
			switch (derivedFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == CBElementHost.class) {
			switch (derivedFeatureID) {
				case 1:
					return 0;
				default:
					return -1;
			}
		}
		return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
	}

	/**
	 * Reverses the mapping above, so CBElementHost feature 0 maps back to 1 here; eInverseRemove
	 * uses this to resolve the ID it is given.
	 */
	public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
		if (baseClass == LTArmEnabled.class) {
			switch (baseFeatureID) {
				case 0:
					return 0;
				default:
					return -1;
			}
		}
		if (baseClass == CBElementHost.class) {
			switch (baseFeatureID) {
				case 0:
					return 1;
				default:
					return -1;
			}
		}
		return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
	}

	public String toString() {
		// Proxies fall back to the base string; otherwise the flag printed comes from properties.
		if (eIsProxy()) return super.toString();
		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (armEnabled: ");
		result.append(isArmEnabled());
		result.append(", LT_TEST_TYPE: ");
		result.append(lT_TEST_TYPE);
		result.append(')');
		return result.toString();
	}

    @Override
    public EObject createActionObject(String elementType) {
        EObject content = null;
        try {
            // Any RuntimeException from the inherited factory sends the type name to
            // ElementFactoryHandler instead.
            content = super.createActionObject(elementType);
        } catch (RuntimeException re) {
            // fall back to the registered element factories
            content = ElementFactoryHandler.getInstance().getElement(elementType);
        }
        return content;
    }
    
    public void save() throws Exception {
    	// The annotation file is written from this test before the inherited save runs. Resources
    	// and its annotation file must already be set, because both are dereferenced without a
    	// check.
    	getResources().getAnnotationFile().annotateTest(this);
    	super.save();
    }
    
    protected void removeReference(Notification msg) {
    	// The old value is the removed element. A block is told first so it can process its own
    	// contents; a null old value fails the instanceof test and goes straight to the inherited
    	// handling.
    	CBActionElement content = (CBActionElement)msg.getOldValue();
    	if( content instanceof LTBlock )
    	{
    		LTBlock block = (LTBlock)content;
    		block.processRemoval(this);
    	}
    	super.removeReference(msg);
    }
    
    public void unload() {
    	// Inherited unloading runs first, then references are dropped. Datapools and elements are
    	// cleared before being nulled, which detaches their children, while options are only
    	// nulled; the getters recreate empty lists if they are called later.
    	super.unload();
    	version = null;
    	resources = null;
    	getDatapools().clear();
    	datapools = null;
    	getElements().clear();
    	elements = null;
    	namedElement = null;
    	options = null;
    	eProperties = null;
    	eContainer = null;
    }
} // LTTestImpl
