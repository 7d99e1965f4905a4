/*
 * Wizard control that lets the user build a list of workspace file paths, keep it across sessions
 * and pass it to test generation. fileList is the model: loadDialogSettings fills it from a
 * settings section named after the dialog title, and createListArea copies it into the SWT list
 * once, when the control is built. The Add and Remove handlers change the widget and fileList
 * together, and saveDialogSettings and applyOptionsTo read fileList back. Settings must therefore
 * be loaded before fillClientArea runs for saved paths to appear in the widget.
 */
package com.ibm.rational.test.lt.recorder.ws.testgen.wizard;

import com.ibm.rational.test.lt.recorder.ui.utils.AbstractSelector;
import com.ibm.rational.test.lt.recorder.ui.utils.ISelectorContext;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.AddResourceDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;

public class ListSelector extends AbstractSelector {

	/**
	 * Key under which the path list is stored as a string array inside this selector's settings
	 * section.
	 */
	private static final String DS_FILE_LIST = "fileList";
	private Button addBtn;
	private Button remBtn;
	private List list;
	/**
	 * Paths the user chose, kept in the same order as the items of the list widget.
	 */
	private java.util.List<String> fileList;
	private String resourceDialogTitle;
	private String dialogSettingsSection;
	private String labelList;

	public ListSelector(ISelectorContext context, String resourceDialogTitle,
			String labelList) {
		super(context);
		// Each dialog title gets its own settings section, for example "WSDL" gives "WSDLSection",
		// so two selectors with different titles keep separate lists.
		dialogSettingsSection = resourceDialogTitle + "Section";
		this.resourceDialogTitle = resourceDialogTitle;
		this.labelList = labelList;
		fileList = new ArrayList<String>();
	}

	/**
	 * There is nothing to check; an empty list is accepted.
	 */
	public boolean validate(boolean updateMessage) {
		return true;
	}

	public void loadDialogSettings(IDialogSettings ds) {

		IDialogSettings mySection = ds.getSection(dialogSettingsSection);
		// With no saved section the current, normally empty, list is kept.
		if (mySection == null) {
			return;
		}

		String[] l = mySection.getArray(DS_FILE_LIST);
		if (l != null) {
			// Copied into a new ArrayList because Arrays.asList is fixed-size, and the Add and
			// Remove handlers need to change this list.
			fileList = new ArrayList<String>(Arrays.asList(l));
		}
	}

	public void saveDialogSettings(IDialogSettings ds) {

		IDialogSettings mySection = ds.getSection(dialogSettingsSection);
		if (mySection == null) {
			// Creates the section on first save so that the next load finds it.
			mySection = ds.addNewSection(dialogSettingsSection);
		}
		mySection.put(DS_FILE_LIST, fileList.toArray(new String[0]));
	}

	public void applyOptionsTo(String key, TestGeneratorConfiguration testGeneratorConfiguration) {

		// The test generator configuration receives the paths under the key chosen by the caller.
		testGeneratorConfiguration.setList(key, fileList);

	}

	protected void fillClientArea(Composite parent) {

		GridData gd1;
		
		Control listArea = createArea(parent);
		// Lets the area fill and grow with the wizard page in both directions.
		gd1 = new GridData(GridData.HORIZONTAL_ALIGN_FILL| GridData.VERTICAL_ALIGN_FILL);
	    gd1.grabExcessHorizontalSpace = true;
	    gd1.grabExcessVerticalSpace = true;
		listArea.setLayoutData(gd1);
	}

