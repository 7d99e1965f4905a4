/*
 * Builds the same override controls as a dialog-free widget inside a given parent, loads them from
 * an input map of OverrideValue and keeps a result map in step with them. The constructor builds
 * the controls at once. initControl loads their states from the map and then createMap builds the
 * first result; every later selection on an override button, activation button or the combo
 * rebuilds it. An override button keeps its paired combo or activation button enabled unless its
 * state is FALSE. This widget does no status validation, so a target override with no package
 * selected yields a null target name.
 */
package com.ibm.rational.testrt.ui.editors.campaign;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.model.testresource.OverrideValue;
import com.ibm.rational.testrt.model.testresource.TestresourceFactory;
import com.ibm.rational.testrt.test.ui.utils.CheckButton;
import com.ibm.rational.testrt.test.ui.utils.SWTUtils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class OverrideConfigurationWidget implements SelectionListener {
	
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
	 * Read only while initControl loads the controls.
	 */
	private Map<String,OverrideValue> init;
	/**
	 * Replaced by a new map on each createMap call, so a map fetched earlier from getMap does not
	 * see later changes.
	 */
	private HashMap<String,OverrideValue> result;
	

	/**
	 * The controls exist and the result map is filled as soon as construction returns, so getMap
	 * can be called right away.
	 */
	public OverrideConfigurationWidget(Map<String,OverrideValue> map, Composite parent) {
		this.init = map;
		createMainComposite(parent);
	}

	public Control createMainComposite(Composite parent) {

		// Outer composite holding the grid composite; only the inner one is returned.
		Composite wrapper = SWTUtils.createComposite(parent);
		// Width is held at 300 or more, e.g. 250 wide becomes 300, with the height unchanged.
		Composite c = new Composite(wrapper, SWT.NONE) {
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

		
		ovr_tdp = new CheckButton(c,MSG.OCD_TargetPackageLabel,1);
		ovr_tdp.addSelectionListener(this);
		ovr_tdp.setLayoutData(new GridData(SWT.FILL,SWT.FILL,false,false));
		cmb_tdp = new Combo(c, SWT.BORDER|SWT.DROP_DOWN);
		cmb_tdp.setEnabled(false);
		cmb_tdp.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,false));
		// Items follow getInstalledTDPs order, so combo indices match the array indices used in
		// getTargetPackageIndex and createMap.
		for (QATargetPackage t: TestRT.getInstalledTDPs()) 
			cmb_tdp.add(t.name());
		cmb_tdp.addSelectionListener(this);

		ovr_coverage = new CheckButton(c,MSG.OCD_CoverageLabel,1);
		ovr_coverage.addSelectionListener(this);
		chk_coverage = new CheckButton(c,MSG.OCD_ActivateCoverageLabel,0);
		chk_coverage.setEnabled(false);
		// Activation buttons are listened to here so that their changes reach the result map
		// straight away.
		chk_coverage.addSelectionListener(this);

		ovr_perf = new CheckButton(c,MSG.OCD_PerfProLabel,1);
		ovr_perf.addSelectionListener(this);
		chk_perf = new CheckButton(c,MSG.OCD_ActivatePerfProLabel,0);
		chk_perf.setEnabled(false);
		chk_perf.addSelectionListener(this);
		
		ovr_mem = new CheckButton(c,MSG.OCD_MemProLabel,1);
		ovr_mem.addSelectionListener(this);
		chk_mem = new CheckButton(c,MSG.OCD_ActivateMemProLabel,0);
		chk_mem.setEnabled(false);
		chk_mem.addSelectionListener(this);
		
		ovr_trace = new CheckButton(c,MSG.OCD_RuntimeTracingLabel,1);
		ovr_trace.addSelectionListener(this);
		chk_trace = new CheckButton(c,MSG.OCD_ActivateRuntimeTracingLabel,0);
		chk_trace.setEnabled(false);
		chk_trace.addSelectionListener(this);

		ovr_met = new CheckButton(c,MSG.OCD_StaticMetricLabel,1);
		ovr_met.addSelectionListener(this);
		chk_met = new CheckButton(c,MSG.OCD_ActivateStaticMetricLabel,0);
		chk_met.setEnabled(false);
		chk_met.addSelectionListener(this);

		ovr_codrev = new CheckButton(c,MSG.OCD_CodeReviewLabel,1);
		ovr_codrev.addSelectionListener(this);
		chk_codrev = new CheckButton(c,MSG.OCD_ActivateCodeReviewLabel,0);
		chk_codrev.setEnabled(false);
		chk_codrev.addSelectionListener(this);

		// Needs all controls created first, and it also builds the initial result map.
		initControl();

		return c;

	}

	/**
	 * Linear search by name; a null or unknown name gives -1 and leaves the combo unselected.
	 */
	private int getTargetPackageIndex(String target_name) {
		QATargetPackage[] t = TestRT.getInstalledTDPs();
		for (int i=0; i<t.length; i++) 
			if (t[i].name().equals(target_name)) return i;
		return -1;
	}
	
	private void initControl() {
		
		OverrideValue v = init.get("targetName");
		// Only an explicit FALSE override flag takes the else branch; a missing, null or TRUE
		// entry loads the stored package name and the flag.
		if (v==null || v.getIsOverrided()==null || Boolean.TRUE.equals(v.getIsOverrided())) {
			ovr_tdp.setState(v==null? Boolean.FALSE : v.getIsOverrided());
			cmb_tdp.setEnabled(!Boolean.FALSE.equals(ovr_tdp.getState()));
			String vv = v==null? null : v.getValue();
			int i = getTargetPackageIndex(vv);
			if (i>=0)
				cmb_tdp.select(i);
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
		createMap();

	}

	/**
	 * For a present key, a null override flag or a null value turns on tri-state for the matching
	 * button; a missing key gives two FALSE buttons.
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
	 * Returns null for null, and TRUE only for "true" ignoring case.
	 */
	private Boolean fromString(String s) {
		if (s==null) return null;
		return Boolean.valueOf(s);
	}

	private void createMap() {
		result = new HashMap<String,OverrideValue>();
		int i = cmb_tdp.getSelectionIndex();
		QATargetPackage[] t = TestRT.getInstalledTDPs();
		// Index -1 from an empty selection maps to a null package, which is stored as a null
		// target name.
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
	 * Activation TRUE becomes "true", FALSE becomes "false", and null stays null.
	 */
	private OverrideValue createOV(Boolean ovr, Boolean activated) {
		return createOV(ovr,activated==null? null : Boolean.toString(activated.booleanValue()));
	}

	/**
	 * Returns the map from createMap, rebuilt at construction and on each selection.
	 */
	public Map<String,OverrideValue> getMap() {
		return result;
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Each handled branch falls through to createMap, so the result map reflects the control that
	 * just changed.
	 */
	public void widgetSelected(SelectionEvent e) {
		Object src = e.getSource();
		if (src==ovr_tdp) {
			cmb_tdp.setEnabled(!Boolean.FALSE.equals(ovr_tdp.getState()));
		}
		else
		if (src==cmb_tdp) {
			// nothing to update on target package selection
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
		else
		if (src==chk_coverage || src==chk_perf || src==chk_mem || src==chk_trace || src==chk_met || src==chk_codrev) {
			// nothing to update on activation change
		}
		else throw new Error("unhandled source:"+src);
		// Runs for every handled source; an unhandled source throws before reaching it and leaves
		// the previous map in place.
		createMap();
	}

}
