/*
 * Builds an SWT form for editing one HTTP protocol node and keeps it in step with the node's
 * HttpCallConfigurationAlias. createControl lays out the alias selector, method combo, URL field
 * with an error icon, a check-button zone holding the REST resource, separator and parameter
 * table, then the header and cookie tables and, when Configurer.hasCookies is set, the cookie
 * version controls. setInput or initialize supplies the node, and updateControl copies its values
 * into the widgets while the updating flag stops modifyText from writing them back. User edits
 * reach the model through widgetSelected and modifyText, which mostly end with fireModelChanged.
 * createControl must run before any other method, because they all use the widgets it creates.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg.http;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationStoreManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpFactory;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLParsingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.util.ProtocolCreationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.JreVendorUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.impl.ReferencedStringImpl;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.AbstractSimplePropertyTableBlock;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.test.lt.recorder.ui.utils.ICheckCompositeChangeListener;
import com.ibm.rational.test.lt.recorder.ui.utils.MaskableZoneWithButton;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.net.URL;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 *
 * This Editor is made for the HTTP protocol node.
 * This editor allow to fill up the http method field, the url, the url parameter, the reste resource value,
 * cookies, header, and rest param parts.
 */
@SuppressWarnings("restriction")
public class HttpProtocolBlock extends AbstractEditorBlock implements SelectionListener, ModifyListener, PaintListener {
	
	 /**
	  * Inner composite that is the scrolled composite's content and the parent of every section;
	  * it is also handed out as the resizable parent for the REST zone.
	  */
	 private Composite httpProtoComp;
	 private Combo httpMethodCombo;
	 /**
	  * Check-button zone whose client area holds the REST fields; toggling it splits the URL into
	  * resource and parameters or joins them back.
	  */
	 protected MaskableZoneWithButton http_parse_rest_url;
	 private AbstractSimplePropertyTableBlock cookiesEditor;
	 private AbstractSimplePropertyTableBlock headerEditor;
	 private AbstractSimplePropertyTableBlock restParamEditor;
	 /**
	  * Node being edited; stays null until setInput or initialize, and most handlers read its
	  * alias without a null check.
	  */
	 private HttpProtocol currentProtocol;
	 private ProtocolAliasBlock aliasEditor;
	 private StyledText urlText;
     /**
      * Shows the error image and tooltip set by updateUrl when the HTTP/2 URL check fails.
      */
     private Label urlErrorIconLabel;
	 private StyledText versionCookieText;
	 private StyledText restResourceValue;
	 private StyledText restParameterSeparatorValue;
	 private Button cookieSetCokie2;

	 /**
	  * Set while updateControl fills the widgets, so the modifyText events caused by those setText
	  * calls are ignored instead of being written back to the model.
	  */
	 protected boolean updating;
	 
	    /**
		 * Create an Editor block of type http.
		 * 
		 * @see AbstractEditorBlock#AbstractEditorBlock(IEditorBlock)
		 *  
		 * @param parentEditor
		 *            the parent editor block that wraps us
		 * @param store 
		 *            datasource
		 */
		public HttpProtocolBlock(IEditorBlock parentEditor, 
													ProtocolConfigurationStoreManager store) {
				
			// The parent editor is passed to the superclass; the store is kept to resolve the
			// alias's call configuration later.
			super(parentEditor);
			this.store = store;
		}
		
		@Override
		public void setReadOnly(boolean state) {
			httpMethodCombo.setEnabled(!state);
			urlText.setEditable(!state);
			cookiesEditor.setReadOnly(state);
			headerEditor.setReadOnly(state);
			aliasEditor.setReadOnly(state);
			if (Configurer.hasCookies) {
				versionCookieText.setEditable(!state);
				cookieSetCokie2.setEnabled(!state);
			}
			restParamEditor.setReadOnly(state);
			restResourceValue.setEditable(!state);
			restParameterSeparatorValue.setEditable(!state);

		}
		
		

		/**
		 * Passed to MaskableZoneWithButton and to resizeVertical so the whole form can be laid out
		 * again when the REST zone changes size.
		 */
		public Composite getResizableParent() {
			return httpProtoComp;
		}

		protected StyledText getUrlStyledText() {
			return urlText;
		}

