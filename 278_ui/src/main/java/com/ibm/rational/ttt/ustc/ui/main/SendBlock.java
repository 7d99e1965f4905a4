/*
 * Shows the send state of the call being edited: a bold status label, an indeterminate progress
 * bar, a cancel button and a styled-text area for warnings and errors. Each Request shown through
 * setInput gets an entry in a map, so switching between calls restores whether that request is
 * sending and which message it last produced. startSend sends a serialized copy of the current
 * request on a SendRequestThread and copies timing and transport properties back onto the
 * original. When the thread ends, its listener posts UI work to the display thread, updates
 * cookies, shows messages and passes the response to the parent CallBlock. createControl must run
 * before setInput, startSend or any callback, because they all touch its widgets.
 */
package com.ibm.rational.ttt.ustc.ui.main;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.DataContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.PropertyContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.XmlContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.Protocol;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfigurationAlias;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpProtocol;
import com.ibm.rational.test.lt.models.wscore.transport.http.cookies.util.CookieStoreUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.blocks.msg.ProtocolAliasBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.attachment.ATCMSG;
import com.ibm.rational.ttt.common.ui.factories.FormFactory;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.lighthtml.IActionListener;
import com.ibm.rational.ttt.common.ui.lighthtml.LightHTMLForStyledText;
import com.ibm.rational.ttt.common.ui.lighthtml.ParserException;
import com.ibm.rational.ttt.common.ui.lighthtml.PluginImageResolver;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.send.ISendRequestThreadListener;
import com.ibm.rational.ttt.common.ui.send.SendRequestThread;
import com.ibm.rational.ttt.common.ustc.core.behavior.webservices.ProductConfigurationUtils;
import com.ibm.rational.ttt.common.ustc.log.Log;
import com.ibm.rational.ttt.common.ustc.resources.GSCProjectHelper;
import com.ibm.rational.ttt.ustc.core.model.Call;
import com.ibm.rational.ttt.ustc.ui.Activator;
import com.ibm.rational.ttt.ustc.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.ustc.ui.nav.TestElementUtils;
import com.ibm.rational.ttt.ustc.ui.prefs.USTCPrefs;
import com.ibm.rational.ttt.ustc.ui.util.OpenLogViewAction;
import com.ibm.rational.ttt.ustc.ui.widgets.WorkFlowButtonItem;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

/**
 * Block representing the waiting for the response view in the call editor.
 */
public class SendBlock extends AbstractBlock implements DisposeListener, SelectionListener {

	/**
	 * Shows the current state text (waiting, sending or cancelling) in the bold font built in
	 * createControl.
	 */
	private Label main_label;
	
	private ProgressBar progress_bar;
	private Button btn_cancel;
	/**
	 * Created from the body composite's font in createControl and disposed in widgetDisposed when
	 * that composite goes away.
	 */
	private Font bold;
	private WorkFlowButtonItem wfi_send;
	/**
	 * The request of the call now displayed; the finish callback compares against it by identity
	 * to decide whether widgets may be changed.
	 */
	private Request curr_request;
	
	private Call curr_call;
	private RPTWebServiceConfiguration cfg;
	
	private StyledText st_message;
	private PluginImageResolver resolver;
	private IActionListener actionListener;
	/**
	 * One entry per request object passed to setInput, keeping that request's running thread and
	 * last message across call switches.
	 */
	private HashMap<Request, SendInfoByRequest> requests_states;
	/**
	 * Kept because createStatusMessage is called again after createControl whenever the message
	 * area is rebuilt.
	 */
	private IWidgetFactory tk;
	
	/**
	 * Per-request send state and the listener of that request's SendRequestThread; thread is
	 * non-null only while a send is running, message holds an error to redisplay when the request
	 * is shown again.
	 */
	private class SendInfoByRequest implements ISendRequestThreadListener {
		
