/*
 * Provides an SWT editor block in which the user picks one alias from a read-only combo and
 * manages the list through a toolbar with new, rename, delete, cut, copy and paste. Subclasses
 * supply the alias model through the abstract methods, along with the widget that edits the
 * selected alias. createControl must build the widgets first, because refreshControl does nothing
 * before that; setInput then stores the model owner and refills the combo. Combo and toolbar
 * selections reach widgetSelected, which dispatches to the matching action, and combo items follow
 * the model order, so a combo index is used directly with getAliasAt. Copy and paste go through a
 * static serialized EMF form shared by every instance, and the inputing counter silences widget
 * events raised while the block updates itself.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.transport.dotnet.FactoryUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.blocks.CBLMSG;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISharedImages;

/** Similaire la classe message : Objet alias + outil bar. */
public abstract class AliasAbstractBlock extends AbstractEditorBlock implements SelectionListener
{
   /**
    * Owner of the aliases being edited; while it is null every toolbar action is disabled and
    * refreshControl does not refill the combo.
    */
   protected Object     input;
   /**
    * Alias shown in the alias control and the target of rename, delete, cut and copy; null when
    * nothing is selected.
    */
   protected Object     curr_alias;
   /**
    * Static, so an alias copied in one block instance can be pasted in another; holds the alias as
    * EMF serialized text and is null when the clipboard is empty or the last copy failed.
    */
   protected static String clipboardAlias;
   /**
    * Runtime class of the copied alias, passed to isPasteEnabled to decide whether this block
    * accepts it; cleared together with clipboardAlias.
    */
   protected static Class<?> clipboardAliasClass;

   // main control:
   private Composite    base;

   // Section composite:
   protected Combo      cmbAliases;

   // actions:
   protected ToolItem   ti_new;
   protected ToolItem   ti_rename;
   protected ToolItem   ti_cut;
   protected ToolItem   ti_delete;
   protected ToolItem   ti_copy;
   protected ToolItem   ti_paste;

   /**
    * A counter rather than a flag, so nested guarded calls such as setCurrentAlias inside
    * refreshControl give back the outer state when they return; widgetSelected returns at once
    * while it is positive.
    */
   protected int        inputing;  // if >0, actions are ignored during this time.

   //-------------------------------------------------------------------- CONSTRUCTOR
   public AliasAbstractBlock(IEditorBlock parent_editor)
   {
      super(parent_editor);
   }

   //-------------------------------------------------------------------- CONTROL
   public Control getControl()
   {
      // Null until createControl has run.
      return base;
   }

   //-------------------------------------------------------------------- EXTENSIONS
   /** Crée le widget pour éditer le contenu d'un alias*/
   abstract protected void createAliasControl(Composite parent, IWidgetFactory factory);

   /** Appellée lorsque l'alias change. La méthode doit mettre à jour le widget utilisé pour éditer l'alias.  */
   abstract protected void refreshAliasControl();

   /**
    * Text of the label placed to the left of the alias combo.
    */
   abstract protected String getPageTitle();

   /**
    * Question shown in the remove confirmation dialog; name is the current alias name, or an empty
    * string when the alias has none.
    */
   abstract protected String getRemoveMessage(String name);

   /** Enable or disable the alias control group. This method is called when the alias control should be enabled or disabled */
   abstract protected void setAliasControlEnabled(boolean enabled);

   /** @return the alias at 
    * @param index. */
   abstract protected Object getAliasAt(int index);

   /** @return the alias name */
   abstract protected String getAliasName(Object alias);

   /** @return boolean: true if the alias is default */
   abstract protected boolean isDefaultAlias(Object alias);

   /** @return location of alias */
   abstract protected int getAliasIndex(Object alias);

   /** @return the number of alias */
   abstract protected int getAliasesCount();

   /** @return Iterator over all alias. */
   abstract protected Iterator<Object> getAliasesIterator();

   /** @return the names already in use, checked against when pasting an alias */
   abstract protected String[] getAllExistingNames();

   /** Remove an alias. 
    * @param alias must be an alias returned by this control*/
   abstract protected boolean removeAlias(Object alias);

