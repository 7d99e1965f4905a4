/*
 * Builds an icon for a Type by resolving its definition kind through TypeAccess and overlaying a
 * kind-specific marker on a base image. Pointer, array and typedef types recurse into their target
 * type and add their own overlay on the result. An optional override marker is added last.
 */
package com.ibm.rational.testrt.test.ui.utils;

import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.ui.utils.ImageUtils.OVR;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

public class TypeUtilUI 
{

  
  /**
   * Get the image relative to the type using "obj16/variable.gif" as base image.
   */
  public static Image 
  getTypeImage(Type type, ICProject project, IProgressMonitor monitor) {
    // Uses the variable image as the base and no override marker.
    return getTypeImage(type, "obj16/variable.gif", project, monitor);
  }
  
  
  /**
   * Get the image relative to the type
   * @param type the type
   * @param base_image the name of the base image
   * @param project the project used to resolve the type
   * @param monitor the progress monitor
   * @return the image, or null if type is null
   */
  public static Image
  getTypeImage(Type type, String base_image, ICProject project, IProgressMonitor monitor)  {
    // Same as the full overload with no override marker.
    return getTypeImage(type, base_image, false, project, monitor);
  }
  
  
  /**
   * Recursive calls go through the four-argument overload, so the override overlay is applied only
   * once, at the outermost call.
   */
  public static Image
  getTypeImage(Type type, String base_image, boolean overrided, ICProject project, IProgressMonitor monitor)  {

    if (type == null) return null;
    Image img = null;
    switch(TypeAccess.getDefinitionType(type.getName(), project)) {
    case CHAR:
    case SIGNED_CHAR:
    case UNSIGNED_CHAR:
    case STRING:
    case BSTRING:
    case WSTRING:
    case WBSTRING:
      img = IMG.GetWithOverlay(base_image,"ovr16/char_ovr.gif", OVR.TOP_RIGHT);
      break;
    case SHORT:
    case UNSIGNED_SHORT:
    case INT:
    case UNSIGNED_INT:
      img = IMG.GetWithOverlay(base_image,"ovr16/int_ovr.gif", OVR.TOP_RIGHT);
      break;
    case LONG:
    case UNSIGNED_LONG:
    case LONG_LONG:
    case UNSIGNED_LONG_LONG:
      img = IMG.GetWithOverlay(base_image,"ovr16/long_ovr.gif", OVR.TOP_RIGHT);
      break;
    case FLOAT:
      img = IMG.GetWithOverlay(base_image,"ovr16/float_ovr.gif", OVR.TOP_RIGHT);
      break;
    case DOUBLE:
    case LONG_DOUBLE:
      img = IMG.GetWithOverlay(base_image,"ovr16/double_ovr.gif", OVR.TOP_RIGHT);
      break;
    case BOOLEAN:
      img = IMG.GetWithOverlay(base_image,"ovr16/boolean_ovr.gif", OVR.TOP_RIGHT);
      break;

    case POINTER:
      // Pointers and references take the target's image, then add the pointer overlay at the
      // bottom left. For example, int* gets the int overlay top-right plus the pointer overlay;
      // int** recurses twice.
      Type t = TypeAccess.getPointerOrReferenceType(type);
      if (t!=null) img = getTypeImage(t, base_image, project, monitor);
      else img = IMG.Get(base_image);
      if (img!=null) img = IMG.GetWithOverlay(img,"ovr16/pointer_ovr.gif", OVR.BTM_LEFT);
      break;
      
    case ARRAY:
      // The element type's image gets the array overlay at the bottom left. A missing element type
      // falls back to the plain base image.
      t = TypeAccess.getArrayType(type,project);
      if (t!=null) img = getTypeImage(t, base_image, project, monitor);
      else img = IMG.Get(base_image);
      img = IMG.GetWithOverlay(img,"ovr16/array_ovr.gif", OVR.BTM_LEFT);
      break;
      
    case TYPEDEF:
      // use the image of the redefined type
      t = TypeAccess.getRedefineType(type, monitor);
      // A typedef shows the image of the type it redefines. If it resolves to itself, img stays
      // null and the method returns null.
      if (! t.equals(type)) img = getTypeImage(t, base_image, project, monitor);
      break;
      
    case STRUCT:
    case CLASS:
      img = IMG.GetWithOverlay(base_image,"ovr16/struct_ovr.gif", OVR.TOP_RIGHT);
      break;
      
    case UNION:
      img = IMG.GetWithOverlay(base_image,"ovr16/union_ovr.gif", OVR.TOP_RIGHT);
      break;
    
    case ENUM:
      img = IMG.GetWithOverlay(base_image,"ovr16/enum_ovr.gif", OVR.TOP_RIGHT);
      break;
    
    // unknown
    default:
      // Kinds not listed above get the undecorated base image.
      if (img==null) img = IMG.Get(base_image);
      break;
    }
    
    // add the override overlay
    if (overrided && img!=null) {
      // The override marker goes in the top-left corner, which the kind overlays (top right and
      // bottom left) do not use.
      img = IMG.GetWithOverlay(img, IMG.O_OVERRIDE, OVR.TOP_LEFT);
    }
     
    return img;
  }
  
  
  

}
