/*
 * Registers the test editor's icons with the inherited ImageManager and serves them back, either
 * from that registry or by loading them on demand from a plug-in bundle. The String constants are
 * icon file names: addImages passes each to add together with the folder it belongs in, and
 * callers later use the same constants as lookup names. Both loaders at the end check the registry
 * first and load through AbstractUIPlugin.imageDescriptorFromPlugin only on a miss. They then add
 * what they loaded, so later calls for the same name are served from the registry. Construction
 * also publishes the instance through the static INSTANCE field.
 */
package com.ibm.rational.test.lt.testeditor;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.hyades.ui.internal.util.ImageManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;

public class LoadTestIconManager extends ImageManager {

    /** The plug-in's icon manager: the last one made, which LoadTestEditorPlugin initializes. */
    public static LoadTestIconManager INSTANCE;

    /**
     * Until a constructor has run once, INSTANCE is null and static users have no manager to call.
     */
    public LoadTestIconManager() {
        INSTANCE = this;
    }
    
    /**
     * Each constant is a bare file name, not a path; the folder is supplied separately where
     * addImages registers it.
     */
    public static final String ARBITRARY_ICO = "code.gif";
    public static final String COMMENT_ICO = "comment.gif";
    public static final String DELAY_ICO = "delay.gif";
    public static final String IF_ICO = "conditional.gif";
    public static final String ELSE_ICO = "conditional_else.gif";
    public static final String THEN_ICO = "conditional_then.gif";
    public static final String TRANSACTION_ICO = "transaction.gif";
    public static final String LOOP_ICO = "loop.gif";
    public static final String SCREENSHOT_ICO = "screenshot_obj.gif";
    public static final String USER_ACTION_ICO = "user_action_obj.gif";

    public static final String DC_SUBSTITUTER_ICO = "datapool_candidate.gif";
    public static final String DC_SUBSTITUTE_SITE_ICO = "substitute_site.gif";
    public static final String DC_DATAPO_ICO = "datapool_variable.gif";
    public static final String DC_FIELD_ICO = "data_correlation_field.gif";
    public static final String DC_HARVESTER_ICO = "server_variable.gif";
    public static final String ACT_DC_FIELD_ICO = "field_ref.gif";
    public static final String ACT_DC_HARVESTER_ICO = "reference.gif";

    public static final String PERF_TEST_ICO = "performancetest.gif";
    public static final String WZD_PERF_TEST_ICO = "perftest_wizard.gif";

    public final static String THEME_ICO = "theme_category.gif";
    public final static String FONT_ICO = "font.gif";
    public final static String WZD_BIDS_ICO = "select_bids.gif";
    public final static String VP_CONTENT_ICO = "content_vp.gif";

    public static final String ASSOCIATION_FLOW_ICO = "association-flow_pal16.gif";
    public static final String DATASOURCE_CONTROLLER_ICO = "JSF_DataIterator.gif";
    
    public static final String BIDS_CAT_ICO = "bids_category.gif";
    
    public static final String BIDS_DATE_ICO  = "bids_current_date.gif";
    public static final String BIDS_TIMESTAMP_ICO  = "bids_timestamp.gif";
    
    public static final String OVR_DS_ICO = "datasource_ovr.gif";
    public static final String OVR_SU_ICO = "dp_candidate_ovr.gif";
    public static final String OVR_VP_ICON = "vp_ovr.gif";

    public static final String DIGICERT_CLIENT_ICON = "digi_cert_tbl.gif";
    public static final String DIGICERT_EPF_ICON = "entrust_cert_tbl.gif";
    
    public static final String WZD_ADD_DP_ICO = "add_dp_wiz.gif";
    public static final String WZD_ADD_DPCOL_ICO = "select_dpcol_wiz.gif";
    public static final String WZD_ADD_EDITDP_ICO = "edit_dpops_wiz.gif";
    public static final String WZD_RPT_EXPORT_ICO = "export_rpt_wiz.gif";
    public static final String WZD_RPT_IMPORT_ICO = "rpt_import_wiz.gif";
    public static final String WIZ_DC_RULES_ICO = "rulesdcw_wiz.gif";

