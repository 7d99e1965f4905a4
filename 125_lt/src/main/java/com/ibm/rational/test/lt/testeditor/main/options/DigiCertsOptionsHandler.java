/*
 * Builds and runs an options page of a load test editor with up to three collapsible sections: a
 * digital certificate table, a smart card panel and a Kerberos form. The constructor reads which
 * sections extension contributions enable, isVisible matches those contributions against the
 * test's features, and createContents builds only the sections whose flags are set. The Kerberos
 * field classes read and write the test's Kerberos element, which exists only while Kerberos is
 * enabled; the checkbox handler creates or detaches it. Edits to realm or KDC values set a shared
 * flag, and the save hook and the Edit button then offer to regenerate the Kerberos ini file.
 */
package com.ibm.rational.test.lt.testeditor.main.options;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.IEditorStateListener;
import com.ibm.rational.common.test.editor.framework.extensions.InputDialogEx;
import com.ibm.rational.common.test.editor.framework.extensions.TextAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorHost;
import com.ibm.rational.test.lt.core.utils.KerberosConfigFile;
import com.ibm.rational.test.lt.models.behavior.common.DigitalCertificate;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.AttachedFile;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityContainer;
import com.ibm.rational.test.lt.models.behavior.security.SecurityFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
import com.ibm.rational.test.lt.testeditor.internal.controls.SmartCardControl;
import com.ibm.rational.test.lt.testeditor.main.DigiCertsViewer;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.main.exceptions.AuthenticationExceptionCreator;
import com.ibm.rational.test.lt.testeditor.main.exceptions.TestExceptionProducerUI;
import com.ibm.rational.test.lt.testeditor.views.DataSourceView;
import com.ibm.rational.test.lt.testeditor.views.DataSourceViewPage;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.events.IExpansionListener;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.IPage;

public class DigiCertsOptionsHandler extends LtOptionsHandler implements IEditorStateListener {

	/**
	 * Base for the user, password and realm fields: each binds a text control to the current
	 * Kerberos element and allows datapool substitution only while that element exists. The
	 * subclasses read as empty and ignore writes while Kerberos is disabled.
	 */
	abstract class KerberosField extends DataCorrelatingTextAttrField {

		public KerberosField(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
			// Encoding and harvesting are switched off for every Kerberos text field before any
			// control is created.
			setEncodingEnabled(false);
			setHarvestEnabled(false, false);
			setWholeText1DcOnly(true);
		}

		protected CBActionElement getRelatedHostElement() {
			return getKerberos();
		}
		
		public CBActionElement getHostElement() {
			return getKerberos();
		}
		
		/**
		 * Adds a label in the first column and the text control spanning cols columns; in the
		 * three-column details grid the user name passes 2 and the password passes 1, leaving a
		 * cell for its Change button.
		 */
		public void create(Composite kerberosDetails, int cols) {
			createLabel(kerberosDetails, LoadTestEditorPlugin.getResourceString( getLabelText()), 1);
			createControl(kerberosDetails, SWT.SINGLE,cols);
		}
				
		abstract String getLabelText();
		
		public Control createControl(Composite parent, int style, int cols) {
			Control c = super.createControl(parent, style, cols);
			// Sizes the control to getWidthinChars characters, 30 unless a subclass overrides it.
			LoadTestWidgetFactory.setCtrlWidth(c, getWidthinChars(), -1);
			return c;
		}		
		
		protected int getWidthinChars() {
			return 30;
		}
		
		@Override
		protected String[] getSupportedDataSourceTypes () {
			return new String [] {"Datapool.Category.ID"};
		}
		
		@Override 
		protected boolean isSupportedDsType(String type) {
			// Only the datapool category is accepted, and only while a Kerberos element exists; a
			// null type or any other type gives false.
			if (hasKerberos() && type != null && "Datapool.Category.ID".equals(type)) {
				return true;
			}
			return false;
		}

		@Override 
		protected boolean isSubstitutionEnabled (String type) {
			if ( hasKerberos() && type != null &&  "Datapool.Category.ID".equals(type)) {
				return true;
			}
			return false;
		}
		
		@Override
		public String getAttributeLabel() {
			return LoadTestEditorPlugin.getResourceString(getAttributeName());
		}
		
		@Override
		protected void updateActions() {
			super.updateActions();
			// Find-and-substitute is disabled after every base update; the null check covers a
			// field whose action was never created.
			if (m_findAndSubstituteAction != null) {
				m_findAndSubstituteAction.setEnabled(false);
			}
		}
		
		protected void updateDataSourceView(boolean allowEmpty, boolean now) {
			// With Kerberos present the base class updates the data source view as usual;
			// otherwise the current data source page gets a null substitution target, so it has no
			// field to bind data to.
			if (hasKerberos()) {
				super.updateDataSourceView(allowEmpty, now);
			} else {
				DataSourceView dsv =  DataSourceView.getInstance();
				if (dsv != null) {
					IPage page = dsv.getCurrentPage();
					if (page instanceof DataSourceViewPage) {
						((DataSourceViewPage) page).setSubstitutionTarget(null);
					}
				}
			}
		}		
	}
	
	class KerberosUsername extends KerberosField {
		public KerberosUsername(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}

		public String getTextValue() {
			Kerberos kb = getKerberos();
			// Empty when Kerberos is disabled, so the control shows no stale value.
			return kb == null? "": kb.getUserID();
		}

		public void setTextValue(String string) {
			Kerberos kb = getKerberos();
			if (kb != null) {
				kb.setUserID(string);
			}
		}

		public String getFieldName() {
			return "kerberos_user_id";
		}

		public String getAttributeName() {
			return "kerberos_user_id";
		}
		
		String getLabelText() {
			return "Kerberos.UsernName";
		}
	}

	class KerberosPassword extends KerberosField {
		public KerberosPassword(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}

