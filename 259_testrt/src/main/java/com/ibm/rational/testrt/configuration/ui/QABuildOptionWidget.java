/*
 * Shows a checkable, single-column list of build options and converts its check states to and from
 * one integer bit mask. createWidget builds the table with one item per option, and the
 * constructor calls it, so the items exist before getFlag or setFlag can run. getFlag and setFlag
 * map each item to its own fixed bit. A resize listener keeps the only column as wide as the
 * table's client area, since the header is hidden and no other width is set.
 */
package com.ibm.rational.testrt.configuration.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class QABuildOptionWidget extends Composite {

	private Table _ls;
	private TableItem _coverage;
	private TableItem _trace;
	private TableItem _purify;
	private TableItem _quantify;
	private TableItem _metric;
	private TableItem _misra;
	private TableItem _debug;
	private TableColumn colValue;

	public QABuildOptionWidget(Composite parent, int style) {
		super(parent, style);
		this.createWidget(parent, style);
	}

	/**
	 * Combines the bits of all checked items; for example, with only code coverage and debug mode
	 * checked the result is 0x200 | 0x100 = 0x300, and with nothing checked it is 0.
	 */
	public int getFlag() {
		int flag = 0;
		
		if (_coverage.getChecked())
			flag |= 0x200;
		if (_debug.getChecked())
			flag |= 0x100;
		if (_trace.getChecked())
			flag |= 0x400;
		if (_purify.getChecked())
			flag |= 0x800;
		if (_quantify.getChecked())
			flag |= 0x1000;
		if (_metric.getChecked())
			flag |= 0x8000;
		if (_misra.getChecked())
			flag |= 0x10000;
		
		return flag;
	}
	
	/**
	 * Each of the seven items is checked exactly when its bit is set, and any other bits are
	 * ignored, so setFlag(0x300) checks coverage and debug and clears the rest.
	 */
	public void setFlag(int flag) {
		_coverage.setChecked((flag & 0x200) != 0);
		_debug.setChecked((flag & 0x100) != 0);
		_trace.setChecked((flag & 0x400) != 0);
		_purify.setChecked((flag & 0x800) != 0);
		_quantify.setChecked((flag & 0x1000) != 0);
		_metric.setChecked((flag & 0x8000) != 0);
		_misra.setChecked((flag & 0x10000) != 0);
	}
	
	protected void createWidget(Composite parent, int style) {
		setLayout(new GridLayout());
		
		_ls = new Table(this, SWT.BORDER | SWT.CHECK | SWT.V_SCROLL |
				SWT.HIDE_SELECTION);		
		_ls.setLayoutData(new GridData(GridData.FILL_BOTH));
		_ls.setLinesVisible(false);
		_ls.setHeaderVisible(false);
		_ls.addControlListener(new ControlListener() {
			public void controlMoved(ControlEvent e) {
			}
			public void controlResized(ControlEvent e) {
				resizeColumn();
			}
		});

		this.colValue = new TableColumn(this._ls, SWT.NONE, 0);
		this.colValue.setText(MSG.BUILD_OPTION_Value);
		this.colValue.setMoveable(false);

		// Rows are added in display order, which differs from bit order; the mask methods use
		// these fields rather than row indexes, so reordering rows here does not change the mask.
		_purify = new TableItem(_ls, SWT.NONE);
		_purify.setText(MSG.BUILD_OPTION_MemoryProfiling);
		
		_quantify = new TableItem(_ls, SWT.NONE);
		_quantify.setText(MSG.BUILD_OPTION_PerformanceProfiling);
		
		_coverage = new TableItem(_ls, SWT.NONE);
		_coverage.setText(MSG.BUILD_OPTION_CodeCoverage);
		
		_trace = new TableItem(_ls, SWT.NONE);
		_trace.setText(MSG.BUILD_OPTION_RuntimeTracing);
		
		_metric = new TableItem(_ls, SWT.NONE);
		_metric.setText(MSG.BUILD_OPTION_StaticMetrics);
		
		_misra = new TableItem(_ls, SWT.NONE);
		_misra.setText(MSG.BUILD_OPTION_CodeReview);
		
		_debug = new TableItem(_ls, SWT.NONE);
		_debug.setText(MSG.BUILD_OPTION_DebugMode);
	}

	protected void resizeColumn() {
		Rectangle r = this._ls.getClientArea();
		this.colValue.setWidth(r.width);
	}
}
