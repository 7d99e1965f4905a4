/*
 * Supplies text, images and colours for the columns of a check-block tree of tested variables and
 * can show a test run's results beside the edited values. When the block shows results, three
 * extra columns appear: the initial value used, the expected value and the obtained value. The
 * cells of these columns are filled by finding the run result for each variable and, for structs,
 * building a braced list by recursion. Backgrounds mark dictionary-linked values and rows that the
 * block's run_diffs map counts as different. The diff colour comes from a preference, and the
 * listener registered in the constructor swaps it on change until dispose removes the listener.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.test.model.RunAccess;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.utils.Toolkit;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.IPreferenceChangeListener;
import org.eclipse.core.runtime.preferences.IEclipsePreferences.PreferenceChangeEvent;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class CheckEBlockTreeLabelProvider extends TestedVariableLabelProvider implements IPreferenceChangeListener {
	private CheckEBlock check_block;
	/**
	 * Diff highlight colour created from the preference; owned by this provider, disposed in
	 * dispose and replaced in preferenceChange.
	 */
	private Color clr_bg_diff;

	public CheckEBlockTreeLabelProvider(ColumnViewer viewer, CheckEBlock _model) {
		super(viewer);
		check_block = _model;
		clr_bg_diff = UIPrefs.getColor("runDiffBgColor", viewer.getControl().getDisplay());
		
		// Registers this provider for preference changes; dispose must run to remove it, or the
		// node keeps calling a disposed provider.
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.addPreferenceChangeListener(this);
	}

	public void dispose() {
		IEclipsePreferences prefs = new InstanceScope().getNode("com.ibm.rational.testrt.test.ui");
		prefs.removePreferenceChangeListener(this);
		
		if (clr_bg_diff != null) {
			clr_bg_diff.dispose();
			clr_bg_diff = null;
		}
		super.dispose();
	}

	/**
	 * Column layout with results: 0 name, 1 type, 2 init, 3 init result, 4 expected, 5 expected
	 * result, 6 obtained; without results: 0 name, 1 type, 2 init, 3 expected, 4 obtained.
	 */
	public boolean isNameColumnIndex(int column)       { if (column == 0) return true; else return false; }
	public boolean isTypeColumnIndex(int column)       { if (column == 1) return true; else return false; }
	public boolean isTypeImageColumnIndex(int column)  { if (column == 0) return true; else return false; }
	public boolean isInitColumnIndex(int column)       { if (column == 2) return true; else return false; }
	public boolean isEVColumnIndex(int column)         { if (column == (check_block.showResults() ? 4 : 3)) return true; else return false; }
	private boolean isInitResultColumnIndex(int column) { return check_block.showResults() ? (column == 3) : false; }
	private boolean isEVResultColumnIndex(int column)   { return check_block.showResults() ? (column == 5) : false; }
	private boolean isOVColumnIndex(int column)         { if (column == (check_block.showResults() ? 6 : 4))  return true; else return false; }

	@Override
	public ICProject getProject() {
		return (ICProject)check_block.getAdapter(ICProject.class);
	}	

	/**
	 * Formats the expected value of a result; for example, comparator 8 with min "1" and max "5"
	 * gives "[1..5[", and a comparator outside 7 to 10 with value "3" gives just "3".
	 */
	public static String getExpectedResultText(TestedVariableResult tvar) {
		int cmpt = tvar.getComparatorType();
		String st = null;
		String ed = null;
		// interval comparators: choose the opening and closing bracket of the range
		switch (cmpt) {
		case 7:
			st = "["; ed = "]";
			break;
		case 8:
			st = "["; ed = "[";
			break;
		case 9:
			st = "]"; ed = "]";
			break;
		case 10:
			st = "]"; ed = "[";
			break;
		}
		// When no expected value or minimum is stored, the obtained value is shown in its place.
		String exp_value_or_min = tvar.getExpectedValueOrMin() != null ? tvar.getExpectedValueOrMin() : tvar.getObtainValue();
		if (st != null) {
			String exp_max = tvar.getExpectedMax();
			// A missing maximum repeats the minimum, so "[4..4]" is shown rather than a null
			// bound.
			if (exp_max == null)
				exp_max = exp_value_or_min;
			return st + exp_value_or_min + ".." + exp_max + ed;
		}
		return (exp_value_or_min == null) ? "" : exp_value_or_min;
	}

	@Override
	protected String getColumnText(TestedVariable ntv, int columnIndex) {
		// Code 1, 2 and 3 select init, expected or obtained text in buildResult; 0 means an
		// ordinary column left to the superclass.
		int code = 0;
		if        (isInitResultColumnIndex(columnIndex)) code = 1;
		else if   (isEVResultColumnIndex(columnIndex))   code = 2;
		else if   (isOVColumnIndex(columnIndex))         code = 3;
		if (code != 0) {
			String id = ntv.getExistingId();
			// Null, not empty text, when no run is loaded or the variable has no id yet.
			if (check_block.run_result == null || id == null)
				return null;
			AbstractVariableResult res = RunAccess.getResultFor(ntv, check_block.run_result);
			if (res == null)
				return "";
			// Arrays are not flattened into one cell; a prompt text is shown instead.
			if (res instanceof ArrayResult)
				return MSG.CEBTLP_ClickToSeeResult;
			StringBuilder sb = new StringBuilder();
			buildResult(sb, res, code);
			return sb.toString();
		}
		return super.getColumnText(ntv, columnIndex);
	}

	private static String NotNull(String s) { return s != null ?  s : ""; }

	/**
	 * Appends the text for one result; null or array results give "?", and a struct with an int
	 * field 3 and an array field gives "{3, ?}".
	 */
	protected static void  buildResult(StringBuilder sb, AbstractVariableResult res, int code) {
		if (res == null)
			sb.append("?");
		else if (res instanceof ArrayResult)
			sb.append("?");
		else if (res instanceof TestedVariableResult) {
			TestedVariableResult tvar = (TestedVariableResult)res;
			switch (code) {
			case 1:
				sb.append(NotNull((tvar.getInitValue() != null) ? tvar.getInitValue() : tvar.getRawInitValue()));
				break;
			case 2:
				sb.append(NotNull(getExpectedResultText(tvar)));
				break;
			case 3:
				sb.append(NotNull(tvar.getObtainValue()));
				break;
			}
		} else if (res instanceof StructResult) {
			StructResult sr = (StructResult)res;
			sb.append("{");
			boolean not_first = false;
			// Recurses into each field with the same code, joining them with ", ", so nested
			// structs yield nested braces.
			for (AbstractVariableResult avr : sr.getFields()) {
				if (not_first)
					sb.append(", ");
				buildResult(sb, avr, code);
				not_first = true;
			}
			sb.append("}");
		}
	}

	@Override
	protected Color getForegroundArray(TestedVariable tv, int columnIndex) {
		// Finds which result column, if any, this is; the checks run in order, so a column counts
		// as at most one kind.
		boolean is_init_res = isInitResultColumnIndex(columnIndex);
		boolean is_ev_res = (!is_init_res) && isEVResultColumnIndex(columnIndex);
		boolean is_ov_res = (!is_init_res) && (!is_ev_res) && isOVColumnIndex(columnIndex);
		if (is_init_res || is_ev_res || is_ov_res) {
			String id = tv.getExistingId();
			if (check_block.run_result == null || id == null)
				return null;
			AbstractVariableResult res = RunAccess.getResultFor(tv, check_block.run_result);
			// Array results are drawn in gray, matching the prompt text shown for them in
			// getColumnText.
			if (res instanceof ArrayResult)
				return getGray();
		}
		return super.getForeground(tv, columnIndex);
	}

	@Override
	protected Image getColumnImage(TestedVariable tv, int column) {
		// The obtained column shows the check status icon, the expected-result column shows the
		// comparator icon, and other columns use the superclass image.
		if (isOVColumnIndex(column)) {
			String id = tv.getExistingId();
			if (check_block.run_result == null || id == null)
				return null;
			AbstractVariableResult res = RunAccess.getResultFor(tv, check_block.run_result);
			if (res == null)
				return null;
			return IMG.GetCheckStatus(res.getStatus(), true);
		}  else if (isEVResultColumnIndex(column)) {
			String id = tv.getExistingId();
			if (check_block.run_result == null || id == null)
				return null;
			AbstractVariableResult res = RunAccess.getResultFor(tv, check_block.run_result);
			if (!(res instanceof TestedVariableResult))
				return null;
			return TestedVariableUtil.getComparatorImage(((TestedVariableResult)res).getComparatorType());
		} else
			return super.getColumnImage(tv, column);
	}

	/**
	 * Finds a variable's result by walking up its containers: a variable directly in a CheckBlock
	 * is looked up by id in the block result, and a struct field is matched by variable id among
	 * its parent's fields. Array members and any other container give null.
	 */
	private AbstractVariableResult getResultFor(TestedVariable tv, CheckBlockResult cbr) {
		if (tv.eContainer() instanceof CheckBlock)
			return cbr.getTestedVariables().get(tv.getId());
		else if (tv.eContainer() instanceof TestedVariable) {
			AbstractVariableResult avr = getResultFor((TestedVariable)tv.eContainer(), cbr);
			if (avr == null)
				return null;
			if (avr instanceof StructResult) {
				for (AbstractVariableResult f : ((StructResult)avr).getFields())
					if ((f.getVariableId() != null) && f.getVariableId().equals(tv.getId()))
						return f;
			} else if (avr instanceof ArrayResult) {
				return null;
			}
		}
		return null;
	}


	/**
	 * Dictionary-linked init or expected cells take the dictionary colour first; the diff colour
	 * applies only when that does not.
	 */
	public Color getBackground(Object element, int columnIndex) {
		if (element instanceof TestedVariable) {
			TestedVariable tve = (TestedVariable)element;
			// Column 2 is the init column in both layouts, so it is tested directly.
			if (columnIndex == 2) {
				if (tve.getInitValue().getDicoEntry() != null)
					return Toolkit.getDicoColor(Display.getCurrent());
			} else if (isEVColumnIndex(columnIndex)) {
				if (tve.getExpectedValue().getDicoEntry() != null)
					return Toolkit.getDicoColor(Display.getCurrent());
			}
		}
		// run_diffs is keyed either by the element itself or, for a tested variable, by its run
		// result; a variable without a result gets no background.
		if (check_block.run_diffs != null) {
			Object e = element;
			if (element instanceof TestedVariable) {
				AbstractVariableResult avr = getResultFor((TestedVariable)element, check_block.run_result); 
				if (avr == null)
					return null; 
				e = avr;
			}
			Integer dc = check_block.run_diffs.get(e);
			// Only a non-zero difference count highlights; a missing or zero entry leaves the
			// default background.
			if ((dc != null) && (dc != 0)) {
				return clr_bg_diff;
			}
		}
		return null;
	}

	/**
	 * Replaces the diff colour when its preference changes, disposing the old one first.
	 */
	public void preferenceChange(PreferenceChangeEvent event) {
		if ("runDiffBgColor".equals(event.getKey())) {
			clr_bg_diff.dispose();
			clr_bg_diff = UIPrefs.getColor("runDiffBgColor", getViewer().getControl().getDisplay());
			// Refreshes only when differences are being shown, since only then is the colour used.
			if (check_block.run_diffs != null)
				getViewer().refresh();
		}
	}
}
