/*
 * Builds and refreshes the editor page for a Citrix session login element. The page has a
 * connection-mode combo over four stacked pages (server address, published application, ICA file,
 * ICA contents), farm browser settings, title, initial program and credentials fields, a
 * response-time widget, and a collapsible client-options section with general checkboxes and an
 * advanced option table. doLayoutOrRefresh creates all controls when do_layout is true; on every
 * call it points _currSessionLogin at the given login and copies that login's values into the
 * controls. Listeners and the inner text-attribute fields write edits back to _currSessionLogin
 * and then call objectChanged, and a mode change re-runs refreshSessionAttributes to update
 * enablement and rebuild the table. The widget fields are only assigned in the layout pass, so the
 * first call must have do_layout true.
 */
package com.ibm.rational.test.lt.ui.citrix.testeditor.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.testeditor.main.providers.LtLayoutProvider;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixBlock;
import com.ibm.rational.test.lt.testgen.citrix.lttest.CitrixSessionLogin;
import com.ibm.rational.test.lt.ui.citrix.UiCitrixPlugin;
import com.ibm.rational.test.lt.ui.citrix.util.OptionTableWidget;
import com.ibm.rational.test.lt.ui.citrix.util.SWTUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TRUtils;
import com.ibm.rational.test.lt.ui.citrix.util.TextInt;

import java.util.regex.Pattern;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Composite page layout for session login
 */
public class CitrixLayoutSessionLogin extends AbstractCitrixLayout {

	/**
	 * The login whose values the controls show and edit; all nine inner attribute fields read and
	 * write through it. It is set to null at the start of doLayoutOrRefresh, and the widget
	 * listeners that check it return early while it is null.
	 */
	private CitrixSessionLogin _currSessionLogin = null;
	/**
	 * Stack layout on multiPageComp. Its topControl is the page that getComposite returns for the
	 * current combo index, and a new topControl only shows after multiPageComp.layout().
	 */
	private StackLayout connTypeSL;
	private Composite multiPageComp;

	/**
	 * The four stacked pages, which getComposite indexes 0 to 3 in the same order as the
	 * connection combo items.
	 */
	private Composite addressComp;
	private Composite icaFileComp;
	private Composite icaContentsComp;
	private Composite pubAppComp;
	private CCombo connectionCombo;
	private Label initialProgramLbl;
	private Label userNameLbl;
	private Label passwordLbl;
	private Label domainLbl;
	private Control initialProgramCtrl;
	private Control userNameCtrl;
	private Control passwordCtrl;
	private Control domainCtrl;
	private Control icaFileCtrl;
	/**
	 * Rows of the advanced table managed by updateNonEditableRows. Each holds the row last added
	 * for its option, or null after an empty value disposed it.
	 */
	private TableItem hResRow;
	private TableItem vResRow;
	private TableItem colorRow;
	private TableItem compressRow;
	private TableItem keyboardTimerRow;
	private TableItem mouseTimerRow;
	private TableItem reliableRow;
	private TableItem encLevelRow;
	private TableItem encRow;
	private TableItem userNameRow;
	private TableItem passwordRow;
	private TableItem domainRow;
	/**
	 * Advanced-tab table. It holds the fixed rows above plus the login's other options, which
	 * fillTable adds.
	 */
	private OptionTableWidget table;
	private CitrixResponseTimeWidget response_time_;

	/**
	 * Text fields bound to single string properties of _currSessionLogin through the inner classes
	 * at the end of the file.
	 */
	private ServerAddressTextAttrField serverAddress = null;
	private InitialProgramTextAttrField initialProgram = null;
	private UserNameTextAttrField userName = null;
	private PasswordTextAttrField password = null;
	private DomainTextAttrField domain = null;
	private ClientNameTextAttrField clientName = null;
	private IcaFileTextAttrField icaFile = null;
	private PubAppTextAttrField pubApp = null;
	private IcaContentsTextAttrField icaContents = null;

	private Label protocolLbl;
	private Label addressLbl;
	private Label portLbl;
	private CCombo protocolCb;
	private Text addressText;
	private Text portText;
	/**
	 * Wraps portText to work with its integer value; its valueChanged override writes the browser
	 * port.
	 */
	private TextInt portTextInt;

	private Button cb_compression_;
	private Button cb_queue_;
	private Button cb_session_rel_;
	private Label cb_encryption_;
	private Button rb_ver_error_;
	private Button rb_ver_ignore_;
	private Text txt_version_;
	private Combo cb_enc_level_;
	private Label lbl_colors_;
	private Text txt_session_title_;
	private Label lbl_resolution_;

	/**
	 * Maps the login's color code to a localized label: 1 gives COLOR_DEPTH_16, 2 gives
	 * COLOR_DEPTH_256, 4 gives COLOR_DEPTH_16_BIT and 8 gives COLOR_DEPTH_24_BIT. Any other code,
	 * such as 0 or 3, returns the empty string, which makes updateRow drop the color row.
	 */
	private String getColorDepth(CitrixSessionLogin log) {
		String ret = "";
		switch (log.getSessionColorsCode()) {
		case 1:
			ret = RES("COLOR_DEPTH_16");
			break;
		case 2:
			ret = RES("COLOR_DEPTH_256");
			break;
		case 4:
			ret = RES("COLOR_DEPTH_16_BIT");
			break;
		case 8:
			ret = RES("COLOR_DEPTH_24_BIT");
			break;
		}
		return ret;
	}

