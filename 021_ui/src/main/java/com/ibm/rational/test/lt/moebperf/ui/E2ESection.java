package com.ibm.rational.test.lt.moebperf.ui;

import com.ibm.rational.test.lt.core.moeb.model.transfer.injector.TargetSelection;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.device.Device;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.DeviceManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ExecutionManager;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 *
 * This section handles the use of E2E testing indication when creating Mobile web E2E tests,.
 *
 */
public class E2ESection extends BaseMPerfPageSection implements SelectionListener {
	private Composite e2eComposite = null;

	private Button enableE2eButton;
	private boolean e2eEnabled;

	@Override
	public void createSectionControl(Composite parent) {
		e2eComposite = new Composite(parent, SWT.NONE);
		e2eComposite.setLayout(new GridLayout(1, false));
		
		// E2E starts unchecked each time the controls are built.
		e2eEnabled = false;

		enableE2eButton = new Button(e2eComposite, SWT.CHECK);
		enableE2eButton.setText(MSG.E2ESection_enable_e2e_checkbox_label);
		enableE2eButton.setBackground(parent.getBackground());
		enableE2eButton.addSelectionListener(this);
		enableE2eButton.setSelection(e2eEnabled);
	}
	
	@Override
	public void performFinish() {
		// Only the e2e flag is written, on the device RM data held by ExecutionManager.
		ExecutionManager.getInstance().getDeviceRMData().e2eEnabled = e2eEnabled;
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {

		Object src = e.getSource();
		
		if (src.equals(enableE2eButton)) {
			e2eEnabled = enableE2eButton.getSelection();
			wizardPage.checkPageComplete(true);
		}
	}

	@Override
	public java.lang.String setSectionComplete() {
		java.lang.String validationMessage = null;

		if( wizardPage == null || e2eComposite == null || e2eComposite.isDisposed()) {
    		return validationMessage;
    	}
		List<TargetSelection> selectedMobileWebTargets = wizardPage.getSelectedMobileWebTargets();
		// With no mobile web targets the checkbox is disabled and cleared, so a stale selection
		// cannot reach performFinish.
		if (selectedMobileWebTargets == null || selectedMobileWebTargets.size() == 0) {
			enableE2eButton.setEnabled(false);
			enableE2eButton.setSelection(false);
			e2eEnabled = enableE2eButton.getSelection();
		} else {
			enableE2eButton.setEnabled(true);
			// The installation check runs only while E2E is checked.
			if (e2eEnabled) {
				validationMessage = checkE2EPossibleOnWebTest(wizardPage.getSelectedMobileWebTargets());
			}
		}

		return validationMessage;
	}
	
	/**
	 * Returns the error for the first target whose app is not ready, or null. A target passes when
	 * the instrumented app is installed, or when the app is WebKit enabled and its playback-ready
	 * app is installed. A pass through that second route does not end the scan. Targets
	 * whose uid resolves to no application are skipped.
	 */
	private java.lang.String checkE2EPossibleOnWebTest(List<TargetSelection> tsList) {
		for (TargetSelection sel : tsList) {
			// A Target is checked directly. Any other type is treated as a container, and each of
			// its children is checked.
			if (sel.type == TargetSelection.Type.Target) { // not ParallelTarget
				// Each component in a tree must be sequential = one app per target
				Application app = ApplicationManager.getApplication(sel.uid);
				Device device = DeviceManager.getDevice(sel.targetUid);
				try {
					if (app != null &&
						!ExecutionManager.getInstance().isInstrumentedAppInstalled(app, device)) {
							// Fallback option - check if application itself is enabled, so that we proceed further to enable validations
							// So both app needs to be enabled with WebKit and device needs to have application installed on appium mode.
							if(app.isWebKitEnabled() && ExecutionManager.getInstance().isPlaybackReadyAppInstalled(app, device)) {
								continue;
							}
							return MSG.bind(MSG.E2ESection_instrumented_app_not_installed_error,
											app.getName(),
											device != null ? device.getName() : sel.targetUid);
					}
				} catch (Exception e) {
					return MSG.bind(MSG.E2ESection_instrumented_app_not_installed_error,
							app.getName(),
							device != null ? device.getName() : sel.targetUid);
				}
			} else {
				// Each component in a tree must be a sequential = one app per target
				for (TargetSelection c : sel.children) {
					// Each component in a tree must be sequential = one app per target
					Application app = ApplicationManager.getApplication(c.uid);
					Device device = DeviceManager.getDevice(c.targetUid);
					try {
						if (app != null &&
								!ExecutionManager.getInstance().isInstrumentedAppInstalled(app, device)) {
									// Fallback option - check if application itself is enabled, so that we proceed further to enable validations
									// So both app needs to be enabled with WebKit and device needs to have application installed on appium mode.
									if(app.isWebKitEnabled() && ExecutionManager.getInstance().isPlaybackReadyAppInstalled(app, device)) {
										continue;
									}
									return MSG.bind(MSG.E2ESection_instrumented_app_not_installed_error,
													app.getName(),
													device != null ? device.getName() : c.targetUid);
							}
					} catch (Exception e) {
						return MSG.bind(MSG.E2ESection_instrumented_app_not_installed_error,
								app.getName(),
								device != null ? device.getName() : c.targetUid);
					}
				}
			}
		}
		return null;
	}

}
