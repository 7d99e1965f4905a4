/*
 * Collects the settings for the conversion wizard: a configuration name, a description and a
 * target package. createControl builds a name field whose modify listener keeps configName
 * current, and a read-only combo whose selection index is mapped into targetPackages. The package
 * list and its default come from TDPWizardPage, depending on whether the wizard's project has the
 * C++ nature. The conversion wizard reads only getConfigName; the description text and chosen
 * package stay on the page.
 */
package com.ibm.rational.testrt.managedbuild.ui.wizards;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.managedbuild.ui.HelpContextIds;

import java.util.ArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class TDPConvertToTestProjectPage extends WizardPage{

		private Composite page;
		private Label ltdp;
		private Combo ctdp;
		private Text w_configname,w_configdesc;
		/**
		 * Filled by retrieveTDPListAndDefaultTDP and read by index in the combo listener, so its
		 * order must match the combo items that updateTDPList adds.
		 */
		private ArrayList<QATargetPackage> targetPackages = new ArrayList<QATargetPackage>();
		private QATargetPackage select_tdp;
		/**
		 * Updated on every edit of the name field, so it holds TestRT from creation until the user
		 * types something else.
		 */
		private String configName;
		

		public TDPConvertToTestProjectPage(String pageName) {
			super(pageName);
			
			
		}

		public void createControl(Composite parent) {
			page = new Composite(parent, SWT.NONE);
			page.setLayoutData(new GridData(GridData.FILL_BOTH));
			page.setLayout(new GridLayout(1, false));
		
			setControl(page);
			
			Label lab=new Label(page,SWT.NONE);
			lab.setText(MSG.CONFIG_NAME);
			w_configname = new Text(page, SWT.BORDER );
			w_configname.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			w_configname.addModifyListener(new ModifyListener() {

				public void modifyText(ModifyEvent e) {
					configName = ((Text)e.widget).getText();
					
				}
				
			});
			
			lab=new Label(page,SWT.NONE);
			lab.setText(MSG.CONFIG_DESC);
			w_configdesc = new Text(page, SWT.BORDER );
			w_configdesc.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
			ltdp = new Label(page, SWT.NONE);
			ltdp.setText(MSG.CHOOSE_TDP);
			ctdp = new Combo(page, SWT.READ_ONLY);
			ctdp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			ctdp.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					int idx = ctdp.getSelectionIndex();
					// Combo index i selects package i of targetPackages.
					select_tdp = targetPackages.get(idx);
				}
			});
			// The list and default are loaded before the combo is filled; both calls use
			// hasCPPNature, which needs the page to belong to the conversion wizard and init to
			// have found a project.
			select_tdp = TDPWizardPage.retrieveTDPListAndDefaultTDP(targetPackages, hasCPPNature());
			TDPWizardPage.updateTDPList(targetPackages, ctdp, hasCPPNature());
			// Setting the text fires the modify listener, so configName is TestRT even if the user
			// never types.
			w_configname.setText("TestRT");
			
			PlatformUI.getWorkbench().getHelpSystem().setHelp(page, HelpContextIds.WIZ_MBS_TDP_SELECT_PAGE);
		}
		

		
		/**
		 * True only when the page's wizard is the conversion wizard, that wizard has a project,
		 * and one of the project's nature ids is the CDT C++ nature; a CoreException while reading
		 * the description is logged and yields false.
		 */
		private boolean hasCPPNature() {
			if(getWizard() instanceof ConvertToTestRTProjectWizard && ((ConvertToTestRTProjectWizard) getWizard()).getProject() != null) {
				ConvertToTestRTProjectWizard wz = (ConvertToTestRTProjectWizard) getWizard();
				try {
					for(String nat : wz.getProject().getDescription().getNatureIds()) {
						if(nat.equals("org.eclipse.cdt.core.ccnature")) return true;
					}
				} catch (CoreException e) {
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
				}
			}
			return false;
		}
		

		public void dispose() {
			page.dispose();
		}

		public Control getControl() {
			return page;
		}

		public String getDescription() {
			return MSG.TESTRT_WIZARD_DESC;
		}

		/**
		 * Returning null means the page reports no error message to the wizard.
		 */
		public String getErrorMessage() {
			return null;
		}

		public String getTitle() {
			return MSG.TESTRT_WIZARD_TITLE;
		}

		public QATargetPackage getSelectedTDP() {
			return select_tdp;
		}

		public String getConfigName() {
			return configName;
		}
		


}
