/*
 * Builds and refreshes the details pane for a Selenium test invocation in the test editor.
 * layoutControls creates a three-column grid holding the test-name hyperlink, the path with a
 * browse button, source and execution labels, and an execution-arguments field. setInput then
 * fills these controls from the selected element, and refreshControls repeats setInput later.
 * currentInvocation is the element last passed to setInput, and openTest and browseTest act on it,
 * while the text fields read the editor's current selection instead. A successful browse replaces
 * the test path and executions, reports the change and refreshes the editor tree later on the UI
 * thread.
 */
package com.ibm.rational.test.rtw.se.editor.provider;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;
import com.ibm.rational.test.rtw.se.editor.SeEditorMessages;
import com.ibm.rational.test.rtw.se.editor.SelEditorActivator;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JavaExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.JunitExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.ProjectSource;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeBehaviorFactory;
import com.ibm.rational.test.rtw.se.models.SeBehavior.SeleniumTestInvocation;
import com.ibm.rational.test.rtw.se.models.SeBehavior.Source;
import com.ibm.rational.test.rtw.se.models.SeBehavior.TestExecution;
import com.ibm.rational.test.rtw.se.models.SeBehavior.util.SelTestGuiUtility;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.ide.IDE;

public class SeleniumTestElementLayoutProvider extends ExtLayoutProvider {
	
	private Label testPathText;
	private Label testTypeText;
	private Label testExecutionType;
	private Hyperlink testNameText;
	/**
	 * Enabled only for non-JUnit executions; setInput switches it on each refresh.
	 */
	private ExecutionArgsField testExecutionArgs;
	/**
	 * Set by setInput and null before the first layout, so openTest and browseTest need setInput
	 * to have run.
	 */
	private SeleniumTestInvocation currentInvocation;
	
	
	/**
	 * A working-directory text field with a directory browse button, bound to the working
	 * directory of a JavaExecution.
	 */
	class WorkingDir extends TextAttributeField {

		StyledText sText;
		
		public WorkingDir() {
			super(SeleniumTestElementLayoutProvider.this);
		}

		public String getFieldName() {
			return getLabel();
		}

