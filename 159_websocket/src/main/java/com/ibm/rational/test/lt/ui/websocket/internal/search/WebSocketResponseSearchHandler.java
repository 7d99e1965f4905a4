/*
 * Provides the search page options for WebSocket response messages and the comparator that runs
 * the search. Each instance holds a WebSocketComparator over its own SearchParameters. drawOptions
 * adds checkboxes for the response name and text keys and attaches a help context to the panel.
 * canSearch allows a search while at least one of those keys is on. The constructor creates and
 * registers a match resolver for navigation.
 */
package com.ibm.rational.test.lt.ui.websocket.internal.search;

import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPage;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchPageLayout;
import com.ibm.rational.common.test.editor.framework.kernel.search.SearchParameters;
import com.ibm.rational.common.test.editor.framework.search.ISearchOptionsProvider;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.search.SearchForTypeFeatureHandler;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Handles search options for Web Socket Response artifacts
 * 
 */
public class WebSocketResponseSearchHandler extends SearchForTypeFeatureHandler implements ISearchOptionsProvider {

	/**
	 * Per-instance resolver. It is still null when the constructor checks it, so every new handler
	 * registers a fresh resolver with the TargetDescriptorFactory.
	 */
	WebSocketFieldMatchResolver websocketFieldMatchResolver = null;
    public WebSocketResponseSearchHandler() {
        super(new WebSocketComparator(new SearchParameters()));
    	if (websocketFieldMatchResolver == null) {
    		websocketFieldMatchResolver = new WebSocketFieldMatchResolver();
            TargetDescriptorFactory.getINSTANCE().addTargetResolver(websocketFieldMatchResolver);
    	}
    }

    protected Object getPrimaryFeature() {
        return "com.ibm.rational.test.lt.feature.websocket";
    }

    /**
     * The checkbox is read from and written to the comparator's parameters under param, so
     * doSearch sees the change on its next call. enableSearchButton runs after each toggle.
     */
    private void createButton(Composite top, String label, final String param) {
        Button button = new Button(top, SWT.CHECK);
        button.setText(label);
        button.setSelection(getComparator().getParameters().getBoolean(param));
        button.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent event) {
                getComparator().getParameters().setBoolean(param, ((Button)event.getSource()).getSelection());
                enableSearchButton();
            }
        });
    }
    
	/**
	 * Returns false only when both response options are off. For example, with name off and text
	 * on, it returns true.
	 */
	public boolean canSearch(SearchPage page) {
        SearchParameters p = getComparator().getParameters();
        if( !p.getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME) &&
            !p.getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT))
        	return false;
    	return true;
	}

    public void drawOptions(Composite top, IConfigurationElement data, SearchPageLayout spl) {
    	createButton(top, WebSocketSearchMessages.SEARCH_IN_WEBSOCKET_RESPONSE_NAME_LABEL, WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_NAME);
    	createButton(top, WebSocketSearchMessages.SEARCH_IN_WEBSOCKET_RESPONSE_TEXT_LABEL, WebSocketSearchConstants.SEARCH_WEBSOCKET_RESPONSE_TEXT);
    	// The help context is set on the whole options composite, after both checkboxes are added
    	// to it.
    	PlatformUI.getWorkbench().getHelpSystem().setHelp(top, "com.ibm.rational.test.lt.ui.websocket.websocket0010");   //$NON-NLS-1$
    }

    /**
     * Left empty: the checkbox state lives in the comparator's parameters.
     */
    public void updateOptions(Composite panel, IConfigurationElement data, SearchPageLayout spl) {
    }
}
