/*
 * Edits one native-expression initializer in a single-line StyledText and keeps the typed text
 * apart from the model until doApply writes it back. setInit binds the model object, and
 * updateContents copies its text into the widget. temporarysave holds text that was set before the
 * widget existed or saved when it was disposed, and updateContents prefers it over the model value
 * once. createEContents installs cut, copy and paste handlers in the workbench action bars on
 * focus gain and removes them on focus loss. It also attaches an auto-complete adapter, and
 * key-release forwarding stops while its popup is open.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.test.ui.utils.AbstractSimpleContextMenu;
import com.ibm.rational.testrt.test.ui.utils.StyledTextContentAdapter;
import com.ibm.rational.testrt.ui.actions.AbstractCopyAction;
import com.ibm.rational.testrt.ui.actions.AbstractCutAction;
import com.ibm.rational.testrt.ui.actions.AbstractPasteAction;
import com.ibm.rational.testrt.ui.editors.IEditorBlock;
import com.ibm.rational.testrt.ui.editors.InsertApplicationAssetProposalProvider;
import com.ibm.rational.testrt.ui.quickfix.QuickFixService;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.bindings.keys.KeyStroke;
import org.eclipse.jface.fieldassist.ContentProposalAdapter;
import org.eclipse.jface.fieldassist.IContentProposalListener2;
import org.eclipse.jface.fieldassist.IContentProposalProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

/**
 * ExtInitEditor class to edit a "C" expression as an initializer value
 */
public class ExtInitNativeEditor extends ExtInitEditor {
  
  
  /**
   * Contextual menu for Native Expression
   *
   */
  class ContextMenu extends AbstractSimpleContextMenu{

    public ContextMenu(IEditorBlock parent, Control _ctrl) {
      super(parent, _ctrl);
    }

    /**
     * Uses the outer editor's action fields, which createEContents assigns before it builds this
     * menu, so the menu and the global handlers share the same enabled state.
     */
    @Override
    protected void createEditGroup(){
      createItem(a_cut);
      createItem(a_copy);
      createItem(a_paste);
    }
    
  }
  
  /**
   * Built once, on the first createEContents call that has a non-null model.
   */
  ContextMenu ctxtmenu = null;
  /**
   * Owner-supplied listener; it is detached around each setText done by this class, so it is not
   * notified of programmatic text changes.
   */
  ModifyListener nativelistener = null;
  InitExpNative initexp = null;
  StyledText stext = null;
  /**
   * Text waiting for a live widget: set by setNativeExpression when there is no usable widget and
   * by the dispose listener, then consumed and cleared by updateContents.
   */
  String temporarysave = null;
  
  /** is the auto-complete popup displayed */
  boolean popupOpen;
  /** auto-complete feature enabler */
  private ContentProposalAdapter contentProposalAdapter;

  Action a_cut;
  Action a_copy;
  Action a_paste;

  /**
   * Becomes true once createEContents has run; until then doApply and doCancel do nothing.
   */
  boolean created = false;

  /**
   * A default and simple constructor
   */
  public ExtInitNativeEditor(IEditorBlock _model) {
    super(_model);
  }

  /**
   * Any other expression type unbinds the editor, and updateContents then returns early, leaving
   * the widget text unchanged.
   */
  @Override
  public void setInit(InitializeExpression exp) {
    if (exp instanceof InitExpNative) {
      initexp = (InitExpNative) exp;
    }
    else {
      initexp = null;
    }
    updateContents();
  }

  @Override
  public InitializeExpression getInit() {
    return initexp;
  }

  /**
   * Looks in order at the live widget text, then the pending saved text, then falls back to "", so
   * haveChange has a value to compare even before any widget exists.
   */
  public String getNativeExpression() {
    if (stext != null && !stext.isDisposed()) {
      return stext.getText();
    }
    if (temporarysave != null) {
      return temporarysave;
    }
    return "";
  }

