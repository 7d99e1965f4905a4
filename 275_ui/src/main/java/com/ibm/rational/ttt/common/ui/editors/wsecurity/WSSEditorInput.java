/*
 * Wraps a WSDL file as an Eclipse editor input and holds a dirty flag that the editor sets. The
 * name and tooltip come from the file and fall back to placeholder text when there is no file. Two
 * inputs are equal when they hold the same file instance or files with the same full path, and the
 * hash code is taken from that same path.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSEMSG;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

/**.......................................................................
 * Implementation of an IEditorInput for the TBSE
 * 
 * <br> The input is just a WSDL file
 */
public class WSSEditorInput implements IEditorInput{

   // editor state
   private IFile wsdl_file;
   /**
    * Starts false and changes only through setDirty.
    */
   private boolean dirty;

   // ========================================================
   // constructor
   
   public WSSEditorInput(IFile wsdl){
      wsdl_file = wsdl;
      dirty = false;
   }

   
   // ========================================================
   // dirty
   
   public boolean isDirty(){
      return dirty;
   }
   public void setDirty(boolean dirty){
      this.dirty = dirty;
   }

   
   // ========================================================
   // access to WSDL

   public IFile getWsdlFile(){
      return wsdl_file;
   }
   
   
   // ========================================================
   // IEditorInput implementation
   
   public boolean exists(){
      // Always false, whether or not the WSDL file exists.
      return false;
   }
   public ImageDescriptor getImageDescriptor(){
      return CIMG.GetImageDescriptor(POOL.OBJ16, "security_obj.gif"); //$NON-NLS-1$
   }
   public String getName(){
      // With no file, a message string is shown; a null file name becomes an empty string.
      if (wsdl_file == null) return WSSEMSG.SEIN_NONAME;
      String name = wsdl_file.getName();
      if (name == null) name = ""; //$NON-NLS-1$
      return name;
   }
   /**
    * Null, so this input provides no persistable element.
    */
   public IPersistableElement getPersistable(){
      return null;
   }
   public String getToolTipText(){
      // The OS-specific form of the file's workspace full path, or empty text when there is no
      // file.
      return ((wsdl_file == null) ? "" : wsdl_file.getFullPath().toOSString()); //$NON-NLS-1$
   }
   public Object getAdapter(Class adapter){
      return null;
   }
   
   /** Editor input is equal if it references the same WSDL file */
   public boolean equals(Object obj){
      if (obj == this) return true;
      if (obj instanceof WSSEditorInput){
         WSSEditorInput input = (WSSEditorInput) obj;
         // Two inputs that both have a null file are equal only when they are the same object.
         if (wsdl_file != null){
            if (wsdl_file == input.wsdl_file) return true;
            if (input.wsdl_file != null){
               String path1 = wsdl_file.getFullPath().toOSString();
               String path2 = input.wsdl_file.getFullPath().toOSString();
               return path1.equals(path2);
            }
         }
      }
      return false;
   }

   /** Hash code follows equals: the full path of the WSDL file */
   public int hashCode(){
      // With no file, equality is by identity, so the identity hash keeps the two consistent.
      if (wsdl_file == null) return super.hashCode();
      return wsdl_file.getFullPath().toOSString().hashCode();
   }

}//WSSEditorInput
