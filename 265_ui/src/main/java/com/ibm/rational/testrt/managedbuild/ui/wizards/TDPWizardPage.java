package com.ibm.rational.testrt.managedbuild.ui.wizards;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.ui.wizards.MBSCustomPage;
import org.eclipse.cdt.ui.wizards.CDTCommonProjectWizard;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for choosing a target package of the project's language. The choice is kept
 * statically so that TDPOperation can read it.
 */
public class TDPWizardPage extends MBSCustomPage {
	
	public static String ID = "com.ibm.rational.testrt.managedbuild.ui.wizards.TDPWizardPage"; //$NON-NLS-1$
	private Label ltdp;
	private Combo ctdp;
	private ArrayList<QATargetPackage> targetPackages = new ArrayList<QATargetPackage> ();
	/**
	 * Static, so it is shared by every page instance. It is reset each time the package list is
	 * retrieved.
	 */
	private static QATargetPackage select_tdp = null;
	
	public TDPWizardPage() {
		pageID = ID;
	}

    /**
     * Always complete, so this page never blocks Finish.
     */
    protected boolean isCustomPageComplete() {
        // You might want to ensure that either the property page needs no  settings or
        // that there are valid settings - we can't know that from here.
        // This is used to indicate completeness on the containing page
        return true;
    }

	@Override
	public String getName() {
		return ID;
	}

	private Composite page;

	@Override
	public void createControl(Composite parent) {
		page = new Composite(parent, SWT.NONE);
		page.setLayoutData(new GridData(GridData.FILL_BOTH));
		page.setLayout(new GridLayout(1,false));
        ltdp = new Label(page, SWT.NONE);
		ltdp.setText(MSG.CHOOSE_TDP);
		ctdp = new Combo(page, SWT.READ_ONLY);
		ctdp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		ctdp.addSelectionListener(new SelectionAdapter () {
			@Override
			public void widgetSelected(SelectionEvent e) {
		        int idx = ctdp.getSelectionIndex();
		        // The combo index equals the list index because updateTDPList adds names in list
		        // order.
		        select_tdp = targetPackages.get(idx);
			}
		});
		// Resets the selection to the preference default each time the control is built. If no
		// package matches the default, the selection is null.
		select_tdp = retrieveTDPListAndDefaultTDP(targetPackages,hasCPPNature());
		updateTDPList(targetPackages, ctdp,hasCPPNature());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(page, "com.ibm.rational.testrt.managedbuild.ui.wmbs0010");		
	}
	 
    /**
     * True only for a CDT common project wizard whose natures include the C++ nature.
     */
    private boolean hasCPPNature()  {
     	if (getWizard() instanceof CDTCommonProjectWizard) {
    		CDTCommonProjectWizard wz = (CDTCommonProjectWizard)getWizard();
    		for (String nat: wz.getNatures()) {
    			if (nat.equals("org.eclipse.cdt.core.ccnature")) return true;
    		}
    		return false;
    	} else 
     		return false;
    }
    
  
	/**
	 * Appends to targetPackages, without clearing it, the installed packages whose language
	 * matches (ignoring case). Clears the static selection, then sets it only when a package's name equals the
	 * preference default. Any exception is logged and leaves the list partly filled.
	 */
	public static QATargetPackage retrieveTDPListAndDefaultTDP(List<QATargetPackage> targetPackages, boolean hasCPPNature ) {
		QATargetPackage[] tdpList = null;
		String defaultTDP;
		String language = hasCPPNature?"CPP":"C";
		select_tdp = null;
		try {
			tdpList = TestRT.getInstalledTDPs();
			IPreferenceStore store = TestRTUICommonPlugin.getDefault().getPreferenceStore();
			if (language.equals("C")) {
				defaultTDP = store.getString("TestRTDefaultTDP"); 
			} else {
				defaultTDP = store.getString("TestRTDefaultTDP_CPP"); 
			}
			for (QATargetPackage tdp: tdpList) {
				if (tdp.languageString().equalsIgnoreCase(language)) {
					targetPackages.add(tdp);
					if (defaultTDP != null && tdp.name().equals(defaultTDP)) {
						select_tdp = tdp;
					}
				}
			}
		} catch (Exception e) {
			Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
		}
		return select_tdp;
	}

	/**
	 * Rebuilds the combo in list order and selects the default entry if present. Otherwise nothing
	 * is selected. select() fires no selection event, so select_tdp is unchanged.
	 */
	public static void updateTDPList(List<QATargetPackage> targetPackages, Combo combo,boolean hasCPPNature) {
		combo.clearSelection();
		combo.removeAll();
		IPreferenceStore store = TestRTUICommonPlugin.getDefault().getPreferenceStore();
		int idx_dtdp = -1;
		String language = hasCPPNature?"CPP":"C";
		String defaultTDP;
		if (language.equals("C")) {
			defaultTDP = store.getString("TestRTDefaultTDP"); 
		} else {
			defaultTDP = store.getString("TestRTDefaultTDP_CPP"); 
		}
		for (QATargetPackage tdp : targetPackages) {
			combo.add(tdp.name());
			if (defaultTDP != null && tdp.name().equals(defaultTDP)) {
				// The item just added is the last one. If names repeat, the last match wins.
				idx_dtdp = combo.getItemCount()-1;				
			}				
		}
		if (idx_dtdp >= 0) combo.select(idx_dtdp);
	}

	@Override
	public void dispose() {
		page.dispose();
		
	}

	@Override
	public Control getControl() {
		return page;
	}

	@Override
	public String getDescription() {
		return MSG.TESTRT_WIZARD_DESC; 
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override
	public Image getImage() {
		return null;
	}

	@Override
	public String getMessage() {
		return null;
	}

	@Override
	public String getTitle() {
		return MSG.TESTRT_WIZARD_TITLE;
	}

	@Override
	public void performHelp() {
		
	}

	@Override
	public void setDescription(String description) {
		
	}

	@Override
	public void setImageDescriptor(ImageDescriptor image) {
		
	}

	@Override
	public void setTitle(String title) {
		
	}

	@Override
	public void setVisible(boolean visible) {
		
	}

	@Override
	public boolean canFlipToNextPage() {
		return false;
	}
	
	public static QATargetPackage getSelectedTDP() {
		return select_tdp;
	}
}
