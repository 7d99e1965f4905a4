/*
 * Builds the wizard page where the user names the two tests produced by a split and edits a note
 * for each. Each of the two SplitFileInfo blocks pairs its text widgets with a resolved workspace
 * file. Typing a name restarts that block's FileNameChecker, which after a short delay resolves
 * the name beside the edited test, rejects the test itself or asks before overwriting, and
 * refreshes the wizard buttons. Refreshing the buttons calls isPageComplete, which copies both
 * files and both notes into the split processor. The page stays incomplete while either file is
 * null.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.icu.text.MessageFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLabelProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.refactor.SplitTestRefactoring;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditorExtension;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.hyades.test.ui.UiPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ltk.ui.refactoring.UserInputWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

public class SplitTestInputPage extends UserInputWizardPage {
    private CBActionElement m_element; 
	private LoadTestEditorExtension m_editor;
	/**
	 * Index 0 holds the first new test (default suffix _a) and index 1 the second (_b).
	 * createControl fills both.
	 */
	SplitFileInfo m_sfi[]; 
	
    /**
     * Validates one file name field after a delay. It runs on the UI thread, where it reads the
     * text widget and may open a dialog.
     */
    class FileNameChecker extends UIJob {
    	private SplitFileInfo m_info;
		FileNameChecker() {
			super(""); //$NON-NLS-1$
			setUser(false);
			setPriority(UIJob.SHORT);
		}
		public IStatus runInUIThread(IProgressMonitor monitor) {
			// The name is resolved without numbering, so an existing file comes back unchanged and
			// is handled below. An empty name gives null.
			m_info.File = checkFileName(m_info.FileName, 
					  					(m_info.File == null)? null: m_info.File.getParent(), 
					  					monitor);
			// check for existence: 
			// An existing file is rejected if it is the edited test itself,
			// otherwise the user is asked whether to overwrite it.
			if (m_info.File != null && m_info.File.exists() && (m_info.File.equals(m_editor.getEditorInput().getFile()) || 
										  !MessageDialog.openQuestion(getShell(), 
										  m_editor.getTestEditor().getEditorName(), 
										  LoadTestEditorPlugin.getPluginHelper().getString("Overwrite.file", m_info.File.getFullPath().toString())))) { //$NON-NLS-1$
				// Bad filename!
				setErrorMessage(TestEditorPlugin.getString("Msg.InvalidFilename", m_info.File.getFullPath().toString())); //$NON-NLS-1$
				// A null file keeps isPageComplete false until a valid name is typed.
				m_info.File = null;
			}
			// Triggers isPageComplete, which pushes the new file to the processor.
			getWizard().getContainer().updateButtons();
			
			return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
		}
		public void schedule(SplitFileInfo splitFileInfo) {
			m_info = splitFileInfo;
			// The 500 ms delay lets typing settle. Each keystroke cancels and restarts it while it
			// is still waiting, so the last name typed is the one checked.
			this.schedule(500L);
		}
    }
    class SplitFileInfo implements ModifyListener { 
    	short Index; 
    	Text FileName; 
    	IFile File;
    	Text Comment; 
    	Text Location; 
    	FileNameChecker Checker = new FileNameChecker(); // each name field has its own check
		public void modifyText(ModifyEvent event) {
			if(event.widget.equals(FileName)) {
				scheduleCheck();
			} else if(event.widget.equals(Comment)) {
				// A note edit only needs the buttons refreshed, which runs isPageComplete and
				// copies the note text into the processor.
				getWizard().getContainer().updateButtons();
			}
		}
		private void scheduleCheck() {
			Checker.cancel(); // don't bother checking the "earlier" stuff, the user keeps typing..
			Checker.schedule(this);
		}
    }
    
    protected SplitTestInputPage(LoadTestEditorExtension editor, CBActionElement splitBeforeThis) {
        super(SplitTestInputPage.class.getName());
        m_element = splitBeforeThis;
        m_editor = editor;
        setImageDescriptor(LoadTestEditorPlugin.imageDescriptorFromPlugin(
		                   "com.ibm.rational.test.lt.testeditor", //$NON-NLS-1$
		                   "/icons/wizban/split_test_wiz.gif")); //$NON-NLS-1$
        setTitle(LoadTestEditorPlugin.getResourceString("Split.NewNames.Title")); //$NON-NLS-1$
        setDescription(LoadTestEditorPlugin.getResourceString("Split.NewNames.Dsc")); //$NON-NLS-1$
        // Both slots stay null until createControl fills them. createPart relies on this to number
        // the default notes.
        m_sfi = new SplitFileInfo[2];
    }
    
    public void createControl(Composite parent) {
        
        // Controls....
        parent = new Composite(parent, SWT.NONE);
        parent.setLayout(new GridLayout(2, false));
        parent.setLayoutData(GridDataUtil.createFill());
        
        
        String testName = m_editor.getTestEditor().getTest().getName();
        Label l = new Label(parent, SWT.NONE); 
        l.setLayoutData(GridDataUtil.createHorizontalFill(2));
        l.setText(MessageFormat.format(LoadTestEditorPlugin.getResourceString("Split.Before"),  //$NON-NLS-1$
				   						new String[] { testName } ));
         
        // build the "split here" block label...
        CLabel t = new CLabel(parent, SWT.SHADOW_IN);
        t.setLayoutData(GridDataUtil.createHorizontalFill(2));
		// Shows the element the test is split before, with its editor label and image, so the user
		// can confirm the split point.
		ExtLabelProvider p = m_editor.getTestEditor().getProviders(m_element).getLabelProvider();
		t.setText(MessageFormat.format("{0} : {1}", new String[] { p.getDisplayName(), p.getText(m_element) }));  //$NON-NLS-1$
		t.setImage(m_editor.getTestEditor().getImageFor(m_element));

		// the two new test files....
		m_sfi[0] = createPart(parent, "Split.Lbl.1", "_a", testName); //$NON-NLS-1$ //$NON-NLS-2$
		m_sfi[1] = createPart(parent, "Split.Lbl.2", "_b", testName); //$NON-NLS-1$ //$NON-NLS-2$
		
		// get our refactoring object 
		SplitTestRefactoring r = (SplitTestRefactoring)getRefactoring();
		
        Button b = new Button(parent, SWT.CHECK);
        b.setLayoutData(GridDataUtil.createHorizontalFill(2));
        b.setText(LoadTestEditorPlugin.getResourceString("Split.Comment")); //$NON-NLS-1$
        // The check box starts from the processor's current setting and writes each toggle back to
        // it.
        b.setSelection(r.getSplitTestProcessor().isAddComments());
        b.addSelectionListener(new SelectionAdapter(){ 
				public void widgetSelected(SelectionEvent e) {
					SplitTestRefactoring r = (SplitTestRefactoring) getRefactoring();
					r.getSplitTestProcessor().setAddComments(((Button)e.widget).getSelection());
				}
			});

        b = new Button(parent, SWT.CHECK);
        b.setLayoutData(GridDataUtil.createHorizontalFill(2));
        b.setText(LoadTestEditorPlugin.getResourceString("Split.OpenTests")); //$NON-NLS-1$
        // Starts checked unless the workbench preference for opening editors is "never". The box
        // is hidden, so this state is not shown to the user.
        b.setSelection(!UiPlugin.getInstance().getPreferenceStore().getString("openEditor").equals("never")); //$NON-NLS-1$ //$NON-NLS-2$
        b.addSelectionListener(new SelectionAdapter() {
        	public void widgetSelected(SelectionEvent e) {
				updateOpenEditorsOption((Button) e.widget);
			}
        });
        b.setVisible(false);

        setControl(parent);
        
        LT_HelpListener.addHelpListener(parent, "SplitTestWizard", true); //$NON-NLS-1$
    }


	private SplitFileInfo createPart(Composite parent, String key, String suffix, String testName) {
		
		// Make a new info block
		SplitFileInfo sfi = new SplitFileInfo(); 
		// Proposes a free name: with numbering on, getFile skips existing files, so the default
		// does not name an existing file when the page opens.
		sfi.File = getFile(testName, suffix, null, true, new NullProgressMonitor());
		
		Composite p = new Composite(parent, SWT.NONE);
		p.setLayoutData(GridDataUtil.createFill());
		p.setLayout(new GridLayout());
		Label l = new Label(p, SWT.NONE); 
		l.setText(LoadTestEditorPlugin.getResourceString(key));
		// second, fill in the specific name 'field'
		sfi.FileName = new Text(p, SWT.SINGLE|SWT.BORDER);
        sfi.FileName.setLayoutData(GridDataUtil.createHorizontalFill());
		// A null proposal, for example from a blank test name, leaves both the name and location
		// fields empty.
		sfi.FileName.setText((sfi.File == null)? "" : sfi.File.getName()); //$NON-NLS-1$
		
		// third, put in the location 'folder'
		l = new Label(p, SWT.NONE);
		l.setText(LoadTestEditorPlugin.getResourceString("Split.Lbl.Loc")); //$NON-NLS-1$
		sfi.Location = new Text(p, SWT.READ_ONLY|SWT.SINGLE|SWT.BORDER|SWT.FLAT);
		GridData data = GridDataUtil.createHorizontalFill();  
		data.widthHint = convertWidthInCharsToPixels(24);
		sfi.Location.setLayoutData(data);
		sfi.Location.setText((sfi.File == null)? "" : sfi.File.getParent().getFullPath().toString());
		
		// ...now connect the dots
		sfi.FileName.addModifyListener(sfi);

		// fourth, fill in note field
		l = new Label(p, SWT.NONE); 
		l.setText(LoadTestEditorPlugin.getResourceString(key + ".Dsc")); //$NON-NLS-1$
		sfi.Comment = new Text(p, SWT.MULTI|SWT.WRAP|SWT.BORDER); 
		data = GridDataUtil.createFill();  
		data.widthHint = convertWidthInCharsToPixels(24); 
		data.heightHint = convertHeightInCharsToPixels(16);
		sfi.Comment.setLayoutData(data);
		// The third argument numbers the note. On the first call m_sfi[0] is still null, giving 1.
		// On the second call it has been set, giving 2.
		sfi.Comment.setText(LoadTestEditorPlugin.getPluginHelper().getString("Split.Dsc", //$NON-NLS-1$
						new String[] { testName, m_editor.getEditorInput().getFile().getFullPath().toString(),
									   Integer.toString((m_sfi[0] == null)? 1 : 2), 
									   m_editor.getTestEditor().getTest().getDescription() }));
		sfi.Comment.addModifyListener(sfi);
		
		return sfi; 
	}

	/*
     * Check if the specified filename is valid...
     */
    protected IFile checkFileName(Text txtName, IContainer folder, IProgressMonitor mon) {
        // Clears any earlier error first, so a message set by the checker describes only the
        // latest name.
        mon.beginTask("", -1); //$NON-NLS-1$
        
        setErrorMessage(null);
        
        String fileName = txtName.getText();
        IFile file = null; 
        if (!mon.isCanceled()) {
        	file = getFile(fileName, "", null, false, mon); //$NON-NLS-1$
        }

        mon.done();
        return file; 
    }

    /**
     * Builds originalName+suffix (plus an optional counter) in the edited test's folder with its
     * extension. When incCounter is set, it recurses until the name is free. For example, editing
     * /P/t/Login.tst with suffix _a tries Login_a.tst; if that exists, counter 1 gives
     * Login_a1.tst, then Login_a2.tst. A null or blank name, or a cancelled monitor, returns null.
     */
    private IFile getFile(String originalName, String suffix, Integer counter, boolean incCounter, IProgressMonitor mon) {

    	// cannot -- should not -- check/next this name if we weren't given a name.
    	if ((originalName == null) || (originalName.trim().length() == 0) || mon.isCanceled()) {
    		return null;
    	}
    	
    	// A null counter means the first try has no number, and the first retry uses 1.
    	String name = originalName+suffix; 
		if (counter != null) {
			name = name + counter.intValue(); 
			counter = new Integer(counter.intValue() + 1);
		} else {
			counter = new Integer(1);
		}
		
		IPath path = m_editor.getEditorInput().getFile().getFullPath(); 
    	String ext = path.getFileExtension();
    	
		path = path.removeLastSegments(1);
		path = path.append(name);
		// The extension is added only when the name does not already end with it, so typing
		// Login_a.tst gives Login_a.tst and not Login_a.tst.tst.
		if(!name.endsWith(ext)) {
			path = path.addFileExtension(ext);
		}
		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(path);
		if (mon.isCanceled()) { 
			return null;
		}
		mon.worked(1);
		
    	// Without incCounter the first candidate is returned even if it exists, leaving the
    	// overwrite decision to the caller.
    	return (!file.exists() || !incCounter)? file : getFile(originalName, suffix, counter, incCounter, mon); 
    }

	// We can complete if no filename box is invalid. 
	public boolean isPageComplete() {
		// Called on every button refresh. As a side effect it copies both files and both notes
		// into the processor, so the processor holds what the page last showed.
		SplitTestRefactoring r = (SplitTestRefactoring)getRefactoring();
		r.getSplitTestProcessor().setTestFileA(m_sfi[0].File);
		r.getSplitTestProcessor().setTestFileB(m_sfi[1].File);
		r.getSplitTestProcessor().setCommentTextA(m_sfi[0].Comment.getText());
		r.getSplitTestProcessor().setCommentTextB(m_sfi[1].Comment.getText());
		
		// comments are allowed to be empty, edits are not...
		return ((m_sfi[0].File != null) && (m_sfi[1].File != null)); 
	}

	/**
	 * Null when the matching name is empty or was rejected by the checker.
	 */
	public final IFile getFile1() { return m_sfi[0].File; }
	public final IFile getFile2() { return m_sfi[1].File; }

	private void updateOpenEditorsOption(Button b) {
		SplitTestRefactoring r = (SplitTestRefactoring) getRefactoring();
		r.getSplitTestProcessor().setOpenTests(b.getSelection());
	}
}