  /**
   * Without a usable widget the text is only stored, and the next updateContents shows it in place
   * of the model value.
   */
  public void setNativeExpression(String sexp) {
    if (nativelistener != null && stext != null && !stext.isDisposed()) {
      stext.removeModifyListener(nativelistener);
    }
    if (stext != null && !stext.isDisposed()) {
      stext.setText(sexp);
    }
    else {
      temporarysave = sexp;
    }
    if (nativelistener != null && stext != null && !stext.isDisposed()) {
      stext.addModifyListener(nativelistener);
    }
  }

  /**
   * Set the active modify listener
   * 
   * @param mlistener modify listener handler
   */
  public void setModifyListener(ModifyListener mlistener) {
    if (nativelistener != null) {
      stext.removeModifyListener(nativelistener);
    }
    nativelistener = mlistener;
    if (nativelistener != null) {
      stext.addModifyListener(nativelistener);
    }
  }

  /**
   * Returns without change when there is no live widget or no bound expression. Example: the
   * widget is disposed holding "a+1" and is then recreated; it shows "a+1" rather than the model
   * text, and later calls show the model text again.
   */
  protected void updateContents() {
    if (stext == null || stext.isDisposed()) {
      return;
    }
    if (initexp == null) {
      return;
    }
    if (nativelistener != null) {
      stext.removeModifyListener(nativelistener);
    }
    if (temporarysave != null) {
      stext.setText(temporarysave);
      temporarysave = null;
    }
    else {
      stext.setText(initexp.getNativeExpression());
    }
    if (nativelistener != null) {
      stext.addModifyListener(nativelistener);
    }
  }

