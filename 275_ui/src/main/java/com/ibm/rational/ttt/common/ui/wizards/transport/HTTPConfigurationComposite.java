/*
 * Edits the HTTP transport settings of a call and turns them into an HttpProtocol model. The url,
 * method and separator fields mirror the widgets through the modify and selection listeners.
 * getProtocolConfiguration copies these fields, plus the header, cookie and REST parameter tables,
 * into a new HttpCallConfigurationAlias named after the selected stored configuration. Ticking the
 * REST check splits url into root, resource and parameters, and unticking joins them back;
 * saveSettings stores the joined form while the check is on. setInput fills the fields from a WSDL
 * port, and initContent and saveSettings read and write dialog settings.
 */
package com.ibm.rational.ttt.common.ui.wizards.transport;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLParsingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.typecreation.util.UrlEncodedCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.wsdl.WsdlPort;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.ttt.common.ui.blocks.msg.http.HTTPMSG;
import com.ibm.rational.ttt.common.ui.dialogs.transport.HTTPProtocolConfigurationDialog;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IProtocolConfigurationStoreFactory;
import com.ibm.rational.ttt.common.ui.dialogs.transport.SimplePropertyTableComposite;
import com.ibm.rational.ttt.common.ui.utils.PROTOCOL;
import com.ibm.rational.ttt.common.ui.wizards.transport.settings.ProtocolSettings;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Also the listener for its own widgets and for protocolConf, which calls back
 * newProtocolConfigurationRequested and protocolConfigurationChanged.
 */
