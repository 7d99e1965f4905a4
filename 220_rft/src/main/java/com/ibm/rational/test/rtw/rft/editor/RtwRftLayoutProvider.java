/*
 * Builds and fills the editor details panel for a selected test invocation element. The panel
 * holds a hyperlink with the test's label, a label with its workspace path, a browse button and an
 * execution-arguments text field. layoutControls creates the three-column grid and the widgets
 * once, then setInput stores the element in currentInvocation and copies its values into the
 * widgets; refreshControls repeats setInput for each new selection. Browsing writes the chosen
 * file's portable path and name into currentInvocation, then marks the editor changed and
 * refreshes its tree later on the UI thread. The hyperlink opens the file at the stored path, and
 * the arguments field reads and writes the element returned by getCurrentSelection.
 */
package com.ibm.rational.test.rtw.rft.editor;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.navigator.dialog.TestResourceSelectionDialog;
import com.ibm.rational.test.rtw.rft.models.RtwRft.RtwRftTestInvocation;
import com.ibm.rational.test.rtw.rft.navigator.action.OpenFtScript;
import com.ibm.rational.test.rtw.rft.util.RtwRftTestUtil;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.Collections;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class RtwRftLayoutProvider extends ExtLayoutProvider {

	private Label testPathText;
	private Hyperlink testNameText;

	private ExecutionArgsField testExecutionArgs;

	/**
	 * Argument tokens that begin with this but do not end with it are drawn in blue by colorText.
	 */
	private static final String VAR_DELIMITER = "%";
	
	private static final String HELP_ID = "com.ibm.rational.test.rtw.rft.editor.rftrtw001";

	@Override
	public final boolean layoutControls(CBActionElement selectedElement) {
		// When the superclass declines, no widgets are built and setInput is never called.
		if (!super.layoutControls(selectedElement))
			return false;
		
		// Initialize Details page
		Composite parent = getDetails();
		// Three columns per row: a caption, a value, and a button; the name hyperlink spans two
		// columns so its row also fills three.
		GridLayout gl= new GridLayout(3, false);
		gl.horizontalSpacing = 12;
		parent.setLayout(gl);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, HELP_ID);
		
		initGeneralTab(parent);

		// Must run after initGeneralTab, because setInput writes into testNameText, testPathText
		// and testExecutionArgs, which are null until then.
		setInput(selectedElement);
		
		return true;
	}

	private void initGeneralTab(Composite parent) {
		// Test name
		Label testNameLabel= getToolkit().createLabel(parent, Messages.TEST_LABEL);
		testNameLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
		testNameText= getToolkit().createHyperlink(parent, Messages.TEST_NOT_FOUND, SWT.NONE);
		testNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		testNameText.setEnabled(true);
		testNameText.addHyperlinkListener(new IHyperlinkListener() {
			
			@Override
			public void linkExited(HyperlinkEvent e) {
			}

			@Override
			public void linkEntered(HyperlinkEvent e) {
			}

			@Override
			public void linkActivated(HyperlinkEvent e) {
				openTest();
			}
		});
		// Placeholder text shown until setInput replaces it with the invocation's label.
		String text = Messages.TEST_NOT_FOUND;
		testNameText.setText(text);
		
		// Test path
		Label testPathLabel= getToolkit().createLabel(parent, Messages.TEST_PATH);
		testPathLabel.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));

		testPathText= getToolkit().createLabel(parent, null, SWT.PUSH);
		testPathText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		Button selectTestButton= getToolkit().createButton(parent, Messages.BROWSE_TEST, SWT.PUSH);
		selectTestButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		selectTestButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Only a confirmed file choice marks the editor changed and refreshes the tree; a
				// cancelled dialog leaves everything untouched.
				if (browseTest()) {
					objectChanged(e);
					refreshEditorTree();
				}
			}
		});

		testExecutionArgs = new ExecutionArgsField();
		testExecutionArgs.create(parent);
	}
	
	private boolean browseTest() {
		TestResourceSelectionDialog dialog = new TestResourceSelectionDialog(Display.getCurrent().getActiveShell(), Messages.SELECT_TEST, Messages.SELECT_TEST) {
			// do nothing at the moment
		};
		dialog.setResourceTypes(Collections.singleton("com.ibm.rational.test.rtw.rft.navigator.rftScripts"));
		IFile file = dialog.openAndSelectFile();
		// openAndSelectFile gives null when nothing was chosen, which makes this method return
		// false.
		if (file != null) {
			try {
				// A failure here is only logged, and the method still returns true, so the caller
				// still marks the editor changed.
				currentInvocation.setTestPath(file.getFullPath().toPortableString());
				currentInvocation.setName(file.getName());
			} catch (Exception ex) {
				PDLog.INSTANCE.log(FtRtwActivator.getDefault(), "CRRTWF0101E_EDITOR_ACTIONHANDLERSETTEST", 69, ex);
			}
			return true;
		}
		
		return false;
	}

	@Override
	public boolean refreshControls(CBActionElement selectedElement) {
		super.refreshControls(selectedElement);
		// Returns setInput's result, which is always true.
		return setInput(selectedElement);
	}
	
	private void openTest() {
		String testPath = currentInvocation.getTestPath();
		// testPath holds the portable workspace path written by browseTest; getFile returns a
		// handle even for a missing file, so the exists check makes a stale path do nothing.
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testPath));
		if(file != null && file.exists()) {
			OpenFtScript ofs = new OpenFtScript(new ActionContext(new StructuredSelection(file)));
			ofs.run();
		}
	}

	/**
	 * Set by setInput; browseTest and openTest read it, so both rely on setInput having run first.
	 */
	private RtwRftTestInvocation currentInvocation;
	
	protected boolean setInput(CBActionElement element) {
		// Throws ClassCastException for any element that is not a test invocation.
		this.currentInvocation = (RtwRftTestInvocation) element;
		// Below are needed for the text fields
		testNameText.setText(RtwRftTestUtil.getTestLabelName(currentInvocation));
		testNameText.setEnabled(true);
		testPathText.setText(currentInvocation.getTestPath());
		testExecutionArgs.setEnabled(true);
		return true;
	}
	
	 /**
	  * Pairs a one-column caption with a styled text spanning the other two columns, and stores
	  * its value as the current selection's execution arguments.
	  */
	 class ExecutionArgsField extends TextAttributeField {
		Label lbl;
		IStyledText sText;
		
		public ExecutionArgsField() {
			super(RtwRftLayoutProvider.this);
		}
		
		public String getFieldName() {
			return getLabel();
		}
		
		void create(Composite grp){
			lbl = createLabel(grp, getLabel(), 1);
			sText = (IStyledText) createControl(grp, SWT.FLAT | SWT.SINGLE, 2);	
		}
		
		public String getLabel() {
			return Messages.FT_ARGS;
		}
		
		public void setEnabled(boolean flag){
			lbl.setEnabled(flag);
			sText.setEnabled(flag);
		}
		
		public String getTextValue(){
			RtwRftTestInvocation ste = RtwRftLayoutProvider.this.getCurrentSelection();
			return ste.getExecutionArguments();
		}

		@Override
		protected void applyModelText(IStyledText stext, String newText) {
			super.applyModelText(sText, newText);
			colorText();
		}		
		
		/**
		 * Drops all style ranges, then walks the whitespace-separated tokens, finding each one's
		 * offset with indexOf from the end of the previous token so that repeated tokens map to
		 * their own position. For "%HOME% %VAR x", "%HOME%" sits at 0 and is skipped because it
		 * ends with %, the search resumes at 7, and "%VAR" gets the range (7, 4).
		 */
		private void colorText() {
			sText.setStyleRange(null);
			String str = sText.getText();
			if(str==null  || str.isEmpty())
				return;
			StringTokenizer st = new StringTokenizer(str);
			int index =0;
			while(st.hasMoreTokens()){
				String arg = st.nextToken();
				index = str.indexOf(arg, index);
				if(arg.startsWith(VAR_DELIMITER) &&  ! arg.endsWith(VAR_DELIMITER)){
					StyleRange sr = new StyleRange(index,arg.length(),Display.getDefault().getSystemColor(SWT.COLOR_BLUE),Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));
					sText.setStyleRange(sr);
				}
				index = index + arg.length(); 
				// Skip the separator character that ends the token; the next search starts after it.
				index++; // space 
			}
		}

		public void setTextValue(String string){	
			RtwRftTestInvocation ste = RtwRftLayoutProvider.this.getCurrentSelection();
			// Recolours the widget text before the new value is stored on the model.
			colorText();
			ste.setExecutionArguments(string);
		}
	}

	public RtwRftTestInvocation getCurrentSelection() {
		return (RtwRftTestInvocation) getSelection();
	}
	
	private void refreshEditorTree() {
		// asyncExec queues the refresh on the UI thread to run after the current event handler
		// returns; any exception it throws is logged rather than propagated.
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				try {
					TestEditor editor = getTestEditor();
					if(editor != null){
						editor.getForm().getMainSection().getTreeView().refresh(getSelection());
						editor.refresh();
					}
						
				} catch (Exception ex) {
					PDLog.INSTANCE.log(FtRtwActivator.getDefault(), "CRRTWF0102E_EDITOR_REFRESHEDITOR", 69, ex);
				}
			}
		});
	}
}
