package com.ibm.rational.testrt.ui.utils;

import com.ibm.rational.testrt.ui.common.TestRTUICommonPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;

/**
 * <p>
 * This class provides short method for getting access to icons from the plugin
 * </p>
 */
public class CIMG {

  // ------------------------------------------------------------------------
  // Public constants
  // ------------------------------------------------------------------------
  public final static String I_CHECKED_BOX = "obj16/check_obj.gif";
  /**
   * The six checkbox paths are chosen by the GetCheckBox overloads; the _dis variants are used
   * only when enabled is false.
   */
  public final static String I_UNCHECKED_BOX = "obj16/uncheck_obj.gif";
  public final static String I_HALFCHECKED_BOX = "obj16/halfcheck_obj.gif";
  public final static String I_DISABLED_CHECKED_BOX = "obj16/check_dis.gif";
  public final static String I_DISABLED_UNCHECKED_BOX = "obj16/uncheck_dis.gif";
  public final static String I_DISABLED_HALFCHECKED_BOX = "obj16/halfcheck_dis.gif";

  /**
   * Every constant is a path relative to the plugin's /icons/ folder; the Get helpers add the
   * "/icons/" prefix, so no constant may start with it.
   */
  public final static String I_APPLICATION_RUN = "obj16/run_app.gif";

  public final static String I_FUNCTION = "lang16/function_obj.gif";
  public final static String I_FUNCTION_GEN = "lang16/function_gen_obj.gif";
  public final static String I_FUNCTION_INST = "lang16/function_inst_obj.gif";
  public final static String I_PROCEDURE = "lang16/procedure_obj.gif";
  public final static String I_PROCEDURE_DECL = "lang16/procedure_decl_obj.gif";
  public final static String I_PROCEDURE_GEN = "lang16/procedure_gen_obj.gif";
  public final static String I_PROCEDURE_INST = "lang16/procedure_inst_obj.gif";
  public final static String I_CLASS = "lang16/class_obj.gif";
  public final static String I_INTERFACE = "lang16/interface_obj.gif";
  public final static String I_PACKAGE = "lang16/package_obj.gif";
  public final static String I_PACKAGE_SPEC = "lang16/package_spec_obj.gif";
  public final static String I_PACKAGE_GEN = "lang16/package_gen_obj.gif";
  public final static String I_PACKAGE_INST = "lang16/package_inst_obj.gif";
  public final static String I_CONSTRUCTOR = "lang16/constructor_obj.gif";
  public final static String I_METHOD = "lang16/method_obj.gif";
  public final static String I_DESTRUCTOR = "lang16/destructor_obj.gif";
  public final static String I_TASK = "lang16/task_obj.gif";
  public final static String I_TASK_TYPE = "lang16/task_type_obj.gif";
  public final static String I_PROTECTED = "lang16/protected_obj.gif";
  public final static String I_PROTECTED_TYPE = "lang16/protected_type_obj.gif";
  public final static String I_ENTRY_DECL = "lang16/entry_decl_obj.gif";
  public final static String I_ENTRY_BODY = "lang16/entry_body_obj.gif";
  public final static String I_DECLARE = "lang16/declare_obj.gif";

  /**
   * The I32_ entries mirror the I_ entries of the same name, but point into lang32 instead of
   * lang16.
   */
  public final static String I32_FUNCTION = "lang32/function_32.gif";
  public final static String I32_FUNCTION_GEN = "lang32/function_gen_32.gif";
  public final static String I32_FUNCTION_INST = "lang32/function_inst_32.gif";
  public final static String I32_CLASS = "lang32/class_32.gif";
  public final static String I32_CONSTRUCTOR = "lang32/constructor_32.gif";
  public final static String I32_DESTRUCTOR = "lang32/destructor_32.gif";
  public final static String I32_METHOD = "lang32/method_32.gif";
  public final static String I32_PROCEDURE = "lang32/procedure_32.gif";
  public final static String I32_PROCEDURE_DECL = "lang32/procedure_decl_32.gif";
  public final static String I32_PROCEDURE_GEN = "lang32/procedure_gen_32.gif";
  public final static String I32_PROCEDURE_INST = "lang32/procedure_inst_32.gif";
  public final static String I32_INTERFACE = "lang32/interface_32.gif";
  public final static String I32_PACKAGE = "lang32/package_32.gif";
  public final static String I32_PACKAGE_SPEC = "lang32/package_spec_32.gif";
  public final static String I32_PACKAGE_GEN = "lang32/package_gen_32.gif";
  public final static String I32_PACKAGE_INST = "lang32/package_inst_32.gif";
  public final static String I32_TASK = "lang32/task_32.gif";
  public final static String I32_TASK_TYPE = "lang32/task_type_32.gif";
  public final static String I32_PROTECTED = "lang32/protected_32.gif";
  public final static String I32_PROTECTED_TYPE = "lang32/protected_type_32.gif";
  public final static String I32_ENTRY_DECL = "lang32/entry_decl_32.gif";
  public final static String I32_ENTRY_BODY = "lang32/entry_body_32.gif";
  public final static String I32_DECLARE = "lang32/declare_32.gif";