		public Request request;
		public SendRequestThread thread;
		public String message;
		
		
		@Override
		public void sendRequestThreadFinished(final Reason reason, final SendRequestThread srt) {
			// The callback arrives on the send thread, so every widget change is posted to the UI
			// thread with asyncExec.
			Display disp = btn_cancel.getDisplay();
			
			disp.asyncExec(new Runnable() {
				
				// Builds the light HTML warning shown when no response came back; it is rendered
				// by LightHTMLForStyledText in setMessage or setMessageOnTop.
				private String getErrorMessage() {
					StringBuffer sb = new StringBuffer();
					sb.append("<img src='")                                            //$NON-NLS-1$
						.append("SWT.ICON_WARNING")                                    //$NON-NLS-1$
						.append("'/>")                                                 //$NON-NLS-1$
						.append(" <h4>")                                               //$NON-NLS-1$
						.append(MAINMSG.SB_NO_RESPONSE_RETURNED)
						.append("</h4><br><br>")                                       //$NON-NLS-1$
						
						.append(MAINMSG.SB_NO_RESPONSE_DETAILS);
					
					return sb.toString();
				}

				// Same markup layout as getErrorMessage, but with the timeout title and details.
				private String getTimeoutMessage() {
					StringBuffer sb = new StringBuffer();
					sb.append("<img src='")                                            //$NON-NLS-1$
						.append("SWT.ICON_WARNING")                                    //$NON-NLS-1$
						.append("'/>")                                                 //$NON-NLS-1$
						.append(" <h4>")                                               //$NON-NLS-1$
						.append(MAINMSG.SB_TIMEOUT_MESSAGE)
						.append("</h4><br><br>")                                       //$NON-NLS-1$
						
						.append(MAINMSG.SB_TIMEOUT_DETAILS)
						;
					
					return sb.toString();
				}

				@Override
				public void run() {
					// The GOT_RESPONSE branch sets the waiting text again, while timeout and error
					// branches leave the label empty under their message.
					main_label.setText(new String());
					
					// Clearing thread marks the request as idle, so a later setInput enables the
					// send button; message is reset so only this run's error can be restored.
					thread = null;
					message = null;
					
					// The user may have switched to another call while this one was sending; in
					// that case only the per-request state is updated and the widgets, which show
					// the other request, are left alone.
					boolean is_current_request = 
						(request == curr_request);
					
					if(is_current_request) {
						btn_cancel.setVisible(false);
						progress_bar.setVisible(false);
						wfi_send.setButtonEnabled(true);
					}
					
					switch(reason) {
						case GOT_RESPONSE:
							
							Response response = srt.getResponse();
							
							//notify listener
							Activator.getDefault().notifyResponseReceived(response);
							
							

							// update the cookie store
							if(is_current_request && response != null && curr_request.getSelectedProtocol() instanceof HttpProtocol) {
								// Cookies are stored only for the displayed HTTP request, using
								// the URL of its selected HTTP alias; a malformed URL is logged
								// and the cookies are skipped.
								PropertyContent content = MessageUtil.getPropertyContentIfExist(response);
								if(content != null) {
									try {
										CookieStoreUtil.addCookiesToTheStoreFromSOAProperties(content.getSimpleProperty(), 
												new URL(((HttpCallConfigurationAlias) curr_request.getSelectedProtocol().getProtocolConfigurationAlias()).getUrl().getValue()));
									} catch (MalformedURLException e) {
										LoggingUtil.INSTANCE.error(getClass(), e);
									}
								}
							}
							
							// A missing response is reported only for request-response calls,
							// since one-way requests expect none.
							if(response == null && !request.isOneWay() && is_current_request) {
								setMessage(getErrorMessage());
							}
							
							// Null when there is no response or no XML content, which is what
							// HasAttachmentException receives in that case.
							XmlContent content = (response == null) ? null : MessageUtil.getXmlContentIfExist(response);

							//if there is an attachment and we can't send it
							//display an error message
							if(!ProductConfigurationUtils.INSTANCE.hasLibraryForAttachment() &&
								SendRequestThread.HasAttachmentException(content != null ? content.getXmlElement() : null)) {
								
								// Finds the first newline after the first non-whitespace character
								// so the message's first line can be bolded; for "
								// Error\nDetails" the loop stops at index 7, giving bold "
								// Error\n" and plain "Details".
								String msg = ATCMSG.ATB_CONFIGURATION_ERROR_MSG;
								int searchIndex = 0;
								boolean wasNotEmpty = false;
								
								for(; searchIndex < msg.length(); searchIndex++) {
									char c = msg.charAt(searchIndex);
									
									if(!Character.isWhitespace(c)) {
										if(!wasNotEmpty) {
											wasNotEmpty = true;
										}
									} else if(wasNotEmpty && c == '\n') {
										break;
									}
								}
								
								// Stored on the entry even when the request is not displayed, so
								// setInput can show it when the user returns to this call.
								message = new StringBuilder()
									.append("<img src='SWT.ICON_ERROR'/> <b>") //$NON-NLS-1$
									.append(msg.substring(0, searchIndex + 1))
									.append("</b>").append(msg.substring(searchIndex + 1)).toString(); //$NON-NLS-1$
								
								if(is_current_request) {
									setMessage(message);
								}
							}
							
							// Only the displayed call's editor is handed the response.
							if(is_current_request) {
								((CallBlock)getParentEditorBlock()).gotResponse(srt.getResponse());
							}
							
							main_label.setText(MAINMSG.SB_WAIT_FOR_SEND_MESSAGE);
							break;
							
						// Timeout and throwable messages are placed above the label and are not
						// stored in message, so setInput does not restore them.
						case TIME_OUT:
							if(is_current_request)
								setMessageOnTop(getTimeoutMessage());
							
							break;
						
						case CAUGHT_THROWABLE:
							if(is_current_request)
								setMessageOnTop(getErrorMessage());
							
							break;
					}
					
					
				}
			});
		}
		
	}
	
	
	/**
	 * Widgets do not exist yet at this point; createControl builds them.
	 */
	public SendBlock(AbstractBlock parent, WorkFlowButtonItem wfi_send, RPTWebServiceConfiguration cfg) {
		super(parent);
		this.wfi_send = wfi_send;
		this.cfg = cfg;
		this.requests_states = new HashMap<Request, SendInfoByRequest>();
	}
	
	
	/**
	 * On first sight of a request, creates an idle entry and resets the UI to waiting; otherwise
	 * rebuilds the UI from the entry, treating a non-null thread as sending and redisplaying any
	 * stored message.
	 */
	public void setInput(Call input) {
		//create info and add to the map
		SendInfoByRequest info = requests_states.get(input.getRequest());
		
		if(info == null) {
			//no info for this request => create a new one
			info = new SendInfoByRequest();
			info.thread = null;
			info.request = input.getRequest();
			
			requests_states.put(input.getRequest(), info);
			
			//UI state =>  waiting for send
			btn_cancel.setVisible(false);
			progress_bar.setVisible(false);
			wfi_send.setButtonEnabled(true);
			st_message.setVisible(false);
			main_label.setText(MAINMSG.SB_WAIT_FOR_SEND_MESSAGE);
			
		} else {
			boolean sending = (info.thread != null);
			
			wfi_send.setButtonEnabled(!sending);
			progress_bar.setVisible(sending);
			btn_cancel.setVisible(sending);
			main_label.setText(sending ? MAINMSG.SB_SENDING_MESSAGE : MAINMSG.SB_WAIT_FOR_SEND_MESSAGE);
			
			if(info.message != null) {
				setMessage(info.message);
			} else {
				st_message.setVisible(false);
			}
		}
		
		this.curr_call = input;
		this.curr_request = input.getRequest();
	}
	
	
	/**
	 * Uses the RCP project when one is configured, otherwise the default project, which is created
	 * if needed.
	 */
	public static IProject getProject() {
		IProject prj;
		
		prj = Configurer.getRcpProject();
		
		if(prj == null) {
			// no RCP project: use the default project
			prj = GSCProjectHelper.getDefaultGSCProjectAndCreateAsRequired();
		}
		
		return prj;
	}
	
