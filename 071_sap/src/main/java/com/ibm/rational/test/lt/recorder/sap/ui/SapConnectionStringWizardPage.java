/*
 * Shows a wizard page for building an SAP connection string from an optional list of router hops,
 * edited in a table viewer, and one of three target forms chosen by radio buttons: simple host and
 * service, message server host, service and group, or symbolic system and group. createControl
 * builds the widgets, parses the initial string into them, enables only the chosen form's fields
 * and then validates. Every text edit or radio change calls checkValues, which reports the first
 * problem found and sets page completion. getConnectionString joins the router rows and the active
 * form into one string of slash-delimited tokens. The connectionStringType field is shared state
 * that drives enabling, validation, parsing and assembly alike.
 */
package com.ibm.rational.test.lt.recorder.sap.ui;

import com.ibm.rational.test.lt.core.sap.models.elements.JcoExecution;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.utils.SapAccessibleListener;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The input page.
 */
public class SapConnectionStringWizardPage extends WizardPage {

	/**
	 * Left indent, in pixels, of each form's field block under its radio button.
	 */
	private static final int horizontalIndent = 25;

	/**
	 * Connection string given to the constructor; it is parsed only once, in createControl, after
	 * the widgets exist.
	 */
	private String inputData = null;

	private static final byte CONNECT_SIMPLE = 0;

	private static final byte CONNECT_MESSAGE = 1;

	private static final byte CONNECT_SYMBOLIC = 2;

	/**
	 * Active target form, one of the three CONNECT values; written by the radio listeners and the
	 * parse methods, read by enabling, validation and assembly.
	 */
	private byte connectionStringType = CONNECT_SIMPLE;

	private SapConnectionStringRouterTableViewer routerTableViewer;

	private Text simpleHost;

	private Text simpleService;

	private Button useSimpleBtn;

	private Text messageHost;

	private Text messageService;

	private Text messageGroup;

	private Button useMessageBtn;

	private Text symbolicSystem;

	private Text symbolicGroup;

	private Button useSymbolicBtn;

	/**
	 * Creates a new wizard page.
	 */
	public SapConnectionStringWizardPage(String oldData) {
		// The class name doubles as the page name.
		super(SapConnectionStringWizardPage.class.getName());
		setImageDescriptor(SapRecorderWizard.img);
		setTitle(RecorderMessages.SapRecorderWizardPageTitle);
		setDescription(RecorderMessages.SapRecorderWizardPageDesc);
		// Only stored here because the Text widgets that parsing fills are not created until
		// createControl.
		inputData = oldData;
	}

	/**
	 * Creates the top level control for this dialog page under the given parent
	 * composite.
	 * 
	 * @param parent
	 *            the parent composite
	 */
	public void createControl(Composite parent) {
		Composite control = new Composite(parent, SWT.NONE);
		control.setFont(parent.getFont());
		control.setLayout(new GridLayout());
		control.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		setControl(control);

		createConnectionControl(control);

		// Parsing must come after widget creation because it writes into the Text fields, and it
		// may change the active form and the radio selections.
		parseConnectionString(inputData);
		// Run after parsing so the enabled fields match whichever form the parsed string selected.
		updateConnectionStringControl();

		setPageComplete(false);
		// Setting text during parsing fires the modify listeners, which validate with messages;
		// this silent pass starts by clearing the message, so a freshly opened page shows no
		// missing-field warning. Router errors are still shown, since those messages ignore the
		// flag.
		checkValues(false);

		SapRecorderPlugin.getWorkbenchHelpSystem().setHelp(control, "com.ibm.rational.test.lt.recorder.sap.srcs0010"); //$NON-NLS-1$
	}

