/*
 * Lets the user choose between an empty test, a C component test and a C++ component test and, for
 * the two component kinds, an installed target package of the matching language. createControl
 * restores the last choice and package name from the dialog settings, builds the radio buttons and
 * the package combo, and passes the restored choice to the owning TestSuiteNewWizard. Each radio
 * listener stores the new type, then updateState and updateTDPList refresh enablement,
 * completeness and the combo items. targetPackages and the combo items are filled in the same
 * order, so a combo index is also a list index, which tdpIndex and getTargetPackage rely on.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrealtime.test.Activator;

import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class TestSuiteChoicePage extends WizardPage {
    private Button bemptyTest;
    private Button ctest;
    private Button cpptest;
    private Label ltdp;
    private Combo ctdp;
    private int testType = EMPTY_TEST;
    /**
     * -1 means no package is selected; otherwise it is an index into both targetPackages and the
     * combo items.
     */
    private int tdpIndex = -1;
    private LinkedList<QATargetPackage> targetPackages;
    
    /**
     * Values of testType; they are also the integers stored under SETTINGS_CHOICE.
     */
    public static final int EMPTY_TEST=0, C_TEST=1, CPP_TEST=2;
    /**
     * Dialog-settings keys for the remembered test type and package name.
     */
    private static final String SETTINGS_CHOICE = "com.ibm.rational.testrealtime.Choice";
    private static final String SETTINGS_TDP = "com.ibm.rational.testrealtime.tdp";
    
    protected TestSuiteChoicePage(String pageName, String title) {
        super(pageName, title, null);
        setDescription(WSNTSMSG.SELECT_TYPE_COMPONENT);
    }
    
    public void createControl(Composite parent) {
       testType=EMPTY_TEST;
       String tdpName="";
	   try {
	       // getInt throws NumberFormatException when the key is absent or not a number; the catch
	       // then keeps testType at EMPTY_TEST, and since the next line is skipped no package name
	       // is read.
	       testType=getDialogSettings().getInt(SETTINGS_CHOICE);    
	       tdpName= getDialogSettings().get(SETTINGS_TDP);    
	   }
	   catch(NumberFormatException e) {
	       // NOP
	   }
        Composite comp=new Composite(parent,SWT.NONE);
        comp.setLayoutData(new GridData(GridData.FILL_BOTH));
        comp.setLayout(new GridLayout(1,false));
        
        Composite bgroup=new Composite(comp,SWT.NONE);
        bgroup.setLayoutData(new GridData(GridData.FILL_BOTH));
        bgroup.setLayout(new GridLayout(1,false));
        
        bemptyTest=new Button(bgroup,SWT.RADIO);
        bemptyTest.setLayoutData(new GridData(GridData.FILL_BOTH));
        bemptyTest.setText(WSNTSMSG.CREATE_EMPTY_TEST);
        bemptyTest.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                testType=EMPTY_TEST;
	            getDialogSettings().put(SETTINGS_CHOICE,testType);    
                updateState();
                updateTDPList();
            }
        });
        
        ctest=new Button(bgroup,SWT.RADIO);
        ctest.setLayoutData(new GridData(GridData.FILL_BOTH));
        ctest.setText(WSNTSMSG.CREATE_C_COMPO);
        ctest.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                testType=C_TEST;
	            getDialogSettings().put(SETTINGS_CHOICE,testType);    
                updateState();
                updateTDPList();
                TestSuiteNewWizard wizard=(TestSuiteNewWizard)getWizard();
                // SWT also sends a selection event to the radio being deselected, so this
                // getSelection check keeps that event from passing this type to the wizard.
                if (ctest.getSelection()) 
                	wizard.setTestType(C_TEST);
            }
        });
        cpptest=new Button(bgroup,SWT.RADIO);
        cpptest.setLayoutData(new GridData(GridData.FILL_BOTH));
        cpptest.setText(WSNTSMSG.CREATE_C_CPP_COMPO);
        cpptest.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                testType=CPP_TEST;
	            getDialogSettings().put(SETTINGS_CHOICE,testType);    
                updateState();
                updateTDPList();
                TestSuiteNewWizard wizard=(TestSuiteNewWizard)getWizard();
                if (cpptest.getSelection()) 
                	wizard.setTestType(CPP_TEST);
            }
        });
        
        Label hr=new Label(comp,SWT.SEPARATOR | SWT.HORIZONTAL);
        hr.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        Composite compoTDP=new Composite(comp,SWT.NONE);
        compoTDP.setLayoutData(new GridData(GridData.FILL_BOTH));
        compoTDP.setLayout(new GridLayout(1,false));
        ltdp=new Label(compoTDP,SWT.NONE);
        ltdp.setText(WSNTSMSG.TDP);
        ctdp=new Combo(compoTDP,SWT.NONE);
        ctdp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // setSelection sends no selection event, so the radio listeners do not run here and the
        // wizard is told the restored type directly.
        if (testType == EMPTY_TEST) 
        	bemptyTest.setSelection(true);
        else if (testType == C_TEST) {
        	ctest.setSelection(true);
        	TestSuiteNewWizard wizard=(TestSuiteNewWizard)getWizard();
            wizard.setTestType(C_TEST);
        } else if (testType == CPP_TEST) {
        	cpptest.setSelection(true);
        	TestSuiteNewWizard wizard=(TestSuiteNewWizard)getWizard();
            wizard.setTestType(CPP_TEST);
        }
	
        
        // Fills the combo for the restored type before matching the saved name; for EMPTY_TEST the
        // list is empty and nothing can match.
        updateTDPList();
        int i=0;
	    Iterator<QATargetPackage> it=targetPackages.iterator();
	    // Walks targetPackages in combo order, so i is the combo index of tdp; if two packages
	    // share the saved name, the later one wins.
	    if ( tdpName != null)
	        while (it.hasNext()) {
	    	    QATargetPackage tdp=it.next();
	    	    if ( tdpName.equals(tdp.name() )) {
	    	        ctdp.select(i);
	    	    	tdpIndex=i;
		        	TestSuiteNewWizard wizard=(TestSuiteNewWizard)getWizard();
		            wizard.setTargetPackage(tdp);
	    	    }
	    	    i++;
	        }
	    updateState();
        // The listener is attached only after the restore, so the select call above does not run
        // it. Typed text that matches no item gives index -1, making getTargetPackage return null,
        // so neither the wizard nor the settings change.
        ctdp.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                tdpIndex = ((Combo)e.widget).getSelectionIndex();
                updateState();
        	    TestSuiteNewWizard wizard=(TestSuiteNewWizard)getWizard();
        	    QATargetPackage tdp=getTargetPackage();
        	    if ( tdp !=null ) {
        	    	wizard.setTargetPackage(tdp);
        		    getDialogSettings().put(SETTINGS_TDP,tdp.name() );    
        	    }
            }
        });
        
        setControl(comp);    
    }
    
    /**
     * The package widgets are enabled only while the empty-test radio is off. An empty test is
     * always complete; a component test is complete once the combo shows any text.
     */
    private void updateState() {
        ltdp.setEnabled(!bemptyTest.getSelection());
        ctdp.setEnabled(!bemptyTest.getSelection());
        if (getTestType()==EMPTY_TEST)
            setPageComplete(true);
        else
            setPageComplete(ctdp.getText().length()!=0);
    }

    /**
     * Rebuilds the combo and targetPackages from the installed packages, keeping those whose
     * language string is C for C_TEST or CPP for CPP_TEST, ignoring case; for EMPTY_TEST both stay
     * empty. tdpIndex is reset because old indexes no longer match. If the lookup throws, the
     * error is logged and any items added so far remain.
     */
    private void updateTDPList() {
        ctdp.clearSelection();
        ctdp.removeAll();
        tdpIndex=-1;
        targetPackages=new LinkedList<QATargetPackage>();
        QATargetPackage[] tdpList=null;
        try {
            tdpList=TestRT.getInstalledTDPs();
            int j=0;
            for(int i=0;i<tdpList.length;i++) {
       	       	if ((getTestType()==C_TEST) && (tdpList[i].languageString().equalsIgnoreCase("C"))) {
       	       		targetPackages.add(tdpList[i]);
       	       		ctdp.add(tdpList[i].name(),j++);
       	       	} else if ((getTestType()==CPP_TEST) && (tdpList[i].languageString().equalsIgnoreCase("CPP"))) {
       	       		targetPackages.add(tdpList[i]);
       	       		ctdp.add(tdpList[i].name(),j++);
       	       	}
            }
        }
        catch(Exception e) {
            Activator.log(e);
        }        
    }
    
    public int getTestType() {
        return testType;
    }
    
    /**
     * Returns null before any list was built or while no combo item is selected.
     */
    public QATargetPackage getTargetPackage() {
    	if (targetPackages!=null && tdpIndex!=-1) {
    		return targetPackages.get(tdpIndex);
    	}
    	return null;
    }
}
