/*
 * Draws and saves the Citrix feature options of a schedule: a note about 32-bit and 64-bit agents,
 * four checkboxes and a two-digit pool size field. drawOptions reads each control's starting value
 * from the feature options, using a default when the key is absent. It also wires listeners that
 * keep the enabled states consistent and call enableOkButton on change. saveOptions writes the
 * controls back as strings under the same keys, so drawOptions must have run first.
 */
package com.ibm.rational.test.lt.ui.citrix.schedule;

import com.ibm.rational.test.common.schedule.editor.options.feature.AbstractFeatureOptionsContributor;
import com.ibm.rational.test.common.schedule.workload.util.FeatureOptionsUtil;
import com.ibm.rational.test.lt.ui.citrix.util.CitrixOptionsSchedule;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CitrixFeatureOptionsContributor extends AbstractFeatureOptionsContributor implements CitrixOptionsSchedule {

	private Button longRunBtn;
	private Button monitoringPanelBtn;
	private Button windowInTrayBtn;
	private Button monitoringLogFileBtn;
	private Label poolSizeLbl;
	private Text poolSizeTxt;

    /**
     * Builds a two-column composite with a warning icon beside wrapping note text; the caller sets
     * its layout data.
     */
    private Control add64BitsWarning(Composite parent) {

    	GridLayout layout = new GridLayout(2, false);
    	layout.marginWidth = 0;

    	Composite c = new Composite(parent, SWT.NONE);
		c.setLayout(layout);

		// add warning icon
		Label image = new Label(c, SWT.WRAP);
		image.setImage(JFaceResources.getImageRegistry().get("dialog_messasge_warning_image"));
		image.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		
		// add warning text
		Label label = new Label(c, SWT.WRAP);
		label.setText("Note: the following options only have an effect when the virtual users are deployed on an agent using a 32-bits JVM. On 64-bits JVM, the Long Run mode is always enabled, and the Monitoring Panel always disabled.");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));

    	return c;
	}

	
	@Override
	public void drawOptions(Composite parent) {

		// NOTE: Controls in the parent are laid out with GridLayout
		parent.setLayout(new GridLayout());

		// 64-bits warning
		Control warning = add64BitsWarning(parent);
		// The width hint lets the wrapping note text wrap, instead of requesting its full
		// single-line width.
		GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gd.widthHint = 200;
		warning.setLayoutData(gd);
		
		// long run option..
		gd = new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
		gd.verticalIndent = 8;
		longRunBtn = SWTUtils.createButton(parent, gd, "CFOC_LONG_RUN", SWT.CHECK,
				Boolean.parseBoolean(FeatureOptionsUtil.getValue(getFeatureOptions(), "citrix.long.run", "false")),true);

		// add selection listener
		longRunBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean sel = longRunBtn.getSelection();
				poolSizeLbl.setEnabled(!sel);
				poolSizeTxt.setEnabled(!sel);
				monitoringPanelBtn.setEnabled(!sel);
				windowInTrayBtn.setEnabled(!sel);
			}});
		
		// monitoring panel option
		boolean longRunSelected = longRunBtn.getSelection();
		monitoringPanelBtn = SWTUtils.createButton(parent, new GridData(),              "CFOC_MONITORING_PANEL", SWT.CHECK, Boolean
				.parseBoolean(FeatureOptionsUtil.getValue(getFeatureOptions(),
						"citrix.monitoring.panel", "false")), !longRunSelected);
		
		// monitoring log file option
		gd = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
		gd.horizontalIndent = 15;
		// The log file checkbox starts enabled only when the monitoring panel was loaded as
		// selected.
		monitoringLogFileBtn = SWTUtils
				.createButton(
						parent, gd, "CFOC_MONITORING_LOGFILE",SWT.CHECK, Boolean
								.parseBoolean(FeatureOptionsUtil
										.getValue(
												getFeatureOptions(),
												"citrix.monitoring.logfile",
												"false")),
						monitoringPanelBtn.getSelection());
	
		
		// window in task tray option
		windowInTrayBtn = SWTUtils.createButton(parent, new GridData(),                "CFOC_WINDOW_TRAY", 
				SWT.CHECK, Boolean.parseBoolean(FeatureOptionsUtil.getValue(getFeatureOptions(),"citrix.window.tray", "false")),!longRunSelected);
		
		//Pool size section
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		c.setLayout(gl);
		c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Agent pool size option
		poolSizeLbl = SWTUtils.createLabel(c, new GridData(),  
				"CFOC_POOL_SIZE", !longRunSelected);
		
		// pool size text field
		poolSizeTxt = SWTUtils.createText(c, 
				new GridData(), !longRunSelected, FeatureOptionsUtil.getValue(
						getFeatureOptions(), "citrix.pool.size", "12"));
		
		// A one-character stored value is padded, so "7" becomes "07"; longer values are left as
		// they are.
		if(poolSizeTxt.getText().length() == 1)
			poolSizeTxt.setText("0"+poolSizeTxt.getText());
		
		// The two-character limit caps typed values at 99.
		poolSizeTxt.setTextLimit(2);
		
		// The anonymous TextInt subclass calls enableOkButton from valueChanged whenever the
		// field's value changes.
		new TextInt(poolSizeTxt, false) {
		    protected void valueChanged(int newvalue) {
		       enableOkButton();
		    }};
		    
		 poolSizeTxt.addFocusListener(new FocusAdapter() {
		    	public void focusLost(FocusEvent e){
		    		// An empty field, or one reading as zero such as "00", is reset to the stored
		    		// value, or to "12" when none is stored.
		    		if(poolSizeTxt.getText().equals("")||
		    			Integer.parseInt(poolSizeTxt.getText()) == 0 ){
		    			poolSizeTxt.setText(FeatureOptionsUtil.getValue(
								getFeatureOptions(), "citrix.pool.size", "12"));
		    		}
		    	}
		 });
		
		
		
		// One shared listener makes every checkbox change re-check the OK button.
		SelectionAdapter okListener = new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				enableOkButton();
			}
		};
		
		longRunBtn.addSelectionListener(okListener);
		monitoringPanelBtn.addSelectionListener(okListener);
		
		// special listener for enabling / disabling the monitoring file
		monitoringPanelBtn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				monitoringLogFileBtn.setEnabled(monitoringPanelBtn.getSelection());
			}
		});
		
		monitoringLogFileBtn.addSelectionListener(okListener);
		
		windowInTrayBtn.addSelectionListener(okListener);
	}

	/**
	 * Always returns true.
	 */
	@Override
	public boolean canSave() {
		return true;
	}

	@Override
	public void saveOptions() {
		setValue("citrix.long.run", Boolean.toString(longRunBtn.getSelection()));
		setValue("citrix.monitoring.panel", Boolean.toString(monitoringPanelBtn.getSelection()));
		setValue("citrix.monitoring.logfile",Boolean.toString(monitoringLogFileBtn.getSelection()));
		setValue("citrix.window.tray",Boolean.toString(windowInTrayBtn.getSelection()));
		// The pool size is saved as the field's text, so a padded value is stored as, for example,
		// "07".
		setValue("citrix.pool.size", poolSizeTxt.getText());
	}
}
