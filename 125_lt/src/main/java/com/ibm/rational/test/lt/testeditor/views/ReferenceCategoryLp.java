package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * The labels of the references of a test, in two columns: the element as the editor names it,
 * and the offset of the reference (or of the substitution) in its text. A reference that the
 * current substitution target cannot use is greyed.
 */
public abstract class ReferenceCategoryLp extends LabelProvider implements ITableLabelProvider, IColorProvider {

	/** @return the target that the Test Data view substitutes into, null when none */
	public abstract ISubstitutionTargetProvider getSubstitutionTargetProvider();

	public abstract LoadTestEditor getEditor();

	public String getColumnText(Object element, int columnIndex) {
		if (columnIndex == 0)
			return getEditor().getLabelFor(element);
		if (element instanceof CoreHarvester)
			return String.valueOf(((CoreHarvester) element).getOffset());
		if (element instanceof Substituter)
			return String.valueOf(((Substituter) element).getOffset());
		return ""; //$NON-NLS-1$
	}

	public Image getColumnImage(Object element, int columnIndex) {
		return columnIndex == 0 ? getEditor().getImageFor(element) : null;
	}

	@Override
	public String getText(Object element) {
		return getColumnText(element, 0);
	}

	@Override
	public Image getImage(Object element) {
		return getColumnImage(element, 0);
	}

	public Color getForeground(Object element) {
		ISubstitutionTargetProvider target = getSubstitutionTargetProvider();
		if (element instanceof DataSource && target != null && !target.isValid(element, ICategoriesIDs.CAT_REFERENCE_ID))
			return Display.getCurrent().getSystemColor(SWT.COLOR_GRAY);
		return null;
	}

	public Color getBackground(Object element) {
		return null;
	}
}