    public static final String DSW_VIEW_ICO = "dsview.gif";
    public static final String REMOVE_HEADER_ICO = "action_remove_all_from_list.gif";
    public static final String REMOVE_SUBST_1_ICO = "remove_subst.gif"; 
    public static final String REMOVE_SUBST_N_ICO = "remove_subst2.gif";
    public static final String TRANSFORM_ICO = "transform.gif";
    public static final String TRANSFORM_FIELD_ICO = "transf_obj.gif";
    /**
     * Same file name as REMOVE_SUBST_N_ICO, which addImages registers under both the local-tool
     * folder and the overlay folder, while this constant itself is never passed to add here.
     */
    public static final String TRANSFORM_OVR_ICO = "remove_subst2.gif";
    public static final String SHOW_REFS_ACTION_ICO = "show_refs_action.gif";
    public static final String SHOW_REFS_WZD_ICO = "show_refs_wiz.gif";    
    public static final String RECORRELATE_WITH_RULES_ICO = "rulesdc.gif";    
    public static final String DC_GEN_RULES_ICO = "gen_dcrules.gif";
    public static final String RULE_DC_BACKUP_FILE_ICO = "rdcbkp_file.gif";
    
    public static final String PROXY_ICO = "proxy.gif"; 
    public static final String SSL_ICO = "ssl.gif"; 
    public static final String HTTP_NTLM_ICO = "ntlm.gif"; 
    public static final String HTTP_AUTH_ICO = "basicAuth.gif"; 
    public static final String CONF_CONN_ICO = "ccon.gif"; 

    public static final String RULE_CREATE_SUBSTITUTION_ICO = "create_substitution.gif"; 
    
    /**
     * Registers every icon up front, grouped by the folder string given as the first argument to
     * add: object icons, wizard banners, a view icon, local tool icons and overlays. The
     * three-argument calls take an extra leading "e" or "d". A name added with only "e", such as
     * RECORRELATE_WITH_RULES_ICO, has no "d" counterpart registered here, while names like
     * SHOW_REFS_ACTION_ICO get both.
     */
    protected void addImages() {
         // S o l i d  I c o n s
        
        add("obj16", ARBITRARY_ICO);
        
        add("obj16", PERF_TEST_ICO);
        
        add("obj16", IF_ICO);
        add("obj16", COMMENT_ICO);
        add("obj16", DATASOURCE_CONTROLLER_ICO);
        add("obj16", ASSOCIATION_FLOW_ICO);
        add("obj16", DELAY_ICO);
        add("obj16", ELSE_ICO);
        add("obj16", THEN_ICO);
        add("obj16", TRANSACTION_ICO);
        add("obj16", LOOP_ICO);
        add("obj16", SCREENSHOT_ICO);
        add("obj16", USER_ACTION_ICO);
        
        add("obj16", DIGICERT_CLIENT_ICON);
        add("obj16", DIGICERT_EPF_ICON);

        add("obj16", HTTP_AUTH_ICO);
        add("obj16", HTTP_NTLM_ICO);
        add("obj16", PROXY_ICO);
        add("obj16", SSL_ICO);
        
        add("obj16", DC_SUBSTITUTER_ICO);
        add("obj16", DC_SUBSTITUTE_SITE_ICO);
        add("obj16", DC_DATAPO_ICO);
        add("obj16", DC_FIELD_ICO);
        add("obj16", DC_HARVESTER_ICO);
        
        add("obj16", THEME_ICO);
        add("obj16", FONT_ICO);
        add("obj16", VP_CONTENT_ICO);
        add("obj16", BIDS_CAT_ICO);
        add("obj16", BIDS_DATE_ICO);
        add("obj16", BIDS_TIMESTAMP_ICO);
        
        add("obj16", TRANSFORM_FIELD_ICO);
        add("obj16", CONF_CONN_ICO);

        // W i z a r d  B a n n e r s
        add("wizban", WZD_PERF_TEST_ICO);
        add("wizban", WZD_BIDS_ICO);
        add("wizban", WZD_ADD_DP_ICO);
        add("wizban", WZD_ADD_DPCOL_ICO);
        add("wizban", WZD_ADD_EDITDP_ICO);
        add("wizban", WZD_RPT_EXPORT_ICO);
        add("wizban", WZD_RPT_IMPORT_ICO);
        add("wizban", WIZ_DC_RULES_ICO);
        
        // o t h e r  i c s
        add("view16", DSW_VIEW_ICO);
        
        // E n a b l e d / D i s a b l e d  I c o n s
        add("e", "lcl16", RECORRELATE_WITH_RULES_ICO);
        add("e", "lcl16", RULE_CREATE_SUBSTITUTION_ICO);
        add("e", "lcl16", SHOW_REFS_ACTION_ICO); 
        add("d", "lcl16", SHOW_REFS_ACTION_ICO); 
        add("e", "lcl16", REMOVE_SUBST_1_ICO); 
        add("e", "lcl16", REMOVE_SUBST_N_ICO);
        add("d", "lcl16", REMOVE_SUBST_1_ICO); 
        add("d", "lcl16", REMOVE_SUBST_N_ICO);
        add("e", "lcl16", ACT_DC_FIELD_ICO);
        add("e", "lcl16", ACT_DC_HARVESTER_ICO);
        add("d", "lcl16", ACT_DC_FIELD_ICO);
        add("d", "lcl16", ACT_DC_HARVESTER_ICO);
        add("e", "lcl16", TRANSFORM_ICO);
        add("d", "lcl16", TRANSFORM_ICO);
        add("e", "lcl16", DC_GEN_RULES_ICO);
        add("e", "lcl16", RULE_DC_BACKUP_FILE_ICO);

        // O v e r l a y  I c o n s  
        add("ovr16", REMOVE_SUBST_N_ICO);
        add("ovr16", OVR_DS_ICO);
        add("ovr16", OVR_SU_ICO); 
        add("ovr16", OVR_VP_ICON);  
    }
    
