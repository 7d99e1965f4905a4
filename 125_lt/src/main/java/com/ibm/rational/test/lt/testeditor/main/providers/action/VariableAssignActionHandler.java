/*
 * Lets the user add, move and remove assignments of a value to a test variable, and keeps the data
 * correlation rules in step with them. Adding opens a variable chooser: a cancelled dialog yields
 * no element, otherwise a new assignment with an empty string value is built and reported to the
 * editor's rule set generator helper. Assignments may be added under a test or a control block,
 * but never under a variable container. Moving is limited when the variable's initial value comes
 * from a data source that is not fixed. Removal records one rule action per removed assignment.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.CompositeChange;
import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.change.IAddedElementDescriptor;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.ILocalMoveContext;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.common.test.editor.framework.extensions.ActionHandlerUtil;
import com.ibm.rational.common.test.editor.framework.extensions.BaseActionHandler;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateVariableAssignmentAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualRemoveVariableAssignmentAction;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.common.VariableSelectionDialog;
import com.ibm.rational.test.lt.testeditor.internal.change.DataCorrelationRuleActionChange;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Display;

public class VariableAssignActionHandler extends BaseActionHandler {

	/**
	 * Must be called on the UI thread, because the dialog's shell comes from Display.getCurrent(),
	 * which is null on other threads. Returning null on cancel means nothing is added.
	 */
	public CBActionElement createNew(IAddChangeContext context) {
		
		VariableSelectionDialog dlg = new VariableSelectionDialog(Display.getCurrent().getActiveShell(), getEditor().getEditorName(),
				(LoadTestEditor)getEditor(), null);
		
		CBVar cbVar = null;
		if (dlg.open() == Dialog.OK) {
			cbVar = dlg.getSelectedVariable();
		} else {
			return null;
		}
		
		
		// The correlation rule is recorded here at creation time, directly through the helper,
		// rather than as a later delayed change as variable creation does.
		CBVarSet varSet = VariablesFactory.eINSTANCE.createCBVarSet();
		varSet.setCBVar(cbVar);
		
		CBValueString str = ValueFactory.eINSTANCE.createCBValueString();
		str.setValue(""); //$NON-NLS-1$
		varSet.setCBValue(str);
		
		((LoadTestEditor) getEditor()).getRuleSetGeneratorHelper().manualDataCorrelation(
				new ManualCreateVariableAssignmentAction(varSet) );
		
		return varSet;
	}
	
	
	/**
	 * The variable-container check runs first, so such a parent is refused even if it would also
	 * pass the control-block test. Every other kind of parent is refused as well.
	 */
	public boolean canAddUnder(IAddChangeContext context, IAddedElementDescriptor addedElementDesc) {
		CBActionElement parent = context.parent(); 
		if (parent instanceof CBVarContainer) {
			return false;
		}
		if (parent instanceof LTTest || ActionHandlerUtil.isControlBlock(parent)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * The element is assumed to be a CBVarSet. An assignment whose variable has a literal initial
	 * value can always move. One backed by a data source can move only when
	 * DataCorrelationUtil.isFixedDataSource accepts that source.
	 */
	public boolean canMove(CBActionElement element, ILocalMoveContext moveContext) {
		CBVarSet set = (CBVarSet)element;
		CBValue value = set.getCBVar().getInitialValue();
		if( value instanceof CBValueDataSource == false ){
			return true;
		}
		CBValueDataSource lval = (CBValueDataSource) value;
		DataSource ds = lval.getDataSource();
		return DataCorrelationUtil.isFixedDataSource(ds);
	}
	
	/**
	 * Each removed assignment yields one rule action that carries the assignment, its variable and
	 * its value, read before removal. Other element types contribute nothing, and no inherited
	 * pre-remove change is added.
	 */
	@Override
	public IEditorChange getPreRemoveChange(IRemoveChangeContext context) {
		List<IEditorChange> changes = new ArrayList<IEditorChange>();
		for (CBActionElement element : context.elements()) {
			if (element instanceof CBVarSet) {
				CBVarSet varSet = (CBVarSet) element;
				ManualRemoveVariableAssignmentAction action = new ManualRemoveVariableAssignmentAction(varSet, varSet.getCBVar(), varSet.getCBValue());
				changes.add(new DataCorrelationRuleActionChange((LoadTestEditor)getEditor(), action));
			}
		}
		return CompositeChange.compose(changes);
	}
}
