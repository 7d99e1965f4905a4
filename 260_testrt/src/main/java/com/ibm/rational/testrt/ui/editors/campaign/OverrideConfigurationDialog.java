/*
 * Shows a modal, resizable status dialog for editing override settings: a target package chosen
 * from the installed list, plus six on/off settings. The settings are read from and written to
 * maps of OverrideValue keyed by "targetName", "COVERAGE", "QUANTIFY", "PURIFY", "TRACE", "METRIC"
 * and "MISRA". Each setting pairs an override check button with a value control, either the combo
 * or an activation button, and that control stays enabled unless the override state is FALSE.
 * createDialogArea builds the controls, then initControl loads them from the input map; okPressed
 * turns the controls back into a fresh result map, which getMap returns.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.TestresourceFactory;
import com.ibm.rational.testrt.test.ui.utils.CheckButton;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class OverrideConfigurationDialog extends StatusDialog implements
		SelectionListener {
	
	private Combo cmb_tdp;
	private CheckButton ovr_tdp;
	private CheckButton ovr_coverage;
	private CheckButton ovr_perf;
	private CheckButton ovr_mem;
	private CheckButton ovr_trace;
	private CheckButton ovr_met;
	private CheckButton ovr_codrev;
	private CheckButton chk_coverage;
	private CheckButton chk_perf;
	private CheckButton chk_mem;
	private CheckButton chk_trace;
	private CheckButton chk_met;
	private CheckButton chk_codrev;
	/**
	 * Read only by initControl; a missing key leaves that setting at FALSE with no tri-state.
	 */
	private Map<String,OverrideValue> init;
	/**
	 * Stays null until OK is pressed, so getMap returns null after a cancel.
	 */
	private HashMap<String,OverrideValue> result;
	

	public OverrideConfigurationDialog(Map<String,OverrideValue> map, Shell shell) {
		super(shell);
		this.init = map;
	}

	/**
	 * Adds resizing and application modality to the usual title-and-border trim.
	 */
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
	}

	protected Control createDialogArea(Composite parent) {
		Composite dialog_area = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialog_area, "com.ibm.rational.testrt.test.ui.wudg0090");
		// Inner grid composite whose reported width never drops below 300, e.g. a computed 240x180
		// becomes 300x180, while the height is left as computed.
		Composite c = new Composite(dialog_area, SWT.NONE) {
			public Point computeSize(int wHint, int hHint, boolean changed) {
				Point r = super.computeSize(wHint,hHint, changed);
				if (r.x<300) r.x=300;
				return r;
			}
		};
		c.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
		GridLayout gl = new GridLayout(2,false);
		gl.marginWidth=0;
		gl.marginHeight=0;
		c.setLayout(gl);
		
		Label lbl = new Label(c, SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
		lbl.setText(MSG.OCD_Description);
		// Empty label spanning both columns, used as a spacer row under the description.
		lbl = new Label(c, SWT.NONE);
		lbl.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false,2,1));
		
		ovr_tdp = new CheckButton(c,MSG.OCD_TargetPackageLabel,1);
		ovr_tdp.addSelectionListener(this);
		ovr_tdp.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false));
		// Items are added in getInstalledTDPs order, so a combo index is also an index into that
		// array in getTargetPackageIndex, createMap and validate.
		cmb_tdp = new Combo(c, SWT.BORDER|SWT.DROP_DOWN);
		cmb_tdp.setEnabled(false);
		cmb_tdp.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		for (QATargetPackage t: TestRT.getInstalledTDPs()) 
			cmb_tdp.add(t.name());
		cmb_tdp.addSelectionListener(this);
		
		ovr_coverage = new CheckButton(c,MSG.OCD_CoverageLabel,1);
		ovr_coverage.addSelectionListener(this);
		// Activation buttons get no listener here; their states are only read when OK builds the
		// result map.
		chk_coverage = new CheckButton(c,MSG.OCD_ActivateCoverageLabel,0);
		chk_coverage.setEnabled(false);
		
		ovr_perf = new CheckButton(c,MSG.OCD_PerfProLabel,1);
		ovr_perf.addSelectionListener(this);
		chk_perf = new CheckButton(c,MSG.OCD_ActivatePerfProLabel,0);
		chk_perf.setEnabled(false);
		
		ovr_mem = new CheckButton(c,MSG.OCD_MemProLabel,1);
		ovr_mem.addSelectionListener(this);
		chk_mem = new CheckButton(c,MSG.OCD_ActivateMemProLabel,0);
		chk_mem.setEnabled(false);
		
		ovr_trace = new CheckButton(c,MSG.OCD_RuntimeTracingLabel,1);
		ovr_trace.addSelectionListener(this);
		chk_trace = new CheckButton(c,MSG.OCD_ActivateRuntimeTracingLabel,0);
		chk_trace.setEnabled(false);

		ovr_met = new CheckButton(c,MSG.OCD_StaticMetricLabel,1);
		ovr_met.addSelectionListener(this);
		chk_met = new CheckButton(c,MSG.OCD_ActivateStaticMetricLabel,0);
		chk_met.setEnabled(false);
		
		ovr_codrev = new CheckButton(c,MSG.OCD_CodeReviewLabel,1);
		ovr_codrev.addSelectionListener(this);
		chk_codrev = new CheckButton(c,MSG.OCD_ActivateCodeReviewLabel,0);
		chk_codrev.setEnabled(false);
		
		// Must run after every control exists, since it sets states on all of them.
		initControl();
		
		return c;
	}
	
	/**
	 * Returns the position of the named package in the installed list, or -1 when it is absent; a
	 * null name never matches, so it also gives -1.
	 */
	private int getTargetPackageIndex(String target_name) {
		QATargetPackage[] t = TestRT.getInstalledTDPs();
		for (int i=0; i<t.length; i++) 
			if (t[i].name().equals(target_name)) return i;
		return -1;
	}
	
	private void initControl() {
		
		OverrideValue v = init.get("targetName");
		// A missing entry, a null override flag or a TRUE flag loads the stored target; only an
		// explicit FALSE takes the else branch, which clears the override and applies no combo
		// selection from the map.
		if (v==null || v.getIsOverrided()==null || Boolean.TRUE.equals(v.getIsOverrided())) {
			ovr_tdp.setState(v==null? Boolean.FALSE : v.getIsOverrided());
			// Enabled for TRUE and for null, disabled only for FALSE.
			cmb_tdp.setEnabled(!Boolean.FALSE.equals(ovr_tdp.getState()));
			String vv = v==null? null : v.getValue();
			int i = getTargetPackageIndex(vv);
			if (i>=0)
				cmb_tdp.select(i);
			// Tri-state is on only when an entry exists and its override flag is null.
			ovr_tdp.setTriState(v!=null && v.getIsOverrided()==null);
		}
		else {
			ovr_tdp.setState(Boolean.FALSE);
			cmb_tdp.setEnabled(false);
			ovr_tdp.setTriState(false);
		}
		
		initBoolBool("COVERAGE",ovr_coverage,chk_coverage);
		initBoolBool("QUANTIFY",ovr_perf,chk_perf);
		initBoolBool("PURIFY",ovr_mem,chk_mem);
		initBoolBool("TRACE",ovr_trace,chk_trace);
		initBoolBool("METRIC",ovr_met,chk_met);
		initBoolBool("MISRA",ovr_codrev,chk_codrev);
		// Sets the initial status; createContents calls validate again once the whole dialog
		// exists.
		validate();
		
	}

	/**
	 * Loads one on/off setting. A missing key gives FALSE for both buttons with no tri-state;
	 * otherwise a null override flag or a null value turns on tri-state for the matching button,
	 * and the value string goes through fromString.
	 */
	private void initBoolBool(String key, CheckButton ovr, CheckButton chk) {
		
		OverrideValue v = init.get(key);
		ovr.setState( v==null? Boolean.FALSE : v.getIsOverrided());
		ovr.setTriState( v==null? false : v.getIsOverrided()==null);
		chk.setEnabled(!Boolean.FALSE.equals(ovr.getState()));
		chk.setState( v==null? Boolean.FALSE : fromString(v.getValue()));
		chk.setTriState( v==null? false : v.getValue()==null);
		
	}

	/**
	 * Null stays null; otherwise Boolean.valueOf gives TRUE only for "true" in any letter case, so
	 * "yes" reads as FALSE.
	 */
	private Boolean fromString(String s) {
		if (s==null) return null;
		return Boolean.valueOf(s);
	}

	protected void okPressed() {
		// The map must be built before super.okPressed closes the dialog and disposes the controls
		// it reads.
		createMap();
		super.okPressed();
	}
	
	private void createMap() {
		result = new HashMap<String,OverrideValue>();
		int i = cmb_tdp.getSelectionIndex();
		QATargetPackage[] t = TestRT.getInstalledTDPs();
		// Guards against -1 when nothing is selected, so an empty combo yields a null target name
		// instead of an index error.
		QATargetPackage tdp = (i>=0 && i<t.length)? t[i] : null;
		result.put("targetName",	createOV(ovr_tdp.getState(),tdp==null? null : tdp.name()));
		result.put("COVERAGE",			createOV(ovr_coverage.getState(),chk_coverage.getState()));
		result.put("QUANTIFY",			createOV(ovr_perf.getState(),chk_perf.getState()));
		result.put("PURIFY",				createOV(ovr_mem.getState(),chk_mem.getState()));
		result.put("TRACE",				createOV(ovr_trace.getState(),chk_trace.getState()));
		result.put("METRIC",				createOV(ovr_met.getState(),chk_met.getState()));
		result.put("MISRA",				createOV(ovr_codrev.getState(),chk_codrev.getState()));
	}
	
	private OverrideValue createOV(Boolean ovr, String value) {
		OverrideValue v = TestresourceFactory.eINSTANCE.createOverrideValue();
		v.setIsOverrided(ovr);
		v.setValue(value);
		return v;
	}

	/**
	 * Stores the activation as "true" or "false", or null for a mixed state: the same strings
	 * fromString reads back.
	 */
	private OverrideValue createOV(Boolean ovr, Boolean activated) {
		return createOV(ovr,activated==null? null : Boolean.toString(activated.booleanValue()));
	}

	public Map<String,OverrideValue> getMap() {
		return result;
	}

	protected Control createContents(Composite parent) {
		Control c = super.createContents(parent);
		getShell().setText(MSG.OCD_DialogTitle);
		validate();
		return c;
	}

	/**
	 * Only an enabled combo is checked. With the override FALSE any selection passes; otherwise a
	 * selection index outside the installed list reports the no-target error, and any other case
	 * reports OK with no message.
	 */
	private void validate() {
		IStatus s;
		if (cmb_tdp.getEnabled()) {
			int i = cmb_tdp.getSelectionIndex();
			QATargetPackage[] t = TestRT.getInstalledTDPs();
			if (i<0 || i>=t.length) {
				s = new Status(Status.ERROR,"com.ibm.rational.testrt.test.ui",MSG.OCD_NoTDPSelectedError);
				updateStatus(s);
				return;
			}
		}
		s = new Status(Status.OK,"com.ibm.rational.testrt.test.ui",null);
		updateStatus(s);
	}

	public void widgetDefaultSelected(SelectionEvent e) {}

	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src==ovr_tdp) {
			// Toggling the target override changes whether the combo counts in validation, so the
			// status is recomputed.
			cmb_tdp.setEnabled(!Boolean.FALSE.equals(ovr_tdp.getState()));
			validate();
		}
		else
		if (src==cmb_tdp) {
			validate();
		}
		else
		if (src==ovr_coverage) {
			chk_coverage.setEnabled(!Boolean.FALSE.equals(ovr_coverage.getState()));
		}
		else
		if (src==ovr_perf) {
			chk_perf.setEnabled(!Boolean.FALSE.equals(ovr_perf.getState()));
		}
		else
		if (src==ovr_mem) {
			chk_mem.setEnabled(!Boolean.FALSE.equals(ovr_mem.getState()));
		}
		else
		if (src==ovr_trace) {
			chk_trace.setEnabled(!Boolean.FALSE.equals(ovr_trace.getState()));
		}
		else
		if (src==ovr_met) {
			chk_met.setEnabled(!Boolean.FALSE.equals(ovr_met.getState()));
		}
		else
		if (src==ovr_codrev) {
			chk_codrev.setEnabled(!Boolean.FALSE.equals(ovr_codrev.getState()));
		}
		else throw new Error("unhandled source:"+src);
	}

}
