/*
 * Builds a wizard page where a new application is described either by a web UI URL or by a
 * workspace application resource file. The nested web UI choice lays out protocol, address,
 * context, name and version fields. It splits typed or pasted URLs into protocol, address and
 * context, and fills in a default name from address and context until the user types one. Field
 * values are saved in and restored from the page's dialog settings section. The outer page's
 * getters read the live widgets, so they only work after createChoicesControl has built the
 * controls and before those controls are disposed.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.applications.WebUIValidateUrl;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.DeferredModifyListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.webui.buildchain.WebUIBuildChain;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

public class AddWebUIApplicationChoiceWizardPage extends AbstractAddApplicationChoiceWizardPage {
	
	/**
	 * Returned by both getChoiceId and getDefaultChoice, so the web UI form is the choice selected
	 * by default.
	 */
	protected static final String		C_WebUI				= "WebUI";

	/**
	 * Dialog-settings keys; DS_USER_NAME holds an empty string whenever the name was automatic,
	 * which loadDialogSettings reads back as "use the auto name".
	 */
	private static final String 		DS_ADDRESS 			= "address@WebUIChoice";
	private static final String 		DS_APP_CONTEXT		= "appContext@WebUIChoice";
	private static final String 		DS_PROTOCOL			= "protocol@WebUIChoice";
	private static final String 		DS_VERSION			= "version@WebUIChoice";
	private static final String 		DS_USER_NAME		= "userName@WebUIChoice";
	
	/**
	 * Combo index 0 is HTTP and 1 is HTTPS; elsewhere the last three characters ("://") are cut
	 * off to get the bare scheme, for example "http", for case-insensitive comparison.
	 */
	private static final String 		HTTP		 		= "http://";
	private static final String 		HTTPS		 		= "https://";


	/**
	 * Section name handed to the base class through getDialogSettingsSectionName.
	 */
	private static final String			DS_SECTION		= "AddWebUIAppChoiceWPage";

	protected WebUIChoice 					c_web_ui;
	protected WorkspaceAppResourceChoice	c_workspace_app_resource;

	/**
	 * Acts as the modify listener for its own text fields through DeferredModifyListener, and as
	 * the focus listener for the name field, so that modifyText and the focus methods below see
	 * every user edit.
	 */
	protected class WebUIChoice extends AbstractChoice implements ModifyListener, DisposeListener, FocusListener {
		private Label							img_protocol;
		private Label							lbl_protocol;
		private Combo							cmb_protocol;
		private Label							lbl_address;
		private Label							img_address;
		private Text							txt_address;
		private Label							lbl_app_context;
		private Label							img_app_context;
		private Text							txt_app_context;
		private Label							img_name;
		private Label							lbl_name;
		private Text							txt_name;
		/**
		 * The code sets text through setTextUnlistened wherever it changes a field itself,
		 * including inside modifyText.
		 */
		private DeferredModifyListener 			dml_name;
		private DeferredModifyListener 			dml_address;
		private DeferredModifyListener 			dml_app_context;
		private DeferredModifyListener 			dml_version;
		private Label							img_version;
		private Label							lbl_version;
		private Text							txt_version;
		private Label							img_favicon;
		/**
		 * True while the name field holds text the user typed; while false, the name is recomputed
		 * from address and context and drawn in fg_auto_name.
		 */
		private boolean							user_edits_name;
		/**
		 * fg_name keeps the field's original colour for user-typed names; fg_auto_name comes from
		 * the preferences and is disposed in widgetDisposed.
		 */
		private Color							fg_name;
		private Color							fg_auto_name;
		private ToolBar							tb_tools;
		private ToolItem						ti_reset_fields;
		private ToolItem						ti_paste_from_clipboard;
		private ToolItem						ti_validate_url;

		MessageDialog							dlg_validate_thread;
		
		protected WebUIChoice() {
			super();
		}
		
		@Override
		protected String getChoiceId() {
			return C_WebUI;
		}

		
		@Override
		protected String getChoiceLabel() {
			return MSG.ADWAP_fromWebUISettings_label;
		}
		
		/**
		 * Releases the favicon image and the preference colour that this choice created.
		 */
		public void widgetDisposed(DisposeEvent e) {
			disposeFavIcon();
			fg_auto_name.dispose();
		}

		/**
		 * The favicon image is created in doValidateUrl and owned here; clearing the label after
		 * dispose stops it from referring to a disposed image.
		 */
		private void disposeFavIcon() {
			Image img = img_favicon.getImage();
			if(img != null) {
				img.dispose();
				img_favicon.setImage(null);
			}
		}
		@Override
		protected void createControl(Composite parent) {
			Composite s = new Composite(parent, SWT.NONE);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false);
			gd.horizontalIndent = 20;
			s.setLayoutData(gd);
			GridLayout gl = new GridLayout(5, false); // icon, label, field, separator, favicon
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			s.setLayout(gl);

			// first line : protocol
			img_protocol = new Label(s, SWT.NONE);
			img_protocol.setImage(IMG.Get("obj16/webui_protocol_16.gif")); //$NON-NLS-1$

			lbl_protocol = new Label(s, SWT.NONE);
			lbl_protocol.setText(MSG.ADWAP_webUiProtocol_label);

			Composite c = new Composite(s, SWT.NONE);
			c.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));
			gl = new GridLayout(2, false);
			gl.marginHeight = 0;
			gl.marginWidth = 0;
			c.setLayout(gl);

			cmb_protocol = new Combo(c, SWT.READ_ONLY);
			cmb_protocol.add(HTTP);
			cmb_protocol.add(HTTPS);
			cmb_protocol.select(0);
			cmb_protocol.setLayoutData(new GridData(SWT.BEGINNING, SWT.FILL, true, false, 1, 1));

			tb_tools = new ToolBar(c, SWT.FLAT);
			new ToolItem(tb_tools, SWT.SEPARATOR); // sep
			ti_validate_url = new ToolItem(tb_tools, SWT.PUSH);
			ti_validate_url.setImage(IMG.Get("obj16/webui_check_16.png"));
			ti_validate_url.addSelectionListener(this);
			ti_validate_url.setToolTipText(MSG.ADWAP_webUiValidateButton_tooltip);
			// Stays disabled until the address field has text; modifyText and loadDialogSettings
			// re-enable it.
			ti_validate_url.setEnabled(false);
			new ToolItem(tb_tools, SWT.SEPARATOR); // sep
			ti_paste_from_clipboard = new ToolItem(tb_tools, SWT.PUSH);
			ti_paste_from_clipboard.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE));
			ti_paste_from_clipboard.addSelectionListener(this);
			ti_paste_from_clipboard.setToolTipText(MSG.ADWAP_webUiPasteButton_tooltip);
			new ToolItem(tb_tools, SWT.SEPARATOR); // sep
			ti_reset_fields = new ToolItem(tb_tools, SWT.PUSH);
			ti_reset_fields.setImage(IMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
			ti_reset_fields.addSelectionListener(this);
			ti_reset_fields.setToolTipText(MSG.ADWAP_webUiResetButton_tooltip);

			// The separator and favicon box are created in the first row with vertical span 5, so
			// each later row fills only the first three columns.
			Label l = new Label(s, SWT.SEPARATOR); // sep
			gd = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 5);
			gd.heightHint = 10;
			l.setLayoutData(gd);

			c = new Composite(s, SWT.BORDER);
			gd = new GridData(GridData.CENTER, GridData.CENTER, false, false, 1, 5);
			gd.heightHint = 48;
			gd.widthHint = 48;
			c.setLayoutData(gd);
			gl = new GridLayout();
			gl.marginWidth = 0;
			gl.marginHeight = 0;
			c.setLayout(gl);
			
			img_favicon = new Label(c, SWT.NONE); // favicon
			gd = new GridData(GridData.CENTER, GridData.CENTER, true, true);
			img_favicon.setLayoutData(gd);

			// second line : address
			img_address = new Label(s, SWT.NONE);
			img_address.setImage(IMG.Get("obj16/webui_address_16.png")); //$NON-NLS-1$

			lbl_address = new Label(s, SWT.NONE);
			lbl_address.setText(MSG.ADWAP_webUiAddress_label);

			txt_address = new Text(s, SWT.BORDER);
			txt_address.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			// Edits to the address are routed to this.modifyText, which splits out protocol and
			// context.
			dml_address = new DeferredModifyListener(txt_address, this);

			// third line : app context
			img_app_context = new Label(s, SWT.NONE);
			img_app_context.setImage(IMG.Get("obj16/webui_appctxt_16.png")); //$NON-NLS-1$

			lbl_app_context = new Label(s, SWT.NONE);
			lbl_app_context.setText(MSG.ADWAP_webUiAppContext_label);

			txt_app_context = new Text(s, SWT.BORDER);
			txt_app_context.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			dml_app_context = new DeferredModifyListener(txt_app_context, this);

			// fourth line : application name
			img_name = new Label(s, SWT.NONE);
			img_name.setImage(IMG.Get("obj16/field_16.gif")); //$NON-NLS-1$

			lbl_name = new Label(s, SWT.NONE);
			lbl_name.setText(MSG.ADWAP_webUiAppName_label);

			txt_name = new Text(s, SWT.BORDER);
			txt_name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			dml_name = new DeferredModifyListener(txt_name, this);
			fg_name = txt_name.getForeground();
			fg_auto_name = UIPrefs.getColor("disabledLabelForegroundColor", txt_name.getDisplay());
			txt_name.setForeground(fg_auto_name);
			txt_name.addFocusListener(this);

			// fifth line: version
			img_version = new Label(s, SWT.NONE);
			img_version.setImage(IMG.Get("obj16/version_16.gif")); //$NON-NLS-1$

			lbl_version = new Label(s, SWT.NONE);
			lbl_version.setText(MSG.ADWAP_webUiAppVersion_label);

			txt_version = new Text(s, SWT.BORDER);
			txt_version.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			dml_version = new DeferredModifyListener(txt_version, this);
		}

		@Override
		protected void setChoiceEnabled(boolean enabled) {
			img_protocol.setEnabled(enabled);
			lbl_protocol.setEnabled(enabled);
			cmb_protocol.setEnabled(enabled);
			tb_tools.setEnabled(enabled);
			ti_paste_from_clipboard.setEnabled(enabled);
			ti_validate_url.setEnabled(enabled);
			img_address.setEnabled(enabled);
			lbl_address.setEnabled(enabled);
			txt_address.setEnabled(enabled);
			img_app_context.setEnabled(enabled);
			lbl_app_context.setEnabled(enabled);
			txt_app_context.setEnabled(enabled);
			img_name.setEnabled(enabled);
			lbl_name.setEnabled(enabled);
			txt_name.setEnabled(enabled);
			img_version.setEnabled(enabled);
			lbl_version.setEnabled(enabled);
			txt_version.setEnabled(enabled);
			ti_validate_url.setEnabled(txt_address.getText().trim().length() > 0);
			img_favicon.setEnabled(enabled);
			
			if(enabled) {
				txt_address.setBackground(Toolkit.getDefaultEditorBackground());
				txt_app_context.setBackground(Toolkit.getDefaultEditorBackground());
			} else {
				txt_address.setBackground(txt_address.getParent().getBackground());
				txt_app_context.setBackground(txt_address.getParent().getBackground());
			}
		}

		@Override
		protected void loadDialogSettings(IDialogSettings ds) {
			String p = ds.get(DS_PROTOCOL);
			if(p != null)
				if(HTTPS.equals(p))
					cmb_protocol.select(1);
				else
					cmb_protocol.select(0);
			else
				cmb_protocol.select(0);

			String s = ds.get(DS_ADDRESS);
			if(s != null) 
				dml_address.setTextUnlistened(s);

			s = ds.get(DS_APP_CONTEXT);
			if(s != null) 
				dml_app_context.setTextUnlistened(s);

			s = ds.get(DS_VERSION);
			if(s != null) 
				dml_version.setTextUnlistened(s);

			s = ds.get(DS_USER_NAME);
			if(s != null && s.length() > 0) {
				dml_name.setTextUnlistened(s);
				user_edits_name = true;
				txt_name.setForeground(fg_name);
			} else {
				user_edits_name = false;
				txt_name.setForeground(fg_auto_name);
				dml_name.setTextUnlistened(getAutoName());
			}
			
			ti_validate_url.setEnabled(txt_address.getText().trim().length() > 0);
		}

		@Override
		protected void saveDialogSettings(IDialogSettings ds) {
			ds.put(DS_PROTOCOL, cmb_protocol.getSelectionIndex() == 1 ? HTTPS : HTTP);
			ds.put(DS_ADDRESS, txt_address.getText().trim());
			ds.put(DS_APP_CONTEXT, txt_app_context.getText().trim());
			ds.put(DS_VERSION, txt_version.getText());
			if(user_edits_name)
				ds.put(DS_USER_NAME, txt_name.getText());
			else
				ds.put(DS_USER_NAME, "");
		}

		@Override
		protected void checkChoiceComplete(boolean display_error) {
			String adr = txt_address.getText().trim();
			if(adr.length() == 0) {
				if(display_error) {
					setErrorMessage(MSG.ADWAP_webUiAddress_error);
				} 
			} else if(adr.length() > 63) {
				if(display_error) {
					setErrorMessage(MSG.ADWAP_webUiAddressLength_error);
				} 
			} else {
				int i = txt_address.getText().indexOf("://");
				if(i >= 0 && display_error) {
					txt_address.setSelection(0, i + 3);
					setErrorMessage(MSG.ADWAP_webUiUnsupportedProtocolInAddress_error);
					return;
				}
				String ctx = txt_app_context.getText().trim();
				if(ctx.length() == 0 && display_error) { // display message for empty app context 
					setMessage(MSG.ADWAP_webUiAppContext_warning, IMessageProvider.WARNING);
				}
				
				if(display_error) {// check if this WEBUI application is already defined
					// A duplicate is an existing WEBUI application with the same trimmed address
					// and context; it only warns and does not block completion.
					for(Application a : ApplicationManager.getApplications()) {
						if(a.getOperatingSystem() == ApplicationOS.WEBUI						// same OS
								&& adr.equals(a.getWebuiAddress())								// same address then
								&& ctx.equals(a.getWebuiAppContext())		 	// same app context then
						) { 
							setMessage(MSG.ADWAP_sameWebUi_warning, IMessageProvider.WARNING);
							break;
						}
					}
				}
				
				setPageComplete(true);
			}
		}

		/**
		 * Dispatches the three toolbar items; any other source goes to the base choice handling.
		 */
		public void widgetSelected(SelectionEvent e) {
			Object src = e.getSource();
			if(src == ti_validate_url) {
				doValidateUrl();
			} else if (src == ti_reset_fields) {
				doResetFields();
			} else if (src == ti_paste_from_clipboard) {
				doPasteUrlFromClipboard();
			} else {
				super.widgetSelected(e);
			}
		}

		/**
		 * Reads the clipboard as text by pasting it into the address field, with events blocked
		 * and redraw off, and then putting the old text back. The paste leaves no visible trace
		 * and fires no modifyText.
		 */
		private void doPasteUrlFromClipboard() {
			final String old_text = txt_address.getText(); 
			
			dml_address.setBlockEvent(true);
			txt_address.setRedraw(false);	// prevent flickering when address field is populated, then reset
			
			txt_address.setText("");		// clear current text
			txt_address.paste();			// paste clipboard
			String t = txt_address.getText().trim();	// get clipboard as string
			
			txt_address.setText(old_text);	// re-load previous text
			txt_address.setRedraw(true);
			dml_address.setBlockEvent(false);
			
			// Only the first token is kept; "myhost/app next" becomes "myhost/app".
			for(int is = 0; is < t.length(); is++) { // truncate added text to the first white character
				char c = t.charAt(is);
				if(Character.isWhitespace(c)) {
					t = t.substring(0, is);
					break;
				}
			}
			
			if(t.length() == 0) {
				MessageDialog.openError(AddWebUIApplicationChoiceWizardPage.this.getShell(), MSG.ADAWP_paste_dlgTitle, MSG.ADAWP_pasteNoText_msg);
				return;
			}

			String url = t;
			String error = null;
			
			// check that protocol is supported, and change protocol combo if needed
			int protocol = 0; // 0:http, 1:https
			
			int ip = t.indexOf("://");
			if(ip < 0) {
				protocol = 0;		// default to http
				url = "http://" + url;
			} else {
				String p = t.substring(0, ip);
				t = t.substring(ip + 3); // for analyzing address
				
				if(p.compareToIgnoreCase(HTTP.substring(0, HTTP.length()-3)) == 0) {
					protocol = 0;
				} else if(p.compareToIgnoreCase(HTTPS.substring(0, HTTPS.length()-3)) == 0) {
					protocol = 1;
				} else {
					error = NLS.bind(MSG.ADAWP_pasteUnsupportedProtocol_msg, p + "://");
				}
			}
			
			if(error == null) {
				// Splits at the first '/': "myhost:8443/app" gives address "myhost:8443" and
				// context "/app", matching the 63-character limit that checkChoiceComplete
				// enforces.
				int i = 0;
				while(i < t.length() && t.charAt(i) != '/')
					i++;
				
				String adr = t.substring(0, i);
				String ctx = t.substring(i);
				
				if(adr.length() == 0) {
					error = NLS.bind(MSG.ADAWP_pasteNoAddress_msg, Toolkit.truncate(t, 256));
				} else if(adr.length() > 63) {
					error = NLS.bind(MSG.ADAWP_pasteAddressTooLong_msg, Toolkit.truncate(adr, 256));
				} 

				if(ctx.length() == 1 && ctx.charAt(0) == '/') // app context with only a '/' = "root" context 
					ctx = "";												// => same as empty app context 
				
				// The full URL, with its scheme, must parse as a java.net.URL before any field is
				// changed.
				try {
					new URL(url);
				} catch (MalformedURLException e) {
					error = NLS.bind(MSG.ADAWP_pasteInvalidUrl_msg, Toolkit.truncate(url, 256));
				}
				
				// Fields are only written when no error was found, so a bad paste leaves the form
				// untouched; the name follows only when it is automatic.
				if(error == null) {
					cmb_protocol.select(protocol);
					dml_address.setTextUnlistened(adr);
					dml_app_context.setTextUnlistened(ctx);
					
					if(! user_edits_name)
						dml_name.setTextUnlistened(getAutoName());

					checkPageComplete(true);
				}
			}
			
			if(error != null)
				MessageDialog.openError(getShell(), MSG.ADAWP_paste_dlgTitle, error);

		}

		/**
		 * Clears the previous favicon first, then validates the selected protocol with the trimmed
		 * address and context.
		 */
		private void doValidateUrl() {
			disposeFavIcon();
			
			String p;
			if(cmb_protocol.getSelectionIndex() == 0)
				p = HTTP;
			else
				p = HTTPS;
			WebUIValidateUrl val = new WebUIValidateUrl(txt_address.getShell(), p, txt_address.getText().trim(), txt_app_context.getText().trim());
			val.setIconListener(new WebUIValidateUrl.IconListener() {
				// The callback turns the returned ImageData into an Image owned by img_favicon;
				// null or unreadable data leaves the box empty. The relayout recentres the icon in
				// the 48x48 box.
				public void iconAvailable(ImageData d) {
					Image img = null;
					if(d != null) {
						try {
							img = new Image(txt_address.getDisplay(), d);
						} catch (SWTException e) {
							// don't display icon if there is an error when processing favicon data
						}
					}
					if(img == null)
						img_favicon.setImage(null);
					else
						img_favicon.setImage(img);
					img_favicon.getParent().layout();
				}
			});
			val.validate();
		}

		/**
		 * Address and context are cleared before getAutoName is called, so the automatic name
		 * becomes empty and the name is back in auto mode.
		 */
		private void doResetFields() {
			cmb_protocol.select(0);
			dml_address.setTextUnlistened("");
			dml_app_context.setTextUnlistened("");
			dml_name.setTextUnlistened(getAutoName());
			user_edits_name = false;
			txt_name.setForeground(fg_auto_name);
			dml_version.setTextUnlistened("");
			ti_validate_url.setEnabled(false);
			checkPageComplete(true);
		}

		/**
		 * Also runs for the context and version fields, and for those only the shared steps at the
		 * end apply.
		 */
		public void modifyText(ModifyEvent e) {
			Object src = e.getSource();
			if(src == txt_address) { // analyze the application address
				String t = txt_address.getText();
				int cs = txt_address.getCaretPosition();
				int index_of_protocol = -1;
				
				boolean update_adr = false;
				
				do {
					index_of_protocol = t.indexOf("://");
					if(index_of_protocol >= 0) {// copy protocol in combo, if necessary 
						String 	protocol 	= t.substring(0, index_of_protocol);
						String	adr			= t.substring(index_of_protocol + 3);
						if(HTTP.substring(0, HTTP.length() - 3).compareToIgnoreCase(protocol) == 0) { 
							cmb_protocol.select(0);
							update_adr = true;
							t = adr;
							continue;
						} else if(HTTPS.substring(0, HTTPS.length() - 3).compareToIgnoreCase(protocol) == 0) {
							cmb_protocol.select(1);
							update_adr = true;
							t = adr;
							continue;
						}
					}

					break;
				} while(true);
				
				// index_of_protocol keeps its value from the loop's last pass: -1 when no "://"
				// remains, otherwise the position of an unsupported scheme's "://".
				int index_of_context = t.indexOf('/', index_of_protocol < 0 ? 0 : index_of_protocol+3); //  accept addresses like "http://"
				
				if(index_of_context < 0 ) {
					if(update_adr) {
						dml_address.setTextUnlistened(t);
						txt_address.setSelection(cs);
					}
				} else {
					// extract the context from the address field, and reload it in txt_app_context
					String context = t.substring(index_of_context);
					
					String h = t.substring(0, index_of_context);
					
					if("http:".equals(h) || "https:".equals(h)) {	// addresses like "http://" not analyzed
						if(update_adr) {
							dml_address.setTextUnlistened(t);
							txt_address.setSelection(cs);
						}
					} else {
						// The part after the host moves into the context field and focus follows
						// it. For example, typing "myhost/app/" with context "/shop" gives address
						// "myhost" and context "/app/shop", with the caret at 5, right after
						// "/app/".
						t = h;
						
						dml_address.setTextUnlistened(t);
						txt_address.setSelection(cs);
						
						int caret = context.length();
						
						String curr_context = txt_app_context.getText();
						
						boolean end = context.length() > 0 && context.charAt(context.length()-1) == '/';
						boolean sta = curr_context.length() > 0 && curr_context.charAt(0) == '/';
						
						// Joins the moved part and the old context with exactly one '/': "/app"
						// plus "shop" gives "/app/shop", and "/app/" plus "/shop" also gives
						// "/app/shop".
						if(end) {
							if(sta)
								context += curr_context.substring(1);
							else
								context += curr_context;
						} else {
							if(sta)
								context += curr_context;
							else if(curr_context.length() > 0)
								context += '/' + curr_context;
						}
						
						dml_app_context.setTextUnlistened(context);
						txt_app_context.forceFocus();
						txt_app_context.setSelection(caret);
					}
				}
			} else if(src == txt_name) { // change foreground color of application name, at least when non empty
				// A non-empty name switches to user mode. Clearing the name switches back, and the
				// step below then refills it with the auto name.
				boolean old = user_edits_name;
				user_edits_name = txt_name.getText().length() > 0;
				if(old != user_edits_name) {
					if(user_edits_name) {
						txt_name.setForeground(fg_name);
					} else {
						txt_name.setForeground(fg_auto_name);
					}
				}
			}
			
			if(! user_edits_name) {
				dml_name.setTextUnlistened(getAutoName());
			}
			// Validation is allowed whenever the address is non-empty, and page completeness is
			// rechecked after every edit.
			ti_validate_url.setEnabled(txt_address.getText().length() > 0);
			checkPageComplete(true);
		}

		/**
		 * Joins address and context, adding a '/' only when neither side has one: "myhost" and
		 * "shop" give "myhost/shop", and an empty context gives just the address.
		 */
		private String getAutoName() {
			String name = txt_address.getText().trim();
			String c = txt_app_context.getText().trim();
			if(c.length() > 0) {
				if(! name.endsWith("/") && ! c.startsWith("/"))
					name += "/";
				name += c;
			}
			return name;
		}

		public void focusGained(FocusEvent e) {
			txt_name.setSelection(0, txt_name.getText().length());
		}

		/**
		 * A name left empty outside user mode gets the auto name back.
		 */
		public void focusLost(FocusEvent e) {
			if(! user_edits_name && txt_name.getText().length() == 0)
				dml_name.setTextUnlistened(getAutoName());
		}

	}
	
	
	/**
	 * Sets the title, the description (later also copied into getWebUiData) and the banner image.
	 */
	public AddWebUIApplicationChoiceWizardPage(String pageName) {
		super(pageName);
		setTitle(MSG.ADWAP_page_title);
		setDescription(MSG.ADWAP_page_description);
		setImageDescriptor(IMG.GetImageDescriptor("wizban/add_webui_application_wiz.gif"));//$NON-NLS-1$
	}

	@Override
	protected String getDefaultChoice() {
		return C_WebUI;
	}

	@Override
	protected String getDialogSettingsSectionName() {
		return DS_SECTION;
	}

	@Override
	protected String getPageHelpContextId() {
		// Help context id that the base page uses for this page's help.
		return "com.ibm.rational.test.lt.ui.moeb.mwwp0110";
	}

	@Override
	protected void createChoicesControl(Composite parent) {
		// The web UI choice is added before the workspace resource choice.
		addChoice(parent, c_web_ui = new WebUIChoice());
		addChoice(parent, c_workspace_app_resource = new WorkspaceAppResourceChoice());
	}

	/**
	 * Reads the web UI widgets directly, trimming protocol, address and context. The name is the
	 * typed one in user mode, otherwise the auto name, and the description is this page's current
	 * description.
	 */
	public WebUIBuildChain.WebUIData getWebUiData() {
		WebUIBuildChain.WebUIData d = new WebUIBuildChain.WebUIData(
								c_web_ui.cmb_protocol.getSelectionIndex() == 0 ? HTTP : HTTPS, 
								c_web_ui.txt_address.getText().trim(),
								c_web_ui.txt_app_context.getText().trim()
							);
		if(c_web_ui.user_edits_name)
			d.name = c_web_ui.txt_name.getText();
		else
			d.name = c_web_ui.getAutoName();
		d.version = c_web_ui.txt_version.getText();
		d.description = getDescription();
		return d;
	}
	
	/**
	 * The returned image stays owned by the label and is disposed on the next validation or when
	 * the choice is disposed.
	 */
	public Image getWebUiFavicon() {
		return c_web_ui.img_favicon.getImage();
	}
	
	/**
	 * Returns the workspace resource choice's field text as entered, without trimming.
	 */
	public String getWorkspaceAppResourceFile() {
		return c_workspace_app_resource.txt_appres.getText();
	}

}