    /**
     * Delegates unchanged to the inherited ImageManager method, declared public here so code
     * holding this manager can build an icon's URL from a folder prefix and a file name; a
     * MalformedURLException from the base passes straight to the caller.
     */
    public URL makeIconFileURL(String prefix, String name)  throws MalformedURLException {
        return super.makeIconFileURL(prefix, name);
    }

    
    /**
     * Get an image descriptor from a plugin context.
     * 
     * @param bundle -
     *            plug-in Bundle
     * @param iname -
     *            icon image name
     * @return image descriptor for iname
     */
    public ImageDescriptor getImageDescriptorFromFile(org.osgi.framework.Bundle bundle, String iname) {
        // A null name returns null before the bundle is touched, so bundle may also be null in
        // that case.
        if (iname == null)
            return null;
        // The registry is keyed by iname exactly as given, path included, so "icons/a.gif" and
        // "a.gif" are separate entries.
        ImageDescriptor descriptor = getImageDescriptor(iname);
        if (descriptor == null) {
            // Only on a miss is the bundle used: the descriptor comes from the bundle's symbolic
            // name plus iname as a path inside it, and is added under iname so the next call
            // returns it without reloading.
            descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(
                    bundle.getSymbolicName(), iname);
            add(iname, descriptor);
        }
        return descriptor;
    }

    
    /**
     * Unlike getImageDescriptorFromFile, this keys the registry by the bare file name but loads
     * from the full path, so two paths ending in the same file name share one entry and whichever
     * is loaded first is returned for both.
     */
    public Image getImageFromFileName(org.osgi.framework.Bundle bundle, String iname) {
        if (iname == null)
            return null;
        // For "icons/obj16/foo.gif" the last slash is at index 11 and the key becomes "foo.gif"; a
        // name with no slash gives -1 and is used whole.
        int sep = iname.lastIndexOf('/');
        String fileName = (sep == -1) ? iname : iname.substring(sep + 1);
        // A hit returns at once and the bundle is never read.
        Image image = getImage(fileName);
        if (image != null)
            return image;
        // Any exception from loading or registering is swallowed; since a non-null image has
        // already returned above, a failure here yields null.
        try {
            ImageDescriptor desc = AbstractUIPlugin.imageDescriptorFromPlugin(
                    bundle.getSymbolicName(), iname);
            // Registering under the short name and then asking getImage for it is what turns the
            // descriptor into an Image; the descriptor itself is not returned.
            add(fileName, desc);
            image = getImage(fileName);
        } catch (Exception e) {
            // ignored, whatever image was found so far is returned
        }

        return image;
    }

}
