/*
 * Top preference page for the ustc settings. It stacks a transport-timeout block and an
 * import-transport block in one column, plus a shutdown block and an SSL block only when
 * Configurer.isRCP is true. Each of init, createContents, performDefaults and performOk forwards
 * to the same blocks, so the isRCP checks must stay in step with the constructor, the only place
 * the two optional blocks are created. A static list of child page ids is built when the class
 * loads and handed out to callers.
 */
package com.ibm.rational.ttt.ustc.ui.prefs;

import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.Configurer;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.ImportTransportPrefsComposite;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.ShutdownPrefsComposite;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.SimplifiedAppScanSSLPrefsComposite;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.TransportPrefsComposite;

import java.util.ArrayList;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class USTCPrefs extends PreferencePage implements IWorkbenchPreferencePage {
    private TransportPrefsComposite timeoutGroup = new TransportPrefsComposite();
    private ImportTransportPrefsComposite importGroup = new ImportTransportPrefsComposite();
    /**
     * Null unless Configurer.isRCP was true when the page was constructed.
     */
    private ShutdownPrefsComposite shutdownGroup;
    private SimplifiedAppScanSSLPrefsComposite sslGroup;

    /**
     * Shared by every instance and filled by the static block below.
     */
    private static ArrayList<String> children_page_id;
    
    static {
        // Additions keep their order, so the binary page, when SOA_BINARY_SUPPORT is set, comes
        // first.
        if (UtilsCreationUtil.SOA_BINARY_SUPPORT) {
        	addChildrenPage("com.ibm.rational.ttt.ustc.ui.prefs.UBinaryPrefs");
        }
        
    	addChildrenPage("com.ibm.rational.ttt.ustc.ui.prefs.UMsgEditPrefs");
    	addChildrenPage("com.ibm.rational.ttt.ustc.ui.prefs.SchemaCatalogPrefs");
    	addChildrenPage("com.ibm.rational.ttt.ustc.ui.prefs.CookiesMsgEditPrefs");
    	addChildrenPage("com.ibm.rational.ttt.ustc.ui.prefs.XSDDefaultValuesPrefs");
    	addChildrenPage("com.ibm.rational.ttt.ustc.ui.prefs.WsdlInformationPrefs");
    	addChildrenPage("com.ibm.rational.test.lt.ui.ws.WSProtocolDataPreferencesPage");
    	
    }

    public USTCPrefs() {
        if (Configurer.isRCP) {
            shutdownGroup = new ShutdownPrefsComposite();
            sslGroup = new SimplifiedAppScanSSLPrefsComposite();            
        }
    }

    @Override
    protected Control createContents(Composite parent) {
        /*
         * Top level composite
         */
        Composite c = new Composite(parent, SWT.NONE);

        GridLayout gl = new GridLayout(1, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        c.setLayout(gl);
        // Fills and grabs space in both directions so the stacked blocks can use the whole page.
        c.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL
                | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL));

        timeoutGroup.createControl(c);
        importGroup.createControl(c);

        if (Configurer.isRCP) {
            shutdownGroup.createControl(c);
            sslGroup.createControl(c);
        }

        return c;
    }

    public void init(IWorkbench workbench) {
        timeoutGroup.init(workbench);
        importGroup.init(workbench);
        if (Configurer.isRCP) {
            shutdownGroup.init(workbench);
            sslGroup.init(workbench);
        }
    }

    @Override
    protected void performDefaults() {
        timeoutGroup.performDefaults();
        importGroup.performDefaults();
        if (Configurer.isRCP) {
            shutdownGroup.performDefaults();
            sslGroup.performDefaults();
        }
    }

    @Override
    public boolean performOk() {
        // Applies the import block before the timeout block, the reverse of their creation order,
        // and returns true whatever the blocks do.
        importGroup.performOk();
        timeoutGroup.performOk();
        if (Configurer.isRCP) {
            shutdownGroup.performOk();
            sslGroup.performOk();
        }

        return true;
    }

    /**
     * Creates the list on first use so the calls in the static block work; duplicate ids are kept.
     */
    public static void addChildrenPage(String page_id) {
        if(children_page_id == null) {
        	children_page_id = new ArrayList<String>();
        }
        children_page_id.add(page_id);
    }
    
    /**
     * Returns the list itself rather than a copy, so an addition made through it is seen by every
     * later caller.
     */
    public static ArrayList<String> getChildrenPages() {
        return children_page_id;
    }
    
}
