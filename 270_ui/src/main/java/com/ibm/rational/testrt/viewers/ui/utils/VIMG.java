/*
 * Maps icon paths, relative to the viewer plug-in's /icons/ folder, to SWT images, image
 * descriptors and cursors loaded through ImageUtils with the viewer activator as the plug-in. The
 * string constants are those relative paths, grouped by folder, and every loader that takes a path
 * adds "/icons/" itself, so callers pass a constant unchanged. The overlay variants build a name
 * from the base image, overlay path and position and pass it to ImageUtils along with both images.
 * Workbench shared images come from the activator's workbench instead, and GetPixmap falls back
 * from this plug-in's icons to the CIMG icon set.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.ui.utils.CIMG;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;

/**
 * Only static members; the constants are not full paths, so passing a value that already starts
 * with "/icons/" would give a doubled prefix.
 */
public class VIMG {
    // 16*16 images
    public static final String I_PREV_UNCOVERED = "obj16/prev_uncovered.gif";
    public static final String I_NEXT_UNCOVERED = "obj16/next_uncovered.gif";
    public static final String I_FILE = "obj16/file.gif";
    public static final String I_ARROW_DOWN = "obj16/arrow_down.gif";
    public static final String I_ARROW_UP = "obj16/arrow_up.gif";
    public static final String I_MAG_GLASS = "obj16/cvi_magglass.gif";
    public static final String I_STOP = "obj16/cvi_stop.gif";
    public static final String I_COV_000 = "obj16/cov1_0.gif";
    public static final String I_COV_025 = "obj16/cov1_25.gif";
    public static final String I_COV_050 = "obj16/cov1_50.gif";
    public static final String I_COV_075 = "obj16/cov1_75.gif";
    public static final String I_COV_100 = "obj16/cov1_100.gif";
    public static final String I_NAV_HOME = "obj16/cvi_home.gif";
    public static final String I_NAV_PREV = "obj16/cvi_prev.gif";
    public static final String I_NAV_NEXT = "obj16/cvi_next.gif";
    public static final String I_TEST_BY_TEST = "obj16/test_by_test.gif";
    public static final String I_GLOBAL = "obj16/global.gif";
    public static final String I_CROSS_REF = "obj16/cross_ref.gif";
    public static final String I_HIT = "obj16/hit.gif";
    public static final String I_100_MCDC = "obj16/100mcdc.gif";
    public static final String I_FUNCTION_DECL = "obj16/function_decl.gif";
    public static final String I_LABEL = "obj16/label.gif";
    public static final String I_STATE = "obj16/state.gif";
    public static final String I_TRANSITION = "obj16/transition.gif";
    public static final String I_CAPSULE = "obj16/capsule.gif";
    public static final String I_PVI_ERROR = "obj16/pvi_error.gif";
    public static final String I_PVI_WARNING = "obj16/pvi_warning.gif";
    public static final String I_PVI_INFO = "obj16/pvi_info.gif";
    public static final String I_PVI_FILTER_EVENT = "obj16/pvi_filter_event.gif";
    public static final String I_PVI_ALL_EVENTS = "obj16/pvi_all_events.gif";
    public static final String I_FIRST = "obj16/first.gif";
    /**
     * Each of the first/last/prev/next icons has a disabled twin whose file name ends in d, e.g.
     * first.gif and firstd.gif.
     */
    public static final String I_FIRST_DISABLED = "obj16/firstd.gif";
    public static final String I_LAST = "obj16/last.gif";
    public static final String I_LAST_DISABLED = "obj16/lastd.gif";
    public static final String I_PREV = "obj16/prev.gif";
    public static final String I_PREV_DISABLED = "obj16/prevd.gif";
    public static final String I_NEXT = "obj16/next.gif";
    public static final String I_NEXT_DISABLED = "obj16/nextd.gif";
    public static final String I_SNAPSHOT = "obj16/snapshot.gif";
    public static final String I_SHOW_FILE_NAME = "obj16/show_fname.gif";
    public static final String I_HIDE_FILE_NAME = "obj16/hide_fname.gif";
    public static final String I_FILTER = "obj16/filter.gif";
    public static final String I_FILTER_DISABLED = "obj16/filter_disabled.gif";
    public static final String I_NEW_FILTER = "obj16/new_filter.gif";
    public static final String I_IMPORT_FILTER = "obj16/import_filter.gif";
    public static final String I_EXPORT_FILTER = "obj16/export_filter.gif";
    public static final String I_CHECK_ALL = "obj16/check_all.gif";
    public static final String I_UNCHECK_ALL = "obj16/uncheck_all.gif";
    public static final String I_PIE = "obj16/piechart.gif";
    public static final String I_RADAR = "obj16/radarchart.gif";
    public static final String I_TORUS = "obj16/toruschart.gif";
    public static final String I_BAR = "obj16/barchart.gif";
    public static final String I_GBAR = "obj16/groupedbarchart.gif";
    public static final String I_STACKBAR = "obj16/stackbarchart.gif";
    public static final String I_HBAR = "obj16/hbarchart.gif";
    public static final String I_HBAR2 = "obj16/hbarchart2.gif";
    public static final String I_CURVE = "obj16/curvechart.gif";
    public static final String I_XY = "obj16/xychart.gif";
    public static final String I_XYZ = "obj16/xyzchart.gif";
    public static final String I_XYZ_WIREFRAME = "obj16/wireframechart.gif";
    public static final String I_XY_SURFACE = "obj16/xysurfacechart.gif";
    public static final String I_ENVELOPE = "obj16/envelope.gif";
    public static final String I_CANDLESTICK = "obj16/candlestick.gif";
    public static final String I_CANDLESTICK_LINE = "obj16/candlestick_line.gif";
    public static final String I_CANDLESTICK_FULL = "obj16/candlestick_full.gif";
    public static final String I_PROJ_X = "obj16/proj_x.gif";
    public static final String I_PROJ_Y = "obj16/proj_y.gif";
    public static final String I_PROJ_Z = "obj16/proj_z.gif";
    public static final String I_CONFIGURE = "obj16/configure.gif";
    public static final String I_CONFIGURE_XY = "obj16/configure_xy.gif";
    public static final String I_CONFIGURE_XYZ = "obj16/configure_xyz.gif";
    public static final String I_X_AXIS = "obj16/axis_x.gif";
    public static final String I_Y_AXIS = "obj16/axis_y.gif";
    public static final String I_Y2_AXIS = "obj16/axis_y2.gif";
    public static final String I_Z_AXIS = "obj16/axis_z.gif";
    public static final String I_NONE = "obj16/none.gif";
    public static final String I_CURVE_POINT = "obj16/crv_point.gif" ;
    public static final String I_CURVE_LINE = "obj16/crv_line.gif" ;
    public static final String I_CURVE_LINE_POINT = "obj16/crv_line_point.gif" ;
    public static final String I_CURVE_AREA_LINE = "obj16/crv_area_line.gif" ;
    public static final String I_CURVE_AREA_LINE_POINT = "obj16/crv_area_line_point.gif" ;
    public static final String I_CURVE_BAR = "obj16/crv_bar.gif" ;
    public static final String I_NEW_FILTER_EXPR = "obj16/new_filter_expr.gif" ;
    public static final String I_CASE_SENSITIVE = "obj16/case_sensitive.gif" ;
    public static final String I_NOT_CASE_SENSITIVE = "obj16/not_case_sensitive.gif" ;
    public static final String I_NEW_COLOR_LEFT = "obj16/new_color_left.gif" ;
    public static final String I_NEW_COLOR_RIGHT = "obj16/new_color_right.gif" ;
    public static final String I_LEFT_RIGHT = "obj16/left_right.gif" ;
    public static final String I_GRADIENT_X = "obj16/gradient_x.gif" ;
    public static final String I_GRADIENT_Y = "obj16/gradient_y.gif" ;
    public static final String I_GRADIENT_Z = "obj16/gradient_z.gif" ;
    public static final String I_GRADIENT_V = "obj16/gradient_r.gif" ;
    public static final String I_GRADIENT_FIRE = "obj16/gradient_fire.gif" ;
    public static final String I_GRADIENT_LIGHT = "obj16/gradient_light.gif" ;
    public static final String I_GRADIENT_RAINBOW = "obj16/gradient_rainbow.gif" ;
    public static final String I_GRADIENT_RESET = "obj16/gradient_reset.gif" ;
    public static final String I_SHIFT_CELL_LEFT = "obj16/shift_cell_left.gif" ;
    public static final String I_SHIFT_CELL_UP = "obj16/shift_cell_up.gif" ;
    public static final String I_SHIFT_CELL_NO = "obj16/shift_cell_no.gif" ;
    public static final String I_PASTE_AS_CELL = "obj16/paste_as_cell.gif" ;
    public static final String I_PASTE_AS_DS = "obj16/paste_as_ds.gif" ;
    public static final String I_PASTE_AS_ROW = "obj16/paste_as_row.gif" ;
    public static final String I_LINE_WIDTH_0 = "obj16/line_0.gif" ;
    public static final String I_LINE_WIDTH_2 = "obj16/line_2.gif" ;
    public static final String I_LINE_WIDTH_3 = "obj16/line_3.gif" ;
    public static final String I_LINE_WIDTH_5 = "obj16/line_5.gif" ;
    public static final String I_METRIC_ICON = "obj16/metric_icon.gif" ;
    public static final String I_TRACER_ICON = "obj16/tracer.gif" ;
    public static final String I_PVI_ICON = "obj16/pvi_icon.gif" ;
    public static final String I_QVI_ICON = "obj16/qvi_icon.gif" ;
    public static final String I_RTX_ICON = "obj16/grapher.gif";
    public static final String I_XRD_ICON = "obj16/reporter.gif";
    public static final String I_CRC_ICON = "obj16/code.gif";
    public static final String I_COVERAGE_ICON = "obj16/coverage.gif";
    public static final String I_OPEN = "obj16/open.gif";
    public static final String I_CLOSE = "obj16/close.gif";
    public static final String I_MATCH_ALL = "obj16/match_all.gif";
    public static final String I_MATCH_ANY = "obj16/match_any.gif";
    public static final String I_MESSAGE = "obj16/message.gif";
    public static final String I_INSTANCE = "obj16/instance.gif";
    public static final String I_NOTE = "obj16/note.gif";
    public static final String I_ACTION = "obj16/action.gif";
    public static final String I_SYNCHRONISATION = "obj16/synchronisation.gif";
    public static final String I_LOOP = "obj16/loop.gif";
    public static final String I_GROUP_INSTANCE = "obj16/group_instance.gif";
    public static final String I_UNGROUP_INSTANCE = "obj16/ungroup_instance.gif";
    public static final String I_FILTER_ACTIVE = "obj16/filter_active.gif";
    public static final String I_FILTER_BLUE = "obj16/filter_blue.gif";
    public static final String I_TRIGGER_ACTIVE = "obj16/trigger_active.gif";
    public static final String I_TRIGGER = "obj16/trigger.gif";
    public static final String I_STEP_OVER = "obj16/stepover.gif";
    public static final String I_STEP_INTO = "obj16/stepinto.gif";
    public static final String I_CONTINUE = "obj16/continue.gif";
    public static final String I_RESTART = "obj16/restart.gif";
    public static final String I_ZOOM = "obj16/zoom.gif";
    public static final String I_ZOOM_IN = "obj16/zoom_in.gif";
    public static final String I_ZOOM_OUT = "obj16/zoom_out.gif";
    public static final String I_ZOOM_100 = "obj16/zoom_100.gif";
    public static final String I_FIND = "obj16/find.gif";
    public static final String I_SCROLL_CENTER = "obj16/ascroll_center.gif";
    public static final String I_PREV_KO = "obj16/prev_ko.gif";
    public static final String I_NEXT_KO = "obj16/next_ko.gif";
    public static final String I_SORT_BY_CASE = "obj16/sort_by_case.gif";
    public static final String I_FILTER_FAILED = "obj16/filter_failed.gif";
    // 48*48 images
    public static final String I48_CANDLESTICK = "obj48/candlestick.png" ;
    /**
     * This group is stored as PNG; Get and GetImageDescriptor use the path unchanged, whereas
     * GetPixmap would rewrite the extension to .gif and look under obj16, so these paths must not
     * go through GetPixmap.
     */
    public static final String I48_ENVELOPE = "obj48/envelope.png" ;
    public static final String I48_CURVES = "obj48/curves.png" ;
    public static final String I48_XY = "obj48/xy.png" ;
    public static final String I48_XYZ = "obj48/xyz.png" ;
    // 32*32 images
    public static final String I32_FILE = "obj32/file_32.gif";
    /**
     * The 32*32 files carry a _32 suffix, so their names differ from the matching 16*16 names, not
     * only their folder.
     */
    public static final String I32_FUNCTION_DECL = "obj32/function_decl_32.gif";
    public static final String I32_LABEL = "obj32/label_32.gif";
    public static final String I32_STATE = "obj32/state_32.gif";
    public static final String I32_TRANSITION = "obj32/transition_32.gif";
    public static final String I32_CAPSULE = "obj32/capsule_32.gif";
    // overlay images
    public static final String O_NEW = "ovr16/new_ovr.gif";
    /**
     * Overlay paths go into the ovr_name argument of the GetWithOverlay methods and
     * GetSharedImagewithOverlay, which resolve them under /icons/ like any other constant.
     */
    public static final String O_GROUPED = "ovr16/grouped_ovr.gif";
    public static final String O_FILTERED = "ovr16/filtered_ovr.gif";
    public static final String O_REMOVE = "ovr16/remove_ovr.gif";
    public static final String O_PASSED = "ovr16/passed_ovr.gif";
    public static final String O_FAILED = "ovr16/failed_ovr.gif";
    // cursor images
    public static final String C_HAND2 = "cursor/hand2.gif";
    /**
     * Cursor paths are loaded by GetCursor, which turns their pixel data into an SWT Cursor with a
     * hotspot given by the caller.
     */
    public static final String C_HAND3 = "cursor/hand3.gif";
    public static final String C_SCROLLW = "cursor/scrollw.gif";
    public static final String C_ARROW00 = "cursor/arrow00.gif";
    public static final String C_ARROW01 = "cursor/arrow01.gif";
    public static final String C_ARROW02 = "cursor/arrow02.gif";
    public static final String C_ARROW10 = "cursor/arrow10.gif";
    public static final String C_ARROW11 = "cursor/arrow11.gif";
    public static final String C_ARROW12 = "cursor/arrow12.gif";
    public static final String C_ARROW20 = "cursor/arrow20.gif";
    public static final String C_ARROW21 = "cursor/arrow21.gif";
    public static final String C_ARROW22 = "cursor/arrow22.gif";
    // misc images
    public static final String M_ATLOGO = "misc/atlogo.gif";
    