	/**
	 * Does nothing without a current request; it switches the UI to sending, applies the timeout
	 * preference to the original, and sends a clone so the transport works on a copy.
	 */
	public void startSend() {
		if(curr_request == null)
			return;
		
		btn_cancel.setEnabled(true);
		wfi_send.setButtonEnabled(false);
		main_label.setText(MAINMSG.SB_SENDING_MESSAGE);
		btn_cancel.setVisible(true);
		progress_bar.setVisible(true);
		st_message.setVisible(false);
		
		//project used by the send thread
		IProject prj = getProject();
		
		//set the time out on the message according to the current preference
		TestElementUtils.setTimeOutOnMessageAccordingToCurrentPref(curr_request);
		
		//retrieve info
		SendInfoByRequest info = requests_states.get(curr_request);
		
		//send a copy of the request and keep the original one
		final Request old = curr_call.getRequest();
		
		// The timeout is set on the request before cloning, so the clone carries it.
		try {
			final Request clone = cloneRequest(old);
			
			curr_call.setRequest(old);
			
			//builds-up and starts the thread
			info.thread = new SendRequestThread(clone, cfg, prj) {
				
				/**
				 * @see com.ibm.rational.ttt.common.ui.send.SendRequestThread#run()
				 */
				@Override
				public void run() {
					
					//notify listeners
					Activator.getDefault().notifyRequestSend(clone);
					
					//sets the property content of the old request
					MessageUtil.setPropertyContent(old);
					
					//copies the TIME_NS property from clone request to old request
					PropertyContent propertyContent = MessageUtil.getPropertyContentIfExist(old);
					// TIME_NS is copied only when both requests have property content and the
					// clone's value is not empty.
					if(propertyContent != null && MessageUtil.getPropertyContentIfExist(clone) != null){
						String timeC = MessageUtil.getPropertyContentIfExist(clone).getProperty("TIME_NS"); //$NON-NLS-1$
						if(!StringUtil.emptyString(timeC)){
							propertyContent.setProperty("TIME_NS", timeC); //$NON-NLS-1$
						}
					}
				
					//send the request
					super.run();
					
					//copies the values that were set into the clone to the original request
					DataContent hostInCloneRequest = (DataContent) MessageUtil.getTextContentIfExist(clone);
					// Transport values are read from the text content when there is one, otherwise
					// from the XML content, for both clone and original.
					if(hostInCloneRequest == null) {
						hostInCloneRequest = MessageUtil.getXmlContentIfExist(clone);
					}
				
					DataContent hostInOldRequest =(DataContent) MessageUtil.getTextContentIfExist(old);
					if(hostInOldRequest == null) {
						hostInOldRequest = MessageUtil.getXmlContentIfExist(old);
					}
					
					// The persisted low-level and XML values are copied even when null, while
					// HASBEENSECURED is copied only when the clone has it.
					MessageUtil.setPropertyIntoContent(hostInOldRequest, "HttpTransporter.PERSISTEDLOWLEVELHTTPVALUE", hostInCloneRequest.getProperty("HttpTransporter.PERSISTEDLOWLEVELHTTPVALUE")); //$NON-NLS-1$ //$NON-NLS-2$
					
					if(hostInCloneRequest.getProperty("HttpTransporter.HASBEENSECURED") != null) { //$NON-NLS-1$
						MessageUtil.setPropertyIntoContent(hostInOldRequest, "HttpTransporter.HASBEENSECURED", hostInCloneRequest.getProperty("HttpTransporter.HASBEENSECURED")); //$NON-NLS-1$ //$NON-NLS-2$
					}
					
					MessageUtil.setPropertyIntoContent(hostInOldRequest, "HttpTransporter.PERSISTEDXMLSTRINGVALUE", hostInCloneRequest.getProperty("HttpTransporter.PERSISTEDXMLSTRINGVALUE")); //$NON-NLS-1$ //$NON-NLS-2$
				}
			};
			
			// The listener is attached before start so the finish callback cannot be missed.
			info.thread.addListener(info);
			info.thread.start();
			// Clears any error kept from an earlier send of this request.
			info.message = null;
		
		} catch (Exception e) {
			// A failure while cloning or building the thread is logged and the UI returns to the
			// waiting for send state.
			LoggingUtil.INSTANCE.error(this.getClass(), e);;
			// Without a thread the entry counts as idle, matching the restored waiting UI.
			info.thread = null;
			btn_cancel.setVisible(false);
			progress_bar.setVisible(false);
			wfi_send.setButtonEnabled(true);
			main_label.setText(MAINMSG.SB_WAIT_FOR_SEND_MESSAGE);
		}
	}

