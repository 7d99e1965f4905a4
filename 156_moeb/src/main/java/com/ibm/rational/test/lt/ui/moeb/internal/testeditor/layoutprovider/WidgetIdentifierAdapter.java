package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.grammar.IValueBounds;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;

/**
 * Adapter to manage & present the internal structure of WidgetIdentifier as a IParameterAdapter.
 *
 */

public class WidgetIdentifierAdapter implements IParameterAdapter {
	private WidgetIdentifier model;
	private IValueBounds ui_parameter;
	
	public WidgetIdentifierAdapter (WidgetIdentifier _model, IValueBounds _parameter) {
		model = _model;
		ui_parameter = _parameter;
	}
	
    /**
     * Returns the name of the class that is used to hold this parameter value.
     */
    public String getTypeId() {
    	// Every accessor here works on the TestParameter from getIdentifiedBy() without a null
    	// check, so the wrapped model must already have one.
    	String type = model.getIdentifiedBy().getParamType();
    	// A null param type is reported as "String", but the model is not updated and keeps null.
    	return type != null ? (type) : "String";
    }
    /**
     * Records the name of the class that holds the parameter value.
     * @param tid: the new name.
     */
    public void setTypeId(String tid) {
    	model.getIdentifiedBy().setParamType(tid);
    }
    
    /**
     * Returns the current value of this parameter. It is typically a String.
     * @return the current value
     */
    public Object getValue() {
    	return model.getIdentifiedBy().getVal();
    }
    /**
     * Sets a new value for this parameter. It is typically a String, but others
     * types are possible too. 
     * @param o the new value
     */
    public void setValue(Object o) {
    	model.getIdentifiedBy().setVal(o);
    }
    
    /**
     * Returns the name of the class that refers to the parameter value type. 
     * @return the class name.
     */
    public String getValueClassName() {
    	return model.getIdentifiedBy().getJavaClassName();
    }
    /**
     * Records the name of the class that refers to the parameter value type. 
     * @param cn: the new name.
     */
    public void setValueClassName(String cn) {
    	model.getIdentifiedBy().setJavaClassName(cn);
    }
    
    /**
     * Returns the current operator use with the wrapped expression.
     * @return the operator.
     */
    public TestOperator getOperator() {return model.getIdentifiedByOperator();}
    /**
     * Set a new operator to use with wrapped expression.
     * @param op The new operator.
     */
    public void setOperator(TestOperator op) {model.setIdentifiedByOperator(op);}
    
    /**
     * This and the next method return the same identifiedBy object, once seen as a parameter and
     * once as an expression.
     */
    public TestParameter getTestParameter() {return model.getIdentifiedBy();}
    public AbstractTestExpression getAbstractTestExpression() {return model.getIdentifiedBy();}
    
    /**
     * The UI parameter given at construction is passed back as the value bounds exactly as
     * received.
     */
    public IValueBounds getValueBounds() {return ui_parameter;}
    
    /**
     * Image matching preview is always allowed.
     */
    public boolean isAllowImageMatchingPreview() {
    	return true;
    }
    
    /**
     * Editing the aspect ratio tolerance is always enabled for widget identifiers.
     */
    public boolean isEditAspectRationToleranceForImageMatching() {
    	return true;
    }
}
