/*
 * Collects the options for comparing results and for linking with another project configuration,
 * for a target package handed in through setTargetPackage. Two ConfigurationSelector panels each
 * pick a project and a configuration through dialogs, and call the page back through
 * ISelectionChanged when a project is chosen. Each control change, and each showing of the page,
 * runs updateState, which recomputes enablement from the check boxes and radios and sets page
 * completeness. The getters at the end read widget state, so they need createControl to have run.
 */
package com.ibm.rational.testrealtime.test.ui.wizard;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;
import com.ibm.rational.testrealtime.core.TestRTActions;
import com.ibm.rational.testrealtime.test.Activator;
import com.ibm.rational.testrealtime.test.common.TestCommon;
import com.ibm.rational.testrealtime.tools.ConfigurationSelectorDialog;
import com.ibm.rational.testrealtime.tools.QAProjectLabelProvider;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * To choose the compare mode. 
 * 
 */
public class TestSuiteCompareModePage extends WizardPage {

	/**
	 * Check box that turns on linking with the project and configuration chosen in s_linkconfig;
	 * updateState never disables it.
	 */
	Button link;

	/**
	 * Enabled only while link is checked.
	 */
	ConfigurationSelector s_linkconfig;

	/**
	 * Compare-mode check box; updateState allows it only for a C target package.
	 */
	Button b_compare;

	Button b_confWithoutInstr;

	Button b_confOtherTDP;

	/**
	 * Lists the other installed packages of the same language; item order matches targetPackages.
	 */
	Combo c_tdp;

	Button b_confOtherConf;

	/**
	 * Enabled only while compare mode is on and b_confOtherConf is chosen.
	 */
	ConfigurationSelector s_compareconfig;

	/**
	 * Filled in the same order as c_tdp, so tdpIndex indexes both; null until updateTDPList first
	 * gets past its null check.
	 */
	private LinkedList<QATargetPackage> targetPackages;

	/**
	 * Index of the selected c_tdp item, or -1 when none is selected.
	 */
	int tdpIndex = -1;

	/**
	 * Package given through setTargetPackage; null until then, which keeps compare mode disabled.
	 */
	private QATargetPackage targetPackage;

	

    /**
     * Panel with controls to select a project and a Configuration.
     */
    private class ConfigurationSelector extends Composite
    {
        Text tproject;
        Label lproject;
        Text tconfig;
        Label lconfig;
        Button browseProject;
        Button browseConfig;
        /**
         * Project picked in the project dialog; null until then, which keeps browseConfig
         * disabled.
         */
        IProject project;
        /**
         * Callbacks run after a project is chosen in handleBrowseProject.
         */
        ListenerList listeners=new ListenerList();
        
