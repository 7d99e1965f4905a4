/*
 * Adds a time field and a unit combo after the base algorithm block's controls and keeps them in
 * step with a time-stamp algorithm. Combo positions map to the model's unit constants through
 * UNITS, both when refreshControl selects the model's unit and when a pick writes one back. The
 * listeners skip events while inputing is above zero and call fireModelChanged after each accepted
 * change.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.TimeStamps;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Edits a time stamp: its time to live and the unit of it (seconds, minutes, hours).
 */
public class WSSATimeStampBlock extends WSSecurityAlgorithmBlock {

	/** The units in the order of the combo; TimeStamps numbers them from SEC = 1. */
	private static final int[] UNITS = { TimeStamps.SEC, TimeStamps.MIN, TimeStamps.HOUR };

	private Label lblTime;
	private ITextAdapter txtTime;
	private Combo cmbUnit;

	public WSSATimeStampBlock(WSFormBlock parent_editor) {
		super(parent_editor);
	}

	private TimeStamps getTimeStamps() {
		return (TimeStamps) algo;
	}

	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
		super.createControl(parent, toolkit, args);
		Composite cm = toolkit.createComposite(parent, SWT.NONE);
		// Three columns put the label, time field and unit combo on one row.
		cm.setLayout(new GridLayout(3, false));
		cm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		toolkit.paintBordersFor(cm);
		lblTime = toolkit.createLabel(cm, WSSEMSG.SATS_TIME_LABEL, SWT.NONE);
		txtTime = createText(GetAdapterFactory(args), cm, SWT.SINGLE, WSField.TIME_STAMP_VALUE);
		cmbUnit = CreateCombo(toolkit, cm, new String[] { WSSEMSG.SATS_UNIT_SECONDS, WSSEMSG.SATS_UNIT_MINUTS, WSSEMSG.SATS_UNIT_HOURS });
		cmbUnit.addSelectionListener(this);
		return parent;
	}

	@Override
	public void setReadOnly(boolean read_only) {
		super.setReadOnly(read_only);
		txtTime.setReadOnly(read_only);
		// The combo has no read-only state, so it is disabled instead.
		cmbUnit.setEnabled(!read_only);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		lblTime.setEnabled(enabled);
		txtTime.setEnabled(enabled);
		// Both states are combined so that enabling does not unlock the combo of a read-only
		// block.
		cmbUnit.setEnabled(enabled && !isReadOnly());
	}

	@Override
	public void refreshControl() {
		super.refreshControl();
		if (algo == null) return;
		txtTime.refreshControl(getTimeStamps().getTtl());
		// Each unit is compared with the model's; a unit equal to TimeStamps.MIN selects index 1,
		// and when none matches the combo keeps its previous selection.
		for (int i = 0; i < UNITS.length; i++) {
			if (UNITS[i] == getTimeStamps().getUnit()) cmbUnit.select(i);
		}
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		if (inputing > 0) return;
		if (e.getSource() == cmbUnit) {
			// The selection index maps through UNITS, so index 2 writes TimeStamps.HOUR.
			getTimeStamps().setUnit(UNITS[cmbUnit.getSelectionIndex()]);
			fireModelChanged(algo);
		} else {
			super.widgetSelected(e);
		}
	}

	/** A time that is no whole number is not written to the model. */
	@Override
	public void modifyText(ModifyEvent e) {
		if (inputing > 0) return;
		if (e.getSource() == txtTime.getControl()) {
			try {
				// Surrounding spaces are trimmed before parsing: " 30 " sets 30, while "" or "3.5"
				// throws, leaving the model unchanged and firing nothing.
				getTimeStamps().setTtl(Integer.parseInt(txtTime.getText().trim()));
				fireModelChanged(algo);
			} catch (NumberFormatException ex) {
				// keeps the last valid time
			}
		} else {
			super.modifyText(e);
		}
	}

	@Override
	public boolean gotoLink(IWSLinkDescriptor desc) {
		// A prefix match on the time field's href.
		if (desc.getHRef().startsWith(WSField.TIME_STAMP_VALUE.getHRef())) {
			EnsureVisible(txtTime);
			txtTime.setFocus();
			return true;
		}
		return super.gotoLink(desc);
	}
}
