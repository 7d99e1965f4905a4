package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.core.RecorderCore;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.NewBrowserProxyConfigurationWizard;
import com.ibm.rational.test.lt.recorder.http.common.ui.wizards.selectors.IRecorderClientSelector;
import com.ibm.rational.test.lt.ui.wizards.ISelectorContext;
import com.ibm.rational.test.rtw.webgui.recorder.ui.RecorderUiActivator;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content.BrowserEnhancedProxyConfigurationSelector;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content.BrowserEnhancedProxySocketConfigurationSelector;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content.BrowserWebGuiConfigurationSelector;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content.BrowserWebGuiProxyConfigurationSelector;
import com.ibm.rational.test.rtw.webgui.recorder.ui.wizards.content.BrowserWebGuiProxySocketConfigurationSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * Wizard that picks one of five client configuration selectors from the requested recorders and
 * the inherited includeSocketRecorder flag.
 */
public class NewWebGuiRecorderClientWizard extends NewBrowserProxyConfigurationWizard {

	private boolean includeWebguiRecorder;
	private boolean includeProxyRecorders;

	@Override
	public void initialize(ClientConfiguration clientConfiguration, RecorderConfiguration recorderConfiguration) {
		super.initialize(clientConfiguration, recorderConfiguration);
		// The recorder that the wizard is bound to, else (a combined wizard) those of the client.
		List<String> recordersToConfigure = new ArrayList<String>();
		try {
			recordersToConfigure.addAll(recorderConfiguration != null ? List.of(recorderConfiguration.getType())
					: RecorderCore.INSTANCE.getExtensionRegistry().getRecorderIds(clientConfiguration.getType()));
		} catch (CoreException e) {
			RecorderUiActivator.getDefault().getLog().log(e.getStatus());
		}
		// True only when both the HTTP and the SOCKS proxy recorders are requested; either one
		// alone leaves it false. Both flags are set after super.initialize, and
		// createConfigurationSelector reads them.
		includeProxyRecorders =
				recordersToConfigure.containsAll(Arrays.asList(
						"com.ibm.rational.test.lt.recorder.proxy.httpProxy",
						"com.ibm.rational.test.lt.recorder.proxy.socksProxy"));
		// Checked before the proxy flag in createConfigurationSelector, so the Web GUI recorder
		// wins even when both proxy recorders are also requested.
		includeWebguiRecorder = recordersToConfigure.contains("com.ibm.rational.test.rtw.webgui.recorder.WebGuiRecorder");
	}

	/**
	 * Order matters: Web GUI recorder first, then the proxy recorders, with includeSocketRecorder
	 * only choosing between the socket and non-socket variant of each branch.
	 */
	@Override
	protected IRecorderClientSelector createConfigurationSelector(ISelectorContext context) {
		if(includeWebguiRecorder) {
			return createBrowserWebGuiConfigurationSelector(context);
		}
		if (includeProxyRecorders) {
			if (includeSocketRecorder) {
				return createBrowserEnhancedProxySocketConfigurationSelector(context);
			}
			else {
				return createBrowserEnhancedProxyConfigurationSelector(context);
			}
		}
		else {
			if (includeSocketRecorder) {
				return createBrowserWebGuiProxySocketConfigurationSelector(context);
			}
			else {
				return createBrowserWebGuiProxyConfigurationSelector(context);
			}
		}
	}

	/**
	 * Creates a client configuration selector depending on the specified browser and the recorders to support
	 * @param context a configuration selector context
	 * @return a client configuration selector
	 */
	protected final IRecorderClientSelector createBrowserWebGuiConfigurationSelector(ISelectorContext context) {
        // The anonymous subclass forwards the id lookup to the wizard, so the id is resolved from
        // the wizard's browser when the selector asks for it, not when it is built.
        return new BrowserWebGuiConfigurationSelector(browser, context) {
            @Override
            protected String getSeleniumClientId() {
                return NewWebGuiRecorderClientWizard.this.getSeleniumClientId();
            }
        };
    }
	/**
	 * Creates a client configuration selector depending on the specified browser and the recorders to support
	 * @param context a configuration selector context
	 * @return a client configuration selector
	 */
	protected final IRecorderClientSelector createBrowserWebGuiProxyConfigurationSelector(ISelectorContext context) {
	        return new BrowserWebGuiProxyConfigurationSelector(browser, context) {
	            @Override
	            protected String getSeleniumClientId() {
	                return NewWebGuiRecorderClientWizard.this.getSeleniumClientId();
	            }
	        };
	    }

	/**
	 * Creates a client configuration selector depending on the specified browser and the recorders to support
	 * @param context a configuration selector context
	 * @return a client configuration selector
	 */
	protected final IRecorderClientSelector createBrowserWebGuiProxySocketConfigurationSelector(ISelectorContext context) {
	        return new BrowserWebGuiProxySocketConfigurationSelector(browser, context) {
	            @Override
	            protected String getSeleniumClientId() {
	                return NewWebGuiRecorderClientWizard.this.getSeleniumClientId();
	            }
	        };
	    }
	/**
	 * Creates a client configuration selector depending on the specified browser and the recorders to support
	 * @param context a configuration selector context
	 * @return a client configuration selector
	 */
	protected final IRecorderClientSelector createBrowserEnhancedProxyConfigurationSelector(ISelectorContext context) {
		return new BrowserEnhancedProxyConfigurationSelector(browser, context) {
	            @Override
	            protected String getSeleniumClientId() {
	                return NewWebGuiRecorderClientWizard.this.getSeleniumClientId();
	            }
	        };
	}

	/**
	 * Creates a client configuration selector depending on the specified browser and the recorders to support
	 * @param context a configuration selector context
	 * @return a client configuration selector
	 */
	protected final IRecorderClientSelector createBrowserEnhancedProxySocketConfigurationSelector(ISelectorContext context) {
		return new BrowserEnhancedProxySocketConfigurationSelector(browser, context) {
            @Override
            protected String getSeleniumClientId() {
                return NewWebGuiRecorderClientWizard.this.getSeleniumClientId();
            }
        };

	}

	/**
	 * Maps the wizard's browser to the Selenium client type id. Any browser not listed throws
	 * IllegalStateException, so every selector path that sets the Selenium client type fails for
	 * such a browser.
	 */
	protected String getSeleniumClientId() {
        switch (browser) {
            case MicrosoftInternetExplorer:
                return "com.ibm.rational.test.rtw.webgui.recorder.selIE";

            case MozillaFirefox:
                return "com.ibm.rational.test.rtw.webgui.recorder.selfirefox";

            case GoogleChrome:
                return "com.ibm.rational.test.rtw.webgui.recorder.selChrome";

            case AppleSafari:
                return "com.ibm.rational.test.rtw.webgui.recorder.selSafari";
            case MicrosoftEdge:
                return "com.ibm.rational.test.rtw.webgui.recorder.selEdge";
            default:
                break;
        }

        throw new IllegalStateException("This browser is not supported by WebGui:"+browser);
    }


}
