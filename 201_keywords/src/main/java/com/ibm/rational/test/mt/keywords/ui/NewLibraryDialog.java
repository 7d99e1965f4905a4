/*
 * Dialog that asks for a library display name and description and, on OK, turns the name into a
 * .kwl path under the project library root given by ProjectUtils. OK stays disabled while the
 * trimmed name is blank: createButtonsForButtonBar sets the initial state and the name field's
 * modify listener keeps it current. okPressed stores the results so getDisplayName,
 * getDescription, getFileName and getFullPath can be read after the dialog closes. Two inner
 * classes supply labels and content for a tree of File directories and share no state with the
 * dialog.
 */
package com.ibm.rational.test.mt.keywords.ui;

import com.ibm.rational.test.mt.keywords.util.Message;
import com.ibm.rational.test.mt.keywords.util.ProjectUtils;
import com.ibm.rational.test.mt.rmtdatamodel.icons.MtUIImages;

import java.io.File;
import java.util.ArrayList;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewLibraryDialog extends TrayDialog {

	private Text displayNameField;
	private String displayName;
	private Text descriptionField;
	private String description;
	private String fileName;
	private String fullPath;
	/**
	 * Text limits for the two fields; the full path adds the root directory and possibly .kwl to
	 * the up to 128 name characters.
	 */
	private final int MAX_LIBRARY_LENGTH = 128;
	private final int MAX_DESCRIPTION_LENGTH = 256;

	public NewLibraryDialog(Shell parent) {
		super(parent);

		setDefaultImage(MtUIImages.MT_APP_ICON_IMAGE);
		// Adds SWT.RESIZE to the parent's style; the description field is attached to the bottom
		// edge, so it grows with the shell.
		setShellStyle(parent.getStyle() | SWT.RESIZE);
	}

	protected Control createDialogArea(Composite parent) {
		getShell().setText(
				Message.fmt("newlibrarydialog.title_bar.text")); //$NON-NLS-1$
		Composite area = (Composite) super.createDialogArea(parent);
		// Add the layout manager
		FormLayout layout = new FormLayout();
		layout.marginHeight = convertVerticalDLUsToPixels(7);
		layout.marginWidth = convertHorizontalDLUsToPixels(7);
		area.setSize(400, 400);
		area.setLayout(layout);

		Label nameLabel = new Label(area, SWT.NONE);
		nameLabel.setText(Message.fmt("newlibrarydialog.namelabel.text")); //$NON-NLS-1$

		// Create form data for the label
		FormData formData = new FormData();
		formData.top = new FormAttachment(0, 5);
		formData.left = new FormAttachment(0, 5);
		nameLabel.setLayoutData(formData);

		displayNameField = new Text(area, SWT.BORDER);

		// Create form data for the text name field
		formData = new FormData();
		formData.top = new FormAttachment(nameLabel, 5);
		formData.left = new FormAttachment(0, 5);
		formData.right = new FormAttachment(100, -5);
		displayNameField.setLayoutData(formData);
		displayNameField.setTextLimit(MAX_LIBRARY_LENGTH);
		displayNameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Trimmed check, so a name of only spaces keeps OK disabled.
				if (displayNameField.getText().trim().length() < 1) {
					getButton(IDialogConstants.OK_ID).setEnabled(false);
				} else {
					getButton(IDialogConstants.OK_ID).setEnabled(true);
				}
			}
		});

		Label descriptionLabel = new Label(area, SWT.NONE);
		descriptionLabel.setText(Message
				.fmt("newlibrarydialog.descriptionlabel.text")); //$NON-NLS-1$

		formData = new FormData();
		formData.top = new FormAttachment(displayNameField, 10);
		formData.left = new FormAttachment(0, 5);
		descriptionLabel.setLayoutData(formData);

		descriptionField = new Text(area, SWT.MULTI | SWT.BORDER);
		// Create form data for this
		formData = new FormData();
		formData.top = new FormAttachment(descriptionLabel, 5);
		formData.left = new FormAttachment(0, 5);
		formData.bottom = new FormAttachment(100, -5);
		formData.right = new FormAttachment(100, -5);
		// Preferred height of 80 pixels; the bottom attachment stretches it when the dialog is
		// resized.
		formData.height = 80;
		descriptionField.setLayoutData(formData);
		descriptionField.setTextLimit(MAX_DESCRIPTION_LENGTH);

		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// Runs after createDialogArea, so displayNameField exists; an empty field starts with OK
		// disabled.
		getButton(IDialogConstants.OK_ID).setEnabled(
				displayNameField.getText().trim().length() > 0);
	}

	protected void okPressed() {
		displayName = displayNameField.getText();
		description = descriptionField.getText();
		// The file name is the untrimmed display text; .kwl is appended unless already present in
		// any case, e.g. root /ws/p/Libraries and name Common give /ws/p/Libraries/Common.kwl.
		fileName = displayName;
		
		File rootLibraryDir = new File (ProjectUtils.getProjectLibraryRoot());
		if (fileName.toLowerCase().endsWith(".kwl")) {
			fullPath = rootLibraryDir.getPath() + File.separator + fileName;
		} else {
			fullPath = rootLibraryDir.getPath() + File.separator + fileName + ".kwl";
		}

		super.okPressed();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFullPath() {
		return fullPath;
	}

	/**
	 * Labels a File by its last path segment and any other element by toString; every element gets
	 * the same block icon.
	 */
	public class LibDirLabelProvider extends LabelProvider {

		public String getText(Object element) {
			if (element instanceof File)
				return ((File) element).getName();
			else
				return element.toString();
		}

		public Image getImage(Object element) {
			Image image = MtUIImages.MT_BLOCK_ICON_IMAGE;
			
			return image;
		}

	}

	public class LibDirContentProvider implements ITreeContentProvider {

		private boolean initialized = false;

		/**
		 * Returns only subdirectories; a non-directory, or a directory for which listFiles returns
		 * null, gives an empty array.
		 */
		public Object[] getChildren(Object parentElement) {
			ArrayList children = new ArrayList();
			File dir = (File) parentElement;
			if (!dir.isDirectory())
				return children.toArray();

			File[] contents = dir.listFiles();
			if (contents == null)
				return children.toArray();
			for (int i = 0; i < contents.length; i++) {
				if (contents[i].isDirectory())
					children.add(contents[i]);
			}

			return children.toArray();
		}

		public Object getParent(Object element) {
			File dir = (File) element;
			return dir.getParentFile();
		}

		public boolean hasChildren(Object element) {
			File dir = (File) element;
			// Counts any entry, plain files included, so a folder holding only files reports
			// children while getChildren returns none for it.
			String[] names = dir.isDirectory() ? dir.list() : null;
			if (names != null && names.length > 0)
				return true;

			return false;
		}

		/**
		 * The first call returns the input itself as the single root; the flag is never reset, so
		 * every later call returns the input's subdirectories.
		 */
		public Object[] getElements(Object inputElement) {
			ArrayList items = new ArrayList();
			if (!initialized) {
				// Add the parentElement
				items.add(inputElement);
				initialized = true;
				return items.toArray();
			} else
				return getChildren(inputElement);
		}

		public void dispose() {
		}

		/**
		 * Notifies this content provider that the given viewer's input has been
		 * switched to a different element. A typical use for this method to
		 * register the content provider as a listener to changes on the new
		 * input (using model-specific means), and deregister the content
		 * provider from the old input. In response to
		 * <code>ITreeContentProvider.inputChanged</code>, viewers generally
		 * re-invoke the various get methods and re-create the view.
		 */
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

	}
}
