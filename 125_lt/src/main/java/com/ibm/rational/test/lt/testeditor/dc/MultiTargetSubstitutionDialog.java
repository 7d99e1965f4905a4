package com.ibm.rational.test.lt.testeditor.dc;

import com.ibm.rational.common.test.editor.framework.kernel.search.FieldMatch;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelationUtil;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.search.SubstitutableSearchMatch;
import com.ibm.rational.test.lt.testeditor.views.ISubstitutionTargetProvider;
import com.ibm.rational.test.lt.testeditor.views.MultiTargetProvider;

import org.eclipse.swt.widgets.Shell;

/**
 * Substitutes a data source into the matches of a search of the test, one after the other: the
 * targets are the search matches, each in the field of the element where it was found.
 */
public class MultiTargetSubstitutionDialog extends AbstractMultiTargetSubstitutionDialog3 {

	public MultiTargetSubstitutionDialog(Shell parentShell, LoadTestEditor testEditor,
			MultiTargetProvider targetProvider, DataSource currentDataSource, String defaultViewCategory) {
		super(parentShell, testEditor, targetProvider, currentDataSource, defaultViewCategory);
	}

	/** A match that was substituted already has its substituter as target. */
	@Override
	protected Substituter getExistingSubstituterFromCurrentProvider(ISubstitutionTargetProvider prov) {
		Object target = prov.getTarget();
		return target instanceof Substituter ? (Substituter) target : null;
	}

	@Override
	public String getObjectLabel(Object element) {
		return element instanceof SubstitutableSearchMatch ? ((SubstitutableSearchMatch) element).getLabel() : null;
	}

	/** A match belongs to the element of the field where it was found. */
	@Override
	public Object getObjectTestParent(Object object) {
		if (object instanceof SubstitutableSearchMatch)
			return ((FieldMatch) ((SubstitutableSearchMatch) object).getElement()).getParent();
		if (object instanceof Substituter)
			return DataCorrelationUtil.resolveDcOwnership((Substituter) object);
		return null;
	}
}