	/**
	 * Clones the request 
	 * @param call the request to clone
	 * @return the cloned request
	 */
	private Request cloneRequest(Request call) throws Exception{
		// Deep copy through EMF serialization: the clone shares no objects with the original, and
		// any failure reaches startSend's catch.
		String s = EmfUtils.serializeEObject(call);
		Request req2 = (Request) EmfUtils.deserializeEObject(s);
		return req2;
	}
	
	@Override
	public Control createControl(Composite parent, IWidgetFactory toolkit,
			Object... args) {
		
		// Kept for later rebuilds of the message area; the cast below requires a FormFactory.
		this.tk = toolkit;
		
		FormToolkit ftk = ((FormFactory) tk).getFormToolkit();
		
		ScrolledForm sf = ftk.createScrolledForm(parent);
		
		// Centered horizontally and stretched vertically inside the parent's grid.
		sf.setLayoutData(new GridData(GridData.CENTER, GridData.FILL, false, true));
		
		Composite c = sf.getBody();
		GridLayout gl = new GridLayout();
		gl.verticalSpacing = 15;
		gl.marginWidth = 20;
		gl.marginHeight = 20;
		c.setLayout(gl);
		
		// Listening on the body ties the bold font's lifetime to it.
		c.addDisposeListener(this);
		//create the properties
		bold = WF.GetBoldFont(c.getFont());
		
		//label
		main_label = tk.createLabel(c, MAINMSG.SB_WAIT_FOR_SEND_MESSAGE, SWT.NONE);
		main_label.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false));
		main_label.setFont(bold);
		
		//progress bar
		progress_bar = new ProgressBar(c, SWT.HORIZONTAL | SWT.INDETERMINATE);
		// The indeterminate bar is only shown or hidden; it never reports progress.
		progress_bar.setEnabled(false);
		progress_bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		progress_bar.setBackground(c.getBackground());
		
		//cancel button
		btn_cancel = tk.createButton(c, CBLMSG.BTN_CANCEL, SWT.PUSH);
		btn_cancel.addSelectionListener(this);
		// Stays disabled until startSend enables it.
		btn_cancel.setEnabled(false);
		btn_cancel.setLayoutData(new GridData(GridData.END, GridData.CENTER, false, false));
		btn_cancel.setVisible(false);
		progress_bar.setVisible(false);
		createStatusMessage(c);			
		st_message.setVisible(false);

		this.resolver = new PluginImageResolver(Activator.getDefault());
		// Handles the link action ids embedded in the light HTML messages; ids other than the four
		// below are ignored.
		this.actionListener = new IActionListener() {
			@Override
			public void runAction(String action_id) {
				if("openLog".equals(action_id)) { //$NON-NLS-1$
					new OpenLogViewAction().run();
				} else if("openRequest".equals(action_id)){ //$NON-NLS-1$
					((CallBlock)getParentEditorBlock()).navigateToRequest();
				} else if("openTransport".equals(action_id)){ //$NON-NLS-1$
					//open editor transport
					WSLinkDescriptor d = new WSLinkDescriptor("openAliasProtocolEditor"); //$NON-NLS-1$
					// The alias name is set only when the request has a selected protocol; the
					// link opens either way.
					Protocol currentProtocol = curr_request.getSelectedProtocol();
					if(currentProtocol != null)
						d.setData("AliasName",ProtocolAliasBlock.GetPublicName(currentProtocol)); //$NON-NLS-1$
					linkSelected(d);
				} else if("openPrefs".equals(action_id)){ //$NON-NLS-1$
					//open the preference page
					PreferenceDialog dlg = PreferencesUtil.createPreferenceDialogOn(st_message.getShell(), 
								"com.ibm.rational.ttt.ustc.ui.prefs.USTCPrefs", //$NON-NLS-1$	
					USTCPrefs.getChildrenPages().toArray(new String[0]), null);
					dlg.open();
				}
			}
		};
		return sf;
	}
		
	/**
	 * Adds a new read-only styled text as the last child of c, filling the remaining space;
	 * setMessage and setMessageOnTop call it to replace the old one.
	 */
	private void createStatusMessage(Composite c) {
		st_message = tk.createStyledText(c, SWT.READ_ONLY);
		st_message.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	@Override
	public void widgetDisposed(DisposeEvent e) {
		// Releases the font made by WF.GetBoldFont in createControl.
		bold.dispose();
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		//nothing to do
	}
	
	@Override
	public void widgetSelected(SelectionEvent e) {
		// Cancel acts only when the displayed request has a running thread; the UI returns to
		// waiting later, in the finish callback.
		SendInfoByRequest info = requests_states.get(curr_request);
		
		if(info != null && info.thread != null) {
			main_label.setText(MAINMSG.SB_CANCELLING_MESSAGE);
			
			info.thread.stopSend();
		}
	}
	
	
	/**
	 * Disposes and recreates the styled text so no earlier content or styling remains, then moves
	 * it above the status label; parse failures are logged with the markup.
	 */
	private void setMessageOnTop(String html) {
		try {
			Composite c = st_message.getParent();
			st_message.dispose();
			createStatusMessage(c);			
			st_message.moveAbove(main_label);

			new LightHTMLForStyledText(html, st_message, resolver, actionListener, null);
			st_message.setVisible(true);
			st_message.getParent().redraw();
			// Lays out two levels up so the newly created control gets its size and position.
			st_message.getParent().getParent().layout();
		} catch (ParserException e) {
			Log.log(Activator.getDefault(), "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION", html, e);	 //$NON-NLS-1$
		}
	}
	
	/**
	 * Same rebuild as setMessageOnTop, but the message stays in its place after the cancel button
	 * instead of moving above the label.
	 */
	private void setMessage(String html) {
		try {
			Composite c = st_message.getParent();
			st_message.dispose();
			createStatusMessage(c);			

			new LightHTMLForStyledText(html, st_message, resolver, actionListener, null);
			st_message.setVisible(true);
			st_message.getParent().redraw();
			st_message.getParent().getParent().layout();
		} catch (ParserException e) {
			Log.log(Activator.getDefault(), "USUI0001E_LIGHT_HTML_PARSING_EXCEPTION", html, e);	 //$NON-NLS-1$
		}
	}
}