	/**
	 * Adds a fresh name/value row when value is non-empty and returns it. When value is null or
	 * "", it disposes the existing row, if any, and returns null. It does not remove an earlier
	 * row before adding, so the table is cleared before refills (refreshSessionAttributes and
	 * doLayoutOrRefresh call clearTable first). Callers must store the returned item back into
	 * their field.
	 */
	private TableItem updateRow(TableItem rowItem, String rowName, String value) {
		if (value != null && !value.equals("")) {
			rowItem = table.addRow(new String[] { rowName, value }, true);
		} else if (rowItem != null) {
			rowItem.dispose();
			rowItem = null;
		}
		return rowItem;
	}

	/**
	 * Recomputes the fixed advanced-table rows from the login. The resolution rows always stay,
	 * because Integer.toString never yields an empty string; a resolution of 0 still shows "0".
	 * The compression, timer, reliability and encryption rows exist only in connection mode 1; in
	 * other modes they are passed null and removed.
	 */
	private void updateNonEditableRows(CitrixSessionLogin log) {
		// Update non editable rows
		int mode = log.getConnectionMode();
		// Mode 1 is the mode shown at combo index 0 (see getIndex), and the mode-dependent values
		// below are computed only then.
		boolean serverModeOn = (mode == 1);
		String hResVal = Integer.toString(log.getSessionHorizontalResolution());
		String vResVal = Integer.toString(log.getSessionVerticalResolution());
		hResRow = updateRow(hResRow, "DesiredHRes", hResVal);
		vResRow = updateRow(vResRow, "DesiredVRes", vResVal);
		String colorVal = getColorDepth(log);
		// Booleans are shown in upper case, so a true compression mode appears as "TRUE".
		String compressVal = serverModeOn ? 
				String.valueOf(log.getCompressionMode()).toUpperCase() : null;
		String keyboardTimerVal = serverModeOn ?
				String.valueOf(log.getQueueMovementsMode()).toUpperCase() : null;
		String mouseTimerVal = serverModeOn ?
				String.valueOf(log.getQueueMovementsMode()).toUpperCase() : null;
		String reliableVal = serverModeOn ?
				String.valueOf(log.getSessionRelMode()).toUpperCase() : null;
		// In mode 1 the Encrypt row always shows TRUE, whatever the model holds.
		String encVal = serverModeOn ? "TRUE" : null;
		String encLevelVal = serverModeOn ? 
				log.getEncryptionLevel() : null;
		colorRow = updateRow(colorRow, "DesiredColor", colorVal);
		compressRow = updateRow(compressRow, "Compress", compressVal);
		keyboardTimerRow = updateRow(keyboardTimerRow, "KeyboardTimer", keyboardTimerVal);
		mouseTimerRow = updateRow(mouseTimerRow, "MouseTimer", mouseTimerVal);
		reliableRow = updateRow(reliableRow, "Reliable", reliableVal);
		encRow = updateRow(encRow, "Encrypt", encVal);
		encLevelRow = updateRow(encLevelRow, "EncryptionLevelSession", encLevelVal);
		userNameRow = updateRow(userNameRow, "UserName", log.getUsername());
		// A null password leaves the password row as it is instead of removing it. The mask turns
		// every character except line terminators into an asterisk, so "abc1" shows as "****".
		if (log.getPassword() != null) {
			passwordRow = updateRow(passwordRow, "Password", 
					log.getPassword().replaceAll(Pattern.compile(".").toString(), "*"));
		}
		domainRow = updateRow(domainRow, "Domain", log.getDomain());
	}

	/**
	 * Fills the advanced table in two steps: first the fixed rows derived from the login, then the
	 * editable rows from the login's other options.
	 */
	private void addAdvancedOptions(CitrixSessionLogin log) {
		// Update non editable rows
		updateNonEditableRows(log);

		// Update editable rows
		table.fillTable(log.getOtherOptions());
	}

	/**
	 * Syncs control enablement, the advanced table and the visible connection page with the
	 * login's connection mode. Initial program and the general option controls are enabled only in
	 * mode 1. User name, password and domain stay enabled because WIModeOff is the constant true.
	 * Every control touched here is created in the layout pass, so that pass must have run.
	 */
	private void refreshSessionAttributes(CitrixSessionLogin log) {
		//Manage controls enablement
		int mode = log.getConnectionMode();
		boolean serverModeOn = (mode == 1);
		boolean WIModeOff = true; // enable the WI related fields
		initialProgramLbl.setEnabled(serverModeOn);
		initialProgramCtrl.setEnabled(serverModeOn);
		userNameLbl.setEnabled(WIModeOff);
		userNameCtrl.setEnabled(WIModeOff);
		passwordLbl.setEnabled(WIModeOff);
		passwordCtrl.setEnabled(WIModeOff);
		domainLbl.setEnabled(WIModeOff);
		domainCtrl.setEnabled(WIModeOff);
		cb_compression_.setEnabled(serverModeOn);
		cb_queue_.setEnabled(serverModeOn);
		cb_session_rel_.setEnabled(serverModeOn);
		cb_encryption_.setEnabled(serverModeOn);
		cb_enc_level_.setEnabled(serverModeOn);
		//add advanced options in table
		table.clearTable();
		addAdvancedOptions(log);
		// Both the combo selection and the stack page are derived from the mode, so they stay
		// consistent even when the refresh comes from the model rather than from the combo.
		connectionCombo.select(getIndex(mode));
		connTypeSL.topControl = getComposite(getIndex(mode));
		multiPageComp.layout();
	}
	
	/**
	 * Selects the parent node, when there is one, and then the block itself in the editor tree, so
	 * the block ends up selected after its attributes change.
	 */
	private void refreshNode(CitrixBlock elmt) {
		if (elmt.getParent() != null) {
			SelectNodeInTree(elmt.getParent());
		}
		SelectNodeInTree(elmt);
	}