    /**
     * true yields the case-sensitive icon and false the not-case-sensitive one.
     */
    public static Image GetCaseSensitive(boolean case_sensitive) {
        return Get(case_sensitive ? I_CASE_SENSITIVE : I_NOT_CASE_SENSITIVE) ;
        }

    /**
     * Resolves a path such as I_FILE to "/icons/obj16/file.gif" inside the viewer plug-in; the
     * lookup itself is left to ImageUtils.
     */
    public static Image Get(String image) {
        return ImageUtils.createImage(TestRTViewerActivator.getDefault(), "/icons/" + image);
    }
    
    /**
     * Unlike the path variant, no "/icons/" prefix is applied: the caller supplies both the key
     * passed to ImageUtils and the descriptor the image is built from.
     */
    public static Image Get(String image_key, ImageDescriptor desc) {
        return ImageUtils.createImage(TestRTViewerActivator.getDefault(), image_key, desc);
    }
    
    public static Image GetWithOverlay(Image image, String ovr_name, 
                                        ImageUtils.OVR ovr_where) {
        // The overlay is resolved as a plug-in path, but the base is an already-built image, so
        // the generated name identifies it only by its hashCode.
        String ovrpath = "/icons/" + ovr_name;
        // The name joins base hash, overlay path and position with '#', e.g. hash 42 with O_NEW
        // gives "GetWithOverlay#42#ovr16/new_ovr.gif#" followed by the position's string form, so
        // each base/overlay/position combination gets its own name.
        String imgname = "GetWithOverlay#" + image.hashCode()
                           + "#" + ovr_name + "#" + ovr_where;
        Image ovr = ImageUtils.createImage(TestRTViewerActivator.getDefault(), ovrpath);
        return ImageUtils.createImageWithOverlay(TestRTViewerActivator.getDefault(), image, ovr, ovr_where, imgname);
        }
    