   /** 
    * @return a new alias. The alias must be added by this object but not inside the model. 
    * @param s_base
    */
   abstract protected Object createNewAlias(String s_base);

   /** 
    * @return the alias base name. It is short name */
   abstract protected String getAliasBaseName();

   /** Set the name of an alias. */
   abstract protected void setAliasName(Object alias, String name);

   /**
    * Called after a rename has been applied to the alias and to the combo, with the previous name
    * and the new name.
    */
   abstract protected void propagateAliasName(String old_name, String name);

   /** 
    * @param class_of_alias the class of the alias in the clipboard
    * @return true if it is possible to paste an alias
    */
   abstract protected boolean isPasteEnabled(Class<?> class_of_alias);

   /**
    * Inserts an alias rebuilt from clipboard text: doCopy passes the current alias index and
    * doPaste passes -1.
    */
   abstract protected void addAlias(Object newAlias, int index);

   /**
    * Serializes the current alias to EMF text, deserializes that text into a fresh object, passes
    * it to addAlias and makes it curr_alias directly, without refreshing the combo or the buttons;
    * with no current alias the clipboard is emptied instead.
    */
   protected void doCopy()
   {
      int index;
      if (curr_alias == null)
      {
         clipboardAlias = null;
         clipboardAliasClass = null;
         return;
      }

      try
      {
         index = getAliasIndex(curr_alias);

         // The cast makes a non-EMF alias throw here, and the catch below then leaves the
         // clipboard empty.
         clipboardAlias = EmfUtils.serializeEObject((EObject) curr_alias);
         clipboardAliasClass = curr_alias.getClass();

         Object newAlias = EmfUtils.deserializeEObject(clipboardAlias);

         addAlias(newAlias, index);

         curr_alias = newAlias;
      }
      catch (Exception e)
      {
         // A failure in serializing, deserializing or addAlias clears the clipboard, so paste
         // stays disabled.
         LoggingUtil.INSTANCE.error(this.getClass(), e);
         clipboardAlias = null;
         clipboardAliasClass = null;
      }

      // Paste needs an input, a clipboard entry and a subclass that accepts the entry's class.
      ti_paste.setEnabled(input != null && clipboardAliasClass != null && isPasteEnabled(clipboardAliasClass));

   }

   /**
    * Determines whether a name already exists within a provided list.
    * 
    * @param name
    *           the name being tested for
    * @param references
    *           the array to test against
    * @return true if the name already exists within references
    */
   boolean doesNameAlreadyExist(String name, String[] references)
   {
      // A null name or a null list counts as no match; the comparison is exact and case-sensitive.
      if ((name == null) || (references == null))
         return false;
      for (int i = 0; i < references.length; i++)
         if (name.equals(references[i]))
            return true;
      return false;
   }

   /**
    * Create the drop down menu entries for new endpoints.
    * 
    * @param parent
    * @return Menu
    */
   protected abstract Menu createNewMenu(final Control parent);

   //-------------------------------------------------------------------- IMPLEMENTATION
   @Override
   public Control createControl(Composite parent, IWidgetFactory factory, Object... args)
   {
      // MAIN:
      base = factory.createComposite(parent, SWT.NONE);
      base.setLayout(new GridLayout());

      Composite cbtn = factory.createComposite(base, SWT.NONE);
      cbtn.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
      // Three columns in one row: the title label, the combo stretched to fill, and the toolbar.
      GridLayout gl = new GridLayout(3, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      cbtn.setLayout(gl);

      factory.createLabel(cbtn, getPageTitle(), SWT.NONE);
      cmbAliases = factory.createCombo(cbtn, SWT.READ_ONLY | SWT.BORDER);
      cmbAliases.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, false));
      // Combo selections go to widgetSelected, which makes the chosen alias current.
      cmbAliases.addSelectionListener(this);

      // Actions to apply to msg repository
      final ToolBar tb = new ToolBar(cbtn, SWT.FLAT);
      factory.adapt(tb);
      tb.setBackground(base.getBackground());