		protected StyledText getRestResourceStyledText() {
			return restResourceValue;
		}

		protected StyledText getRestParameterSeparatorStyledText() {
			return restParameterSeparatorValue;
		}


	/**
	 * Overridable factory for the table blocks; each table gets this block as its parent editor.
	 */
	protected AbstractSimplePropertyTableBlock createCookiesTable() {
		return new HttpCookiesTableBlock(this);
	}
	
	protected AbstractSimplePropertyTableBlock createHeaderTable() {
		return new HttpHeaderTableBlock(this);
	}
	
	protected AbstractSimplePropertyTableBlock createRestParamTable() {
		return new HttpRestParamsTableBlock(this);
	}

	/**
	 * Hook that does nothing here; the REST check listener calls it with true when the parse state
	 * really changes and with false when it already matches the model.
	 */
	protected void updatedStateForAlias(boolean bind) {
	}
	/**
	 * Create the control of the HTTP editor. This control is creating a
	 * {@link ScrolledComposite} parent.
	 * 
	 * @param protoTab
	 *            the parent composite
	 * @return ScrolledComposite
	 */
	public Control createControl(Composite protoTab, IWidgetFactory factory,
			Object... hints) {

		// The form sits in a scrolled composite that is returned to the caller, so long header or
		// cookie tables scroll instead of being clipped.
		final ScrolledComposite scrollComp = new ScrolledComposite(protoTab,
				SWT.H_SCROLL | SWT.V_SCROLL);
		scrollComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		scrollComp.setLayout(new FillLayout());

		httpProtoComp = factory.createComposite(scrollComp, SWT.NONE);
		GridLayout layout = new GridLayout();

		httpProtoComp.setLayout(layout);

		httpProtoComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		scrollComp.setContent(httpProtoComp);
		
		Label spacerLabel = factory.createLabel(httpProtoComp, SWT.SEPARATOR | SWT.HORIZONTAL);
		spacerLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Anonymous subclass so that picking another alias reruns the HTTP/2 URL check, because
		// the new alias may resolve to a call configuration with a different HTTP/2 setting.
		aliasEditor = new ProtocolAliasBlock(this, store,
											HttpCallConfiguration.class) {
			@Override
			public void protocolAliasChanged(String newAlias) {
				HttpProtocolBlock.this.updateUrl();
			}
		};
		aliasEditor.createControl(httpProtoComp, factory);

		Composite methodcomp = factory.createComposite(httpProtoComp, SWT.NONE);
		layout = new GridLayout(2, true);
		methodcomp.setLayout(layout);
		methodcomp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		Label httpMethodLabel = factory.createLabel(methodcomp, SWT.NONE);
		httpMethodLabel.setText(HTTPMSG.HPE_HTTP_METHOD);
		httpMethodCombo = factory.createCombo(methodcomp, SWT.BORDER
				| SWT.READ_ONLY);
		// Starts with every known method; updateControl clears and refills the list according to
		// WSCase.
		for (int i = 0; i < HttpProtocol.HTTP_METHODS.length; i++) {
			httpMethodCombo.add(HttpProtocol.HTTP_METHODS[i]);
		}
		httpMethodCombo.addSelectionListener(this);
		
		Composite urlAndSoapaction = factory.createComposite(httpProtoComp, SWT.NONE);
		layout = new GridLayout(3, false);
		urlAndSoapaction.setLayout(layout);
		urlAndSoapaction.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		// URL
		Label urlLabel = factory.createLabel(urlAndSoapaction, SWT.NONE);
		urlLabel.setText(HTTPMSG.HPE_URL_LABEL);
		
		urlErrorIconLabel = factory.createLabel(urlAndSoapaction, SWT.NONE);
		// A few spaces give the icon label some width in the three-column row before any image is
		// set.
		urlErrorIconLabel.setText("    ");

		urlText = factory.createStyledText(urlAndSoapaction, SWT.SINGLE | SWT.BORDER);
		urlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		urlText.setEditable(true);
		urlText.setDoubleClickEnabled(true);
		urlText.setText(""); //$NON-NLS-1$
		urlText.addModifyListener(this);
		// Outside RCP the URL check runs on every repaint of the URL field; in RCP it runs only
		// when the alias changes.
		if (!Configurer.isRCP)
			urlText.addPaintListener(this);

		Composite restUrlComp = factory.createComposite(httpProtoComp, SWT.NONE);
		layout = new GridLayout();
		restUrlComp.setLayout(layout);
		restUrlComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		http_parse_rest_url = new MaskableZoneWithButton(restUrlComp,HTTPMSG.HPE_HTTP_PARSE_REST,SWT.CHECK,getResizableParent(),false);
		http_parse_rest_url.addChangeListener(new ICheckCompositeChangeListener() {
											  
			// Runs when the REST check button toggles. The separator is pushed into URLParsingUtil
			// first because both directions rely on it. Unchecking rebuilds a full URL from the
			// URL field, resource and REST parameters, then clears the resource and parameters.
			// Checking splits the URL into resource, parameters appended to the table and root
			// URL. A malformed URL is logged and stops that branch, so fields already changed keep
			// their new text. The setText calls fire modifyText, which writes the new URL and
			// resource into the model.
			public void changeState(boolean newState) {
				URLParsingUtil.setParameterSep(restParameterSeparatorValue.getText());
				// Acts only when the requested state differs from the stored one; otherwise
				// nothing is rewritten.
				if (getHttpCallConfigurationAlias().isRestUrlParse() != newState) {
					updatedStateForAlias(true);
					if (!newState) {
						String url = URLParsingUtil.getFullUrl(urlText.getText(), 
								restResourceValue.getText(),
								((HttpCallConfigurationAlias) restParamEditor.getViewerInput()).getRestParameters(),
																restParameterSeparatorValue.getText());
						
						urlText.setText(url);
						restResourceValue.setText("");
						((HttpCallConfigurationAlias) restParamEditor.getViewerInput()).getRestParameters().clear();
					}
					else {
						try {
							String text = URLParsingUtil.getResource(new URL(urlText.getText()));
							restResourceValue.setText(text);
							
							List<SimpleProperty> props = URLParsingUtil.getProperties(new URL(urlText.getText()));
							((HttpCallConfigurationAlias) restParamEditor.getViewerInput()).getRestParameters().addAll(props);
							// The root URL is derived last because the resource and parameters
							// above are parsed from the URL still in the field.
							urlText.setText(URLParsingUtil.getRootUrl(new URL(urlText.getText())));
						} catch (Exception e) {
							LoggingUtil.INSTANCE.error(getClass(), e);
						}
					}
					
					// The flag is stored only after the text has been moved, and the resource
					// field and parameter table are enabled only while parsing is on.
					getHttpCallConfigurationAlias().setRestUrlParse(newState);
					restParamEditor.setEnabled(getHttpCallConfigurationAlias().isRestUrlParse());
					restResourceValue.setEnabled(getHttpCallConfigurationAlias().isRestUrlParse());
					restParamEditor.getViewer().refresh();
					fireModelChanged(currentProtocol);
					MaskableZoneWithButton.resizeVertical(httpProtoComp);
				}
				else 
					updatedStateForAlias(false);
			}
		});
		http_parse_rest_url.setButtonBehavior(false);
		
		// The REST fields are children of the zone's client area rather than of the main form.
		Composite restFieldsComp = factory.createComposite(http_parse_rest_url.getClientArea(), SWT.NONE);
		layout = new GridLayout(2, false);
		layout.marginHeight = 2;
		layout.marginLeft = 15;
		layout.marginRight = 2;
		restFieldsComp.setLayout(layout);
		restFieldsComp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		//REST Resource
		Label restHeaderLabel = factory.createLabel(restFieldsComp, SWT.NONE);
		restHeaderLabel.setText(HTTPMSG.HPE_HTTP_RESOURCE);
		
		restResourceValue = factory.createStyledText(restFieldsComp, SWT.SINGLE | SWT.BORDER);
		restResourceValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		restResourceValue.addModifyListener(this);
		
		//REST Separator
		Label restSepLabel = factory.createLabel(restFieldsComp, SWT.NONE);
		restSepLabel.setText(HTTPMSG.HPE_HTTP_REST_SEP);
		
		restParameterSeparatorValue = factory.createStyledText(restFieldsComp, SWT.SINGLE | SWT.BORDER);
		restParameterSeparatorValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		restParameterSeparatorValue.addModifyListener(this);
		
		//REST Params
		Label restParamsLabel = new Label(restFieldsComp, SWT.NONE);
		restParamsLabel.setText(HTTPMSG.HPE_HTTP_PARAMETERS);
		
		Composite restcomp = factory.createComposite(restFieldsComp,SWT.NONE);
		layout = new GridLayout(1, false);
		layout.marginHeight = 2;
		layout.marginLeft = 15;
		layout.marginRight = 2;
		restcomp.setLayout(layout);
		restcomp.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The parameter table's viewer input is later set to the alias, which is why the listener
		// above casts getViewerInput to HttpCallConfigurationAlias.
		restParamEditor=createRestParamTable();
		restParamEditor.createControl(restcomp,factory);
		
		
		Label headerLabel = factory.createLabel(httpProtoComp, SWT.NONE);
		headerLabel.setText(HTTPMSG.HPE_HTTP_HEADER);
		
		Composite headercomp = factory.createComposite(httpProtoComp, SWT.NONE);
		layout = new GridLayout(1, false);
		layout.marginHeight = 2;
		layout.marginLeft = 15;
		layout.marginRight = 2;
		headercomp.setLayout(layout);
		headercomp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		headerEditor=createHeaderTable();
		headerEditor.createControl(headercomp, factory);

		Label cookieLabel = factory.createLabel(httpProtoComp, SWT.NONE);
		cookieLabel.setText(HTTPMSG.HPE_HTTP_COOKIES);
		
		Composite cookiecomp = factory.createComposite(httpProtoComp, SWT.NONE);
		layout = new GridLayout(1, false);
		layout.marginHeight = 2;
		layout.marginLeft = 15;
		layout.marginRight = 2;
		cookiecomp.setLayout(layout);
		cookiecomp.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		
		cookiesEditor=createCookiesTable();
		cookiesEditor.createControl(cookiecomp, factory);

		// Without Configurer.hasCookies these widgets are never created and their fields stay
		// null, which is why setReadOnly and updateControl test the same flag.
		if (Configurer.hasCookies) {
			Composite cookiesComposite = factory.createComposite(httpProtoComp, SWT.NONE);
			layout = new GridLayout(4, false);
			cookiesComposite.setLayout(layout);
			cookiesComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	
			cookieSetCokie2 = factory.createButton(cookiesComposite, SWT.CHECK);
			cookieSetCokie2.addSelectionListener(this);
			cookieSetCokie2.setText(HTTPMSG.HPE_COOKIE_USE_COOKIE2_LABEL);
			cookieSetCokie2.setSelection(false);
	
			Label cookieVersion = factory.createLabel(cookiesComposite, SWT.NONE);
			cookieVersion.setText(HTTPMSG.HPE_COOKIE_VERSION_LABEL);
	
			versionCookieText = factory.createStyledText(cookiesComposite, SWT.SINGLE | SWT.BORDER);
			versionCookieText.setEditable(true);
			versionCookieText.setText(""); //$NON-NLS-1$
			versionCookieText.addModifyListener(this);
		}
		
		// The minimum size is computed once, after every child exists, so scroll bars appear
		// whenever the viewport is smaller than the full form.
		scrollComp.setMinSize(httpProtoComp.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return scrollComp;
	}

	/**
	 * Sets the protocol edited by this block.
	 * 
	 * @param node
	 *            the HTTP protocol to edit
	 */
	public void setInput(HttpProtocol node) {
		// Only stores the node and passes it to the alias editor; updateControl must be called to
		// refresh the other widgets.
		currentProtocol = node;
		aliasEditor.setInput(node);
	}

	protected HttpCallConfigurationAlias getHttpCallConfigurationAlias() {
		// Throws NullPointerException when no node is set, and a ClassCastException if the node's
		// alias is not an HTTP alias.
		return ((HttpCallConfigurationAlias)currentProtocol.getProtocolConfigurationAlias());
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.rational.ttt.common.ui.blocks.msg.AbstractEditorBlock#updateControl()
	 */
	public void updateControl() {
		
		// Does nothing when the node has no alias, leaving the widgets as they were.
		HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
		
		if (httpProtoConfig!=null) {

			updating = true;
			
			httpMethodCombo.removeAll();
			
			// In the WS case the combo lists only the configured method, so the user cannot pick
			// another one.
			if (!WSCase) {
				for (int i = 0; i < HttpProtocol.HTTP_METHODS.length; i++) {
					httpMethodCombo.add(HttpProtocol.HTTP_METHODS[i]);
				}
			}
			else {
				httpMethodCombo.add(httpProtoConfig.getHttpMethod());
			}
				
			httpMethodCombo.setText(httpProtoConfig.getHttpMethod());
			
			
			
			// The three tables all take the alias itself as input and read their rows from it.
			headerEditor.setViewerInput(httpProtoConfig);

			cookiesEditor.setViewerInput(httpProtoConfig);
			cookiesEditor.getViewer().refresh();
			
			restParamEditor.setViewerInput(httpProtoConfig);
			
			// These setText calls fire modifyText, which returns at once because updating is true.
			updateURL(httpProtoConfig);
			updateRestResource(httpProtoConfig);
			updateRestSepParam(httpProtoConfig);
			
			// Restores the REST check state from the model; if it already matches the model, the
			// change listener rewrites nothing.
			http_parse_rest_url.select(httpProtoConfig.isRestUrlParse());
			
			if (Configurer.hasCookies) {
				updateCookies(httpProtoConfig);
			}
			aliasEditor.updateControl();
			restParamEditor.getViewer().refresh();
			
			// Cleared only at the end, so every programmatic change above is kept out of the
			// model.
			updating = false;
		}
		
	}

	private void updateCookies(HttpCallConfigurationAlias httpProtoConfig) {
		// An absent cookie version shows as an empty string.
		versionCookieText.setText(WF.NotNull(httpProtoConfig.getCookieVersion() != null ? httpProtoConfig.getCookieVersion().getValue() : new String())); 
		cookieSetCokie2.setSelection(httpProtoConfig.isUseSetCookie2());
	}

	protected void updateURL(HttpCallConfigurationAlias httpProtoConfig) {
		urlText.setText(WF.NotNull(httpProtoConfig.getURL()));
	}

	protected void updateRestResource(HttpCallConfigurationAlias httpProtoConfig) {
		restResourceValue.setText(WF.NotNull(httpProtoConfig.getRestResourceStr()));
	}

	protected void updateRestSepParam(HttpCallConfigurationAlias httpProtoConfig) {
		restParameterSeparatorValue.setText(WF.NotNull(httpProtoConfig.getRestParameterSeparatorStr()));
	}

	/**
	 * Creates a default node only when none has been set, so an input from setInput is never
	 * replaced.
	 */
	public void initialize() {
		if (currentProtocol == null)
			createCurrentProtocol();
	}

	/**
	 * The default node has an empty URL and POST as its method. It is given an empty HTTP alias
	 * when it has none, and a connection type when its call configuration lacks one, before being
	 * passed to the alias editor, which must already exist.
	 */
	private void createCurrentProtocol() {
		currentProtocol = (HttpProtocol) ProtocolCreationUtil.createHTTPProtocol(
																				"",
																				null,
																				"POST" //$NON-NLS-1$
																			   );
		HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
		if (httpProtoConfig==null) {
			httpProtoConfig = HttpFactory.eINSTANCE.createHttpCallConfigurationAlias();
			currentProtocol.setProtocolConfigurationAlias(httpProtoConfig);
		}
		
		if (httpProtoConfig.getCallConfiguration(store) != null
														&& httpProtoConfig.getCallConfiguration(store).
																			getConnectionType() == null) {
			httpProtoConfig.getCallConfiguration(store).setConnectionType(HttpFactory.eINSTANCE.createConnectionType());
		}
		aliasEditor.setInput(currentProtocol);
	}

	/**
	 * @return the current model created by the page
	 */
	public HttpProtocol getCurrentProtocol() {
		if (currentProtocol == null)
			initialize();

		return currentProtocol;
	}

	/**
	 * Routes a link to the widget or table that owns the field named by its href. The table and
	 * resource checks match by prefix, while the URL and alias checks need an exact match, so the
	 * order of the tests decides which branch handles an href. Returns false when nothing matches.
	 */
	public boolean gotoLink(IWSLinkDescriptor desc) {
		String href = WF.NotNull(desc.getHRef());
		
		if (href.startsWith(HTTPFields.METHOD.getHRef())) {
			httpMethodCombo.setFocus();
			// Selecting the current index again leaves the chosen method unchanged and only shows
			// the combo as focused.
			httpMethodCombo.select(httpMethodCombo.getSelectionIndex());
			return true;
		}
		
		if (href.startsWith(HTTPFields.REST_RESOURCE.getHRef())) {
			restResourceValue.setFocus();
			// A negative offset means the link carries no text range. Otherwise, for example,
			// offset 7 and length 5 select characters 7 to 12.
			int offs = WSLinkDescriptor.GetTextSelectionOffset(desc);
			if (offs >= 0) {
				int len = WSLinkDescriptor.GetTextSelectionLength(desc);
				restResourceValue.setSelection(offs, offs + len);
			}
			
			return true;
		}
		
		if (href.startsWith(HTTPFields.REST_NAME.getHRef()) ||
			href.startsWith(HTTPFields.REST_VALUE.getHRef())) {
			return restParamEditor.gotoLink(desc);
		}

		if (href.startsWith(HTTPFields.COOKIE_NAME.getHRef()) ||
			href.startsWith(HTTPFields.COOKIE_VALUE.getHRef())) {
			return cookiesEditor.gotoLink(desc);
		}
		
		if (href.startsWith(HTTPFields.HEADER_NAME.getHRef()) ||
			href.startsWith(HTTPFields.HEADER_VALUE.getHRef())) {
			return headerEditor.gotoLink(desc);
		}
		
		if (href.equals(HTTPFields.URL.getHRef())) {
			urlText.setFocus();
			int offs = WSLinkDescriptor.GetTextSelectionOffset(desc);
			if (offs >= 0) {
				int len = WSLinkDescriptor.GetTextSelectionLength(desc);
				urlText.setSelection(offs, offs + len);
			}
			
			return true;
		}

		if (href.equals(HTTPFields.CONFIGURATION_ALIAS_NAME.getHRef())) {

			{
				// Keeps the text after the first '@'. If there is no '@', indexOf gives -1, the
				// start is 0 and the whole href is passed on.
				String nhref = href.substring(href.indexOf('@') + 1);

				WSLinkDescriptor linkDesc = new WSLinkDescriptor(nhref, desc);
				linkDesc.setHRef(nhref);
				linkDesc.setDatas(desc.getDatas());
				return aliasEditor.gotoLink(linkDesc);
			}
		}

		return false;
	}
	
	// Widget Listeners
	// SelectionListener
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	/**
	 * Dispatches on the event source. In this class only the method combo and the SET-COOKIE2
	 * check box register for selection events; the text-field branches write the same model fields
	 * as modifyText. An unknown source raises an Error.
	 */
	public void widgetSelected(SelectionEvent e) {
		

		Object object = e.getSource();
		if (object == httpMethodCombo) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias(); 
			httpProtoConfig.setHttpMethod(httpMethodCombo.getText());
			fireModelChanged(currentProtocol);
		}
		else if (object == cookieSetCokie2) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			httpProtoConfig.setUseSetCookie2(cookieSetCokie2.getSelection());
			fireModelChanged(currentProtocol);
		}
		else if (object == versionCookieText) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			if (httpProtoConfig.getCookieVersion() == null) {
				// The cookie version holder is created on first write, as it may be absent from
				// the model.
				httpProtoConfig.setCookieVersion(new ReferencedStringImpl());
			}
			httpProtoConfig.getCookieVersion().setValue(versionCookieText.getText());
			fireModelChanged(currentProtocol);
		}
		else if(object == restResourceValue) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			if (httpProtoConfig.getRestResource() == null) {
				httpProtoConfig.setRestResource(new ReferencedStringImpl());
			}
			httpProtoConfig.getRestResource().setValue(restResourceValue.getText());
			fireModelChanged(currentProtocol);
		}
		else if (object == http_parse_rest_url) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			httpProtoConfig.setRestUrlParse(http_parse_rest_url.isSelected());
		} else if (object == restParameterSeparatorValue) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			httpProtoConfig.setRestParameterSeparatorStr(restParameterSeparatorValue.getText());
			fireModelChanged(currentProtocol);
		}
		else {
			throw new Error("Unhandled object=" + object);
		}
	}
	
	// ModifyListener
	public void modifyText(ModifyEvent e) {
		// Ignores changes made by updateControl.
		if (updating){
			return;
		}
		Object text = e.getSource();
		if (text == urlText) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			// Only the URL branch checks for a missing alias; the other branches assume one
			// exists.
			if (httpProtoConfig != null) {
				httpProtoConfig.setUrl(urlText.getText());
				fireModelChanged(currentProtocol);
			}
		}
		else if (text == versionCookieText) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			// Holder objects for cookie version, resource and separator are created on first edit
			// before their value is set.
			if (httpProtoConfig.getCookieVersion() == null) {
				httpProtoConfig.setCookieVersion(new ReferencedStringImpl());
			}
			httpProtoConfig.getCookieVersion().setValue(versionCookieText.getText());
			fireModelChanged(currentProtocol);
		}
		else if (text == restResourceValue) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			if (httpProtoConfig.getRestResource() == null) {
				httpProtoConfig.setRestResource(new ReferencedStringImpl());
			}
			httpProtoConfig.getRestResource().setValue(restResourceValue.getText());
			fireModelChanged(currentProtocol);
		}
		else if (text == restParameterSeparatorValue) {
			HttpCallConfigurationAlias httpProtoConfig = getHttpCallConfigurationAlias();
			if (httpProtoConfig.getRestParameterSeparator() == null) {
				httpProtoConfig.setRestParameterSeparator(new ReferencedStringImpl());
			}
			httpProtoConfig.getRestParameterSeparator().setValue(restParameterSeparatorValue.getText());
			fireModelChanged(currentProtocol);
		} else {
			// Every text field that registers this listener has a branch above, so reaching here
			// means an unexpected source.
			throw new Error("Unhandled source=" + text);
		}
	}
	
	// When set, the method combo only offers the configured HTTP method
	private boolean WSCase = false; 
	/**
	 * Takes effect at the next updateControl, which rebuilds the method list.
	 */
	public void setWSCase(boolean WSCase) {
		this.WSCase = WSCase;
	}
	/*
	 * Next methods develop a support for URL/https and JVM support
	 */
	private ProtocolConfigurationStoreManager store;
	/**
	 * Loaded once for the class and reused by every instance.
	 */
	private static final Image errorImage = CIMG.Get(POOL.OBJ16, "error_obj.gif"); //$NON-NLS-1$
	/**
	 * @see org.eclipse.swt.events.PaintListener#paintControl(org.eclipse.swt.events.PaintEvent)
	 */
	public void paintControl(PaintEvent e) {
		// Reruns the URL check on each repaint of the URL field, so the icon follows the text as
		// it is typed.
		if (e.getSource() == urlText) {
			updateUrl();
		}
	}
	/**
	 * Shows an error icon next to the URL when HTTP/2 is configured and the
	 * URL is not https or the JRE does not support it.
	 */
	private void updateUrl() {
		// The icon and tooltip are cleared first, so they disappear as soon as no check below
		// fails.
		urlErrorIconLabel.setImage(null);
		urlErrorIconLabel.setToolTipText(null);
		String url = urlText.getText();
		HttpCallConfigurationAlias alias = getHttpCallConfigurationAlias();
		
		// Any missing input (no store, no alias, no text) leaves the label cleared.
		if (store != null && alias != null && url != null){
			HttpCallConfiguration httpCallConfig = alias.getCallConfiguration(store);
			if (httpCallConfig != null && httpCallConfig.isIsHTTP2()) {
				if (!url.startsWith("https")) {
					urlErrorIconLabel.setImage(errorImage);
					urlErrorIconLabel.setToolTipText(HTTPMSG.HPE_HTTP2_URL_ERROR);
				}
				else if (!JreVendorUtil.isOracleJre() && !JreVendorUtil.isOpenJ9()) {
					urlErrorIconLabel.setImage(errorImage);
					urlErrorIconLabel.setToolTipText(HTTPMSG.HPE_HTTP2_JRE_ERROR);
				}
			}
		}
		// Forces the label to repaint so the new image or its removal shows at once.
		urlErrorIconLabel.redraw();
	}
}
