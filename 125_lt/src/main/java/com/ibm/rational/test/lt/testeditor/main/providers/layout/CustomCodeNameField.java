/*
 * Backs the class-name field of a custom code element in the test editor: a single-line styled
 * text with content assist, a warning label and View/Generate buttons. Assist proposals come from
 * a lazily built map of class names to files, gathered from the test's other Arbitrary elements
 * and from .java files under src/customcode. modelElementChanged marks that map dirty so the next
 * request rebuilds it. Both buttons share one listener, which reads a Boolean in each button's
 * data to choose between generating and displaying code, and reports results to the warning label
 * and status line. Leaving the text field runs updatePackage. create must run before
 * validateValue, updateWarning or modelElementChanged, since those use the label and buttons it
 * builds.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.StyledTextContentAdaptor;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.util.AccessibleAdapter;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.ArbitraryCodeGenerator;
import com.ibm.rational.test.lt.testeditor.main.providers.action.CustomCodeActionHandler;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.fieldassist.IContentProposal;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class CustomCodeNameField extends TextAttributeField {
	
	/**
	 * One content-assist entry for a class name, where the inserted content is only the part of
	 * the name beyond the offset already typed.
	 */
	private static class ClassNameProposal implements IContentProposal {

		private CustomCodeContentProposalProv m_provider;

		private int m_offset;

		private String m_className;

		public ClassNameProposal(CustomCodeContentProposalProv provider, String className,
				int offset) {
			super();

			m_provider = provider;
			m_offset = offset;
			m_className = className;
		}

		public String getContent() {
			try {
				// Example: name "customcode.Foo" with offset 11 gives "Foo". An offset past the
				// name's length makes substring throw, and the empty string is returned instead.
				return getClassName().substring(m_offset);
			} catch (StringIndexOutOfBoundsException e) {
				return "";
			}
		}

		public int getCursorPosition() {
			// Puts the cursor at the end of the inserted completion.
			return getContent().length();
		}

		public String getDescription() {
			return null;
		}

		public String getLabel() {
			// The map value can be null for Arbitrary elements whose JAVA_FILE_NAME temp attribute
			// is unset; then, or when the file is gone, the label falls back to the full class
			// name.
			IFile file = m_provider.m_proposals.get(m_className);
			if(file != null && file.exists()) {
				return MessageFormat.format("{0} - {1}", new Object[] { getContent(), file.getFullPath() });
			} else {
				return getClassName();
			}
		}

		protected String getClassName() {
			return m_className;
		}

	}
	
	/**
	 * Supplies the class-name proposals, caching the name-to-file map until setDirty is called;
	 * the flag starts true so the first request builds it.
	 */
	protected final class CustomCodeContentProposalProv implements IContentProposalProvider {

		/**
		 * Holds null until the first getProposals(String, int) call, so getProposals() returns
		 * null before then.
		 */
		private HashMap<String, IFile> m_proposals = null;
		
		private boolean m_dirty = true;

		public CustomCodeContentProposalProv() {
			super();

		}
		
		/**
		 * Forces the proposals to be rebuilt on the next request.
		 */
		public void setDirty() {
			m_dirty = true;
		}
		
		public HashMap<String, IFile> getProposals() {
			return m_proposals;
		}

		public IContentProposal[] getProposals(String filter, int offset) {
			
			// The scan of the test and the workspace folder only happens when dirty, not on every
			// keystroke.
			if (m_dirty) {
				m_proposals = updateListOfCustomCodeObjects();
				m_dirty = false;
			}
			
			return createProposals(filter, offset);
		}

		/**
		 * Create the proposals
		 * 
		 * @param filter
		 * @param offset
		 */
		private IContentProposal[] createProposals(String filter,
				int offset) {
			ArrayList<IContentProposal> proposals = new ArrayList<IContentProposal>();

			for (Iterator<String> iter = m_proposals.keySet().iterator(); iter
					.hasNext();) {
				String className = iter.next();

				// A name must start with the typed filter and be longer than the offset. Example:
				// filter "customcode.F", offset 12 matches "customcode.Foo" (length 14), while a
				// fully typed name yields no entry.
				if (className.length() > offset && className.startsWith(filter)) {
					proposals.add(new ClassNameProposal(this, className, offset));
				}
			}

			return proposals.toArray(new IContentProposal[] {});
		}

		/**
		 * Search for all custom code objects and add to cache.
		 */
		private HashMap<String, IFile> updateListOfCustomCodeObjects() {
			// Collects every Arbitrary element in the test; the one being edited is skipped so the
			// field never proposes its own name.
			List<Arbitrary> elements = BehaviorUtil2.getElementsOfClassType(
					getEditor().getTest(), Arbitrary.class, null);
			
			HashMap<String, IFile> filesByName = new HashMap<String, IFile>();
			for (Arbitrary arbitrary : elements) {
				if (arbitrary.equals(getCustomCode())) {
					continue;
				}

				// A later element with the same class name overwrites the earlier entry.
				filesByName.put(arbitrary.getClassName(), (IFile) arbitrary.getTempAttribute("JAVA_FILE_NAME"));
			}

			// Scan for any java files
			IProject project = getEditor().getEditorInput().getFile()
					.getProject();
			// The prefix "customcode" mirrors the folder path, so src/customcode/a/B.java becomes
			// customcode.a.B.
			IFolder folder = project.getFolder("src/customcode");
			collectCustomCodeFromFiles(filesByName, folder, "customcode");
			
			return filesByName;
		}
		
	
		private void collectCustomCodeFromFiles(HashMap<String, IFile> _filesByName, IFolder _folder, String prefix) {
			// Exists?
			if(!_folder.exists() || !_folder.isAccessible()) {
				return;
			}
			try {
				
				IResource [] resources = _folder.members();
				for(int i = 0;i < resources.length;i++) {
					IResource res = resources[i];
					if(res.exists() && res.isAccessible()) {
						if(res instanceof IFile) {
							IFile fs = (IFile)res;
							if("java".equals(fs.getFileExtension())) {
								String className = fs.getName();
								// The name is cut at the first ".java", so "B.java" becomes "B".
								className = className.substring(0, className.indexOf(".java"));
								className = prefix + "." + className;
								// Names already taken from test elements keep their entry; among
								// scanned files the first one found wins.
								if(!_filesByName.keySet().contains(className)) {
									_filesByName.put(className, fs);
								}
							}
						} else if(res instanceof IFolder) {
							collectCustomCodeFromFiles(_filesByName, (IFolder)res, prefix +  "." + res.getName());
						}
					}
				}				
				
			} catch (CoreException e) {
				// Entries added before the failure stay in the map.
				LoadTestEditorPlugin.getInstance().logError(e);
			}
			
		}
		
	}
	

	/**
	 * Drives code generation and display for the current custom code element and routes the
	 * generator's status and progress messages into this field's warning label and status line.
	 */
	private class ArbitraryCodeGeneratorUi extends ArbitraryCodeGenerator
			implements SelectionListener {
		public ArbitraryCodeGeneratorUi() {
			super(CustomCodeNameField.this.getEditor());
		}
		
		public void widgetSelected(SelectionEvent e) {
			// The generator is pointed at the current selection on each click, since the selected
			// element can change between clicks.
			setCustomCode(CustomCodeNameField.this.getCustomCode());
			// The Boolean is set in createButtons: true on Generate, false on View.
			Boolean generate = (Boolean)e.widget.getData();
			if (generate.booleanValue()) {
				doGenerate();
			} else {
				doDisplay();
			}
		}
		
		protected boolean reportStatus(IStatus status) {
			// OK clears the label; INFO, WARNING and ERROR show the message in green, dark yellow
			// or the error color. Only ERROR and unlisted severities return false, and unlisted
			// ones leave the label untouched.
			switch(status.getSeverity()) {
				case IStatus.OK:
					m_Warning.setText("");
					m_Warning.setForeground(Display.getCurrent().getSystemColor(
							SWT.COLOR_WIDGET_FOREGROUND));
					return true;
				case IStatus.INFO:
					m_Warning.setText(status.getMessage());
					m_Warning.setForeground(Display.getCurrent().getSystemColor(
							SWT.COLOR_GREEN));
					return true;
				case IStatus.WARNING:
					m_Warning.setText(status.getMessage());
					m_Warning.setForeground(Display.getCurrent().getSystemColor(
							SWT.COLOR_DARK_YELLOW));
					return true;
				case IStatus.ERROR:
					m_Warning.setText(status.getMessage());
					m_Warning.setForeground(JFaceColors.getErrorText(m_Warning.getDisplay()));
					return false;
			}
			return false;
		}
		
		protected void doDisplay() {
			IStyledText className = CustomCodeNameField.this.getStyledText();
			if (className == null) {
				return;
			}
			String name = className.getText().trim();
			// When no file is returned, the whole name is selected with focus so it can be
			// corrected.
			IFile ifile = super.doDisplay(name);
			if (ifile == null) {
				className.setFocus();
				className.selectAll();
				return;
			}
		}
		
		private void doGenerate() {
			// Get custom code class name
			IStyledText className = CustomCodeNameField.this.getStyledText();
			if (className == null) {
				return;
			}
			String name = className.getText().trim();
			if (name == null) {
				return;
			}
			// Generate code
			IFile ifile = super.doGenerate(name);
			if (ifile == null) {
				className.setFocus();
				className.selectAll();
				return;
			}
			// The editor is marked dirty only when generation returned a file.
			CustomCodeNameField.this.getEditor().markDirty();
		}
		
		protected void doGenerate2(IFile ifile) {
			super.doGenerate2(ifile);
			// After generation the generator's message goes to both the warning label and the
			// status line.
			CustomCodeNameField.this.updateWarning(ifile, getMsg());
			CustomCodeNameField.this.setStatusLineErrorMessage(getMsg());
		}
		
		public void widgetDefaultSelected(SelectionEvent e) {
			return;
		}
		
		public void operationStarted(String message) {
			super.operationStarted(message);
			CustomCodeNameField.this.setStatusLineMessage(message);
		}
		
		public void operationEnded(int code, String message) {
			super.operationEnded(code, message);
			CustomCodeNameField.this.setStatusLineMessage(message);
		}
	}

	private FocusAdapter m_pkgChecker = null;
	private Label m_Warning;
	private Button m_btnView;
	private Button m_btnGenerate;
	
	private ArbitraryCodeGeneratorUi m_codeGenerator = new ArbitraryCodeGeneratorUi();
	private CustomCodeContentProposalProv m_namesProposalsProv = new CustomCodeContentProposalProv();

	public CustomCodeNameField(ExtLayoutProvider provider) {
		super(provider);
		// Kept in a field so dispose can remove the same listener instance.
		m_pkgChecker = new FocusAdapter(){
			public void focusLost(FocusEvent e) {
				updatePackage();
			}
		};
	}
	
	public String getTextValue() {
		return getCustomCode().getClassName();
	}
	
	/**
	 * The model is updated first so the layout provider's file-name check sees the new class name.
	 */
	public void setTextValue(String text) {
		getCustomCode().setClassName(text);
		// Update the file name if necessary
		((CustomCodeLayoutProvider) getLayoutProvider()).checkFileName();
	}

	public String getFieldName() {
		return "_FIELD_LT_CUSTOM_CODE";
	}
	
	protected Arbitrary getCustomCode() {
		return (Arbitrary) getLayoutProvider().getSelection();
	}
	
	/**
	 * Sets the text into the widget.
	 * @param stext 
	 *  		 the widget to set the text into.
	 * @param newText 
	 *  		 the text to set.
	 */
	protected void applyModelText(IStyledText stext, String newText) {
		// Do parent behavior
		super.applyModelText(stext, newText);
		
		// code generation dialog can change the name of the custom code
		if (ModelStateManager.isNew(getCustomCode())) {
			// For a new element, selects the simple name after the last dot so it can be typed
			// over. Example: "customcode.Test1" gives 10, then 11, selecting "Test1". No dot, a
			// leading dot or a trailing dot leaves the selection as set by the parent.
			int index = newText.lastIndexOf('.');
			if(index > 0 && index < (newText.length() - 1)) {
				index++;
			} else {
				index = -1;
			}
			if(index != -1) {
				getStyledText().setSelection(index, newText.length());
			}
		}
	}

	public Control create(Composite parent) {
		FormToolkit toolkit = getLayoutProvider().getToolkit();
		
		parent = checkParent(parent);

		// Label for name
		toolkit.createLabel(parent, LoadTestEditorPlugin
				.getResourceString("Label.ClassName"));

		// Text for name, set up to expand by default
		StyledText className = (StyledText)createControl(parent, SWT.FLAT | SWT.SINGLE,0);
		className.setLayoutData(GridDataUtil.createHorizontalFill());
		
		className.getAccessible().addAccessibleListener(
				new AccessibleAdapter(LoadTestEditorPlugin
						.getResourceString("Label.ClassName")));
		
		// Add content assist
		ContentAssistCommandAdapter assist = new ContentAssistCommandAdapter(
				className, new StyledTextContentAdaptor(), m_namesProposalsProv,
				"org.eclipse.ui.edit.text.contentAssist.proposals",
				new char[] { '.' }, true);
		assist.setEnabled(true);
		
		// Add the package update listener
		className.addFocusListener(m_pkgChecker);

		// Warning line
		m_Warning = toolkit.createLabel(parent, "", SWT.NONE);
		// The label spans 5 columns of the parent grid so it sits on its own row.
		m_Warning.setLayoutData(GridDataUtil.createHorizontalFill());
		((GridData)m_Warning.getLayoutData()).horizontalSpan = 5;
		
		// Buttons
		createButtons(parent);
		
		return className;
	}
	
	protected void updateWarning(IFile ifile, String msg) {
		if (msg == null) {
			msg = "";
		}
		if (ifile == null || (ifile.exists() == false)) {
			m_Warning.setForeground(Display.getCurrent().getSystemColor (SWT.COLOR_RED));
			m_Warning.setText(msg);
		} else {
			m_Warning.setText(msg);
		}
	}

	private void createButtons(Composite parent) {
		FormToolkit toolkit = getLayoutProvider().getToolkit();

		Composite details = toolkit.createComposite(parent);
		// Two equal-width columns, one per button.
		GridLayout layout = new GridLayout(2, true);
		details.setLayout(layout);

		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.VERTICAL_ALIGN_CENTER);
		gridData.horizontalSpan = 2;
		details.setLayoutData(gridData);

		// view button
		m_btnView = toolkit.createButton(details, LoadTestEditorPlugin
				.getResourceString("Label.ViewCode"), SWT.FLAT | SWT.PUSH);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		m_btnView.setLayoutData(gridData);
		m_btnView.addSelectionListener(m_codeGenerator);
		// The Boolean data is what ArbitraryCodeGeneratorUi.widgetSelected reads to pick View over
		// Generate.
		m_btnView.setData(new Boolean(false));
		m_btnView.setToolTipText(LoadTestEditorPlugin
				.getResourceString("Button.ViewCode.Tooltip"));

		// generate button
		m_btnGenerate = toolkit.createButton(details, LoadTestEditorPlugin
				.getResourceString("Label.GenerateCode"), SWT.FLAT | SWT.PUSH);
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		gridData.horizontalAlignment = GridData.END;
		gridData.grabExcessHorizontalSpace = true;
		m_btnGenerate.setLayoutData(gridData);
		m_btnGenerate.addSelectionListener(m_codeGenerator);
		m_btnGenerate.setData(new Boolean(true));
		m_btnGenerate
				.setToolTipText(LoadTestEditorPlugin
						.getResourceString("Button.GenerateCode.Tooltip"));	
	}
	
	private void enableButtons(boolean valid) {
		m_btnGenerate.setEnabled(valid);
		m_btnView.setEnabled(valid);
	}
	
	public void selectClassName() {
		getStyledText().setFocus();
		getStyledText().selectAll();
	}
	
	/**
	 * Both buttons follow the generator's name check; View is further disabled when the name's
	 * file does not exist. The returned status comes only from the parent validation.
	 */
	public IStatus validateValue(Object value) { 
		// The view button is only enabled when the java file exists
		String s = (String)value;
		enableButtons(m_codeGenerator.checkName(s, true));
		if (m_btnView.isEnabled()) {
			IFile file = m_codeGenerator.getFileResource(getEditor(), s);
			if (file == null || file.exists() == false) {
				 m_btnView.setEnabled(false);
			}
		}
        
        // Do parent behavior
		IStatus status = super.validateValue(value);
		return status;
	}
	
	public void modelElementChanged(boolean internalChange) {
		// First check if the file exists
		IFile file = m_codeGenerator.getFileResource(getEditor(), getTextValue());
		// Check the java file, but do it first. The member change will call
		// the validate, and if we want the warning to show after the validation
		// we need to do it first, even we know about the member changed after the
		// validate call.
		// Do parent behavior
		super.modelElementChanged(internalChange);
		// If the file exists, updateWarning keeps this color and only sets the text; a missing
		// file switches it to red.
		m_Warning.setForeground(Display.getCurrent().getSystemColor (SWT.COLOR_WIDGET_BACKGROUND));
		// The ERR_NO_JAVA temp attribute supplies the message; when unset, updateWarning shows
		// empty text.
		Object msgObj = getCustomCode().getTempAttribute("ERR_NO_JAVA");
		updateWarning(file, (String) msgObj);
		// The next content-assist request rescans the test and the custom code folder.
		m_namesProposalsProv.setDirty();
	}
	
	/**
	 * Dispose
	 */
	public void dispose() {
		// Removing the focus listener before the parent disposes avoids a package update from a
		// late focus-lost event.
		getStyledText().removeFocusListener(m_pkgChecker);
		// Dispose parent
		super.dispose();
	}
	
	/**
	 * Update package name
	 */
	public void updatePackage() {
		// Runs when the field loses focus. Examples: "Foo" becomes the preferred package plus
		// ".Foo"; ".Foo" gets the preferred package prepended; "a.b.Foo" leaves the text and
		// stores "a.b" as the new preferred package.
		String name = getUiText();
		int dot = name.lastIndexOf(".");
		
		// New or package
		switch(dot) {
		// New
		case -1:
			setTextValue(CustomCodeActionHandler.getPreferredPackageName() + "." +name);
			break;
		// Package
		case 0:
			setTextValue(CustomCodeActionHandler.getPreferredPackageName() + name);
			break;
		// Full name
		default:
			CustomCodeActionHandler.setPreferredPackageName(name.substring(0, dot));
			break;
		}
	}
}
