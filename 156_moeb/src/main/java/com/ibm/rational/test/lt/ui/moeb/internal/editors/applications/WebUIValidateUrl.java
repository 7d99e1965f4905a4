/*
 * Checks that a web address answers. A background thread opens a connection to the protocol, host
 * and optional context path while a modal, cancel-only dialog is shown, then tries to fetch
 * favicon.ico from the host root. validate() resets the state, starts ValidateUrlThread and blocks
 * in the dialog. The thread closes that dialog through syncExec on the display and shows a success
 * or error message. The outcome is an int in result; the attempted URL and any icon ImageData can
 * be read afterwards, and the icon is also pushed to an optional IconListener.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.editors.applications;

import com.ibm.rational.test.lt.webui.buildchain.AbstractWebUIValidateUrl;

import java.io.IOException;
import java.io.InputStream;
import java.net.IDN;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Shell;

public class WebUIValidateUrl extends AbstractWebUIValidateUrl {

	public interface IconListener {
		public void iconAvailable(ImageData icon);
	}
	
    private String protocol;
    private String address;
    private String app_context;
    private Shell shell;
    private MessageDialog dlg_validate_thread;
    /**
     * Outcome code: -2 before any validate call, -1 while running, 0 cancelled, 1 invalid or
     * unreachable, 2 reachable with an icon, 3 reachable without one.
     */
    private int result;
    private ImageData image_data;
    private IconListener listener;
    private String url;

    public WebUIValidateUrl(Shell shell, String protocol, String address, String app_context) {
        this.shell = shell;
        this.protocol = protocol;
        this.address = address;
        this.app_context = app_context;
        this.result = -2;
    }
    
    public void setIconListener(IconListener listener) {
    	this.listener = listener;
    }
    
    public int getResult() {
    	return result;
    }
    
    public String getUrl() {
    	return url;
    }
    
    public ImageData getIcon() {
    	return image_data;
    }

    /**
     * open() blocks until the dialog closes, either through its Cancel button or because the
     * thread closed it; if the thread had not finished by then, it is told to cancel and result
     * becomes 0.
     */
    public int validate() {
    	result = -1;
    	image_data = null;
    	url = null;
    	
    	MessageDialog dlg = new MessageDialog(
    			shell,
    			MSG.WUVU_checking_dialogTitle,
    			null,
    			MSG.WUVU_checking_dialogMessage,
    			MessageDialog.INFORMATION,
    			new String[]{MSG.WUVU_cancel_button},
    			0
    	);
    	
    	ValidateUrlThread thread = new ValidateUrlThread();
    	thread.start();
    	
		// The thread closes this dialog only while the field is non-null, and it does so from
		// inside syncExec on the UI thread.
		dlg_validate_thread = dlg;
    	dlg.open();
    	if (!thread.isFinished())
    		thread.cancel();
    	dlg_validate_thread = null;
        
        return result;
    }
    
    private class ValidateUrlThread extends Thread {
        
        /**
         * cancel is checked between the network steps; finished is set just before each closing
         * dialog and again at the end of run.
         */
        private boolean cancel, finished;

        public ValidateUrlThread() {
        	super("validateWebUIUrl");
		}
        
        public boolean isFinished() {
			return finished;
		}
        
        public void cancel() {
        	cancel = true;
        	result = 0;
        }

        @Override
        public void run() {
        	if (cancel) return;
        	
            finished = false;
            
            String s_url = protocol;
            boolean error = false;
            boolean icon_getted = false;
            if (address == null || address.isEmpty()) {
            	error = true;
            } else {
            	try {
            		s_url += IDN.toASCII(address);
            	} catch (IllegalArgumentException e) {
            		error = true;
            	}
            }
            String url_base = s_url;
            String url_displayed = protocol + address;
            
            boolean end_with_slash = false;
            if (s_url.endsWith("/"))
            	end_with_slash = true;
            
            URLConnection cnc = null;
            
            if (!error) {
	            if (app_context != null && app_context.length() > 0) {
	            	// A slash is inserted only when neither side already supplies one.
	            	if (!end_with_slash && !app_context.startsWith("/")) {
	            		s_url += "/";
	            		url_displayed += "/";
	            	}
	            	s_url += app_context;
	            	url_displayed += app_context;
	            }
	            
	            try {
					URL url = new URL(s_url);
					cnc = url.openConnection();
					addTrustManager(cnc);
					setupUserAgent(cnc);
					cnc.connect();
					// Opening and closing the stream makes the request actually happen, so a
					// failed request raises an exception and marks the address as invalid.
					InputStream is = cnc.getInputStream();
					is.close();
				} catch (IOException|NoSuchAlgorithmException|KeyManagementException e) {
					error = true;
				}
            }
            
            // Recorded even when validation failed, so getUrl returns the attempted address; with
            // an empty address that is just the protocol.
            url = s_url;
            
            if (cancel) return;
            
            String ss_url = url_displayed;
            
            if (!error) {
        		try {
    				// Any failure to fetch or decode the icon is swallowed; the address still
    				// counts as good, only with result 3 instead of 2.
    				URL url = new URL(url_base + (end_with_slash?"":"/") + "favicon.ico");
    				cnc = url.openConnection();
    				addTrustManager(cnc);
    				cnc.connect();
    				
    				if (cancel) return;
    				
    				try (InputStream is = cnc.getInputStream()) {
    					image_data = new ImageData(is);
    				}
    				
    				icon_getted = true;
    			} catch (IOException|NoSuchAlgorithmException|KeyManagementException|IllegalArgumentException e) {
    			} catch (SWTException se) {
    			} catch (SWTError se) {
    			}
            	
        		if (cancel) return;
        		
        		if (result != 4) {
	        		String msg;
	        		if (icon_getted) {
	        			result = 2;
	        			msg = NLS.bind(MSG.WUVU_goodUrlIconRetrieved_dialogMsg, url_displayed);
	        		} else {
	        			result = 3;
	        			msg = NLS.bind(MSG.WUVU_goodUrlNoFavIcon_dialogMsg, url_displayed);
	        		}
	        		
	        		// The UI work is done inside syncExec on the UI thread: closing the progress
	        		// dialog, notifying the listener and showing the message. The listener
	        		// receives null when no icon was read.
	        		shell.getDisplay().syncExec(new Runnable() {
	        			@Override
	        			public void run() {
	        				finished = true;
	        				if (dlg_validate_thread != null) {
	        					dlg_validate_thread.close();
	        				}
	        				if (listener != null) {
	        					listener.iconAvailable(image_data);
	        				}
            				MessageDialog.openInformation(shell.getShell(), MSG.WUVU_checking_dialogTitle, msg);
            			}
            		});
        		}
            } else {
        		// Invalid or unreachable addresses give result 1 and an error message naming the
        		// displayed URL.
        		result = 1;
        		
        		shell.getDisplay().syncExec(new Runnable() {
        			@Override
        			public void run() {
        				finished = true;
        				if (dlg_validate_thread != null) {
        					dlg_validate_thread.close();
        				}
        				MessageDialog.openError(shell.getShell(), MSG.WUVU_checking_dialogTitle, NLS.bind(MSG.WUVU_invalidUrl_dialogMsg, ss_url));
        			}
        		});
            }
            
            finished = true;
        }
    }
}