      // A null menu from the subclass gives a plain push button; otherwise the new button gets a
      // drop-down arrow.
      final Menu menu = this.createNewMenu(this.base);
      ti_new = new ToolItem(tb, (menu == null) ? SWT.PUSH : SWT.DROP_DOWN);
      ti_new.setToolTipText(MSGMSG.AAB_NEW_TOOLTIP_TEXT);
      ti_new.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_NEW_WIZARD));
      ti_new.addSelectionListener(this);

      if (menu != null)
         ti_new.addListener(SWT.Selection, new Listener()
         {
            @Override
            public void handleEvent(Event event)
            {
               // Only the arrow part opens the menu, placed under the button by converting its
               // bottom-left corner from toolbar to screen coordinates; a click on the button body
               // is handled in widgetSelected, which skips arrow events.
               if (event.detail == SWT.ARROW)
               {
                  Rectangle rect = ti_new.getBounds();
                  Point pt = new Point(rect.x, rect.y + rect.height);
                  pt = tb.toDisplay(pt);
                  menu.setLocation(pt.x, pt.y);
                  menu.setVisible(true);
               }
            }
         });

      ti_rename = new ToolItem(tb, SWT.PUSH);
      ti_rename.setToolTipText(MSGMSG.AAB_RENAME_TOOLTIP_TEXT);
      ti_rename.setImage(CIMG.Get(POOL.ELCL16, "rename.gif"));
      ti_rename.addSelectionListener(this);

      // Subclass hook; its items appear between rename and the separator before delete.
      createAliasToolBar(tb);
      new ToolItem(tb, SWT.SEPARATOR);

      ti_delete = new ToolItem(tb, SWT.PUSH);
      ti_delete.setToolTipText(MSGMSG.AAB_DELETE_TOOLTIP_TEXT);
      ti_delete.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE));
      ti_delete.setDisabledImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_DELETE_DISABLED));
      ti_delete.addSelectionListener(this);
      ti_cut = new ToolItem(tb, SWT.PUSH);
      ti_cut.setToolTipText(MSGMSG.AAB_CUT_TOOLTIP_TEXT);
      ti_cut.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_CUT));
      ti_cut.setDisabledImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_CUT_DISABLED));
      ti_cut.addSelectionListener(this);
      ti_copy = new ToolItem(tb, SWT.PUSH);
      ti_copy.setToolTipText(MSGMSG.AAB_COPY_TOOLTIP_TEXT);
      ti_copy.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_COPY));
      ti_copy.setDisabledImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_COPY_DISABLED));
      ti_copy.addSelectionListener(this);
      ti_paste = new ToolItem(tb, SWT.PUSH);
      ti_paste.setToolTipText(MSGMSG.AAB_PASTE_TOOLTIP_TEXT);
      ti_paste.setImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE));
      ti_paste.setDisabledImage(CIMG.GetSharedImage(ISharedImages.IMG_TOOL_PASTE_DISABLED));
      ti_paste.addSelectionListener(this);

      // etend à la fin pour etre enabled/disabled:
      createAliasControl(base, factory);

      // Sets the toolbar from whatever input setInput may already have stored before the widgets
      // existed; setGroupEnabled then applies the rename and alias-control enabling.
      updateButtonState();
      setGroupEnabled(true);

      return base;
   }

   /**
    * Empty by default; subclasses override it to add their own toolbar items.
    */
   protected void createAliasToolBar(ToolBar tb)
   {
   }

   /**
    * With no input all actions are off; otherwise new is on, copy needs a current alias, rename,
    * delete and cut also need it to be non-default, and paste depends only on the clipboard class.
    * setGroupEnabled also sets rename, so whichever of the two runs last decides it.
    */
   protected void updateButtonState()
   {
      if (input == null)
      {
         ti_new.setEnabled(false);
         ti_rename.setEnabled(false);
         ti_delete.setEnabled(false);
         ti_cut.setEnabled(false);
         ti_copy.setEnabled(false);
         ti_paste.setEnabled(false);
      }
      else
      {
         ti_new.setEnabled(true);

         boolean alias = (curr_alias != null);
         boolean is_not_default = alias && !isDefaultAlias(curr_alias);

         ti_rename.setEnabled(is_not_default);
         ti_delete.setEnabled(is_not_default);
         ti_cut.setEnabled(is_not_default);
         ti_copy.setEnabled(alias);
         ti_paste.setEnabled(clipboardAliasClass != null && isPasteEnabled(clipboardAliasClass));
      }
   }

   /**
    * Enables or disables the alias editing widget, and enables rename only when isRenameEnabled
    * allows it; inputing is raised so that events the widgets fire meanwhile are ignored.
    */
   private void setGroupEnabled(boolean enabled)
   {
      inputing++;
      ti_rename.setEnabled(enabled && isRenameEnabled(curr_alias));
      setAliasControlEnabled(enabled);
      inputing--;
   }

   public void refreshControl()
   {
      // ti_delete is created in createControl, so a null value means the widgets do not exist yet.
      if (ti_delete == null)
         return;

      inputing++;

      if (input != null)
      {
         // remplit la combo:
         setGroupEnabled(false);

         // The selected name is read from the model at the combo's old selection index, before the
         // combo is cleared, so the same alias can be reselected by name afterwards.
         int index = cmbAliases.getSelectionIndex();
         String name = null;
         if ((index >= 0) && (index < getAliasesCount()))
         {
            Object alias = getAliasAt(index);
            name = getAliasName(alias);
         }

         cmbAliases.removeAll();

         int new_index = -1;
         int i = 0;

         Iterator<?> aliases = getAliasesIterator();
         while (aliases.hasNext())
         {
            Object alias = aliases.next();

            String alias_name = getAliasName(alias);
            cmbAliases.add(WF.NotNull(alias_name));
            // The first alias with the remembered name wins; for example, old selection "b" and
            // model order a, c, b give new_index 2.
            if (name != null && name.equals(alias_name) && new_index < 0)
               new_index = i;

            i++;
         }

         // When the name is gone or nothing was selected, the first alias is chosen; with an empty
         // model selectAlias(0) only disables the group.
         if (new_index < 0)
            selectAlias(0);
         else
            selectAlias(new_index);
      }
      else
      {
         // efface la combo:
         setGroupEnabled(false);
      }

      updateButtonState();

      // fini
      inputing--;
   }

   /**
    * Check if the given alias can be renamed: it must be neither null nor a default alias.
    * 
    * Can be overloaded in sub-classes, if the selected alias (curr_alias) can have alias's names different
    * from the current edited one.
    * 
    * @param alias
    *           could be null;
    * @return boolean
    */
   protected boolean isRenameEnabled(Object alias)
   {
      if (alias == null || isDefaultAlias(alias))
         return false;
      return true;
   }

   /**
    * Updates the buttons, lets the subclass redraw the alias widget, then enables the group only
    * when an alias is current; setGroupEnabled runs last, so its rename state is the one kept.
    */
   private void refreshAlias()
   {
      updateButtonState();
      refreshAliasControl();
      setGroupEnabled(curr_alias != null);
   }

   /**
    * Refreshes the combo at once when the widgets exist; otherwise refreshControl returns early
    * and only the input is stored.
    */
   public void setInput(Object new_input)
   {
      input = new_input;
      refreshControl();
   }

   /**
    * Guarded by inputing so that widget events fired while the alias widget refreshes do not
    * re-enter widgetSelected.
    */
   protected void setCurrentAlias(Object new_alias)
   {
      inputing++;
      curr_alias = new_alias;
      refreshAlias();
      inputing--;
   }

   //-------------------------------------------------------------------- DELETION
   private void doAskToRemoveCurrent()
   {
      // A null name is shown as an empty string in the question.
      String name = getAliasName(curr_alias);
      if (name == null)
         name = "";

      if (MessageDialog.openQuestion(base.getShell(), CBLMSG.BTN_REMOVE, getRemoveMessage(name)))
         removeCurrentAlias();
   }

   private void removeCurrentAlias()
   {
      String old_name = getAliasName(curr_alias);
      int index = getAliasIndex(curr_alias);
      // The item count taken before removal shows whether removeAlias already updated the combo;
      // the item is removed here only if the count is unchanged, so it is never removed twice.
      int old_size = cmbAliases.getItemCount();

      removeAlias(curr_alias);

      int new_size = cmbAliases.getItemCount();
      if (old_size == new_size)
         cmbAliases.remove(index);

      // The alias before the removed one becomes current, or the new first alias when index 0 was
      // removed: removing index 2 of four selects index 1, and removing index 0 selects index 0.
      --index;
      if (index < 0)
         index = 0;

      // Assuming removeAlias took out one alias, this is reached only when no aliases remain;
      // nothing is then current and the group is disabled.
      if (index >= getAliasesCount())
      {
         setCurrentAlias(null);
         setGroupEnabled(false);
         updateButtonState();
      }
      else
         selectAlias(index);

      fireModelChanged(input);

      // Uses the name captured before removal, since the removed alias may no longer supply it.
      FactoryUtil.getFactory().stopDotNetCommunication(old_name);
   }

   //-------------------------------------------------------------------- CLIPBOARD
   private void doCut()
   {
      // doCopy may replace curr_alias with its deserialized object, so removeCurrentAlias acts on
      // whatever doCopy left current.
      doCopy();
      removeCurrentAlias();
   }

   private void doPaste()
   {
      Object newAlias = null;

      try
      {
         // A deserialization failure is logged and the paste is abandoned.
         newAlias = EmfUtils.deserializeEObject(clipboardAlias);
      }
      catch (Exception ex)
      {
         LoggingUtil.INSTANCE.error(this.getClass(), ex);
      }

      if (newAlias != null)
         try
         {
            String name = getAliasName(newAlias);
            // A default alias, or one whose name is already in use, gets a fresh name from
            // getCopiedAliasName before it is added.
            if (isDefaultAlias(newAlias) || doesNameAlreadyExist(name, getAllExistingNames()))
            {
               name = getCopiedAliasName(name);
               setAliasName(newAlias, name);
            }

            // -1 is passed as the index; the name is then appended to the combo and selected as
            // its last item.
            addAlias(newAlias, -1);

            cmbAliases.add(name);
            selectAlias(cmbAliases.getItemCount() - 1);
            setCurrentAlias(newAlias);

            fireModelChanged(input);
         }
         catch (ClassCastException e)
         {
            // the clipboard alias is incompatible with this holder: disable paste
            ti_paste.setEnabled(false);
         }
   }

   //-------------------------------------------------------------------- EVENTS
   @Override
   public void widgetSelected(SelectionEvent e)
   {
      // Ignores events raised while the block itself is changing widgets or the current alias.
      if (inputing > 0)
         return;

      Object source = e.getSource();

      if (source == ti_delete)
         doAskToRemoveCurrent();
      else if (source == ti_cut)
         doCut();
      else if (source == ti_copy)
         doCopy();
      else if (source == ti_paste)
         doPaste();
      else if (source == ti_new)
      {
         // Arrow clicks are left to the drop-down menu listener added in createControl.
         if (e.detail != SWT.ARROW) // Not drop down
         {
            String name = getNewAliasName();
            // A null result means no alias was created and nothing changes; otherwise the name
            // goes last in the combo and is selected.
            if (createNewAlias(name) != null)
            {
               cmbAliases.add(name);
               selectAlias(cmbAliases.getItemCount() - 1);
               fireModelChanged(input);
            }
         }
      }
      else if (source == ti_rename)
      {
         final String old_name = getAliasName(curr_alias);
         // Index of the alias being renamed, used both to skip its own entry in the validator and
         // to update its combo item.
         final int index = getAliasIndex(curr_alias);

         InputDialog dlg = new InputDialog(base.getShell(), CBLMSG.BTN_RENAME, MSGMSG.AAB_NAME_LABEL,
               getAliasName(curr_alias), new IInputValidator()
               {
                  public String isValid(String newName)
                  {
                     String errMsg = null;

                     // Only a duplicate of another combo item is rejected; keeping the old name
                     // passes, and no other check is made on the text.
                     String[] items = cmbAliases.getItems();
                     for (int i = 0; i < items.length; i++)
                     {
                        if (i != index && items[i].equals(newName))
                        {
                           errMsg = NLS.bind(MSGMSG.AAB_NAME_CONFLICT_MSG, newName);
                           break;
                        }
                     }

                     return errMsg;
                  }
               });

         if (dlg.open() == Window.OK)
         {
            String new_name = dlg.getValue();
            // Confirming the unchanged name does nothing.
            if (!new_name.equals(old_name))
            {
               setAliasName(curr_alias, new_name);
               cmbAliases.setItem(index, new_name);
               cmbAliases.select(index);

               // Here the renamed alias, not input, is reported as changed.
               fireModelChanged(curr_alias);

               propagateAliasName(old_name, new_name);

               FactoryUtil.getFactory().stopDotNetCommunication(old_name);
            }
         }
      }
      else if (source == cmbAliases)
      {
         // The combo follows the model order, so its selection index maps directly to an alias.
         int index = cmbAliases.getSelectionIndex();
         Object alias = getAliasAt(index);
         setCurrentAlias(alias);
      }
   }

   @Override
   public void widgetDefaultSelected(SelectionEvent e)
   {
      // not used
   }

   /**
    * Selects the combo item and makes the matching model alias current when index is within the
    * combo; a larger index only disables the group, so with three items selectAlias(3) leaves the
    * selection as it was.
    */
   protected void selectAlias(int index)
   {
      if (index < cmbAliases.getItemCount())
      {
         cmbAliases.select(index);
         setCurrentAlias(getAliasAt(index));
         setGroupEnabled(true);
      }
      else
         setGroupEnabled(false);

      updateButtonState();
   }

   /**
    * Builds a unique name from the subclass base name; for example, base "Alias" with "Alias" and
    * "Alias1" already in use gives "Alias2".
    */
   protected String getNewAliasName()
   {
      final String s_base = getAliasBaseName();
      return getUnicName(s_base);
   }

   /**
    * May be overloaded in sub-classes
    * 
    * @param aliasnametocopy
    * @return String
    */
   protected String getCopiedAliasName(String aliasnametocopy)
   {
      // COPY_LABEL is formatted with the original name, then made unique in the same way as new
      // names.
      final String s_base = NLS.bind(MSGMSG.COPY_LABEL, aliasnametocopy);
      return getUnicName(s_base);
   }

   /**
    * Each pass checks the current candidate against every alias name and, on a clash, replaces it
    * with s_base plus the pass number; once a candidate is free it stays unchanged through the
    * remaining passes. With base "A" and names "A" and "A1": pass 1 clashes and gives "A1", pass 2
    * clashes and gives "A2", and pass 3 finds "A2" free.
    */
   private String getUnicName(String s_base)
   {
      String name = s_base;

      // Without an input or any aliases there is nothing to clash with.
      if ((input == null) || (getAliasesCount() <= 0))
         return name;

      for (int i = 1; i < 1000; i++)
      {
         boolean unic = true;

         Iterator<?> aliases = getAliasesIterator();
         while (aliases.hasNext())
         {
            Object alias = aliases.next();
            String alias_name = getAliasName(alias);

            if (name.equals(alias_name))
            {
               unic = false;
               break;
            }
         }

         if (!unic)
            name = s_base + i;
      }
      return name;
   }

   // ------------------------------------------------------------- GOTO CALLER
   @Override
   public boolean gotoLink(IWSLinkDescriptor desc)
   {
      // A link may carry an alias name or an alias index; the name is tried first.
      Object obj = desc.getData("AliasName");
      if (obj instanceof String)
      {
         String aliasName = (String) obj;
         int count = getAliasesCount();
         for (int i = 0; i < count; i++)
         {
            Object alias = getAliasAt(i);

            String name = getAliasName(alias);

            // The first alias with that name is selected; when none matches, the link is still
            // reported as handled.
            if (aliasName.equals(name))
            {
               selectAlias(i);
               return true;
            }
         }
         // arreter à cet endroit.
         return true;
      }

      obj = desc.getData("AliasIndex");
      if (obj instanceof Integer)
      {
         int index = ((Integer) obj).intValue();
         selectAlias(index);
         return true;
      }

      // Every path returns true, whether or not anything was selected.
      return true;
   }
}