	// maps a connection mode to its index in the connection combo
	private int getIndex(int connectionMode) {
		// Mode to index: 1 gives 0, 3 gives 1, 0 gives 2 and 2 gives 3; unknown modes fall back to
		// index 0. For modes 0 to 3 it is the inverse of getConnectionMode; for example,
		// getIndex(2) is 3 and getConnectionMode(3) is 2.
		switch(connectionMode) {
			case 0:
				return 2;
			case 1:
				return 0;
			case 2:
				return 3; 
			case 3:
				return 1; 
		}
		return 0;
	}
	
	// maps an index of the connection combo to its connection mode
	private int getConnectionMode(int index){
		// Index to mode, the reverse of getIndex: 0 gives 1, 1 gives 3, 2 gives 0 and 3 gives 2.
		// An out-of-range index, including -1 for no selection, yields mode 1.
		switch(index) {
			case 0:
				return 1;
			case 1:
				return 3;
			case 2:
				return 0;
			case 3:
				return 2; 
		}
		return 1;
	}
	
	/**
	 * Index to page, in the combo's item order: 0 is the address page, 1 the published application
	 * page, 2 the ICA file page and 3 the ICA contents page. Any other index, such as -1, shows
	 * the address page.
	 */
	private Composite getComposite(int index) {
		switch(index){
			case 0:
				return addressComp;
			case 1:
				return pubAppComp;
			case 2:
				return icaFileComp;
			case 3:
				return icaContentsComp;
		}
		return addressComp;
	}
	
