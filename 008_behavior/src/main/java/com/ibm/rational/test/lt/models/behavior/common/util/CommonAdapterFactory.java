package com.ibm.rational.test.lt.models.behavior.common.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBAssetMigration;
import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.common.models.behavior.CBBlockElement;
import com.ibm.rational.test.common.models.behavior.CBComment;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBNameValuePair;
import com.ibm.rational.test.common.models.behavior.CBNamedElement;
import com.ibm.rational.test.common.models.behavior.CBSyncPointHost;
import com.ibm.rational.test.common.models.behavior.IExportElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute;
import com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier;
import com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer;
import com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost;
import com.ibm.rational.test.common.models.behavior.edit.CBCloneable;
import com.ibm.rational.test.common.models.behavior.edit.CBEdit;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.lt.models.behavior.common.Applet;
import com.ibm.rational.test.lt.models.behavior.common.AppletHost;
import com.ibm.rational.test.lt.models.behavior.common.AppletInput;
import com.ibm.rational.test.lt.models.behavior.common.AppletOutput;
import com.ibm.rational.test.lt.models.behavior.common.CommonPackage;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;
import com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled;
import com.ibm.rational.test.lt.models.behavior.common.LTBlock;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTDependency;
import com.ibm.rational.test.lt.models.behavior.common.LTElementModifier;
import com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTInternational;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue;
import com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair;
import com.ibm.rational.test.lt.models.behavior.common.LTOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer;
import com.ibm.rational.test.lt.models.behavior.common.LTValue;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * The AdapterFactory for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * 
 */
public class CommonAdapterFactory extends AdapterFactoryImpl {
	/**
     * The cached model package.
     */
    protected static CommonPackage modelPackage;

    /**
     * 
     * Creates an instance of the adapter factory.
     * 
     */
    public CommonAdapterFactory() {
    	if (modelPackage == null) {
    		modelPackage = CommonPackage.eINSTANCE;
    	}
    }

    /**
     * 
     * Returns whether this factory is applicable for the type of the object.
     * 
     */
    public boolean isFactoryForType(Object object) {
        
        if (object == modelPackage) {
            return true;
        }
        if (object instanceof EObject) {
            if (((EObject)object).eClass().getEPackage() == modelPackage) {
        		return true;
        	}
            else {
            	return false;
            }
        }
        return false;
    }

