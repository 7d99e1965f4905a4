/*
 * Labels built-in data sources by delegating text, icons and descriptions to the
 * BuiltinDatasources object held by the editor. Every method casts getTestEditor() to
 * LoadTestEditor, so this provider only works inside that editor. The status line is the same as
 * the section description.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.label;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.BuiltInDataSource;
import com.ibm.rational.test.lt.testeditor.main.BuiltinDatasources;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.providers.DefaultLabelProvider;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public class BIDSLabelProvider extends DefaultLabelProvider {

	@Override
	public String getText(Object element) {
		BuiltInDataSource bids = (BuiltInDataSource) element;
		BuiltinDatasources binds = ((LoadTestEditor) this.getTestEditor())
				.getBuiltinDataSources();
		return binds.getText(bids);
	}

	/**
	 * The cast fails with ClassCastException for other element types, but the uncast element is
	 * what gets passed on.
	 */
	public ImageDescriptor getImageDescriptor(CBActionElement element) {
		BuiltInDataSource bids = (BuiltInDataSource) element;
		BuiltinDatasources binds = ((LoadTestEditor) this.getTestEditor())
				.getBuiltinDataSources();
		return binds.getImageDescriptor(element);
	}

	@Override
	public Image getImage(Object element) {
		BuiltInDataSource bids = (BuiltInDataSource) element;
		BuiltinDatasources binds = ((LoadTestEditor) this.getTestEditor())
				.getBuiltinDataSources();
		return binds.getImage(bids);
	}

	/**
	 * Reuses the section description so the status line and the section header show the same text.
	 */
	@Override
	public String getStatusLine(CBActionElement element) {
		return getSectionDescription(element);
	}

	@Override
	public String getSectionDescription(CBActionElement element) {
		BuiltInDataSource bids = (BuiltInDataSource) element;
		BuiltinDatasources binds = ((LoadTestEditor) this.getTestEditor())
				.getBuiltinDataSources();
		return binds.getSectionDescripton(bids);
	}

}
