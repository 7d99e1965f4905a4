/*
 * Container block with three lazily created containment lists: built-in data sources, feature
 * entries and verification-point content strings. Content strings are found by id or by a
 * category/string id pair. When a pair lookup misses, a copy of a template from
 * VPContentExtPointHandler is appended, so later lookups find that copy. updateFeature adds one
 * feature value only if it is absent. updateFeatures walks the enclosing test's element tree,
 * collects one ElementFeature per protocol id, and rebuilds the list as a fixed HTTP entry
 * followed by the collected ids. The reflective EMF methods route ids 0 to 2 to the three lists.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBSubAction;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object '<em><b>LT Resources</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTResourcesImpl#getBuiltInDataSources <em>Built In Data Sources</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTResourcesImpl#getFeatures <em>Features</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.lttest.impl.LTResourcesImpl#getContentStrings <em>Content Strings</em>}</li>
 * </ul>
 * </p>
 */
public class LTResourcesImpl extends LTBlockImpl implements LTResources {
	/**
	 * The cached value of the '{@link #getBuiltInDataSources() <em>Built In Data Sources</em>}' containment reference list.
	 * @see #getBuiltInDataSources()
	 */
	protected EList builtInDataSources = null;

	/**
	 * The cached value of the '{@link #getFeatures() <em>Features</em>}' containment reference list.
	 * @see #getFeatures()
	 */
	protected EList features = null;

	/**
	 * The cached value of the '{@link #getContentStrings() <em>Content Strings</em>}' containment reference list.
	 * @see #getContentStrings()
	 */
	protected EList contentStrings = null;