    public static Image GetWithOverlay(String image, String ovr_name, 
                                        ImageUtils.OVR ovr_where) {
        // Both base and overlay are plug-in paths here, so no name is built; ImageUtils receives
        // the two paths and the position directly.
        String imagepath = "/icons/" + image;
        String ovrpath = "/icons/" + ovr_name;
        return ImageUtils.createImageWithOverlay(TestRTViewerActivator.getDefault(), imagepath, ovrpath, ovr_where);
    }
    
    public static Image GetWithOverlay(String image, String ovr_name) {
        // The overlay position defaults to TOP_LEFT.
        return GetWithOverlay(image, ovr_name, ImageUtils.OVR.TOP_LEFT);
    }

    /**
     * Return the image descriptor of an image located in the plug-in's icons directory.
     * @param name short name, such as "obj16/test.gif" or "ovr16/top_left.gif".
     */
    public static ImageDescriptor GetImageDescriptor(String name) {
        // GetPixmap and the JScrib image provider treat an identity match of this result with
        // ImageDescriptor.getMissingImageDescriptor() as "not found in this plug-in" and move on
        // to their next lookup.
        return ImageUtils.createImageDescriptor(TestRTViewerActivator.getDefault(), "/icons/" + name);
    }
    
    /**
     * Return the image descriptor of a symbolic image handled by JFace.
     * eg : GetSharedImageDescriptor(ISharedImages.IMG_OBJ_ELEMENT)
     */
    public static ImageDescriptor GetSharedImageDescriptor(String shared_image_key) {
        // Symbolic keys are resolved by the running workbench, reached through the activator, not
        // by this plug-in's icons folder.
        ISharedImages img = TestRTViewerActivator.getDefault().getWorkbench().getSharedImages();
        return img.getImageDescriptor(shared_image_key);
    }
    