    /**
     * The switch that delegates to the <code>createXXX</code> methods.
     */
    protected CommonSwitch<Adapter> modelSwitch = new CommonSwitch<Adapter>() {
            public Adapter caseApplet(Applet object) {
                return createAppletAdapter();
            }
            public Adapter caseAppletInput(AppletInput object) {
                return createAppletInputAdapter();
            }
            public Adapter caseAppletOutput(AppletOutput object) {
                return createAppletOutputAdapter();
            }
            public Adapter caseAppletHost(AppletHost object) {
                return createAppletHostAdapter();
            }
            public Adapter caseLTIf(LTIf object) {
                return createLTIfAdapter();
            }
            public Adapter caseLTBlock(LTBlock object) {
                return createLTBlockAdapter();
            }
            public Adapter caseLTCondition(LTCondition object) {
                return createLTConditionAdapter();
            }
            public Adapter caseLTLeftOperand(LTLeftOperand object) {
                return createLTLeftOperandAdapter();
            }
            public Adapter caseLTOperand(LTOperand object) {
                return createLTOperandAdapter();
            }
            public Adapter caseLTRightOperand(LTRightOperand object) {
                return createLTRightOperandAdapter();
            }
            public Adapter caseLTFalseContainer(LTFalseContainer object) {
                return createLTFalseContainerAdapter();
            }
            public Adapter caseLTContainer(LTContainer object) {
                return createLTContainerAdapter();
            }
            public Adapter caseLTTrueContainer(LTTrueContainer object) {
                return createLTTrueContainerAdapter();
            }
            public Adapter caseLTArmEnabled(LTArmEnabled object) {
            	return createLTArmEnabledAdapter();
            }
            public Adapter caseLTNameValuePair(LTNameValuePair object) {
            	return createLTNameValuePairAdapter();
            }
            public Adapter caseLTNameTypeValue(LTNameTypeValue object) {
            	return createLTNameTypeValueAdapter();
            }
            public Adapter caseLTInternational(LTInternational object) {
                return createLTInternationalAdapter();
            }
            public Adapter caseLTElementModifier(LTElementModifier object) {
                return createLTElementModifierAdapter();
            }
            public Adapter caseLTDependency(LTDependency object) {
            	return createLTDependencyAdapter();
            }
            public Adapter caseLTAnnotation(LTAnnotation object) {
            	return createLTAnnotationAdapter();
            }
            public Adapter caseDigitalCertificate(DigitalCertificate object) {
            	return createDigitalCertificateAdapter();
            }
            public Adapter caseLTComment(LTComment object) {
            	return createLTCommentAdapter();
            }
            public Adapter caseLTValue(LTValue object) {
            	return createLTValueAdapter();
            }
            public Adapter caseCBNamedElement(CBNamedElement object) {
            	return createCBNamedElementAdapter();
            }
            public Adapter caseCBCloneable(CBCloneable object) {
            	return createCBCloneableAdapter();
            }
            public Adapter caseCBActionElement(CBActionElement object) {
            	return createCBActionElementAdapter();
            }
            public Adapter caseCBEdit(CBEdit object) {
            	return createCBEditAdapter();
            }
            public Adapter caseCBBlockElement(CBBlockElement object) {
            	return createCBBlockElementAdapter();
            }
            public Adapter caseCBErrorHost(CBErrorHost object) {
            	return createCBErrorHostAdapter();
            }
            public Adapter caseCBBlock(CBBlock object) {
            	return createCBBlockAdapter();
            }
            public Adapter caseCBAttribute(CBAttribute object) {
            	return createCBAttributeAdapter();
            }
            public Adapter caseCBElementModifier(CBElementModifier object) {
            	return createCBElementModifierAdapter();
            }
            public Adapter caseDataCorrelation(DataCorrelation object) {
            	return createDataCorrelationAdapter();
            }
            public Adapter caseSubstituterHost(SubstituterHost object) {
            	return createSubstituterHostAdapter();
            }
            public Adapter caseCBSyncPointHost(CBSyncPointHost object) {
            	return createCBSyncPointHostAdapter();
            }
            public Adapter caseDataSourceConsumer(DataSourceConsumer object) {
            	return createDataSourceConsumerAdapter();
            }
            public Adapter caseCBElementHost(CBElementHost object) {
            	return createCBElementHostAdapter();
            }
            public Adapter caseCBArmEnabled(CBArmEnabled object) {
            	return createCBArmEnabledAdapter();
            }
            public Adapter caseCBNameValuePair(CBNameValuePair object) {
            	return createCBNameValuePairAdapter();
            }
            public Adapter caseCBAssetMigration(CBAssetMigration object) {
            	return createCBAssetMigrationAdapter();
            }
            public Adapter caseIExportElement(IExportElement object) {
            	return createIExportElementAdapter();
            }
            public Adapter caseCBComment(CBComment object) {
            	return createCBCommentAdapter();
            }
            public Adapter caseCBValue(CBValue object) {
            	return createCBValueAdapter();
            }
            public Adapter defaultCase(EObject object) {
                return createEObjectAdapter();
            }
    };

