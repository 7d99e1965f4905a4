/*
 * Multi-target substitution dialog specialized for substituters. It reads the existing substituter
 * straight from each target provider and resolves a substituter's data-correlation owner as its
 * test parent. It also hides the overlap prompt after the base dialog builds its controls.
 */
package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.layout.SubstituterMultiSelectLayoutProvider;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.MultiTargetProvider;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;

/*
 * Specialized version of the super class to provide substituter specific controls and capabilities.
 */
public class SubstMultiSelectSubstitutionDialog extends AbstractMultiTargetSubstitutionDialog3 {

	public SubstMultiSelectSubstitutionDialog(Shell parentShell, LoadTestEditor testEditor,
			MultiTargetProvider targetProvider, DataSource currentDataSource,
			String defaultViewCategory) {
		super(parentShell, testEditor, targetProvider, currentDataSource, defaultViewCategory);
	}

	/**
	 * Each provider passed here is expected to be a SingleSubstTargetProvider, since the cast
	 * throws for any other type. Its target is returned as the substituter.
	 */
	@Override
	protected Substituter getExistingSubstituterFromCurrentProvider(ISubstitutionTargetProvider prov) {
		SubstituterMultiSelectLayoutProvider.SingleSubstTargetProvider sp = (SubstituterMultiSelectLayoutProvider.SingleSubstTargetProvider) prov;
		return  (Substituter) sp.getTarget();
	}
	

	/**
	 * Always null; this dialog supplies no label of its own.
	 */
	@Override
	public String getObjectLabel(Object element) {
		return null;
	}

	/**
	 * Only substituters get a parent here, found through their data-correlation owner; anything
	 * else gives null.
	 */
	@Override
	public Object getObjectTestParent(Object object) {
		if(object instanceof Substituter ) {
			return DataCorrelationUtil.resolveDcOwnership((Substituter) object);
		}
		return null;
	}
	
	/**
	 * The overlap prompt is unchecked before it is hidden, so it stays off while out of view.
	 */
	protected void createControlArea(Composite parent) {
		super.createControlArea(parent);
		getPromptForOverlapsButton().setSelection(false);
		getPromptForOverlapsButton().setVisible(false);
	}

}
