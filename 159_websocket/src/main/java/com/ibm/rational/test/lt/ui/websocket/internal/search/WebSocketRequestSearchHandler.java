/*
 * Provides the search page options for WebSocket request messages and the comparator that runs the
 * search. Each handler owns a WebSocketComparator over fresh SearchParameters. The two checkboxes
 * from drawOptions write straight into those parameters, and canSearch reads them back to decide
 * whether a search may start. The constructor also registers the resolver that maps WebSocket
 * matches to editor targets.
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

/**
 * Handles search options for Web Socket Request artifacts
 * 
 */
public class WebSocketRequestSearchHandler extends SearchForTypeFeatureHandler implements ISearchOptionsProvider {

    /**
     * One resolver instance, created when the class loads and shared by every request handler.
     */
    private static final WebSocketFieldMatchResolver websocketFieldMatchResolver = new WebSocketFieldMatchResolver();
    public WebSocketRequestSearchHandler() {
        super(new WebSocketComparator(new SearchParameters()));
        TargetDescriptorFactory.getINSTANCE().addTargetResolver(websocketFieldMatchResolver);
    }

    protected Object getPrimaryFeature() {
        // The response handler returns this same value.
        return "com.ibm.rational.test.lt.feature.websocket";
    }

    /**
     * Each checkbox starts from the parameter's current value. A toggle stores the new state under
     * the same key, which the comparator reads on its next search, and then calls
     * enableSearchButton. param is final so the listener can capture it.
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
	 * Searching is refused only when both the name option and the text option are off.
	 */
	public boolean canSearch(SearchPage page) {
        SearchParameters p = getComparator().getParameters();
        if( !p.getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME) &&
            !p.getBoolean(WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT))
        	return false;
    	return true;
	}

    public void drawOptions(Composite top, IConfigurationElement data, SearchPageLayout spl) {
    	createButton(top, WebSocketSearchMessages.SEARCH_IN_WEBSOCKET_REQUEST_NAME_LABEL, WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_NAME);
    	createButton(top, WebSocketSearchMessages.SEARCH_IN_WEBSOCKET_REQUEST_TEXT_LABEL, WebSocketSearchConstants.SEARCH_WEBSOCKET_REQUEST_TEXT);
    }

    /**
     * Left empty: the checkboxes keep their state in the comparator's parameters.
     */
    public void updateOptions(Composite panel, IConfigurationElement data, SearchPageLayout spl) {
    }
}
