package com.ibm.rational.test.lt.ui.ws.layout;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.ws.prefs.IWSPrefs;
import com.ibm.rational.test.lt.core.ws.prefs.WSPrefs;
import com.ibm.rational.test.lt.models.behavior.webservices.util.LTestUtils;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.ui.ws.testeditor.AbstractWSEditor;
import com.ibm.rational.test.lt.ui.ws.testeditor.IWSConfigurationProvider;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The details of a web-service element in the test editor: the controls are made on the first
 * layout and brought up to date with the element on each refresh. The web-service editors that the
 * layout holds find their configuration (the test's) through it, and their changes make the
 * editor dirty.
 */
public abstract class AbstractWSLayoutProvider extends ExtLayoutProvider implements IWSConfigurationProvider {

	/** Makes the controls of the element (do_layout) or brings them up to date with it. */
	protected abstract void doLayoutOrRefresh(Object obj, boolean do_layout);

	public abstract CBActionElement getWSHostElement();

	@Override
	public boolean layoutControls(CBActionElement cbe) {
		doLayoutOrRefresh(cbe, true);
		return true;
	}

	@Override
	public boolean refreshControls(CBActionElement cbe) {
		doLayoutOrRefresh(cbe, false);
		return true;
	}

	/** @return the web-service configuration of the test that holds the element shown */
	public RPTWebServiceConfiguration getRPTWebServiceConfiguration() {
		CBActionElement element = getWSHostElement();
		return element == null ? null : LTestUtils.GetWebServiceConfiguration(LTestUtils.GetTest(element)).getConfiguration();
	}

	public ExtLayoutProvider getWSLayoutProvider() {
		return this;
	}

	public IWSPrefs getPrefs() {
		return WSPrefs.getDefault();
	}

	/** A web-service editor of the layout changed the model. */
	public void wsModelChanged(Object model) {
		objectChanged(model);
	}

	/** A control that the layout listens to was edited: the element changed. */
	@Override
	public void modifyText(ModifyEvent e) {
		objectChanged(e);
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		objectChanged(e);
	}

	protected void paintBordersFor(Composite composite) {
		getFactory().paintBordersFor(composite);
	}

	/** @return grid data filling the cell both ways, grabbing the space left */
	protected static GridData newGridDataGFB() {
		return new GridData(GridData.FILL_BOTH);
	}

	/** @return grid data filling the cell's width, grabbing the width left */
	protected static GridData newGridDataGFH() {
		return new GridData(GridData.FILL_HORIZONTAL);
	}

	/**
	 * The root of the web-service editors of a layout: it hands them the layout's configuration,
	 * and the glue that tells the layout of their changes. It makes no control of its own.
	 */
	public static class RootEditorBlock extends AbstractWSEditor {

		public RootEditorBlock(AbstractWSLayoutProvider layout, RPTGlue rpt) {
			super(rpt);
			setWSConfigurationProvider(layout);
		}

		@Override
		public Control createControl(Composite parent, IWidgetFactory factory, Object... args) {
			return null;
		}
	}
}
