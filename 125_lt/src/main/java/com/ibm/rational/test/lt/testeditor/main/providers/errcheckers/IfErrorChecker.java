package com.ibm.rational.test.lt.testeditor.main.providers.errcheckers;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.control.CBCondition;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.control.CBOperator;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.eclipse.core.resources.IMarker;

/**
 * an if error checker that validates the operands of the condition
 * in the if control element.
 */
public class IfErrorChecker extends ModelErrorChecker implements ISearchFieldNames {

	@Override
	public boolean hasErrors(CBActionElement element) {
		// A condition is checked through its parent, so the parent of a CBCondition must be a CBIf
		// or the cast fails.
		if (element instanceof CBIf) {
			CBIf theif = (CBIf)element;
			return checkCondition(theif);
		} else if (element instanceof CBCondition) {
			return checkCondition((CBIf)element.getParent(),(CBCondition)element);
		}
		return false;
	}
	
	private boolean checkCondition(CBIf theif) {
		CBCondition cond = theif.getCondition();
		return checkCondition(theif,cond);
	}
	/**
	 * Both operands are always checked, so each one gets its own markers. The result is true
	 * when either operand reports a problem.
	 */
	private boolean checkCondition(CBIf theif, CBCondition cond) {		
	     boolean b1 = checkOperand(theif,cond.getLeftOperand(),"_FIELD_LT_cmbLeft"); //$NON-NLS-1$
	     boolean b2 = checkOperand(theif,cond.getRightOperand(),"_FIELD_LT_cmbRight"); //$NON-NLS-1$
		 if (b1||b2) {
			 return true;
		 }
		 return false;
	}
	/**
	 * verify this control element has valid data locations
	 */
	private boolean checkOperand(CBIf theif, CBOperand lop, String attribute_name ) {
		IMarker m = null;
		DataSource ds = lop.getDataSource();
		// A disabled data source puts an error marker on the if element and returns true. No
		// further checks run for this operand.
		if (ds!=null&&!ds.isEnabled()) {
			m = MarkerUtil.createErrorMarker(getTestEditor(), theif, 
            		LoadTestEditorPlugin.getResourceString("Err.If.Disabled.Arg"),
            		attribute_name,
                    -1, -1, IMarker.PRIORITY_LOW, IMarker.SEVERITY_ERROR);
			ModelStateManager.setError(theif, getTestEditor(), m);
			return true;
		}
		String val = lop.getValue();
		// An operand with neither a data source nor a value gets a warning and returns true. The
		// marker is created for the if element but recorded against the operand.
		if (ds==null&&(null==val||val.length()==0)) {
			m = MarkerUtil.createErrorMarker(getTestEditor(), theif, 
            		LoadTestEditorPlugin.getResourceString("Wrn.If.Empty.Arg"),
            		attribute_name,
                    -1, -1, IMarker.PRIORITY_LOW,
                    IMarker.SEVERITY_WARNING);
			ModelStateManager.setError(lop, getTestEditor(), m);
			return true;
		}
               
		// For the regular expression operator, check that the right operand is a valid regular expression
		CBOperator cb = theif.getCondition().getOperator();
		// Only the right operand is compiled as a pattern, and only for this operator value. A
		// syntax error adds an error marker with the failing index appended to the message, and
		// the method returns true.
		if (cb.getValue() == 8 && attribute_name == "_FIELD_LT_cmbRight"){ //$NON-NLS-1$
		    try{
		        Pattern.compile(lop.getValue());
		    }catch(PatternSyntaxException pse){
		        m = MarkerUtil.createErrorMarker(getTestEditor(), theif,
		                LoadTestEditorPlugin.getResourceString("Regex.invalid") + pse.getIndex(), attribute_name, -1, -1, IMarker.PRIORITY_LOW, IMarker.SEVERITY_ERROR);
	            ModelStateManager.setError(lop, getTestEditor(), m);
	            return true;
		    }
		}
		return false;
	}

}