public class HTTPConfigurationComposite extends Composite 
	implements IProtocolConfigurationListener, INewProtocolConfigurationListener, SelectionListener, ModifyListener, IProtocolFactory, ICompletionChecker, IProtocolConfigurationChangeListener {

	private ProtocolConfigurationComposite protocolConf;

	private Text urlText;
	private Combo methodCombo;

	private SimplePropertyTableComposite headers;
	private SimplePropertyTableComposite cookies;

	private IConfigurationStore configurationStore;
	
	private String version;
	/**
	 * Mirrors the method combo; widgetSelected updates it, while setInput and initContent set it
	 * directly.
	 */
	private String method;
	/**
	 * Mirrors urlText through modifyText; while the REST check is on it holds only the root URL,
	 * and the resource and parameters live in their own widgets.
	 */
	private String url;
	/**
	 * Parameter separator for REST splitting and joining; it starts as "&" to match the initial
	 * text of restSepParameterSeparatore, and modifyText keeps the two equal afterwards.
	 */
	private String respSep = "&";
	
	private IConfigurationChangeListener configurationListener;
	private IConfigurationNameValidator nameValidator;
	private IConfigurationNameValidator sslNameValidator;
	/**
	 * Passed to the dialog that creates new configurations; stays null until setProject is called.
	 */
	private IProject selected_project = null;
	private Button overrideUrlCheck;
	private SimplePropertyTableComposite restParamEditor;
	private StyledText restResourceValue;
	private StyledText restSepParameterSeparatore;
	private Label restHeaderLabel;
	private Label restPSepLabel;
	private Label lRest;
	
	/**
	 * protocolConf is created first, so it sits at the top of the one-column layout; registering
	 * this as both its new-configuration and change listener routes its events back here.
	 */
	public HTTPConfigurationComposite(Composite parent, IConfigurationStore confStore) {
		super(parent,SWT.NONE);
		
		this.configurationStore = confStore;
		setLayout(new GridLayout(1,false));
		
		protocolConf = new ProtocolConfigurationComposite(this);
		protocolConf.setNewProtocolConfigurationListener(this);
		protocolConf.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));
		protocolConf.addProtocolConfigurationChangeListener(this); 
		
		createHTTPLocalConfiguration();
	}

	 /**
	  * Only one listener is kept; each call replaces the previous one.
	  */
	 public void addConfigurationChangeListener(IConfigurationChangeListener l)
	 {
		configurationListener = l;
	 }
	
	/**
	 * Rows go label then editor in a two-column grid, so each row adds two cells or spans both
	 * columns, as overrideUrlCheck does.
	 */
	private void createHTTPLocalConfiguration() {
		Composite c = new Composite(this,SWT.NONE);
		{
			GridData gd2 = new GridData(SWT.FILL,SWT.FILL,true,true);
			gd2.widthHint = 200;
			c.setLayoutData(gd2);
		}
		GridLayout gl = new GridLayout(2,false);
		gl.marginWidth=0;
		c.setLayout(gl);

		// url --------------------------------
		Label l = new Label(c, SWT.NONE);
		
		l.setText(HTTPMSG.HPE_URL_LABEL);
		GridData gd = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
		l.setLayoutData(gd);
		
		urlText = new Text(c,SWT.SINGLE | SWT.BORDER);
		urlText.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));
		urlText.addModifyListener(this);
		
		createRestUi(c);
		
		// methode ----------------------------
		l = new Label(c, SWT.NONE);
		gd = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
		l.setLayoutData(gd);
		l.setText(HTTPMSG.HPE_HTTP_METHOD);
		
		methodCombo = new Combo(c,SWT.DROP_DOWN | SWT.READ_ONLY);
		gd = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
		methodCombo.setLayoutData(gd);
		methodCombo.addSelectionListener(this);

		for (int i=0;i<HttpProtocol.HTTP_METHODS.length;i++)
			methodCombo.add(HttpProtocol.HTTP_METHODS[i]);
		// Selecting from code raises no selection event in SWT, so method is copied by hand;
		// without this, method would stay null until the user picks a method.
		methodCombo.select(0);
		method = methodCombo.getText();

		// les headers-------------------------
		createHeaders(c);
		
		// les cookies-------------------------
		createCookies(c);

	}

	private void createRestUi(Composite c) {
		// rest
		
		overrideUrlCheck = new Button(c,SWT.CHECK);
		overrideUrlCheck.setText(HTTPMSG.HPE_HTTP_PARSE_REST);
		// Spans both columns so the resource label starts a new row.
		GridData gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false, 2, 1);
		gd.verticalIndent=10;
		overrideUrlCheck.setLayoutData(gd);
		overrideUrlCheck.addSelectionListener(this);
		overrideUrlCheck.setEnabled(true);
		
		// resource
		restHeaderLabel = new Label(c,SWT.NONE);
		{
			restHeaderLabel.setText(HTTPMSG.HPE_HTTP_RESOURCE);
			GridData gd1 = new GridData(SWT.BEGINNING,SWT.CENTER,false,false);
			restHeaderLabel.setLayoutData(gd1);
			
			restHeaderLabel.setEnabled(false);
		}
		restResourceValue = new StyledText(c,SWT.SINGLE | SWT.BORDER);
		{
			restResourceValue.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));
			restResourceValue.addModifyListener(this);
		}
		
		// resource parameter separator
		restPSepLabel = new Label(c,SWT.NONE);
		restPSepLabel.setText(HTTPMSG.HPE_HTTP_REST_SEP);
		restSepParameterSeparatore = new StyledText(c,SWT.SINGLE | SWT.BORDER);
		{
			restSepParameterSeparatore.setLayoutData(new GridData(SWT.FILL,SWT.CENTER,true,false));
			restSepParameterSeparatore.setText("&");
			restSepParameterSeparatore.addModifyListener(this);
		}
		
		createRest(c);
		
		// Must run after createRest, because setEnabledRest touches lRest and restParamEditor,
		// which are null before it.
		setEnabledRest(false);
	}

	/**
	 * Enables the resource and parameter widgets for REST mode; the separator label and field are
	 * enabled in both states, so a separator can be set before ticking the check.
	 */
	private void setEnabledRest(boolean b)
	{
		restHeaderLabel.setEnabled(b);
		// the separator stays editable whatever the REST state
		restPSepLabel.setEnabled(true);
		restResourceValue.setEnabled(b);
		lRest.setEnabled(b);
		restParamEditor.setEnabled(b);
		restSepParameterSeparatore.setEnabled(true);
	}
	//les headers
	private void createHeaders(Composite c) {
		Label l = new Label(c,SWT.NONE);
		l.setText(HTTPMSG.HPE_HTTP_HEADER);
		GridData gd = new GridData(SWT.BEGINNING, SWT.TOP, false, false);
		gd.verticalIndent = 7;
		l.setLayoutData(gd);
		headers = new SimplePropertyTableComposite(c);
		gd = new GridData(SWT.FILL,SWT.FILL,true,true);
		gd.verticalIndent = 7;
		headers.setLayoutData(gd);
	}
	//les cookies
	private void createCookies(Composite c) {
		Label l=new Label(c,SWT.NONE);
		l.setText(HTTPMSG.HPE_HTTP_COOKIES);
		l.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		cookies=new SimplePropertyTableComposite(c);
		
		cookies.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
	}
	 private void createRest(Composite c) {
        lRest=new Label(c,SWT.NONE);
        lRest.setText(HTTPMSG.HPE_HTTP_PARAMETERS);
        lRest.setLayoutData(new GridData(SWT.BEGINNING, SWT.TOP, false, false));
		restParamEditor = new SimplePropertyTableComposite(c);
		
		restParamEditor.setLayoutData(new GridData(SWT.FILL,SWT.FILL,true,true));
    }

	 /**
	  * Only a negative mode opens the creation dialog; it returns the new alias name on OK, and
	  * null on cancel or for any other mode.
	  */
	 public String newProtocolConfigurationRequested(int mode) { 
		 if(mode<0){//new
		 		HTTPProtocolConfigurationDialog dialog = new HTTPProtocolConfigurationDialog(getShell(), configurationStore, nameValidator, sslNameValidator);
		 		dialog.setProject(selected_project); 
		 		if (dialog.open()==Window.OK)
		 	return createProtocolConfiguration(dialog);
		 }	
		 return null;
	 }
	 /**
	  * Wraps the dialog's store in a MemoryLocalizedProtocolConfiguration, adds it to
	  * configurationStore and returns its alias name.
	  */
	 private String createProtocolConfiguration(IProtocolConfigurationStoreFactory dialog) {
		 ProtocolConfigurationAliasStore conf = dialog.getProtocolConfigurationStore();
		 configurationStore.addHTTPProtocolConfiguration(new MemoryLocalizedProtocolConfiguration(conf));
		 return conf.getAliasName();
	 }

	public void widgetDefaultSelected(SelectionEvent e) {		
	}

	public void widgetSelected(SelectionEvent e) {
		Widget source=e.widget;
		
		if (source==methodCombo)
			method=methodCombo.getText();
		else if(source == overrideUrlCheck)
			updateURLCheck(overrideUrlCheck.getSelection());
	}

	/**
	 * On tick, splits url into resource, parameters and root, shows them in their editors and
	 * leaves only the root in urlText and url; on untick, joins them back with getFullUrl and
	 * clears the REST editors.
	 */
	private void updateURLCheck(boolean isRESTChecked) {
		if(isRESTChecked)
		{
			//avant d'afficher on decompose l'url.
			URLParsingUtil.setParameterSep(respSep);
			// Cleared first, so a failed parse leaves no parameters from an earlier split.
			restParamEditor.getProperties().clear();
			try {
				restResourceValue.setText(URLParsingUtil.getResource(new URL(url)));
				restParamEditor.setViewerInput(URLParsingUtil.getProperties(new URL(url)));
				// Setting urlText fires modifyText, which already updates url and notifies
				// configurationListener; the explicit copy keeps url right either way.
				urlText.setText(URLParsingUtil.getRootUrl(new URL(url)));
				url = urlText.getText();
			} catch (MalformedURLException e) {
				LoggingUtil.INSTANCE.error(this.getClass(), e);
			}
		}
		else
		{
			//si on decoche, il faut remettre l'url
			URLParsingUtil.setParameterSep(respSep);
			// reconstruction
			url = URLParsingUtil.getFullUrl(
					url,
					restResourceValue.getText(),
					restParamEditor.getProperties(),
					respSep
				);
			
			urlText.setText(url);
			restResourceValue.setText("");
			// A fresh empty list replaces the table input, so the next split starts from nothing.
			restParamEditor.setViewerInput(new ArrayList<SimpleProperty>());
		}
		
		setEnabledRest(isRESTChecked);
		
		urlText.redraw();
		restResourceValue.redraw();
		restSepParameterSeparatore.redraw();
	}
	
	/**
	 * Keeps the fields in step with the text boxes; only URL edits notify configurationListener,
	 * so a separator change alone does not notify it.
	 */
	public void modifyText(ModifyEvent e) {
		Object source=e.widget;
		if (source==urlText)
		{
			url=urlText.getText();
			if(configurationListener != null)
				configurationListener.configurationChanged();
		}
		if (source==restSepParameterSeparatore)
		{
			respSep=restSepParameterSeparatore.getText();
		}
	}
		
	/**
	 * Reloads the HTTP configurations from the store and preselects the store's default HTTP
	 * configuration when there is one.
	 */
	public void refreshConfigurations(){
		protocolConf.setConfigurationList(configurationStore.getHTTPProtocolConfigurations());
		if (configurationStore.getDefaultConfiguration(PROTOCOL.HTTP)!=null)
			protocolConf.setSelection(configurationStore.getDefaultConfiguration(PROTOCOL.HTTP).getFullName());
	}
	
	/**
	 * Builds a fresh model on each call. The alias takes the alias name of the selected stored
	 * configuration, so a configuration must be selected and found in the store first. It then
	 * receives url, method, separator, REST state and the entries of the three tables.
	 */
	public Protocol getProtocolConfiguration() {
		String confName=getProtocolConfigurationName();
		String aliasName=configurationStore.getProtocolConfiguration(confName).getConfiguration().getAliasName();
		final HttpCallConfigurationAlias conf=HttpFactory.eINSTANCE.createHttpCallConfigurationAlias();
		
		conf.setName(aliasName);

		conf.setUrl(url);
		conf.setHttpMethod(method);
		conf.setRestParameterSeparatorStr(respSep);
		conf.setRestUrlParse(overrideUrlCheck.getSelection());
		conf.setRestResourceStr(restResourceValue.getText());
		// addAll puts the table's current entries into the model's own list; the table keeps its
		// list.
		conf.getRestParameters().addAll(restParamEditor.getProperties());

		conf.getCookies().addAll(cookies.getProperties());
		conf.getHeaderoptions().addAll(headers.getProperties());
		
		final HttpProtocol p = HttpFactory.eINSTANCE.createHttpProtocol();
		p.setName("HTTP");
		p.setVersion(version);
		p.setProtocolConfigurationAlias(conf);

		return p;
	}

	public String getProtocolConfigurationName() {
		return protocolConf.getSelectedProtocolConfiguration();
	}
	
	/**
	 * Refills the page from a WSDL port, starting from POST and from the port's call URL and
	 * separator; at the end the combo holds only the chosen method.
	 */
	public void setInput(WsdlPort wsdlPort) {
		
		url = wsdlPort.getWsdlCallUrl();
		method = "POST";
		respSep = SOAPUtil.getHTTPQueryParameterSeparator(wsdlPort);
        restSepParameterSeparatore.setText(respSep);
		if(SOAPUtil.isHTTPCase(wsdlPort))
		{
			String location = UrlEncodedCreationUtil.createLocationReplacementForMethodCall(wsdlPort.getWsdlOperation());
			if(!(location == null || location.isEmpty()) && url != null)
			{
				if(!location.startsWith("/") && ! url.endsWith("/"))
				{
					url += "/";
				}
				url += location;
			}
						
			if(!SOAPUtil.isHttpGet(wsdlPort))
			{
				String wsdlVerb = SOAPUtil.getHTTPVerb(wsdlPort);
				// Case-insensitive match against the known methods, so "post" selects "POST"; with
				// no match, method stays POST.
				for (String httpMethod : HttpProtocol.HTTP_METHODS) {
					if(httpMethod.equalsIgnoreCase(wsdlVerb))
					{
						method = httpMethod;
						break;
						
					}
				}
				
				String contentType = SOAPUtil.getMimeContentType(wsdlPort);
				if(! (contentType == null || contentType.isEmpty()))
				{
					headers.addSimpleProperty(UtilsCreationUtil.createSimpleProperty("Content-Type", contentType));	 //$NON-NLS-1$
				}
				
				// Each WSDL header name is added with a "..." placeholder value.
				String[] headersS = SOAPUtil.getHeaders(wsdlPort);
				for (int i = 0; i < headersS.length; i++) {
					headers.addSimpleProperty(UtilsCreationUtil.createSimpleProperty(headersS[i], "..."));	 //$NON-NLS-1$
				}
			}
			else
			{
				method = "GET";
				if(url != null) {
					String text = UrlEncodedCreationUtil.createQueryStringForMethodCall(wsdlPort.getWsdlOperation());
					// This setText fires modifyText, so url becomes url plus '?' plus the query
					// string, and the final setText below writes the same value again.
					urlText.setText(url + '?' + text);
				}
				
			}
			
		}
		else
		{
			// Only bindings that are not SOAP 1.2 get a SOAPAction header; an existing one is
			// updated in place, so repeated calls do not duplicate it.
			if(!SOAPUtil.isSOAP12Case(wsdlPort.getWsdlOperation().getWsdlBinding()))
			{
				SimpleProperty prop = UtilsSimpleProperty.getSimplePropertyObject(headers.getProperties(),"SOAPAction");
				if(prop!=null){
					prop.setValue(SOAPUtil.getSOAPAction(wsdlPort));
				}else{
					headers.addSimpleProperty(UtilsCreationUtil.createSimpleProperty("SOAPAction", SOAPUtil.getSOAPAction(wsdlPort)));
				}
			}
		}
		// The combo is cut down to the one chosen method, so the user can no longer switch it
		// after setInput.
		methodCombo.removeAll();
		methodCombo.add(method);
		methodCombo.select(0);
		if (url != null)
			urlText.setText(url);
	}

	public void setHeaderForBinary() {
		headers.addSimpleProperty(UtilsCreationUtil.createSimpleProperty("Content-Type","application/octet-stream")); //$NON-NLS-1$  //$NON-NLS-2$
	}

	/**
	 * Only rewrites an existing SOAPAction header, choosing the namespace by trust_1_3 and
	 * appending the cancel path; with no such header nothing changes.
	 */
	public void setHeaderForWSSecureConversation(final boolean trust_1_3)
	{
		SimpleProperty prop = UtilsSimpleProperty.getSimplePropertyObject(headers.getProperties(),"SOAPAction");
		if(prop!=null){
			String prefix = trust_1_3 ?
				"http://docs.oasis-open.org/ws-sx/ws-trust/200512" :
					"http://schemas.xmlsoap.org/ws/2005/02/trust";
			prop.setValue(prefix+"/RST/SCT/Cancel");
			// Resetting the input makes the table show the changed value.
			headers.setViewerInput(headers.getProperties());
		}
	}
	/**
	 * True only when a configuration is selected and url is non-empty; with the REST check on, the
	 * root alone is enough.
	 */
	public boolean isComplete() {
		String protoConf=getProtocolConfigurationName();
		if(protoConf!=null && protoConf.length()>0 && url!=null && url.length()>0) return true;
		return false;
	}

	public void protocolConfigurationChanged(String confName) {
		if(configurationListener != null)
			configurationListener.configurationChanged();		
	}

	/**
	 * Reads from the protocol subsection when ProtocolSettings finds one, otherwise from ds
	 * itself; without a saved URL, a sample URL is shown.
	 */
	public void initContent(IDialogSettings ds) {
		IDialogSettings potential_section = ProtocolSettings.hasSection(ds);
		if (potential_section != null)
			ds = potential_section;
		
		String urlSaved=ds.get("HTTP_URL");
		if (urlSaved!=null && urlSaved.length()>0) {
			// setText fires modifyText, which copies the value into url.
			urlText.setText(urlSaved);
		} else {
			urlText.setText("http://hostname/resource?parameter=value"); //$NON-NLS-1$
		}
		String methodComboStr=ds.get("GET");
		if(!StringUtil.emptyString(methodComboStr)) {
			setupMethodCombo(methodComboStr);
			method=methodCombo.getText();
		}
		String valueContentType=ds.get("");
		if(!StringUtil.emptyString(valueContentType)) {
			headers.addSimpleProperty(UtilsCreationUtil.createSimpleProperty("Content-Type",valueContentType)); //$NON-NLS-1$
		}
	}

	/**
	 * Exact, case-sensitive match; an unknown value leaves the current selection.
	 */
	private void setupMethodCombo(final String value) {
		for (int i = 0; i < methodCombo.getItemCount(); i++) {
			if (value.equals(methodCombo.getItem(i))) {
				methodCombo.select(i);
				break;
			}
		}
	}

	/**
	 * Nothing is stored for an empty url. With the REST check on, the joined full URL is stored
	 * rather than the root, so initContent restores a complete URL.
	 */
	public void saveSettings(IDialogSettings ds) {
		if (url!=null && url.length()>0) {
			if(overrideUrlCheck.getSelection())
			{
				String url2 = URLParsingUtil.getFullUrl(
						url,
						restResourceValue.getText(),
						restParamEditor.getProperties(),
						respSep
					);			
			 	ds.put("HTTP_URL",url2);
			}
			else
			{
				ds.put("HTTP_URL",url);
			}
		}
		// The same value is written again into the protocol subsection when one exists, since
		// initContent reads from that subsection in preference to ds.
		IDialogSettings potential_section = ProtocolSettings.hasSection(ds);
		if (potential_section != null){
			ds = potential_section;
			if (url!=null && url.length()>0) {
				if(overrideUrlCheck.getSelection())
				{
					String url2 = URLParsingUtil.getFullUrl(
							url,
							restResourceValue.getText(),
							restParamEditor.getProperties(),
							respSep
						);			
				 	ds.put("HTTP_URL",url2);
				}
				else
				{
					ds.put("HTTP_URL",url);

				}
			}
		}
	}

	public boolean setFocus() {
		// Selecting all the text first lets typing replace the URL at once.
		urlText.selectAll();
		return urlText.setFocus();
	}

	public void setNameValidators(IConfigurationNameValidator validator, IConfigurationNameValidator sslNameValidator) {
		nameValidator = validator;
		this.sslNameValidator = sslNameValidator;
	}

	void setProject(final IProject prj) {
		selected_project = prj;
		
	}
	
	/**
	 * Replaces all current headers with the given ones, in array order.
	 */
	public void setHeadersForOdata(SimpleProperty[] properties) {
		headers.getProperties().clear();
		for (SimpleProperty p : properties)
			headers.addSimpleProperty(p);
	}

	/**
	 * setText already fires modifyText; url is also set here, so it holds url2 either way.
	 */
	public void setUrl(String url2) {
		urlText.setText(url2);
		url =url2;
		urlText.redraw();
	}


}