	/**
	 * Builds the heading and the read-only connection combo in a row that spans both columns of
	 * the parent. The item order here defines the index space shared by getIndex,
	 * getConnectionMode and getComposite, so reordering the items means changing all three.
	 */
	private void createConnTypeComposite(LoadTestWidgetFactory factory, Composite parent, final CitrixSessionLogin log) {
		Composite connTypeComp = factory.createComposite(parent);
		GridLayout gl = new GridLayout(2, false);
		gl.marginHeight = 0;
		gl.marginWidth = 10;
		connTypeComp.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalSpan = 2;
		connTypeComp.setLayoutData(gd);

		int mode = log.getConnectionMode();

		String[] items = {
				UiCitrixPlugin.getResourceString("RWP_ON_SERVER_RADIO_BUTTON"), 
				UiCitrixPlugin.getResourceString("RWP_ON_PUBAPP_RADIO_BUTTON"), 
				UiCitrixPlugin.getResourceString("RWP_WITH_ICA_FILE_RADIO_BUTTON"), 
				UiCitrixPlugin.getResourceString("RWP_ON_WI_RADIO_BUTTON_EDITOR")
		};

		factory.createHeadingLabel(connTypeComp, UiCitrixPlugin.getResourceString("RWP_CONNECTION_MODE"));
		connectionCombo = new CCombo(connTypeComp, SWT.BORDER | SWT.READ_ONLY);		
		connectionCombo.setBackground(factory.getBackgroundColor());

		connectionCombo.setItems(items);
		connectionCombo.select(getIndex(mode));
		// The listener acts on _currSessionLogin, so it follows later refreshes.
		connectionCombo.addSelectionListener(new SelectionListener() {
			// Shows the newly selected page at once and marks the editor dirty. It then stores the
			// mode mapped from the index and re-runs refreshSessionAttributes to update enablement
			// and table rows. Finally it refreshes the tree node and moves focus to the new page.
			public void widgetSelected(SelectionEvent ev) {
				if (_currSessionLogin == null) return;
				int selected = connectionCombo.getSelectionIndex();
				connTypeSL.topControl = getComposite(selected);
				multiPageComp.layout();
				objectChanged(null);
				_currSessionLogin.setConnectionMode(getConnectionMode(selected));
				refreshSessionAttributes(_currSessionLogin);
				refreshNode(_currSessionLogin);
				connTypeSL.topControl.setFocus();
			}

			// A default selection, such as pressing Enter in the combo, is handled like a normal
			// selection.
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
	}
	
	/**
	 * Begin-aligned grid data. The span is only set when it is greater than 1, so 0 and 1 both
	 * leave the default single column.
	 */
	private GridData gridData(int horizontalSpan) 
			{
				GridData gd =  new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
				if(horizontalSpan>1) {
					gd.horizontalSpan = horizontalSpan;
				}
				return gd;
			}

			/**
			 * Enables the farm protocol, address and port controls only in modes 1 and 3, which
			 * are combo indexes 0 and 1. The port field also needs protocol index 2 to be
			 * selected, while the port label follows only the mode.
			 */
			private void enableFarmSettings(CitrixSessionLogin log) {
				int mode = log.getConnectionMode();
				boolean act = (mode==1) || (mode==3);
				protocolLbl.setEnabled(act);
				protocolCb.setEnabled(act);
				addressLbl.setEnabled(act);
				addressText.setEnabled(act);
				portLbl.setEnabled(act);
				portTextInt.setEnabled(act && protocolCb.getSelectionIndex() == 2);
			}

	/**
	 * Builds all controls when do_layout is true; on every call it then binds the given login and
	 * copies its state into the controls. obj must be a CitrixSessionLogin or the cast throws.
	 * Writing values back with setText, setValue and select fires listeners, so the address, port
	 * and version listeners compare against the model before calling objectChanged.
	 */
	@Override
	protected void doLayoutOrRefresh(Object obj, boolean do_layout) {

		final CitrixSessionLogin lf = (CitrixSessionLogin) obj;

		// Nulling the current login first makes listeners ignore events raised while widgets are
		// created. It is set again below, before the values are copied in.
		_currSessionLogin = null;
		final Composite parent = getDetails();
		LoadTestWidgetFactory factory = getFactory();
		if (do_layout) {
			// Heading Section 
			Label sessionAttrsLabel = factory.createHeadingLabel(parent, RES("LAY_SESSIONLOGIN_HEADING"));

			Group grp = new Group(parent, SWT.NONE);
			grp.setBackground(factory.getBackgroundColor());
			grp.setForeground(factory.getForegroundColor());
			GridLayout gl = new GridLayout(2, false);
			gl.marginTop = 0;
			grp.setLayout(gl);
			grp.setLayoutData(newGridDataGFH());

			Composite attrs = factory.createComposite(grp);
			// gl is the same object already set on grp, so zeroing its width margin here applies
			// to the group as well.
			gl.marginWidth = 0;
			attrs.setLayout(gl);
			attrs.setLayoutData(newGridDataGFH());
			
			factory.paintBordersFor(attrs);

			// The connection row is created before multiPageComp so that it sits above the stacked
			// pages in attrs.
			createConnTypeComposite(factory, attrs, lf);

			multiPageComp = factory.createComposite(attrs);
			GridData gd1 = new GridData(GridData.FILL_HORIZONTAL);
			gd1.horizontalSpan = 3;
			multiPageComp.setLayoutData(gd1);

			// All four page composites are children of multiPageComp, and the StackLayout shows
			// only its topControl, which refreshSessionAttributes sets.
			connTypeSL = new StackLayout();
			multiPageComp.setLayout(connTypeSL);

			addressComp = factory.createComposite(multiPageComp);
			gl = new GridLayout(2, false);
			addressComp.setLayout(gl);
			addressComp.setLayoutData(newGridDataGFH());
			factory.paintBordersFor(addressComp);

			serverAddress = new ServerAddressTextAttrField(this);
			serverAddress.createLabel(addressComp, RES("LAY_SESSION_SERVER_ADDRESS_LABEL"), 1);
			serverAddress.createControl(addressComp, SWT.SINGLE, 1);
			// Each attribute field here disables both harvest options and enables substitution;
			// the fields below repeat the same setup.
			serverAddress.setHarvestEnabled(false, false);
			serverAddress.setSubstitutionEnabled(true);

			pubAppComp = factory.createComposite(multiPageComp);
			// gl is still addressComp's layout object, so this bottom margin also reaches the
			// address page.
			gl.marginBottom = 0;
			pubAppComp.setLayout(gl);
			pubAppComp.setLayoutData(newGridDataGFH());
			factory.paintBordersFor(pubAppComp);

			pubApp = new PubAppTextAttrField(this);
			factory.createLabel(pubAppComp, RES("LAY_SESSION_PUBAPP"));
			pubApp.createControl(pubAppComp, SWT.SINGLE, 1);
			pubApp.setHarvestEnabled(false, false);
			pubApp.setSubstitutionEnabled(true);

			icaFileComp = factory.createComposite(multiPageComp);
			gl = new GridLayout(3, false);
			gl.marginBottom = 0;
			icaFileComp.setLayout(gl);
			icaFileComp.setLayoutData(newGridDataGFH());
			factory.paintBordersFor(icaFileComp);
			icaFile = new IcaFileTextAttrField(this);
			factory.createLabel(icaFileComp, RES("LAY_SESSION_ICA_FILE_LABEL"));
			icaFileCtrl = icaFile.createControl(icaFileComp, SWT.SINGLE, 1);
			icaFile.setHarvestEnabled(false, false);
			icaFile.setSubstitutionEnabled(true);

			// The browse button writes the chosen path straight into the model through
			// setTextValue, marks the editor dirty and refreshes the tree node. A cancelled dialog
			// returns null and changes nothing.
			Button btnICA = SWTUtils.createButton(icaFileComp, new GridData(3), 
					RES("RWP_BROWSE_ICA_FILE_BUTTON_LABEL"), 
					SWT.PUSH, false, true, new SelectionAdapter() {

				public void widgetSelected(SelectionEvent e) {
					FileDialog dialog = new FileDialog(icaFileCtrl.getShell());
					dialog.setFilterExtensions(new String[] { "*.ica" });
					dialog.setText(TRUtils.TR("RWP_SELECT_ICA_FILE_WINDOW_TITLE"));
					String file = dialog.open();
					if (file != null) {
						icaFile.setTextValue(file);
						objectChanged(null);
						refreshNode(_currSessionLogin);
					}
				}
			});
			btnICA.setBackground(factory.getBackgroundColor());
			
			icaContentsComp = factory.createComposite(multiPageComp);
			gl = new GridLayout(3, false);
			gl.marginBottom = 0;
			icaContentsComp.setLayout(gl);
			icaContentsComp.setLayoutData(newGridDataGFH());
			factory.paintBordersFor(icaContentsComp);
			
			icaContents = new IcaContentsTextAttrField(this);
		    Control icaContentsCtrl = icaContents.createControl(icaContentsComp,
		    		(SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI),
		    		1);
	        icaContents.setHarvestEnabled(false, false);
	        icaContents.setSubstitutionEnabled (true);
		    // The ICA contents control is a multi-line, wrapping, scrolling text shown in the
		    // JFace text font.
		    icaContentsCtrl.setFont(JFaceResources.getTextFont());
		    GridData data = GridDataUtil.createFill();
		    icaContentsCtrl.setLayoutData (data);
		    LoadTestWidgetFactory.setCtrlWidth(icaContentsCtrl, 50, 10);
		    
			// farm settings begin
			Composite farmSettingsComp = factory.createComposite(attrs);
			// Six columns put the protocol, address and port label/control pairs on one row.
			GridLayout glFarm = new GridLayout(6, false);
			glFarm.marginWidth = 18;
			glFarm.marginHeight = 0;
			farmSettingsComp.setLayout(glFarm);
			farmSettingsComp.setLayoutData(newGridDataGFH());
			
			protocolLbl = factory.createLabel(farmSettingsComp, RES("RWP_FARM_PROTOCOL"));
			protocolCb = new CCombo(farmSettingsComp, SWT.BORDER | SWT.READ_ONLY);
			protocolCb.setBackground(factory.getBackgroundColor());
			// The protocol items come from the model's list, so the selection index is the value
			// passed to setBrowserProtocol; index 2 is the one that enables the port field.
			for (int i = 0; i < CitrixSessionLogin.getBrowserProtocolList().length; i++) {
				protocolCb.add(CitrixSessionLogin.getBrowserProtocolList()[i]);
			}
			
			addressLbl = factory.createLabel(farmSettingsComp, RES("RWP_FARM_ADDRESS"));
			addressText = SWTUtils.createText(farmSettingsComp, new GridData(GridData.FILL_HORIZONTAL), true);
			addressText.setBackground(factory.getBackgroundColor());
			
			portLbl = factory.createLabel(farmSettingsComp, RES("RWP_FARM_PORT"));
		    // No protocol item is selected yet at this point, so the port field starts disabled,
		    // and enableFarmSettings sets its real state on refresh.
		    portText = SWTUtils.createText(farmSettingsComp, new GridData(), 
		    		protocolCb.getSelectionIndex() == 2, "88888");
			portText.setBackground(factory.getBackgroundColor());
			// The five-character limit keeps the port to at most five digits.
			portText.setTextLimit(5);
	
			// Stores the selected index as the browser protocol and enables or disables the port
			// field to match.
			protocolCb.addSelectionListener(new SelectionAdapter() {
	
				public void widgetSelected(SelectionEvent e) {
					if (_currSessionLogin == null) return;
					_currSessionLogin.setBrowserProtocol(protocolCb.getSelectionIndex());
					portTextInt.setEnabled(protocolCb.getSelectionIndex() == 2);
					objectChanged(null);
				}
			});
	
			addressText.addModifyListener(new ModifyListener() {
	
				public void modifyText(ModifyEvent e) {
					if (_currSessionLogin == null) return;
					// The comparison skips objectChanged when the text equals the model value, as
					// happens when doLayoutOrRefresh copies the address into the field. It relies
					// on getBrowserAddress returning a non-null value.
					if (!(_currSessionLogin.getBrowserAddress().equals(addressText.getText()))) {
						_currSessionLogin.setBrowserAddress(addressText.getText());
						objectChanged(null);
					}
				}
			});
	
			// Port edits arrive as integers. The model is written, and the editor marked dirty,
			// only when the value differs from the stored port.
			portTextInt = new TextInt(portText, false) {
	
				@Override
				protected void valueChanged(int newvalue) {
					if (_currSessionLogin == null) return;
					if (_currSessionLogin.getBrowserPort() != portTextInt.getValue()) {
						_currSessionLogin.setBrowserPort(portTextInt.getValue());
						objectChanged(null);
					}
				}
			};
			
			// farm settings end
			Composite otherAttrs = factory.createComposite(attrs);
			// This margin change lands on icaContentsComp's layout, which gl still references; the
			// two-column layout for otherAttrs is created on the next line.
			gl.marginWidth = 10;	
			gl = new GridLayout(2, false);
			otherAttrs.setLayout(gl);
			GridData gd2 = newGridDataGFH();
			gd2.horizontalSpan = 2;
			otherAttrs.setLayoutData(gd2);
			factory.paintBordersFor(otherAttrs);
			
			factory.createLabel(otherAttrs, RES("LAY_SESSION_TITLE_LABEL"));
			txt_session_title_ = factory.createText(otherAttrs, "", SWT.NONE);
			setControlName(txt_session_title_, "citrixSessionTitle");
			txt_session_title_.setLayoutData(newGridDataGFH());
			
			initialProgram = new InitialProgramTextAttrField(this);
			initialProgramLbl = initialProgram.createLabel(otherAttrs, RES("LAY_SESSION_INITIAL_PROGRAM_LABEL"), 1);
			initialProgramCtrl = initialProgram.createControl(otherAttrs, SWT.SINGLE, 1);
			initialProgram.setHarvestEnabled(false, false);
			initialProgram.setSubstitutionEnabled(true);

			// One listener serves both the title and version texts, and the event source decides
			// the action. A title change only refreshes the login's tree node. A version change is
			// written to the model unless it equals the stored version, where NotNull treats null
			// as empty. Any other source throws an Error, so the listener must be attached to
			// these two texts only.
			ModifyListener modlis = new ModifyListener() {
				public void modifyText(ModifyEvent e) {
					if (_currSessionLogin == null) return;
					Object src = e.getSource();
					if (src == txt_session_title_) { // title
						UpdateNodeInTree(_currSessionLogin);
					} else if (src == txt_version_) { // citrix version
						if (txt_version_.getText().equals(NotNull(_currSessionLogin.getCitrixVersion()))) return;
						_currSessionLogin.setCitrixVersion(txt_version_.getText());
					} else {
						throw new Error("Unhandled event source: " + src);
					}
					objectChanged(null);
				}
			};
			txt_session_title_.addModifyListener(modlis);

			userName = new UserNameTextAttrField(this);
			userNameLbl = userName.createLabel(otherAttrs, RES("LAY_SESSION_USERNAME"), 1);
			userNameCtrl = userName.createControl(otherAttrs, SWT.SINGLE, 1);
			userName.setHarvestEnabled(false, false);
			userName.setSubstitutionEnabled(true);

			password = new PasswordTextAttrField(this);
			passwordLbl = password.createLabel(otherAttrs, RES("LAY_SESSION_PASSWORD"), 1);
			passwordCtrl = password.createControl(otherAttrs, SWT.SINGLE, 1);
			password.setHarvestEnabled(false, false);
			password.setSubstitutionEnabled(true);
			
			domain = new DomainTextAttrField(this);
			domainLbl = domain.createLabel(otherAttrs, RES("LAY_SESSION_DOMAIN"), 1);
			domainCtrl = domain.createControl(otherAttrs, SWT.SINGLE, 1);
			domain.setHarvestEnabled(false, false);
			domain.setSubstitutionEnabled(true);

			// bottom section begin
			factory.createLabel(parent, ""); // for space
			// The response-time widget receives the initial login here and is updated through
			// refresh on every call below.
			response_time_ = new CitrixResponseTimeWidget(lf, this, parent);

			factory.createLabel(parent, ""); // for space

			// Citrix Client options heading part
			Composite c = factory.createComposite(parent);
			gl = new GridLayout(1, false);
			gl.marginWidth = 0;
			c.setLayout(gl);
			c.setLayoutData(newGridDataGFH());

			// A separate FormToolkit builds the twistie section. The section's dispose listener
			// disposes the toolkit, so the toolkit's resources are released together with the
			// section.
			final FormToolkit tk = new FormToolkit(Display.getDefault());
			Section clientSection = tk.createSection(c, Section.TWISTIE);
			clientSection.setText(RES("LAY_SESSION_CLIENT_OPTION_HEADING"));
			clientSection.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			clientSection.setFont(sessionAttrsLabel.getFont());
			clientSection.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					tk.dispose();
				}
			});

			c = factory.createComposite(clientSection);
			c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			// gl here is the one-column, zero-margin layout created just above, reused for the
			// section's client composite.
			c.setLayout(gl);

			// setClient makes this composite the content that the twistie expands and collapses.
			clientSection.setClient(c);

			// Citrix Client options content part
			grp = new Group(c, SWT.NONE);
			grp.setBackground(factory.getBackgroundColor());
			grp.setForeground(factory.getForegroundColor());
			gl = new GridLayout(2, false);
			grp.setLayout(gl);
			grp.setLayoutData(newGridDataGFH());
			factory.paintBordersFor(grp);
			
			clientName = new ClientNameTextAttrField(this);
			clientName.createLabel(grp, RES("LAY_SESSION_CLIENT_NAME_LABEL"), 1);
			clientName.createControl(grp, SWT.SINGLE, 1);
			clientName.setHarvestEnabled(false, false);
			clientName.setSubstitutionEnabled(true);

			factory.createLabel(grp, RES("LAY_SESSION_CLIENT_API_VERSION"));
			txt_version_ = factory.createText(grp, "", SWT.NONE);
			txt_version_.setLayoutData(newGridDataGFH());
			txt_version_.addModifyListener(modlis);

			// Three columns hold the mismatch label and the error and ignore radio buttons, and
			// the row spans both columns of the group.
			Composite rbcom = factory.createComposite(grp, SWT.NONE);
			GridLayout lay = new GridLayout(3, false);
			lay.marginWidth = 0;
			lay.marginHeight = 0;
			rbcom.setLayout(lay);
			rbcom.setLayoutData(gridData(2));

			factory.createLabel(rbcom, RES("LAY_SESSION_VERSION_MISMATCH_LABEL"));
			rb_ver_error_ = factory.createButton(rbcom, RES("LAY_SESSION_VERSION_MISMATCH_ERROR"),
					SWT.RADIO);
			rb_ver_ignore_ = factory.createButton(rbcom, RES("LAY_SESSION_VERSION_MISMATCH_IGNORE"), 
					SWT.RADIO);
			GridData gda = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING
					| GridData.GRAB_HORIZONTAL);
			rb_ver_ignore_.setLayoutData(gda);

