package com.ibm.rational.test.lt.models.behavior.common.util;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBComment;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;
import com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> <!-- end-user-doc -->
 * @see com.ibm.rational.test.lt.models.behavior.common.CommonPackage
 * @generated
 */
public class CommonAdapterFactory extends AdapterFactoryImpl {
    /**
     * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected static CommonPackage modelPackage;

    /**
     * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!--
     * end-user-doc -->
     * 
     * @generated
     */
    public CommonAdapterFactory() {
        if (modelPackage == null) {
            modelPackage = CommonPackage.eINSTANCE;
        }
    }

    /**
     * Returns whether this factory is applicable for the type of the object.
     * <!-- begin-user-doc --> This implementation returns <code>true</code> if
     * the object is either the model's package or is an instance object of the
     * model. <!-- end-user-doc -->
     * 
     * @return whether this factory is applicable for the type of the object.
     * @generated
     */
    @Override
    public boolean isFactoryForType(Object object) {
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            return ((EObject) object).eClass().getEPackage() == modelPackage;
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods. <!--
     * begin-user-doc --> <!-- end-user-doc -->
     * 
     * @generated
     */
    protected CommonSwitch modelSwitch = new CommonSwitch() {
        @Override
        public Object caseLTIf(LTIf object) {
            return createLTIfAdapter();
        }

        @Override
        public Object caseLTBlock(LTBlock object) {
            return createLTBlockAdapter();
        }

        @Override
        public Object caseLTCondition(LTCondition object) {
            return createLTConditionAdapter();
        }

        @Override
        public Object caseLTLeftOperand(LTLeftOperand object) {
            return createLTLeftOperandAdapter();
        }

        @Override
        public Object caseLTOperand(LTOperand object) {
            return createLTOperandAdapter();
        }

        @Override
        public Object caseLTArmEnabled(LTArmEnabled object) {
            return createLTArmEnabledAdapter();
        }

        @Override
        public Object caseLTNameValuePair(LTNameValuePair object) {
            return createLTNameValuePairAdapter();
        }

        @Override
        public Object caseLTNameTypeValue(LTNameTypeValue object) {
            return createLTNameTypeValueAdapter();
        }

        @Override
        public Object caseLTInternational(LTInternational object) {
            return createLTInternationalAdapter();
        }

        @Override
        public Object caseLTRightOperand(LTRightOperand object) {
            return createLTRightOperandAdapter();
        }

        @Override
        public Object caseLTFalseContainer(LTFalseContainer object) {
            return createLTFalseContainerAdapter();
        }

        @Override
        public Object caseLTContainer(LTContainer object) {
            return createLTContainerAdapter();
        }

        @Override
        public Object caseLTTrueContainer(LTTrueContainer object) {
            return createLTTrueContainerAdapter();
        }

        @Override
        public Object caseLTDependency(LTDependency object) {
            return createLTDependencyAdapter();
        }

        @Override
        public Object caseLTAnnotation(LTAnnotation object) {
            return createLTAnnotationAdapter();
        }

        @Override
        public Object caseLTComment(LTComment object) {
            return createLTCommentAdapter();
        }

        @Override
        public Object caseCBBlock(CBBlock object) {
            return createCBBlockAdapter();
        }

        @Override
        public Object caseDataSourceConsumer(DataSourceConsumer object) {
            return createDataSourceConsumerAdapter();
        }

        @Override
        public Object caseCBComment(CBComment object) {
            return createCBCommentAdapter();
        }

        @Override
        public Object defaultCase(EObject object) {
            return createEObjectAdapter();
        }
    };

    /**
     * Creates an adapter for the <code>target</code>. <!-- begin-user-doc
     * --> <!-- end-user-doc -->
     * 
     * @param target
     *            the object to adapt.
     * @return the adapter for the <code>target</code>.
     * @generated
     */
    @Override
    public Adapter createAdapter(Notifier target) {
        return (Adapter) modelSwitch.doSwitch((EObject) target);
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTIf <em>LT If</em>
     * }'. <!-- begin-user-doc --> This default implementation returns null so
     * that we can easily ignore cases; it's useful to ignore a case when
     * inheritance will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTIf
     * @generated
     */
    public Adapter createLTIfAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTCondition
     * <em>LT Condition</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTCondition
     * @generated
     */
    public Adapter createLTConditionAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTOperand
     * <em>LT Operand</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTOperand
     * @generated
     */
    public Adapter createLTOperandAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTContainer
     * <em>LT Container</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTContainer
     * @generated
     */
    public Adapter createLTContainerAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer
     * <em>LT True Container</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer
     * @generated
     */
    public Adapter createLTTrueContainerAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer
     * <em>LT False Container</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer
     * @generated
     */
    public Adapter createLTFalseContainerAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand
     * <em>LT Left Operand</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand
     * @generated
     */
    public Adapter createLTLeftOperandAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTRightOperand
     * <em>LT Right Operand</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTRightOperand
     * @generated
     */
    public Adapter createLTRightOperandAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTInternational
     * <em>LT International</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTInternational
     * @generated
     */
    public Adapter createLTInternationalAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
     * <em>LT Arm Enabled</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
     * @generated
     */
    public Adapter createLTArmEnabledAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTDependency
     * <em>LT Dependency</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTDependency
     * @generated
     */
    public Adapter createLTDependencyAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTComment
     * <em>LT Comment</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTComment
     * @generated
     */
    public Adapter createLTCommentAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation
     * <em>LT Annotation</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTAnnotation
     * @generated
     */
    public Adapter createLTAnnotationAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}
     * '. <!-- begin-user-doc --> This default implementation returns null so
     * that we can easily ignore cases; it's useful to ignore a case when
     * inheritance will catch all the cases anyway. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBBlock
     * @generated
     */
    public Adapter createCBBlockAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTBlock
     * <em>LT Block</em>}'. <!-- begin-user-doc --> This default implementation
     * returns null so that we can easily ignore cases; it's useful to ignore a
     * case when inheritance will catch all the cases anyway. <!--
     * end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock
     * @generated
     */
    public Adapter createLTBlockAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair
     * <em>LT Name Value Pair</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair
     * @generated
     */
    public Adapter createLTNameValuePairAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue
     * <em>LT Name Type Value</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue
     * @generated
     */
    public Adapter createLTNameTypeValueAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer
     * <em>Data Source Consumer</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.data.DataSourceConsumer
     * @generated
     */
    public Adapter createDataSourceConsumerAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '
     * {@link com.ibm.rational.test.common.models.behavior.CBComment
     * <em>CB Comment</em>}'. <!-- begin-user-doc --> This default
     * implementation returns null so that we can easily ignore cases; it's
     * useful to ignore a case when inheritance will catch all the cases anyway.
     * <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBComment
     * @generated
     */
    public Adapter createCBCommentAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for the default case. <!-- begin-user-doc
     * --> This default implementation returns null. <!-- end-user-doc -->
     * 
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }

}
