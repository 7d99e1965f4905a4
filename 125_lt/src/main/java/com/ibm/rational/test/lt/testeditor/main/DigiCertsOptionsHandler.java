/*
 * Builds and runs an editor page that holds a test's digital certificate table and its Kerberos
 * settings, each in its own collapsible section. The constructor reads extension contributions
 * that map feature ids to the sections they enable. isVisible matches those ids against the
 * features present in the test and sets the two flags that createContents reads, so it must run
 * before displayOptions. The Kerberos fields read and write the test's single Kerberos element
 * through getKerberos, and realm or KDC commits set m_needsIniFileSync. As an editor listener, the
 * handler uses that flag in beforeSave to offer regenerating or reviewing the Kerberos INI file,
 * and clears it in afterSave.
 */
package com.ibm.rational.test.lt.testeditor.main;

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
import com.ibm.rational.test.lt.models.behavior.lttest.impl.AttachedFileImpl;
import com.ibm.rational.test.lt.models.behavior.security.Kerberos;
import com.ibm.rational.test.lt.models.behavior.security.SecurityFactory;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.common.LtOptionsHandler;
import com.ibm.rational.test.lt.testeditor.dc.DataBoundStyleRange;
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
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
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

public class DigiCertsOptionsHandler extends LtOptionsHandler implements IEditorStateListener{

	/**
	 * Base for the user name, password and realm fields, which take part in datapool substitution.
	 * Both host element methods return the current Kerberos element, which is null while Kerberos
	 * is turned off.
	 */
	abstract class KerberosField extends DataCorrelatingTextAttrField {
		public KerberosField(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
			// Encoding and harvesting are switched off for every Kerberos field here, before any
			// control exists.
			setEncodingEnabled(false);
			setHarvestEnabled(false, false);
			setWholeText1DcOnly(true);
		}
		@Override
		protected CBActionElement getRelatedHostElement() {
			return getKerberos();
		}
		@Override
		public CBActionElement getHostElement() {
			return getKerberos();
		}
		public void create(Composite kerberosDetails, int cols) {
			createLabel(kerberosDetails, LoadTestEditorPlugin.getResourceString(getLabelText()), 1);
			// The label takes one grid column and the control spans cols columns. Callers choose
			// cols so that each row fills the three-column details grid.
			createControl(kerberosDetails, 4, cols);
		}
		abstract String getLabelText();
		@Override
		public Control createControl(Composite parent, int style, int cols) {
			Control c = super.createControl(parent, style, cols);
			// Fixes the control width at getWidthinChars characters, which is 30 unless a subclass
			// overrides it.
			LoadTestWidgetFactory.setCtrlWidth(c, getWidthinChars(), -1);
			return c;
		}
		protected int getWidthinChars() {
			return 30;
		}
		@Override
		protected String[] getSupportedDataSourceTypes() {
			return new String[] { "Datapool.Category.ID" };
		}
		@Override
		protected boolean isSupportedDsType(String type) {
			// Only the "Datapool.Category.ID" type is accepted, and only while a Kerberos element
			// exists. Without the element every type is refused, and a null type is always
			// refused.
			if(hasKerberos() && type!= null && "Datapool.Category.ID".equals(type)) return true;
			return false;
		}
		@Override
		protected boolean isSubstitutionEnabled(String type) {
			// Substitution follows the same rule as isSupportedDsType, so both stay in step when
			// Kerberos is toggled.
			if(hasKerberos() && type!= null && "Datapool.Category.ID".equals(type)) return true;
			return false;
		}
		@Override
		public String getAttributeLabel() {
			return LoadTestEditorPlugin.getResourceString(getAttributeName());
		}
		@Override
		protected void updateActions() {
			super.updateActions();
			// After the base class updates its actions, the find-and-substitute action is always
			// disabled, whenever it has been created.
			if (m_findAndSubstituteAction != null){
				m_findAndSubstituteAction.setEnabled(false);
			}
		}
		@Override
		protected void updateDataSourceView(boolean allowEmpty, boolean now) {
			// With no Kerberos element, the base update is skipped and the data source view's
			// current page loses its substitution target. This keeps substitution from being aimed
			// at a field whose host element is gone.
			if (hasKerberos()){
				super.updateDataSourceView(allowEmpty, now);
			} else {
				DataSourceView dsv = DataSourceView.getInstance();
				if (dsv != null) {
					IPage page = dsv.getCurrentPage();
					if (page instanceof DataSourceViewPage) {
						((DataSourceViewPage)page).setSubstitutionTarget(null);
					}
				}
			}
		}
	}
	class KerberosUsername extends KerberosField {
		public KerberosUsername(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}
		@Override
		public String getTextValue() {
			Kerberos kb = getKerberos();
			return kb == null ? "" : kb.getUserID();
		}
		@Override
		public void setTextValue(String string) {
			Kerberos kb = getKerberos();
			if (kb != null){
				kb.setUserID(string);
			}
		}
		@Override
		public String getFieldName() {
			return "kerberos_user_id";
		}
		@Override
		public String getAttributeName() {
			return "kerberos_user_id";
		}
		@Override
		String getLabelText() {
			return "Kerberos.UsernName";
		}
	}
	
