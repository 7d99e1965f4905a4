/*
 * Lets the user either pick an existing recording or set up a new one, then checks that the choice
 * can be used. An existing recording is a recsession file, or another file type that the upgrade
 * helper reports as needing an upgrade. A new recording needs a test generator, an encryption
 * level and the advanced-recording flag. Two radio buttons set `method` and swap which of two
 * areas a StackLayout shows, and `validateOptions` picks the matching check. The tree listener and
 * the button handlers store the user's choice in fields, then call `contentChanged` to revalidate.
 * `setInitialSelection` must run before `fillClientArea` for its file to be preselected in the
 * tree.
 */
package com.ibm.rational.test.lt.testgen.ui.internal.wizards;

import com.ibm.rational.test.lt.navigator.TestNavigatorUI;
import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.encrypt.EncryptionLevel;
import com.ibm.rational.test.lt.recorder.core.internal.RecorderMessages;
import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;
import com.ibm.rational.test.lt.recorder.core.session.RecordingSessionState;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.internal.wizards.EncryptionLevelSelector;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;
import com.ibm.rational.test.lt.testgen.ui.internal.extensibility.TestgenWizardConfigurer;
import com.ibm.rational.test.lt.ui.wizards.ISelector;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class RecordingSessionSelectionPage extends SelectorContextWizardPage {
	/**
	 * The two paths the page offers, chosen with the radio buttons and saved in dialog settings by
	 * constant name.
	 */
	public enum Method {
		USE_EXISTING_RECSESSION,
		CREATE_NEW_RECSESSION,
	}
	
	/**
	 * Dialog-settings key whose value is a `Method` constant name, written with `toString` and
	 * read back with `valueOf`.
	 */
	public static final String DS_METHOD = "method"; //$NON-NLS-1$
	public static final String DS_ADVANCED_RECORDING = "advancedRecording"; //$NON-NLS-1$
	
	/**
	 * Current path. It decides which stack area is visible, which validation runs, which settings
	 * are saved and how `canFlipToNextPage` answers.
	 */
	private Method method;    
    /**
     * Chosen file, either a recsession or an upgradeable recording of another type; null when
     * nothing is chosen or the tree selection is not a file.
     */
    private IFile selectedRecessionFile;
    private EncryptionLevelSelector encryptionLevelSelector;
    private TestGeneratorSelector testgenSelector;
    /**
     * When true, the generator selector is disabled, `getSelectedTestGeneratorEntry` returns null
     * and the new-recording validation passes at once.
     */
    private boolean advancedRecording;

	private Button useExistingSessionButton;
	private Button recordSessionButton;
	private Composite stackContainer;
	private StackLayout stackLayout;
	
	private Control existingRecordingSessionArea; 
	private TreeViewer recsessionTree;
	
	private Control newRecordingSessionArea;
	private Button advancedRecordingButton;
	
	public RecordingSessionSelectionPage() {
		super("RecordingSessionSelectionPage", true); //$NON-NLS-1$
		setTitle(Messages.RECSESSION_PAGE_TITLE);
		resetDescription();
		// Both selectors are created before any control exists because the dialog-settings load
		// and save methods delegate to them.
		testgenSelector = new TestGeneratorSelector(this,true);
		encryptionLevelSelector= new EncryptionLevelSelector(this,Messages.RECSESSION_PAGE_ENC_LEVEL);
	}

	private void resetDescription() {
		setDescription(Messages.RECSESSION_PAGE_DESCR);
	}
	
	/**
	 * Keeps the first selected element only if it is an IFile with extension recsession; an empty
	 * selection, a folder or any other file leaves null.
	 */
	public void setInitialSelection(IStructuredSelection initialSelection) {
		selectedRecessionFile = guessRecsessionFile(initialSelection);
	}
	
	@Override
	protected void loadDialogSettings(IDialogSettings ds) {
		// Defaults to a new recording; a stored name that is not a constant makes `valueOf` throw,
		// and the default stays, e.g. "FOO" gives CREATE_NEW_RECSESSION.
		method = Method.CREATE_NEW_RECSESSION;
		String name = ds.get(DS_METHOD);
		if(name != null) {
			try {
				method = Method.valueOf(name);
			} catch (IllegalArgumentException ex) {
				// ignored
			}
		}
		testgenSelector.loadDialogSettings(ds);
		encryptionLevelSelector.loadDialogSettings(ds);
		// An absent key reads as false, so advanced recording starts off.
		advancedRecording = ds.getBoolean(DS_ADVANCED_RECORDING);
	}

	private IFile guessRecsessionFile(IStructuredSelection initialSelection) {
		if(initialSelection.isEmpty()) {
			return null;
		}
		if(!(initialSelection.getFirstElement() instanceof IFile)) {
			return null;
		}
		IFile file = (IFile)initialSelection.getFirstElement();
		if("recsession".equals(file.getFileExtension())) { //$NON-NLS-1$
			return file;
		}
		return null;
	}
	
	@Override
	protected void saveDialogSettings(IDialogSettings ds) {
		ds.put(DS_METHOD, method.toString());
		// Generator, encryption and advanced flag are saved only on the new-recording path, so
		// picking an existing session keeps the values saved earlier.
		if(method == Method.CREATE_NEW_RECSESSION) {
			testgenSelector.saveDialogSettings(ds);
			encryptionLevelSelector.saveDialogSettings(ds);
			ds.put(DS_ADVANCED_RECORDING, advancedRecording);
		}
	}
	
	@Override
	protected void fillClientArea(Composite control) {
		Control buttonsArea = createButtonsArea(control);
		buttonsArea.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		
		// Separator
		Label sep = new Label(control, SWT.SEPARATOR | SWT.HORIZONTAL);
		sep.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		stackContainer = new Composite(control, SWT.NONE);
		stackContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		stackLayout = new StackLayout();
		stackContainer.setLayout(stackLayout);
		
		// Both areas are children of the stack; `showControl` makes exactly one of them the top
		// control.
		existingRecordingSessionArea = createExistingSessionSelectionArea(stackContainer);
		newRecordingSessionArea = createTestGeneratorSelectionArea(stackContainer);
		useExistingSessionButton.setSelection(method==Method.USE_EXISTING_RECSESSION);
		recordSessionButton.setSelection(method==Method.CREATE_NEW_RECSESSION);
		
		// Preselects the file passed to `setInitialSelection`, if it was a recsession.
		if(selectedRecessionFile != null) {
			// If we leave the listener when selecting, it will loop and clear the selectedRecessionFile attribut
			recsessionTree.removeSelectionChangedListener(recsessionTreeChangeListener);
			recsessionTree.setSelection(new StructuredSelection(selectedRecessionFile));
			recsessionTree.addSelectionChangedListener(recsessionTreeChangeListener);
		}
	}
	
	@Override
	protected String getHelpId() {
		return "com.ibm.rational.test.lt.testgen.ui.crnw0010"; //$NON-NLS-1$
	}
	
	@Override
	protected void initializeControlValues() {
		// Shows the area and description that match the method loaded from settings.
		showControl(method);		
	}

	/**
	 * Creates the area used to choose between a recsession and a generator to instantiate.
	 * @param parent Parent container.
	 * @return The created control.
	 */
	private Control createButtonsArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		useExistingSessionButton = new Button(ret, SWT.RADIO);
		useExistingSessionButton.setText(Messages.RECSESSION_PAGE_EXISTING);
		useExistingSessionButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		useExistingSessionButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Each radio handler switches the method, swaps the area, then passes a null
				// selector, which `contentChanged` always forwards so the page revalidates.
				method = Method.USE_EXISTING_RECSESSION;
				showControl(method);
				RecordingSessionSelectionPage.this.contentChanged((ISelector)null);
			}
		});
		
		recordSessionButton = new Button(ret, SWT.RADIO);
		recordSessionButton.setText(Messages.RECSESSION_PAGE_NEW);
		recordSessionButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));		
		recordSessionButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				method = Method.CREATE_NEW_RECSESSION;
				showControl(method);
				RecordingSessionSelectionPage.this.contentChanged((ISelector)null);
			}
		});
		
		return ret;
	}

	/**
	 * For a new recording, syncs the checkbox with `advancedRecording` and uses the selected
	 * generator's description, unless advanced mode is on or no entry is selected. In both of
	 * those cases, and on the existing path, the default description comes back.
	 */
	private void showControl(Method method) {
		Control c;
		switch(method) {
		case USE_EXISTING_RECSESSION:
    		resetDescription();
    		c = existingRecordingSessionArea;
			break;
		case CREATE_NEW_RECSESSION:
    		advancedRecordingButton.setSelection(advancedRecording);
    		// Test generators cannot be chosen in advanced recording mode
    		testgenSelector.setEnabled(! advancedRecording);
    		TestgenWizardConfigurer.TestGeneratorEntry entry = testgenSelector.getSelectedEntry();
			if(!advancedRecording && entry != null) {
    			setDescription(entry.getDescription());
    		} else {
    			resetDescription();
    		}
    		c = newRecordingSessionArea;
    		break;
    	default:
    		throw new IllegalStateException("Unhandled method"); //$NON-NLS-1$
		}
		// Setting `topControl` alone does not repaint; the stack shows the new area only after
		// `layout()`.
		stackLayout.topControl = c;
		stackContainer.layout();
	}

	/**
	 * Creates the area where a recsession can be selected.
	 * @param parent Parent container.
	 * @return The created control.
	 */
	private Control createExistingSessionSelectionArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		Label l = new Label(ret, SWT.NONE);
		l.setText(Messages.RECSESSION_PAGE_RECORDING_SESSION);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		// Single selection, built for the recsession type plus every upgradeable recording type
		// from `getAllRecordingResourceTypes`.
		recsessionTree = TestNavigatorUI.createViewer(ret, SWT.SINGLE | SWT.BORDER, getAllRecordingResourceTypes());
		// `TreeFilter` also hides closed projects and non-recsession files that need no upgrade.
		recsessionTree.addFilter(new TreeFilter());
		recsessionTree.setInput(ResourcesPlugin.getWorkspace().getRoot());
		recsessionTree.addSelectionChangedListener(recsessionTreeChangeListener);
		GridData gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		// Prefers 200 pixels of height but may shrink to 100.
		gd.heightHint = 200;
		gd.minimumHeight= 100;
		recsessionTree.getTree().setLayoutData(gd);

		return ret;
	}

	/**
	 * The recsession type id comes first, followed by the upgrade resource types the extension
	 * registry reports.
	 */
	private static Collection<String> getAllRecordingResourceTypes() {
		ArrayList<String> ret = new ArrayList<String>();
		ret.add("com.ibm.rational.test.lt.recsession"); //$NON-NLS-1$
		ret.addAll(TestGenUIPlugin.getInstance().getExtensionRegistry().getSupportedUpgradeRecordingResourceTypes());
		return ret;
	}
	
	private Control createTestGeneratorSelectionArea(Composite parent) {
		Composite ret = new Composite(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		ret.setLayout(gl);
		
		Label l = new Label(ret, SWT.NONE);
		l.setText(Messages.RECSESSION_PAGE_TEST_NATURE);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));

		Control c = testgenSelector.createControl(ret, null);
		c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		advancedRecordingButton = new Button(ret, SWT.CHECK);
		advancedRecordingButton.setText(Messages.RECSESSION_PAGE_ADVANCED_RECORDING);
		advancedRecordingButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		advancedRecordingButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reads the state from the event's own widget, the checkbox.
				advancedRecording = ((Button) e.widget).getSelection();
				testgenSelector.setEnabled(! advancedRecording);
				// A null selector is always forwarded, so toggling revalidates even though the
				// generator selector is now disabled.
				RecordingSessionSelectionPage.this.contentChanged((ISelector)null, true);
			}
		});

		c=encryptionLevelSelector.createControl(ret, null);
		c.setLayoutData(new GridData(SWT.BEGINNING,SWT.BEGINNING,true,false));
		return ret;
	}

	@Override
	protected boolean validateOptions(boolean updateMessage) {
    	// Each path has its own check; the other path's inputs are ignored.
    	switch(method) {
		case USE_EXISTING_RECSESSION:
    		return validateSelectedRecSession(updateMessage);
		case CREATE_NEW_RECSESSION:
    		return validateSelectedTestGenerator(updateMessage);
    	default:
    		throw new IllegalStateException("Unhandled method"); //$NON-NLS-1$
		}
	}

	/**
	 * The description is reset first so an earlier error message does not linger. Generator then
	 * encryption are checked, and the first failure returns false.
	 */
	private boolean validateSelectedTestGenerator(boolean updateMessage) {
		if(updateMessage) {
			// Reset the description from a previous error message
			resetDescription();
		}
    	// If advanced recording was checked, allow to validate (to avoid error message preventing to click on "Back" button), 
    	// because the ids of TestGenerators will not be used anyway
    	if(advancedRecording) {
    		return true;
    	}
	if(!testgenSelector.validate(updateMessage)) {
    		return false;
    	}
    	if(!encryptionLevelSelector.validate(updateMessage)) {
    		return false;
    	}
    	// On success, the description becomes the chosen generator's text.
    	if(updateMessage && testgenSelector.getSelectedEntry() != null) {
    		setDescription(testgenSelector.getSelectedEntry().getDescription());
    	}
		return true;
	}

	/**
	 * Checks run in order: a file is chosen, a non-recsession file goes to the upgrade helper,
	 * then the session loads, is not from a newer version, has stopped and has content. Messages
	 * are set only when `updateMessage` is true.
	 */
	private boolean validateSelectedRecSession(boolean updateMessage) {
		if(selectedRecessionFile == null) {
			if(updateMessage) {
				setMessage(Messages.RECSESSION_PAGE_MISSING_RECSESSION,IMessageProvider.ERROR);
			}
			return false;
		}
		
		try {
			if(updateMessage) {
				resetDescription();
			}
		    // For a non-recsession file, only an ERROR message from the helper fails. With
		    // `updateMessage` false the file passes without asking the helper.
		    if (isNotARecording()) {	
		    	if (updateMessage) {
			    	// The cast requires this page to belong to a `NewTestFromRecordingWizard`.
			    	RecordingUpgradeHelper helper= ((NewTestFromRecordingWizard)getWizard()).getRecordingUpgradeHelper();
		    	    if(helper!=null) {
		    	    	IMessageProvider m= helper.getWizardMessage(selectedRecessionFile);
		    	    	setMessage(m.getMessage(),m.getMessageType());
		    	    	 if(m.getMessageType()==IMessageProvider.ERROR) {
           		    		return false;
		    	    	 }
		    	    }
		    	}
		    	return true;
		    }
			// A load failure throws CoreException, which the catch below reports as an invalid
			// file.
			IRecordingSession session = RecorderCore.INSTANCE.loadRecordingSession(selectedRecessionFile);
			if (session.isFromFutureVersion()) {
				if(updateMessage) {
					setMessage(RecorderMessages.ABST_RECREADER_NEWER_VERSION,IMessageProvider.ERROR);
				}
				return false;
			}
			// Only TERMINATED or LOCKED sessions pass; any other state is reported as still
			// active.
			if(! (session.getState() == RecordingSessionState.TERMINATED
					|| session.getState() == RecordingSessionState.LOCKED )) {
				if(updateMessage) {
					setMessage(NLS.bind(Messages.RECSESSION_PAGE_STILL_ACTIVE,selectedRecessionFile.getName()),IMessageProvider.ERROR);
				}
				return false;
			}
			
			// Locked sessions skip the empty check; a terminated session with a packet count of 0
			// is rejected.
			if(session.getState() != RecordingSessionState.LOCKED && session.getStatistics().packetCount() == 0) {
				if(updateMessage) {
					setMessage(Messages.RECSESSION_PAGE_NO_CONTENT,IMessageProvider.ERROR);
				}
				return false;
			}
			if(updateMessage) {
				setDescription( RecorderUi.getRecordingSessionDescription(session));
			}
			
		} catch (CoreException e) {
			if(updateMessage) {
				setMessage(NLS.bind(Messages.RECSESSION_PAGE_INVALID,selectedRecessionFile.getName()),IMessageProvider.ERROR);
			}
			return false;
		} 
		return true;
	}

	/**
	 * True for any extension other than recsession, including a file with no extension, since
	 * `equals(null)` is false.
	 */
	private boolean isNotARecording() {
		return !"recsession".equals(selectedRecessionFile.getFileExtension()); //$NON-NLS-1$
	}
	
	@Override
	public void contentChanged(ISelector selector, boolean updateMessage) {
		if (selector==testgenSelector && !advancedRecording
				||  selector==encryptionLevelSelector && method==Method.CREATE_NEW_RECSESSION
        		||  selector==null) {
			super.contentChanged(selector, updateMessage);
		}
	}

    public Method getMethod() {
    	return method;
    }
    
    public EncryptionLevel getSelectedEncryptionLevel() {
    	return encryptionLevelSelector.getEncryptionLevel();
    }
    
    /**
     * Returns null in advanced mode even if a generator is still selected in the disabled
     * selector.
     */
    public TestgenWizardConfigurer.TestGeneratorEntry getSelectedTestGeneratorEntry() {
    	if(advancedRecording) {
    		return null;
    	}
    	return testgenSelector.getSelectedEntry();
    }
    
    public IFile getRecordingSessionFile() {
    	return selectedRecessionFile;
    }
    
    /**
     * Needs the controls already built. The refresh lets a newly created file appear before it is
     * selected, and the selection fires the tree listener, which stores the file again and
     * revalidates.
     */
    public void setRecordingSessionFile(IFile file) {
    	selectedRecessionFile= file;
    	recsessionTree.refresh();
    	recsessionTree.setSelection(new StructuredSelection(file));
    }

	/**
	 * Decides which workspace elements the recording tree shows.
	 */
	private class TreeFilter extends ViewerFilter {
		public TreeFilter() {}
		
		@Override
		public boolean select(Viewer viewer, Object parentElement, Object element) {
			if (element instanceof IFile) {
				IFile file= (IFile)element;
				// Recsessions are always shown, other files only when they can be upgraded
				if ("recsession".equals(file.getFileExtension())) { //$NON-NLS-1$
					return true;
				}
				// Any other file is shown only if its resource type has an upgrade helper that
				// reports it as needing an upgrade.
				RecordingUpgradeHelper helper= ((NewTestFromRecordingWizard)getWizard()).getRecordingUpgradeHelper();
				return helper.needsUpgrade(file);
			}
			// Closed projects are hidden; folders and other elements stay visible.
			if (element instanceof IProject) {
				return ((IProject)element).isOpen();
			}
			return true;
		}
	}	
	
	/**
	 * Clears the stored file first, so selecting a folder or project leaves it null and validation
	 * reports a missing recording. The null selector makes `contentChanged` forward every time.
	 */
	private ISelectionChangedListener recsessionTreeChangeListener = new ISelectionChangedListener() {
		public void selectionChanged(SelectionChangedEvent e) {
			selectedRecessionFile = null;
			if(e.getSelection() instanceof IStructuredSelection) {
				IStructuredSelection ssel = (IStructuredSelection)e.getSelection();
				if(ssel.getFirstElement() instanceof IFile) {
					selectedRecessionFile = (IFile)ssel.getFirstElement();
				}
			}

			RecordingSessionSelectionPage.this.contentChanged(null);
		}
	};
	
	
	/**
	 * Shows the message as an error and marks the page incomplete, blocking Finish and Next until
	 * a later validation clears it.
	 */
	public void displayUpgradeProblem(String message) {
		setMessage(message, IMessageProvider.ERROR);
        setPageComplete(false);
	}
	
	/**
	 * The new-recording path uses the inherited rule; the existing-recording path depends only on
	 * whether the page is complete.
	 */
	@Override
	public boolean canFlipToNextPage() {
    	if (method==Method.CREATE_NEW_RECSESSION) {
        	return super.canFlipToNextPage();
    	}
    	return isPageComplete();
	}
}
