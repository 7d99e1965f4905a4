/*
 * Implements a content verification point: a list of VPString search strings, the settings
 * absence, condition and expectedResult, and the substituters attached to those strings. The
 * strings form a non-containment list that mirrors a contained list of VPStringProxy objects.
 * getStrings builds the list lazily from the proxies, and when a change notification is a proxy
 * reference, addReference and removeReference add or drop the matching proxy. validate rebinds
 * every string to the owning test's shared content-string resources; doCopy and doMove call it
 * after turning dropped proxies into strings. Elements whose condition is still UNINIT are
 * upgraded by migrate, which derives the condition from absence.
 */
package com.ibm.rational.test.lt.models.behavior.vps.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBVersion;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.VerificationPointImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;
import com.ibm.rational.test.lt.models.behavior.vps.VPContent;
import com.ibm.rational.test.lt.models.behavior.vps.VPContentConditions;
import com.ibm.rational.test.lt.models.behavior.vps.VPString;
import com.ibm.rational.test.lt.models.behavior.vps.VPStringProxy;
import com.ibm.rational.test.lt.models.behavior.vps.VpsFactory;
import com.ibm.rational.test.lt.models.behavior.vps.VpsPackage;
import com.ibm.rational.test.lt.models.behavior.vps.util.VPUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>VP
 * Content</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#getSubstituters
 * <em>Substituters</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#isAbsence
 * <em>Absence</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#getStringsProxy
 * <em>Strings Proxy</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#getStrings
 * <em>Strings</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#getCondition
 * <em>Condition</em>}</li>
 * <li>{@link com.ibm.rational.test.lt.models.behavior.vps.impl.VPContentImpl#isExpectedResult
 * <em>Expected Result</em>}</li>
 * </ul>
 * </p>
 */
public class VPContentImpl extends VerificationPointImpl implements VPContent {
    /**
     * The cached value of the '{@link #getSubstituters() <em>Substituters</em>}
     * ' containment reference list.
     * 
     * @see #getSubstituters()
     */
    protected EList<Substituter> substituters;

