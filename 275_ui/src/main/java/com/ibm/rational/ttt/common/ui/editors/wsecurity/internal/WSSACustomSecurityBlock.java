/*
 * Edits a custom security algorithm by extending the abstract block directly, keeping its own
 * algorithm field and building every control itself: two text fields and a properties table editor
 * created in the constructor and given controls in createControl. setInput hands the algorithm to
 * the table and refreshes while the inputing counter is raised, so the modify events caused by the
 * refresh are not written back. Each text change writes the class or algorithm name and calls
 * fireModelChanged. gotoLink tries the two fields, then the table, then the base block.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.CustomSecurityAlgorithm;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Edits a custom security algorithm: the class that implements it, its name and its properties.
 */
public class WSSACustomSecurityBlock extends WSSAAbstractBlock {

	/**
	 * The block's input; while null, refreshControl leaves every control disabled.
	 */
	private CustomSecurityAlgorithm algo;
	private Label lblClass, lblName, lblProperties;
	private ITextAdapter txtClass, txtName;
	/**
	 * Created in the constructor with this block as owner, before any controls exist.
	 */
	private CustomAlgorithmPropertiesTableEditor properties;

	public WSSACustomSecurityBlock(WSFormBlock parent_editor) {
		super(parent_editor);
		properties = new CustomAlgorithmPropertiesTableEditor(this);
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		IAdapterFactory adapters = GetAdapterFactory(args);
		// Sets the parent's layout to one column itself, replacing whatever layout the caller gave
		// it.
		parent.setLayout(new GridLayout(1, false));
		Composite cm = toolkit.createComposite(parent, SWT.NONE);
		cm.setLayout(new GridLayout(2, false));
		cm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.paintBordersFor(cm);
		lblClass = toolkit.createLabel(cm, WSSEMSG.CCSA_CUSTOM_CLASS_NAME__LABEL, SWT.NONE);
		txtClass = createText(adapters, cm, SWT.SINGLE, WSField.CUSTOM_SECURITY_CLASS);
		lblName = toolkit.createLabel(cm, WSSEMSG.CCSA_CUSTOM_ALGORITHM_NAME__LABEL, SWT.NONE);
		txtName = createText(adapters, cm, SWT.SINGLE, WSField.CUSTOM_SECURITY_ALGO_NAME);
		lblProperties = toolkit.createLabel(cm, WSSEMSG.CCSA_CUSTOM_PROPERTIES__LABEL, SWT.NONE);
		// Top-aligned so the label stays beside the first row of the taller table.
		lblProperties.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
		Control table = properties.createControl(cm, toolkit, args);
		table.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Returns the inner composite rather than parent.
		return cm;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		// Labels are left alone; only the editable parts follow read-only.
		txtClass.setReadOnly(read_only);
		txtName.setReadOnly(read_only);
		properties.setReadOnly(read_only);
	}

	@Override
	public void setEnabled(boolean enabled) {
		lblClass.setEnabled(enabled);
		txtClass.setEnabled(enabled);
		lblName.setEnabled(enabled);
		txtName.setEnabled(enabled);
		lblProperties.setEnabled(enabled);
		properties.setEnabled(enabled);
	}

	@Override
	public Object getInput() {
		return algo;
	}

	@Override
	public void setInput(Object input) {
		algo = (CustomSecurityAlgorithm) input;
		// The counter rises before the table input and the refresh so that modifyText ignores the
		// events they raise, and falls once both are done.
		inputing++;
		properties.setViewerInput(algo);
		refreshControl();
		inputing--;
	}

	@Override
	public void refreshControl() {
		// Disabled controls stand for no input; with an algorithm everything is re-enabled before
		// the values are filled in.
		setEnabled(algo != null);
		if (algo == null) return;
		txtClass.refreshControl(algo.getClassName());
		txtName.refreshControl(algo.getAlgorithmName());
		// The table is only refreshed here; its input is given in setInput.
		properties.getViewer().refresh();
	}

	@Override
	public void modifyText(ModifyEvent e) {
		// Events raised while setInput fills the fields are ignored.
		if (inputing > 0) return;
		if (e.getSource() == txtClass.getControl()) {
			algo.setClassName(txtClass.getText());
		} else if (e.getSource() == txtName.getControl()) {
			algo.setAlgorithmName(txtName.getText());
		} else {
			super.modifyText(e);
			return;
		}
		fireModelChanged(algo);
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = desc.getHRef();
		// Prefix match on each field's href; a link of neither field leaves text null.
		ITextAdapter text = href.startsWith(WSField.CUSTOM_SECURITY_CLASS.getHRef()) ? txtClass
				: href.startsWith(WSField.CUSTOM_SECURITY_ALGO_NAME.getHRef()) ? txtName : null;
		if (text != null) {
			EnsureVisible(text);
			text.setFocus();
			return true;
		}
		// The table gets the link before the base block, and the first that accepts it ends the
		// search.
		return properties.gotoLink(desc) || super.gotoLink(desc);
	}
}