	private void createConnectionControl(Composite control) {
		// Router
		Label label = new Label(control, SWT.WRAP);
		label.setText(RecorderMessages.SapConnectionStringRouterTableViewer_Label);

		// Table Viewer
		Composite composite = new Composite(control, SWT.NONE);
		GridLayout layout = new GridLayout(2, false);
		composite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(data);
		routerTableViewer = new SapConnectionStringRouterTableViewer(composite, this);
		// An empty string means no routers; validation and assembly both read the input only when
		// it is a String.
		routerTableViewer.setInput(new String());
		// Gives the router table an accessible name equal to its visible label.
		routerTableViewer.getTable().getAccessible().addAccessibleListener(new SapAccessibleListener(RecorderMessages.SapConnectionStringRouterTableViewer_Label));

		// Simple Connection String
		useSimpleBtn = new Button(control, SWT.RADIO);
		useSimpleBtn.setText(RecorderMessages.SapConnectionStringWizardPage_SimpleConnectionString_Label);
		// The initial selection follows the default form; parsing later sets all three radio
		// selections explicitly.
		useSimpleBtn.setSelection(connectionStringType == CONNECT_SIMPLE);
		useSimpleBtn.addSelectionListener(new SelectionListener() {
			// SWT sends this event to the radio being deselected as well as the one being
			// selected, so the selection check lets only the newly chosen button set the type.
			public void widgetSelected(SelectionEvent e) {
				if (useSimpleBtn.getSelection()) {
					connectionStringType = CONNECT_SIMPLE;
				}
				updateConnectionStringControl();
				checkValues(true);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				// Nothing to do
			}
		});
		// Composite
		Composite simpleComposite = new Composite(control, SWT.NONE);
		layout = new GridLayout(2, false);
		simpleComposite.setLayout(layout);
		data = new GridData(GridData.FILL_HORIZONTAL);
		// Indents the fields so they read as belonging to the radio above them.
		data.horizontalIndent = horizontalIndent;
		simpleComposite.setLayoutData(data);
		// Simple > Host
		label = new Label(simpleComposite, SWT.WRAP);
		label.setText(RecorderMessages.SapConnectionStringWizardPage_SimpleConnectionString_Host);
		simpleHost = new Text(simpleComposite, SWT.BORDER);
		simpleHost.setText(""); //$NON-NLS-1$
		simpleHost.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Each keystroke revalidates with messages shown.
		simpleHost.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkValues(true);
			}
		});
		// Simple > Service
		label = new Label(simpleComposite, SWT.WRAP);
		label.setText(RecorderMessages.SapConnectionStringWizardPage_SimpleConnectionString_Service);
		simpleService = new Text(simpleComposite, SWT.BORDER);
		simpleService.setText(""); //$NON-NLS-1$
		simpleService.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		simpleService.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkValues(true);
			}
		});

		// Message Server logon group
		useMessageBtn = new Button(control, SWT.RADIO);
		useMessageBtn.setText(RecorderMessages.SapConnectionStringWizardPage_MessageServerLogonGroup_Label);
		useMessageBtn.setSelection(connectionStringType == CONNECT_MESSAGE);
		useMessageBtn.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (useMessageBtn.getSelection()) {
					connectionStringType = CONNECT_MESSAGE;
				}
				updateConnectionStringControl();
				checkValues(true);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				// Nothing to do
			}
		});
		// Composite
		Composite messageComposite = new Composite(control, SWT.NONE);
		layout = new GridLayout(2, false);
		messageComposite.setLayout(layout);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalIndent = horizontalIndent;
		messageComposite.setLayoutData(data);
		// Message Server logon group > Host
		label = new Label(messageComposite, SWT.WRAP);
		label.setText(RecorderMessages.SapConnectionStringWizardPage_MessageServerLogonGroup_Host);
		messageHost = new Text(messageComposite, SWT.BORDER);
		messageHost.setText(new String());
		messageHost.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkValues(true);
			}
		});
		messageHost.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Message Server logon group > Service
		label = new Label(messageComposite, SWT.WRAP);
		label.setText(RecorderMessages.SapConnectionStringWizardPage_MessageServerLogonGroup_Service);
		messageService = new Text(messageComposite, SWT.BORDER);
		messageService.setText(new String());
		messageService.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkValues(true);
			}
		});
		messageService.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Message Server logon group > Group
		label = new Label(messageComposite, SWT.WRAP);
		label.setText(RecorderMessages.SapConnectionStringWizardPage_MessageServerLogonGroup_Group);
		messageGroup = new Text(messageComposite, SWT.BORDER);
		messageGroup.setText(new String());
		messageGroup.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkValues(true);
			}
		});
		messageGroup.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// Symbolic System logon group
		useSymbolicBtn = new Button(control, SWT.RADIO);
		useSymbolicBtn.setText(RecorderMessages.SapConnectionStringWizardPage_SymbolicSystemLogonGroup_Label);
		useSymbolicBtn.setSelection(connectionStringType == CONNECT_SYMBOLIC);
		useSymbolicBtn.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				if (useSymbolicBtn.getSelection()) {
					connectionStringType = CONNECT_SYMBOLIC;
				}
				updateConnectionStringControl();
				checkValues(true);
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				// Nothing to do
			}
		});
		Composite symbolicComposite = new Composite(control, SWT.NONE);
		layout = new GridLayout(2, false);
		symbolicComposite.setLayout(layout);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.horizontalIndent = horizontalIndent;
		symbolicComposite.setLayoutData(data);
		// Symbolic System logon group > System
		label = new Label(symbolicComposite, SWT.WRAP);
		label.setText(RecorderMessages.SapConnectionStringWizardPage_SymbolicSystemLogonGroup_System);
		// The symbolic fields are multi-line and fill both directions, unlike the single-line
		// fields of the other forms.
		symbolicSystem = new Text(symbolicComposite, SWT.BORDER | SWT.MULTI);
		symbolicSystem.setText(new String());
		symbolicSystem.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkValues(true);
			}
		});
		symbolicSystem.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Symbolic System logon group > Group
		label = new Label(symbolicComposite, SWT.WRAP);
		label.setText(RecorderMessages.SapConnectionStringWizardPage_SymbolicSystemLogonGroup_Group);
		symbolicGroup = new Text(symbolicComposite, SWT.BORDER | SWT.MULTI);
		symbolicGroup.setText(new String());
		symbolicGroup.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				checkValues(true);
			}
		});
		symbolicGroup.setLayoutData(new GridData(GridData.FILL_BOTH));

		// When hosted in a WizardDialog, the Finish button is found by walking the shell's widget
		// tree and relabelled OK.
		IWizardContainer wc = getWizard().getContainer();
		if (wc instanceof WizardDialog) {
			WizardDialog wd = (WizardDialog) wc;
			Button btn = getFinishButton(wd.getShell());
			if (btn != null) {
				btn.setText(IDialogConstants.OK_LABEL);
			}
		}
	}

	/**
	 * Depth-first search from the given control for the first Button whose data is the Integer
	 * FINISH_ID, the id JFace dialogs store on their buttons; returns null when none is found.
	 */
	private Button getFinishButton(Control control) {
		if (control instanceof Button) {
			Object data = control.getData();
			if (data instanceof Integer && ((Integer) data).intValue() == IDialogConstants.FINISH_ID)
				return (Button) control;
		}
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				Button btn = getFinishButton(children[i]);
				if (btn != null) {
					return btn;
				}
			}
			return null;
		}
		return null;
	}

	/**
	 * Enables only the Text fields of the active form. Values in disabled fields are kept, so
	 * switching back restores them, while validation and assembly ignore them.
	 */
	private void updateConnectionStringControl() {
		if (connectionStringType == CONNECT_SIMPLE) {
			simpleHost.setEnabled(true);
			simpleService.setEnabled(true);
			messageHost.setEnabled(false);
			messageService.setEnabled(false);
			messageGroup.setEnabled(false);
			symbolicSystem.setEnabled(false);
			symbolicGroup.setEnabled(false);
		}
		if (connectionStringType == CONNECT_MESSAGE) {
			simpleHost.setEnabled(false);
			simpleService.setEnabled(false);
			messageHost.setEnabled(true);
			messageService.setEnabled(true);
			messageGroup.setEnabled(true);
			symbolicSystem.setEnabled(false);
			symbolicGroup.setEnabled(false);
		}
		if (connectionStringType == CONNECT_SYMBOLIC) {
			simpleHost.setEnabled(false);
			simpleService.setEnabled(false);
			messageHost.setEnabled(false);
			messageService.setEnabled(false);
			messageGroup.setEnabled(false);
			symbolicSystem.setEnabled(true);
			symbolicGroup.setEnabled(true);
		}
	}

	/**
	 * Returns the widget's text trimmed, or an empty string for a null widget; for example "  app
	 * " gives "app".
	 */
	private String textValue(Text text) {
		if (text != null) {
			String value = text.getText();
			if (value != null) {
				return value.trim();
			}
		}
		return new String();
	}

	/**
	 * Whitespace-only input counts as empty because the value is trimmed first.
	 */
	private boolean textIsEmpty(Text text) {
		if (textValue(text).length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * A slash would collide with the slash-delimited tokens of the assembled string, and a space
	 * is also rejected. Only trimmed values are passed for the fields, so leading and trailing
	 * spaces pass while inner ones fail.
	 */
	private boolean containsInvalidCharacter(String value) {
		if (value.indexOf('/') != -1) {
			return true;
		}
		if (value.indexOf(' ') != -1) {
			return true;
		}
		return false;
	}

	/**
	 * Checks the routers first, then the active form's fields in order, stopping at the first
	 * failure. For each field, emptiness is checked before bad characters; a missing value gives a
	 * WARNING and a bad character an ERROR. With message false the page is still marked
	 * incomplete, just silently. The page becomes complete only when every check passes.
	 */
	public void checkValues(boolean message) {
		// Clears any earlier message so a problem that has been fixed stops being shown.
		setMessage(null);
		if (routerTableViewer != null) {
			Object input = routerTableViewer.getInput();
			// Router checks run on the raw table text and show their messages whatever the flag
			// is.
			if (input instanceof String) {
				String routers = (String) input;
				// Any slash or space anywhere in the router text fails, separators included.
				if (containsInvalidCharacter(routers)) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_InvalidRouterCharacter, IMessageProvider.ERROR);
					setPageComplete(false);
					return;
				}
				// A word separator right after a line separator, or at the very start, means a
				// router row whose host column is empty.
				if (routers.indexOf(JcoExecution.SAP_LINE_SEPARATOR + JcoExecution.SAP_WORD_SEPARATOR) != -1 || routers.startsWith(JcoExecution.SAP_WORD_SEPARATOR)) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingRouterHost, IMessageProvider.WARNING);
					setPageComplete(false);
					return;
				}
				// Two adjacent word separators mean an empty service column between a host and a
				// password.
				if (routers.indexOf(JcoExecution.SAP_WORD_SEPARATOR + JcoExecution.SAP_WORD_SEPARATOR) != -1) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingRouterService, IMessageProvider.WARNING);
					setPageComplete(false);
					return;
				}
			}
		}
		if (connectionStringType == CONNECT_SIMPLE) {
			if (textIsEmpty(simpleHost)) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingConStrHost, IMessageProvider.WARNING);
				}
				setPageComplete(false);
				return;
			}
			if (containsInvalidCharacter(textValue(simpleHost))) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_InvalidConStrCharacterHost, IMessageProvider.ERROR);
				}
				setPageComplete(false);
				return;
			}
			if (textIsEmpty(simpleService)) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingConStrService, IMessageProvider.WARNING);
				}
				setPageComplete(false);
				return;
			}
			if (containsInvalidCharacter(textValue(simpleService))) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_InvalidConStrCharacterService, IMessageProvider.ERROR);
				}
				setPageComplete(false);
				return;
			}
		}
		if (connectionStringType == CONNECT_MESSAGE) {
			if (textIsEmpty(messageHost)) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingMessServHost, IMessageProvider.WARNING);
				}
				setPageComplete(false);
				return;
			}
			if (containsInvalidCharacter(textValue(messageHost))) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_InvalidMessServCharacterHost, IMessageProvider.ERROR);
				}
				setPageComplete(false);
				return;
			}
			if (textIsEmpty(messageService)) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingMessServService, IMessageProvider.WARNING);
				}
				setPageComplete(false);
				return;
			}
			if (containsInvalidCharacter(textValue(messageService))) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_InvalidMessServCharacterService, IMessageProvider.ERROR);
				}
				setPageComplete(false);
				return;
			}
			if (textIsEmpty(messageGroup)) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingMessServGroup, IMessageProvider.WARNING);
				}
				setPageComplete(false);
				return;
			}
			if (containsInvalidCharacter(textValue(messageGroup))) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_InvalidMessServCharacterGroup, IMessageProvider.ERROR);
				}
				setPageComplete(false);
				return;
			}
		}
		if (connectionStringType == CONNECT_SYMBOLIC) {
			if (textIsEmpty(symbolicSystem)) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingSymbSysHost, IMessageProvider.WARNING);
				}
				setPageComplete(false);
				return;
			}
			if (containsInvalidCharacter(textValue(symbolicSystem))) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_InvalidSymbSysCharacterSystem, IMessageProvider.ERROR);
				}
				setPageComplete(false);
				return;
			}
			if (textIsEmpty(symbolicGroup)) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_MissingSymbSysService, IMessageProvider.WARNING);
				}
				setPageComplete(false);
				return;
			}
			if (containsInvalidCharacter(textValue(symbolicGroup))) {
				if (message) {
					setMessage(RecorderMessages.SapConnectionStringWizardPage_InvalidSymbSysCharacterGroup, IMessageProvider.ERROR);
				}
				setPageComplete(false);
				return;
			}
		}
		setPageComplete(true);
	}

	/**
	 * Tokens of the connection string syntax: /M/ starts a message server host, /H/ a host, /G/ a
	 * group, /R/ a symbolic system, /S/ a service and /P/ a router password.
	 */
	private final String TOKEN_MESSAGE = "/M/"; //$NON-NLS-1$

	private final String TOKEN_HOST = "/H/"; //$NON-NLS-1$

	private final String TOKEN_GROUP = "/G/"; //$NON-NLS-1$

	private final String TOKEN_SYMBOLIC = "/R/"; //$NON-NLS-1$

	private final String TOKEN_SERVICE = "/S/"; //$NON-NLS-1$

	private final String TOKEN_PASSWORD = "/P/"; //$NON-NLS-1$

	/**
	 * Builds the router prefix first and then appends the active form. For example, one router row
	 * of host r1 and service 3299 with simple host app and service 3200 gives
	 * "/H/r1/S/3299/H/app/S/3200"; the message form instead appends "/M/host/S/service/G/group".
	 */
	public String getConnectionString() {
		String string = new String();
		// Router
		if (routerTableViewer != null) {
			Object input = routerTableViewer.getInput();
			if (input instanceof String) {
				String routers = (String) input;
				// split takes a regular expression, so rows and columns are found by regex
				// matching on the separators. An empty input splits into one empty row, which adds
				// nothing.
				String line[] = routers.split(JcoExecution.SAP_LINE_SEPARATOR);
				for (int i = 0; i < line.length; i++) {
					if (line[i] != null) {
						String item[] = line[i].split(JcoExecution.SAP_WORD_SEPARATOR);
						boolean flagHost = false;
						boolean flagService = false;
						for (int j = 0; j < item.length; j++) {
							if (item[j] != null) {
								item[j] = item[j].trim();
							}
							// Column 0 is the host, 1 the service and 2 the password; any further
							// columns are ignored. A later column still emits the tokens of
							// earlier empty ones, so a row with only a password gives "/H//S//P/"
							// followed by the password.
							switch (j) {
								case 0:
									if (item[j] != null && item[j].length() > 0) {
										flagHost = true;
										string = string + TOKEN_HOST;
										string = string + item[j];
									}
									break;
								case 1:
									if (item[j] != null && item[j].length() > 0) {
										if (!flagHost) {
											flagHost = true;
											string = string + TOKEN_HOST;
										}
										flagService = true;
										string = string + TOKEN_SERVICE;
										string = string + item[j];
									}
									break;
								case 2:
									if (item[j] != null && item[j].length() > 0) {
										if (!flagHost) {
											flagHost = true;
											string = string + TOKEN_HOST;
										}
										if (!flagService) {
											flagService = true;
											string = string + TOKEN_SERVICE;
										}
										string = string + TOKEN_PASSWORD;
										string = string + item[j];
									}
									break;
							}
						}
					}
				}
			}
		}
		if (connectionStringType == CONNECT_SIMPLE) {
			string = string + TOKEN_HOST;
			string = string + textValue(simpleHost);
			string = string + TOKEN_SERVICE;
			string = string + textValue(simpleService);
			return string;
		}
		if (connectionStringType == CONNECT_MESSAGE) {
			string = string + TOKEN_MESSAGE;
			string = string + textValue(messageHost);
			string = string + TOKEN_SERVICE;
			string = string + textValue(messageService);
			string = string + TOKEN_GROUP;
			string = string + textValue(messageGroup);
			return string;
		}
		if (connectionStringType == CONNECT_SYMBOLIC) {
			string = string + TOKEN_SYMBOLIC;
			string = string + textValue(symbolicSystem);
			string = string + TOKEN_GROUP;
			string = string + textValue(symbolicGroup);
			return string;
		}
		// Reached only when the type matches none of the three forms.
		return null;
	}

	/**
	 * Receives the text before the target token and turns it into the table's row and column text.
	 * A leading /H/ is dropped, each later /H/ becomes a line separator, and both /S/ and /P/
	 * become word separators. For example "/H/r1/S/3299/H/r2" gives r1, a word separator, 3299, a
	 * line separator and r2.
	 */
	private void parseRouter(String router) {
		if (router != null) {
			router = router.trim();
			if (router.startsWith(TOKEN_HOST)) {
				router = router.substring(TOKEN_HOST.length());
			}
			router = router.trim();
			if (router.length() > 0) {
				// replaceAll takes a regular expression, but the tokens hold only slashes and
				// letters, so they match literally.
				router = router.replaceAll(TOKEN_HOST, JcoExecution.SAP_LINE_SEPARATOR);
				router = router.replaceAll(TOKEN_SERVICE, JcoExecution.SAP_WORD_SEPARATOR);
				router = router.replaceAll(TOKEN_PASSWORD, JcoExecution.SAP_WORD_SEPARATOR);
				// Skipped when nothing is left, so an empty prefix keeps the empty input set when
				// the widgets were built.
				routerTableViewer.setInput(router);
			}
		}
	}

	private void parseSimple(String simple) {
		// Sets the radio selections directly because setSelection in code does not fire the
		// selection listeners that would otherwise update the type.
		connectionStringType = CONNECT_SIMPLE;
		useSimpleBtn.setSelection(true);
		useMessageBtn.setSelection(false);
		useSymbolicBtn.setSelection(false);
		if (simple != null) {
			simple = simple.trim();
			if (simple.length() > 0) {
				// Splits at the last /S/: "app/S/3200" gives host app and service 3200. Without
				// /S/ the whole text becomes the host. A null or blank value still selects the
				// simple form but leaves its fields as they are.
				int i = simple.lastIndexOf(TOKEN_SERVICE);
				if (i != -1) {
					simpleHost.setText(simple.substring(0, i));
					simpleService.setText(simple.substring(i + TOKEN_SERVICE.length()));
				} else {
					simpleHost.setText(simple);
				}
			}
		}
	}

	private void parseMessage(String message) {
		connectionStringType = CONNECT_MESSAGE;
		useSimpleBtn.setSelection(false);
		useMessageBtn.setSelection(true);
		useSymbolicBtn.setSelection(false);
		if (message != null) {
			message = message.trim();
			if (message.length() > 0) {
				// Cuts at the last /S/ for the host, then at the last /G/ in the rest:
				// "ms/S/3600/G/PUBLIC" gives host ms, service 3600 and group PUBLIC. Without /G/
				// the rest is all service, and without /S/ the whole text is the host.
				int i = message.lastIndexOf(TOKEN_SERVICE);
				if (i != -1) {
					messageHost.setText(message.substring(0, i));
					message = message.substring(i + TOKEN_SERVICE.length());
					i = message.lastIndexOf(TOKEN_GROUP);
					if (i != -1) {
						messageService.setText(message.substring(0, i));
						messageGroup.setText(message.substring(i + TOKEN_GROUP.length()));
					} else {
						messageService.setText(message);
					}
				} else {
					messageHost.setText(message);
				}
			}
		}
	}

	private void parseSymbolic(String system) {
		connectionStringType = CONNECT_SYMBOLIC;
		useSimpleBtn.setSelection(false);
		useMessageBtn.setSelection(false);
		useSymbolicBtn.setSelection(true);
		if (system != null) {
			system = system.trim();
			if (system.length() > 0) {
				// Splits at the last /G/: "SYS/G/grp" gives system SYS and group grp; without /G/
				// the whole text is the system.
				int i = system.lastIndexOf(TOKEN_GROUP);
				if (i != -1) {
					symbolicSystem.setText(system.substring(0, i));
					symbolicGroup.setText(system.substring(i + TOKEN_GROUP.length()));
				} else {
					symbolicSystem.setText(system);
				}
			}
		}
	}

	/**
	 * Looks for /M/, then /R/, then /H/, and takes the last occurrence of the first one found, so
	 * everything before it goes to the router table. /H/ comes last because router hops use it
	 * too. In "/H/r1/S/3299/H/app/S/3200" the last /H/ leaves "/H/r1/S/3299" for the routers and
	 * "app/S/3200" for the simple form.
	 */
	private void parseConnectionString(String string) {
		if (string != null) {
			string = string.trim();
			if (string.length() > 0) {
				int i = string.lastIndexOf(TOKEN_MESSAGE);
				if (i != -1) {
					parseRouter(string.substring(0, i));
					parseMessage(string.substring(i + TOKEN_MESSAGE.length()));
					return;
				}
				i = string.lastIndexOf(TOKEN_SYMBOLIC);
				if (i != -1) {
					parseRouter(string.substring(0, i));
					parseSymbolic(string.substring(i + TOKEN_SYMBOLIC.length()));
					return;
				}
				i = string.lastIndexOf(TOKEN_HOST);
				if (i != -1) {
					parseRouter(string.substring(0, i));
					parseSimple(string.substring(i + TOKEN_HOST.length()));
					return;
				}
			}
			// Text with none of the three tokens, such as "app", becomes the simple host; blank
			// text selects the simple form with its fields left as they are. A null string changes
			// nothing, so the default form stays.
			parseSimple(string);
		}
	}
}