	private Control createArea(final Composite parent) {

		GridData gd1;
		
		Composite c = new Composite(parent, SWT.NONE);

		// A single-column grid stacks the caption above the list area; the 5-pixel bottom margin
		// separates it from whatever follows.
		GridLayout gl = new GridLayout();
		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.marginBottom = 5;
		gl.horizontalSpacing = 15;
		c.setLayout(gl);

		Label title = new Label(c, SWT.WRAP);
		title.setText(labelList);
		title.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));

		
		Control listArea = createListArea(c);
		gd1 = new GridData(GridData.HORIZONTAL_ALIGN_FILL| GridData.VERTICAL_ALIGN_FILL);
	    gd1.grabExcessHorizontalSpace = true;
	    gd1.grabExcessVerticalSpace = true;
		listArea.setLayoutData(gd1);
		return c;
	}

	private Control createListArea(Composite parent) {

		Composite c = new Composite(parent, SWT.NONE);

		// Two columns place the list on the left and the button column on the right.
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 0;

		c.setLayout(gl);

		// SWT.SINGLE allows at most one selected item, which the Remove handler relies on when it
		// restores the selection.
		list = new List(c, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		// Preferred size of 130 by 400 pixels; the grab flags still let the list grow beyond it.
		gridData.heightHint = 130;
		gridData.widthHint = 400;
		list.setLayoutData(gridData);

		// Filled from fileList only here; later changes must update both the widget and fileList.
		list.setItems(fileList.toArray(new String[0]));

		// Any selection change re-evaluates whether Remove can be enabled.
		list.addSelectionListener(new SelectionListener() {
		    public void widgetDefaultSelected(SelectionEvent e) {
		        refreshButtonState();
		    }

		    public void widgetSelected(SelectionEvent e) {
		        refreshButtonState();
		    }
		});

		list.getAccessible().addAccessibleListener(new AccessibleAdapter() {

			public void getName(AccessibleEvent e) {
				// Gives the list the caption text as its accessible name, so screen readers
				// announce it.
				e.result = labelList;
			}
		});

		Composite compositeButton = createTwoButtonsComposite(c);
		compositeButton.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
		return c;
	}
	
	private Composite createTwoButtonsComposite(final Composite parent) {

		Composite c = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		c.setLayout(gridLayout);
		addBtn = new Button(c, SWT.PUSH);
		addBtn.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		addBtn.setText(Messages.ADD_BUTTON_LABEL);
		addBtn.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {

				AddResourceDialog dialog = new AddResourceDialog(parent.getShell(), resourceDialogTitle, true);
				if (dialog.open() == Window.OK) {
					if (dialog.getResult() != null) {
						// Each result is cast to IFile and stored as its full workspace path
						// string.
						for (Object o : dialog.getResult()) {
							// Rebuilt on every pass, so a path repeated within one dialog result,
							// or already in the list, is added only once.
							java.util.List<String> currentList = Arrays
									.asList(list.getItems());
							String selected = ((IFile) o).getFullPath()
									.toString();
							if (!currentList.contains(selected)) {
								list.add(selected);
								fileList.add(selected);
							}
						}
					}
				}
				// Runs even when the dialog is cancelled; an added item does not change the
				// selection, so the button state stays the same.
				refreshButtonState();
			}
		});

		remBtn = new Button(c, SWT.PUSH);
		remBtn.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, false));
		remBtn.setText(Messages.REM_BUTTON_LABEL);
		remBtn.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent event) {
			}

			public void widgetSelected(SelectionEvent event) {
				// Index of the removed item, used to select its successor afterwards.
				int i = 0;

				// With single selection this runs at most once; the index is read before removal,
				// when it still points at the selected item.
				for (String s : list.getSelection()) {
					i = list.getSelectionIndex();
					list.remove(s);
					// Removes the first occurrence of the path, which matches the widget because
					// duplicates are never added.
					fileList.remove(s);
				}
				// Selecting the same index highlights the next item; after removing the last item
				// the index is out of range and SWT ignores it, leaving nothing selected.
				list.setSelection(i);
				refreshButtonState();
			}
		});

		// No item is selected yet, so Remove starts disabled.
		refreshButtonState();
		return c;
	}

	private void refreshButtonState() {
        // The disposed check stops selection events that arrive after the page is torn down from
        // touching a destroyed button.
        if (!remBtn.isDisposed()) {
            remBtn.setEnabled(list.getSelection().length != 0);
        }
    }

    public boolean hasNonDefaultSettings() {

		// Any chosen path counts as a change from the empty default.
		if (fileList.size() > 0) {
			return true;
		}

		return false;
	}

}
