/*
 * Builds an overview page whose left column holds one general section showing a test suite's name,
 * description and file location. createGeneralInformation creates the section, lets GeneralSection
 * add the name and description fields, places the file-and-path widget in the same client
 * composite, and then sets the header. GeneralSection keeps its fields in step with the suite.
 * setInput enables and fills the fields. FormModifyListener writes edits back to the suite and
 * marks the editor dirty when the text differs.
 */
package com.ibm.rational.testrealtime.test.ui.editor;

import com.ibm.rational.testrealtime.test.common.FormUtil;
import com.ibm.rational.testrealtime.test.ui.widget.TestSuiteFileAndPathWidget;

import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.ui.editor.IEditorExtension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class BasicOverviewForm extends BasicTestSuiteTwoColumnForm {

	/**
	 * Section general control
	 */
	private Section sectionc;

	/**
	 * General section controls
	 */
	private GeneralSection generalSection;

	/**
	 * TestSuite controls
	 */
	private TestSuiteFileAndPathWidget filepath;



	/**
	 * Constructor of BasicOverviewForm.
	 * Creating a BasicOverviewForm will create the necessary UI
	 * @param editor page for the section.
	 * @param id of a form
	 * @param title of page
	 */
	public BasicOverviewForm(IEditorExtension editor, String editorTitle, String id, String title) {
		super(editor, editorTitle, id, title);
	}

	@Override
	protected void createLeftColumnControls(Composite parent) {
		Control control = createGeneralInformation(parent, WSNTSMSG.GENERAL);
		// Fills the column width, aligns to the top and takes extra horizontal space.
		control.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING | GridData.GRAB_HORIZONTAL));
	}

	@Override
	protected void createRightColumnControls(Composite parent) {
	}

	protected Control createGeneralInformation(Composite parent, String header) {
		FormToolkit toolkit = getEditor().getToolkit();
		sectionc = FormUtil.createSection(toolkit, parent, getForm());
		Composite sectionClient = addNameDescControls(sectionc, toolkit);
		// The same composite is returned, so the file widget is laid out after the name and
		// description fields.
		sectionClient = addTypePathControls(sectionc, sectionClient, toolkit);
		FormUtil.setSectionProperty(toolkit, sectionc, sectionClient, header);
		return sectionc;
	}

	protected Composite addNameDescControls(Section parent, FormToolkit toolkit) {
		generalSection = new GeneralSection();
		ITestSuite testSuite = getTestSuite();
		// The last two arguments become the initial field texts, which setInput replaces on the
		// next line.
		Composite composite = generalSection.createControl(getFormEditor(), parent, toolkit, WSNTSMSG.GENERAL, WSNTSMSG.GENERAL_DESC);
		// Called after createControl so the fields exist, get enabled and filled, and the listener
		// receives the suite.
		generalSection.setInput(testSuite);
		return composite;
	}

	protected Composite addTypePathControls(Section section, Composite parent, FormToolkit toolkit) {
		filepath = new TestSuiteFileAndPathWidget(toolkit, parent);
		filepath.setTestSuite(getTestSuite());
		return parent;
	}

	/**
	 * Owns the name and description fields for one test suite and routes their edits back to it.
	 */
	public static class GeneralSection  {
		/**
		 * The primary control
		 */
		private Composite composite;
		/**
		 * The name text widget
		 */
		private Text nameText;
		/**
		 * The description text widget
		 */
		private Text descriptionText;
		/**
		 * The name label
		 */
		private Label namelbl;
		/**
		 * The description label
		 */
		private Label desclbl;
		/**
		 * The controls modify listener
		 */
		private FormModifyListener modifyListeners;
		/**
		 * The ITestSuite derived object which is being tracked
		 */
		private Object input;

		/**
		 * One instance serves both fields and tells them apart by the event's widget.
		 */
		public class FormModifyListener implements ModifyListener {
			private IEditorExtension editor;
			private Text nameText;
			private Text descText;
			private Object input;

			public FormModifyListener(IEditorExtension editor, Text nameText, Text descText) {
				this.editor = editor;
				this.nameText = nameText;
				this.descText = descText;
			}

			public void modifyText(ModifyEvent e) {
				// Edits made before an input is set are ignored.
				if (input == null) {
					return;
				}
				boolean isDirty = false;
				String oldfield = null;
				String newfield = null;

				newfield = (e.widget == nameText) ? nameText.getText() : descText.getText();
				ITestSuite testSuite = (ITestSuite) input;
				oldfield = (e.widget == nameText) ? testSuite.getName() : testSuite.getDescription();
				// A null model value counts as empty, so an empty field over an unset value is no
				// change.
				if (oldfield == null) {
					oldfield = "";
				}

				if (input instanceof ITestSuite) {
					if (!oldfield.equals(newfield)) {
						if (e.widget == nameText) {
							testSuite.setName(newfield);
						} else {
							testSuite.setDescription(newfield);
						}
						isDirty = true;
					}
				}
				// The editor is marked dirty only when it is a BasicEditorExtension.
				if (isDirty && editor instanceof BasicEditorExtension) {
					((BasicEditorExtension) editor).markDirty();
				}
			}

			/**
		 * Sets the input.
		 * @param input The input to set
		 */
			public void setInput(Object input) {
				this.input = input;
			}
		}

		public Composite createControl(IEditorExtension editor, Section parent, FormToolkit toolkit, String name, String desc) {
			composite = toolkit.createComposite(parent);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginHeight = 10;
			gridLayout.marginWidth = 0;
			composite.setLayout(gridLayout);
			composite.setLayoutData(new GridData());

			namelbl = toolkit.createLabel(composite, WSNTSMSG.NAME);
			nameText = toolkit.createText(composite, name, 8456192);
			GridData nameTextGD = new GridData(SWT.FILL, SWT.DEFAULT, true, false);
			nameText.setLayoutData(nameTextGD);
			// Fields start disabled and become enabled only when setInput receives a non-null
			// input.
			nameText.setEnabled(false);
			nameText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					e.result = WSNTSMSG.ACC_NAME;
				}
			});

			desclbl = toolkit.createLabel(composite, WSNTSMSG.DESCRIPTION);
			descriptionText = toolkit.createText(composite, desc, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			GridData descriptionTextGD = new GridData(SWT.FILL, SWT.DEFAULT, true, false);
			// Sized to show eight lines of text.
			descriptionTextGD.heightHint = 8 * descriptionText.getLineHeight();
			descriptionText.setLayoutData(descriptionTextGD);
			descriptionText.setEnabled(false);
			descriptionText.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					e.result = WSNTSMSG.ACC_DESCRIPTION;
				}
			});

			modifyListeners = new FormModifyListener(editor, nameText, descriptionText);
			// On the path from addNameDescControls the input is still null here, and setInput
			// supplies it afterwards.
			modifyListeners.setInput(input);
			nameText.addModifyListener(modifyListeners);
			descriptionText.addModifyListener(modifyListeners);
			return composite;
		}

		public void dispose() {
			composite.dispose();
			namelbl.dispose();
			desclbl.dispose();
			nameText.dispose();
			descriptionText.dispose();

			// With these references cleared, a later setInput only stores the input.
			composite = null;
			namelbl = null;
			desclbl = null;
			nameText = null;
			descriptionText = null;
			modifyListeners = null;
			input = null;
		}

		public void setInput(Object input) {
			String name = null;
			String desc = null;
			// Both fields must exist before they are enabled or disabled, so setInput may run
			// before createControl and only stores the input.
			boolean controlsAreAvailable = nameText != null && descriptionText != null;

			if (controlsAreAvailable && input == null) {
				nameText.setEnabled(false);
				descriptionText.setEnabled(false);
			} else if (controlsAreAvailable) {
				nameText.setEnabled(true);
				descriptionText.setEnabled(true);
			}

			if (modifyListeners != null) {
				// The listener gets the input before the texts change. The modify events that
				// setText fires then compare equal to the model and mark nothing dirty.
				modifyListeners.setInput(input);
			}

			if (input != null) {
				name = ((ITestSuite) input).getName();
				desc = ((ITestSuite) input).getDescription();
			}

			this.input = input;
			// A null name or description is shown as an empty field.
			name = name == null ? "" : name;
			desc = desc == null ? "" : desc;
			if (nameText != null && name != null) {
				nameText.setText(name);
			}
			if (descriptionText != null && desc != null) {
				descriptionText.setText(desc);
			}
		}
	}
}
