/*
 * Optional wizard page that switches the run between local and cloud execution and lets the user
 * pick a location template for the cloud case. The checkbox sets the run type in the shared run
 * data and enables the read-only path field and the Browse button. While cloud is on and no
 * template is chosen, the page is incomplete. Browse opens SearchLocationTemplateAction and stores
 * the chosen workspace path as the only cloud location.
 */
package com.ibm.rational.test.rtw.webgui.dft.ui;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.test.rtw.webgui.dft.execution.DFTRunData;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class CloudRunPage extends WizardPage {

	private Composite container;
	private Button cloudOption;
	private Label locationTemplateLabel;
	private Text locationTemplatePath;
	private Button browseScheduleButton;
	private DFTRunData dftRunData;

	protected CloudRunPage(DFTRunData data) {
		super("Cloud Run");
		this.dftRunData = data;
	}

	@Override
	public void createControl(Composite parent) {
		// Captured for the anonymous listeners, where this would refer to the listener instead.
		final CloudRunPage page = this;

		setTitle("Cloud Execution");
		setDescription("Distribute tests on Cloud locations");

		container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		container.setLayout(layout);

		cloudOption = new Button(container,SWT.CHECK);
		cloudOption.setText("Enable Cloud locations to be used for test(s) execution");
		cloudOption.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}

			@Override
			public void widgetSelected(SelectionEvent e) {

				if (cloudOption.getSelection()) {
					dftRunData.setType(DFTRunData.RunType.CLOUD);
					locationTemplatePath.setEnabled(true);
					browseScheduleButton.setEnabled(true);
					// The field is read-only and only Browse fills it, so an empty field means no
					// template has been chosen yet.
					if(locationTemplatePath.getText() == null || locationTemplatePath.getText().compareTo("") == 0){
						page.setPageComplete(false);
					}else{
						page.setPageComplete(true);
					}
				} else {
					// Unchecking returns to a local run and clears the field, so completeness no
					// longer depends on a template.
					dftRunData.setType(DFTRunData.RunType.LOCAL);
					locationTemplatePath.setEnabled(false);
					locationTemplatePath.setText("");
					browseScheduleButton.setEnabled(false);
					page.setPageComplete(true);
				}
			}
		});

		locationTemplateLabel = new Label(container,SWT.NONE);
		locationTemplateLabel.setText("Location Template to use: ");
		GridData gdata = new GridData();
		locationTemplateLabel.setLayoutData(gdata);

		locationTemplatePath = new Text(container,SWT.BORDER | SWT.READ_ONLY | SWT.SINGLE);
		gdata = GridDataUtil.createHorizontalFill();
		locationTemplatePath.setLayoutData(gdata);
		// The path field and the Browse button start disabled to match the unchecked box.
		locationTemplatePath.setEnabled(false);

		browseScheduleButton = new Button(container,SWT.PUSH);
		browseScheduleButton.setText("Browse");
		browseScheduleButton.setEnabled(false);
		gdata = new GridData();
		browseScheduleButton.setLayoutData(new GridData());
		browseScheduleButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// No paths are excluded, so the dialog offers every template.
				SearchLocationTemplateAction action = new SearchLocationTemplateAction(new String[0]);
				String path = action.browse();
				// dialog cancelled or template rejected
				if (path == null) {
					return;
				}

				locationTemplatePath.setText(path);
				// The chosen template replaces the one that an earlier browse added.
				dftRunData.getCloudLocations().clear();
				dftRunData.addCloudLocation(path);
				page.setPageComplete(true);
			}
		});

		container.pack();
		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, HelpContextIds.DFT_CLOUDSELECTION_WIZARD_PAGE);
	}

}