			factory.createLabel(grp, ""); // for spacing

			// General and Advanced
			CTabFolder optionFolder = CreateCTabFolder(factory, grp);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 2;
			optionFolder.setLayoutData(gd);
			optionFolder.setBackground(factory.getBackgroundColor());

			// General Tab
			CTabItem generalTab = new CTabItem(optionFolder, SWT.NONE);
			generalTab.setText(TRUtils.TR("RPP_GENERAL_TAB"));
			Composite generalComp = SWTUtils.createComposite(optionFolder);
			generalComp.setBackground(factory.getBackgroundColor());
			factory.paintBordersFor(generalComp);

			// Resolution and Color
			grp = new Group(generalComp, SWT.NONE);
			grp.setBackground(factory.getBackgroundColor());
			grp.setForeground(factory.getForegroundColor());
			grp.setText(RES("RPP_RESOLUTION_AND_COLOR_GROUP_TITLE"));
			grp.setLayout(new GridLayout(2, false));
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 3;
			grp.setLayoutData(gd);

			factory.createLabel(grp, RES("LAY_SESSION_NUM_COLOR_LABEL"));
			// The colors and resolution labels start empty and are filled from the login on each
			// refresh.
			lbl_colors_ = factory.createLabel(grp, "");

			factory.createLabel(grp, RES("LAY_SESSION_SCREEN_SIZE_LABEL"));
			lbl_resolution_ = factory.createLabel(grp, "");

