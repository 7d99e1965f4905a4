/*
 * Lets the user pick a target file with the "recsession" extension and, optionally, a recording
 * session configuration to start from. The configuration is either preset by the caller through
 * setInputConfiguration, which locks the controls, or read from a workspace "recconfig" file
 * chosen in a text field or browse dialog. The toggle, the stored path and the forced flag are
 * shared state between the listeners, the validators and getInputConfiguration. Every toggle, edit
 * or browse result re-runs validatePage and updates page completion.
 */
package com.ibm.rational.test.lt.recorder.ui.internal.wizards;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.RecordingConfigurationFactory;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.property.AbstractConfiguration;
import com.ibm.rational.test.lt.recorder.ui.internal.RecorderUiPlugin;
import com.ibm.rational.test.lt.recorder.ui.utils.FileLocationSelectionWizardPage;
import com.ibm.rational.test.lt.recorder.ui.utils.ICheckCompositeChangeListener;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class NewRecordingFilePage extends FileLocationSelectionWizardPage {
	/**
	 * File the preset configuration came from. When it is a "recsession" file, the text field
	 * shows it after a "same configuration" prefix instead of the stored path.
	 */
	private IFile initialRecordingSessionConfigurationFile;
	/** preset recording session configuration */
	private RecordingSessionConfiguration initialRecordingSessionConfiguration;
	/** whether the recording session configuration is preset */
	private boolean forcedInputConfiguration;

	/**
	 * When true, createAdditionalControls builds no configuration widgets and
	 * updateLoadRecordingConfigurationText returns at once, so the widget fields below stay null.
	 */
	private boolean noInputConfigurationControl;
	private boolean useRecordingSessionConfigurationFile = false;
	/**
	 * Path kept apart from the text widget so it survives while the widget shows a label; it
	 * starts empty, so turning the option on with no choice fails validation.
	 */
	private String recordingSessionConfigurationFilePath = "";
	private MaskableZoneWithButton useConfigurationButton;
	private Text loadRecordingConfigurationText;
	private Button loadRecordingConfigurationButton;

	public NewRecordingFilePage(IStructuredSelection selection) {
		super(selection);

		setFileExtension("recsession");
		// Existing files may be chosen; validateFile rejects only those belonging to an active
		// recording session.
		setAllowExistingResource(true);
		setTitle(Messages.RECFILE_PAGE_TITLE);
		setDescription(Messages.RECFILE_PAGE_DESCR);
		setMessage(Messages.RECFILE_PAGE_MSG);
	}

	@Override
	public String getFileNameLabel() {
		return Messages.RECFILE_PAGE_FILE_NAME;
	}

	/**
	 * The flag is set before any controls are created, so createAdditionalControls sees it.
	 */
	public NewRecordingFilePage(IStructuredSelection selection, boolean noInputConfigurationControl) {
		this(selection);
		this.noInputConfigurationControl = noInputConfigurationControl;
	}

	@Override
	protected void createAdditionalControls(Composite parent) {
		if (noInputConfigurationControl) {
			return;
		}

		useConfigurationButton = new MaskableZoneWithButton(parent, Messages.RECFILE_PAGE_PREDEFINED_CONF);

		Composite child = createConfigurationSelectionComposite(useConfigurationButton.getClientArea());
		child.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));

		useConfigurationButton.addChangeListener(new ICheckCompositeChangeListener() {
			public void changeState(boolean newState) {
				useRecordingSessionConfigurationFile = newState;
				if (newState) {
					// Setting the text fires the modify listener, which writes the same path back
					// and revalidates.
					loadRecordingConfigurationText.setText(recordingSessionConfigurationFilePath);
				}
				setPageComplete(validatePage(true));
			}
		});
	}

	/**
	 * Copies each edit into the stored path and revalidates. It is detached while
	 * updateLoadRecordingConfigurationText writes a label, so a displayed label never becomes the
	 * path.
	 */
	private ModifyListener recordingSessionConfigurationModifyListener = new ModifyListener() {
		public void modifyText(ModifyEvent e) {
			recordingSessionConfigurationFilePath = loadRecordingConfigurationText.getText();

			setPageComplete(validatePage(true));
		}
	};

	private Composite createConfigurationSelectionComposite(Composite parent) {
		Composite line = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		line.setLayout(layout);

		loadRecordingConfigurationText = new Text(line, SWT.BORDER);
		loadRecordingConfigurationText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		loadRecordingConfigurationText.addModifyListener(recordingSessionConfigurationModifyListener);

		loadRecordingConfigurationButton = new Button(line, SWT.PUSH);
		loadRecordingConfigurationButton.setText(Messages.RECFILE_PAGE_BROWSE);
		loadRecordingConfigurationButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		loadRecordingConfigurationButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				selectInputConfigurationFile();
			}
		});

		return line;
	}

	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);
		// Refreshes on show, because setInputConfiguration may have been called after the controls
		// were built.
		if (visible) {
			updateLoadRecordingConfigurationText();
		}
	}

	/**
	 * A non-null configuration both turns the option on and locks it; null turns it off and
	 * unlocks it. With a file, its portable path is stored and the default target name is derived
	 * from it through getNonExistingFile.
	 */
	public void setInputConfiguration(RecordingSessionConfiguration inputConfiguration, IFile inputConfigurationFile) {
		useRecordingSessionConfigurationFile = inputConfiguration != null;
		initialRecordingSessionConfiguration = inputConfiguration;
		initialRecordingSessionConfigurationFile = inputConfigurationFile;
		forcedInputConfiguration = inputConfiguration != null;
		if (inputConfigurationFile != null) {
			recordingSessionConfigurationFilePath = inputConfigurationFile.getFullPath().toPortableString();
			IFile sessionFile = getNonExistingFile(inputConfigurationFile);
			setFileName(sessionFile.getName());
		}
	}

	@Override
	protected void updateControls() {
		super.updateControls();
		updateLoadRecordingConfigurationText();
	}

	private void updateLoadRecordingConfigurationText() {
		if (noInputConfigurationControl) {
			return;
		}

		// The check box mirrors the flag. When the configuration is forced, the text, browse
		// button and check box are all disabled, so the user cannot change it.
		useConfigurationButton.select(useRecordingSessionConfigurationFile);
		if (useRecordingSessionConfigurationFile) {
			loadRecordingConfigurationText.setEditable(!forcedInputConfiguration);
			loadRecordingConfigurationButton.setEnabled(!forcedInputConfiguration);
			useConfigurationButton.enable(!forcedInputConfiguration);

			// detach the listener so that setting the text does not overwrite the stored path
			loadRecordingConfigurationText.removeModifyListener(recordingSessionConfigurationModifyListener);
			// For example, a preset file "/P/a.recsession" is shown as RECFILE_PAGE_SAME_CONF
			// followed by "/P/a.recsession". A preset "recconfig" file, or no preset, shows the
			// stored path.
			if (this.forcedInputConfiguration
					&& this.initialRecordingSessionConfigurationFile != null
					&& "recsession".equals(this.initialRecordingSessionConfigurationFile.getFileExtension())) {
				loadRecordingConfigurationText.setText(new StringBuilder()
						.append(Messages.RECFILE_PAGE_SAME_CONF)
						.append(this.initialRecordingSessionConfigurationFile.getFullPath().toPortableString())
						.toString()
				);
			} else {
				loadRecordingConfigurationText.setText(recordingSessionConfigurationFilePath);
			}
			loadRecordingConfigurationText.addModifyListener(recordingSessionConfigurationModifyListener);
		}
	}

	@Override
	protected boolean validatePage(boolean updateMessage) {
		if (!super.validatePage(updateMessage)) {
			return false;
		}

		if (!validateFile(updateMessage)) {
			return false;
		}

		if (!validateInputRecordingConfiguration(updateMessage)) {
			return false;
		}

		return true;
	}

	protected boolean validateFile(boolean updateMessage) {
		IFile file = getFile();
		// An existing target that the recorder reports as an active session cannot be reused.
		if (file.exists() && RecorderCore.INSTANCE.isActiveSession(file)) {
			if (updateMessage) {
				setErrorMessage(NLS.bind(Messages.RECFILE_PAGE_ACTIVE_SESSION, file.getName()));
			}
			return false;
		}

		return true;
	}

	/**
	 * A forced configuration, or the option being off, needs no checking. Otherwise the path must
	 * be non-blank (so "   " fails), be a valid workspace file path, name an accessible file, and
	 * load as a RecordingSessionConfiguration.
	 */
	private boolean validateInputRecordingConfiguration(boolean updateMessage) {
		if (this.forcedInputConfiguration) {
			return true;
		}

		if (!useRecordingSessionConfigurationFile) {
			return true;
		}

		if (recordingSessionConfigurationFilePath.trim().length() == 0) {
			if (updateMessage) {
				setErrorMessage(Messages.RECFILE_PAGE_NO_CONF);
			}
			return false;
		}

		IStatus status = ResourcesPlugin.getWorkspace().validatePath(recordingSessionConfigurationFilePath,
				IResource.FILE);
		// A WARNING shows a non-blocking message and falls through to the later checks. An ERROR
		// fails the page. OK and other severities go straight on.
		switch (status.getSeverity()) {
		case IStatus.WARNING:
			if (updateMessage) {
				setMessage(NLS.bind(Messages.RECFILE_PAGE_CONF_ERROR, status.getMessage()), IMessageProvider.WARNING);
			}
			break;
		case IStatus.ERROR:
			if (updateMessage) {
				setErrorMessage(NLS.bind(Messages.RECFILE_PAGE_CONF_ERROR, status.getMessage()));
			}
			return false;
		}

		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recordingSessionConfigurationFilePath));
		if (!file.isAccessible()) {
			if (updateMessage) {
				setErrorMessage(Messages.RECFILE_PAGE_CONF_FILE_MISSING);
			}
			return false;
		}

		InputStream in = null;
		try {
			in = file.getContents();
			// Loading the whole file is the only way to tell a session configuration from another
			// configuration type. Any load exception is reported as an invalid file.
			AbstractConfiguration config = RecordingConfigurationFactory.INSTANCE.load(in);
			boolean ok = config instanceof RecordingSessionConfiguration;
			if (!ok) {
				if (updateMessage) {
					setErrorMessage(Messages.RECFILE_PAGE_NOT_A_CONF_FILE);
				}
			}
			return ok;

		} catch (Exception e) {
			if (updateMessage) {
				setErrorMessage(Messages.RECFILE_PAGE_INVALID_CONF_FILE);
			}

			return false;
		} finally {
			// Runs on success, rejection and exception alike, so the stream opened above is always
			// released.
			closeQuietly(in);
		}
	}

	protected void selectInputConfigurationFile() {
		// Browse dialog over the whole workspace. Only "recconfig" files are listed, but every
		// container stays visible so folders can be expanded.
		ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(),
				new BaseWorkbenchContentProvider());
		dialog.addFilter(new ViewerFilter() {
			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				if (element instanceof IFile) {
					return "recconfig".equals(((IFile) element).getFileExtension());
				}
				return true;
			}
		});

		dialog.setValidator(new ISelectionStatusValidator() {
			// OK is enabled as soon as any selected element is a file; a selection of folders or
			// projects alone returns an ERROR status.
			public IStatus validate(Object[] things) {
				for (Object thing : things) {
					if (thing instanceof IFile) {
						return new Status(IStatus.OK, "com.ibm.rational.test.lt.recorder.ui", null);
					}
				}
				return new Status(IStatus.ERROR, "com.ibm.rational.test.lt.recorder.ui", null);
			}
		});

		dialog.setTitle(Messages.RECFILE_PAGE_CONF_TITLE);
		dialog.setMessage(Messages.RECFILE_PAGE_CONF_SELECT_PROMPT);
		dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
		if (dialog.open() == Window.OK) {
			Object result = dialog.getFirstResult();
			if (result instanceof IFile) {
				// The chosen path is stored first; updateControls then shows it with the modify
				// listener detached, and the page is revalidated.
				recordingSessionConfigurationFilePath = ((IFile) result).getFullPath().toPortableString();
				updateControls();
				setPageComplete(validatePage(true));
			}
		}
	}

	/**
	 * Returns null when the option is off, and the preset object, without reading any file, when
	 * forced. Otherwise the file is revalidated silently and loaded a second time. Any failure,
	 * including the cast, is logged and yields null.
	 */
	public RecordingSessionConfiguration getInputConfiguration() {
		if (!useRecordingSessionConfigurationFile) {
			return null;
		}

		if (forcedInputConfiguration) {
			return this.initialRecordingSessionConfiguration;
		}

		if (!validateInputRecordingConfiguration(false)) {
			return null;
		}

		IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(recordingSessionConfigurationFilePath));
		InputStream in = null;
		try {
			in = file.getContents();
			return (RecordingSessionConfiguration) RecordingConfigurationFactory.INSTANCE.load(in);
		} catch (Exception e) {
			RecorderUiPlugin.getDefault().logError(e);
			return null;
		} finally {
			closeQuietly(in);
		}
	}

	/**
	 * Null-safe and swallows IOException, so a failing close in a finally block cannot replace the
	 * caller's return value.
	 */
	private static void closeQuietly(InputStream in) {
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				// ignored
			}
		}
	}
}
