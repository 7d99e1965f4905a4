package com.ibm.rational.test.lt.models.behavior.moeb.test.impl;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.ArbitraryInputProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumerProxy;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterProxy;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.util.VarUtil;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarResolver;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ReferredJavascripts;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestPackage;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.Messages;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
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

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Web UIJS Custom Code</b></em>'. <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getCreatedBy <em>Created By</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getConsumers <em>Consumers</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getConsumersProxy <em>Consumers Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getClassName <em>Class Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getReturnValue <em>Return Value</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getProjectName <em>Project Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getProjectID <em>Project ID</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getInputsProxy <em>Inputs Proxy</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getInputs <em>Inputs</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getMethodName <em>Method Name</em>}</li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getReferredJSfiles <em>Referred JS files</em>}
 *   </li>
 *   <li>{@link com.ibm.rational.test.lt.models.behavior.moeb.test.impl.WebUIJSCustomCodeImpl#getTestVariable <em>Test Variable</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class WebUIJSCustomCodeImpl extends TestStepImpl implements WebUIJSCustomCode {
    /**
     * The default value of the '{@link #getCreatedBy() <em>Created By</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCreatedBy()
     * @generated
     * @ordered
     */
    protected static final CreationType CREATED_BY_EDEFAULT = CreationType.AUTOMATIC;

    /**
     * The cached value of the '{@link #getCreatedBy() <em>Created By</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getCreatedBy()
     * @generated
     * @ordered
     */
    protected CreationType createdBy = CREATED_BY_EDEFAULT;

    /**
     * The cached value of the '{@link #getConsumers() <em>Consumers</em>}' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getConsumers()
     * @generated
     * @ordered
     */
    protected EList<DataSourceConsumer> consumers;

    /**
     * The cached value of the '{@link #getConsumersProxy() <em>Consumers Proxy</em>}'
     * containment reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getConsumersProxy()
     * @generated
     * @ordered
     */
    protected EList<DataSourceConsumerProxy> consumersProxy;

    /**
     * The default value of the '{@link #getClassName() <em>Class Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getClassName()
     * @generated
     * @ordered
     */
    protected static final String CLASS_NAME_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getClassName() <em>Class Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getClassName()
     * @generated
     * @ordered
     */
    protected String className = CLASS_NAME_EDEFAULT;

    /**
     * The default value of the '{@link #getReturnValue() <em>Return Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getReturnValue()
     * @generated
     * @ordered
     */
    protected static final String RETURN_VALUE_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getReturnValue() <em>Return Value</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getReturnValue()
     * @generated
     * @ordered
     */
    protected String returnValue = RETURN_VALUE_EDEFAULT;

    /**
     * The default value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getProjectName()
     * @generated
     * @ordered
     */
    protected static final String PROJECT_NAME_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getProjectName() <em>Project Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getProjectName()
     * @generated
     * @ordered
     */
    protected String projectName = PROJECT_NAME_EDEFAULT;

    /**
     * The default value of the '{@link #getProjectID() <em>Project ID</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getProjectID()
     * @generated
     * @ordered
     */
    protected static final String PROJECT_ID_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getProjectID() <em>Project ID</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getProjectID()
     * @generated
     * @ordered
     */
    protected String projectID = PROJECT_ID_EDEFAULT;

    /**
     * The cached value of the '{@link #getInputsProxy() <em>Inputs Proxy</em>}' containment
     * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getInputsProxy()
     * @generated
     * @ordered
     */
    protected EList<ArbitraryInputProxy> inputsProxy;

    /**
     * The cached value of the '{@link #getInputs() <em>Inputs</em>}' reference list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getInputs()
     * @generated
     * @ordered
     */
    protected EList<DataSource> inputs;

    /**
     * The default value of the '{@link #getMethodName() <em>Method Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMethodName()
     * @generated
     * @ordered
     */
    protected static final String METHOD_NAME_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getMethodName() <em>Method Name</em>}' attribute.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see #getMethodName()
     * @generated
     * @ordered
     */
    protected String methodName = METHOD_NAME_EDEFAULT;

    /**
     * The cached value of the '{@link #getReferredJSfiles() <em>Referred JS files</em>}'
     * reference list. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getReferredJSfiles()
     * @generated
     * @ordered
     */
    protected EList<ReferredJavascripts> referredJSfiles;

    /**
     * The cached value of the '{@link #getTestVariable() <em>Test Variable</em>}' reference
     * feature. <!-- begin-user-doc --> <!-- end-user-doc -->
     * @see #getTestVariable()
     * @generated
     * @ordered
     */
    protected SubstituterProxy testVariable;

    protected CBVar cbVar;

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return TestPackage.Literals.WEB_UIJS_CUSTOM_CODE;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public CreationType getCreatedBy() {
        return createdBy;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public void setCreatedBy(CreationType newCreatedBy) {
        CreationType oldCreatedBy = createdBy;
        createdBy = newCreatedBy == null ? CREATED_BY_EDEFAULT : newCreatedBy;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 19, oldCreatedBy, createdBy));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @SuppressWarnings("unchecked")
    public EList<DataSourceConsumer> getConsumers() {
        if (consumers == null) {
            consumers = new EObjectResolvingEList<DataSourceConsumer>(DataSourceConsumer.class, this, 20);
            BehaviorUtil.resolveReferences(consumers, getConsumersProxy());
        }
        return consumers;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public EList<DataSourceConsumerProxy> getConsumersProxy() {
        if (consumersProxy == null) {
            consumersProxy = new EObjectContainmentEList<DataSourceConsumerProxy>(DataSourceConsumerProxy.class, this, 21);
        }
        return consumersProxy;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public String getClassName() {
        return className;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public void setClassName(String newClassName) {
        String oldClassName = className;
        className = newClassName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 22, oldClassName, className));
        updateName();
    }

    private void updateName() {
        setName(getClassName());
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public String getReturnValue() {
        return returnValue;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public void setReturnValue(String newReturnValue) {
        String oldReturnValue = returnValue;
        returnValue = newReturnValue;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 23, oldReturnValue, returnValue));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public String getProjectName() {
        return projectName;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public void setProjectName(String newProjectName) {
        String oldProjectName = projectName;
        projectName = newProjectName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 24, oldProjectName, projectName));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public String getProjectID() {
        return projectID;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public void setProjectID(String newProjectID) {
        String oldProjectID = projectID;
        projectID = newProjectID;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 25, oldProjectID, projectID));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public EList<ArbitraryInputProxy> getInputsProxy() {
        if (inputsProxy == null) {
            inputsProxy = new EObjectContainmentEList<ArbitraryInputProxy>(ArbitraryInputProxy.class, this, 26);
        }
        return inputsProxy;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @SuppressWarnings("unchecked")
    public EList<DataSource> getInputs() {
        if (inputs == null) {
            inputs = new EObjectResolvingEList<DataSource>(DataSource.class, this, 27);
            BehaviorUtil.resolveReferences(inputs, getInputsProxy());
        }
        return inputs;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public String getMethodName() {
        return methodName;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public void setMethodName(String newMethodName) {
        String oldMethodName = methodName;
        methodName = newMethodName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 28, oldMethodName, methodName));
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public EList<ReferredJavascripts> getReferredJSfiles() {
        if (referredJSfiles == null) {
            referredJSfiles = new EObjectResolvingEList<ReferredJavascripts>(ReferredJavascripts.class, this, 29);
        }
        return referredJSfiles;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public SubstituterProxy getTestVariable() {
        if (testVariable != null && testVariable.eIsProxy()) {
            InternalEObject oldTestVariable = (InternalEObject) testVariable;
            testVariable = (SubstituterProxy) eResolveProxy(oldTestVariable);
            if (testVariable != oldTestVariable) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 30, oldTestVariable,
                            testVariable));
            }
        }
        return testVariable;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public SubstituterProxy basicGetTestVariable() {
        return testVariable;
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    public void setTestVariable(SubstituterProxy newTestVariable) {
        SubstituterProxy oldTestVariable = testVariable;
        testVariable = newTestVariable;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 30, oldTestVariable, testVariable));
    }

    public void unlink(DataSource dataSource) {
        if (getInputs() != null) {
            getInputs().remove(dataSource);
        }
    }

    public void unlink() {
        EList<DataSourceConsumer> list = getConsumers();

        for (int i = list.size() - 1; i >= 0; i--) {
            DataSourceConsumer consumer = list.get(i);
            consumer.unlink(this);
        }
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
        case 21:
            return ((InternalEList<?>) getConsumersProxy()).basicRemove(otherEnd, msgs);
        case 26:
            return ((InternalEList<?>) getInputsProxy()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
        case 19:
            return getCreatedBy();
        case 20:
            return getConsumers();
        case 21:
            return getConsumersProxy();
        case 22:
            return getClassName();
        case 23:
            return getReturnValue();
        case 24:
            return getProjectName();
        case 25:
            return getProjectID();
        case 26:
            return getInputsProxy();
        case 27:
            return getInputs();
        case 28:
            return getMethodName();
        case 29:
            return getReferredJSfiles();
        case 30:
            if (resolve)
                return getTestVariable();
            return basicGetTestVariable();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
        case 19:
            setCreatedBy((CreationType) newValue);
            return;
        case 20:
            getConsumers().clear();
            getConsumers().addAll((Collection<? extends DataSourceConsumer>) newValue);
            return;
        case 21:
            getConsumersProxy().clear();
            getConsumersProxy().addAll((Collection<? extends DataSourceConsumerProxy>) newValue);
            return;
        case 22:
            setClassName((String) newValue);
            return;
        case 23:
            setReturnValue((String) newValue);
            return;
        case 24:
            setProjectName((String) newValue);
            return;
        case 25:
            setProjectID((String) newValue);
            return;
        case 26:
            getInputsProxy().clear();
            getInputsProxy().addAll((Collection<? extends ArbitraryInputProxy>) newValue);
            return;
        case 27:
            getInputs().clear();
            getInputs().addAll((Collection<? extends DataSource>) newValue);
            return;
        case 28:
            setMethodName((String) newValue);
            return;
        case 29:
            getReferredJSfiles().clear();
            getReferredJSfiles().addAll((Collection<? extends ReferredJavascripts>) newValue);
            return;
        case 30:
            setTestVariable((SubstituterProxy) newValue);
            return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
        case 19:
            setCreatedBy(CREATED_BY_EDEFAULT);
            return;
        case 20:
            getConsumers().clear();
            return;
        case 21:
            getConsumersProxy().clear();
            return;
        case 22:
            setClassName(CLASS_NAME_EDEFAULT);
            return;
        case 23:
            setReturnValue(RETURN_VALUE_EDEFAULT);
            return;
        case 24:
            setProjectName(PROJECT_NAME_EDEFAULT);
            return;
        case 25:
            setProjectID(PROJECT_ID_EDEFAULT);
            return;
        case 26:
            getInputsProxy().clear();
            return;
        case 27:
            getInputs().clear();
            return;
        case 28:
            setMethodName(METHOD_NAME_EDEFAULT);
            return;
        case 29:
            getReferredJSfiles().clear();
            return;
        case 30:
            setTestVariable((SubstituterProxy) null);
            return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
        case 19:
            return createdBy != CREATED_BY_EDEFAULT;
        case 20:
            return consumers != null && !consumers.isEmpty();
        case 21:
            return consumersProxy != null && !consumersProxy.isEmpty();
        case 22:
            return CLASS_NAME_EDEFAULT == null ? className != null : !CLASS_NAME_EDEFAULT.equals(className);
        case 23:
            return RETURN_VALUE_EDEFAULT == null ? returnValue != null : !RETURN_VALUE_EDEFAULT.equals(returnValue);
        case 24:
            return PROJECT_NAME_EDEFAULT == null ? projectName != null : !PROJECT_NAME_EDEFAULT.equals(projectName);
        case 25:
            return PROJECT_ID_EDEFAULT == null ? projectID != null : !PROJECT_ID_EDEFAULT.equals(projectID);
        case 26:
            return inputsProxy != null && !inputsProxy.isEmpty();
        case 27:
            return inputs != null && !inputs.isEmpty();
        case 28:
            return METHOD_NAME_EDEFAULT == null ? methodName != null : !METHOD_NAME_EDEFAULT.equals(methodName);
        case 29:
            return referredJSfiles != null && !referredJSfiles.isEmpty();
        case 30:
            return testVariable != null;
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public int eBaseStructuralFeatureID(int derivedFeatureID, Class<?> baseClass) {
        if (baseClass == DataSource.class) {
            switch (derivedFeatureID) {
            case 19:
                return 5;
            case 20:
                return 6;
            case 21:
                return 7;
            default:
                return -1;
            }
        }
        if (baseClass == DataSourceConsumer.class) {
            switch (derivedFeatureID) {
            default:
                return -1;
            }
        }
        if (baseClass == Arbitrary.class) {
            switch (derivedFeatureID) {
            case 22:
                return 8;
            case 23:
                return 9;
            case 24:
                return 10;
            case 25:
                return 11;
            case 26:
                return 12;
            case 27:
                return 13;
            default:
                return -1;
            }
        }
        if (baseClass == CBListElement.class) {
            switch (derivedFeatureID) {
            default:
                return -1;
            }
        }
        return super.eBaseStructuralFeatureID(derivedFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public int eDerivedStructuralFeatureID(int baseFeatureID, Class<?> baseClass) {
        if (baseClass == DataSource.class) {
            switch (baseFeatureID) {
            case 5:
                return 19;
            case 6:
                return 20;
            case 7:
                return 21;
            default:
                return -1;
            }
        }
        if (baseClass == DataSourceConsumer.class) {
            switch (baseFeatureID) {
            default:
                return -1;
            }
        }
        if (baseClass == Arbitrary.class) {
            switch (baseFeatureID) {
            case 8:
                return 22;
            case 9:
                return 23;
            case 10:
                return 24;
            case 11:
                return 25;
            case 12:
                return 26;
            case 13:
                return 27;
            default:
                return -1;
            }
        }
        if (baseClass == CBListElement.class) {
            switch (baseFeatureID) {
            default:
                return -1;
            }
        }
        return super.eDerivedStructuralFeatureID(baseFeatureID, baseClass);
    }

    /**
     * <!-- begin-user-doc --> <!-- end-user-doc -->
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (createdBy: ");
        result.append(createdBy);
        result.append(", className: ");
        result.append(className);
        result.append(", returnValue: ");
        result.append(returnValue);
        result.append(", projectName: ");
        result.append(projectName);
        result.append(", projectID: ");
        result.append(projectID);
        result.append(", methodName: ");
        result.append(methodName);
        result.append(')');
        return result.toString();
    }

    public boolean isArray() {
        return false;
    }

    public String write() {
        return toString();
    }

    public List<DataSource> getDataSources() {
        return getInputs();
    }

    @Override
    public WebUIJSCustomCode doClone() {
        WebUIJSCustomCode clone = (WebUIJSCustomCode) super.doClone();
        for (ReferredJavascripts ref : getReferredJSfiles()) {
            clone.getReferredJSfiles().add((ReferredJavascripts) ref.doClone());
        }

        // picked up again by validate()
        clone.setTempAttribute("inputs", getInputs());
        clone.setCBVar(getCBVar());
        return clone;
    }

    public CBVar getCBVar() {
        if (cbVar == null && getTestVariable() != null) {
            String id = getTestVariable().getHref();
            cbVar = (CBVar) BehaviorUtil.findElementInTest(BehaviorUtil.getTest(this), id);
        }
        return cbVar;
    }

    public void setCBVar(CBVar var) {
        if (var == cbVar) {
            if (var == null) {
                getTestVariable();
                setTestVariable(null);
            }
            return;
        }
        if (getCBVar() != null) {
            CBVar realVar = getCBVar();
            CBListElementProxy e = BehaviorUtil.findProxy(this, realVar.getCBVarSetsProxy());
            if (e != null)
                realVar.getCBVarSetsProxy().remove(e);
            realVar.getCBVarSets().remove(this);
        }
        if (var == null) {
            cbVar = null;
            getTestVariable();
            setTestVariable(null);
            return;
        }

        cbVar = var;
        SubstituterProxy varSP = getTestVariable();
        if (varSP == null) {
            varSP = CbdataFactory.eINSTANCE.createSubstituterProxy();
        }
        varSP.setHref(cbVar.getId());
        setTestVariable(varSP);
        cbVar.getCBVarSets().add(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void addReference(Notification notification) {
        Object feature = notification.getFeature();
        if (feature instanceof EReference) {
            EReference ref = (EReference) feature;
            if (ref.isResolveProxies()) {
                Object obj = notification.getNewValue();

                int featureID = ref.getFeatureID();
                // 13: Arbitrary inputs, 6: DataSource consumers
                if (featureID == 13) {

                    EList<ArbitraryInputProxy> proxyList = null;

                    ArbitraryInputProxy proxy = null;
                    proxyList = getInputsProxy();
                    proxy = CbdataFactory.eINSTANCE.createArbitraryInputProxy();

                    if (!BehaviorUtil.isProxyExist((CBActionElement) obj, proxyList)) {

                        proxy.setHref(((CBActionElement) obj).getId());
                        proxyList.add(notification.getPosition(), proxy);

                        if (!BehaviorUtil.isProxyExist(this, ((DataSource) obj).getConsumersProxy())) {
                            ((DataSource) obj).getConsumers().add(this);
                        }
                    }
                    return;
                } else if (featureID == 6) {
                    DataSourceConsumerProxy proxy = null;
                    if (!BehaviorUtil.isProxyExist((CBActionElement) obj, getConsumersProxy())) {
                        proxy = CbdataFactory.eINSTANCE.createDataSourceConsumerProxy();
                        proxy.setHref(((CBActionElement) obj).getId());
                        getConsumersProxy().add(proxy);
                    }
                    return;
                }
            }
        }
        super.addReference(notification);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void removeReference(Notification notification) {
        CBActionElement oldValue = (CBActionElement) notification.getOldValue();
        switch (notification.getFeatureID(this.getClass())) {
        case 6:
        case 20:
            getConsumers().remove(oldValue);
            CBListElementProxy consumerProxy = BehaviorUtil.findProxy(oldValue, getConsumersProxy());
            if (consumerProxy != null) {
                getConsumersProxy().remove(consumerProxy);
            }
            break;

        case 13:
        case 27: {
            CBListElementProxy inputProxy = BehaviorUtil.findProxy(oldValue, getInputsProxy());
            if (inputProxy != null) {
                getInputsProxy().remove(inputProxy);
            }

            ((DataSource) oldValue).getConsumers().remove(this);
            CBListElementProxy proxy = BehaviorUtil.findProxy(this, ((DataSource) oldValue).getConsumersProxy());
            if (proxy != null)
                ((DataSource) oldValue).getConsumersProxy().remove(proxy);
            return;
        }
        default:
            break;
        }

        Object feature = notification.getFeature();
        if (isMoving()) {
            return;
        }
        if (feature instanceof EReference) {
            EReference ref = (EReference) feature;
            if (ref.isResolveProxies()) {
                Object obj = notification.getOldValue();
                if (obj instanceof DataSourceConsumer) {
                    if (BehaviorUtil.isProxyExist((CBActionElement) obj, getConsumersProxy())) {
                        Iterator<DataSourceConsumerProxy> iter = consumersProxy.iterator();
                        while (iter.hasNext()) {
                            CBListElementProxy proxy = (CBListElementProxy) iter.next();
                            if (proxy.getHref().equalsIgnoreCase(((CBActionElement) obj).getId())) {
                                consumersProxy.remove(proxy);
                                break;
                            }
                        }
                    }
                    return;
                }
            }
        }
        super.removeReference(notification);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void processRemoval(CBTest fromTest) {
        if (isMoving())
            return;
        super.processRemoval(fromTest);
        setCBVar(null);
        EList<ArbitraryInputProxy> list = getInputsProxy();
        if (getTempAttribute("MOVE_OLD_PARENT") == null) {
            for (int i = 0; i < list.size(); i++) {
                String href = ((CBListElementProxy) list.get(i)).getHref();
                DataSource ds = (DataSource) BehaviorUtil.findElementInTest(fromTest, href);
                if (ds != null) {
                    ds.getConsumers().remove(this);
                }
            }
            EList<DataSourceConsumer> clist = this.getConsumers();
            for (int i = clist.size() - 1; i >= 0; i--) {
                DataSourceConsumer consumer = clist.get(i);
                consumer.unlink(this);
            }
        }
    }

    /**
     * Re-links the inputs and the test variable carried over from a clone to the elements of the
     * current test.
     */
    @Override
    public IStatus validate() {
        List<DataSource> datasrc = (List) getTempAttribute("inputs");
        if (datasrc != null) {
            CBTest test = BehaviorUtil.getTest(this);
            List<DataSource> elems = test.getDataSources(this, false, true);

            for (DataSource ds : datasrc) {
                DataSource src = BehaviorUtil.findDataSrc(ds, elems.iterator());
                if (src == null) {
                    src = BehaviorUtil.makeNewDataSrc(test, ds);
                }
                if (src != null)
                    getInputs().add(src);
            }
            getTempAttributes().remove("inputs");
        }
        if (getCBVar() != null) {
            CBVarContainer cont = VarUtil.getInstance().getCBVarContainer(BehaviorUtil.getTest(this));
            CBVar var = VarUtil.getInstance().findExistingVariableFor(cont, getCBVar().getName());
            if (var == null) {
                var = (CBVar) cbVar.doClone();
                cont.getElements().add(var);
                setCBVar(null);
            }
            setCBVar(var);
        }
        super.validate();
        return Status.OK_STATUS;
    }

    public boolean isErrorGenerator() {
        return true;
    }

    /**
     * Writes the grammar statement of this custom code step.
     */
    @Override
    public void write(BufferedOutputStream stream, int indentLevel) throws IOException {
        StringBuffer javascripts = new StringBuffer("");
        for (ReferredJavascripts file : getReferredJSfiles()) {
            javascripts.append(file.getTestPath());
            javascripts.append(" ");
        }

        String statement = Messages.bind(Messages.JS_CUSTOM_CODE, new String[] {
                GrammarResolver.instance.getStatement(this), getMethodName(), javascripts.toString() });
        stream.write(BehaviorUtil.indent(statement.toString(), indentLevel).getBytes("UTF-8"));
    }

} // WebUIJSCustomCodeImpl
