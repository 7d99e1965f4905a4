/*
 * Wraps a SchemaCatalogPage in a JFace tray dialog: setters pass the description and catalog
 * loader to the page, createDialogArea builds the page's control at a preferred 600 by 400 pixels
 * with the help context given by the subclass, and OK calls the page's performOk before closing.
 * Subclasses supply only getHelpContextId.
 */
package com.ibm.rational.ttt.common.ui.dialogs;

import com.ibm.rational.ttt.common.ui.prefs.SchemaCatalogPage;
import com.ibm.rational.ttt.common.ustc.core.xsdcatalog.IXSDCatalogLoader;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Dialog that encapsulates {@link SchemaCatalogPage}
 *
 */
public abstract class SchemaCatalogDialog extends TrayDialog
{
    /**
     * One page instance lives for the whole dialog, so the setters and okPressed all act on the
     * same page.
     */
    private SchemaCatalogPage page = new SchemaCatalogPage();

    /**
     * Initializes a Schema Catalog dialog with the given parent shell.
     * @param parentShell the parent shell, or null to create a top-level
     * shell
     */
    public SchemaCatalogDialog(Shell parentShell)
    {
        super(parentShell);
    }
    
    public void setDescription(String description)
    {
        page.setDescription(description);
    }
    
	public void setCatalogLoader(IXSDCatalogLoader loader)
	{
        page.setCatalogLoader(loader);
	}

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite composite = (Composite) super.createDialogArea(parent);

        // The page builds its controls inside the dialog area, and its top control then receives
        // the fill layout data.
        page.createControl(composite);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.heightHint = 400;
        gridData.widthHint = 600;
        page.getControl().setLayoutData(gridData);

        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
            getHelpContextId());

        return composite;
    }

    /**
     * Help context id attached to the dialog area when it is created.
     */
    protected abstract String getHelpContextId();
    
    @Override
    protected void okPressed()
    {
        // performOk runs before super.okPressed closes the dialog, while the page's widgets still
        // exist.
        page.performOk();
        super.okPressed();
    }
}
