/*
 * Holds the resources block of a load test as an EMF model object: built-in data sources, feature
 * entries, content strings and one annotation file. The reflective eGet, eSet, eUnset, eIsSet and
 * eInverseRemove methods dispatch on feature ids 0 to 3, which are the same ids the lazily created
 * lists and the annotation setter use. As a CBListener, fire turns ADD notifications into feature
 * ids and passes them to updateFeature. updateFeature adds any missing parent features first, then
 * the feature itself, then its option on the enclosing LTTest. canAddFeature checks a requested
 * feature against the primary feature, which getPrimaryFeature finds once, caches, and creates as
 * the main lt entry when none is listed.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.extensions.BuiltInDataSourceHandler;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFeature;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LTResourcesImpl extends LTBlockImpl implements LTResources, LTFeatureManager, CBListener{
	/**
	 * Stays null until getBuiltInDataSources is first called; eIsSet treats null and an empty list
	 * alike, so checking it never creates the list.
	 */
	protected EList builtInDataSources = null;
	protected EList features = null;
	protected EList contentStrings = null;
	protected LTAnnotationFile annotationFile = null;
	/**
	 * Cache filled only by getPrimaryFeature; nothing in this class resets it, so it keeps the
	 * same object even when the features list is later cleared or replaced.
	 */
	protected LTFeature primaryFeature = null;
	

	protected LTResourcesImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return LttestPackage.eINSTANCE.getLTResources();
	}

	
	public EList getBuiltInDataSources() {
		if (builtInDataSources == null) {
			// The third argument is the feature id (0) used in this list's notifications and
			// matched by case 0 in eInverseRemove; the other two lists follow the same pattern
			// with ids 1 and 2.
			builtInDataSources = new EObjectContainmentEList(classForName("com.ibm.rational.test.lt.models.behavior.data.BuiltInDataSource"), this, 0); //$NON-NLS-1$
		}
		return builtInDataSources;
	}

	
	public EList getFeatures() {
		if (features == null) {
			features = new EObjectContainmentEList(classForName("com.ibm.rational.test.lt.models.behavior.lttest.LTFeature"), this, 1); //$NON-NLS-1$
		}
		return features;
	}

	
	public EList getContentStrings() {
		if (contentStrings == null) {
			contentStrings = new EObjectContainmentEList(classForName("com.ibm.rational.test.lt.models.behavior.vps.VPString"), this, 2); //$NON-NLS-1$
		}
		return contentStrings;
	}

	
	public LTAnnotationFile getAnnotationFile() {
		return annotationFile;
	}

	
	/**
	 * Swaps the field without touching the inverse side; the SET notification either starts the
	 * chain or is appended to it, and the caller must dispatch the chain.
	 */
	public NotificationChain basicSetAnnotationFile(LTAnnotationFile newAnnotationFile, NotificationChain msgs) {
		LTAnnotationFile oldAnnotationFile = annotationFile;
		annotationFile = newAnnotationFile;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldAnnotationFile, newAnnotationFile);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	
	public void setAnnotationFile(LTAnnotationFile newAnnotationFile) {
		// The -4 is EMF's containment encoding for feature 3 (-1 - 3): the old file is detached,
		// the new one attached, and the combined chain is dispatched once at the end.
		if (newAnnotationFile != annotationFile) {
			NotificationChain msgs = null;
			if (annotationFile != null)
				msgs = ((InternalEObject)annotationFile).eInverseRemove(this, -4, null, msgs);
			if (newAnnotationFile != null)
				msgs = ((InternalEObject)newAnnotationFile).eInverseAdd(this, -4, null, msgs);
			msgs = basicSetAnnotationFile(newAnnotationFile, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newAnnotationFile, newAnnotationFile));
	}
	
	/**
	 * Linear scan that returns the first string whose id equals the argument; a null or unmatched
	 * id yields null.
	 */
	public VPString getContentString(String id) {
		EList strings = getContentStrings();
		for (int i = 0; i < strings.size(); i++) {
			if (((VPString)strings.get(i)).getId().equals(id)) {
				return (VPString)strings.get(i);
			}
		}
		return null;
	}
	
	public VPString getContentString(String categoryId, String stringId){		
		
		// With a null part no lookup is possible, so neither the list nor the extension point is
		// consulted.
		if (categoryId == null || stringId == null)
			return null;
		
		EList contentStrings = getContentStrings();
		for (int i = 0; i < contentStrings.size(); i++) {
			String contentCatId = ((VPString) contentStrings.get(i)).getCategoryId();
			String contentStrId = ((VPString) contentStrings.get(i)).getStringId();
			if (categoryId.equals(contentCatId) && stringId.equals(contentStrId)) {
				return (VPString) contentStrings.get(i);
			}
		}	
		
		// On a local miss, the string is taken from the extension point and stored in this block,
		// so the next call with the same ids finds it in the list. Any exception during the lookup
		// or clone yields null.
		try {
			// The clone is added rather than the registry's instance, because adding to a
			// containment list makes this object the container of whatever is added.
			VPString vps = (VPString)VPContentExtPointHandler.getInstance().getString(categoryId, stringId).clone();
			getContentStrings().add(vps);
			return vps;
		} catch (Exception e) {
			// cannot find the string
		}
		
		return null;		
	}

	
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, Class baseClass, NotificationChain msgs) {
		// Non-negative ids name one of this object's four features; a negative id means the link
		// to this object's own container is being removed.
		if (featureID >= 0) {
			switch (eDerivedStructuralFeatureID(featureID, baseClass)) {
				case 0:
					return ((InternalEList) getBuiltInDataSources()).basicRemove(otherEnd, msgs);
				case 1:
					return ((InternalEList) getFeatures()).basicRemove(otherEnd, msgs);
				case 2:
					return ((InternalEList) getContentStrings()).basicRemove(otherEnd, msgs);
				case 3:
					// The annotation file is a single containment, so removing it just clears the
					// field.
					return basicSetAnnotationFile(null, msgs);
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
			case 3:
				return getAnnotationFile();
		}
		return eDynamicGet(eFeature, resolve);
	}

	
	public void eSet(EStructuralFeature eFeature, Object newValue) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				// eSet replaces the whole contents: the list is cleared, then every element of the
				// given collection is added, which also sends remove and add notifications.
				getBuiltInDataSources().clear();
				getBuiltInDataSources().addAll((Collection) newValue);
				return;
			case 1:
				getFeatures().clear();
				getFeatures().addAll((Collection) newValue);
				return;
			case 2:
				getContentStrings().clear();
				getContentStrings().addAll((Collection) newValue);
				return;
			case 3:
				setAnnotationFile((LTAnnotationFile) newValue);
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
			case 3:
				setAnnotationFile((LTAnnotationFile) null);
				return;
		}
		eDynamicUnset(eFeature);
	}
	
	public boolean eIsSet(EStructuralFeature eFeature) {
		switch (eDerivedStructuralFeatureID(eFeature)) {
			case 0:
				return builtInDataSources != null && !builtInDataSources.isEmpty();
			case 1:
				return features != null && !features.isEmpty();
			case 2:
				return contentStrings != null && !contentStrings.isEmpty();
			case 3:
				return annotationFile != null;
		}
		return eDynamicIsSet(eFeature);
	}

	/**
	 * Always returns null whatever the selection type is; getBuiltInDataSources(String) does the
	 * matching.
	 */
	public BuiltInDataSource getBuiltInDataSource(String selectionType) {
		return null;
	}
	
	/**
	 * Returns a new list of data sources whose subtype equals selectionType; a null or empty type
	 * returns an empty list without scanning.
	 */
	public List getBuiltInDataSources(String selectionType) {
		List srcs = new ArrayList();
		if (selectionType == null || "".equals(selectionType))
			return srcs;
		
		List bids = getBuiltInDataSources();
		for (int i=0; i<bids.size(); i++) {
			BuiltInDataSource bid = (BuiltInDataSource) bids.get(i);
			if (selectionType.equals(bid.getSubType())){
				srcs.add(bid);
			}
		}
		return srcs;
	}	
	
	// CBListener support
	public void fire(Notification ntf) {
		// Only ADD events matter. A data source maps through its subtype, and nothing happens when
		// the handler has no feature for it. LTFeature objects are excluded from the block branch.
		if (ntf.getEventType() == Notification.ADD) {
			Object obj = ntf.getNewValue();
			if (obj instanceof BuiltInDataSource) {
				BuiltInDataSource bid = (BuiltInDataSource) obj;
				ElementFeature fea = BuiltInDataSourceHandler.getFeatureForBIDS(bid.getSubType());
				if (fea != null) {
					updateFeature(fea.getProtocolId());	
				}
			}
			else if (obj instanceof LTBlock && !(obj instanceof LTFeature)) {
				LTBlock block = (LTBlock) obj;
				update(block.getType());
			}
		}
	}
	
	// LTFeatureManager support
	public void update(String type) {
		// Maps an element type to its protocol feature; a type with no feature is rejected with
		// error 1004 before any feature is added.
		ElementFeature feature = ElementFactoryHandler.getInstance().getFeatureForType(type);
		
		if (feature == null) {
			throw new LTModelException(1004, type, null);
		}

		updateFeature(feature.getProtocolId());			
	}

	/**
	 * Returns false when the feature is already listed or is the main lt feature; an unknown id is
	 * logged and raises error 1001. Example: B has parent A and neither is present;
	 * updateFeature(B) first runs updateFeature(A), which adds A and A's option, then adds B and
	 * B's option, and returns true. The result of the parent call is ignored.
	 */
	public boolean updateFeature(String featureId) {
		// discover which feature id
		Feature ltFe = FeatureManager.instance.getFeature(featureId);
		if (ltFe == null) {
			// throw exception because using an unknown feature type
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), 
					"RPTL0007W_ERROR_UNKNOWN_FEATURE", 49, //$NON-NLS-1$
					new String[] { featureId });	
			throw new LTModelException(1001, featureId, null);
		}

		if(featureExists(featureId)) {
			return false;
		}

		// add parent features before the actual feature (bottom up)
		Feature parent = ltFe.getParent();
		if (parent != null) {
			updateFeature(parent.getId());
		}

		// add the feature
		addFeature(featureId);
		
		// update the options/settings for the feature
		updateOption(featureId);

		return true;
	}

	public boolean updateOption(String featureId) {
		// discover which feature id
		Option opt = ElementFactoryHandler.getInstance().getOptionForFeature(featureId);
		if (opt == null) {
			// nothing to do
			return false;
		}

		// check if the setting already exists
		LTTest test = (LTTest) BehaviorUtil.getTest(this);
		EList settings = test.getOptions();
		for (int i=0;i<settings.size();i++) {
			Option o = (Option) settings.get(i);
			if (opt.getType().equals(o.getType())) {
				return false;
			}			
		}

		// add the setting
		test.getOptions().add(opt);
		return true;
	}

	/**
	 * Visits every element of the enclosing test and runs update on its type, so features missing
	 * for existing elements get added; it returns true unless update throws.
	 */
	public boolean updateFeatures() {
		// walk through all the model elements
		//  and update the features required by their types

		// build up a map to use for quick comparison
		HashMap featureMap = new HashMap();
		for (int j = 0; j < getFeatures().size(); j++) {
			featureMap.put(((LTFeature)getFeatures().get(j)).getValue(), features.get(j));
		}		
		
		CBMRunnableSearch rs = new CBMRunnableSearch() {
			public void run() {
				CBActionElement e = (CBActionElement)getObject();
				String type = e.getType();	
				((LTFeatureManager)output).update(type);
			}
		};
		// The runnable reaches this manager only through its output, so setOutput must come before
		// the search.
		rs.setOutput(this);
		BehaviorUtil.search(BehaviorUtil.getTest(this), rs);
		
		return true;
	}
	
	/**
	 * Entries that are null or have no value are skipped. The main lt id counts as existing even
	 * when no entry holds it, which is why updateFeature never adds it.
	 */
	public boolean featureExists(String featureId) {
		for (int i = 0; i < getFeatures().size(); i++) {
			LTFeature o = (LTFeature) features.get(i);
			if (o == null || o.getValue() == null)
				continue;
			if (o.getValue().equals(featureId))
				return true;
		}
		
		if(isLtFeature(featureId)) {
			return true;
		}
		
		return false;
	}
	
	private void addFeature(String featureId) {
		// feature doesn't exists in the list, so create a new one
		LTFeature f = LttestFactory.eINSTANCE.createLTFeature();
		// The entry is added before its value is set, so listeners on the list see it with no
		// value yet.
		getFeatures().add(f);
		f.setValue(featureId);
	}

	/**
	 * Uses the same type-to-feature mapping as update, but only checks, without changing the
	 * model.
	 */
	public boolean canAdd(String type) {
		ElementFeature feature = ElementFactoryHandler.getInstance().getFeatureForType(type);
		
		if (feature == null) {
			throw new LTModelException(1004, type, null);
		}

		return canAddFeature(feature.getProtocolId());			
	}

	private boolean isLtFeature(String featureId) {		
		return featureId.equals("com.ibm.rational.test.lt.feature.lt"); //$NON-NLS-1$
	}
	
	/**
	 * Unknown ids raise error 1004 here, without the log entry updateFeature writes. The main lt
	 * feature is always allowed. Otherwise the request is allowed when the primary feature
	 * includes it or it includes the primary feature; any other feature is refused.
	 */
	public boolean canAddFeature(String featureId) {
		// discover which feature id
		Feature ltFe = FeatureManager.instance.getFeature(featureId);
		if (ltFe == null) {
			// throw exception because using an unknown feature type
			throw new LTModelException(1004, featureId, null);
		}

		// if looking if we can add main lt feature
		// then yes
		if(isLtFeature(featureId)) {
			return true;
		}
		
		// check for the primary feature
		getPrimaryFeature();
		
		// if the primary feature can contains the Feature
		Feature primaryFeature = FeatureManager.instance.getFeature(this.primaryFeature.getValue());
		if(primaryFeature.includes(featureId)) {
			return true;
		}
		
		// if primary feature included in the feature
		if(ltFe.includes(primaryFeature.getId())) {
			return true;
		}

		// no other feature allowed
		return false;
	}
	
	public LTFeature getPrimaryFeature() {
		if (primaryFeature == null){
			// The first entry that FeatureManager calls primary wins and stops the scan. The main
			// lt entry is only kept as a fallback, so for [lt, X] where X is primary, lt is
			// recorded at index 0 and then replaced by X at index 1.
			for (int i = 0; i < getFeatures().size(); i++) {
				LTFeature o = (LTFeature)getFeatures().get(i);

				if (FeatureManager.instance.isPrimary(o.getValue())) {
					primaryFeature = o;
					break;
				}

				// also keep track if the main feature is there
				if(o.getValue().equals("com.ibm.rational.test.lt.feature.lt")) //$NON-NLS-1$
					primaryFeature = o;
			}
			
			// With no primary and no lt entry, a new lt entry is appended, so the result is never
			// null.
			if (primaryFeature == null) {
				// none found, adding default
				LTFeature f = LttestFactory.eINSTANCE.createLTFeature();
				getFeatures().add(f);
				f.setValue("com.ibm.rational.test.lt.feature.lt"); //$NON-NLS-1$
				primaryFeature = f;
			}
		}
		return primaryFeature;
	}
	
	/**
	 * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the list
	 * getters need no throws clause.
	 */
	static Class classForName(String className) {
	    try {
	      return Class.forName(className);
	    }
	    catch (ClassNotFoundException exception) {
	      throw new NoClassDefFoundError(exception.getMessage());
	    }
	}
	
}
