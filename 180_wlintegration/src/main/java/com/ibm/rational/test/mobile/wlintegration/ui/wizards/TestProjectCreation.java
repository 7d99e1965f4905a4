/*
 * Adds an optional "create a test project" step to a project-creation wizard: a checkbox and a
 * name field, prefilled with the wizard's project name plus the "Test" suffix. Checkbox, text and
 * data-model listeners all update rtwTestProj and projCheckBoxSel. Each then recomputes
 * validationStatus through updateValidationState and publishes it to the wizard. execute reads
 * that shared state after the base work and creates the test project only when the box is checked
 * and the status is OK. getContent registers this object on the data model, and dispose removes
 * it.
 */
package com.ibm.rational.test.mobile.wlintegration.ui.wizards;

import com.ibm.etools.slickui.validation.ValidationEvent;
import com.ibm.faceted.project.wizard.contributions.configurations.AbstractTemplateConfigurationDelegate;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.core.ProjectCreator;
import com.ibm.rational.test.mobile.wlintegration.Messages;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.frameworks.datamodel.DataModelEvent;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelListener;

/**
 * Provides UI components to default and create test project
 * 
 */
public class TestProjectCreation extends AbstractTemplateConfigurationDelegate implements IDataModelListener {
	
	
	/**
	 * Starts OK so the wizard is not blocked before the checkbox is used; getValidationState
	 * returns it and execute checks it.
	 */
	private IStatus validationStatus = Status.OK_STATUS;
	/**
	 * Suffix appended to the wizard's project name for the default test project name, so "Bank"
	 * becomes "BankTest".
	 */
	public static final String rtwTestPreFix = "Test";

	private Label projNameLabel;
	private Composite container;
	private Text newProjName;
	private Button projCheckBOx;
	/**
	 * Mirrors the checkbox; while false, updateValidationState always yields OK and execute
	 * creates nothing.
	 */
	private boolean projCheckBoxSel = false;
	/**
	 * Stays null when the project manager has no name yet, which also makes validation pass
	 * unconditionally.
	 */
	private String worklightProjName = null;
	/**
	 * Current test project name; it is rewritten from the text field on every edit and used by
	 * execute.
	 */
	private String rtwTestProj = null;
	
	public void dispose(){
	    // Undoes the addListener call made at the end of getContent.
	    getDataModel().removeListener( this );
	    super.dispose();
	  }
	
	
	 public void execute(IProgressMonitor monitor) throws Exception {
	    // The base configuration runs first; the test project is created afterwards, and only if
	    // the last computed status is OK.
	    super.execute(monitor); 
		if (projCheckBoxSel && validationStatus.isOK()) {
  		 ProjectCreator.createTestProject(rtwTestProj,null,null);		 
	    }	
	  }
	
	public Composite getContent(Composite parent) {
		
		   container = new Composite(parent, SWT.NONE);
		   GridLayout layout = new GridLayout();
		   container.setLayout(layout);
		   layout.numColumns = 2;
		   layout.makeColumnsEqualWidth = false;	
		   projCheckBOx = new Button(container, SWT.CHECK);		   
		   projCheckBOx.setText(Messages.getString("CREATE_TEST_PROJ"));	
		   GridData gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		   gd.horizontalSpan = 40;
		   gd.horizontalIndent = 20;
		   gd.verticalIndent = 15;		   
		   gd.grabExcessHorizontalSpace = true;
		   projCheckBOx.setLayoutData(gd);
		   projCheckBOx.setSelection(false);
		   
		   
		   projNameLabel = new Label(container, SWT.NONE);
		   projNameLabel.setText(Messages.getString("PROJ_NAME_LABEL"));
		   gd = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		   gd.horizontalIndent = 20;
		   gd.horizontalSpan = 1;
		   projNameLabel.setLayoutData(gd);
		    		   
		   newProjName = new Text(container, SWT.BORDER | SWT.SINGLE);
		   // With no project name, the field stays empty and rtwTestProj stays null until
		   // propertyChanged supplies one.
		   worklightProjName = getProjectManager().getProjectName();
		   if (worklightProjName != null) {
			   rtwTestProj = worklightProjName + rtwTestPreFix;
			   newProjName.setText(rtwTestProj);
		   }
		   // The field is editable only while the checkbox is checked; the checkbox listener
		   // toggles it.
		   newProjName.setEnabled(false);
		   gd = new GridData(GridData.FILL_HORIZONTAL);
		   gd.horizontalIndent = 5;
		   gd.grabExcessHorizontalSpace = true;
		   newProjName.setLayoutData(gd);			  
		   
		   newProjName.addKeyListener(new KeyListener(){

			@Override
			public void keyPressed(KeyEvent e) {
				//NOP							   
			}

			@Override
			public void keyReleased(KeyEvent e) {
				
				// Re-reads the field, revalidates, notifies listeners and refreshes the wizard
				// buttons so Finish follows the new status.
				rtwTestProj = newProjName.getText();
				updateValidationState();
			    fireValidationStateChangedEvent(new ValidationEvent(validationStatus));
			    getWizard().getContainer().updateButtons();
			}
			   
		   });
		   
		   newProjName.addModifyListener(new ModifyListener(){

			@Override
			public void modifyText(ModifyEvent e) {
				// Also fires for programmatic setText calls, such as the one in propertyChanged,
				// not only for typing.
				rtwTestProj = newProjName.getText();
				updateValidationState();
			    fireValidationStateChangedEvent(new ValidationEvent(validationStatus));
			    getWizard().getContainer().updateButtons();
			}
			   
		   });
		   
		  Listener checkBoxListener = new Listener(){
			public void  handleEvent(Event selEvent) {			 
				  Button button = (Button) selEvent.widget;
		          if (projCheckBOx.equals(button)) {
		        	  
		        	  if (projCheckBOx.getSelection()){
		        		  newProjName.setEnabled(true);
		        		  projCheckBoxSel = true;
		        		  // Checking the box validates the current name at once, so an existing or
		        		  // empty name immediately reports an error.
		        		  updateValidationState();
		        		  fireValidationStateChangedEvent(new ValidationEvent(validationStatus));
		        		  getWizard().getContainer().updateButtons();
		        	  }else{
		        		  projCheckBoxSel = false;
		        		  newProjName.setEnabled(false);
		        		  // Unchecking forces OK without validating, so an invalid name no longer
		        		  // blocks the wizard.
		        		  validationStatus = Status.OK_STATUS;
		        		  fireValidationStateChangedEvent(new ValidationEvent(validationStatus));
		        		  getWizard().getContainer().updateButtons();
		        	  }
		              
		          }   
			}
		};
		projCheckBOx.addListener(SWT.Selection, checkBoxListener);
		getDataModel().addListener(this);
		return container;
	}

