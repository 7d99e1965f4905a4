/*
 * Holds the data-correlation view options shared by the master part, its providers and its
 * matchers, and answers per-event correlation questions by delegating to an extensions provider it
 * creates itself. The options are a bit mask of enabled sources, DATA_SOURCE 1 and SUBSTITUTER 2,
 * which starts at ALL (3), and a merge-users flag that starts false. Of the queries, only
 * hasDataCorrelation applies the mask. The editor, navigation service and selection service are
 * fixed at construction.
 */
package com.ibm.rational.test.lt.logviewer.forms.dc;

import com.ibm.rational.test.lt.logviewer.dc.ITestLogNavigationService;
import com.ibm.rational.test.lt.logviewer.editor.TestLogViewer;
import com.ibm.rational.test.lt.logviewer.forms.dc.extensibility.EventDataCorrelationExtensionsProvider;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IDataCorrelationSelectionService;
import com.ibm.rational.test.lt.logviewer.forms.extensions.dc.IExecutionEventDataCorrelationDetailsControl;

import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;

public class EventDataCorrelationContext
{
    public static final int DATA_SOURCE=1;
    public static final int SUBSTITUTER=2;
    public static final int ALL=DATA_SOURCE|SUBSTITUTER;
    
    private final TestLogViewer editor;
    private final ITestLogNavigationService navigationService;
    private final IDataCorrelationSelectionService dcSelectionService;
    private EventDataCorrelationExtensionsProvider extensionsProvider=new EventDataCorrelationExtensionsProvider();
    /**
     * The setter stores any value unchecked, while getLabel in the master part accepts only 1, 2
     * or 3.
     */
    private int enabledSources=ALL;
    private boolean mergeUsers = false;

    public EventDataCorrelationContext(TestLogViewer editor, ITestLogNavigationService navigationService,
            IDataCorrelationSelectionService dcSelectionService)
    {
        this.editor=editor;
        this.navigationService = navigationService;
        this.dcSelectionService = dcSelectionService;
    }

    public int getEnabledSources()
    {
        return enabledSources;
    }

    public void setEnabledSources(int enabledSources)
    {
        this.enabledSources = enabledSources;
    }

    public boolean isMergeUsers()
    {
        return mergeUsers;
    }

    public void setMergeUsers(boolean mergeUsers)
    {
        this.mergeUsers = mergeUsers;
    }

    public TestLogViewer getEditor()
    {
        return editor;
    }

    /**
     * True when a kind that is enabled is present. With only SUBSTITUTER (2) enabled, an event
     * that has references but no substituters gives false, and the reference check is skipped.
     */
    public boolean hasDataCorrelation(TPFExecutionEvent event)
    {
        if ((enabledSources & DATA_SOURCE)!=0 && (extensionsProvider.hasReferences(event)))
            return true;
        if ((enabledSources & SUBSTITUTER)!=0 && (extensionsProvider.hasSubstituters(event)))
            return true;
        return false;
    }

    /**
     * Unlike hasDataCorrelation, this query and the ones after it ignore the enabled-sources mask.
     */
    public boolean hasReferences(TPFExecutionEvent event)
    {
        return extensionsProvider.hasReferences(event);
    }

    public boolean hasSubstituters(TPFExecutionEvent event)
    {
        return extensionsProvider.hasSubstituters(event);
    }
    
    public boolean hasErrors(TPFExecutionEvent event)
    {
        return extensionsProvider.hasErrors(event);
    }

    public boolean hasReference(TPFExecutionEvent event, String id)
    {
        return extensionsProvider.hasReference(event, id);
    }

    public boolean hasSubstituter(TPFExecutionEvent event, String id)
    {
        return extensionsProvider.hasSubstituter(event, id);
    }

    public String getControlType(TPFExecutionEvent event)
    {
        return extensionsProvider.getControlType(event);
    }

    /**
     * Every details control created here, whatever its type, receives the navigation service given
     * at construction.
     */
    public IExecutionEventDataCorrelationDetailsControl createDetailsControl(String controlType)
    {
        return extensionsProvider.createDetailsControl(controlType, navigationService);
    }

    public IDataCorrelationSelectionService getDcSelectionService()
    {
        return dcSelectionService;
    }

}