    /**
     * The default value of the '{@link #isAbsence() <em>Absence</em>}'
     * attribute.
     * 
     * @see #isAbsence()
     */
    protected static final boolean ABSENCE_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isAbsence() <em>Absence</em>}'
     * attribute.
     * 
     * @see #isAbsence()
     */
    protected boolean absence = ABSENCE_EDEFAULT;

    /**
     * The cached value of the '{@link #getStringsProxy() <em>Strings
     * Proxy</em>}' containment reference list.
     * 
     * @see #getStringsProxy()
     */
    protected EList<VPStringProxy> stringsProxy;

    /**
     * The cached value of the '{@link #getStrings() <em>Strings</em>}'
     * reference list.
     * 
     * @see #getStrings()
     */
    protected EList<VPString> strings;

    /**
     * The default value of the '{@link #getCondition() <em>Condition</em>}'
     * attribute.
     * 
     * @see #getCondition()
     */
    protected static final VPContentConditions CONDITION_EDEFAULT = VPContentConditions.UNINIT;

    /**
     * The cached value of the '{@link #getCondition() <em>Condition</em>}'
     * attribute.
     * 
     * @see #getCondition()
     */
    protected VPContentConditions condition = CONDITION_EDEFAULT;

    /**
     * The default value of the '{@link #isExpectedResult() <em>Expected
     * Result</em>}' attribute.
     * 
     * @see #isExpectedResult()
     */
    protected static final boolean EXPECTED_RESULT_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isExpectedResult() <em>Expected
     * Result</em>}' attribute.
     * 
     * @see #isExpectedResult()
     */
    protected boolean expectedResult = EXPECTED_RESULT_EDEFAULT;

    protected VPContentImpl() {
        super();
    }

    @Override
    protected EClass eStaticClass() {
        return VpsPackage.Literals.VP_CONTENT;
    }

    /**
     * Created on first access. As a containment list, it makes each added substituter's container
     * this element.
     */
    public EList<Substituter> getSubstituters() {
        if (substituters == null) {
            substituters = new EObjectContainmentEList<Substituter>(Substituter.class, this,
                    VpsPackage.VP_CONTENT__SUBSTITUTERS);
        }
        return substituters;
    }

    public boolean isAbsence() {
        return absence;
    }

    public void setAbsence(boolean newAbsence) {
        boolean oldAbsence = absence;
        absence = newAbsence;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, VpsPackage.VP_CONTENT__ABSENCE, oldAbsence, absence));
    }

    /**
     * Owns the proxy objects that stand for the entries of the strings list; it is created lazily,
     * like the substituters list.
     */
    public EList<VPStringProxy> getStringsProxy() {
        if (stringsProxy == null) {
            stringsProxy = new EObjectContainmentEList<VPStringProxy>(VPStringProxy.class, this,
                    VpsPackage.VP_CONTENT__STRINGS_PROXY);
        }
        return stringsProxy;
    }

    /**
     * Only the first call builds the list and fills it from the current proxies through
     * LTTestUtil.resolveReferences. Later calls return the cached list, so proxies added
     * afterwards are not read again here.
     */
    public EList<VPString> getStrings() {
        if (strings == null) {
            strings = new EObjectResolvingEList<VPString>(VPString.class, this, VpsPackage.VP_CONTENT__STRINGS);
            LTTestUtil.resolveReferences(strings, getStringsProxy());
        }
        return strings;
    }

    public VPContentConditions getCondition() {
        return condition;
    }

    public void setCondition(VPContentConditions newCondition) {
        VPContentConditions oldCondition = condition;
        // Null is stored as UNINIT, so condition is never null. needMigration relies on this when
        // it calls equals on it.
        condition = newCondition == null ? CONDITION_EDEFAULT : newCondition;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, VpsPackage.VP_CONTENT__CONDITION, oldCondition, condition));
    }

    public boolean isExpectedResult() {
        return expectedResult;
    }

    public void setExpectedResult(boolean newExpectedResult) {
        boolean oldExpectedResult = expectedResult;
        expectedResult = newExpectedResult;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, VpsPackage.VP_CONTENT__EXPECTED_RESULT, oldExpectedResult,
                    expectedResult));
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT__SUBSTITUTERS:
                // basicRemove takes the child out of the list without calling back into the child,
                // since the child side started the removal.
                return ((InternalEList<?>) getSubstituters()).basicRemove(otherEnd, msgs);
            case VpsPackage.VP_CONTENT__STRINGS_PROXY:
                return ((InternalEList<?>) getStringsProxy()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT__SUBSTITUTERS:
                return getSubstituters();
            case VpsPackage.VP_CONTENT__ABSENCE:
                return isAbsence();
            case VpsPackage.VP_CONTENT__STRINGS_PROXY:
                return getStringsProxy();
            case VpsPackage.VP_CONTENT__STRINGS:
                return getStrings();
            case VpsPackage.VP_CONTENT__CONDITION:
                return getCondition();
            case VpsPackage.VP_CONTENT__EXPECTED_RESULT:
                return isExpectedResult();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * Multi-valued features are replaced by clearing the list and then adding every element of
     * newValue, which must be a Collection. Boolean features unbox newValue, so it must be a
     * Boolean.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT__SUBSTITUTERS:
                getSubstituters().clear();
                getSubstituters().addAll((Collection<? extends Substituter>) newValue);
                return;
            case VpsPackage.VP_CONTENT__ABSENCE:
                setAbsence((Boolean) newValue);
                return;
            case VpsPackage.VP_CONTENT__STRINGS_PROXY:
                getStringsProxy().clear();
                getStringsProxy().addAll((Collection<? extends VPStringProxy>) newValue);
                return;
            case VpsPackage.VP_CONTENT__STRINGS:
                getStrings().clear();
                getStrings().addAll((Collection<? extends VPString>) newValue);
                return;
            case VpsPackage.VP_CONTENT__CONDITION:
                setCondition((VPContentConditions) newValue);
                return;
            case VpsPackage.VP_CONTENT__EXPECTED_RESULT:
                setExpectedResult((Boolean) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT__SUBSTITUTERS:
                getSubstituters().clear();
                return;
            case VpsPackage.VP_CONTENT__ABSENCE:
                setAbsence(ABSENCE_EDEFAULT);
                return;
            case VpsPackage.VP_CONTENT__STRINGS_PROXY:
                getStringsProxy().clear();
                return;
            case VpsPackage.VP_CONTENT__STRINGS:
                getStrings().clear();
                return;
            case VpsPackage.VP_CONTENT__CONDITION:
                setCondition(CONDITION_EDEFAULT);
                return;
            case VpsPackage.VP_CONTENT__EXPECTED_RESULT:
                setExpectedResult(EXPECTED_RESULT_EDEFAULT);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case VpsPackage.VP_CONTENT__SUBSTITUTERS:
                // An empty list counts as unset, just like a list that was never created, and
                // checking the field directly avoids creating the list.
                return substituters != null && !substituters.isEmpty();
            case VpsPackage.VP_CONTENT__ABSENCE:
                return absence != ABSENCE_EDEFAULT;
            case VpsPackage.VP_CONTENT__STRINGS_PROXY:
                return stringsProxy != null && !stringsProxy.isEmpty();
            case VpsPackage.VP_CONTENT__STRINGS:
                return strings != null && !strings.isEmpty();
            case VpsPackage.VP_CONTENT__CONDITION:
                return condition != CONDITION_EDEFAULT;
            case VpsPackage.VP_CONTENT__EXPECTED_RESULT:
                return expectedResult != EXPECTED_RESULT_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    /**
     * Maps this class's feature ids to the ids used by its mixed-in interfaces. Only
     * SubstituterHost has a mapped feature: VP_CONTENT__SUBSTITUTERS maps to 0 there, and any
     * other id gives -1. The four other interfaces checked first expose no features of this class,
     * so they always give -1.
     */
    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        if (baseClass == CBAssetMigration.class) {
            return -1;
        }
        if (baseClass == CBAttribute.class) {
            return -1;
        }
        if (baseClass == CBElementModifier.class) {
            return -1;
        }
        if (baseClass == DataCorrelation.class) {
            return -1;
        }
        if (baseClass == SubstituterHost.class) {
            switch (derivedFeatureID) {
                case VpsPackage.VP_CONTENT__SUBSTITUTERS:
                    // substituters feature of SubstituterHost
                    return 0;
                default:
                    return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * Reverse of eBaseStructuralFeatureID. For example, SubstituterHost feature 0 comes back as
     * VP_CONTENT__SUBSTITUTERS, while any other base id, or any of the four other interfaces,
     * gives -1.
     */
    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        if (baseClass == CBAssetMigration.class) {
            return -1;
        }
        if (baseClass == CBAttribute.class) {
            return -1;
        }
        if (baseClass == CBElementModifier.class) {
            return -1;
        }
        if (baseClass == DataCorrelation.class) {
            return -1;
        }
        if (baseClass == SubstituterHost.class) {
            switch (baseFeatureID) {
                case 0:
                    return VpsPackage.VP_CONTENT__SUBSTITUTERS;
                default:
                    return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    @Override
    public String toString() {
        // A proxy prints only the inherited form, without the attribute values.
        if (eIsProxy())
            return super.toString();

        // Appends the three attribute values to the inherited text in the form " (absence: a,
        // condition: c, expectedResult: e)".
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (absence: ");
        result.append(absence);
        result.append(", condition: ");
        result.append(condition);
        result.append(", expectedResult: ");
        result.append(expectedResult);
        result.append(')');
        return result.toString();
    }

    /**
     * For a proxy-reference notification, a new VPString gets a proxy in stringsProxy, and any
     * other value is ignored. All other notifications go to the inherited handling.
     */
    @Override
    protected void addReference(Notification notification) {
        if (isProxyReference(notification)) {
            Object value = notification.getNewValue();
            if (value instanceof VPString) {
                addProxy((VPString) value, getStringsProxy());
            }
        } else {
            super.addReference(notification);
        }
    }

    @Override
    protected void removeReference(Notification notification) {
        // Mirrors addReference, but reads the removed VPString from the notification's old value
        // and drops its proxy from stringsProxy.
        if (isProxyReference(notification)) {
            Object value = notification.getOldValue();
            if (value instanceof VPString) {
                removeProxy((VPString) value, getStringsProxy());
            }
        } else {
            super.removeReference(notification);
        }
    }

    /**
     * This method creates a proxy of an VPString
     * 
     * @param element
     * 
     * @return the created {@link ProxyElement} or null
     */
    public ProxyElement createProxy(LTBlock element) {
        // Only a VPString gets a proxy, a fresh VPStringProxy from the factory. Any other block,
        // or null, gives null.
        if (element instanceof VPString) {
            return VpsFactory.eINSTANCE.createVPStringProxy();
        }
        return null;
    }

    /**
     * Tells whether this element needs to be migrated, that is whether its
     * condition is still uninitialized.
     * 
     * @param vers
     */
    public boolean needMigration(CBVersion vers) {
        // The version argument is not consulted; the result is true exactly while the condition is
        // still UNINIT.
        return this.getCondition().equals(VPContentConditions.UNINIT);
    }

    /**
     * Resets expectedResult to false, then picks the condition from absence: true gives
     * ALL_MISSING and false gives ANY_FOUND. Either way, needMigration then reports false.
     */
    public void migrate(CBVersion vers) {
        // initialize the attribute condition
        setExpectedResult(false);
        if (isAbsence()) {
            setCondition(VPContentConditions.ALL_MISSING);
        } else {
            setCondition(VPContentConditions.ANY_FOUND);
        }

    }

    /**
     * Only names with the "VPSTRING_" prefix are answered. For example, "VPSTRING_abc" strips to
     * the id "abc" and returns the text of the first string whose id equals "abc". A null name, a
     * name without the prefix, or an id that matches no string all give null.
     */
    public String getAttributeValue(String attribute) {
        if ((attribute != null) && (attribute.startsWith("VPSTRING_"))) {
            String attributeID = attribute.substring("VPSTRING_".length());
            for (int i = 0; i < getStrings().size(); i++) {
                VPString str = getStrings().get(i);
                if (str.getId().equals(attributeID)) {
                    return str.getString();
                }
            }
        } else {
            return null;
        }
        return null;
    }

    /**
     * Return a List of substituters that are attached to the specific VPString
     * 
     * @param str
     * @return
     */
    public List getAllSubsForVPString(VPString str) {
        Iterator subIter = getSubstituters().iterator();
        List actualList = new ArrayList();
        while (subIter.hasNext()) {
            Substituter sub = (Substituter) subIter.next();
            if (sub.getSubstitutedAttribute().endsWith(str.getId())) {
                actualList.add(sub);
            }
        }
        return actualList;
    }

    public String getCharset(String attribute) {

        // Always throws, so callers must not use it on this element.
        throw new UnsupportedOperationException();
    }
    
    @Override
    public void modifyText(String attr, String text, String newString, String oldString, int modOffset) {
        super.modifyText(attr, text, newString, oldString, modOffset);
    }

    public void substitutersToDisplay() {
        // Always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * return true if this element "declares" errors in the VPs (ie to find the
     * error generators in the test)
     */
    public boolean isErrorGenerator() {
        // Always true for every content verification point, regardless of its settings.
        return true;
    }
    
    @Override
    public CBActionElement doClone() {
        // After the inherited clone, each of this element's strings is cloned on its own and
        // appended to the clone's strings list in the same order.
        VPContent clone = (VPContent)super.doClone();
        Iterator iter = getStrings().iterator();
        while(iter.hasNext()) {
            VPString string = (VPString)iter.next();
            VPString stringClone = (VPString)string.clone();
            clone.getStrings().add(stringClone);
        }
        return clone;
    }

    public IStatus validate()
    {
       // The owning test must be an LTTest, because its resources are looked up below.
       LTTest test = (LTTest)BehaviorUtil.getTest(this);
       
       // The current strings are saved before the list is emptied, so the loop below still has
       // them once the list is cleared.
       VPString[] strs = (VPString[]) this.getStrings().toArray();
       // Removes from index 0 until the list is empty, so each removal goes through the list's own
       // notifications.
       while(this.getStrings().size()>0)
       {
          this.getStrings().remove(0);
       }
       for(int i=0;i<strs.length;i++)
       {
          // Looks up the shared resource string by id first, then by category id plus string id.
          // If neither lookup finds one, this string is registered in the test resources and used
          // itself. The count and order of strings are kept, but each entry becomes the resource
          // instance.
          VPString theString = test.getResources().getContentString(strs[i].getId());
          if(theString==null)
          {
             theString = test.getResources().getContentString(strs[i].getCategoryId(), strs[i].getStringId());
          }
          if(theString==null)
          {
             test.getResources().getContentStrings().add(strs[i]);
             theString = strs[i];
          }
          this.getStrings().add(theString);
       }
       // Always reports OK; an unknown string is added to the resources rather than reported.
       return Status.OK_STATUS;
    }
    
    @Override
    public List doCopy(List selection, int index, CBActionElement oldParent)
    {
       // Used when the selection starts with a VPStringProxy. Each proxy is converted relative to
       // the old parent, cloned and appended, and then validate rebinds the new strings to the
       // test resources. The index is not used on this path, and the selection is returned as
       // given.
       if(selection.size()>0 && selection.get(0) instanceof VPStringProxy)
       {
          for(int i=0;i<selection.size();i++)
          {
             getStrings().add((VPString)VPUtil.convertToVPString((VPStringProxy)selection.get(i),oldParent).doClone());
          }
          this.validate();
          return selection;
       }
       return super.doCopy(selection, index, oldParent);
    }
    
    @Override
    public void doMove(List selection, int index, CBActionElement oldParent)
    {
        // Each dropped proxy is converted relative to this element and appended here. If the old
        // parent is a content verification point, the first of its strings with the same text is
        // removed there; the match is by text, not by object identity, and at most one string is
        // removed per proxy.
        if(selection.size()>0 && selection.get(0) instanceof VPStringProxy)
        {
           for(int i=0;i<selection.size();i++)
           {
              VPStringProxy proxy = (VPStringProxy)selection.get(i);
              getStrings().add(VPUtil.convertToVPString((VPStringProxy)selection.get(i),this));
              if(oldParent instanceof VPContent)
              {
                 VPString str = VPUtil.convertToVPString((VPStringProxy)selection.get(i), this);
                 Iterator iter = ((VPContent)oldParent).getStrings().iterator();
                 while (iter.hasNext()) {
                    VPString tryvp = (VPString) iter.next();
                    if(tryvp.getString().equals(str.getString()))
                    {
                       iter.remove();
                       break;
                    }                 
                 }
              }
           }
           // Rebinds the moved strings to the shared resources, just as doCopy does, before
           // returning without the inherited move.
           this.validate();
           return;
        }
        super.doMove(selection, index, oldParent);
    }
    
} // VPContentImpl