	/**
	 * The password field is read-only and shows a masked value. A new password is entered only
	 * through the Change button's dialog, or bound through a datapool substituter.
	 */
	class KerberosPassword extends KerberosField {
		private Button m_btnChange;
		public KerberosPassword(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}
		@Override
		public String getTextValue() {
			Kerberos kb = getKerberos();
			// The stored password is replaced by the same number of asterisks, so "abc1" displays
			// as "****". An empty password stays empty, which lets the focus listener detect that
			// none has been set yet.
			String psw = (kb == null ? "" : kb.getPassword());
			if (psw.length() != 0){
				char[] chars = psw.toCharArray();
				Arrays.fill(chars, '*');
				psw = new String(chars);
			}
			return psw;
		}
		@Override
		public void setTextValue(String string) {
			Kerberos kb = getKerberos();
			if (kb != null){
				kb.setPassword(string);
			}
		}
		@Override
		public String getFieldName() {
			return "kerberos_password";
		}
		@Override
		public String getAttributeName() {
			return "kerberos_password";
		}
		@Override
		String getLabelText() {
			return "Kerberos.Password";
		}
		@Override
		public Control createControl(Composite parent, int style, int cols) {
			// READ_ONLY is always added, and the text gets one column whatever cols is passed, so
			// the Change button created next fills the row's last column.
			Control ctrl = super.createControl(parent, style | SWT.READ_ONLY, 1);
			ctrl.setData("FormWidgetFactory.drawBorder", "treeBorder");
			// m_btnChange exists only after createControl has run, and addSubstituter and remove
			// both dereference it.
			m_btnChange = getLayoutProvider().getFactory().createButton(parent, TestEditorPlugin.getString("Lbl.Change"), SWT.PUSH);
			m_btnChange.addSelectionListener(new SelectionAdapter(){
				@Override
				public void widgetSelected(SelectionEvent e) {
					onChangePasswordClicked();
				}

			});
			ctrl.addFocusListener(new FocusAdapter(){
				@Override
				public void focusGained(FocusEvent e) {
					// prompt for a password only the first time the empty field gets focus
					if (getTextValue().length() == 0 && m_btnChange.isEnabled()){
						// The prompt is deferred with asyncExec so that it opens after the focus
						// event has been handled. The "fokus" marker stored on the control stops a
						// second prompt, and a control disposed in the meantime is skipped.
						getControl().getDisplay().asyncExec(new Runnable(){
							public void run() {
								if (getControl().isDisposed()) return;
								if (getControl().getData("fokus") == null){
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
			// Binding a substituter disables Change, so the password cannot be typed while a
			// datapool value feeds it.
			m_btnChange.setEnabled(false);
			return super.addSubstituter(su, isNew, sr);
		}
		@Override
		protected void remove(StyleRange sr) {
			super.remove(sr);
			// Change is re-enabled only when the Kerberos element has no substituters left. With
			// two bound and one removed, it stays disabled.
			m_btnChange.setEnabled(getKerberos().getSubstituters().isEmpty());
		}
		protected void onChangePasswordClicked() {
			InputDialogEx dlg = new InputDialogEx(getControl().getShell(), 
					getEditor().getEditorName(), 
					LoadTestEditorPlugin.getResourceString(getLabelText()), 
					"", 
					new IInputValidator(){
						public String isValid(String value) {
							// Only input with non-blank text is reported valid (null). Input such
							// as "  " returns an empty message instead.
							return value.trim().length() > 0 ? null : "";
						}});
			
			dlg.setPassword(true);
			if (dlg.open() == Window.OK){
				String newPsw = dlg.getValue();
				// The plain value is stored in the model first. modelElementChanged then reloads
				// the field from the model, which displays the masked form, before the layout
				// provider is notified and the actions are refreshed.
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
		@Override
		public String getTextValue() {
			Kerberos kb = getKerberos();
			return kb == null ? "" : kb.getRealm();
		}
		@Override
		public void setTextValue(String string) {
			Kerberos kb = getKerberos();
			if (kb != null){
				kb.setRealm(string);
			}
		}
		@Override
		public String getFieldName() {
			return "kerberos_realm";
		}
		@Override
		public String getAttributeName() {
			return "kerberos_realm";
		}
		@Override
		String getLabelText() {
			return "Kerberos.Realm";
		}
		@Override
		public Control createControl(Composite parent, int style, int cols) {
			// The realm text is capped at 256 characters.
			StyledText stext = (StyledText)super.createControl(parent, style, cols);
			stext.setTextLimit(256);
			return stext;
		}
		@Override
		public void setModelValue() {
			// The flag is raised before the base class commits the value, so the next save or INI
			// edit checks whether the INI file must be regenerated.
			m_needsIniFileSync = true;
			super.setModelValue();
		}
	}
	
	/**
	 * Plain text fields for the client KDC and the server realm and KDC. They have no datapool
	 * support, and each subclass sets its own text limit.
	 */
	abstract class KerberosField2 extends TextAttributeField {
		public KerberosField2(ExtLayoutProvider hostLayoutProvider) {
			super(hostLayoutProvider);
		}
		public void create(Composite kerberosDetails) {
			createLabel(kerberosDetails, LoadTestEditorPlugin.getResourceString(getLabelText()), 1);
			createControl(kerberosDetails, 4, 1);
		}
		abstract String getLabelText();
		@Override
		public Control createControl(Composite parent, int style, int cols) {
			StyledText stext = (StyledText)super.createControl(parent, style, cols);
			LoadTestWidgetFactory.setCtrlWidth(stext, getWidthinChars(), -1);
			stext.setTextLimit(getTextLimit());
			return stext;
		}
		protected int getWidthinChars() {
			return 30;
		}
		
		abstract int getTextLimit(); 
		@Override
		public String getFieldName() {
			// The field name is derived from the label key, so Client_KDC yields
			// "Kerberos.Client.KDC.Fld". navigateTo matches targets against these names.
			return getLabelText() + ".Fld";
		}
		@Override
		public void setModelValue() {
			// Like the realm field, every commit here marks the INI file for synchronisation.
			m_needsIniFileSync = true;
			super.setModelValue();
		}
	}
	
	class Client_KDC extends KerberosField2 {
		public Client_KDC(ExtLayoutProvider provider) {
			super(provider);
		}
		public String getTextValue() {
			// Returns an empty string when no Kerberos element exists; the setter then does
			// nothing.
			return getKerberos() != null ? getKerberos().getKDC() : "";
		}
		public void setTextValue(String string) {
			if (hasKerberos()){
				getKerberos().setKDC(string);
			}
		}
		@Override
		String getLabelText() {
			return "Kerberos.Client.KDC";
		}
		@Override
		int getTextLimit() {
			return 80;
		}
	}
	class Server_KDC extends KerberosField2 {
		public Server_KDC(ExtLayoutProvider provider) {
			super(provider);
		}
		public String getTextValue() {
			return getKerberos() != null ? getKerberos().getServerKDC() : "";
		}
		public void setTextValue(String string) {
			if (hasKerberos()){
				getKerberos().setServerKDC(string);
			}
		}
		@Override
		String getLabelText() {
			return "Kerberos.Server.KDC";
		}
		@Override
		int getTextLimit() {
			return 80;
		}
	}
	class Server_Realm extends KerberosField2 {
		public Server_Realm(ExtLayoutProvider provider) {
			super(provider);
		}
		public String getTextValue() {
			return getKerberos() != null ? getKerberos().getServerRealm() : "";
		}
		public void setTextValue(String string) {
			if (hasKerberos()){
				getKerberos().setServerRealm(string);
			}
		}
		@Override
		String getLabelText() {
			return "Kerberos.Server.Realm";
		}
		@Override
		int getTextLimit() {
			return 256;
		}
	}
	
	public static final String GOTO_OBJECT = LoadTestEditorPlugin.getPluginHelper().getString("Menu.GoTo"); //$NON-NLS-1$
	
	/**
	 * Null unless the certificate section was built; refreshOptions and unloading check for this.
	 */
	private DigiCertsViewer m_viewer;
	
	private Composite m_details11;
	private Button m_btnKerberos;
	private Composite m_kerberosDetails;
	KerberosUsername m_fldUserName;
	/**
	 * The Kerberos field references stay null until createKerberosControls runs, and navigateTo
	 * tests m_fldUserName for that.
	 */
	KerberosPassword m_fldPassword;
	KerberosRealm m_fldRealm;
	Client_KDC m_fldClientKdc;
	Server_KDC m_fldServerKdc;
	Server_Realm m_fldServerRealm;
	
	private KerberosErrorHandling m_exceptionUiKerberos;
	private Button m_btnDiffKDC;

	private SashForm m_realmAndKdcParent;
	private Composite m_clientReamAndKdcParent;
	private Composite m_serverReamAndKdcParent;
	
	class KerberosErrorHandling extends TestExceptionProducerUI {
		public KerberosErrorHandling(TestEditor editor) {
			super(editor, new AuthenticationExceptionCreator());
		}
		@Override
		public void refresh(CBErrorHost host) {
			if (host == null){
				setHost(host);
				getLblActionText().getParent().getParent().setVisible(false);
				getLblActionText().setText("");
				getLblMsgText().setText("");
				getLnkDefinedBy().setText("");
				return;
			}
			getLblActionText().getParent().getParent().setVisible(true);
			super.refresh(host);
		}
	}
	
	/**
	 * Set by realm and KDC commits, cleared by afterSave, and read by updateIniFileOnDataChange to
	 * decide whether to prompt at all.
	 */
	private boolean m_needsIniFileSync = false;
	private final static String DIGICERTS_AND_KERBEROS_OPTIONS = "digicertsAndKerberosOptions";

    /**
     * Maps an extension feature id to the section flags it declares. It is filled once, in the
     * constructor.
     */
    private Map<String, ExtensionFeatureEnablement> extensionFeatureEnablements;

    /**
     * Both flags start false and are recomputed on each isVisible call; createContents builds only
     * the sections they allow.
     */
    private boolean isDigicertsEnabled;
    private boolean isKerberosEnabled;
	   /**
	    * Holds the flags declared by one extension contribution.
	    */
	   private class ExtensionFeatureEnablement {
	        String extensionFeatureId;
	        boolean digicertsEnabled;
	        boolean kerberosEnabled;
	    }
    
    public DigiCertsOptionsHandler(){
    	// Collects every contribution to the extension point named by
    	// DIGICERTS_AND_KERBEROS_OPTIONS under this plugin's bundle.
    	IConfigurationElement[] elements = Platform.getExtensionRegistry().getConfigurationElementsFor(LoadTestEditorPlugin.getInstance().getBundle().getSymbolicName(), DIGICERTS_AND_KERBEROS_OPTIONS);
        extensionFeatureEnablements = new Hashtable<String, ExtensionFeatureEnablement>();

        for (IConfigurationElement element : elements) {
        	ExtensionFeatureEnablement enablement = new ExtensionFeatureEnablement();
        	enablement.extensionFeatureId = element.getAttribute("extensionFeatureId");
        	// Boolean.valueOf returns false for a missing attribute (null), so a contribution that
        	// omits a flag leaves that section disabled.
        	enablement.digicertsEnabled = Boolean.valueOf(element.getAttribute("digicertsEnabled"));
        	enablement.kerberosEnabled = Boolean.valueOf(element.getAttribute("kerberosEnabled"));
        	// A second contribution for an already registered feature id is logged and dropped, so
        	// the first one read wins.
        	if (extensionFeatureEnablements.get(enablement.extensionFeatureId) != null){
        		LoadTestEditorPlugin.getLogger().logError("E0004_EXTENSION_ERROR", "Several digicertsAndKerberosOptions extensions for the same feature: " + enablement.extensionFeatureId);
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
        
        // The page content scrolls only vertically and stretches to fill the parent. The height
        // hint of 80 limits how much height the page asks for.
        ScrolledComposite scrolledComposite = new ScrolledComposite(parent, SWT.V_SCROLL);
        scrolledComposite.setExpandHorizontal(true);
        scrolledComposite.setExpandVertical(true);
        GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true);
        gd.heightHint = 80;
        scrolledComposite.setLayoutData(gd);
		Composite c = getLayoutProvider().getToolkit().createComposite(scrolledComposite, SWT.NONE);
		m_details11 = c;
        createContents();
        scrolledComposite.setContent(m_details11);
        // refreshOptions runs only after the controls exist, so the fields and the certificate
        // viewer show the model's current values.
        refreshOptions();
        LT_HelpListener.addHelpListener(parent, "DigitalCertificate", true);
	}
	/**
	 * Sets the scroll minimum to the content's preferred height at the viewport's current width,
	 * so the vertical scrollbar matches the content after a section expands or collapses. c must
	 * be the direct content of a ScrolledComposite, or the cast fails.
	 */
	private void updateMinSize(Control c){
		ScrolledComposite s = (ScrolledComposite)c.getParent();
		s.setMinSize(c.computeSize(s.getClientArea().width, SWT.DEFAULT));
	}
	private void createContents() {
		GridLayout g = new GridLayout();
		g.marginWidth = 0;
		g.marginHeight = 0;
		m_details11.setLayout(g);
		// If isVisible enabled neither section, the page stays empty.
		if (isDigicertsEnabled)
		{
			createDigiCertsControls();
		}
		if (isKerberosEnabled)
		{
			createKerberosControls();
		}
	}

	/**
	 * Returns the inner client composite, not the ExpandableComposite, and callers place their
	 * controls in it. Any expansion change resizes the scrolled content and lays it out again.
	 */
	private Composite createCollapsableSection(Composite parent, LoadTestWidgetFactory factory, String label) {
		ExpandableComposite xcpRequirementsParent = new ExpandableComposite(parent, SWT.NONE, ExpandableComposite.TWISTIE | ExpandableComposite.COMPACT);
		xcpRequirementsParent.setText(label);
		Font f = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
		xcpRequirementsParent.setFont(f);
		xcpRequirementsParent.addExpansionListener(new IExpansionListener() { 
			
			public void expansionStateChanged(ExpansionEvent e) {
				updateMinSize(m_details11);
				// layout(true, true) re-lays all descendants, so controls inside the newly opened
				// section get sizes.
				m_details11.getParent().layout(true, true);
			}
			
			public void expansionStateChanging(ExpansionEvent e) {	}
		});
		xcpRequirementsParent.setBackground(parent.getBackground());
		xcpRequirementsParent.setLayoutData(GridDataUtil.createHorizontalFill());
		parent = factory.createComposite(xcpRequirementsParent, SWT.NONE);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		parent.setLayout(gl);
		parent.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false));
		xcpRequirementsParent.setClient(parent);
		// Setting the drawBorder key to false on both composites keeps the widget factory from
		// painting borders around the section itself.
		parent.setData("FormWidgetFactory.drawBorder", new Boolean(false));
		xcpRequirementsParent.setData("FormWidgetFactory.drawBorder", new Boolean(false));
		return parent;
	}
	
	private void createKerberosControls() {
		// The returned client composite gets new margins and a horizontal fill here, replacing
		// those set by createCollapsableSection.
		Composite parent = createCollapsableSection(m_details11, getLayoutProvider().getFactory(), LoadTestEditorPlugin.getResourceString("Kerberos"));
		GridLayout g = new GridLayout();
		g.marginWidth = 1;
		g.marginHeight= 1;
		parent.setLayout(g);
		parent.setLayoutData(GridDataUtil.createHorizontalFill());
		m_btnKerberos = getLayoutProvider().getFactory().createButton(parent, LoadTestEditorPlugin.getResourceString("EnableKerberos"), SWT.CHECK|SWT.FLAT);
		boolean hasKerberos = getKerberos() != null;
		// The checkbox mirrors whether the test already holds a Kerberos element when the page is
		// built.
		m_btnKerberos.setSelection(hasKerberos);
		m_btnKerberos.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				onKerberosClicked();
			}
		});
		m_kerberosDetails = getLayoutProvider().getFactory().createComposite(parent);
		// The three columns are filled row by row: user name (label plus a two-column field),
		// password (label, field and Change button), the sash spanning all three columns, the
		// different-servers checkbox spanning two columns beside the Edit INI button, and then the
		// error area.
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
		
		// The sash holds the client and server panes side by side at 50/50. onDiffServersClicked
		// hides the server pane by maximizing the client pane.
		m_realmAndKdcParent = new SashForm(m_kerberosDetails, SWT.HORIZONTAL);
		m_realmAndKdcParent.setLayoutData(GridDataUtil.createHorizontalFill(3));
		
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
		m_realmAndKdcParent.setWeights(new int[]{50, 50});
		
		m_btnDiffKDC = getLayoutProvider().getFactory().createButton(m_kerberosDetails, LoadTestEditorPlugin.getResourceString("Kerberos.Diff.Srv"), SWT.CHECK|SWT.FLAT);
		m_btnDiffKDC.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				boolean selected = ((Button)e.widget).getSelection();
				// The element's name holds "diff" or "same" as the marker that isSameServers
				// reads.
				getKerberos().setName(selected ? "diff" : "same");
				if (!selected){
					// Unchecking clears both server values and refreshes their fields. Checking
					// while the server realm is empty moves focus there instead.
					getKerberos().setServerKDC("");
					getKerberos().setServerRealm("");
					m_fldServerKdc.modelElementChanged(false);
					m_fldServerRealm.modelElementChanged(false);
					getLayoutProvider().objectChanged(getKerberos());
				} else if (m_fldServerRealm.getUiText().length() == 0){
					m_fldServerRealm.setFocus();
				}
				// Passing the new selection as forceShow makes a fresh check show the server pane
				// even when both realms are still equal.
				onDiffServersClicked(selected);
			}
		});
		GridData gdata = new GridData(SWT.END, SWT.BEGINNING, false, false);
		gdata.horizontalSpan = 2;
		m_btnDiffKDC.setLayoutData(gdata);
		
		Button b = getLayoutProvider().getFactory().createButton(m_kerberosDetails, LoadTestEditorPlugin.getResourceString("Edit.IniFile"), SWT.PUSH|SWT.FLAT);
		b.setText(LoadTestEditorPlugin.getResourceString("Edit.IniFile"));
		gdata = new GridData(SWT.END, SWT.CENTER, false, false);
		gdata.horizontalSpan = 1;
		b.setLayoutData(gdata);
		b.addSelectionListener(new SelectionAdapter(){
			@Override
			public void widgetSelected(SelectionEvent e) {
				onEditClicked();
			}});
		
		// The error area must exist before showKerberosDetails, which refreshes it.
		m_exceptionUiKerberos = new KerberosErrorHandling(getTestEditor());
		m_exceptionUiKerberos.createErrorProducerContents(m_kerberosDetails, getKerberos(), getLayoutProvider().getFactory() );
		
		getLayoutProvider().getFactory().paintBordersFor(m_kerberosDetails);
		getLayoutProvider().getFactory().paintBordersFor(m_realmAndKdcParent);
		getLayoutProvider().getFactory().paintBordersFor(m_clientReamAndKdcParent);
		getLayoutProvider().getFactory().paintBordersFor(m_serverReamAndKdcParent);
		
		// The editor listener is registered only when the Kerberos section is built, so
		// beforeSave, afterSave and unloading are called only in that case.
		showKerberosDetails(hasKerberos);
		TestEditorPlugin.getDefault().addEditorListener(this);
	}
	/**
	 * Two columns, with thin top, bottom and right margins and no left margin.
	 */
	private GridLayout createGridLayout(boolean same) {
		GridLayout g = new GridLayout(2, same);
		g.marginTop = 1;
		g.marginBottom = 1;
		g.marginLeft = 0;
		g.marginRight = 1;		
		return g;
	}
	protected void onDiffServersClicked(boolean forceShow) {
		boolean sameServers = isSameServers();
		// Both panes show when an element exists and either the servers differ or the show is
		// forced. Otherwise only the client pane shows; for example, a name of "same" with
		// forceShow false maximizes the client pane.
		if (getKerberos() != null && (!sameServers || forceShow)) {
			m_realmAndKdcParent.setMaximizedControl(null);
		} else {
			m_realmAndKdcParent.setMaximizedControl(m_clientReamAndKdcParent);
		}
	}
	private boolean isSameServers() {
		// Servers count as the same when there is no element, the name is "same", the server realm
		// is null, or it equals the client realm. With name "diff" and both realms "A", the result
		// is still true.
		if (getKerberos() == null) return true;
		if (getKerberos().getName() != null && getKerberos().getName().equals("same")) return true;
		String serverRealm = getKerberos().getServerRealm();
		String clientRealm = getKerberos().getRealm();
		if (serverRealm == null) return true;
		if (serverRealm.equals(clientRealm)) return true;
		return false;
	}
	protected void onEditClicked() {
		// Each step can stop the edit: a cancelled realm prompt returns null, a missing INI file
		// returns null, and a cancelled sync returns 1. Results 2 and 3 both go on to open the
		// file.
		String realm = checkForEmptyRealm();
		if (realm == null) return;
		IFile file = checkForKerberosIniFile(realm);
		if (file == null) return;
		int retval = updateIniFileOnDataChange(true);
		if (retval == 1) return;
		doOpen(file);
	}
	private void doOpen(IFile file) {
		// Opens the file in the test editor's workbench page and activates it. An open failure is
		// only printed.
		try {
			IDE.openEditor(getTestEditor().getSite().getPage(), file, true);
		} catch (PartInitException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Returns the existing realm, or prompts for one when it is empty. Null means the prompt was
	 * cancelled.
	 */
	private String checkForEmptyRealm(){
		String realm = m_fldRealm.getTextValue();
		if (realm == null || realm.length() == 0){
			InputDialog id = new InputDialog(Display.getCurrent().getActiveShell(), 
					getTestEditor().getEditorName(), 
					LoadTestEditorPlugin.getResourceString("Enter.Realm"), 
					"", 
					new IInputValidator(){public String isValid(String value) {	return value.length() > 0 ? null : "";}});
			if (id.open() != Window.OK){
				return null;
			}
			realm = id.getValue();
			getKerberos().setRealm(realm);
			// Both the visible text and the model are set, so the field shows the new realm
			// without waiting for a refresh. An empty server realm receives the same value.
			m_fldRealm.getStyledText().setText(realm);
			m_fldRealm.setTextValue(realm);
			if (m_fldServerRealm.getTextValue().length() == 0 ){
				m_fldServerRealm.getStyledText().setText(realm);
				m_fldServerRealm.setTextValue(realm);
			}
			getLayoutProvider().objectChanged(null);
		}
		return realm;
	}

	/**
	 * Returns an existing INI file if one is found. Otherwise, when a realm is given, it creates
	 * the file and records its workspace path on the Kerberos element; it returns null when there
	 * is no realm or creation fails.
	 */
	private IFile checkForKerberosIniFile(String realm) {
		KerberosConfigFile kcf = createIniFileObject(realm);
		IFile file = kcf.findIniFile(false);
		if (file != null) return file;
		if (realm == null || realm.length() == 0 ) return null;
		file = kcf.createKerberosConfigFile();
		if (file == null || !file.exists()) return null;
		AttachedFile attachedFile = (AttachedFileImpl)getKerberos().getAttachedFile();
		if (attachedFile == null){
			attachedFile = LttestFactory.eINSTANCE.createAttachedFile();
			attachedFile.setPath("");
			getKerberos().setAttachedFile(attachedFile);
			// A new attachment starts with an empty path, so the comparison below always stores
			// the new path.
			getEditor().markDirty();
		}
		String path = attachedFile.getPath();
		String newPath = file.getFullPath().toString();
		// The editor is marked dirty only when the stored path differs from the file's full
		// workspace path.
		if (path == null || ! path.equals(newPath)){
			attachedFile.setPath(newPath);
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
	 * Walks from the test through its resources and security container. It returns null whenever
	 * Kerberos is not enabled for the test.
	 */
	Kerberos getKerberos() {
		return getLoadTestEditor().getLtTest().getResources().getSecurityContainer().getKerberos();
	}
	private void showKerberosDetails(boolean show) {
		m_kerberosDetails.setVisible(show);
		// Refreshing with a null element hides the error area, and onDiffServersClicked(false)
		// then decides whether the server pane shows.
		m_exceptionUiKerberos.refresh(getKerberos());
		onDiffServersClicked(false);
	}
	/**
	 * Checking the box creates the Kerberos element if needed and fills it from the text still in
	 * the fields; unchecking detaches the element.
	 */
	protected void onKerberosClicked() {
		LTTest test = getLoadTestEditor().getLtTest();
		Kerberos kb = getKerberos();
		boolean sel = m_btnKerberos.getSelection();
		if (sel){
			if (kb == null){
				kb = SecurityFactory.eINSTANCE.createKerberos();
				test.getResources().getSecurityContainer().setKerberos(kb);
				kb.setName(!m_btnDiffKDC.getSelection() ? "same" : "diif");
			}
			// A null password becomes empty, so masking in getTextValue can call length().
			if (kb.getPassword() == null) kb.setPassword("");
			kb.setUserID(m_fldUserName.getUiText());
			kb.setRealm(m_fldRealm.getUiText());
			String kdc = m_fldClientKdc.getUiText();
			// An empty client KDC field falls back to the default that KerberosConfigFile.getKDC
			// supplies.
			if (kdc.length() == 0) kdc = KerberosConfigFile.getKDC(); 
			kb.setKDC(kdc);
			
			kb.setServerKDC(m_fldServerKdc.getUiText());
			kb.setServerRealm(m_fldServerRealm.getUiText());
			// Focus is deferred so that it lands after the checkbox's own selection handling.
			m_fldUserName.getStyledText().getDisplay().asyncExec(new Runnable(){
				public void run() {
					m_fldUserName.setFocus();
				}
			});
			// Every field reloads from the new or updated element, so the masked password and any
			// defaulted KDC appear.
			m_fldUserName.modelElementChanged(false);
			m_fldPassword.modelElementChanged(false);
			m_fldRealm.modelElementChanged(false);
			m_fldClientKdc.modelElementChanged(false);
			m_fldServerKdc.modelElementChanged(false);
			m_fldServerRealm.modelElementChanged(false);
		} else {
			// Unchecking removes the whole Kerberos element, but the fields keep their text. When
			// the box is checked again, that text, except the masked password, is copied into the
			// new element above.
			test.getResources().getSecurityContainer().setKerberos(null);
		}
		// On uncheck, kb still refers to the detached element, and that element is what gets
		// reported as changed.
		getLayoutProvider().objectChanged(kb);
		showKerberosDetails(sel);
		m_btnDiffKDC.setSelection(!isSameServers());
	}
	/**
	 * Resynchronises the Kerberos fields, the different-servers box and the error area with the
	 * model, then reloads the certificate viewer. Each part runs only if it was built.
	 */
	public void refreshOptions() {
		Kerberos kb = getKerberos();
		if (kb != null && m_kerberosDetails != null){
			// Makes sure an INI file exists and is attached for the current realm; the returned
			// file is not used here.
			checkForKerberosIniFile(kb.getRealm());
			m_btnDiffKDC.setSelection(!isSameServers());
			m_fldUserName.modelElementChanged(false);
			m_fldPassword.modelElementChanged(false);
			m_fldRealm.modelElementChanged(false);
			m_fldClientKdc.modelElementChanged(false);
			m_fldServerKdc.modelElementChanged(false);
			m_fldServerRealm.modelElementChanged(false);
			if (m_exceptionUiKerberos != null){
				m_exceptionUiKerberos.refresh(kb);
			}
		}
		if (m_viewer != null) m_viewer.setInput();
	}
	private void createDigiCertsControls(){
		// The certificate table fills its section both ways; the viewer itself builds the table.
		Composite parent = createCollapsableSection(m_details11, getLayoutProvider().getFactory(), LoadTestEditorPlugin.getResourceString("digiCertsTable"));
		GridLayout g = new GridLayout();
		g.marginWidth = 1;
		g.marginHeight = 1;
		parent.setLayout(g);
		parent.setLayoutData(GridDataUtil.createFill());
		m_viewer = new DigiCertsViewer(getLayoutProvider());
		m_viewer.createContents(parent, true);
	}
	/**
	 * Disposes the whole page content and drops the reference to it.
	 */
	public void dispose() {
		if (! m_details11.isDisposed()){
			m_details11.dispose();
		}
		m_details11 = null;
	}
	public boolean navigateTo(ITargetDescriptor target) {
		// Certificate targets bring this tab to the front and let the viewer select the
		// certificate.
		if (target.getSecondaryTarget() instanceof DigitalCertificate) {
			getParentTab().getParent().showItem(getParentTab());
			getParentTab().getParent().setSelection(getParentTab());
			m_viewer.navigateTo(target.getSecondaryTarget(), target);
			return true;
		}
		// Field targets are matched by field name against the six Kerberos fields; a name that
		// matches none returns false.
		if (target instanceof FieldTargetDescriptor && m_fldUserName != null) {
			TextAttributeField field = null;
			FieldTargetDescriptor f = (FieldTargetDescriptor)target;
			if (f.getFieldName().equals(m_fldUserName.getFieldName())) field = m_fldUserName;
			else if (f.getFieldName().equals(m_fldPassword.getFieldName()))field = m_fldPassword;
			else if (f.getFieldName().equals(m_fldRealm.getFieldName()))field = m_fldRealm;
			else if (f.getFieldName().equals(m_fldServerKdc.getFieldName()))field = m_fldServerKdc;
			else if (f.getFieldName().equals(m_fldServerRealm.getFieldName()))field = m_fldServerRealm;
			else if (f.getFieldName().equals(m_fldClientKdc.getFieldName()))field = m_fldClientKdc;
			if (field != null) {
				getParentTab().getParent().showItem(getParentTab());
				getParentTab().getParent().setSelection(getParentTab());
				return field.navigateTo(f);
			}
		}
		return false;
	}
	private LoadTestEditor getEditor() {
		return (LoadTestEditor)getLayoutProvider().getTestEditor();
	}
	/**
	 * A feature present in the test enables the page when its contribution allows either section.
	 * For example, features A (certificates only) and B (Kerberos only) both present make both
	 * flags true; if none is present, the result is false.
	 */
	public boolean isVisible() {
    	LoadTestEditor testEditor = (LoadTestEditor)getTestEditor();
        LTFeatureManager fm = (LTFeatureManager)testEditor.getLtTest().getResources();
        boolean isVisible = false;
		isDigicertsEnabled = false;
		isKerberosEnabled = false;
    	for (String featureId : extensionFeatureEnablements.keySet()) {
            if (fm.featureExists(featureId)) {
            	isVisible = true;
            	ExtensionFeatureEnablement enablement = extensionFeatureEnablements.get(featureId);
            	isDigicertsEnabled = isDigicertsEnabled || enablement.digicertsEnabled;
            	isKerberosEnabled = isKerberosEnabled || enablement.kerberosEnabled;
            }
        }
    	return isVisible && (isDigicertsEnabled || isKerberosEnabled);
    }
	protected boolean hasKerberos() {
		if (getKerberos() != null) return true;
		return false;
	}
	public void loaded(TestEditor editor) {
	}
	/**
	 * A completed save means the INI state has been handled, so the sync flag is cleared.
	 */
	public void afterSave(TestEditor editor) {
		m_needsIniFileSync = false;
	}
	/**
	 * Saves of other editors are never blocked. For this editor the save goes ahead only when the
	 * INI check returns 2; results 1 and 3 both return false.
	 */
	public boolean beforeSave(TestEditor editor) {
		if (!editor.equals(getTestEditor())) return true;
		if (updateIniFileOnDataChange(false) == 2) return true;
		return false;
	}
	/**
	 * Returns 1 when the user cancels, 2 to proceed, and 3 when the user declined the consistency
	 * check. Nothing is asked, and 2 is returned, unless the sync flag is set and a Kerberos
	 * element exists.
	 */
	private int updateIniFileOnDataChange(boolean fromOnEdit) {
		if (m_needsIniFileSync && getKerberos() != null) {
			boolean doNotPrompt = false;
			Kerberos k=getKerberos();
			// The config object is built from the model's current values, with null server values
			// passed as empty strings.
			KerberosConfigFile kcf = new KerberosConfigFile(getTestproject(), k.getRealm(), k.getKDC(), k.getServerRealm() == null ? "" : k.getServerRealm(), k.getServerKDC() == null ? "" : k.getServerKDC(), 88, null, null);
			MessageDialogWithToggle mdt = new MessageDialogWithToggle(getLayoutProvider().getDetails().getShell(),
					getTestEditor().getEditorName(),
					null,
					LoadTestEditorPlugin.getResourceString("Kerberos.Data.Regenerate.INI"),
					MessageDialog.QUESTION,
					new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL }, 
					0,
					LoadTestEditorPlugin.getResourceString("Kerberos.Data.Regenerate.Review"),
					false);
			mdt.open();
			// MessageDialogWithToggle reports the pressed button's IDialogConstants id (YES_ID 2,
			// NO_ID 3, CANCEL_ID 1), not its index.
			switch (mdt.getReturnCode()) {
			case 2 :
				// Yes deletes and recreates the INI file. On success it opens the file when the
				// review toggle is checked, unless called from the Edit button, and returns 2.
				if (kcf.getFile().delete()) {
					IFile file = kcf.createKerberosConfigFile();
					if (file != null && file.exists()){
						if (mdt.getToggleState() && !fromOnEdit){ 
							doOpen(file);
						}
						return 2;
					}
				}
				// If deletion or recreation fails, the user is told, and the consistency step
				// below then proceeds without asking.
				MessageDialog.openInformation(getLayoutProvider().getDetails().getShell(),
						getTestEditor().getEditorName(), LoadTestEditorPlugin.getResourceString("Kerberos.Data.Regenerate.Failed"));
					doNotPrompt = true;
				break;
			// No skips regeneration and goes on to the consistency check.
			case 3 : break;
			case 1 :
			default :
				return 1;
			}
			// The consistency check is skipped for the Edit button path, so that path only ever
			// yields 1 or 2.
			if (!kcf.checkFileConsistency() && ! fromOnEdit){
				int retcode;
				if (doNotPrompt){
					retcode = 0;
				} else {
					MessageDialog md = new MessageDialog(getLayoutProvider().getDetails().getShell(),
							getTestEditor().getEditorName(), null,
							LoadTestEditorPlugin.getResourceString("Kerberos.Data.Changed"), MessageDialog.QUESTION, 
							new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL } ,
						  0);
					md.open();
					retcode = md.getReturnCode();
				}
				// The plain MessageDialog returns the button index: 0 opens the found INI file and
				// gives 2, 1 gives 3, and Cancel or closing gives 1.
				switch (retcode) {
				case 0 : 
					if(!fromOnEdit){
						doOpen( kcf.findIniFile(false) );
					}
					retcode = 2;
					break;
				case 1 :
					retcode = 3;
					break;
				case 2 :
				default :
					return 1;
				}
				return retcode;
			}
		}
		// Also reached when the file is consistent after a No or a failed regeneration.
		return 2;
	}

	/**
	 * Only this handler's own editor triggers cleanup: the listener is removed, the error area is
	 * cleaned up, the layout provider is dropped and the certificate viewer is disposed.
	 */
	public void unloading(TestEditor editor) {
		if (editor == getEditor()){
			TestEditorPlugin.getDefault().removeEditorListener(this);
			m_exceptionUiKerberos.cleanUp();
			setLayoutProvider(null);
			if (m_viewer != null) m_viewer.dispose();
		}
	}
}