			// Options
			grp = new Group(generalComp, SWT.NONE);
			grp.setBackground(factory.getBackgroundColor());
			grp.setForeground(factory.getForegroundColor());
			grp.setText(RES("RPP_OPTIONS"));
			grp.setLayout(new GridLayout(2, false));
			gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.horizontalSpan = 3;
			grp.setLayoutData(gd);

			cb_compression_ = factory.createButton(grp, RES("RPP_COMPRESSION_OPTION"), SWT.CHECK);
			cb_compression_.setLayoutData(gridData(2));
			cb_queue_ = factory.createButton(grp, RES("RPP_QUEUE_OPTION"), SWT.CHECK);
			cb_queue_.setLayoutData(gridData(2));
			cb_session_rel_ = factory.createButton(grp, RES("RPP_SESSIONREL_OPTION"),
					SWT.CHECK);
			cb_session_rel_.setLayoutData(gridData(2));
			// Encryption is shown as a label, not a checkbox, and it is not among the controls
			// given the selection adapter; only its enablement follows the mode.
			cb_encryption_ = factory.createLabel(grp, RES("RPP_ENC_OPTION"), SWT.CHECK);

			// Item order matters: indexes 0 to 4 map to Encrypt, EncRC5-0, EncRC5-40, EncRC5-56
			// and EncRC5-128, both in the adapter below and in the reverse mapping near the end of
			// doLayoutOrRefresh.
			cb_enc_level_ = new Combo(grp, SWT.DROP_DOWN | SWT.READ_ONLY);
			cb_enc_level_.add(RES("RPP_ENC_LVL_DEF"));
			cb_enc_level_.add(RES("RPP_ENC_LVL_0"));
			cb_enc_level_.add(RES("RPP_ENC_LVL_40"));
			cb_enc_level_.add(RES("RPP_ENC_LVL_56"));
			cb_enc_level_.add(RES("RPP_ENC_LVL_128"));

