package com.ibm.rational.test.lt.testeditor.views;

import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;

/**
 * The content of the references of a test: the references under the elements that hold them, or
 * as a list; when their usage is shown, each reference holds the substituters that use it.
 */
public class ReferenceCategoryCp extends UsageContentProvider {

	public ReferenceCategoryCp(LoadTestEditor editor) {
		super(editor);
	}

	/** @return whether each reference shows the substituters that use it */
	public boolean isShowUsage() {
		return false;
	}

	@Override
	public Object[] getChildren(Object parentElement) {
		if (isShowUsage() && parentElement instanceof DataSource)
			return ((DataSource) parentElement).getConsumers().toArray();
		return super.getChildren(parentElement);
	}

	@Override
	public boolean hasChildren(Object element) {
		if (isShowUsage() && element instanceof DataSource)
			return !((DataSource) element).getConsumers().isEmpty();
		return super.hasChildren(element);
	}

	@Override
	public Object getParent(Object element) {
		if (isShowUsage() && element instanceof Substituter && ((Substituter) element).getDataSource() != null)
			return ((Substituter) element).getDataSource();
		return super.getParent(element);
	}
}
