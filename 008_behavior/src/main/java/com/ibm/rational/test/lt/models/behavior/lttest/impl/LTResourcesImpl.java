/*
 * Holds a load test's resources as an EMF object: containment lists of features, content strings,
 * attached files, certificates and built-in data sources, plus a single annotation file and
 * security container. The reflective methods map feature IDs 5 to 11 onto those members, and those
 * IDs must match the ones passed to each list and notification. As a listener, fire turns each
 * added block or built-in data source into a protocol feature ID, and updateFeature records that
 * ID after its parents and adds the feature's option to the owning test. The query methods search
 * the owning test's element tree, and getPrimaryFeature caches its answer in a field.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.internal.listeners.CBListener;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.util.CBMRunnableSearch;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.licensing.feature.Feature;
import com.ibm.rational.test.lt.licensing.feature.FeatureManager;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.impl.LTBlockImpl;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.extensions.BuiltInDataSourceHandler;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFactoryHandler;
import com.ibm.rational.test.lt.models.behavior.extensions.ElementFeature;
import com.ibm.rational.test.lt.models.behavior.extensions.VPContentExtPointHandler;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTAnnotationFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.LTResources;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.Option;
import com.ibm.rational.test.lt.models.behavior.security.SecurityContainer;
import com.ibm.rational.test.lt.models.behavior.security.SecurityFactory;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LTResourcesImpl extends LTBlockImpl implements LTResources, LTFeatureManager, CBListener {
	protected EList<LTFeature> features;
	protected EList contentStrings;
	protected LTAnnotationFile annotationFile;
	protected EList attachedFiles;
	protected EList certificates;
	/**
	 * Cache for getPrimaryFeature; once non-null it is returned without searching the list again.
	 */
	protected LTFeature primaryFeature = null;
	/**
	 * Created on first read by getSecurityContainer, so eIsSet(10) turns true after any read.
	 */
	protected SecurityContainer securityContainer = null;
	protected EList builtInDataSources;

	protected LTResourcesImpl() { }

	@Override
	protected EClass eStaticClass() {
		return LttestPackage.Literals.LT_RESOURCES;
	}

	/**
	 * Each list getter creates its containment list on first call with its feature ID (here 11);
	 * eIsSet reads the fields directly, so a created but empty list still counts as unset.
	 */
	public EList getBuiltInDataSources() {
		if (builtInDataSources == null) {
			builtInDataSources = new EObjectContainmentEList(
					BuiltInDataSource.class, this, 11);
		}
		return builtInDataSources;
	}

	public EList<LTFeature> getFeatures() {
		if (features == null) {
			features = new EObjectContainmentEList(LTFeature.class, this,
					5);
		}
		return features;
	}

	public EList getContentStrings() {
		if (contentStrings == null) {
			contentStrings = new EObjectContainmentEList(VPString.class,
					this, 6);
		}
		return contentStrings;
	}

	public LTAnnotationFile getAnnotationFile() {
		return annotationFile;
	}

	/**
	 * Swaps the field and queues a SET notification for feature 7 without touching the child's
	 * side; setAnnotationFile uses it after the inverse calls, and eInverseRemove uses it with
	 * null when the child detaches itself.
	 */
	public NotificationChain basicSetAnnotationFile(
			LTAnnotationFile newAnnotationFile, NotificationChain msgs) {
		LTAnnotationFile oldAnnotationFile = annotationFile;
		annotationFile = newAnnotationFile;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, 1,
					7, oldAnnotationFile, newAnnotationFile);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setAnnotationFile(LTAnnotationFile newAnnotationFile) {
		if (newAnnotationFile != annotationFile) {
			NotificationChain msgs = null;
			// -8 is EOPPOSITE_FEATURE_BASE minus 7, the containment-opposite code for feature 7;
			// the old child is detached before the new one is attached, and all queued
			// notifications go out together in one dispatch.
			if (annotationFile != null)
				msgs = ((InternalEObject) annotationFile).eInverseRemove(this,
						-8, null, msgs);
			if (newAnnotationFile != null)
				msgs = ((InternalEObject) newAnnotationFile).eInverseAdd(this,
						-8, null, msgs);
			msgs = basicSetAnnotationFile(newAnnotationFile, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, 1, 7, newAnnotationFile,
					newAnnotationFile));
		}
	}

	public EList getAttachedFiles() {
		if (attachedFiles == null) {
			attachedFiles = new EObjectContainmentEList(AttachedFile.class,
					this, 8);
		}
		return attachedFiles;
	}

	public EList getCertificates() {
		if (certificates == null) {
			certificates = new EObjectContainmentEList(
					DigitalCertificate.class, this, 9);
		}
		return certificates;
	}

	/**
	 * Creates and installs a container through the setter on first read, so even eGet(10) changes
	 * the model and notifies listeners.
	 */
	public SecurityContainer getSecurityContainer() {
		if (securityContainer == null) {
			setSecurityContainer(SecurityFactory.eINSTANCE
					.createSecurityContainer());
		}
		return securityContainer;
	}

	/**
	 * Called when a contained child leaves this object; each ID goes to the list's basicRemove or
	 * the basic setter with null, so the child is not called back.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd,
			int featureID, NotificationChain msgs) {
		switch (featureID) {
		case 5:
			return ((InternalEList) getFeatures()).basicRemove(otherEnd, msgs);
		case 6:
			return ((InternalEList) getContentStrings()).basicRemove(otherEnd,
					msgs);
		case 7:
			return basicSetAnnotationFile(null, msgs);
		case 8:
			return ((InternalEList) getAttachedFiles()).basicRemove(otherEnd,
					msgs);
		case 9:
			return ((InternalEList) getCertificates()).basicRemove(otherEnd,
					msgs);
		case 10:
			return basicSetSecurityContainer(null, msgs);
		case 11:
			return ((InternalEList) getBuiltInDataSources()).basicRemove(
					otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * Reading any list feature here creates its list, and reading feature 10 creates the security
	 * container.
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 5:
			return getFeatures();
		case 6:
			return getContentStrings();
		case 7:
			return getAnnotationFile();
		case 8:
			return getAttachedFiles();
		case 9:
			return getCertificates();
		case 10:
			return getSecurityContainer();
		case 11:
			return getBuiltInDataSources();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 5:
			getFeatures().clear();
			getFeatures().addAll((Collection<? extends LTFeature>) newValue);
			return;
		case 6:
			getContentStrings().clear();
			getContentStrings().addAll((Collection<? extends VPString>) newValue);
			return;
		case 7:
			setAnnotationFile((LTAnnotationFile) newValue);
			return;
		case 8:
			getAttachedFiles().clear();
			getAttachedFiles().addAll((Collection<? extends AttachedFile>) newValue);
			return;
		case 9:
			getCertificates().clear();
			getCertificates().addAll((Collection<? extends DigitalCertificate>) newValue);
			return;
		case 10:
			setSecurityContainer((SecurityContainer) newValue);
			return;
		case 11:
			getBuiltInDataSources().clear();
			getBuiltInDataSources().addAll(
					(Collection<? extends BuiltInDataSource>) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 5:
			getFeatures().clear();
			return;
		case 6:
			getContentStrings().clear();
			return;
		case 7:
			setAnnotationFile((LTAnnotationFile) null);
			return;
		case 8:
			getAttachedFiles().clear();
			return;
		case 9:
			getCertificates().clear();
			return;
		case 10:
			setSecurityContainer((SecurityContainer) null);
			return;
		case 11:
			getBuiltInDataSources().clear();
			return;
		}
		super.eUnset(featureID);
	}

	/**
	 * Lists count as set only when created and non-empty, which avoids creating them just to
	 * answer.
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 5:
			return features != null && !features.isEmpty();
		case 6:
			return contentStrings != null && !contentStrings.isEmpty();
		case 7:
			return annotationFile != null;
		case 8:
			return attachedFiles != null && !attachedFiles.isEmpty();
		case 9:
			return certificates != null && !certificates.isEmpty();
		case 10:
			return securityContainer != null;
		case 11:
			return builtInDataSources != null && !builtInDataSources.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Linear search that calls equals on each stored id, so every stored string needs a non-null
	 * id; returns null if nothing matches.
	 */
	public VPString getContentString(String id) {
		EList strings = getContentStrings();
		for (int i = 0; i < strings.size(); ++i) {
			String sid = ((VPString) strings.get(i)).getId();
			if (sid.equals(id))
				return (VPString) strings.get(i);
		}

		return null;
	}

	/**
	 * Returns null at once if either id is null, then matches both category and string id among
	 * the stored strings.
	 */
	public VPString getContentString(String categoryId, String stringId) {
		if (categoryId == null || stringId == null)
			return null;
		EList strings = getContentStrings();
		for (int i = 0; i < strings.size(); ++i) {
			String cid = ((VPString) strings.get(i)).getCategoryId();
			String sid = ((VPString) strings.get(i)).getStringId();
			if (categoryId.equals(cid) && stringId.equals(sid))
				return (VPString) strings.get(i);
		}

		// the string was not found; try to see if it can be
		// found in the extension registry
		try {
			// On a miss the registry's string is cloned and the clone is stored in this test, so
			// the next lookup finds it locally; any exception, including a failed lookup, gives
			// null.
			VPString string = VPContentExtPointHandler.getInstance().getString(categoryId, stringId);
			string = (VPString) string.clone();
			getContentStrings().add(string);
			return string;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Returns a new list of the built-in data sources whose subtype equals type; a null or empty
	 * type gives an empty list.
	 */
	public List getBuiltInDataSources(String type) {
		ArrayList list = new ArrayList();
		if ((type == null) || ("".equals(type)))
			return list;

		List bids = getBuiltInDataSources();
		for (int i = 0; i < bids.size(); ++i) {
			BuiltInDataSource bid = (BuiltInDataSource)bids.get(i);
			if (type.equals(bid.getSubType()))
				list.add(bid);
		}
		return list;
	}

	/**
	 * Reacts only to ADD events. A data source with no known feature is ignored, but a block of an
	 * unknown type makes update throw. Feature objects are skipped rather than looked up as
	 * element types.
	 */
	public void fire(Notification notification) {
		if (notification.getEventType() == Notification.ADD) {
			Object obj = notification.getNewValue();
			if (obj instanceof BuiltInDataSource) {
				BuiltInDataSource bids = (BuiltInDataSource) obj;
				ElementFeature feature = BuiltInDataSourceHandler
						.getFeatureForBIDS(bids.getSubType());
				if (feature != null) {
					String fid = feature.getProtocolId();
					updateFeature(fid);
				}

			} else if (obj instanceof LTBlock) {
				if (obj instanceof LTFeature)
					return;

				String type = ((LTBlock) obj).getType();
				update(type);
			}
		}
	}

	/**
	 * Maps an element type to its protocol feature ID and records it; an unknown type throws
	 * LTModelException 1004.
	 */
	public void update(String type) {
		// get the feature for this block
		ElementFeature feature = ElementFactoryHandler.getInstance()
				.getFeatureForType(type);
		if (feature == null)
			throw new LTModelException(1004, type, null);

		String fid = feature.getProtocolId();
		updateFeature(fid);

	}

	// add feature id to list of features
	// also adds parent feature
	// returns true if feature was added
	public boolean updateFeature(String fid) {
		// An ID that FeatureManager does not know is logged and raises LTModelException 1001. An
		// ID already present, including the core lt ID, returns false. Example: B has parent A and
		// neither is present, so the call recurses to A first, adding A's option and then A, then
		// adds B's option and B, which leaves the list as [A, B] with parents first.
		Feature feature = FeatureManager.instance.getFeature(fid);
		if (feature == null) {
			PDLog.INSTANCE.log(LTModelPlugin.getDefault(), "RPTL0007W_ERROR_UNKNOWN_FEATURE", 49,
					new String[] { fid });
			throw new LTModelException(1001, fid, null);
		}

		// the the feature is already loaded return
		if (featureExists(fid))
			return false;

		Feature parent = feature.getParent();
		if (parent != null) {
			updateFeature(parent.getId());
		}

		updateOption(fid);

		// add just this feature
		if (!featureExists(fid))
			addFeature(fid);

		return true;
	}

	/**
	 * Returns false when the feature has no option or the owning test already has an option of the
	 * same type; otherwise it appends the option from the handler to the test's options.
	 */
	public boolean updateOption(String fid) {
		Option option = ElementFactoryHandler.getInstance()
				.getOptionForFeature(fid);

		if (option == null)
			return false;

		LTTest test = (LTTest) BehaviorUtil.getTest(this);
		EList options = test.getOptions();

		for (int i = 0; i < options.size(); ++i) {
			Option opt = (Option) options.get(i);
			if (option.getType().equals(opt.getType())) {
				return false;
			}
		}
		test.getOptions().add(option);

		return true;
	}

	/**
	 * Walks every element of the owning test and sends its type through update, so an element of
	 * an unmapped type throws 1004; it returns true otherwise.
	 */
	public boolean updateFeatures() {
		// map of the currently known features, keyed by feature value
		HashMap map = new HashMap();
		for (int i=0 ; i<getFeatures().size() ; i++) {
			LTFeature feature = getFeatures().get(i);
			map.put(feature.getValue(), features.get(i));
		}
		
		
		// The searcher reaches this object through output, set to this on the next statements
		// before the search starts.
		CBMRunnableSearch searcher = new CBMRunnableSearch() {
			public void run() {
				String type = ((CBActionElement) getObject()).getType();
				((LTFeatureManager) (output)).update(type);
			}
		};

		searcher.setOutput(this);

		BehaviorUtil.search(BehaviorUtil.getTest(this), searcher);

		return true;
	}

	/**
	 * Looks for a feature whose value equals fid and otherwise accepts the core lt ID; fid must be
	 * non-null, because isLtFeature calls fid.equals.
	 */
	public boolean featureExists(String fid) {

		for (int i = 0; i < getFeatures().size(); ++i) {
			LTFeature feature = getFeatures().get(i);
			if (feature != null && feature.getValue() != null
					&& feature.getValue().equals(fid))
				return true;
		}

		// the core lt feature is always considered present
		if (isLtFeature(fid))
			return true;

		return false;
	}

	private void addFeature(String fid) {
		LTFeature feature = LttestFactory.eINSTANCE.createLTFeature();
		feature.setValue(fid);

		getFeatures().add(feature);
	}

	/**
	 * True only when the type's feature is already recorded or is the core lt feature; an unknown
	 * type throws 1004.
	 */
	public boolean canAdd(String type) {
		ElementFeature feature = ElementFactoryHandler.getInstance()
				.getFeatureForType(type);
		if (feature == null)
			throw new LTModelException(1004, type, null);

		String fid = feature.getProtocolId();

		return featureExists(fid);
	}

	private boolean isLtFeature(String fid) {
		return fid
				.equals("com.ibm.rational.test.lt.feature.lt");
	}

	/**
	 * Only checks that the feature is registered, throwing 1004 if not; otherwise it always
	 * returns true.
	 */
	public boolean canAddFeature(String fid) {
		Feature feature = FeatureManager.instance.getFeature(fid);
		if (feature == null)
			throw new LTModelException(1004, fid, null);

		return true;
	}

	/**
	 * Stops at the first element, other than an LTOptions element, whose type maps to one of the
	 * given IDs; true means no such element remains in the test.
	 */
	public boolean canRemoveFeatures(final Collection<String> featureIds) {
		CBMRunnableSearch searcher = new CBMRunnableSearch() {
			public void run() {

				CBActionElement element = (CBActionElement) getObject();
				ElementFeature feature = ElementFactoryHandler.getInstance()
						.getFeatureForType(element.getType());
				if (feature != null) {

					String fid = feature.getProtocolId();
					if (featureIds.contains(fid) && !(element instanceof LTOptions)) {
						setElementFound(element);
						setDone(true);
					}
				}
			}
		}; // CBM EObject Search

		BehaviorUtil.search(BehaviorUtil.getTest(this), searcher);

		if (searcher.getElementFound() == null)
			return true;
		else
			return false;
	}

	/**
	 * Removes matching entries through the iterator, so they leave the containment list; it does
	 * not consult canRemoveFeatures.
	 */
	public void removeFeatures(Collection<String> featureIds) {
		Iterator<LTFeature> it = getFeatures().iterator();
		while (it.hasNext()) {
			LTFeature feature = it.next();
			if (featureIds.contains(feature.getValue())) {
				it.remove();
			}
		}
	}
	
	
	/**
	 * @return the 'primary feature' of this test; falls back to the core
	 *         {@code lt} feature, which is created if needed.
	 */
	public LTFeature getPrimaryFeature() {
		if (primaryFeature == null) {

			// first feature in the list that is a primary feature wins
			for (int i=0; i<getFeatures().size(); ++i) {
				LTFeature ltf = getFeatures().get(i);
				if (FeatureManager.instance.isPrimary(ltf.getValue())) {
					primaryFeature = ltf;
					break;
				}
				if (ltf.getValue().equals(
						"com.ibm.rational.test.lt.feature.lt")) {
					primaryFeature = ltf;
				}
			}

			// With no match, a new core lt feature is appended to the list and cached.
			if (primaryFeature == null) { /* no primary feature found,
				add the 'lt' feature */
			LTFeature core = LttestFactory.eINSTANCE.createLTFeature();
			getFeatures().add(core);
			core.setValue("com.ibm.rational.test.lt.feature.lt");
				primaryFeature = core;
			}
		}
		return primaryFeature;
	}

	/**
	 * Same pattern as basicSetAnnotationFile, for feature 10.
	 */
	public NotificationChain basicSetSecurityContainer(
			SecurityContainer newSecurityContainer, NotificationChain msgs) {
		SecurityContainer oldSecurityContainer = securityContainer;
		securityContainer = newSecurityContainer;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, 1,
					10, oldSecurityContainer, newSecurityContainer);
			if (msgs == null)
				msgs = notification;
			else
				msgs.add(notification);
		}
		return msgs;
	}

	public void setSecurityContainer(SecurityContainer newSecurityContainer) {
		if (newSecurityContainer != securityContainer) {
			NotificationChain msgs = null;
			if (securityContainer != null)
				msgs = ((InternalEObject) securityContainer).eInverseRemove(this,
						-11, null, msgs);
			if (newSecurityContainer != null)
				msgs = ((InternalEObject) newSecurityContainer).eInverseAdd(this,
						-11, null, msgs);
			msgs = basicSetSecurityContainer(newSecurityContainer, msgs);
			if (msgs != null)
				msgs.dispatch();
		} else if (eNotificationRequired()) {
			eNotify(new ENotificationImpl(this, 1, 10, newSecurityContainer,
					newSecurityContainer));
		}
	}
}