	public IStatus getValidationState() {
		return validationStatus;
	}
	
	public void updateValidationState() {
	
		// With no source project name or with the box unchecked there is nothing to validate.
		if (worklightProjName  ==null || !projCheckBoxSel){
			validationStatus = Status.OK_STATUS;
			return;
		}

		// Checks run in order: empty name, then reserved characters, then an existing project. For
		// example, "Bank Test" fails on the space before the workspace is consulted.
		String projectName = rtwTestProj;
		if (projectName != null && !projectName.isEmpty()) {
						
			if (!validateProjectName(projectName)) {
				validationStatus = new Status(IStatus.ERROR,  "com.ibm.rational.test.mobile.wlintegration", LTCorePlugin.getDefault().getPluginPropertyString("NewPerformanceTestProjectWizard.INVALID_NAME"));				
			} else if (doesProjectExists(projectName)) {				
				validationStatus = new Status(IStatus.ERROR,  "com.ibm.rational.test.mobile.wlintegration", LTCorePlugin.getDefault().getPluginPropertyString("PROJ_ALREADY_EXIST"));				
			} else {				
				validationStatus = Status.OK_STATUS;
			}
		} else {
			validationStatus = new Status(IStatus.ERROR,  "com.ibm.rational.test.mobile.wlintegration", LTCorePlugin.getDefault().getPluginPropertyString("NewPerformanceTestProjectWizard.EMPTY_NAME"));			
		}
	}
	
	/**
	 * Validates project name.
	 * 
	 * @param projName
	 *            project name to be validated.
	 * @return true if project name is valid.
	 */
	protected boolean validateProjectName(String projName) {
		// The name is rejected if it contains any of these characters anywhere. An empty name
		// passes here, but updateValidationState rejects empty names before calling this.
		char[] RESERVED_CHARS = { ' ', ';', '?', '@', '=', '+', '$', ',', '<', '>', '#', '%', '\"', '{', '}', '|',
				'^', '[', ']', '\'', '!', '*', '(', ')' };
		for (int i = 0; i < RESERVED_CHARS.length; i++) {
			if (projName.indexOf(RESERVED_CHARS[i]) > -1) {
				return false;
			}
		}
		return true;
	}

	
	protected boolean doesProjectExists(String projName) {
		// Compares the name against the projects in the workspace, so "BankTest" matches an
		// existing workspace project named "BankTest".
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			// The comparison is case-sensitive, so "banktest" does not match a project named
			// "BankTest".
			if (project.getName().equals(projName)) {
				return true;
			}
		}
		return false;
	}
	
    public void propertyChanged(DataModelEvent event) {
      // Only changes to this exact property name re-derive the default test project name.
      if("IFacetDataModelProperties.FACET_PROJECT_NAME".equals(event.getPropertyName())){
        // Skips events that arrive before getContent has built the controls or after they are
        // disposed.
        if(projNameLabel!=null && ! projNameLabel.isDisposed()){
          worklightProjName = getProjectManager().getProjectName();                 
          rtwTestProj = worklightProjName + rtwTestPreFix;
          // Setting the text also triggers the modify listener, which revalidates as well.
          newProjName.setText(rtwTestProj);
		  updateValidationState();
	      fireValidationStateChangedEvent(new ValidationEvent(validationStatus));          
        }
      }
    }
	

}