    public  static Image GetSharedImage(String symbolic_name) {
        // Images from the workbench's ISharedImages belong to the workbench, so callers must not
        // dispose what this returns.
        ISharedImages shared_images = TestRTViewerActivator.getDefault().getWorkbench().getSharedImages();
        return shared_images.getImage(symbolic_name);
    }
    
    public static Image GetSharedImagewithOverlay(String symbolic_name, 
                                                    String ovr_name, 
                                                    ImageUtils.OVR ovr_where) {
        ISharedImages shared_images = TestRTViewerActivator.getDefault().getWorkbench().getSharedImages();
        Image shared = shared_images.getImage(symbolic_name);
        // The overlay is loaded through Get, so it resolves under /icons/ like the constants
        // above.
        Image ovr = Get(ovr_name);
        // Uses "@OVR@" and "@" separators and the position's name(), e.g.
        // "IMG_OBJ_FILE@OVR@ovr16/new_ovr.gif@TOP_LEFT"; this format differs from the '#'-joined
        // names of GetWithOverlay.
        String n = symbolic_name + "@OVR@" + ovr_name + "@" + ovr_where.name();
        Image img = ImageUtils.createImageWithOverlay(TestRTViewerActivator.getDefault(), shared, ovr, ovr_where, n);
        return img;
    }
    
