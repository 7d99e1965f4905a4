/*
 * Wizard page that shows each WEBUI application reporting designs in a single-select table, and
 * exposes the chosen one as an ApplicationDesignContext. fillClientArea builds the table and fills
 * it once; initializeControlValues then starts a one-thread scheduler that posts a full rebuild to
 * the UI thread every 50 seconds. Each rebuild clears the selection and reselects the first listed
 * application, so a user's choice does not survive a refresh. validateOptions and getSelectedEntry
 * both read selectedEntry, which the table listener and fillTable write. aboutToExit must be
 * called to stop the scheduler.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui.wizards;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.ui.wizards.SelectorContextWizardPage;

import java.util.ArrayList;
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

public class ApplicationDesignWizardPage extends SelectorContextWizardPage
{
    /**
     * Context behind the highlighted row, or null when nothing is listed; read by the wizard at
     * finish.
     */
    private ApplicationDesignContext selectedEntry;
    private Table clientTable;
    /**
     * Handle of the repeating refresh task; aboutToExit treats null as already stopped.
     */
    ScheduledFuture<?> sf;
    private ScheduledExecutorService executor;

    public ApplicationDesignWizardPage()
    {
        super("ApplicationDesignWizardPage", false);
        setTitle(Messages.WEBGUI_DESIGN_APPLICATION_WIZARD_PAGE_TITLE);
        setDescription(Messages.WEBGUI_DESIGN_APPLICATION_WIZARD_PAGE_DESCRIPTION);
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
        // Only a non-null selection makes the page valid; the updateMessage flag is not used.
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

        // fill the available applications zone
        clientTable = new Table(ret, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
        GridData gd = new GridData(GridData.FILL_BOTH);
        // Fixed preferred height of 285 pixels for the table inside its FILL_BOTH cell.
        gd.heightHint = 285;
        clientTable.setLayoutData(gd);
        clientTable.addSelectionListener(new SelectionListener()
        {
            public void widgetSelected(SelectionEvent ev)
            {
                // Each row carries its context as widget data, set in fillTable, so the cast
                // recovers the chosen application.
                selectedEntry = (ApplicationDesignContext) ev.item.getData();
                contentChanged(null);
            }

            public void widgetDefaultSelected(SelectionEvent ev)
            {
                // Double-clicking or pressing Enter on a row is handed to the base page's
                // double-click handling.
                mainContentDoubleClicked(null);
            }
        });
        fillTable();
        ret.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    }

    private void fillTable()
    {
        // Guards calls made before fillClientArea has created the table.
        if (clientTable == null)
        {
            return;
        }

        // create an array of design context list
        ArrayList<ApplicationDesignContext> desingApps = new ArrayList<ApplicationDesignContext>();
        Application[] apps = ApplicationManager.getApplications();

        // index counts only rows actually added, so it equals the table row index; for example, if
        // the second and fourth applications qualify they become rows 0 and 1.
        int index = -1;
        int newSelectionIndex = -1;
        for (Application app : apps)
        {
            if (app.getOperatingSystem() == ApplicationOS.WEBUI)
            {
                // not every WEBUI app has designs, keep only those that do
                if (app.isHasDesigns())
                {
                    index++;
                    ApplicationDesignContext desingApp = new ApplicationDesignContext(app.getUid(), app.getName());
                    desingApps.add(desingApp);
                    TableItem ti = new TableItem(clientTable, SWT.NONE);
                    ti.setText(app.getName());
                    ti.setData(desingApp);
                    ti.setImage(RecorderUi.INSTANCE.getExtensionRegistry().getClientIcon("2"));
                    // Only the first qualifying row is selected and stored, so after any fill the
                    // selection is row 0, or null when no application qualifies.
                    if (newSelectionIndex == -1)
                    {
                        newSelectionIndex = index;
                        selectedEntry = desingApp;
                        clientTable.setSelection(index);
                    }
                }
            }
        }
        // Reported once after the fill, even when no row was added and selectedEntry stays null.
        contentChanged(null);
    }

    @Override
    protected void initializeControlValues()
    {
        // The single worker thread only schedules; the rebuild itself runs on the display thread.
        executor = Executors.newScheduledThreadPool(1);
        // First refresh comes after 50 seconds, then 50 seconds after each run finishes.
        sf = executor.scheduleWithFixedDelay(new RefreshThread(), 50L, 50L,
            TimeUnit.SECONDS);
    }

    /**
     * Runs on the scheduler thread and hands the rebuild to the UI thread with asyncExec, since
     * SWT widgets may only be touched there.
     */
    private class RefreshThread implements Runnable
    {
        @Override
        public void run()
        {
            try
            {
                Display.getDefault().asyncExec(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The table may already be disposed when the posted runnable executes;
                        // skipping then avoids touching a dead widget.
                        if (clientTable != null && !clientTable.isDisposed())
                        {
                            // Clearing first lets fillTable reselect from scratch. Redraw is
                            // suspended so the emptied, then refilled, table does not flicker.
                            selectedEntry = null;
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
        return "com.ibm.rational.test.rtw.webgui.recorder.ui.applicationDesignPage";
    }

    /**
     * Cancels the task, interrupting it if running, and stops the executor; a second call does
     * nothing because sf is nulled after the first.
     */
    public void aboutToExit()
    {
        if (sf != null)
        {
            sf.cancel(true);
            sf = null;
            executor.shutdownNow();
        }
    }

    public ApplicationDesignContext getSelectedEntry()
    {
        return selectedEntry;
    }
}