		void create(Composite grp) {
			createLabel(grp, getLabel(), 1);
			// The value is cast through Object because the declared return type cannot be cast
			// straight to StyledText; the control must be a StyledText at runtime.
			sText = (StyledText) (Object) createControl(grp, SWT.FLAT | SWT.SINGLE, 1);
			Button bButton = getLayoutProvider().getFactory().createButton(grp,
					SeEditorMessages.VAR_INIT_BROWSE_EXTERNAL_FILE, SWT.FLAT | SWT.PUSH);
			bButton
			.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					DirectoryDialog fd = new DirectoryDialog(SeleniumTestElementLayoutProvider.this.getDetails().getShell(),
							SWT.OPEN);
					String result = fd.open();
					// A null or empty dialog result leaves the text and the model unchanged.
					if (result != null && result.length() > 0) {
						sText.setText( result);
						getLayoutProvider().objectChanged(e);
					}
					super.widgetSelected(e);
				}
			});			
		}

		public String getLabel() {
			return SeEditorMessages.SE_JAVA_WORKING_DIRECTORY;
		}

		public String getTextValue() {
			// getTestExecution adds a JunitExecution when none exists, so even reading this value
			// can change the model; non-Java executions read as "".
			TestExecution te = getTestExecution(getCurrentSelection());
			if( te instanceof JavaExecution) {
				return ((JavaExecution) te).getWorkingDir();
			}
			return ""; //$NON-NLS-1$
		}

		public void setTextValue(String value) {
			TestExecution te = getTestExecution(getCurrentSelection());
			// Non-Java executions ignore the value.
			if( te instanceof JavaExecution) {
				((JavaExecution) te).setWorkingDir( value );
			}
		}
				
	}

	public boolean refreshControls(CBActionElement selectedElement) {
		super.refreshControls(selectedElement);
		// setInput always returns true, so a refresh is always reported as successful.
		return setInput( selectedElement);
	}
	
	private void openTest(){
		Source src = currentInvocation.getSource();
		// Only project-sourced tests can be opened; any other source does nothing.
		if( src instanceof ProjectSource) {
			String testpath = currentInvocation.getTestPath();
	    	String pName = ((ProjectSource) src).getProjectName();    	
	    	// Example: path "/proj/src/T.java" with project "proj" turns pName into "/proj", then
	    	// the prefix strip below leaves "src/T.java".
	    	if(testpath.startsWith("/") && (! pName.startsWith("/"))) { //$NON-NLS-1$ //$NON-NLS-2$
	    		pName = "/" + pName.substring(0); //$NON-NLS-1$
	    	}
	    	if(testpath.startsWith(pName)) {
	    		testpath = testpath.substring(pName.length()+ 1); // +1 for path sep
	    	}
			IProject proj = ResourcesPlugin.getWorkspace().getRoot().getProject(pName);
			// A missing project returns silently, with no message.
			if( proj == null || ! proj.exists()) {
				return;
			}
			final IFile f = proj.getFile(testpath);
			// When the project exists but the file does not, an error dialog names both.
			if( f == null || ! f.exists()) {
				final String testNotFound = NLS.bind(SeEditorMessages.SE_TEST_NOT_FOUND_IN_PROJECT, 
						new String[] {f.getName(), proj.getName() });
				MessageDialog.openError(
					Display.getCurrent().getActiveShell(), 
					SeEditorMessages.SE_DIALOG_OPENTEST,  
					testNotFound);
				return;
			}		
					
			// The editor opens later on the UI thread; failures are logged only if the logger
			// accepts that level.
			Display.getDefault().asyncExec(new Runnable() {						
				public void run() {
					IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
					// With no active page nothing opens and nothing is logged.
					if(page != null){
						try{							
							IDE.openEditor(page, f, true);
						}	catch (Exception e) {
							if( PDLog.INSTANCE.wouldLog(SelEditorActivator.INSTANCE, 11)) {
								PDLog.INSTANCE.log(
									SelEditorActivator.INSTANCE,
									"CRRTWS0101W_EDITOR_SEL_EXCEPTION", //$NON-NLS-1$
									11, new String[] {f.getName()},
									e);
							}				
						}	
					}							
				}
			});
		}    	
	}

	protected boolean setInput(CBActionElement element) {
		// The cast throws if the element is not a SeleniumTestInvocation; the controls written
		// below must already exist from initGeneralTab.
		currentInvocation = (SeleniumTestInvocation) element;
		testNameText.setText(SelTestGuiUtility.getSeleniumTestName(currentInvocation));
		testNameText.setEnabled(true);
		testPathText.setText(SeleniumTestLabelProvider.getSeleniumTestPath(currentInvocation));
		testTypeText.setText(SeleniumTestLabelProvider.getSeleniumSourceString(currentInvocation));
		// JUnit executions take no arguments, so the field is disabled; otherwise it is enabled
		// and reloaded from the model.
		if( isJunitExecution( currentInvocation)) {
			testExecutionType.setText( SeEditorMessages.SE_EXEC_JUNIT);
			testExecutionArgs.setEnabled(false);
		} else {
			testExecutionType.setText( SeEditorMessages.SE_EXEC_JAVA);
			testExecutionArgs.setEnabled(true);
			testExecutionArgs.modelElementChanged(false);
		}
		return true;
	}

	private boolean isJunitExecution(SeleniumTestInvocation ste) {
		if( ste == null) {
			return false;
		}
		// Only the first execution decides; a null invocation or an empty list counts as
		// non-JUnit.
		if( ste.getTestExecution().size() > 0) {
			Object obj = ste.getTestExecution().get(0);
			if( obj instanceof JunitExecution) {
				return true;						
			}
		}
		return false;
	}

	@Override
	public final boolean layoutControls(CBActionElement selectedElement) {
		if( ! super.layoutControls(selectedElement)) {
			return false;
		}
		Composite parent = getDetails();
		// Three columns: label, main control and browse button; rows without a button span two
		// columns.
		GridLayout gl = new GridLayout(3, false);
		gl.horizontalSpacing = 12;
		parent.setLayout(gl);	 
		initGeneralTab(parent);	
		// Runs after initGeneralTab because it writes into the controls created there.
		setInput(selectedElement);
		LT_HelpListener.addHelpListener(parent, "com.ibm.rational.test.rtw.se.editor.SeleniumTestInvocation", false); //$NON-NLS-1$
			parent.setData("help_manual", "true");	//$NON-NLS-1$ //$NON-NLS-2$
		return true;
	}
	
	@Override
	protected void createAdvancedControls(Composite tabbedAdvanced) {
		super.createAdvancedControls(tabbedAdvanced);		
		LT_HelpListener.addHelpListener(tabbedAdvanced, "com.ibm.rational.test.rtw.se.editor.advanced", false); //$NON-NLS-1$
		tabbedAdvanced.setData("help_manual", "true");	//$NON-NLS-1$ //$NON-NLS-2$
	}

	public SeleniumTestInvocation getCurrentSelection(){
		// The text fields use this selection rather than currentInvocation.
		return (SeleniumTestInvocation) getSelection();
	}
	
	protected String getTestNameLabel() {
		return SeEditorMessages.SE_TEST_LABEL;
	}

	private void initGeneralTab(Composite parent) {
		Label testNameLabel = getToolkit().createLabel(parent, getTestNameLabel());
		testNameLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		// The placeholder text is overwritten below and again by setInput with the test name.
		testNameText = getToolkit().createHyperlink(parent, SeEditorMessages.TI_LAY_NOT_FOUND, SWT.NONE); 
		testNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		testNameText.setEnabled(true);
		testNameText.addHyperlinkListener(new IHyperlinkListener() {
			
			public void linkExited(HyperlinkEvent e) {
			}
			
			public void linkEntered(HyperlinkEvent e) {
			}
			
			public void linkActivated(HyperlinkEvent e) {
				// Clicking the test name opens the test file in its editor.
				openTest();			
			}
		});
		testNameText.setText(SeEditorMessages.TEST_NOT_FOUND);

		Label testPathLabel = getToolkit().createLabel(parent, SeEditorMessages.TI_LAY_PATH);
				testPathLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		testPathText = getToolkit().createLabel(parent, null, SWT.READ_ONLY);
		testPathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		Button selectTestButton = getToolkit().createButton(parent, SeEditorMessages.VAR_INIT_BROWSE_EXTERNAL_FILE, SWT.PUSH);
		selectTestButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		selectTestButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only a chosen file marks the editor changed and refreshes the tree; when no file
				// is chosen nothing happens.
				if (SeleniumTestElementLayoutProvider.this.browseTest()) {
					SeleniumTestElementLayoutProvider.this.objectChanged(e);
					SeleniumTestElementLayoutProvider.this.refreshEditorTree();
				}
			}
		});
		
		Label testTypeLabel = getToolkit().createLabel(parent, SeEditorMessages.SE_SOURCE_SELECTION_LABEL); 
		testTypeLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		testTypeText = getToolkit().createLabel(parent, null, SWT.FLAT | SWT.READ_ONLY);
		testTypeText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));

		Label executionabel = getToolkit().createLabel(parent, SeEditorMessages.SE_EXEC_SELECTION_LABEL); 
		executionabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		testExecutionType = getToolkit().createLabel(parent, null, SWT.FLAT | SWT.READ_ONLY);
		testExecutionType.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		
		testExecutionArgs = new ExecutionArgsField();
		// The arguments field takes the last two columns after its label.
		testExecutionArgs.create(parent);
	}
	
	private boolean browseTest() {
		TestResourceSelectionDialog dialog = new TestResourceSelectionDialog(
				Display.getCurrent().getActiveShell(),
				SeEditorMessages.TITLE_SELECT_TEST_DIALOG,
				SeEditorMessages.LBL_SELECT_SINGLE_TEST) {
			protected String getHelpId() {
				return "com.ibm.rational.test.common.schedule.editor.SelectTestDialog"; //$NON-NLS-1$				
			}
		};
		dialog.setResourceTypes(SelTestGuiUtility.getSeleniumResourceTypes());
		// Returns null when no file is chosen, and then the invocation is not touched.
		IFile file = dialog.openAndSelectFile();
		if(null != file) {
			currentInvocation.setTestPath(file.getFullPath().toPortableString());
			// clear old test executions and execution arguments
			currentInvocation.getTestExecution().clear();
			currentInvocation.setExecutionArguments(null);
			SelTestGuiUtility.assignTestExecutionToSeleniumTest(currentInvocation, file);
			return true;
		}
		return false;
	}
	
	private void refreshEditorTree() {
		// Deferred to the UI thread; any exception during the refresh is ignored.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					TestEditor editor = getTestEditor();
					if (editor != null) {
						editor.getForm().getMainSection().getTreeView().refresh(getSelection());
						editor.refresh();
					}
				} catch (Exception e) {
				}
			}
		});
	}
	
	/**
	 * Returns null for a null invocation and otherwise always returns an execution. When the list
	 * is empty it creates a JunitExecution, adds it to the invocation and returns it; otherwise it
	 * returns the first entry.
	 */
	private TestExecution getTestExecution(SeleniumTestInvocation selTest) {
		if( selTest == null) { 
			return null;
		}		
		EList tes = selTest.getTestExecution();
		if( tes.size() == 0) {
			JunitExecution je = SeBehaviorFactory.eINSTANCE.createJunitExecution();
			tes.add(je);
			return je;
		}
		return (TestExecution) tes.get(0);
	}
	
	
	/**
	 * A single-line field spanning two columns, bound to the selection's execution arguments;
	 * tokens that start with % but don't end with it are shown in blue.
	 */
	class ExecutionArgsField extends TextAttributeField {

		Label lbl;
		
		public ExecutionArgsField() {
			super(SeleniumTestElementLayoutProvider.this);
		}

		public String getFieldName() {
			return getLabel();
		}

		void create(Composite grp) {
			lbl = createLabel(grp, getLabel(), 1);
			createControl(grp, SWT.FLAT | SWT.SINGLE, 2);
		}

		public String getLabel() {
			return SeEditorMessages.SE_EXECUTION_ARGS;
		}

		public void setEnabled(boolean flag) {
			// Both the label and the text are toggled so a disabled field also looks disabled.
			lbl.setEnabled( flag);
			getStyledText().setEnabled(flag);
		}
		
		public String getTextValue() {
			SeleniumTestInvocation ste = getCurrentSelection();
			return ste.getExecutionArguments();
		}

		@Override
		protected void applyModelText(IStyledText stext, String newText) {
			// Recolors after the model text is applied so the styles match the new content.
			super.applyModelText(stext, newText);
			colorText();
		}

		private void colorText() {
			IStyledText sText = getStyledText();
			sText.setStyleRange(null);
			String text = sText.getText();
			if( text == null) {
				return;
			}
			if( text.isEmpty()) {
				return;
			}
			// The tokenizer splits on whitespace, and indexOf from the running index finds each
			// token's offset in the original text.
			StringTokenizer st = new StringTokenizer(text);
			int index = 0;
			while (st.hasMoreTokens()) {
				String arg = st.nextToken();
				index = text.indexOf(arg, index);
				// "%VAR" is colored, while "%VAR%" and plain words stay unstyled.
				if( arg.startsWith("%") && ! arg.endsWith("%")) {
					// found token to colorize
					// set the style range
					StyleRange sr = new StyleRange(index, arg.length(), 
							Display.getDefault().getSystemColor(
									SWT.COLOR_BLUE),
							Display.getDefault().getSystemColor(
									SWT.COLOR_WIDGET_BACKGROUND));
					sText.setStyleRange(sr);
				}
				// Each offset is found by searching past the previous token, e.g. "-a %VAR" puts
				// "%VAR" at index 3, length 4.
				index += arg.length();
				// Skips one separator; when there are several spaces, the next indexOf moves past
				// the rest.
				index++;
			}
		}

		
		public void setTextValue(String value) {
			SeleniumTestInvocation ste = getCurrentSelection();
			// Colors the current widget text before the value is stored.
			colorText();
			// JUnit executions never store arguments, so the value is dropped for them.
			if( !isJunitExecution(ste)) {
				ste.setExecutionArguments(value);
			}
		}
		
	}

}