  @Override
  protected Composite createEContents(Composite parent) {
    // Set first so that doApply and doCancel start acting from here on.
    created = true;
    stext = new StyledText(parent, SWT.BORDER | SWT.SINGLE);

    stext.addTraverseListener(new TraverseListener() {
      @Override
      public void keyTraversed(TraverseEvent e) {
        extendedEditorTraverseListener(e);
      }
    });

    stext.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        super.widgetSelected(e);
        // Cut and copy are offered only with a non-empty selection; a selection of 0 characters
        // disables both.
        int sel = stext.getSelectionCount();
        a_cut.setEnabled(sel > 0);
        a_copy.setEnabled(sel > 0);
      }
    });

    stext.addFocusListener(new FocusListener() {

      public void focusGained(FocusEvent e) {
        // Handlers are registered on focus gain, and paste is enabled only when the clipboard
        // holds non-empty text.
        IActionBars bar = (IActionBars) model.getAdapter(IActionBars.class);

        bar.setGlobalActionHandler(ActionFactory.CUT.getId(), a_cut);
        bar.setGlobalActionHandler(ActionFactory.COPY.getId(), a_copy);
        bar.setGlobalActionHandler(ActionFactory.PASTE.getId(), a_paste);

        a_cut.setEnabled(stext.getSelectionCount() > 0);
        a_copy.setEnabled(stext.getSelectionCount() > 0);
        a_paste.setEnabled(canPaste());
      }

      public void focusLost(FocusEvent e) {
        // Clearing the selection and unregistering the handlers stops global cut, copy and paste
        // from acting on this field after focus has moved away.
        if (!stext.isDisposed()) {
          if (stext.getSelectionCount() > 0) {
            stext.setSelection(0, 0);
          }
        }

        IActionBars bar = (IActionBars) model.getAdapter(IActionBars.class);

        if(bar != null){
          bar.setGlobalActionHandler(ActionFactory.CUT.getId(), null);
          bar.setGlobalActionHandler(ActionFactory.COPY.getId(), null);
          bar.setGlobalActionHandler(ActionFactory.PASTE.getId(), null);
        }
      }

    });

    stext.addKeyListener(new KeyAdapter() {
      // Records the popup state at key press, so the release of the key that closes the popup,
      // such as Enter choosing a proposal, is not forwarded even though popupOpen is already false
      // by then.
      private boolean ignore_released;
      public void keyPressed(KeyEvent e) {
        ignore_released = popupOpen;
      }
      public void keyReleased(KeyEvent e) {
        if(ignore_released || popupOpen){
          return;
        }
        extendedEditorKeyListener(e);
      }
    });

    stext.addDisposeListener(new DisposeListener() {
      // Saves the text at disposal so that getNativeExpression, doApply and a later updateContents
      // still see what the user typed.
      public void widgetDisposed(DisposeEvent e) {
        if (e.widget != stext) {
          return;
        }
        temporarysave = stext.getText();
      }
    });

    a_cut = new CutAction();
    a_copy = new CopyAction();
    a_paste = new PasteAction();

    // With a null model there is no context menu and no proposal adapter, so
    // getContentProposalAdapter then returns null.
    if (model != null) {    
      if (ctxtmenu == null) {
        ctxtmenu = new ContextMenu(model, stext);
      }
      
      IContentProposalProvider cpp = new InsertApplicationAssetProposalProvider(model);
      setContentProposalProvider(cpp);
      getContentProposalAdapter().setEnabled(true);
    }
    updateContents();

    return stext;
  }

  /**
   * Writes the current text, whether live or saved, into the bound expression; initexp must be
   * non-null once the widget has been created.
   */
  @Override
  public void doApply() {
    if (!created) {
      return;
    }
    initexp.setNativeExpression(getNativeExpression());
  }

  /**
   * Reloads the model value and discards edits, except that a pending saved text still takes
   * precedence.
   */
  @Override
  public void doCancel() {
    if (!created) {
      return;
    }
    updateContents();
  }

  /**
   * A plain string comparison with the model value; it needs a bound expression.
   */
  @Override
  public boolean haveChange() {
    if (getNativeExpression().equals(initexp.getNativeExpression())) {
      return false;
    }
    return true;
  }

  /**
   * An open proposal popup counts as focus, so moving focus into the popup does not make the
   * editor look inactive.
   */
  @Override
  public boolean hasFocus() {
    if (isFocusControl(stext)) {
      return true;
    }
    if (popupOpen) {
      return true;
    }
    return super.hasFocus();
  }

  /**
   * Selecting all lets the first keystroke replace the whole expression.
   */
  @Override
  public void setFocus() {
    stext.setFocus();
    stext.selectAll();
  }

  class CutAction extends AbstractCutAction {
    @Override
    public void run(){
      stext.cut();
    }
  }

  class CopyAction extends AbstractCopyAction {
    @Override
    public void run(){
      stext.copy();
      // The clipboard now holds text, so paste is enabled without checking it again.
      a_paste.setEnabled(true);
    }
  }

  class PasteAction extends AbstractPasteAction {
    @Override
    public void run(){
      stext.paste();
    }
  }

  /**
   * Opens a temporary clipboard, reads it and disposes it at once; the result is true only for a
   * non-empty string.
   */
  boolean canPaste(){
    Clipboard c = new Clipboard(stext.getDisplay());
    Object content = c.getContents(TextTransfer.getInstance());
    c.dispose();
    if (content instanceof String && ((String)content).length() > 0){
      return true;
    }
    return false;
  }
  
  public void setContentProposalProvider( IContentProposalProvider provider ) {
    // The popup opens only on the quick-fix keystroke, because null activation characters mean
    // typing never opens it; the listener keeps popupOpen in step with the popup.
    KeyStroke keyStroke = QuickFixService.getQuickFixActionKeyStroke(model);
    
    char[] autoActivationCharacters = null;
    contentProposalAdapter = new ContentProposalAdapter(stext,new StyledTextContentAdapter(), provider, keyStroke, autoActivationCharacters);
    contentProposalAdapter.addContentProposalListener(new IContentProposalListener2() {
        public void proposalPopupClosed(ContentProposalAdapter adapter) {
          popupOpen = false;
        }
        public void proposalPopupOpened(ContentProposalAdapter adapter) {
          popupOpen = true;
        }
    });
    if( provider instanceof ILabelProvider ) {
      contentProposalAdapter.setLabelProvider((ILabelProvider) provider);
    }
  }

  /**
   * Null until setContentProposalProvider has run.
   */
  public ContentProposalAdapter getContentProposalAdapter(){
    return contentProposalAdapter;
  }
  
}