			// One adapter serves the radios, the three checkboxes and the level combo. Each branch
			// writes at most one model value, and every path past the null check ends in
			// objectChanged, including the rb_ver_error_ branch, which writes nothing.
			SelectionAdapter sel = new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					if (_currSessionLogin == null) return;

					Object src = e.getSource();
					if (src == rb_ver_error_) {
					} else if (src == cb_compression_) { // compression
						_currSessionLogin.setCompressionMode(cb_compression_.getSelection());
					} else if (src == cb_queue_) { // drop of mouse and
						// keyboard events
						_currSessionLogin.setQueueMovementsMode(cb_queue_.getSelection());
					} else if (src == cb_session_rel_) { // try to
						// autoreconnect
						_currSessionLogin.setSessionRelMode(cb_session_rel_.getSelection());
					} else if (src == cb_encryption_) { // enable
						// encryption
						_currSessionLogin.setEncryptionMode(true);
						cb_enc_level_.setEnabled(true);
					} else if (src == cb_enc_level_) { // encryption level
						// Index 0 and no selection (-1) both keep the default "Encrypt"; for
						// example, index 3 stores "EncRC5-56".
						String lvl = "Encrypt";
						switch (cb_enc_level_.getSelectionIndex()) {
						case 1:
							lvl = "EncRC5-0";
							break;
						case 2:
							lvl = "EncRC5-40";
							break;
						case 3:
							lvl = "EncRC5-56";
							break;
						case 4:
							lvl = "EncRC5-128";
							break;
						}
						_currSessionLogin.setEncryptionLevel(lvl);
					}
					objectChanged(null);
				}
			};
			rb_ver_error_.addSelectionListener(sel);
			rb_ver_ignore_.addSelectionListener(sel);
			cb_compression_.addSelectionListener(sel);
			cb_queue_.addSelectionListener(sel);
			cb_session_rel_.addSelectionListener(sel);
			cb_enc_level_.addSelectionListener(sel);

			// Advanced Tab
			CTabItem advancedTab = new CTabItem(optionFolder, SWT.NONE);
			advancedTab.setText(TRUtils.TR("RPP_ADVANCED_TAB"));
			Composite advancedComp = SWTUtils.createComposite(optionFolder);
			advancedComp.setBackground(factory.getBackgroundColor());
			factory.paintBordersFor(advancedComp);

			// Two 200-pixel columns hold the option name and value. Rows are added once during
			// layout, and each refresh clears and refills them.
			table = new OptionTableWidget(advancedComp, false);
			table.addColumn(TRUtils.TR("RPP_OPTION_NAME"), 200);
			table.addColumn(TRUtils.TR("RPP_OPTION_VALUE"), 200);

			addAdvancedOptions(lf);

			generalTab.setControl(generalComp);
			advancedTab.setControl(advancedComp);
			optionFolder.setSelection(generalTab);
		}

		// From here on the current login is set, so listeners fired by the value writes below run
		// their model comparisons instead of returning early.
		_currSessionLogin = lf;
		
		// Enablement, the visible connection page and the advanced rows are set before the
		// individual values are copied in.
		refreshSessionAttributes(_currSessionLogin);
		
		response_time_.refresh(lf);

		lbl_colors_.setText(getColorDepth(_currSessionLogin));

		Object[] arg = {
				_currSessionLogin.getSessionHorizontalResolution(),
				_currSessionLogin.getSessionVerticalResolution()
		};
		// The resolution label is formatted from the two session values; for example, 1024 and 768
		// are passed as the first and second arguments.
		lbl_resolution_.setText(RES("LAY_SESSION_SIZE", arg));

		// Writing the version here fires modlis, which returns without marking the editor dirty
		// because the text equals the model value.
		txt_version_.setText(NotNull(_currSessionLogin.getCitrixVersion()));
		// Both radios are set from one boolean, so exactly one of them is selected.
		rb_ver_error_.setSelection(_currSessionLogin.getWhatOnDiffVersion());
		rb_ver_ignore_.setSelection(!_currSessionLogin.getWhatOnDiffVersion());
		cb_compression_.setSelection(_currSessionLogin.getCompressionMode());
		cb_queue_.setSelection(_currSessionLogin.getQueueMovementsMode());
		cb_session_rel_.setSelection(_currSessionLogin.getSessionRelMode());

		// Reverse of the adapter mapping. A level string not in this list leaves the combo
		// selection unchanged.
		String lvl = _currSessionLogin.getEncryptionLevel();
		if ("EncRC5-0".equals(lvl)) {
			cb_enc_level_.select(1);
		} else if ("EncRC5-40".equals(lvl)) {
			cb_enc_level_.select(2);
		} else if ("EncRC5-56".equals(lvl)) {
			cb_enc_level_.select(3);
		} else if ("EncRC5-128".equals(lvl)) {
			cb_enc_level_.select(4);
		} else if ("Encrypt".equals(lvl)) {
			cb_enc_level_.select(0);
		}

		// Each attribute field is told that the model element changed; their getters read
		// _currSessionLogin, which now holds the new login.
		serverAddress.modelElementChanged(false);
		initialProgram.modelElementChanged(false);
		userName.modelElementChanged(false);
		password.modelElementChanged(false);
		domain.modelElementChanged(false);
		clientName.modelElementChanged(false);
		icaFile.modelElementChanged(false);
		pubApp.modelElementChanged(false);
		icaContents.modelElementChanged(false);
		
		// The protocol, address and port are copied in before enableFarmSettings, because port
		// enablement depends on the protocol selection.
		protocolCb.select(_currSessionLogin.getBrowserProtocol());
		addressText.setText(_currSessionLogin.getBrowserAddress());
		portTextInt.setValue(_currSessionLogin.getBrowserPort());
		// Forces the port field to 36 pixels wide while keeping its current height.
		portText.setSize(36, portText.getSize().y);
		
		enableFarmSettings(_currSessionLogin);
	
		// Rebuilds the table once more after the farm settings, using the same clear-then-fill
		// order.
		table.clearTable();
		addAdvancedOptions(_currSessionLogin);
		
	}

	/**
	 * Binds the client-name text to the login's client name. A null value shows as an empty
	 * string, and edits are stored unchanged because doDecode returns its input.
	 */
	private class ClientNameTextAttrField extends
	MyDataCorrelatingTextAttrField {
		private ClientNameTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		/**
		 * The host element is whichever login is current when asked, not the one present when the
		 * field was built.
		 */
		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getClientName();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setClientName(string);
		}

		public String getFieldName() {
			return "ClientName";
		}
	}

	/**
	 * Binds the domain text. As in the other attribute fields, getTextValue maps null to "" and
	 * setTextValue writes straight to the current login.
	 */
	private class DomainTextAttrField extends MyDataCorrelatingTextAttrField {
		private DomainTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getDomain();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setDomain(string);
		}

		public String getFieldName() {
			return "Domain";
		}
	}

	/**
	 * Binds the multi-line ICA contents text to the login's ICA contents property, under the field
	 * name icaContents.
	 */
	private class IcaContentsTextAttrField extends MyDataCorrelatingTextAttrField {
		private IcaContentsTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getSessionIcaContents();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setSessionIcaContents(string);
		}

		public String getFieldName() {
			return "icaContents";
		}
	}
	/**
	 * Binds the ICA file path; the browse button also sets this value through setTextValue.
	 */
	private class IcaFileTextAttrField extends 	MyDataCorrelatingTextAttrField {
		private IcaFileTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getSessionIcaFile();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setSessionIcaFile(string);
		}

		public String getFieldName() {
			return "IcaFile";
		}
	}

	/**
	 * Binds the initial program text. refreshSessionAttributes enables its label and control only
	 * in connection mode 1.
	 */
	private class InitialProgramTextAttrField extends
			MyDataCorrelatingTextAttrField {
		private InitialProgramTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getSessionInitialProgram();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setSessionInitialProgram(string);
		}

		public String getFieldName() {
			return "CitrixSessionInitialProgram";
		}
	}

	/**
	 * Binds the password text. getTextValue returns the stored password as is, and the asterisk
	 * masking is applied only to the advanced table row.
	 */
	private class PasswordTextAttrField extends
			MyDataCorrelatingTextAttrField {
		private PasswordTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getPassword();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setPassword(string);
		}

		public String getFieldName() {
			return "Password";
		}
	}

	/**
	 * Binds the published application name shown on the pubApp page of the stack.
	 */
	private class PubAppTextAttrField extends 
	MyDataCorrelatingTextAttrField {
		private PubAppTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getSessionPublishedApplication();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setSessionPublishedApplication(string);
		}

		public String getFieldName() {
			return "publishedApp";
		}
	}
	
	/**
	 * Binds the server address shown on the address page, which is the page used for connection
	 * mode 1.
	 */
	private class ServerAddressTextAttrField extends
			MyDataCorrelatingTextAttrField {
		private ServerAddressTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getServerAddress();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setServerAddress(string);
		}

		public String getFieldName() {
			return "CitrixSessionServerAddress";
		}
	}

	/**
	 * Binds the user name. A null user name shows as "" here and removes the UserName row from the
	 * advanced table.
	 */
	private class UserNameTextAttrField extends
			MyDataCorrelatingTextAttrField {
		private UserNameTextAttrField(LtLayoutProvider provider) {
			super(provider);
		}

		protected String doDecode(String selection) {
			return selection;
		}

		protected CBActionElement getRelatedHostElement() {
			return _currSessionLogin;
		}

		public String getTextValue() {
			String str = _currSessionLogin.getUsername();
			if (str == null) {
				str = new String();
			}
			return str;
		}

		public void setTextValue(String string) {
			_currSessionLogin.setUsername(string);
		}

		public String getFieldName() {
			return "Username";
		}
	}

}
