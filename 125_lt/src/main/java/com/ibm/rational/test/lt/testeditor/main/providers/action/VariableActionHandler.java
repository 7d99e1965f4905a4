/*
 * Creates manually authored test variables and attaches the editor changes that must go with
 * adding or removing one. A new variable is marked as manually created and gets an empty string
 * initial value. After an add, the inherited post-add change comes first, then a delayed change
 * that records a data correlation rule for the added variable. Before a removal, each removed
 * variable is unlinked from its data source and its assignments are deleted, and the inherited
 * pre-remove change is appended after those per-variable changes.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.action;

import com.ibm.rational.common.test.editor.framework.change.CompositeChange;
import com.ibm.rational.common.test.editor.framework.change.DelayedChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorAddChange;
import com.ibm.rational.common.test.editor.framework.change.IEditorChange;
import com.ibm.rational.common.test.editor.framework.change.IRemoveChangeContext;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.cbdata.CreationType;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateVariableAction;
import com.ibm.rational.test.lt.testeditor.internal.change.DataCorrelationRuleActionChange;
import com.ibm.rational.test.lt.testeditor.internal.change.DeleteVariableVarSetsChange;
import com.ibm.rational.test.lt.testeditor.internal.change.UnlinkDataSourceChange;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.ArrayList;
import java.util.List;

public class VariableActionHandler extends CommonVarActionHandler {

	/**
	 * The parent is not consulted. The given unique name is used as is, and the variable holds an
	 * empty string value rather than no initial value.
	 */
	@Override
	protected CBActionElement createNew(CBActionElement parent, String uniqueName) {

		CBVar var = null;
		var = VariablesFactory.eINSTANCE.createCBVar();
		var.setName(uniqueName);
		var.setCreatedBy(CreationType.MANUAL);

		CBValueString val = ValueFactory.eINSTANCE.createCBValueString();
		val.setValue(""); //$NON-NLS-1$
		var.setInitialValue(val);

		return var;
	}

	/**
	 * Both changes go into one composite in this order, so rule generation follows the base
	 * class's own post-add work. The list is sized for exactly these two entries.
	 */
	@Override
	public IEditorChange getPostAddChange(final IEditorAddChange addChange) {
		List<IEditorChange> changes = new ArrayList<IEditorChange>( 2 ) ;
		changes.add( super.getPostAddChange(addChange) );
		changes.add( getCreateVarDcRuleChange(addChange) );

		return CompositeChange.compose(changes);
	}
	
	/**
	 * The change is delayed so the added element is read only when the change is computed, after
	 * the add has produced its result. Only index 0 is taken, so when several elements are added
	 * only the first gets a rule, and it is cast to CBVar.
	 */
	private IEditorChange getCreateVarDcRuleChange(final IEditorAddChange addChange) {
		return new DelayedChange() {

			public String getLabel() {
				return "Generate data correlation rule for variable creation"; 	//$NON-NLS-1$
			}

			@Override
			protected IEditorChange computeChange() {
				CBVar var = (CBVar) addChange.getResult().getAddedElements().get(0);
				ManualCreateVariableAction action = new ManualCreateVariableAction(var);
				return new DataCorrelationRuleActionChange((LoadTestEditor)VariableActionHandler.this.getEditor(), action);
			}
		};
	}
	
	/**
	 * Elements that are not CBVar are passed over, so a selection with no variables yields a
	 * composite holding only the inherited change. The per-variable cleanup is placed ahead of the
	 * inherited change.
	 */
	@Override
	public IEditorChange getPreRemoveChange(IRemoveChangeContext context) {
		List<IEditorChange> changes = new ArrayList<IEditorChange>();
		for (CBActionElement element : context.elements()) {
			if (element instanceof CBVar) {
				changes.add(getPreRemoveChange((CBVar) element));
			}
		}
		changes.add( super.getPreRemoveChange(context));

		return CompositeChange.compose(changes);
	}	
	
	/**
	 * Unlinks the variable from its data source and removes its assignments.
	 */
	private IEditorChange getPreRemoveChange(CBVar var) {
		LoadTestEditor lte = (LoadTestEditor) getEditor();
		
		List<IEditorChange> changes = new ArrayList<IEditorChange>();
		changes.add(new UnlinkDataSourceChange(lte, var));
		List<CBListElement> varSets = var.getCBVarSets();
		// The set-deletion change is added only when the variable has assignments. A variable that
		// was never assigned yields just the unlink change.
		if ( !varSets.isEmpty() ) {
			changes.add(new DeleteVariableVarSetsChange(lte, var));
		}
		return CompositeChange.compose(changes);
	}
}