  public final static String I_CLOSED_FOLDER = "obj16/folder_closed_obj.gif";
  public final static String I_EDIT_FIELD = "obj16/edit_field.gif";
  public final static String I_CLEAR = "obj16/clear.gif";
  public final static String I_UP = "obj16/up.gif";
  public final static String I_DOWN = "obj16/down.gif";
  public final static String I_C_FILE = "obj16/c_file_obj.gif";
  public final static String I_H_FILE = "obj16/h_file_obj.gif";
  public final static String I_COLLAPSE_ALL = "obj16/collapse_all.gif";
  public final static String I_EXPAND_ALL = "obj16/expand_all.gif";
  public final static String I32_C_FILE = "obj32/c_file_32.gif";
  public final static String I32_H_FILE = "obj32/h_file_32.gif";

  public final static String I_REQUIREMENT_NEW = "obj16/requirement_new.gif";

  /**
   * An overlay path, relative like the others, for the ovr_name argument of the GetWithOverlay
   * methods.
   */
  public final static String O_NEW = "ovr16/new_ovr.gif";
  
  public final static String I_RULE_CONF = "obj16/ruleconf.gif";
  public final static String I32_CONFIGURATION = "obj32/configuration_32.gif";

  // ------------------------------------------------------------------------
  // Public methods
  // ------------------------------------------------------------------------

  /**
   * Helper to get an image
   * 
   * @param image
   * @return The image
   */
  public static Image Get(String image) {
    // Pass a relative constant, not a full path: Get(I_UP) loads "/icons/obj16/up.gif", while
    // Get("/icons/obj16/up.gif") would load "/icons//icons/obj16/up.gif".
    return ImageUtils.createImage(TestRTUICommonPlugin.getDefault(), "/icons/" + image);
  }
  
  /**
   * Helper to get an image
   * 
   * @param image_key The key under which image will be stored
   * @param desc The image descriptor describing the image to be created
   * 
   * @return The image
   */
  public static Image Get(String image_key, ImageDescriptor desc) {
    // image_key is used exactly as given; no "/icons/" prefix is added here.
    return ImageUtils.createImage(TestRTUICommonPlugin.getDefault(), image_key, desc);
  }


  /**
   * Helper to get an image with an overlay
   * 
   * @param image
   * @return The image
   */
  public static Image GetWithOverlay(Image image,  String ovr_name, ImageUtils.OVR ovr_where) {
    String ovrpath = "/icons/" + ovr_name;
    // The name passed to createImageWithOverlay identifies the base image only by its hashCode,
    // together with the overlay path and corner.
    String imgname = "GetWithOverlay#"+image.hashCode()+"#" + ovr_name+"#"+ovr_where;
    // Only the overlay is resolved under /icons/; the base Image is used exactly as passed.
    Image ovr = ImageUtils.createImage(TestRTUICommonPlugin.getDefault(), ovrpath);
    return ImageUtils.createImageWithOverlay(TestRTUICommonPlugin.getDefault(), image, ovr,
        ovr_where, imgname);    
  }

  /**
   * Helper to get an image with an overlay
   * 
   * @param image
   * @return The image
   */
  public static Image GetWithOverlay(String image, String ovr_name, ImageUtils.OVR ovr_where) {
    // Both the base image and the overlay are relative to /icons/.
    String imagepath = "/icons/" + image;
    String ovrpath = "/icons/" + ovr_name;
    return ImageUtils.createImageWithOverlay(TestRTUICommonPlugin.getDefault(), imagepath,
        ovrpath, ovr_where);
  }