    /**
     * Creates an adapter for the target.
     * 
     * @param target the object to adapt.
     * @return the adapter for the target.
     */
    public Adapter createAdapter(Notifier target) {
        return modelSwitch.doSwitch((EObject)target);
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTIf <em>LT If</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTIf
     * @generated
     */
    public Adapter createLTIfAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTCondition <em>LT Condition</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTCondition
     * @generated
     */
    public Adapter createLTConditionAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTOperand <em>LT Operand</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTOperand
     * @generated
     */
    public Adapter createLTOperandAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTContainer <em>LT Container</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTContainer
     * @generated
     */
    public Adapter createLTContainerAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer <em>LT True Container</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTTrueContainer
     * @generated
     */
    public Adapter createLTTrueContainerAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer <em>LT False Container</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTFalseContainer
     * @generated
     */
    public Adapter createLTFalseContainerAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand <em>LT Left Operand</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand
     * @generated
     */
    public Adapter createLTLeftOperandAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTRightOperand <em>LT Right Operand</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTRightOperand
     * @generated
     */
    public Adapter createLTRightOperandAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTInternational <em>LT International</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTInternational
     * @generated
     */
    public Adapter createLTInternationalAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTElementModifier <em>LT Element Modifier</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTElementModifier
     * @generated
     */
    public Adapter createLTElementModifierAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.Applet <em>Applet</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.Applet
     * @generated
     */
    public Adapter createAppletAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.AppletInput <em>Applet Input</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.AppletInput
     * @generated
     */
    public Adapter createAppletInputAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.AppletOutput <em>Applet Output</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.AppletOutput
     * @generated
     */
    public Adapter createAppletOutputAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.AppletHost <em>Applet Host</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.AppletHost
     * @generated
     */
    public Adapter createAppletHostAdapter() {
        return null;
    }

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled <em>LT Arm Enabled</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTArmEnabled
     * @generated
     */
    public Adapter createLTArmEnabledAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTDependency <em>LT Dependency</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTDependency
     * @generated
     */
	public Adapter createLTDependencyAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTComment <em>LT Comment</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTComment
     * @generated
     */
	public Adapter createLTCommentAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTValue <em>LT Value</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTValue
     * @generated
     */
	public Adapter createLTValueAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBNamedElement <em>CB Named Element</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBNamedElement
     * @generated
     */
	public Adapter createCBNamedElementAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBCloneable <em>CB Cloneable</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.edit.CBCloneable
     * @generated
     */
	public Adapter createCBCloneableAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBActionElement <em>CB Action Element</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBActionElement
     * @generated
     */
	public Adapter createCBActionElementAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.edit.CBEdit <em>CB Edit</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.edit.CBEdit
     * @generated
     */
	public Adapter createCBEditAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlockElement <em>CB Block Element</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBBlockElement
     * @generated
     */
	public Adapter createCBBlockElementAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.errors.CBErrorHost <em>CB Error Host</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.errors.CBErrorHost
     * @generated
     */
	public Adapter createCBErrorHostAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTAnnotation <em>LT Annotation</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTAnnotation
     * @generated
     */
	public Adapter createLTAnnotationAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate <em>Digital Certificate</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate
     * @generated
     */
	public Adapter createDigitalCertificateAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBBlock <em>CB Block</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBBlock
     * @generated
     */
	public Adapter createCBBlockAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute <em>CB Attribute</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.cbdata.CBAttribute
     * @generated
     */
	public Adapter createCBAttributeAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier <em>CB Element Modifier</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.cbdata.CBElementModifier
     * @generated
     */
	public Adapter createCBElementModifierAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTBlock <em>LT Block</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTBlock
     * @generated
     */
	public Adapter createLTBlockAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair <em>LT Name Value Pair</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTNameValuePair
     * @generated
     */
	public Adapter createLTNameValuePairAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue <em>LT Name Type Value</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.lt.models.behavior.common.LTNameTypeValue
     * @generated
     */
	public Adapter createLTNameTypeValueAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer <em>Data Source Consumer</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.cbdata.DataSourceConsumer
     * @generated
     */
	public Adapter createDataSourceConsumerAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBAssetMigration <em>CB Asset Migration</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBAssetMigration
     * @generated
     */
	public Adapter createCBAssetMigrationAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.IExportElement <em>IExport Element</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.IExportElement
     * @generated
     */
	public Adapter createIExportElementAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation <em>Data Correlation</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.cbdata.DataCorrelation
     * @generated
     */
	public Adapter createDataCorrelationAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost <em>Substituter Host</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.cbdata.SubstituterHost
     * @generated
     */
	public Adapter createSubstituterHostAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBElementHost <em>CB Element Host</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBElementHost
     * @generated
     */
	public Adapter createCBElementHostAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled <em>CB Arm Enabled</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.requirements.CBArmEnabled
     * @generated
     */
	public Adapter createCBArmEnabledAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBNameValuePair <em>CB Name Value Pair</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBNameValuePair
     * @generated
     */
	public Adapter createCBNameValuePairAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBSyncPointHost <em>CB Sync Point Host</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBSyncPointHost
     * @generated
     */
	public Adapter createCBSyncPointHostAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.CBComment <em>CB Comment</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.CBComment
     * @generated
     */
	public Adapter createCBCommentAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for an object of class '{@link com.ibm.rational.test.common.models.behavior.value.CBValue <em>CB Value</em>}'.
     * This default implementation returns null so that we can easily
     * ignore cases; it's useful to ignore a case when inheritance
     * will catch all the cases anyway.
     * @return the new adapter.
     * @see com.ibm.rational.test.common.models.behavior.value.CBValue
     * @generated
     */
	public Adapter createCBValueAdapter() {
		return null;
	}

    /**
     * Creates a new adapter for the default case.
     * This default implementation returns null.
     * @return the new adapter.
     * @generated
     */
    public Adapter createEObjectAdapter() {
        return null;
    }
}
