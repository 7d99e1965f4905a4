/*
 * Edits a native expected expression in a single-line StyledText, optionally with a push button
 * that shows and changes the comparison operator. createEContents builds either the bare text or a
 * composite holding button and text. Both paths install content proposals, cut/copy/paste actions
 * and a context menu, then load the text through updateContents. Edits stay in the widget until
 * doApply writes them to the EVExpNative, and doCancel reloads them. temporarysave carries text
 * while no live widget exists, and popupOpen, kept by the operator menu and the proposal popup,
 * changes key handling and focus reporting.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.test.ui.utils.AbstractSimpleContextMenu;
import com.ibm.rational.testrt.test.ui.utils.IMG;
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
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;

public class ExtEVNativeEditor extends ExtEVEditor {
    
    /**
     * Key under which each operator menu item stores its operator number as an Integer, read back
     * when the item is selected.
     */
    protected static final String D_VALUE = "value";
    
    /**
     * Cut action for the text, used by the context menu and as the workbench's global handler
     * while the text has focus.
     */
    class CutAction extends AbstractCutAction {
    	public void run() {
    		stext.cut();
    	}
   }
    
    class CopyAction extends AbstractCopyAction {
    	public void run() {
    		stext.copy();
    		// Paste is enabled straight after a copy instead of rechecking the clipboard through
    		// canPaste.
    		a_paste.setEnabled(true);
    	}
    }

    class PasteAction extends AbstractPasteAction {
    	public void run() {
    		stext.paste();
    	}
    }
    
    /**
     * Context menu on the text whose edit group holds only cut, copy and paste, in that order.
     */
    class ContextMenu extends AbstractSimpleContextMenu {
        public ContextMenu(IEditorBlock parent,Control _ctrl) {
            super(parent,_ctrl);
        }
        protected void createEditGroup() {
            createItem(a_cut);
            createItem(a_copy);
            createItem(a_paste);
        }
    }

    Action a_cut;
    Action a_copy;
    Action a_paste;
    ContextMenu ctxtmenu = null;
	/**
	 * Receives text modifications and, through modifyType, operator changes; it is detached around
	 * every programmatic setText so only user edits reach it.
	 */
	EVNativeModifyListener nativelistener = null;
    EVExpNative evexp = null;
    Composite compo = null;
    Button comparebt = null;
    StyledText stext = null;
    /**
     * When non-null it takes priority over the model's expression on the next updateContents,
     * which then clears it.
     */
    String temporarysave = null;
    /**
     * Set by either content builder; doApply and doCancel do nothing until it is true.
     */
    boolean created = false;
    /**
     * When false the full layout gets no operator button, so changeOperatorUI does nothing.
     */
    private boolean canChangeOperator = true;
    /**
     * True while the operator menu or the proposal popup is shown.
     */
    boolean popupOpen;
    private ContentProposalAdapter contentProposalAdapter;

    public ExtEVNativeEditor(IEditorBlock _model) {
		super(_model);
	}
    
    public void setEV(ExpectedExpression exp) {
    	if(exp instanceof EVExpNative) {
    		evexp = (EVExpNative) exp;
    	}
    	else {
    		evexp = null;
    	}
    	updateContents();
    }
    public ExpectedExpression getEV() {
    	return evexp;
    }

    /**
     * Order of sources: the live widget, then the saved text, then an empty string, so text typed
     * before disposal is still returned via the dispose listener's copy.
     */
    public String getNativeExpression() {
    	if(stext != null && !stext.isDisposed()) {
    		return stext.getText();
    	}
    	else if(temporarysave != null) {
    		return temporarysave;
    	}
    	return "";
    }
    
	/**
	 * With a live widget the listener is detached so setting the text reports no modification;
	 * without one the text waits for updateContents.
	 */
	public void setNativeExpression(String sexp) {
    	if(stext != null && !stext.isDisposed()) {
    		if(nativelistener != null) {
    			stext.removeModifyListener(nativelistener);
    		}
    		stext.setText(sexp);
    		if(nativelistener != null) {
    			stext.addModifyListener(nativelistener);
    		}
    	}
    	else {
    		temporarysave = sexp;
    	}
    }
	
    
    public boolean isCanChangeOperator() {
        return canChangeOperator;
    }

    public void setCanChangeOperator(boolean _canChangeOperator) {
        this.canChangeOperator = _canChangeOperator;
    }

    /**
     * Replaces any earlier listener on the text; the text widget must already exist.
     */
    public void setModifyListener(EVNativeModifyListener mlistener) {
		if(nativelistener != null) {
			stext.removeModifyListener(nativelistener);
		}
		nativelistener = mlistener;
		if(nativelistener != null) {
			stext.addModifyListener(nativelistener);
		}
    }
    
    protected void updateContents() {
    	// Does nothing until both widget and expression exist; the builders call this method at
    	// their end, so an expression set earlier is loaded then.
    	if(stext == null || stext.isDisposed()) return;
    	if(evexp == null) return;
        
    	// Button image and tooltip are brought in line with the model's comparator type before the
    	// text is set.
    	changeOperatorUI(evexp.getComparator().getType());
    	if(nativelistener != null) {
    		stext.removeModifyListener(nativelistener);
    	}
        // Saved text is used once and cleared, so the next refresh reads the model again.
        if(temporarysave != null) {
            stext.setText(temporarysave);
            temporarysave = null;
        }
        else {
            stext.setText(evexp.getNativeExpression());
        }
    	if(nativelistener != null) {
    		stext.addModifyListener(nativelistener);
    	}
    }
    
    protected Composite createEContents(Composite parent) {
        // The inherited extendededitor flag selects the bare text layout when true.
        if(extendededitor) {
            return createLightContents(parent);
        }
        else {
            return createFullContents(parent);
        }
	}
    
    protected Composite createLightContents(Composite parent) {
		created = true;
	    // In this layout the text itself is the returned composite, so compo and stext are the
	    // same widget and there is no operator button.
	    compo = stext = createStyledText(parent);
        stext.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        // Proposals are installed only with a model, because the provider and the quick-fix key
        // stroke are taken from it.
        if(model != null) {
		    IContentProposalProvider cpp = new InsertApplicationAssetProposalProvider(model);
		    setContentProposalProvider(cpp);
		    getContentProposalAdapter().setEnabled(true);
        }

        // Created after the text; its selection and focus listeners read these fields only when
        // events arrive.
        a_cut = new CutAction();
        a_copy = new CopyAction();
        a_paste = new PasteAction();
        if(model != null){
            // Built only once per editor; if contents are created again the existing menu is kept.
            if(ctxtmenu == null){
                ctxtmenu = new ContextMenu(model,stext);
            }
            
            IContentProposalProvider cpp = new InsertApplicationAssetProposalProvider(model);
            setContentProposalProvider(cpp);
            getContentProposalAdapter().setEnabled(true);
        }
        
        updateContents();
	    return compo;
    }
    
    protected Composite createFullContents(Composite parent) {
		created = true;
	    compo = new Composite(parent,SWT.NONE);
        compo.setLayoutData(new GridData(GridData.FILL_BOTH));
        // Two columns holding button then text; otherwise a single column with the text alone.
        if(canChangeOperator) {
            GridLayout gl = new GridLayout(2,false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            compo.setLayout(gl);
            comparebt = new Button(compo,SWT.PUSH);
            comparebt.setLayoutData(new GridData(GridData.FILL_VERTICAL));
            comparebt.setImage(IMG.Get("obj16/ev_equal_obj.gif"));
            comparebt.setToolTipText(MSG.EVCellEditor_Menu_EQUAL);
            comparebt.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                	Menu mn = new Menu(comparebt);
                	// The menu lists each operator from 1 to 6 except the current one; with
                	// current type 3 (shown as GREATER) it holds five items.
                	int op = evexp.getComparator().getType();
                	if(op != 1) {
                	    createOperator(mn, 1, MSG.EVCellEditor_Menu_EQUAL, "obj16/ev_equal_obj.gif");
                	}
                	if(op != 2) {
                	    createOperator(mn, 2, MSG.EVCellEditor_Menu_NOTEQUAL, "obj16/ev_notequal_obj.gif");
                	}
                	if(op != 3) {
                	    createOperator(mn, 3, MSG.EVCellEditor_Menu_GREATER,"obj16/ev_greater_obj.gif");
                	}
                	if(op != 4) {
                	    createOperator(mn, 4, MSG.EVCellEditor_Menu_GREATEROREQUAL,"obj16/ev_greaterequal_obj.gif");
                	}
                	if(op != 5) {	
                	    createOperator(mn, 5, MSG.EVCellEditor_Menu_LESS,"obj16/ev_less_obj.gif");
                	}
                	if(op != 6) {	
                	    createOperator(mn, 6, MSG.EVCellEditor_Menu_LESSOREQUAL,"obj16/ev_lessequal_obj.gif");
                	}
					// Tracking menu visibility lets the text's key listener ignore key releases
					// while the menu is up.
					mn.addMenuListener(new MenuListener() {
						public void menuHidden(MenuEvent e) {
							popupOpen = false;
						}
						public void menuShown(MenuEvent e) {
							popupOpen = true;
						}
					});
                	// The point (0, button height) is mapped from button coordinates to display
                	// coordinates, placing the menu at the button's lower-left corner.
                	Point point = new Point(0, comparebt.getSize().y);
                	mn.setLocation(Display.getCurrent().map(comparebt, null, point));
                	mn.setVisible(true);
                }
            });
        }
        else {
            GridLayout gl = new GridLayout(1,false);
            gl.marginHeight = 0;
            gl.marginWidth = 0;
            compo.setLayout(gl);
            comparebt = null;
        }
        stext = createStyledText(compo);
        stext.setLayoutData(new GridData(GridData.FILL_BOTH));

        if(model != null) {
            IContentProposalProvider cpp = new InsertApplicationAssetProposalProvider(model);
            setContentProposalProvider(cpp);
            getContentProposalAdapter().setEnabled(true);
        }
        
        a_cut = new CutAction();
        a_copy = new CopyAction();
        a_paste = new PasteAction();
        if(model != null){
            if(ctxtmenu == null){
                ctxtmenu = new ContextMenu(model,stext);
            }
            
            IContentProposalProvider cpp = new InsertApplicationAssetProposalProvider(model);
            setContentProposalProvider(cpp);
            getContentProposalAdapter().setEnabled(true);
        }
        
        updateContents();
        return compo;
    }
    
    /**
     * Selecting the item reads its stored number, applies it through setOperator and returns focus
     * to the text with everything selected.
     */
    MenuItem createOperator(Menu mn, int operator, String _text, String image) {
        MenuItem item = new MenuItem(mn, SWT.NONE);
        item.setText(_text);
        item.setImage(IMG.Get(image));
        item.setData(D_VALUE, new Integer(operator));
        item.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                Object src = e.getSource();
                if(src instanceof MenuItem) {
                    MenuItem it = (MenuItem) src;
                    int op = ((Integer)it.getData(D_VALUE)).intValue();
                    setOperator(op);
                    setFocus();
                }
            }
        });
        return item;
    }

    /**
     * Updates the model's comparator, then the button, then notifies the listener; both evexp and
     * nativelistener must be set.
     */
    public void setOperator(int opnum) {
        evexp.getComparator().setType(new Integer(opnum));
        changeOperatorUI(opnum);
		nativelistener.modifyType(opnum);
    }

    public void changeOperatorUI(int opnum) {
        // No button means nothing to update, as in the light layout or when canChangeOperator is
        // false.
        if(comparebt == null) return;
    	String strimage = null;
        String strtooltip = null;
    	switch(opnum) {
    	case 1:
            strimage = "obj16/ev_equal_obj.gif"; //$NON-NLS-1$
            strtooltip = MSG.EVCellEditor_Menu_EQUAL;
            break;
    	case 2:
            strimage = "obj16/ev_notequal_obj.gif"; //$NON-NLS-1$
            strtooltip = MSG.EVCellEditor_Menu_NOTEQUAL;
    		break;
    	case 3:
            strimage = "obj16/ev_greater_obj.gif"; //$NON-NLS-1$
            strtooltip = MSG.EVCellEditor_Menu_GREATER;
    		break;
    	case 4:
            strimage = "obj16/ev_greaterequal_obj.gif"; //$NON-NLS-1$
            strtooltip = MSG.EVCellEditor_Menu_GREATEROREQUAL;
    		break;
    	case 5:
            strimage = "obj16/ev_less_obj.gif"; //$NON-NLS-1$
            strtooltip = MSG.EVCellEditor_Menu_LESS;
    		break;
    	case 6:
            strimage = "obj16/ev_lessequal_obj.gif"; //$NON-NLS-1$
            strtooltip = MSG.EVCellEditor_Menu_LESSOREQUAL;
    		break;
    	// Numbers outside 1 to 6, such as 0 or 7, get the same image and tooltip as 1.
    	default:            
            strimage = "obj16/ev_equal_obj.gif"; //$NON-NLS-1$
            strtooltip = MSG.EVCellEditor_Menu_EQUAL;
            break;
    	}
        comparebt.setImage(IMG.Get(strimage));
        comparebt.setToolTipText(strtooltip);
    }
    
    private StyledText createStyledText(Composite parent) {
        StyledText text = new StyledText(parent, SWT.SINGLE|SWT.BORDER);
        text.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				extendedEditorTraverseListener(e);
			}
		});
        text.addKeyListener(new KeyAdapter() {
        	// Records at key press whether a popup was open, so the release of a key that closed
        	// the popup is not forwarded even though popupOpen is already false by then.
        	private boolean ignore_released;
			public void keyReleased(KeyEvent e) {
				if (!ignore_released && !popupOpen) {
					extendedEditorKeyListener(e);
				}
			}
			public void keyPressed(KeyEvent e) {
				ignore_released = popupOpen;
			}
        });
        text.addDisposeListener(new DisposeListener() {
        	public void widgetDisposed(DisposeEvent e) {
        		// Only the disposal of the widget held in stext saves its text into temporarysave.
        		if(e.widget != stext) return;
        		temporarysave = stext.getText();
        	}
        });
        text.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                super.widgetSelected(e);
                // Cut and copy are enabled only while some text is selected.
                int sel = stext.getSelectionCount();
                a_cut.setEnabled( sel > 0 );
                a_copy.setEnabled( sel > 0 );
            }
        });
        text.addFocusListener(new  FocusListener() {
            public void focusGained(FocusEvent e) {
                IActionBars bar = (IActionBars)model.getAdapter(IActionBars.class);
                // While the text has focus its actions serve as the workbench's global cut, copy
                // and paste handlers; focusLost clears them again.
                bar.setGlobalActionHandler(ActionFactory.CUT.getId(),a_cut);
                bar.setGlobalActionHandler(ActionFactory.COPY.getId(),a_copy);
                bar.setGlobalActionHandler(ActionFactory.PASTE.getId(),a_paste);

                a_cut.setEnabled(stext.getSelectionCount() > 0);
                a_copy.setEnabled(stext.getSelectionCount() > 0);
                a_paste.setEnabled(canPaste());
            }
            public void focusLost(FocusEvent e) {
                // The selection is collapsed when focus leaves, unless the widget is already
                // disposed.
                if( !stext.isDisposed() && stext.getSelectionCount() > 0 ){
                    stext.setSelection(0,0);
                }
                
                IActionBars bar = (IActionBars)model.getAdapter(IActionBars.class);
                if (bar != null) {
	                bar.setGlobalActionHandler(ActionFactory.CUT.getId(),null);
	                bar.setGlobalActionHandler(ActionFactory.COPY.getId(),null);
	                bar.setGlobalActionHandler(ActionFactory.PASTE.getId(),null);
                }
            }
        });
		return text;
    }

    public void doApply() {
    	if(!created) return;

    	// Writes the widget text, or the saved text if no live widget exists, into the model.
    	evexp.setNativeExpression(getNativeExpression());
    }
    
    public void doCancel() {
    	if(!created) return;
    	
    	// Cancel discards edits by reloading from temporarysave if it is set, otherwise from the
    	// model.
    	updateContents();
    }

	public boolean haveChange() {
		// Compares exact strings, so a model value of "x+1" against text "x+1 " counts as a
		// change.
		if (getNativeExpression().equals(evexp.getNativeExpression())) {
			return false;
		}
		return true;
	}
	
	public boolean hasFocus() {
		if(isFocusControl(stext)) {
			return true;
		}
		// While a popup is open the editor still reports focus, even though the popup holds the
		// real keyboard focus.
		if (popupOpen) {
			return true;
		}
		return super.hasFocus();
	}

	public void setFocus() {
	    stext.setFocus();
	    // Selecting everything makes the next typing replace the whole expression.
	    stext.selectAll();
	}
    
    boolean canPaste() {
	    // A short-lived clipboard is opened and disposed after one read; paste is allowed only for
	    // non-empty text content.
	    Clipboard c = new Clipboard(stext.getDisplay());
	    Object content = c.getContents(TextTransfer.getInstance());
	    c.dispose();
	    if(content instanceof String && 0 < ((String)content).length()) return true;
		return false;
	}

	public void setContentProposalProvider(IContentProposalProvider provider) {
	     // The proposal popup opens on the quick-fix key stroke obtained for the model; with no
	     // auto-activation characters, typing alone never opens it.
	     KeyStroke keyStroke = QuickFixService.getQuickFixActionKeyStroke(model) ;
	     char[] autoActivationCharacters = null;
	     contentProposalAdapter = new ContentProposalAdapter(stext, new StyledTextContentAdapter(), provider,
				keyStroke, autoActivationCharacters);
	     
	     // Keeps popupOpen in step with the proposal popup, which the key listener and hasFocus
	     // depend on.
	     contentProposalAdapter.addContentProposalListener(new IContentProposalListener2() {
			
			public void proposalPopupOpened(ContentProposalAdapter adapter) {
				popupOpen = true;
			}
			
			public void proposalPopupClosed(ContentProposalAdapter adapter) {
				popupOpen = false;
			}
		});
	     // A provider that also implements ILabelProvider labels its own proposals.
	     if (provider instanceof ILabelProvider) {
	    	 contentProposalAdapter.setLabelProvider((ILabelProvider) provider);
		}
	}
	
	public ContentProposalAdapter getContentProposalAdapter() {
		return contentProposalAdapter;
	}

	/**
	 * Listener type for this editor: text modifications plus a call when the operator number
	 * changes.
	 */
	public interface EVNativeModifyListener extends ModifyListener {
	    public void modifyType(int type);
	}
}
