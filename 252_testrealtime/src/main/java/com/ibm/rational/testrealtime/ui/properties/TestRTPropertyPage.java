/*
 * Property page for a C project that turns TestRTcc activation on or off and picks a single active
 * configuration from a checkbox table. createContents builds the controls only when the page's
 * element is an ICProject; otherwise project stays null, and performDefaults and performOk return
 * without doing anything. Ticking the activate box creates a default configuration if the project
 * has none, refreshes the table and updates tool commands at once. The activation flag and the
 * chosen configuration are saved only in performOk. tItems mirrors the table rows, and
 * setSelection uses it to keep at most one row checked.
 */
package com.ibm.rational.testrealtime.ui.properties;

import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrealtime.core.TestRTActions;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.dialogs.PropertyPage;

public class TestRTPropertyPage extends PropertyPage { 

    private Button activate;
    private ICProject project;
    /**
     * Rows of _ls in the order that getConfigurationNames returns, filled by initContents and read
     * by setSelection, performDefaults and performOk.
     */
    private TableItem tItems[];
    private Table _ls;
    /**
     * Created in the second section, so it already exists before the user can fire the activate
     * listener that passes it on.
     */
    private ProgressMonitorPart _progress;


    private void addFirstSection(Composite parent) {
	Composite composite = createDefaultComposite(parent);

	activate = new Button(composite, SWT.CHECK);
	activate.setText(WSNTSMSG.ACTIVATE);
	activate.setSelection(TestRTActions.isActivated(project.getProject()));
	activate.addSelectionListener(new SelectionAdapter() {
      		public void widgetSelected (SelectionEvent evt) {
			boolean val = ((Button)evt.widget).getSelection();
			if (val) {
				// A default configuration is created only when the project has none, so ticking
				// the box again does not add duplicates.
				if (TestRTActions.getConfigurationCount(project.getProject()) == 0) {
					try {
						TestRTActions.addConfiguration(project.getProject(),
							TestRT.getDefaultConfigurationName(),
							_progress);
						// The count was zero, so the table was empty and refilling it adds just
						// the new rows.
						initContents();
					} catch (Exception e) {
						ErrorDialog.openError(getShell(), getTitle(),
						  TestRT.getDefaultConfigurationCreationFailed(), 
						  new Status (Status.ERROR, "com.ibm.rational.testrealtime.cdt", 0, e.getMessage(), e));
					}
				}
			}
			// Runs for both ticking and unticking, and also when creating the configuration
			// failed.
			TestRTActions.updateToolCommand(project.getProject(), val);
      		}
        });
    }

    private void addSeparator(Composite parent) {
    	Label separator = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
	GridData gridData = new GridData();
	gridData.horizontalAlignment = GridData.FILL;
	gridData.grabExcessHorizontalSpace = true;
	separator.setLayoutData(gridData);
    }

    private void addSecondSection(Composite parent) {
	Composite composite = createDefaultComposite(parent);

    	GridData data = new GridData ();
    	data.horizontalAlignment = GridData.FILL;
    	Label label = new Label (composite, SWT.NONE);
    	label.setText(WSNTSMSG.SELECT_CONFIGURATION);
    	label.setLayoutData(data);

    	this._ls = new Table(composite, SWT.BORDER | SWT.V_SCROLL | SWT.HIDE_SELECTION
    		| SWT.CHECK);
    	this._ls.setLayoutData(new GridData(GridData.FILL_BOTH));
    	this._ls.setLinesVisible(false);
    	this._ls.setHeaderVisible(false);

    	this._ls.addSelectionListener(new SelectionAdapter() {
      		public void widgetSelected (SelectionEvent e1) {
	  		// Clicking or checking a row unchecks all the others, so the checkboxes behave like
	  		// radio buttons.
	  		if (e1.item instanceof TableItem)
	    			setSelection((TableItem)e1.item);
      		}
    	});
    	label = new Label (composite, SWT.NONE);
    	this._progress = new ProgressMonitorPart(composite, composite.getLayout ());
    	data = new GridData ();
    	data.horizontalAlignment = GridData.FILL;
    	this._progress.setLayoutData (data);
	initContents();
    }

    private void initContents() {
    	String contents[] = TestRTActions.getConfigurationNames(project.getProject());
    	tItems = new TableItem[contents.length];
    	String cfname = TestRTActions.getActiveConfigurationName(project.getProject());
    	for (int i = 0; i < contents.length; i++) {
		this.tItems[i] = new TableItem(this._ls, SWT.NONE);
		this.tItems[i].setText(contents[i]);
		// Only the row whose name equals the active configuration name starts checked.
		this.tItems[i].setChecked(cfname.equals(contents[i]));
    	}
    }

    private void setSelection (TableItem titem) {
    	for (int i = 0; i < this.tItems.length; i++) {
		// Compared by identity, since the event's item is the same object held in tItems.
		if (this.tItems[i] == titem)
			this.tItems[i].setChecked(true);
		else
			this.tItems[i].setChecked(false);
    	}
    }

    protected Control createContents(Composite parent) {
	Composite composite = new Composite(parent, SWT.NULL);
	GridLayout layout = new GridLayout ();
        layout.numColumns = 1;
        composite.setLayout(layout);

    	GridData data = new GridData(GridData.FILL);
    	data.grabExcessHorizontalSpace = true;
    	composite.setLayoutData(data);
	// Other elements get an empty composite, and the null project makes the page's later handlers
	// return early.
	if (!(getElement() instanceof ICProject)) {
		return composite;
	}
	this.project = (ICProject)getElement();
        addFirstSection(composite);
        addSeparator(composite);
        addSecondSection(composite);
        return composite;
    }

    private Composite createDefaultComposite(Composite parent) {
        Composite composite = new Composite(parent, SWT.NULL);

        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        composite.setLayout(layout);

        GridData data = new GridData();
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        composite.setLayoutData(data);

        return composite;
    }

    protected void performDefaults() {
	if (project == null)
		return;
    	// Calling setSelection from code fires no selection event, so no configuration is created
    	// and tool commands stay as they are until OK stores the flag.
    	this.activate.setSelection(true);
    	String cfname = TestRTActions.getActiveConfigurationName(project.getProject());
    	for (int i = 0; i < this.tItems.length; i++) {
        	this.tItems[i].setChecked(cfname.equals(this.tItems[i].getText()));
    	}
    }

    public boolean performOk() {
	if (project == null)
		return true;
	TestRTActions.setActivated(project.getProject(), this.activate.getSelection());
    	// The first checked row wins and break stops the loop even if setting it failed; the
    	// failure is shown in a dialog, yet true is still returned, so the page closes.
    	for (int i = 0; i < this.tItems.length; i++) {
        	if (this.tItems[i].getChecked()) {
			try {
				TestRTActions.setActiveConfiguration(project.getProject(), 
				  this.tItems[i].getText());
			} catch (Exception e) {
				ErrorDialog.openError(getShell(), getTitle(), 
				  null, 
				  new Status (Status.ERROR, "com.ibm.rational.testrealtime.cdt", 0, e.getMessage(), e));
			}
			break;
		}
	}
	return true;
    }
}
