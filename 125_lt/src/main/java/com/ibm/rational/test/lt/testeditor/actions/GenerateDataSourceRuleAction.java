package com.ibm.rational.test.lt.testeditor.actions;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarSet;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateBuiltInDataSourceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateCustomCodeAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateReferenceAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateVariableAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateVariableAssignmentAction;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.actions.BaseSelectionListenerAction;

/**
 * This action creates data correlation rules for the selected
 * data sources and variable sets.
 *
 */
public class GenerateDataSourceRuleAction extends BaseSelectionListenerAction {

	protected LoadTestEditor m_editor;

	/**
	 * Create a new instance of this class.
	 * @param loadTestEditor A handle to the editor to which this action applies.
	 * @param selProv The selection provider for this action.
	 * @param ruleName The name of this action.
	 */
	public GenerateDataSourceRuleAction(LoadTestEditor loadTestEditor, ISelectionProvider selProv, String ruleName) {
		super(ruleName);
		m_editor = loadTestEditor;

		if( selProv != null) {
			selProv.addSelectionChangedListener(this);
		}
	}

	/**
	 * Enabled only for a non-empty selection whose every element is a DataSource or CBVarSet. A
	 * single other element disables the action.
	 */
	protected boolean updateSelection(IStructuredSelection ssel) {
		// only data sources and variable sets are supported.
		int validObjects = 0;
		Iterator iter = ssel.iterator();
		while(iter.hasNext()) {
			if(!isValidObject(iter.next())) {
				return false;
			}
			validObjects++;
		}
		if(validObjects > 0) {
			return true;
		}
		return false;
	}

	protected boolean isValidObject(Object next) {
		/*
		 * Accept DataSource and CBVarSet nodes.
		 */
		if (!((next instanceof DataSource) || (next instanceof CBVarSet)) ) {
			return false;
		}
		return true;
	}

	public IStructuredSelection getStructuredSelection() {
		return super.getStructuredSelection();
	}

	public void run() {
		//for each selection (ds), create a correlation rule.

		IStructuredSelection ssel = getStructuredSelection();
		Iterator iter = ssel.toList().iterator();
		int processed = 0;
		while (iter.hasNext()) {
			CBActionElement element = (CBActionElement)iter.next();
			// The type filter is applied again here. Elements for which no rule is created are
			// left out of the processed count.
			if(((element instanceof DataSource) || (element instanceof CBVarSet)) && createDataSourceRule(element))
				processed++;
		}

		// display the results

		MessageDialog.openInformation(Display.getCurrent().getActiveShell(), m_editor.getEditorName(),
				MessageFormat.format(LoadTestEditorPlugin.getResourceString("SaveAllDc.Complete"),new Object[] {new Integer(processed)}));    //$NON-NLS-1$

		// The accumulated rules view opens only when at least one rule was generated.
		if(processed > 0)
			m_editor.getShowAccumulatedRulesAction().run();
		super.run();
	}

	/**
	 * Methods that handles the rules creation for data source data correlation.
	 * @param ds1 the data source (can be CBVarSet)
	 * @return success
	 */
	protected boolean createDataSourceRule(CBActionElement ds1) {
		boolean rv = true;
		if(ds1 instanceof CoreHarvester) // its a data source
			m_editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualCreateReferenceAction((CoreHarvester)ds1));
		else if (ds1 instanceof Arbitrary)
			m_editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualCreateCustomCodeAction((Arbitrary)ds1));
		else if (ds1 instanceof BuiltInDataSource)
			m_editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualCreateBuiltInDataSourceAction((BuiltInDataSource)ds1));
		else if (ds1 instanceof CBVar)
			m_editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualCreateVariableAction((CBVar)ds1));
		else if (ds1 instanceof CBVarSet)
			m_editor.getRuleSetGeneratorHelper().manualDataCorrelation(new ManualCreateVariableAssignmentAction((CBVarSet)ds1));
		else
			rv = false;
		return rv;
	}
}
