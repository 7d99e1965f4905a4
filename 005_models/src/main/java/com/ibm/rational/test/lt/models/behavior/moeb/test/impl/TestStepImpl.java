package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarResolver;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.Messages;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Test Step</b></em>'. <!--
 * end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestStepImpl#getThinkTime <em>Think Time</em>}
 * </li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestStepImpl#getTimeOut <em>Time
 * Out</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestStepImpl#isTimeOutIsOverridden
 * <em>Time Out Is Overridden</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestStepImpl#getAnnotations
 * <em>Annotations</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestStepImpl#getMoebElementProperties
 * <em>Moeb Element Properties</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestStepImpl#getKindOfFinder
 * <em>Kind Of Finder</em>}</li>
 * <li>
 * {@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.TestStepImpl#isIsAlert
 * <em>Is Alert</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class TestStepImpl extends WidgetIdentifierImpl implements TestStep

{
	/**
	 * The default value of the '{@link #getThinkTime() <em>Think Time</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getThinkTime()
	 * @generated
	 * @ordered
	 */
	protected static final int THINK_TIME_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getThinkTime() <em>Think Time</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getThinkTime()
	 * @generated
	 * @ordered
	 */
	protected int thinkTime = THINK_TIME_EDEFAULT;

	/**
	 * The default value of the '{@link #getTimeOut() <em>Time Out</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTimeOut()
	 * @generated
	 * @ordered
	 */
	protected static final int TIME_OUT_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getTimeOut() <em>Time Out</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getTimeOut()
	 * @generated
	 * @ordered
	 */
	protected int timeOut = TIME_OUT_EDEFAULT;

	/**
	 * The default value of the '{@link #isTimeOutIsOverridden() <em>Time Out Is Overridden</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isTimeOutIsOverridden()
	 * @generated
	 * @ordered
	 */
	protected static final boolean TIME_OUT_IS_OVERRIDDEN_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isTimeOutIsOverridden() <em>Time Out Is Overridden</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isTimeOutIsOverridden()
	 * @generated
	 * @ordered
	 */
	protected boolean timeOutIsOverridden = TIME_OUT_IS_OVERRIDDEN_EDEFAULT;

	/**
	 * The cached value of the '{@link #getAnnotations() <em>Annotations</em>}' containment
	 * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getAnnotations()
	 * @generated
	 * @ordered
	 */
	protected EList<LTAnnotation> annotations;

	/**
	 * The default value of the '{@link #getMoebElementProperties() <em>Moeb Element Properties</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMoebElementProperties()
	 * @generated
	 * @ordered
	 */
	protected static final String MOEB_ELEMENT_PROPERTIES_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getMoebElementProperties() <em>Moeb Element Properties</em>}'
	 * attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getMoebElementProperties()
	 * @generated
	 * @ordered
	 */
	protected String moebElementProperties = MOEB_ELEMENT_PROPERTIES_EDEFAULT;

	/**
	 * The default value of the '{@link #getKindOfFinder() <em>Kind Of Finder</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getKindOfFinder()
	 * @generated
	 * @ordered
	 */
	protected static final short KIND_OF_FINDER_EDEFAULT = 0;

	/**
	 * The cached value of the '{@link #getKindOfFinder() <em>Kind Of Finder</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #getKindOfFinder()
	 * @generated
	 * @ordered
	 */
	protected short kindOfFinder = KIND_OF_FINDER_EDEFAULT;

	/**
	 * The default value of the '{@link #isIsAlert() <em>Is Alert</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isIsAlert()
	 * @generated
	 * @ordered
	 */
	protected static final boolean IS_ALERT_EDEFAULT = false;

	/**
	 * The cached value of the '{@link #isIsAlert() <em>Is Alert</em>}' attribute. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #isIsAlert()
	 * @generated
	 * @ordered
	 */
	protected boolean isAlert = IS_ALERT_EDEFAULT;

	@Override
	protected EClass eStaticClass() {
		return TestPackage.Literals.TEST_STEP;
	}

	@Override
	public int getThinkTime() {
		return thinkTime;
	}

	@Override
	public void setThinkTime(int newThinkTime) {
		int oldThinkTime = thinkTime;
		thinkTime = newThinkTime;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					12, oldThinkTime, thinkTime));
	}

	@Override
	public int getTimeOut() {
		return timeOut;
	}

	@Override
	public void setTimeOut(int newTimeOut) {
		int oldTimeOut = timeOut;
		timeOut = newTimeOut;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					13, oldTimeOut, timeOut));
	}

	@Override
	public boolean isTimeOutIsOverridden() {
		return timeOutIsOverridden;
	}

	@Override
	public void setTimeOutIsOverridden(boolean newTimeOutIsOverridden) {
		boolean oldTimeOutIsOverridden = timeOutIsOverridden;
		timeOutIsOverridden = newTimeOutIsOverridden;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					14, oldTimeOutIsOverridden,
					timeOutIsOverridden));
	}

	@SuppressWarnings("boxing")
	@Override
	public LTAnnotation getHierarchy() {
		EList<LTAnnotation> annots = getAnnotations();
		for (int i = 0; i < annots.size(); i++) {
			LTAnnotation curr = annots.get(i);
			if ("HIERARCHY".equals(curr.getName()))
				return curr;
		}
		return null;
	}

	@SuppressWarnings("boxing")
	@Override
	public LTAnnotation getSnapshot() {
		EList<LTAnnotation> annots = getAnnotations();
		for (int i = 0; i < annots.size(); i++) {
			LTAnnotation curr = annots.get(i);
			if ("SNAPSHOT".equals(curr.getName()))
				return curr;
		}
		return null;
	}

	@SuppressWarnings("boxing")
	@Override
	public LTAnnotation getImage(String annotation_id) {
		if (annotation_id == null || annotation_id.length() == 0) {
			return null;
		}
		EList<LTAnnotation> annots = getAnnotations();
		for (int i = 0; i < annots.size(); i++) {
			LTAnnotation curr = annots.get(i);
			if (curr.getId().equals(annotation_id))
				return curr;
		}
		return null;
	}

	@Override
	public EList<LTAnnotation> getAnnotations() {
		if (annotations == null) {
			annotations = new EObjectContainmentEList<>(LTAnnotation.class, this, 15);
		}
		return annotations;
	}

	@Override
	public String getMoebElementProperties() {
		return moebElementProperties;
	}

	@Override
	public void setMoebElementProperties(String newMoebElementProperties) {
		String oldMoebElementProperties = moebElementProperties;
		moebElementProperties = newMoebElementProperties;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					16, oldMoebElementProperties,
					moebElementProperties));
	}

	@Override
	public short getKindOfFinder() {
		return kindOfFinder;
	}

	@Override
	public void setKindOfFinder(short newKindOfFinder) {
		short oldKindOfFinder = kindOfFinder;
		kindOfFinder = newKindOfFinder;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					17, oldKindOfFinder, kindOfFinder));
	}

	@Override
	public boolean isIsAlert() {
		return isAlert;
	}

	@Override
	public void setIsAlert(boolean newIsAlert) {
		boolean oldIsAlert = isAlert;
		isAlert = newIsAlert;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET,
					18, oldIsAlert, isAlert));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID,
			NotificationChain msgs) {
		switch (featureID) {
		case 15:
			return ((InternalEList<?>) getAnnotations()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
		case 12:
			return getThinkTime();
		case 13:
			return getTimeOut();
		case 14:
			return isTimeOutIsOverridden();
		case 15:
			return getAnnotations();
		case 16:
			return getMoebElementProperties();
		case 17:
			return getKindOfFinder();
		case 18:
			return isIsAlert();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
		case 12:
			setThinkTime((Integer) newValue);
			return;
		case 13:
			setTimeOut((Integer) newValue);
			return;
		case 14:
			setTimeOutIsOverridden((Boolean) newValue);
			return;
		case 15:
			getAnnotations().clear();
			getAnnotations().addAll((Collection<? extends LTAnnotation>) newValue);
			return;
		case 16:
			setMoebElementProperties((String) newValue);
			return;
		case 17:
			setKindOfFinder((Short) newValue);
			return;
		case 18:
			setIsAlert((Boolean) newValue);
			return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
		case 12:
			setThinkTime(THINK_TIME_EDEFAULT);
			return;
		case 13:
			setTimeOut(TIME_OUT_EDEFAULT);
			return;
		case 14:
			setTimeOutIsOverridden(TIME_OUT_IS_OVERRIDDEN_EDEFAULT);
			return;
		case 15:
			getAnnotations().clear();
			return;
		case 16:
			setMoebElementProperties(MOEB_ELEMENT_PROPERTIES_EDEFAULT);
			return;
		case 17:
			setKindOfFinder(KIND_OF_FINDER_EDEFAULT);
			return;
		case 18:
			setIsAlert(IS_ALERT_EDEFAULT);
			return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
		case 12:
			return thinkTime != THINK_TIME_EDEFAULT;
		case 13:
			return timeOut != TIME_OUT_EDEFAULT;
		case 14:
			return timeOutIsOverridden != TIME_OUT_IS_OVERRIDDEN_EDEFAULT;
		case 15:
			return annotations != null && !annotations.isEmpty();
		case 16:
			return MOEB_ELEMENT_PROPERTIES_EDEFAULT == null ? moebElementProperties != null
					: !MOEB_ELEMENT_PROPERTIES_EDEFAULT.equals(moebElementProperties);
		case 17:
			return kindOfFinder != KIND_OF_FINDER_EDEFAULT;
		case 18:
			return isAlert != IS_ALERT_EDEFAULT;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		if (eIsProxy())
			return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (thinkTime: "); //$NON-NLS-1$
		result.append(thinkTime);
		result.append(", timeOut: "); //$NON-NLS-1$
		result.append(timeOut);
		result.append(", timeOutIsOverridden: "); //$NON-NLS-1$
		result.append(timeOutIsOverridden);
		result.append(", moebElementProperties: "); //$NON-NLS-1$
		result.append(moebElementProperties);
		result.append(", kindOfFinder: "); //$NON-NLS-1$
		result.append(kindOfFinder);
		result.append(", isAlert: "); //$NON-NLS-1$
		result.append(isAlert);
		result.append(')');
		return result.toString();
	}

	@Override
	public TestStep doClone() {
		TestStepImpl clone = (TestStepImpl) super.doClone();

		clone.thinkTime = this.thinkTime;
		clone.timeOut = this.timeOut;
		clone.timeOutIsOverridden = this.timeOutIsOverridden;
		clone.moebElementProperties = this.moebElementProperties;
		clone.kindOfFinder = this.kindOfFinder;
		clone.isAlert = this.isAlert;
		return clone;
	}

	protected void doCloneImageAnnotationsAndUpdateClonedModel(TestStep clone){
		if(this.annotations != null){
			final HashMap<String, String> new_image_annotation_id = new HashMap<>();
			for(LTAnnotation annotation : this.annotations){
				LTAnnotation clonedAnnotation = (LTAnnotation) annotation.doClone();
				clone.getAnnotations().add(clonedAnnotation);
				if ("MOEB_IMAGE_ANNOTATION".equals(annotation.getName())){
					new_image_annotation_id.put(annotation.getId(), clonedAnnotation.getId());
				}
			}
			if (new_image_annotation_id.size() > 0){
				// need to update the annotation id in the image parameters
				MoebTestLookupUtils.lookup(clone, new MoebTestLookupUtils.ILookupTester(){

					@SuppressWarnings("boxing")
					@Override
					public boolean test(EObject element) {
						TestParameter p = (TestParameter) element ;
						if ("Image".equals(p.getParamType())) {
							TypeImageUtils.Data d = TypeImageUtils.decode((String)p.getVal());
							if (d != null && d.annotation_ids.size()>0){
								ArrayList<String> new_aids = new ArrayList<>();
								for (String annotation_id : d.annotation_ids){
									String new_annotation_id = new_image_annotation_id.get(annotation_id);
									new_aids.add(new_annotation_id);
								}
								d.annotation_ids = new_aids;
								p.setVal(TypeImageUtils.encode(d));
							}
						}
						return false;
					}

					@Override
					public boolean isOfInterest(EObject element) {
						return element instanceof TestParameter;
					}
				}, null);
			}
		}
	}

	/*package*/ void updateFieldId(){
		// visit model
    	TreeIterator<EObject> I = this.eAllContents();
    	while(I.hasNext()){
    		EObject eo = I.next();
    		if (eo instanceof Substituter){
    			Substituter su = (Substituter) eo;
    			final EObject container = su.eContainer();
    			final String fid = FieldDefinitions.getFieldId(container);
    			su.setSubstitutedAttribute(fid);
    		}
    	}
	}
	
	public void write(BufferedOutputStream stream, int indentLevel) throws IOException{
		final String statement = Messages.bind(Messages.TEST_STEP, GrammarResolver.instance.getStatement(this));
		stream.write(BehaviorUtil.indent(statement, indentLevel).getBytes("UTF-8")); //$NON-NLS-1$
	}

	@Override
	public String getActionId() {
		return null;
	}
} // TestStepImpl
