/*
 * Models a variable's field value that serves as a data source: it keeps the consumers that read
 * it, contained proxy records of those consumers, a creation type and contained substituters. The
 * consumers list is built lazily and filled from the proxy list through
 * LTTestUtil.resolveReferences, so the proxies are the stored form and the consumers their
 * resolved form. addReference and removeReference keep the proxy list in step when a resolving
 * reference gains or loses a consumer. The eGet, eSet, eUnset and eIsSet switches serve feature
 * IDs 5 to 8 here and pass every other ID to the superclass, while processRemoval clears
 * substituters and unlinks consumers found in a test.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.impl.CBVariableFieldValueImpl;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.data.CreationType;
import com.ibm.rational.test.lt.models.behavior.data.DataCorrelation;
import com.ibm.rational.test.lt.models.behavior.data.DataSource;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumerProxy;
import com.ibm.rational.test.lt.models.behavior.data.Substituter;
import com.ibm.rational.test.lt.models.behavior.data.SubstituterHost;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTVariableFieldValue;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestPackage;
import com.ibm.rational.test.lt.models.behavior.lttest.ProxyElement;
import com.ibm.rational.test.lt.models.behavior.lttest.util.LTTestUtil;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class LTVariableFieldValueImpl extends CBVariableFieldValueImpl implements LTVariableFieldValue {

	/**
	 * Resolved, non-containment list of DataSourceConsumer objects, feature 5; it stays null until
	 * getConsumers first runs.
	 */
	protected EList consumers;

	/**
	 * Containment list of DataSourceConsumerProxy records, feature 6; each proxy's href holds a
	 * consumer's id.
	 */
	protected EList consumersProxy;

    /**
     * Used by setCreatedBy when given null, by eUnset, and by eIsSet to decide whether feature 7
     * is set.
     */
    protected static final CreationType CREATED_BY_EDEFAULT = CreationType.AUTOMATIC;

    protected CreationType createdBy = CREATED_BY_EDEFAULT;

    protected EList substituters;
    /**
     * Plain field with no change notification; eGet, eIsSet and toString do not report it.
     */
    String variableName;

    protected LTVariableFieldValueImpl() {
        super();
    }

    protected EClass eStaticClass() {
        return LttestPackage.Literals.LT_VARIABLE_FIELD_VALUE;
    }

    /**
     * The list is filled from the proxies only on the first call; later calls return the same
     * list, and proxies added afterwards by addReference are not copied into it here.
     */
    public EList getConsumers() {
        if (consumers == null) {
            // The 5 is the feature ID the list reports its changes under, the same ID eGet maps to
            // this list.
            consumers = new EObjectResolvingEList(DataSourceConsumer.class, this, 5);
            LTTestUtil.resolveReferences(consumers,getConsumersProxy());
        }
        return consumers;
    }




    public EList getConsumersProxy() {
        if (consumersProxy == null) {
            consumersProxy = new EObjectContainmentEList(DataSourceConsumerProxy.class, this, 6);
        }
        return consumersProxy;
    }

    public CreationType getCreatedBy() {
        return createdBy;
    }

    /**
     * A null argument falls back to the default, so createdBy is never null; a SET notification
     * with old and new values goes out whenever listeners exist, even if the value is unchanged.
     */
    public void setCreatedBy(CreationType newCreatedBy) {
        CreationType oldCreatedBy = createdBy;
        createdBy = newCreatedBy == null ? CREATED_BY_EDEFAULT : newCreatedBy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldCreatedBy, createdBy));
    }

    public EList getSubstituters() {
        if (substituters == null) {
            substituters = new EObjectContainmentEList(Substituter.class, this, 8);
        }
        return substituters;
    }

    public void substitutersToDisplay() {
        throw new UnsupportedOperationException();
    }

    /**
     * Walks from the last index down because consumer.unlink(this) may take the consumer out of
     * this list; a forward walk would then skip the element that shifts into the freed slot.
     */
    public void unlink() {
		EList list = getConsumers();
		for (int i=list.size()-1; i>=0; i--) {
			DataSourceConsumer consumer = (DataSourceConsumer) list.get(i);
			consumer.unlink(this);
		}
	}

    public String getAttributeValue(String attributeName) {
        throw new UnsupportedOperationException();
    }

    public String getCharset(String startingBoundary) {
        throw new UnsupportedOperationException();
    }

    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case 5:
                return getConsumers();
            case 6:
                return getConsumersProxy();
            case 7:
                return getCreatedBy();
            case 8:
                return getSubstituters();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * List features are replaced wholesale: the list is cleared, then every element of the given
     * collection is added.
     */
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case 5:
                getConsumers().clear();
                getConsumers().addAll((Collection) newValue);
                return;
            case 6:
                getConsumersProxy().clear();
                getConsumersProxy().addAll((Collection) newValue);
                return;
            case 7:
                setCreatedBy((CreationType) newValue);
                return;
            case 8:
                getSubstituters().clear();
                getSubstituters().addAll((Collection) newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    public void eUnset(int featureID) {
        switch (featureID) {
            case 5:
                getConsumers().clear();
                return;
            case 6:
                getConsumersProxy().clear();
                return;
            case 7:
                setCreatedBy(CREATED_BY_EDEFAULT);
                return;
            case 8:
                getSubstituters().clear();
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * A list that was never fetched or is empty counts as unset, and reading fields directly
     * avoids creating lazy lists just to test them; createdBy counts as set only when it differs
     * from AUTOMATIC.
     */
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case 5:
                return consumers != null && !consumers.isEmpty();
            case 6:
                return consumersProxy != null && !consumersProxy.isEmpty();
            case 7:
                return createdBy != CREATED_BY_EDEFAULT;
            case 8:
                return substituters != null && !substituters.isEmpty();
        }
        return super.eIsSet(featureID);
    }

    /**
     * Maps this class's feature IDs to the IDs used by the interfaces it implements: DataSource
     * keeps 5, 6 and 7 unchanged, SubstituterHost's only feature is 0, which is 8 here, and the
     * other listed interfaces have no mapped features and give -1.
     */
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class baseClass) {
        if (baseClass == LTBlock.class) {
            switch (derivedFeatureID) {
                default:
                    return -1;
            }
        }
        if (baseClass == DataSource.class) {
            switch (derivedFeatureID) {
                case 5: return 5;
                case 6: return 6;
                case 7: return 7;
                default: return -1;
            }
        }
        if (baseClass == DataCorrelation.class) {
            switch (derivedFeatureID) {
                default: return -1;
            }
        }
        if (baseClass == SubstituterHost.class) {
            switch (derivedFeatureID) {
                case 8: return 0;
                default: return -1;
            }
        }
        if (baseClass == LTElementModifier.class) {
            switch (derivedFeatureID) {
                default:
                    return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * Inverse of eBaseStructuralFeatureID: for example SubstituterHost feature 0 maps back to 8,
     * and DataSource 5 to 7 map to themselves.
     */
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class baseClass) {
        if (baseClass == LTBlock.class) {
            switch (baseFeatureID) {
                default:
                    return -1;
            }
        }
        if (baseClass == DataSource.class) {
            switch (baseFeatureID) {
                case 5: return 5;
                case 6: return 6;
                case 7: return 7;
                default: return -1;
            }
        }
        if (baseClass == DataCorrelation.class) {
            switch (baseFeatureID) {
                default: return -1;
            }
        }
        if (baseClass == SubstituterHost.class) {
            switch (baseFeatureID) {
                case 0: return 8;
                default: return -1;
            }
        }
        if (baseClass == LTElementModifier.class) {
            switch (baseFeatureID) {
                default:
                    return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    /**
     * A proxy prints only the superclass text; otherwise the createdBy value is appended in
     * parentheses.
     */
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (createdBy: ");
        result.append(createdBy);
        result.append(')');
        return result.toString();
    }

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String newName) {
        variableName=newName;
    }

    /**
     * Does nothing when a proxy for the element already exists; any exception from createProxy is
     * swallowed, and since createProxy here always throws, this class adds no proxy unless a
     * subclass overrides createProxy.
     */
    public void addProxy(LTBlock element,EList proxyList) {
        if(!LTTestUtil.isProxyExist(element,proxyList)){
            ProxyElement proxy;
            try {
                proxy=createProxy(element);
                // The element's id becomes the href that removeProxy and processRemoval later
                // match on.
                proxy.setHref(element.getId());
                proxyList.add(proxy);
            } catch (Exception e) {
            }
        }
    }

	/**
	 * Removes only the first proxy whose href equals the element's id, compared ignoring case, and
	 * returns at once.
	 */
	public void removeProxy(LTBlock element,EList proxyList) {
		if (LTTestUtil.isProxyExist(element, proxyList)) {
            for (int i=0;i<proxyList.size();i++) {
                ProxyElement proxy=(ProxyElement)proxyList.get(i);
                if(proxy.getHref().equalsIgnoreCase(element.getId())){
                    proxyList.remove(proxy);
                    return;
                }
            }
		}
	}
	
	public ProxyElement createProxy(LTBlock element) throws UnsupportedOperationException {
		throw new UnsupportedOperationException(LTModelPlugin.getI18NString("MissingProxyImplementation"));
	}
	
    /**
     * True only when the notification's feature is an EReference that resolves proxies; any other
     * feature, including attributes, gives false.
     */
    public boolean isProxyReference(Notification notification) {
        Object  feature    = notification.getFeature();
        if(feature instanceof EReference){
            EReference ref=(EReference)feature;
            if(ref.isResolveProxies()){
                return true;
            }
        }
        return false;
    }

    /**
     * For feature 5 the proxy recorded for the removed consumer is found and dropped, so
     * consumersProxy stays in step with consumers; other features go to the superclass.
     */
    protected void removeReference(Notification notification) {
        CBActionElement oldValue=(CBActionElement)notification.getOldValue();
        switch (notification.getFeatureID(this.getClass())) {
            case 5:
                DataSourceConsumerProxy proxy=(DataSourceConsumerProxy)LTTestUtil.findProxy(oldValue,getConsumersProxy());
                if(proxy!=null){
                    getConsumersProxy().remove(proxy);
                }
                break;
            default:
                super.removeReference(notification);
                break;
        }
    }

    /**
     * Forwards to the CBTest overload, which does the actual work.
     */
    public void processRemoval(LTTest fromTest) {
      processRemoval((CBTest) fromTest);

    }

    public void modifyText(String contextName, String modifiedText, String newString, 
    		String replacedRange, int rangeOffset){
        LTTestUtil.modifyText(this, contextName, modifiedText, newString, replacedRange, rangeOffset);
    }

    /**
     * For the containment features 6 and 8, basicRemove takes the child out of the list and adds
     * its notification to msgs instead of sending it; other IDs go to the superclass.
     */
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case 6:
                return ((InternalEList) getConsumersProxy()).basicRemove(otherEnd, msgs);
            case 8:
                return ((InternalEList) getSubstituters()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }
    
    
    /**
     * For any proxy-resolving reference this returns without calling the superclass, even when no
     * proxy is added; a proxy is recorded only when the new value is both a DataSourceConsumer and
     * an LTBlock.
     */
    protected void addReference(Notification notification) {
        Object  feature    = notification.getFeature();
        if(feature instanceof EReference){
            EReference ref=(EReference)feature;
            if(ref.isResolveProxies()){
                Object obj=notification.getNewValue();
                if(obj instanceof DataSourceConsumer){
                	if(obj instanceof LTBlock){
                		addProxy((LTBlock)obj,getConsumersProxy());
                	}
                }
                return;
            }
        }
        super.addReference(notification);
    }

	/**
	 * Must run with the test the value is leaving, since each consumer is looked up in that test
	 * by its proxy's href; a href that finds nothing is skipped.
	 */
	public void processRemoval(CBTest fromTest) {
        // Removing by index from the end keeps the remaining indexes valid as the list shrinks.
        for (int i= getSubstituters().size()-1; i>=0; i--) {
          getSubstituters().remove(i);
        }
        EList list = getConsumersProxy();
        for(int j=0; j < list.size(); j++) {
          ProxyElement proxy= (ProxyElement) list.get(j);
          DataSourceConsumer dsc = (DataSourceConsumer)BehaviorUtil.findElementInTest(fromTest, proxy.getHref());
          if (dsc!= null) {
            dsc.unlink(this);
          }
        }
	}

}
