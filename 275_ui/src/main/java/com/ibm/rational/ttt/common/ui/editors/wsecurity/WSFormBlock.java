/*
 * Supplies the base for nested editor blocks that form a chain through their parent block. Model
 * access, key store lookup, change notification, link selection, command requests and the
 * clipboard are each passed up the chain to the top block, which must override them. A top block
 * that does not override them throws an Error, or returns null for the clipboard. The listener
 * methods either do nothing or throw an Error naming the event source, so a subclass that
 * registers itself for selection, text or link-activation events must override the matching
 * handler. Static helpers create read-only combos and forward visibility and flash requests to WF.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLInformationContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeystoreManager;
import com.ibm.rational.ttt.common.ui.blocks.AbstractBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public abstract class WSFormBlock extends AbstractBlock
      implements SelectionListener, ModifyListener, IHyperlinkListener, FocusListener {

   public static final String HELP_VIEW_ID="org.eclipse.help.ui.HelpView";
   public static final String DO_CUT = "cut.do";
   public static final String DO_COPY = "copy.do";
   public static final String DO_PASTE = "paste.do";
   public static final String IS_CUT_ENABLED = "cut.isEnabled";
   public static final String IS_COPY_ENABLED = "copy.isEnabled";
   public static final String IS_PASTE_ENABLED = "paste.isEnabled";
   protected int inputing;
   /**
    * Null only for the top block; each delegating method below ends its walk up the chain at that
    * block.
    */
   private WSFormBlock parent;
   
   
   /**
    * Returns the first argument that is an IAdapterFactory, or null if the array is null or
    * nothing matches; for example (aLabel, aFactory, otherFactory) gives aFactory.
    */
   public static IAdapterFactory GetAdapterFactory(Object... adapters){
      if ( adapters == null ) return null;
      IAdapterFactory fac = null;
      for (Object o : adapters) {
         if ( o instanceof IAdapterFactory) {
            fac = (IAdapterFactory)o;
            break;
         }
      }
      return fac;
   }//GetAdapterFactory
   
   
   /**
    * The combo is adapted to the toolkit before any items are added; null items give an empty
    * read-only combo.
    */
   public static Combo CreateCombo(IWidgetFactory toolkit, Composite parent, String[] items){
      Combo combo = new Combo(parent, SWT.READ_ONLY);
      toolkit.adapt(combo);
      if (items == null) return combo;
   
      for (int i=0; i<items.length; i++) {
         combo.add(items[i]);
      }
      
      return combo;
   }//CreateCombo
   
   
   public WSFormBlock(WSFormBlock parent){
      super(parent);
      this.parent = parent;
   }
   
   public WSFormBlock getParentEditorBlock(){
      return parent;
   }
   
   /**
    * Recurses to the top block, which must override this; otherwise the Error is thrown.
    */
   public WSDLInformationContainer getSecurityModel(){
      if (parent != null){
         return parent.getSecurityModel();
      }
      throw new Error("High level editor block must define this method to provide Security Model object");
   }
   
   /**
    * With a parent, the parent answers; the top block takes the key store from its own security
    * model and throws an Error when that model is null.
    */
   public KeystoreManager getSecurityKeyStoreManager(){
      if (parent != null){
         return parent.getSecurityKeyStoreManager();
      }
      WSDLInformationContainer model = getSecurityModel();
      if (model != null){
         return model.getKeyStore();
      }
      throw new Error("Cannot get Key Store Manager: security model is undefined.");
   }
   
   /**
    * Every block reports changes to the top block; a block with no parent that does not override
    * this throws.
    */
   public void fireModelChanged(Object model_part){
      if (parent != null){
         parent.fireModelChanged(model_part);
         return;
      }
      throw new Error("Unchained editor block");
   }
   
   public void linkSelected(IWSLinkDescriptor desc){
      if (parent != null){
         parent.linkSelected(desc);
         return;
      }
      throw new Error("Unchained editor block");
   }
   
   /**
    * Default: no link is handled here, so false is returned; blocks that can show a link override
    * this.
    */
   public boolean gotoLink(IWSLinkDescriptor desc){
      return false;
   }//gotoLink
   
   
   /**
    * Default command handler with no result; command ids such as DO_COPY or IS_PASTE_ENABLED are
    * answered only by overriding blocks.
    */
   public Object doCommand(String command_id, Object command_args){
      return null;
   }
   
   public void wsRequestCommand(String command_id){
      if (parent != null){
         parent.wsRequestCommand(command_id);
         return;
      }
      throw new Error("Unchained editor block");
   }
   
   /**
    * Null at a top block that does not override this, so callers must allow a missing clipboard.
    */
   public Clipboard getClipboard(){
      if ( parent != null ) return parent.getClipboard();
      // cannot link => return null
      return null;
   }//getClipboard

   
   /**
    * Throws so that a registered widget with no handler shows up at once instead of being silently
    * ignored.
    */
   public void widgetSelected(SelectionEvent e) {
      throw new Error("Unhandled source="+e.getSource());
   }


   public void widgetDefaultSelected(SelectionEvent e) {
   }


   public void modifyText(ModifyEvent e) {
      throw new Error("Unhandled source="+e.getSource());
   }


   public void linkEntered(HyperlinkEvent e) {
      
   }


   public void linkExited(HyperlinkEvent e) {
      
   }


   public void linkActivated(HyperlinkEvent e) {
      throw new Error("Unhandled source="+e.getSource());
   }


   public void focusGained(FocusEvent e) {
      
   }


   public void focusLost(FocusEvent e) {
      
   }
   
   /**
    * A null editor is ignored; otherwise its control is made visible.
    */
   public static void EnsureVisible(ITextAdapter editor){
      if ( editor != null ) EnsureVisible(editor.getControl() );
   }//EnsureVisible
   
   public static void EnsureVisible(Control control){
      WF.EnsureVisible(control);
   }
   
   public static void FlashControl(Control control){
      WF.FlashControl(control);
   }
}//WSFormBlock
