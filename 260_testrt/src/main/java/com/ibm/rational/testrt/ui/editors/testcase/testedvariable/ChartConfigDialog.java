/*
 * Wraps a chart configuration block in a resizable, application-modal status dialog: setChart
 * hands the chart to the block and getChart reads it back from the block. The dialog's bounds come
 * from one static settings object shared by every instance, seeded with a 640x480 size at 200,200
 * on first use, and close writes the shell's bounds into it.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.Chart;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ChartConfigDialog extends StatusDialog {

	private ChartConfigEBlock chartConfig;
	private static DialogSettings settings;

	public ChartConfigDialog(Shell parent, IEditorBlock editor) {
		super(parent);
		chartConfig = new ChartConfigEBlock(editor);
		setTitle(MSG.ChartConfig_DialogTitle);
	}

	protected Control createDialogArea(Composite parent) {
		Composite c = (Composite) super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.testrt.test.ui.wudg0230");
		GridLayout gl = new GridLayout(1,false);
		c.setLayout(gl);
		chartConfig.createControl(c);
		return c;
	}
	
	public void setChart(Chart chart) {
		chartConfig.setModel(chart);
	}
	
	public Chart getChart() {
		return (Chart)chartConfig.getModel();
	}
	
	protected boolean isResizable() {
		return true;
	}
	
	protected int getShellStyle() {
		return SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL;
	}
	
	/**
	 * Created lazily on the first call and then reused by every later dialog of this class.
	 */
	protected IDialogSettings getDialogBoundsSettings() {
		if (settings==null) {
			settings = new DialogSettings("ChartConfigDialog");
			settings.put("DIALOG_WIDTH", 640);
			settings.put("DIALOG_HEIGHT", 480);
			settings.put("DIALOG_X_ORIGIN", 200);
			settings.put("DIALOG_Y_ORIGIN", 200);
		}
		return settings;
	}
	
	/**
	 * Relies on getDialogBoundsSettings having run first, since settings is null until then.
	 */
	public boolean close() {
		Rectangle r = getShell().getBounds();
		settings.put("width", r.width);
		settings.put("height", r.height);
		settings.put("x", r.x);
		settings.put("y", r.y);
		return super.close();
	}
	
	public void create() {
		super.create();
	}
	
}