		/**
		 * Returns a mask rather than the stored password: one '*' per character, so a stored "abc"
		 * shows as "***" while an empty password stays empty, which the focus listener below
		 * relies on.
		 */
		public String getTextValue() {
			Kerberos kb = getKerberos();
			String psw = kb == null? "": kb.getPassword();
			if (psw.length() != 0) {
				char[] chars = psw.toCharArray();
				Arrays.fill(chars, '*');
				psw = new String(chars);
			}
			return psw;
		}

		public void setTextValue(String string) {
			Kerberos kb = getKerberos();
			if (kb != null) {
				kb.setPassword(string);
			}
		}

		public String getFieldName() {
			return "kerberos_password";
		}

		public String getAttributeName() {
			return "kerberos_password";
		}
		
		String getLabelText() {
			return "Kerberos.Password";
		}

		private Button m_btnChange;

		public Control createControl(Composite parent, int style, int cols) {
			// The text is forced read-only and given one column so the Change button created next
			// fills the third grid column; the password can only be changed through the dialog.
			Control ctrl = super.createControl(parent, style | SWT.READ_ONLY, 1);
			m_btnChange = getLayoutProvider().getFactory().createButton(parent, TestEditorPlugin.getString("Lbl.Change"), SWT.PUSH);
			m_btnChange.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					onChangePasswordClicked();
				}
			});
			ctrl.addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					// An empty password with an enabled Change button opens the dialog on focus.
					// asyncExec lets the focus event finish first, and the "fokus" marker stored
					// on the control limits this to the first focus of that control.
					if (getTextValue().length() == 0 && m_btnChange.isEnabled()) {
						getControl().getDisplay().asyncExec(new Runnable() {
							public void run() {
								if (!getControl().isDisposed() && getControl().getData("fokus") == null) {
									getControl().setData("fokus", new Object());
									onChangePasswordClicked();
								}
							}
						});
					}
				}
			});
			return ctrl;
		}
		
		@Override
		protected DataBoundStyleRange addSubstituter(Substituter su, boolean isNew, DataBoundStyleRange sr) {
			// A datapool binding takes over the password value, so manual changes are blocked
			// while it is in place.
			m_btnChange.setEnabled(false);
			return super.addSubstituter(su, isNew, sr);
		}
		
		@Override
		protected void remove(DataBoundStyleRange sr) {
			super.remove(sr);
			// Change is re-enabled only when the Kerberos element has no substituters left, e.g.
			// after removing the last of two bindings but not the first.
			m_btnChange.setEnabled(getKerberos().getSubstituters().isEmpty());
		}
				
		/**
		 * Writes the confirmed password straight to the model, then refreshes the field from the
		 * model so it shows the new mask, selects it, notifies the layout provider and updates
		 * actions.
		 */
		protected void onChangePasswordClicked() {
			InputDialogEx dlg = new InputDialogEx(getControl().getShell(), 
					getEditor().getEditorName (),
					LoadTestEditorPlugin.getResourceString( getLabelText()), "", new IInputValidator() {
						public String isValid(String text) {
							// Null means valid; the empty-string message marks blank or all-space
							// input as invalid, which keeps OK disabled.
							return text.trim().length() > 0? null: "";
						}
					});
			dlg.setPassword(true);
			if (dlg.open() == Window.OK) {
				String newPsw = dlg.getValue();
				setTextValue(newPsw);
				modelElementChanged(false);
				getStyledText().selectAll();
				getLayoutProvider().objectChanged(getKerberos());
				updateActions();
			}
		}
	}
	
	class KerberosRealm extends KerberosField {
		public KerberosRealm(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}

		public String getTextValue() {
			Kerberos kb = getKerberos();
			return kb == null? "": kb.getRealm();
		}

		public void setTextValue(String string) {
			Kerberos kb = getKerberos();
			if (kb != null) {
				kb.setRealm(string);
			}
		}

		public String getFieldName() {
			return "kerberos_realm";
		}

		public String getAttributeName() {
			return "kerberos_realm";
		}

		String getLabelText() {
			return "Kerberos.Realm";
		}
		public Control createControl(Composite parent, int style, int cols) {
			StyledText stext = (StyledText) super.createControl(parent, style, cols);
			stext.setTextLimit(256);
			return stext;
		}
		
		public void setModelValue() {
			// A realm edit marks the ini file as out of sync before the base class writes the
			// value; afterSave is what clears the flag.
			m_needsIniFileSync  = true;
			super.setModelValue();
		}		
	}

	/**
	 * Base for the client KDC, server KDC and server realm fields. It derives from the plain text
	 * attribute field, so these fields have no datapool substitution, and each subclass sets its
	 * own input length cap.
	 */
	abstract class KerberosField2 extends TextAttributeField {
		public KerberosField2 (ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}
		/**
		 * Label plus a one-column control, filling one row of the two-column grids inside the sash
		 * panes.
		 */
		public void create(Composite kerberosDetails) {
			createLabel(kerberosDetails, LoadTestEditorPlugin.getResourceString( getLabelText()), 1);
			createControl(kerberosDetails, SWT.SINGLE, 1);
		}

		abstract String getLabelText();
		public Control createControl (Composite parent, int style, int cols) {
			StyledText stext = (StyledText) super.createControl(parent, style, cols);
			LoadTestWidgetFactory.setCtrlWidth(stext, getWidthinChars(), -1);
			stext.setTextLimit(getTextLimit());
			return stext;
		}
		
		protected int getWidthinChars() {
			return 30;
		}
		abstract  int getTextLimit();
		
		/**
		 * Built from the resource key, e.g. "Kerberos.Client.KDC.Fld" for the client KDC; getField
		 * matches navigation targets against these names.
		 */
		public String getFieldName() {
			return getLabelText() +".Fld";
		}
		
		/**
		 * As with the realm field, an edit here requests an ini file resync on the next save or
		 * Edit click.
		 */
		public void setModelValue() {
			m_needsIniFileSync  = true;
			super.setModelValue();
		}
	}
		
	class Client_KDC extends KerberosField2 {

		public Client_KDC(ExtLayoutProvider provider) {
			super(provider);
		}

		public String getTextValue() {
			// Empty when Kerberos is disabled; setTextValue below likewise writes nothing without
			// a Kerberos element.
			return getKerberos() != null? getKerberos().getKDC(): "";
		}


		public void setTextValue(String string) {
			if (hasKerberos()) {
				getKerberos().setKDC(string);
			}
		}

		String getLabelText() {
			return "Kerberos.Client.KDC";
		}

		int getTextLimit() {
			return 80;
		}
	};
	
	class Server_KDC extends KerberosField2 {

		public Server_KDC(ExtLayoutProvider provider) {
			super(provider);
		}

		public String getTextValue() {
			return getKerberos() != null? getKerberos().getServerKDC(): "";
		}
	
		public void setTextValue(String string) {
			if (hasKerberos()) {
				getKerberos().setServerKDC(string);
			}
		}

		String getLabelText() {
			return "Kerberos.Server.KDC";
		}

		@Override
		int getTextLimit() {
			return 80;
		}
	};

	class Server_Realm extends KerberosField2 {

		public Server_Realm(ExtLayoutProvider provider) {
			super(provider);
		}

		public String getTextValue() {
			return getKerberos() != null? getKerberos().getServerRealm(): "";
		}
	
		public void setTextValue(String string) {
			if (hasKerberos()) {
				getKerberos().setServerRealm(string);
			}
		}

		
		String getLabelText() {
			return "Kerberos.Server.Realm";
		}

		@Override
		int getTextLimit() {
			return 256;
		}
	};
	
	
	
	public static final String GOTO_OBJECT =  LoadTestEditorPlugin.getPluginHelper().getString("Menu.GoTo");

	private DigiCertsViewer 	m_viewer;
	private Composite	m_details11;
	private Button	m_btnKerberos;
	private Composite	m_kerberosDetails;
	KerberosUsername 	m_fldUserName;
	KerberosPassword 	m_fldPassword;
	KerberosRealm 	m_fldRealm;
	Client_KDC 		m_fldClientKdc;
	Server_KDC m_fldServerKdc;
	Server_Realm	m_fldServerRealm;
	private SmartCardControl	smartCardControl;
	private KerberosErrorHandling	m_exceptionUiKerberos;
	private Button	m_btnDiffKDC;
	private SashForm		m_realmAndKdcParent;
	private Composite	m_clientReamAndKdcParent;
	private Composite	m_serverReamAndKdcParent;

	/**
	 * Error panel for the Kerberos element that hides itself when there is no element to attach
	 * errors to.
	 */
	class KerberosErrorHandling extends TestExceptionProducerUI {
		
		public KerberosErrorHandling (TestEditor editor) {
			super(editor, new AuthenticationExceptionCreator());
		}

		public void refresh(CBErrorHost host) {
			// A null host hides the whole panel (the grandparent of the action label) and blanks
			// its texts instead of calling the base refresh; a non-null host makes it visible
			// again before the normal refresh.
			if (host == null) {
				setHost(host);
				getLblActionText().getParent().getParent().setVisible(false);
				getLblActionText().setText("");
				getLblMsgText().setText("");
				getLnkDefinedBy().setText("");
			} else {
				getLblActionText().getParent().getParent().setVisible(true);
				super.refresh(host);
			}
		}
		
	};
	
	/**
	 * Flag is tested in beforeSave. If set try to update the kerberos data.
	 */
	private boolean m_needsIniFileSync = false;
	/**
	 * Password of the last detached Kerberos element: onKerberosClicked saves it when Kerberos is
	 * turned off and copies it into a new element when turned on again, so toggling keeps the
	 * password.
	 */
	private String m_lastKerberosPassword = "";
	private static final String DIGICERTS_AND_KERBEROS_OPTIONS = "digicertsAndKerberosOptions";
	/**
	 * Feature id to enabled sections; filled once in the constructor and read by isVisible.
	 */
	private Map<String,ExtensionFeatureEnablement> extensionFeatureEnablements;
	/**
	 * The three flags are recomputed by isVisible and read by createContents.
	 */
	private boolean isDigicertsEnabled;
	private boolean isSmartCardEnabled;
	private boolean isKerberosEnabled; 

	/**
	 * Settings of one contribution; a missing boolean attribute reads as false because
	 * Boolean.valueOf(null) is false.
	 */
	private class ExtensionFeatureEnablement {
		String extensionFeatureId;
		boolean digicertsEnabled;
		boolean smartcardEnabled;
		boolean kerberosEnabled; 
	}
	
	public DigiCertsOptionsHandler() {
		// Reads every contribution to this plugin's extension point and keeps the first one for
		// each feature id; later duplicates are logged and ignored, so their flags are not merged.
		IConfigurationElement elements[] = Platform.getExtensionRegistry().getConfigurationElementsFor(
				LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(),
				DIGICERTS_AND_KERBEROS_OPTIONS);
		extensionFeatureEnablements = new Hashtable<String, ExtensionFeatureEnablement>();
		ExtensionFeatureEnablement enablement;
		for (IConfigurationElement element : elements) {
			enablement = new ExtensionFeatureEnablement();
			enablement.extensionFeatureId = element.getAttribute("extensionFeatureId");
			enablement.digicertsEnabled = Boolean.valueOf(element.getAttribute("digicertsEnabled"));
			enablement.smartcardEnabled = Boolean.valueOf(element.getAttribute("smartcardEnabled"));
			enablement.kerberosEnabled = Boolean.valueOf(element.getAttribute("kerberosEnabled"));
			if (extensionFeatureEnablements.get(enablement.extensionFeatureId) != null) {
				LoadTestEditorPlugin.getLogger().logError("E0004_EXTENSION_ERROR", "Several " + DIGICERTS_AND_KERBEROS_OPTIONS
						+ " extensions for the same feature: " + enablement.extensionFeatureId);
			} else {
				extensionFeatureEnablements.put(enablement.extensionFeatureId, enablement);
			}
		}
	}
	
	public void displayOptions(Composite parent) {
		GridLayout g0 = new GridLayout();
		g0.marginWidth = 0;
		g0.marginHeight = 0;
		parent.setLayout(g0);
		// Vertical scrolling only; the content width follows the viewport and updateMinSize keeps
		// the minimum height current as sections expand or collapse.
		ScrolledComposite scrolledComposite = new ScrolledComposite( parent, SWT.V_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true); 
		GridData gd = new GridData(GridData.FILL, GridData.FILL, true,  true);
		gd.heightHint = 80;
		scrolledComposite.setLayoutData(gd);
		Composite c = getLayoutProvider().getToolkit().createComposite(scrolledComposite, SWT.NONE);
		
		m_details11 = c;
		// Sections must exist before the content is set and before refreshOptions pushes model
		// values into them.
		createContents();
		scrolledComposite.setContent(m_details11);
		refreshOptions ();
		LT_HelpListener.addHelpListener(parent,"DigitalCertificate",true);
	}

	/**
	 * Requires c's parent to be a ScrolledComposite, as it is for m_details11. The minimum is the
	 * content's preferred size at the current client width with free height, so a scroll bar
	 * appears once expanded sections are taller than the viewport.
	 */
	private static void updateMinSize(Control c) {
		ScrolledComposite s = (ScrolledComposite)c.getParent();
		s.setMinSize( c.computeSize(s.getClientArea().width,-1)); 
	}
	
	private void createContents() {

		GridLayout g = new GridLayout();
		g.marginWidth = 0;
		g.marginHeight = 0;
		m_details11.setLayout(g);
		
		// Reads the flags set by the last isVisible call; if isVisible has not run, all three are
		// false and the page stays empty.
		if (isDigicertsEnabled) {
			createDigiCertsControls();
		}
		if (isSmartCardEnabled) {
			createSmartCardControls(m_details11);
		}
		if (isKerberosEnabled) {
			createKerberosControls();
		}
	}
	
	
	protected void contentHeightChanged() {
		m_details11.getParent().layout(true,true);
	}		
	
	/**
	 * Wraps a new client composite in a twistie section with a bold title and returns that client,
	 * so callers add their controls inside it. Expanding or collapsing recomputes the scroll
	 * minimum and relays out.
	 */
	private  Composite createCollapsableSection(Composite parent, LoadTestWidgetFactory factory, String label) {
		ExpandableComposite xcpRequirementsParent = new ExpandableComposite(parent, SWT.NONE, ExpandableComposite.TWISTIE | ExpandableComposite.CLIENT_INDENT);
		xcpRequirementsParent.setText(label);
		xcpRequirementsParent.setFont( JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT));
		xcpRequirementsParent.addExpansionListener(new IExpansionListener() {
			public void expansionStateChanging(ExpansionEvent e) {
			}
			public void expansionStateChanged(ExpansionEvent e) {
				updateMinSize(m_details11);
				contentHeightChanged();
			}
		});
			
		xcpRequirementsParent.setBackground(parent.getBackground());
		xcpRequirementsParent.setLayoutData( GridDataUtil.createHorizontalFill());
		parent = factory.createComposite(xcpRequirementsParent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		parent.setLayout(gl);
		parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
		xcpRequirementsParent.setClient(parent);
		return parent;
	}
	
	private void expandSection (Control content) {
		// Climbs from the control to the first enclosing section and expands it; if no ancestor is
		// a section nothing changes.
		while ( content != null && ! (content instanceof ExpandableComposite)) {
			content = content.getParent();
		}
		if (content != null) {
			((ExpandableComposite) content).setExpanded(true);
			updateMinSize(m_details11);
			contentHeightChanged();
		}
	}
	private void createKerberosControls() {
		Composite parent = createCollapsableSection(m_details11, getLayoutProvider().getFactory(), 
				LoadTestEditorPlugin.getResourceString( "Kerberos" ));
		GridLayout g = new GridLayout();
		g.marginWidth = 1;
		g.marginHeight = 1;
		parent.setLayout(g);
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		
		m_btnKerberos = getLayoutProvider().getFactory().createButton(parent, LoadTestEditorPlugin.getResourceString( "EnableKerberos" ), 
				SWT.CHECK | SWT.FLAT);
		// The checkbox and the details visibility start from whether the test already has a
		// Kerberos element.
		boolean hasKerberos = getKerberos() != null;
		m_btnKerberos.setSelection(hasKerberos);
		m_btnKerberos.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onKerberosClicked();
			}
		});
		// Three-column grid: each row is a label, a text and a third cell taken by the Change
		// button, the Edit button or a spanning control.
		m_kerberosDetails = getLayoutProvider().getFactory().createComposite(parent);
		m_kerberosDetails.setLayout(new GridLayout(3, false));
		m_kerberosDetails.setLayoutData(GridDataUtil.createHorizontalFill());
		
		m_fldUserName = new KerberosUsername(getLayoutProvider());
		m_fldPassword = new KerberosPassword(getLayoutProvider());
		m_fldRealm = new KerberosRealm(getLayoutProvider());
		m_fldClientKdc = new Client_KDC(getLayoutProvider()); 
		m_fldServerRealm = new Server_Realm(getLayoutProvider()); 
		m_fldServerKdc = new Server_KDC(getLayoutProvider()); 
		m_fldUserName.create(m_kerberosDetails, 2);
		
		m_fldPassword.create(m_kerberosDetails, 1);
		// The sash holds client realm and KDC on the left and server realm and KDC on the right;
		// onDiffServersClicked maximizes the left pane to hide the server pair.
		m_realmAndKdcParent = new SashForm(m_kerberosDetails, SWT.HORIZONTAL);
		m_realmAndKdcParent.setLayoutData( GridDataUtil.createHorizontalFill(3));
		m_clientReamAndKdcParent = getLayoutProvider().getFactory().createComposite(m_realmAndKdcParent);
		g = createGridLayout(false);
		g.marginLeft = 0;
		m_clientReamAndKdcParent.setLayout(g);
		m_clientReamAndKdcParent.setLayoutData(GridDataUtil.createHorizontalFill());
		m_fldRealm.create(m_clientReamAndKdcParent, 1);
		m_fldClientKdc.create(m_clientReamAndKdcParent);
		m_serverReamAndKdcParent = getLayoutProvider().getFactory().createComposite(m_realmAndKdcParent);
		m_serverReamAndKdcParent.setLayout(createGridLayout(false));
		m_serverReamAndKdcParent.setLayoutData(GridDataUtil.createHorizontalFill());
		m_fldServerRealm.create(m_serverReamAndKdcParent);
		m_fldServerKdc.create(m_serverReamAndKdcParent);
		
		m_realmAndKdcParent.setWeights(new int[] {50, 50});
		
		// The checkbox spans two columns and the Edit button created next takes the third.
		m_btnDiffKDC = getLayoutProvider().getFactory().createButton(
				m_kerberosDetails, LoadTestEditorPlugin.getResourceString("Kerberos.Diff.Srv"), SWT.CHECK | SWT.FLAT );
		
		m_btnDiffKDC.addSelectionListener( new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean selected = ((Button) e.widget).getSelection();
				// Records the choice in the Kerberos element's name, which isSameServers reads
				// back.
				getKerberos().setName(selected? "diff": "same");
				// Going back to shared servers clears both server values and refreshes their
				// fields from the model; choosing separate servers moves focus to an empty server
				// realm.
				if (!selected) {
					getKerberos().setServerKDC("");
					getKerberos().setServerRealm("");
					m_fldServerKdc.modelElementChanged(false);
					m_fldServerRealm.modelElementChanged(false);
					getLayoutProvider().objectChanged(getKerberos());
				} else {
					if (m_fldServerRealm.getUiText().length() == 0) {
						m_fldServerRealm.setFocus();
					}
				}
				// Passing the selection as forceShow keeps the server pane visible right after
				// checking, even while the server realm still equals the client realm.
				onDiffServersClicked(selected);
			};
			
		}); 
		
		GridData gdata = new GridData(SWT.END, SWT.BEGINNING, false, false);
		gdata.horizontalSpan = 2;
		m_btnDiffKDC.setLayoutData(gdata);
		
		Button b = getLayoutProvider().getFactory().createButton(m_kerberosDetails, 
				LoadTestEditorPlugin.getResourceString( "Edit.IniFile" ), SWT.PUSH | SWT.FLAT);
		b.setText(LoadTestEditorPlugin.getResourceString("Edit.IniFile"));
		gdata = new GridData(SWT.END, SWT.CENTER, false, false);
		gdata.horizontalSpan = 1;
		b.setLayoutData(gdata);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onEditClicked();
			}
		});

		m_exceptionUiKerberos = new KerberosErrorHandling(getTestEditor());
		m_exceptionUiKerberos.createErrorProducerContents(m_kerberosDetails, getKerberos(), getLayoutProvider().getFactory());
		getLayoutProvider().getFactory().paintBordersFor (m_kerberosDetails);
		getLayoutProvider().getFactory().paintBordersFor (m_realmAndKdcParent);
		getLayoutProvider().getFactory().paintBordersFor (m_clientReamAndKdcParent);
		getLayoutProvider().getFactory().paintBordersFor (m_serverReamAndKdcParent);
		showKerberosDetails(hasKerberos);
		
		// Registers for save and unload callbacks; unloading removes it. This class registers only
		// when the Kerberos section is built.
		TestEditorPlugin.getDefault().addEditorListener(this);
	}

	/**
	 * Two columns with a one-pixel margin on top, bottom and right and none on the left; same
	 * decides whether the columns get equal width.
	 */
	private static GridLayout createGridLayout(boolean same) {
		GridLayout g = new GridLayout(2, same);
		g.marginTop = 1;
		g.marginBottom = 1;
		g.marginLeft = 0;
		g.marginRight = 1;
		return g;
	}

	/**
	 * Both panes show when Kerberos exists and either the servers differ or forceShow is set;
	 * otherwise only the client pane shows.
	 */
	protected void onDiffServersClicked(boolean forceShow) {
		boolean sameServers = isSameServers();
		if (getKerberos() != null && (!sameServers || forceShow)) {
			m_realmAndKdcParent.setMaximizedControl(null);
		} else {
			m_realmAndKdcParent.setMaximizedControl(m_clientReamAndKdcParent);
		}
	}
	
	/**
	 * Servers count as the same when there is no Kerberos element, the name is "same", the server
	 * realm is null or it equals the client realm. E.g. name "diff" with realm "A" and server
	 * realm "A" still counts as same, so the checkbox is cleared on refresh; server realm "" with
	 * realm "A" counts as different.
	 */
	private boolean isSameServers() {
		if (getKerberos() == null) {
			return true;
		}
		if (getKerberos().getName() != null && getKerberos().getName().equals("same")) {
			return true;
		}
		String serverRealm = getKerberos().getServerRealm();
		String clientRealm = getKerberos().getRealm();
		if (serverRealm == null) {
			return true;
		}
		if (serverRealm.equals(clientRealm)) {
			return true;
		}
		return false;
	}

	/**
	 * Three gates run in order: a realm must exist (prompting if empty), its ini file must be
	 * found or created, and any pending resync must not be cancelled. The sync runs with
	 * fromOnEdit true so it does not open the file itself; doOpen does that at the end.
	 */
	protected void onEditClicked() {
		String realm = checkForEmptyRealm();
		if (realm == null) {
			return;
		}
		IFile file = checkForKerberosIniFile(realm);
		if (file == null) {
			return;
		}
		int retval = updateIniFileOnDataChange (true);
		// 1 is the cancel code of updateIniFileOnDataChange; 2 and 3 both go on to open the file.
		if (retval == 1) {
			return;
		}
		doOpen (file);
	}

	private void doOpen(IFile file) {
		try {
			// Opens the file in the test editor's workbench page; a failure is logged, not
			// rethrown.
			IDE.openEditor(getTestEditor().getSite().getPage(), file , true);
		} catch (PartInitException e) {
			LoadTestEditorPlugin.getInstance().logError(e);
		}
	}
	
	/**
	 * Returns the realm, asking for one when it is empty; null means the user cancelled. The
	 * validator only rejects an empty string, so a realm of spaces passes.
	 */
	private String checkForEmptyRealm() {
		String realm = m_fldRealm.getTextValue();
		if (realm == null || realm.length() == 0) {
			InputDialog id = new InputDialog(Display.getCurrent().getActiveShell(), 
				getTestEditor().getEditorName(),
				LoadTestEditorPlugin.getResourceString("Enter.Realm"),
				"", new IInputValidator() {
					public String isValid(String newText) {
						return newText.length() > 0 ? null : "";
					}
			});
			if (id.open() != InputDialog.OK) {
				return null;
			}
			realm = id.getValue();
			// The new realm goes to the model and the field, and into the server realm when that
			// is still empty, so both sides start equal.
			getKerberos().setRealm(realm);
			m_fldRealm.getStyledText().setText(realm);
			m_fldRealm.setTextValue(realm);
			if (m_fldServerRealm.getTextValue().length() == 0) {
				m_fldServerRealm.getStyledText().setText(realm);
				m_fldServerRealm.setTextValue(realm);
			}
			getLayoutProvider().objectChanged(null);
		}
		return realm;
	}

	/**
	 * Finds the realm's ini file in the test project or, when none exists and the realm is
	 * non-empty, creates one and records its full workspace path on the element's attached file,
	 * marking the editor dirty; null when neither works. Since refreshOptions calls this, a
	 * refresh can create the file.
	 */
	private IFile checkForKerberosIniFile (String realm) {
		KerberosConfigFile kcf = createIniFileObject(realm);
		IFile file = kcf.findIniFile(false);
		if (file != null) {
			return file;
		}
		if (realm == null || realm.length() == 0) {
			return null;
		}
		file = kcf.createKerberosConfigFile();
		if (file == null || file.exists() == false) {
			return null;
		}
		AttachedFile af = getKerberos().getAttachedFile();
		if (af == null) {
			af = LttestFactory.eINSTANCE.createAttachedFile();
		}
		// The path is emptied before the comparison, so the new full path is set whenever it is
		// non-empty.
		af.setPath("");
		getKerberos().setAttachedFile(af);
		getEditor().markDirty();
		String path = af.getPath();
		String newPath = file.getFullPath().toString();
		if (path == null || path.equals(newPath) == false) {
			af.setPath(newPath);
			getTestEditor().markDirty();
		}
		return file;
	}

	private KerberosConfigFile createIniFileObject(String realm) {
		return new KerberosConfigFile(getTestproject(), realm);
	}

	private IProject getTestproject() {
		return getTestEditor().getEditorInput().getFile().getProject();
	}
	
	/**
	 * Null while Kerberos is disabled; most field methods test for that before touching the model.
	 */
	Kerberos getKerberos() {
		return getSecurityContainer().getKerberos();
	}
	
	private SecurityContainer getSecurityContainer() {
		return getLoadTestEditor().getLtTest().getResources().getSecurityContainer();
	}

	/**
	 * Besides visibility, refreshes the error panel, which hides itself when Kerberos is null, and
	 * re-evaluates which sash panes show.
	 */
	private void showKerberosDetails(boolean show) {
		m_kerberosDetails.setVisible(show);
		m_exceptionUiKerberos.refresh(getKerberos());
		onDiffServersClicked(false);
	}
	
	/**
	 * Turning Kerberos on creates the element when missing and fills it from what the fields still
	 * show; turning it off saves the password and detaches the element from the security
	 * container.
	 */
	protected void onKerberosClicked() {
		LTTest test = getLoadTestEditor().getLtTest();
		Kerberos kb = getKerberos();
		boolean sel =  m_btnKerberos.getSelection();
			if (sel) {
				if (kb == null) {
					kb = SecurityFactory.eINSTANCE.createKerberos();
					test.getResources().getSecurityContainer().setKerberos(kb);
					kb.setName(!m_btnDiffKDC.getSelection()? "same": "diif");
					// A new element reuses the saved password, since the password field shows only
					// a mask and is not read back here.
					kb.setPassword(m_lastKerberosPassword);
				}
				kb.setUserID(m_fldUserName.getUiText());
				kb.setRealm(m_fldRealm.getUiText());
				String kdc = m_fldClientKdc.getUiText();
				// An empty client KDC falls back to KerberosConfigFile.getKDC().
				if (kdc.length() == 0) {
					kdc = KerberosConfigFile.getKDC();
				}
				kb.setKDC(kdc);
				kb.setServerKDC(m_fldServerKdc.getUiText());
				kb.setServerRealm(m_fldServerRealm.getUiText());
				// Focus moves asynchronously so it lands after the checkbox event completes.
				m_fldUserName.getStyledText().getDisplay().asyncExec(new Runnable() {
					public void run() {
						m_fldUserName.setFocus();
					}
				});
				// Each field re-reads its value from the model so the display matches the element
				// just filled.
				m_fldUserName.modelElementChanged(false);
				m_fldPassword.modelElementChanged(false);
				m_fldRealm.modelElementChanged(false);
				m_fldClientKdc.modelElementChanged(false);
				m_fldServerKdc.modelElementChanged(false);
				m_fldServerRealm.modelElementChanged(false);
			} else {
				if (kb != null) {
					m_lastKerberosPassword = kb.getPassword();
				}
				test.getResources().getSecurityContainer().setKerberos(null);
			}
			// kb is the detached element when disabling, or null if there was none.
			getLayoutProvider().objectChanged(kb);
		showKerberosDetails(sel);
		// Keeps the checkbox in step with the model, e.g. unchecked after disabling because
		// isSameServers is true without Kerberos.
		m_btnDiffKDC.setSelection(!isSameServers());
	}

	
	/**
	 * Pushes model values into each built section. The Kerberos part needs both the element and
	 * its controls, and also makes sure an ini file exists for the realm.
	 */
	public void refreshOptions() {
		Kerberos kb = getKerberos();
		if (kb != null && m_kerberosDetails != null) {
			checkForKerberosIniFile(kb.getRealm());
			m_btnDiffKDC.setSelection(!isSameServers());
			m_fldUserName.modelElementChanged(false);
			m_fldPassword.modelElementChanged(false);
			m_fldRealm.modelElementChanged(false);
			m_fldClientKdc.modelElementChanged(false);
			m_fldServerKdc.modelElementChanged(false);
			m_fldServerRealm.modelElementChanged(false);
			if (m_exceptionUiKerberos != null) {
				m_exceptionUiKerberos.refresh(kb);
			}
		}
		if (m_viewer != null) {
			m_viewer.setInput();
		}
		if (smartCardControl != null)
			smartCardControl.updateControls();
	}

	private void createDigiCertsControls() {
		Composite parent = createCollapsableSection(m_details11, getLayoutProvider().getFactory(), 
				LoadTestEditorPlugin.getResourceString( "digiCertsTable" ));
		GridLayout g = new GridLayout();
		g.marginWidth = 1;
		g.marginHeight = 1;
		parent.setLayout(g);
		parent.setLayoutData(GridDataUtil.createFill());
		m_viewer = new DigiCertsViewer(getLayoutProvider());
		m_viewer.createContents(parent, true);
	}

	private void createSmartCardControls(Composite parent) {
		Composite container = createCollapsableSection(parent, getLayoutProvider().getFactory(), "SmartCard");
		// Connects the smart card panel to this handler: it edits the same security container,
		// reports changes on that container and asks for a relayout when its height changes.
		smartCardControl = new SmartCardControl() {
			@Override
			protected SecurityContainer getSecurity() {
				return DigiCertsOptionsHandler.this.getSecurityContainer();
			}

			@Override
			protected void modelChanged() {
				DigiCertsOptionsHandler.this.getLayoutProvider().objectChanged(DigiCertsOptionsHandler.this.getSecurityContainer());
			}

			@Override
			protected void heightChanged() {
				contentHeightChanged();
			}
		};

		Control c = smartCardControl.createControl(container, getLayoutProvider().getToolkit(), getLayoutProvider());
		c.setLayoutData(new GridData(GridData.FILL, GridData.BEGINNING, true, false));
	}

	public void dispose() {
		// Disposing the scrolled content takes all section controls with it.
		if (!m_details11.isDisposed()) {
			m_details11.dispose();
		}
		m_details11 = null;
	}

	/**
	 * Maps a navigation target to a field by comparing field names, Kerberos fields first and then
	 * the smart card panel. If the Kerberos controls were never built only the smart card panel is
	 * asked; null means no match.
	 */
	private TextAttributeField getField(FieldTargetDescriptor f) {
		if (m_fldUserName == null) {
			return smartCardControl != null ? smartCardControl.getField(f) : null;
		}
		if (f.getFieldName().equals(m_fldUserName.getFieldName())) {
			return m_fldUserName;
		} else if (f.getFieldName().equals(m_fldPassword.getFieldName())) {
			return m_fldPassword;
		} else if (f.getFieldName().equals(m_fldRealm.getFieldName())) {
			return m_fldRealm;
		} else if (f.getFieldName().equals(m_fldServerKdc.getFieldName())) {
			return m_fldServerKdc;
		} else if (f.getFieldName().equals(m_fldServerRealm.getFieldName())) {
			return m_fldServerRealm;
		} else if (f.getFieldName().equals(m_fldClientKdc .getFieldName())) {
			return m_fldClientKdc;
		} else if (smartCardControl != null) {
			return smartCardControl.getField(f);
		}
		return null;
	}
	@Override
	public boolean canNavigateTo(ITargetDescriptor target) {	
		// Certificate targets are always claimed here, field targets only when getField finds a
		// match, and everything else goes to the base class.
		if (target.getSecondaryTarget() instanceof DigitalCertificate) {
			return true;
		} else if (target instanceof FieldTargetDescriptor) {
			FieldTargetDescriptor f = (FieldTargetDescriptor) target;
			TextAttributeField field = getField(f);
			if (field != null) {
				return true;
			}
		}
		return super.canNavigateTo(target);
	}
	
	public boolean navigateTo(ITargetDescriptor target) {
		if (target.getSecondaryTarget() instanceof DigitalCertificate) {
			m_viewer.navigateTo(target.getSecondaryTarget(), target);
			return true;
		}else if (target instanceof FieldTargetDescriptor) {
			FieldTargetDescriptor f = (FieldTargetDescriptor) target;
			TextAttributeField field = getField(f);
			if (field != null) {
				// The enclosing section is expanded first so the field is visible before it
				// handles navigation.
				expandSection(field.getControl());
				return field.navigateTo(f);
			}
		}
		// Unlike canNavigateTo there is no fallback to the base class.
		return false;
	}

	private LoadTestEditor getEditor() {
		return ((LoadTestEditor)getLayoutProvider().getTestEditor());
	}

	/**
	 * Recomputes the three flags by OR-ing the settings of every registered feature present in the
	 * test. E.g. feature X enabling certificates and feature Y enabling Kerberos give both
	 * sections but no smart card. False when no registered feature is present or none of those
	 * present enables a section.
	 */
	public boolean isVisible() {
		LoadTestEditor testEditor = (LoadTestEditor)getTestEditor();
		LTFeatureManager fm = (LTFeatureManager) testEditor.getLtTest().getResources();
		boolean isVisible = false;
		isDigicertsEnabled = false;
		isSmartCardEnabled = false;
		isKerberosEnabled = false;
		for (String featureId : extensionFeatureEnablements.keySet()) {
			if (fm.featureExists(featureId)) {
				isVisible = true;
				ExtensionFeatureEnablement enablement = extensionFeatureEnablements.get(featureId);
				isDigicertsEnabled = isDigicertsEnabled || enablement.digicertsEnabled;
				isSmartCardEnabled = isSmartCardEnabled || enablement.smartcardEnabled;
				isKerberosEnabled = isKerberosEnabled || enablement.kerberosEnabled;
			}
		}
		return isVisible && (isDigicertsEnabled || isSmartCardEnabled || isKerberosEnabled);
	}

	protected boolean hasKerberos() {
		if (getKerberos() != null) {
			return true;
		}
		return false;
	}
	
	public void afterSave(TestEditor editor) {
		// Clears the resync flag so the ini file is not offered again until realm or KDC data
		// changes.
		m_needsIniFileSync = false;
	}

	public boolean beforeSave(TestEditor editor) {
		// Only saves of this handler's own editor are checked; the save goes ahead only on result
		// 2, so 1 and 3 both return false.
		if (editor.equals(getTestEditor())) {
			if (updateIniFileOnDataChange(false) == 2) {
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return 1 to cancel, 2 to proceed, 3 if the user declined reviewing the ini file
	 */
	private int updateIniFileOnDataChange (boolean fromOnEdit) {
		// Nothing is asked unless realm or KDC data changed since the last save and Kerberos is
		// enabled; otherwise the result is 2.
		if (m_needsIniFileSync && getKerberos() != null) {
			int retcode;
			boolean doNotPrompt = false;
			Kerberos k = getKerberos();
			// Built from the current model values, with null server values passed as empty
			// strings.
			KerberosConfigFile kcf = new KerberosConfigFile(getTestproject(), k.getRealm(), k.getKDC(), 
					k.getServerRealm() == null? "": k.getServerRealm(), 
							k.getServerKDC() == null? "": k.getServerKDC(), 88, null, null);

			final MessageDialogWithToggle mdt = new MessageDialogWithToggle (getLayoutProvider().getDetails().getShell(),
					getTestEditor().getEditorName(),
					null, 
					LoadTestEditorPlugin.getResourceString("Kerberos.Data.Regenerate.INI"),
					MessageDialog.QUESTION,  new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
					IDialogConstants.CANCEL_LABEL }, 0,
					LoadTestEditorPlugin.getResourceString("Kerberos.Data.Regenerate.Review"),
					false);
			mdt.open();
			// The toggle dialog reports the ids of its standard buttons, so 2 is Yes and 3 is No;
			// Cancel or closing falls to default and cancels.
			switch (mdt.getReturnCode()) {
			case 2: {
				// successful update
				kcf.getFile().delete();
				// Yes deletes the file and writes a new one from the model; if it exists
				// afterwards the toggle decides whether to open it, except from the Edit button,
				// which opens it anyway.
				IFile file = kcf.createKerberosConfigFile ();
				if (file != null && file.exists()) {
					if (mdt.getToggleState() && !fromOnEdit) {
						doOpen (file);
					}
					return 2;
				}
				// On a failed regeneration the user is told, and the consistency check below runs
				// without a second question.
				MessageDialog.openInformation(getLayoutProvider().getDetails().getShell(),
					getTestEditor().getEditorName(),
					LoadTestEditorPlugin.getResourceString("Kerberos.Data.Regenerate.Failed"));
				doNotPrompt = true;
				break;
			}
			case 3:
				break;
			default:
				// cancel save operation
				return 1;
			}
			// Skipped when called from the Edit button. An inconsistent file leads straight to
			// code 0 after a failed regeneration, or else to a Yes/No/Cancel dialog whose return
			// code is the button index.
			if (!kcf.checkFileConsistency() && !fromOnEdit) {
				if (doNotPrompt) {
					retcode = 0;
				} else {
					MessageDialog md = new MessageDialog(getLayoutProvider().getDetails().getShell(),
							getTestEditor().getEditorName(),
							null, 
							LoadTestEditorPlugin.getResourceString("Kerberos.Data.Changed"),
							MessageDialog.QUESTION,  new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL,
							IDialogConstants.CANCEL_LABEL }, 0);
					md.open();
					retcode = md.getReturnCode();
				}
				switch (retcode) {
				// Yes, or a failed regeneration, opens the existing ini file and proceeds with 2;
				// No gives 3; Cancel or closing gives 1.
				case 0:
					if (!fromOnEdit) {
						doOpen(kcf.findIniFile(false));
					}
					retcode = 2;
					break;
				case 1:
					retcode = 3;
					break;
				default:
					// cancel save operation
					return 1;
				}
				return retcode;
			}
		}
		// Reached when no sync was pending, when the file passed the consistency check, or when
		// the Edit button ran the sync and it was not cancelled.
		return 2;
	}

	public void loaded(TestEditor editor) {
	}

	public void unloading(TestEditor editor) {
		// Cleans up only for this handler's own editor. The listener is registered together with
		// m_exceptionUiKerberos in createKerberosControls, so the panel exists when this runs
		// through that registration.
		if (editor == getEditor()) {
			TestEditorPlugin.getDefault().removeEditorListener(this);
			m_exceptionUiKerberos.cleanUp();
			setLayoutProvider(null);
			if (m_viewer != null) {
				m_viewer.dispose();
			}
		}
	}
}
