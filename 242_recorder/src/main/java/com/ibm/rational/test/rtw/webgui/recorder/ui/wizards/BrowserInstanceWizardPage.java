/*
 * Wizard page listing each browser currently connected, one row per BrowserContext showing its web
 * URL and a client-type icon. fillClientArea builds the single-select table and fills it;
 * initializeControlValues starts a background scheduler that posts a rebuild to the UI thread
 * every five seconds. Before each rebuild the current choice is saved as previousSelectedEntry,
 * and fillTable reselects the first row with the same browser type and URL. A selection therefore
 * survives polling as long as that browser stays connected. aboutToExit stops the polling.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards;

import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContext;
import com.ibm.rational.test.rtw.webgui.service.impl.BrowserContextManager;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class BrowserInstanceWizardPage extends SelectorContextWizardPage
{
    /**
     * Current choice, or null when nothing matches; validateOptions and both wizards read it.
     */
    private BrowserContext selectedEntry;
    /**
     * Selection saved just before a refresh clears selectedEntry. It stays null until the first
     * refresh, so the initial fill selects no row.
     */
    private BrowserContext previousSelectedEntry;
    private Table clientTable;
    ScheduledFuture<?> sf;
    private ScheduledExecutorService executor;

    public BrowserInstanceWizardPage()
    {
        super("BrowserInstanceWizardPage", false);
        setTitle(Messages.WEBGUI_BROWSER_INSTANCE_WIZARD_PAGE_TITLE);
        setDescription(Messages.WEBGUI_BROWSER_INSTANCE_WIZARD_PAGE_DESCRIPTION);
        setPageComplete(false);
    }

    @Override
    protected void loadDialogSettings(IDialogSettings ds)
    {
    // do nothing
    }

    @Override
    protected void saveDialogSettings(IDialogSettings ds)
    {
    // nothing to save
    }

    @Override
    protected boolean validateOptions(boolean updateMessage)
    {
        if (selectedEntry != null)
        {
            return true;
        }
        return false;
    }

    @Override
    protected void fillClientArea(Composite parent)
    {
        GridLayout gl = new GridLayout();
        Composite ret = new Composite(parent, SWT.NONE);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        ret.setLayout(gl);

        // fill the available browsers zone
        clientTable = new Table(ret, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gd = new GridData(GridData.FILL_BOTH);
        gd.heightHint = 285;
        clientTable.setLayoutData(gd);
        clientTable.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent ev)
            {
                selectedEntry = (BrowserContext) ev.item.getData();
                contentChanged(null);
            }

            public void widgetDefaultSelected(SelectionEvent ev)
            {
                mainContentDoubleClicked(null);
            }
        });
        fillTable();
        ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    private void fillTable()
    {
        if (clientTable == null)
        {
            return;
        }

        // index tracks the row just added, so it equals that row's table index.
        int index = -1;
        int newSelectionIndex = -1;
        List<BrowserContext> bContexts = BrowserContextManager.INSTANCE.getConnectedBrowser();
        for (BrowserContext bContext : bContexts)
        {
            index++;

            TableItem ti = new TableItem(clientTable, SWT.NONE);
            String url = bContext.getWebUrl();
            ti.setText(url);

            // Matches by browser type identity and exact URL text, taking only the first hit. For
            // example, with a previous entry of type T at URL u and rows [T at v, T at u, T at u],
            // row 1 is selected. If nothing matches, selectedEntry stays null and the page becomes
            // invalid.
            if ((newSelectionIndex == -1) && (previousSelectedEntry != null)
                && (previousSelectedEntry.getBrowserType() == bContext.getBrowserType())
                && (previousSelectedEntry.getWebUrl().compareTo(url) == 0))
            {
                // same browser type with same url
                newSelectionIndex = index;
                selectedEntry = bContext;
            }

            // The icon is looked up by the client type string of the browser type.
            String clientType = bContext.getBrowserType().getClientType();
            ti.setImage(RecorderUi.INSTANCE.getExtensionRegistry().getClientIcon(clientType));
            ti.setData(bContext);
        }
        // The table selection is applied once after the loop, keeping it in line with
        // selectedEntry.
        if (newSelectionIndex != -1)
        {
            clientTable.select(newSelectionIndex);
        }
        // Reported after every fill, including one that leaves selectedEntry null.
        contentChanged(null);
    }

    @Override
    protected void initializeControlValues()
    {
        executor = Executors.newScheduledThreadPool(1);
        // First poll comes five seconds after start, then five seconds after each run ends.
        sf = executor.scheduleWithFixedDelay(new RefreshThread(), 5L, 5L, TimeUnit.SECONDS);
    }

    private class RefreshThread implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                // Widgets may only be touched on the display thread, so the rebuild is posted
                // there and the scheduler thread returns at once.
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Skipped when the table is already disposed by the time the runnable
                        // executes.
                        if (clientTable != null && !clientTable.isDisposed())
                        {
                            // Remembering the choice before clearing lets fillTable restore it
                            // against the new browser list.
                            previousSelectedEntry = selectedEntry;
                            selectedEntry = null;
                            // Redraw is suspended so removing and re-adding every row does not
                            // flicker.
                            clientTable.setRedraw(false);
                            clientTable.removeAll();
                            fillTable();
                            clientTable.setRedraw(true);
                        }
                    }
                });
            }
            catch (Exception e)
            {
                // maybe disposed
            }

        }
    }

    @Override
    protected String getHelpId()
    {
        return "com.ibm.rational.test.rtw.webgui.recorder.ui.browserInstancesPage";
    }

    public void aboutToExit()
    {
        // Each handle is checked and nulled separately, so repeated calls, or a call before
        // initializeControlValues ran, do nothing.
        if (sf != null)
        {
            sf.cancel(true);
            sf = null;
        }
        if (executor != null)
        {
            executor.shutdownNow();
            executor = null;
        }
    }

    public BrowserContext getSelectedEntry()
    {
        return selectedEntry;
    }
}