        /**
         * Create the selection panel
         * 
         * @param parent
         * @param style
         */
        public ConfigurationSelector(Composite parent, int style) {
            super(parent, style);
            // Three columns per row: a label, a read-only text field and a browse button, first
            // for the project and then for the configuration.
            GridLayout gridLayout = new GridLayout(3, false);
            GridData data=new GridData(GridData.FILL_HORIZONTAL);
            data.widthHint=300;
            setLayoutData(data);
            setLayout(gridLayout);
            lproject = new Label(this, SWT.NONE);
            lproject.setText(WSNTSMSG.PROJECT);
            tproject = new Text(this, SWT.BORDER);
            tproject.setText(""); //$NON-NLS-1$
            // The field is read-only, so its text changes only through handleBrowseProject.
            tproject.setEditable(false);
            tproject.addModifyListener(new ModifyListener() {
            	public void modifyText(ModifyEvent e) {
            	}
            });
            tproject.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            browseProject = new Button(this, SWT.NONE);
            browseProject.setText(WSNTSMSG.BROWSE_BUTTON);
            browseProject.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    handleBrowseProject(getShell());
                    updateState();
                }
            });
            lconfig = new Label(this, SWT.NONE);
            lconfig.setText(WSNTSMSG.CONFIGURATION);
            tconfig = new Text(this, SWT.BORDER);
            tconfig.setEditable(false);
            tconfig.addModifyListener(new ModifyListener() {
            	public void modifyText(ModifyEvent e) {
            	}
            });
            tconfig.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

            browseConfig = new Button(this, SWT.NONE);
            browseConfig.setText(WSNTSMSG.BROWSE_BUTTON);
            browseConfig.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                    handleBrowseConfiguration(getShell());
                    updateState();
                }
            });
        }

        /**
         * Add a listener raised when a project is selected 
         */
        public void addCompleteListener(ISelectionChanged list) {
        	listeners.add(list);
        }
        
        /**
         * Whether both a project and a configuration are set
         */
        public boolean isComplete() {
            // A Text widget returns non-null text, so this just checks that both fields hold
            // something.
            if (getProjectName().equals("") || getConfigurationName().equals(""))
            	return false;
            return true;
        }

        public void setEnabled(boolean enabled) {
            // super.setEnabled runs first so updateState reads the new value through getEnabled;
            // browseConfig then gets a stricter state than the plain flag, since it also needs a
            // project with other configurations.
            super.setEnabled(enabled);
            browseProject.setEnabled(enabled);
        	browseConfig.setEnabled(enabled);
            tproject.setEnabled(enabled);
            tconfig.setEnabled(enabled);
            updateState();
        }
        
        /**
         * Update the current controls state
         */
        private void updateState() {
			String[] configs=null;
			if (project!=null) {
				configs = TestCommon.getOthersConfig(project,tconfig.getText());
			}
        	// With the panel enabled, a project chosen and getOthersConfig returning two names,
        	// the button is enabled; with no project, configs stays null and it is disabled, which
        	// keeps handleBrowseConfiguration from running without a project.
        	browseConfig.setEnabled(getEnabled() && project!=null && configs!=null && configs.length>0);
        }
        
        /**
         * Getter of the project name
         * @return the project name
         */
        public String getProjectName() {
            return tproject.getText();
        }
        /**
         * Getter of the configuration name
         * @return the configuration name
         */
        public String getConfigurationName() {
            return tconfig.getText();
        }
        /**
         * Select the project
         * @param shell
         */
        protected void handleBrowseProject(Shell shell) {
            ElementListSelectionDialog dialog = new ElementListSelectionDialog(
                    shell, new QAProjectLabelProvider());
            List<IProject> cprojects=new LinkedList<IProject>();
            IProject[] prjs=ResourcesPlugin.getWorkspace().getRoot().getProjects();
            for(int i=0;i<prjs.length;i++) {
                // Offers only projects that TestRTActions accepts as C projects and that have at
                // least one configuration.
                if (TestRTActions.isCProject(prjs[i]) && TestRTActions.getConfigurationCount(prjs[i])>0) { 
                    cprojects.add(prjs[i]);
                }
            }
            dialog.setElements(cprojects.toArray());
            dialog.setTitle(WSNTSMSG.SELECT_PROJECT);
            dialog.setMultipleSelection(false);
            dialog.setEmptyListMessage(WSNTSMSG.NO_PROJECT_FOUND);
            dialog.setMessage(WSNTSMSG.SELECT_PROJECT);   
            if (dialog.open() == Window.OK) {
                Object[] result = dialog.getResult();
                // Multiple selection is off, so only a one-element result is used; cancelling
                // leaves project and both fields unchanged.
                if (result.length == 1) {
                    project=(IProject)result[0];
                    tproject.setText(project.getName());
                    String cfname=TestRTActions.getActiveConfigurationName(project);
                    // The configuration field is reset to the new project's active configuration,
                    // or cleared when there is none, so a new project never keeps the previous
                    // project's configuration.
                    tconfig.setText((cfname!=null)?cfname:"");
                    updateState();
                    // Listeners are told only after a project choice; a configuration choice alone
                    // calls no listener.
                    Object[] lists=listeners.getListeners();
                    for(int i=0;i<lists.length;i++) {
                    	ISelectionChanged ichanged=(ISelectionChanged)lists[i];
                		ichanged.changed();
                    }
                }
            }
        }
        /**
         * Select the configuration
         * @param shell
         */
        protected void handleBrowseConfiguration(Shell shell) {
        	// Reached only while browseConfig is enabled, which requires a chosen project.
        	String[] confs=TestCommon.getOthersConfig(project,tconfig.getText());
            ElementListSelectionDialog dialog = new ConfigurationSelectorDialog(shell);
            dialog.setElements(confs);
            dialog.setTitle(WSNTSMSG.SELECT_CONF);
            dialog.setMultipleSelection(false);
            dialog.setEmptyListMessage(WSNTSMSG.NO_CONF_FOUND);
            dialog.setMessage(WSNTSMSG.SELECT_CONF);   
            if (dialog.open() == Window.OK) {
                Object[] result = dialog.getResult();
                if (result.length == 1) {
                    String cfname=(String)result[0];
                    tconfig.setText(cfname);
                }
            }
        }

    }
    
    /**
     * Interface raised when the project of a ConfigurationSelector is selected 
     */    
    public interface ISelectionChanged {
    	/**
    	 * Runs after a ConfigurationSelector takes a new project; the page answers by running its
    	 * own updateState.
    	 */
    	public void changed();
    }

    protected TestSuiteCompareModePage(String pageName, String title) {
        super(pageName, title, null);
    }

    public void createControl(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayoutData(new GridData(GridData.FILL_BOTH));
        comp.setLayout(new GridLayout(1, false));

        
        /* Build the compare mode check box and its radio buttons */
        b_compare = new Button(comp, SWT.CHECK);
        b_compare.setText(WSNTSMSG.ACTIVATE_COMPARE_MODE);
        b_compare.setSelection(false);
        b_compare.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateState();
            }
        });
        
        Composite g_compare = new Composite(comp, SWT.NONE);
        g_compare.setLayoutData(new GridData(GridData.FILL_BOTH));
        g_compare.setLayout(new GridLayout(1, false));
              
        b_confWithoutInstr = new Button(g_compare, SWT.RADIO);
        b_confWithoutInstr
                .setLayoutData(new GridData(GridData.FILL_BOTH));
        b_confWithoutInstr.setText(WSNTSMSG.WITHOUT_INST);
        b_confWithoutInstr.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateState();
            }
        });
        
        b_confOtherTDP = new Button(g_compare, SWT.RADIO);
        b_confOtherTDP
                .setLayoutData(new GridData(GridData.FILL_BOTH));
        b_confOtherTDP.setText(WSNTSMSG.WITHOTHER_TDP);
        b_confOtherTDP.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateState();
                // Radios also get an event when deselected, so the package list is rebuilt only
                // for the selecting event.
                if (((Button)e.widget).getSelection()) updateTDPList();
            }
        });
        
        c_tdp = new Combo(g_compare, SWT.NONE);
        c_tdp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        c_tdp.addModifyListener(new ModifyListener() {
            public void modifyText(ModifyEvent e) {
                // getSelectionIndex gives -1 for typed text that matches no item, which leaves the
                // other-package option incomplete.
                tdpIndex = ((Combo)e.widget).getSelectionIndex();
                updateState();
            }
        });    
        
        b_confOtherConf = new Button(g_compare, SWT.RADIO);
        b_confOtherConf.setLayoutData(new GridData(GridData.FILL_BOTH));
        b_confOtherConf.setText(WSNTSMSG.WITHOTHER_CONF);
        b_confOtherConf.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateState();
            }
        });
   
        s_compareconfig=new ConfigurationSelector(g_compare,0);
        // Choosing a compare project recomputes the page's completeness.
        s_compareconfig.addCompleteListener(new ISelectionChanged() {
    		public void changed() {
    			updateState();
    			
    		}
        });
        Label hr = new Label(comp, SWT.SEPARATOR | SWT.HORIZONTAL);
        hr.setLayoutData(new GridData(GridData.FILL_BOTH));     
       
        
        link = new Button(comp, SWT.CHECK);
        link.setText(WSNTSMSG.LINK_WITH_OTHER_CONF);
        link.setSelection(false);
        link.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                updateState();
            }
        });
        s_linkconfig=new ConfigurationSelector(comp,0);
        // Choosing a link project recomputes the page's completeness.
        s_linkconfig.addCompleteListener(new ISelectionChanged() {
    		public void changed() {
    			updateState();
    			
    		}
        });
        setControl(comp);
    }

    public void setVisible(boolean visible) {
    	super.setVisible(visible);
		if (visible) {
			// Completeness is computed by updateState each time the page is shown.
			// Later control changes compute completeness again.
			updateState();
		}
    }
    
    /**
     * Update the state
     */
    private void updateState() {
        // Compare mode is offered only for a C package; when it is not offered it is also
        // unchecked, so isCompare reports false and the compare radios are disabled below.
        b_compare.setEnabled(targetPackage!=null && (targetPackage.languageString().equalsIgnoreCase("C")));
        if (!b_compare.getEnabled()) b_compare.setSelection(false);
        
        s_linkconfig.setEnabled(link.getSelection());

		b_confOtherConf.setEnabled(b_compare.getSelection());
		b_confOtherTDP.setEnabled(b_compare.getSelection());
		b_confWithoutInstr.setEnabled(b_compare.getSelection());
		// The combo and the compare selector follow their own radio, but only while compare mode
		// is on.
		c_tdp.setEnabled(b_compare.getSelection() && b_confOtherTDP.getSelection());
		s_compareconfig.setEnabled(b_compare.getSelection() && b_confOtherConf.getSelection());
        
        // Same as not-link or complete: the link part is good when linking is off or both link
        // fields are filled.
        boolean linkIsGood=!link.getSelection()
        				   || link.getSelection() && s_linkconfig.isComplete();
        
        // With compare on and the other-package radio chosen, tdpIndex -1 keeps this false until a
        // combo item is picked, say index 0. Compare on with no radio chosen yet is also
        // incomplete; compare off is always good.
        boolean compareIsGood=!isCompare()
        					   || isCompare() && (
        						b_confOtherConf.getSelection() && s_compareconfig.isComplete()
        						|| b_confOtherTDP.getSelection()  && tdpIndex!=-1
        						|| b_confWithoutInstr.getSelection()
        							  
        					  );
        // Finish or Next is allowed only when both the link part and the compare part are good.
        setPageComplete(linkIsGood && compareIsGood);
    }
    
    /**
     * Update TDP Lists 
     */
    private void updateTDPList() {
    	// setTargetPackage can run before createControl, when the combo does not exist yet.
    	if (c_tdp==null) return;
        c_tdp.removeAll();
        targetPackages=new LinkedList<QATargetPackage>();
        QATargetPackage[] tdpList=null;
        try {
            tdpList=TestRT.getInstalledTDPs();
            int j=0;
            for(int i=0;i<tdpList.length;i++) {
       	       	// Keeps installed packages with the same language as targetPackage, ignoring case,
       	       	// but a different name, so the package in use is not offered against itself. With
       	       	// no targetPackage the list stays empty.
       	       	if ((targetPackage!=null)
    	       		 && (tdpList[i].languageString().equalsIgnoreCase(targetPackage.languageString())
    	       		 && !(tdpList[i].name().equals(targetPackage.name())))) {
       	       		c_tdp.add(tdpList[i].name(),j++);
       	       		targetPackages.add(tdpList[i]);
       	       	} 
            }
        }
        catch(Exception e) {
            Activator.log(e);
        }        
    }
    
    public void setTargetPackage(QATargetPackage tdp)  {
    	targetPackage=tdp;
    	updateTDPList();
    	// updateState reads widgets, so it runs only once createControl has built them; the list
    	// above is rebuilt either way.
    	if (b_compare!=null) 
    		updateState();
    }
    
    /**
     * Reads the check box, so createControl must have run; updateState clears it for a non-C
     * package.
     */
    public boolean isCompare() {
    	return b_compare.getSelection();
    }

    public boolean compareWithoutInstr() {
    	return b_confWithoutInstr.getSelection();
    }
    
    public boolean compareWithOtherConfig() {
    	return b_confOtherConf.getSelection();
    }
    
    /**
     * Project name as shown in the compare selector's read-only field.
     */
    public String compareOtherProject() {
    	return s_compareconfig.getProjectName();
    }

    public String compareOtherConfiguration() {
    	return s_compareconfig.getConfigurationName();
    }

    public boolean compareWithOtherTDP() {
    	return b_confOtherTDP.getSelection();
    }
    
    /**
     * Precondition: a c_tdp item is selected; with tdpIndex -1 the list access throws
     * IndexOutOfBoundsException.
     */
    public QATargetPackage otherTDP() {
    	return targetPackages.get(tdpIndex);
    }
    
    /**
     * Linking is independent of compare mode; both may be on together.
     */
    public boolean isLinkWithOtherConf() {
    	return link.getSelection();
    }
    
    /**
     * Project name as shown in the link selector's read-only field.
     */
    public String getLinkedProject() {
    	return s_linkconfig.getProjectName();
    }
    
    public String getLinkedConfig() {
    	return s_linkconfig.getConfigurationName();
    }
}
