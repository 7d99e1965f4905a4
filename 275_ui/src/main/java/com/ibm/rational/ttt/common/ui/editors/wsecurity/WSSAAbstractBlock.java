/*
 * Supplies the base for blocks that edit one security key description and the static helpers that
 * swap them. CreateEditor picks the block subclass from the runtime type of the key, and
 * ChangeKeyEditor uses it to replace the UI inside a composite when the edited key object changes.
 * After a swap, the new controls get focus listening from the enclosing port configuration block,
 * which is found by walking up the block chain. GetSOCEditor finds such a block by walking up the
 * widget tree instead, reading each ancestor's stored data.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.UserNameToken;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.X509Key;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSRawKeyBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSReferenceKeyBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSSAUserNameTokenBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.internal.WSX509KeyBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class WSSAAbstractBlock extends WSFormBlock{
   
   /**
    * Evaluated once when the class loads: true when the os.name property contains "2003".
    */
   public static final boolean isWindowsServer2003 = System.getProperty("os.name").contains("2003");
   
   /** The highest severity of the block's messages, as its message area last told it. */
   private int severity;

   public WSSAAbstractBlock(WSFormBlock parent_editor){
      super(parent_editor);
   }

   protected void setSeverity(int severity){
      this.severity = severity;
   }

   /** A text of the model's field that fills its row, drawn with a border, telling this block of its changes. */
   protected ITextAdapter createText(IAdapterFactory adapters, Composite parent, int style, WSField field){
      // The text starts empty and this block is added as its modify listener, so a subclass that
      // uses it must override modifyText.
      ITextAdapter text = adapters.createDCText(parent, "", style, field); //$NON-NLS-1$
      text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      text.addModifyListener(this);
      text.setData("FormWidgetFactory.drawBorder", "textBorder"); //$NON-NLS-1$ //$NON-NLS-2$
      return text;
   }

   // ...................................................................
   // abstract methods 

   public abstract void refreshControl();

   public abstract void setEnabled(boolean enabled);

   public abstract void setInput(Object x);

   public abstract Object getInput();
   
   public abstract void setReadOnly(boolean value);

   // ...................................................................
   // static methods

   static WSSAAbstractBlock CreateEditor(KeyInformation key, WSFormBlock parent){
      
      
      // A null key gives no editor, so ChangeKeyEditor removes the old UI and leaves the area
      // empty.
      if (key == null) return null;
      
      if (key instanceof RawKey){
         return new WSRawKeyBlock(parent);
      }
      else if (key instanceof X509Key){
         return new WSX509KeyBlock(parent);
      }
      else if (key instanceof UserNameToken){
         return new WSSAUserNameTokenBlock(parent);
      }
      else if (key instanceof ReferenceKey){
         return new WSReferenceKeyBlock(parent);
      }
      // Any other KeyInformation type is rejected with an Error.
      throw new Error("Unhandled key="+key);
   }//CreateEditor
   
   
   /**
    * Returns the editor to use from now on. If the current editor already holds this exact key
    * object (tested by identity), it only refreshes and is returned. If it holds another object,
    * or there is no editor but the key is non-null, a new editor is built. When both are null,
    * nothing happens and null is returned.
    */
   protected static WSSAAbstractBlock ChangeKeyEditor(KeyInformation keyInfo, WSSAAbstractBlock currEditor, WSFormBlock parentEditor, Composite parent, IWidgetFactory toolkit, IAdapterFactory adapters) {
      boolean change_editor = false;
      // determine if editor must be changed, and if not the original editor refreshes itself
      if (currEditor != null){
         if (currEditor.getInput() == keyInfo){
            currEditor.refreshControl();
         }
         else{
            change_editor = true;
         }
      }
      else if (keyInfo != null){
         change_editor = true;
      }
      // if changed => create new editor, remove old UI, get control and set change listeners to parent 
      if (change_editor){
         
         // The new editor is created before the old controls are disposed; if the key type is
         // unhandled, the Error leaves the old UI in place.
         WSSAAbstractBlock newEditor = CreateEditor(keyInfo, parentEditor);
         // the first child must be kept, which is the label (radio button)
         Control children[] = parent.getChildren();
         // Starting at index 1 keeps child 0 and disposes everything after it, including the old
         // editor's composite.
         for (int i=1; i<children.length; i++){
            children[i].dispose();
         }
         
         currEditor = newEditor;
         if (currEditor != null){
            Composite cmp = toolkit.createComposite(parent, 0);
            cmp.setLayout(new GridLayout(1, false));
            cmp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
            // Controls must exist before focus listeners can be attached, and the input is set
            // last so it fills the finished controls.
            currEditor.createControl(cmp, toolkit, adapters);
            
            // get the security port configuration editor parent of this editor
            WSSESecurityPortConfigurationBlock wsse = GetSOCEditorParentOf(parentEditor);
            AddFocusListenerFor(cmp, wsse);
            currEditor.setInput(keyInfo);
         }
      }
      return currEditor;
   }//ChangeKeyEditor
   
   /**
    * Recurses through nested composites and attaches the listener only to non-composite controls.
    */
   static void AddFocusListenerFor(Composite parent, FocusListener listener){
      Control[] c = parent.getChildren();
      for (int i = 0; i < c.length; i++) {
         if (c[i] instanceof Composite) {
            AddFocusListenerFor((Composite)c[i], listener);   
         }
         else {
            // Removing first keeps a single registration per control when the same tree is wired
            // again.
            c[i].removeFocusListener(listener);
            c[i].addFocusListener(listener);
         }
      }
   }//AddFocusListenerFor
   
   protected static WSSESecurityPortConfigurationBlock GetSOCEditorParentOf(WSFormBlock block){
      WSFormBlock b = block.getParentEditorBlock();
      while ( b != null ){
         if ( b instanceof WSSESecurityPortConfigurationBlock ){
            return (WSSESecurityPortConfigurationBlock)b; 
         }
         b = b.getParentEditorBlock();
      }
      return null;
   }//GetSOCEditorParentOf
   
   /**
    * Checks every ancestor of the control up to the shell and keeps the last match, so the
    * outermost composite tagged with the block wins.
    */
   protected static WSSESecurityPortConfigurationBlock GetSOCEditor(Control aChildControl){
      // search parent tab composite for editor
      Control parentComp = aChildControl.getParent();
      WSSESecurityPortConfigurationBlock ed = null;
      while(parentComp != null){
         Object data = parentComp.getData("WSSecurityOperationConfigurationEditor");
         if (data instanceof WSSESecurityPortConfigurationBlock){
            ed = (WSSESecurityPortConfigurationBlock)data;
         }
         parentComp = parentComp.getParent();
      }
      return ed;
   }//GetSOCEditor
   
   
}//WSSAAbstractBlock