    /**
     * Get an image (GIF format) located in the plug-in's icons/obj16 directory,
     * falling back to the CIMG icons.
     * @param image the image name; its extension is replaced by ".gif"
     * @return the requested image
     */
    public static Image GetPixmap(String image) {
        // Only the last extension is stripped: "foo.c" gives img_name "foo" and gif_name
        // "foo.gif", "a.b.c" gives "a.b" and "a.b.gif", and a name with no dot is used as is, with
        // no .gif appended.
        int index = image.lastIndexOf('.');
        String img_name = image;
        String gif_name = image;
        if (index >= 0) {
            img_name = image.substring(0, index);
            gif_name = img_name + ".gif";
            }

        // Try to find the icon within this plug-in's icons
        // (from file icons/obj16/xxx.gif)
        ImageDescriptor id = ImageUtils.createImageDescriptor(TestRTViewerActivator.getDefault(), "/icons/obj16/" + gif_name);
        // Otherwise look in the CIMG icons.
        if (id == ImageDescriptor.getMissingImageDescriptor()) {
            // Each fallback runs only if the previous lookup returned the shared missing
            // descriptor; for "foo.c" the order is this plug-in's obj16/foo.gif, then CIMG
            // obj16/foo.gif, lang16/foo.gif and lang16/foo_obj.gif.
            id = CIMG.GetImageDescriptor("obj16/" + gif_name);
            if (id == ImageDescriptor.getMissingImageDescriptor())
                {
                id = CIMG.GetImageDescriptor("lang16/" + gif_name);
                if (id == ImageDescriptor.getMissingImageDescriptor())
                    {
                    // The last attempt uses the name without its extension plus an _obj suffix, so
                    // a dotless input "foo" is tried as lang16/foo_obj.gif.
                    id = CIMG.GetImageDescriptor("lang16/" + img_name + "_obj.gif");
                    }
                }
            }    
        // An image is created from whatever the final lookup returned, the missing descriptor
        // included; ImageDescriptor.createImage allocates a new SWT image on each call, which the
        // caller owns and must dispose.
        return id.createImage();
    }
    
    /**
     * The hotspot must lie inside the image bounds, since SWT's Cursor constructor rejects
     * coordinates outside them.
     */
    public static Cursor GetCursor(
    		String name, int hotspotx, int hotspoty) {
    	Image img = ImageUtils.createImage(TestRTViewerActivator.getDefault(), 
    			"/icons/" + name);
    	// Each call creates a new Cursor on the default display, which the caller must dispose.
    	return new Cursor(
    			Display.getDefault(),
    			img.getImageData(), hotspotx, hotspoty);
    }

}