  /**
   * Same as the three-argument form, with the overlay placed in the top-left corner.
   */
  public static Image GetWithOverlay(String image, String ovr_name) {
    return GetWithOverlay(image,  ovr_name,  ImageUtils.OVR.TOP_LEFT);
  }

  /**
   * Helper to get a descriptor for an image
   * 
   * @param name
   * @return The image descriptor
   */
  public static ImageDescriptor GetImageDescriptor(String name) {
    return ImageUtils.createImageDescriptor(TestRTUICommonPlugin.getDefault(), "/icons/" + name);
  }

  /**
   * Helper to get a descriptor for an image
   * 
   * @param shared_image_key
   * @return The image descriptor
   */
  public static ImageDescriptor GetSharedImageDescriptor(String shared_image_key) {
    // shared_image_key is a workbench ISharedImages key, not a path under /icons/.
    ISharedImages img = TestRTUICommonPlugin.getDefault().getWorkbench().getSharedImages();
    return img.getImageDescriptor(shared_image_key);
  }

  /**
   * Helper to get a shared image from the workbench
   * 
   * @param symbolic_name
   * @return The image
   */
  public static Image GetSharedImage(String symbolic_name) {
    // Images from ISharedImages belong to the workbench, and callers must not dispose them.
    ISharedImages m = TestRTUICommonPlugin.getDefault().getWorkbench().getSharedImages();
    return m.getImage(symbolic_name);
  }

  /**
   * Helper to get a shared image from the workbench with an overlay
   * 
   * @param symbolic_name
   * @return The image
   */
  public static Image GetSharedImagewithOverlay(String symbolic_name, String ovr_name,
      ImageUtils.OVR ovr_where) {
    ISharedImages m = TestRTUICommonPlugin.getDefault().getWorkbench().getSharedImages();
    Image shared = m.getImage(symbolic_name);
    // The overlay comes from this plugin's icons through Get, while the base image comes from the
    // workbench, so the two names are looked up in different places.
    Image ovr = Get(ovr_name);
    // Uses "@OVR@" separators instead of the "#" scheme of GetWithOverlay. For example, key "X"
    // with O_NEW at TOP_LEFT gives "X@OVR@ovr16/new_ovr.gif@TOP_LEFT".
    String n = symbolic_name+"@OVR@"+ovr_name+"@"+ovr_where.name();
    Image img = ImageUtils.createImageWithOverlay(TestRTUICommonPlugin.getDefault(), shared, ovr,
        ovr_where,n);
    return img;
  }

  /**
   * Helper to create a standard image to represent a checkbox
   * 
   * @param checked null if half-checked, true if checked and false if not checked
   * @return The checkbox
   */
  public static Image GetCheckBox(Boolean checked) {
    // null must be tested first, because unboxing a null Boolean in the next branch would throw
    // NullPointerException.
    if (checked == null) {
      return Get(I_HALFCHECKED_BOX);
    } else if (checked) {
      return Get(I_CHECKED_BOX);
    } else {
      return Get(I_UNCHECKED_BOX);
    }
  }

  /**
   * Helper to create a standard image to represent a checkbox
   * 
   * @param checked
   *          null if half-checked, true if checked and false if not checked
   * @return The checkbox
   */
  public static Image GetCheckBox(Boolean checked, boolean enabled) {
    // Same three states as above; when enabled is false, the disabled variant of each image is
    // used.
    if (checked == null) {
      return Get(enabled ? I_HALFCHECKED_BOX : I_DISABLED_HALFCHECKED_BOX);
    } else if (checked) {
      return Get(enabled ? I_CHECKED_BOX : I_DISABLED_CHECKED_BOX);
    } else {
      return Get(enabled ? I_UNCHECKED_BOX : I_DISABLED_UNCHECKED_BOX);
    }
  }

  /**
   * Helper to create a standard image to represent a checkbox
   * 
   * @param is_checked
   * @return The checkbox
   */
  public static Image GetCheckBox(boolean is_checked) {
    // This primitive overload can never produce the half-checked image. A literal null argument
    // resolves to the Boolean overload instead.
    String img_name;
    if (is_checked) {
      img_name = I_CHECKED_BOX;
    } else {
      img_name = I_UNCHECKED_BOX;
    }
    return Get(img_name);
  }
}