	protected LTResourcesImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTResources();
	}

	/**
	 * Created on first call and kept afterwards. As a containment list it owns its members, so
	 * adding an element makes this object its container. The element class is resolved once into a
	 * static field.
	 */
	public EList getBuiltInDataSources() {
		if (builtInDataSources == null) {
			builtInDataSources = new EObjectContainmentEList(builtInDataSourceClass == null ? (builtInDataSourceClass = classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource")) : builtInDataSourceClass, this, 0);
		}
		return builtInDataSources;
	}

	public EList getFeatures() {
		if (features == null) {
			features = new EObjectContainmentEList(featureClass == null ? (featureClass = classForName("com.ibm.rational.test.lt.models.behavior.lttest.LTFeature")) : featureClass, this, 1);
		}
		return features;
	}

	public EList getContentStrings() {
		if (contentStrings == null) {
			contentStrings = new EObjectContainmentEList(vpStringClass == null ? (vpStringClass = classForName("com.ibm.rational.test.lt.models.behavior.vps.VPString")) : vpStringClass, this, 2);
		}
		return contentStrings;
	}

	/**
	 * A linear scan returns the first entry whose id equals the argument, or null when none does.
	 * A stored entry with a null id makes getId().equals throw.
	 */
	public VPString getContentString(String id) {
		EList list = getContentStrings();
		for (int i = 0; i < list.size(); i++) {
			VPString string = (VPString)list.get(i);
			if (string.getId().equals(id))
				return (VPString)list.get(i);
		}
		return null;
	}

	/**
	 * A null category or string id returns null at once, with no search and no template copy.
	 */
	public VPString getContentString(String categoryId, String stringId) {
		if (categoryId == null || stringId == null)
			return null;

		EList contentStrings = this.getContentStrings();
		for (int idx = 0; idx < contentStrings.size(); idx++) {
			String cId = ((VPString)contentStrings.get(idx)).getCategoryId();
			String sId = ((VPString)contentStrings.get(idx)).getStringId();
			// The arguments are on the left of equals, so stored entries with null ids simply fail
			// to match.
			if (categoryId.equals(cId) && stringId.equals(sId))
				return (VPString)contentStrings.get(idx);
		}

		//construct the VPString and return it
		try {
			// The handler's string is cloned, and the clone is what joins this list. Any exception
			// is swallowed, for example a null result from getString or a failed clone, and the
			// method then returns null.
			VPString string = (VPString)VPContentExtPointHandler.getInstance().getString(categoryId, stringId).clone();
			this.getContentStrings().add(string);
			return string;
		}
		catch (Exception e) {}
		return null;
	}

	/**
	 * Called when a contained child leaves one of the three lists. A negative featureID refers to
	 * this object's own container link, and that link is cleared through eBasicSetContainer.
	 */
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return ((InternalEList)getBuiltInDataSources()).basicRemove(otherEnd, msgs);
				case 1:
					return ((InternalEList)getFeatures()).basicRemove(otherEnd, msgs);
				case 2:
					return ((InternalEList)getContentStrings()).basicRemove(otherEnd, msgs);
				default:
					return eDynamicInverseRemove(otherEnd, featureID, baseClass, msgs);
			}
		}
		return eBasicSetContainer(null, featureID, msgs);
	}

	public Object eGet(EStructuralFeature eFeature, boolean resolve) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return getBuiltInDataSources();
			case 1:
				return getFeatures();
			case 2:
				return getContentStrings();
		}
		return eDynamicGet(eFeature, resolve);
	}

	/**
	 * Each list feature is replaced as a whole: it is cleared, then every member of newValue is
	 * added. newValue must be a Collection.
	 */
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getBuiltInDataSources().clear();
				getBuiltInDataSources().addAll((Collection)newValue);
				return;
			case 1:
				getFeatures().clear();
				getFeatures().addAll((Collection)newValue);
				return;
			case 2:
				getContentStrings().clear();
				getContentStrings().addAll((Collection)newValue);
				return;
		}
		eDynamicSet(eFeature, newValue);
	}

	public void eUnset(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				getBuiltInDataSources().clear();
				return;
			case 1:
				getFeatures().clear();
				return;
			case 2:
				getContentStrings().clear();
				return;
		}
		eDynamicUnset(eFeature);
	}

	/**
	 * A list counts as set only if it has been created and is non-empty. Reading the field
	 * directly keeps this check from creating a list.
	 */
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return builtInDataSources != null && !builtInDataSources.isEmpty();
			case 1:
				return features != null && !features.isEmpty();
			case 2:
				return contentStrings != null && !contentStrings.isEmpty();
		}
		return eDynamicIsSet(eFeature);
	}

	public BuiltInDataSource getBuiltInDataSource(String subType) {
		// Returns null for every subType; the list-returning overload below does the filtering.
		return null;
	}

   /**
    * A null or empty subType gives an empty list. Otherwise the result is a new list holding the
    * sources whose subtype equals the argument, in stored order, so changing it does not touch the
    * model.
    */
   public List getBuiltInDataSources(String subType) {
	   ArrayList list = new ArrayList();
	   if (subType == null || "".equals(subType)) //$NON-NLS-1$
		   return list;

	   List dataSources = this.getBuiltInDataSources();
	   for (int i = 0; i < dataSources.size(); i++) {
		   BuiltInDataSource dataSource = (BuiltInDataSource)dataSources.get(i);
		   if (subType.equals(dataSource.getSubType()))
			   list.add(dataSource);
	   }
	   return list;
   }

	/**
	 * The value is appended only when no existing feature has an equal value. An existing feature
	 * with a null value makes equals throw.
	 */
	public void updateFeature(String value) {
		for (Iterator iter = getFeatures().iterator(); iter.hasNext();) {
			LTFeature feature = (LTFeature)iter.next();
			if (feature.getValue().equals(value)) {
				return; //exists in resources
			}
		}
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		feature.setValue(value);
		this.getFeatures().add(feature);
	}

	public boolean updateFeatures(){
		// Keyed by protocol id, so each protocol adds at most one entry however many elements use
		// it.
		HashMap listOfFeatures = new HashMap();
		getFeaturesList(listOfFeatures, (CBActionElement)BehaviorUtil.getTest(this));
		// Removes entries one by one from the end, which empties the list before the rebuild.
		for (int i = getFeatures().size()-1; i >= 0 ; i--) {
			getFeatures().remove(i);
		}
		// The HTTP entry is always placed first. Collected protocol ids are appended after it
		// without being checked against it.
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		feature.setValue("com.ibm.rational.test.lt.feature.http");
		getFeatures().add(feature);
		if (listOfFeatures.size() > 0){
			// Iteration follows HashMap order, so the appended features are not ordered by the
			// tree walk.
			for (Iterator iter = listOfFeatures.values().iterator(); iter.hasNext();){
				ElementFactoryHandler.ElementFeature feat = (ElementFactoryHandler.ElementFeature)iter.next();
				feature = LttestFactory.eINSTANCE.createLTFeature();
				feature.setValue(feat.getProtocolId());
				getFeatures().add(feature);
			}
		}
		// Returns false whether or not the list changed.
		return false;
	}

	/**
	 * Depth-first walk from the given element. For each element, the feature registered for its
	 * type is recorded if its protocol id is new, so the first one seen wins. A CBSubAction is
	 * itself examined, but its children are not, and only children that are CBActionElements are
	 * visited.
	 */
	private void getFeaturesList(HashMap listOfFeatures, CBActionElement element){
		if (element == null)
			return;
		String type = element.getType();
		ElementFactoryHandler.ElementFeature feat = ElementFactoryHandler.getInstance().getFeature(type);
		if (feat != null){
			if (listOfFeatures.get(feat.getProtocolId()) == null)
				listOfFeatures.put(feat.getProtocolId(), feat);
		}
		if (element != null && !(element instanceof CBSubAction)){
			List eContents = element.eContents();
			for (Iterator iter = eContents.iterator(); iter.hasNext();){
				Object obj = iter.next();
				if (obj instanceof CBActionElement)
					getFeaturesList(listOfFeatures, (CBActionElement)obj);
			}
		}
	}



	//-----------------------------------
	// classes' definition
	//-----------------------------------
	static Class builtInDataSourceClass;
	static Class featureClass;
	static Class vpStringClass;

	/**
	 * A missing class becomes a NoClassDefFoundError on the first list creation that needs it.
	 */
	static Class classForName(String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
} //LTResourcesImpl
