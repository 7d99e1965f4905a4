/*
 * Shows one text value in an SWT StyledText editor and surrounds it with a toolbar, a caret
 * location label, a marker column and a context menu that is rebuilt each time it opens. setInput
 * stores the value as the model, picks a content type and an optional syntax colorizer, then
 * updateControl puts the text into the widget. User edits are debounced by a Timer and come back
 * on the UI thread through changeText, which stores the new model, notifies the subclass through
 * textModified and detects the content type again. A single widgetSelected method handles the
 * toolbar, the menu items, the text widget and the marker column, and propertyChange follows
 * preference changes. createControl must run before setInput, setReadOnly or setEnabled, because
 * until then the widget and toolbar fields are null.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.ttt.common.ui.CUIActivator;
import com.ibm.rational.ttt.common.ui.blocks.IEditorBlock;
import com.ibm.rational.ttt.common.ui.blocks.msg.prefs.MsgPrefs;
import com.ibm.rational.ttt.common.ui.coloring.AbstractSyntaxColoring;
import com.ibm.rational.ttt.common.ui.dialogs.FindDialog;
import com.ibm.rational.ttt.common.ui.dialogs.FindDialogEvent;
import com.ibm.rational.ttt.common.ui.dialogs.HTMLBrowserDialog;
import com.ibm.rational.ttt.common.ui.dialogs.IFindDialogListener;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ui.utils.TextContentType;
import com.ibm.rational.ttt.common.ui.utils.TextLocation;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.LineBackgroundEvent;
import org.eclipse.swt.custom.LineBackgroundListener;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;

/**
 * The block registers itself as listener on its own toolbar items, menu items, styled text, marker
 * column, menus and the preference store, so each callback must tell its sources apart, mostly by
 * object identity.
 */
public abstract class TextSourceBlock extends AbstractEditorBlock implements ModifyListener, SelectionListener, IPropertyChangeListener, LineBackgroundListener, MenuListener, VerifyListener, MouseTrackListener {
   
    /**
     * Fixed at construction; when true the import, format and align toolbar items and the import
     * and JSON menu items are never created, which is why every use of those fields checks for
     * null.
     */
    private final boolean readOnly;
    /**
     * The text last given to setInput or committed by changeText; while a debounce timer is
     * pending it can be older than the widget's own text.
     */
    private String model;
    private StyledText st_source = null;
    private MarkerColumn marker_column;
    /**
     * The pending debounce timer, or null; read and written only while synchronized on this block,
     * because the TimerTask clears it from the timer thread while modifyText and the dispose
     * listener use it on the UI thread.
     */
    private Timer timer;
    private ToolItem tb_find, tb_html_browser, tb_goto_location, tb_export_source, tb_import_source, tb_format_source, tb_align_source;
    /**
     * Point to the items added by the most recent sourceContextMenuShown; they stay null until the
     * menu has opened once, and the import and JSON ones stay null in read-only blocks.
     */
    private MenuItem mi_export_source, mi_import_source,mi_format_source, mi_align_source;
    /**
     * Null when coloring is not supported, is turned off in the preferences, or was not created
     * yet; every coloring call checks it first.
     */
    private AbstractSyntaxColoring colorizer;
    private TextContentType content_type;
    private Label lbl_caret_location;
    /**
     * Created in createControl and owned by this block: it is disposed with the text widget and
     * replaced whenever the caret line color preference changes.
     */
    private Color clr_caret_line_background;
    /**
     * Key under which toolbar and menu items keep their action string; any menu item holding a
     * String under this key counts as one of this block's items and is removed when the menu is
     * rebuilt.
     */
    protected static final String ACTION = "#action";
    private static final String A_OPEN_HTML_BROWSER = "open#html#browser";
    private static final String A_JSON_PRETTIER = "json#prettier";
    private static final String A_JSON_PACK = "json#pack";
    private static final String A_GOTO_LOCATION = "goto#location";

	private static final String A_FIND_TEXT = "find#text";
    /**
     * widgetSelected only compares these action values with each other using equals, so their text
     * matters only in that the values must be distinct.
     */
    private static final String A_EXPORT_SOURCE = "import#source";
    private static final String A_IMPORT_SOURCE = "export#source";

    /**
     * Created on first need and then reused both when the find dialog is opened and when the
     * editor gains focus.
     */
    private FindListener find_listener;

    /**
     * Builds no widgets; createControl builds them later.
     */
    public TextSourceBlock(final IEditorBlock parent_editor, boolean read_only) {
        super(parent_editor);
        this.readOnly=read_only;
    }

    /**
     * Reads the live widget text, which can be newer than the model while a debounce is pending.
     */
    protected String getText() {
        // Get the integral text
        return st_source.getText();
    }

    public StyledText getSourceStyledText() {
    	return st_source;
    }

    /**
     * When a subclass returns false, setInput, updateControl, recreateColorizerIfNeeded and
     * propertyChange skip all colorizer work.
     */
    protected boolean supportsSyntaxColoring() {
    	return true; // but some sub-classes may remove this capability.
    }

    public void setInput(final String input) {
    	System.getProperties().put("forceWrapLinesLimit", "10000000000");

        boolean same = false;
        // Note, don't use ==, because the string might not be interned.

        same = model != null && model.equals(input);

        this.model = input;
        this.content_type = getTextContentType(model);

        if (supportsSyntaxColoring()) {
	        // check if the use syntax coloring is enabled
	        if (MsgPrefs.GetBoolean("UseColorInTheSourceView") && input.length() < 1024 * 1024) {
	            createSyntaxColorizer();
	        }
        }
        updateWordWrap(model);
        updateControl(same);
        updateWordWrap(model);

        // The HTML browser needs HTML or XHTML content; goto, find and export need a non-empty
        // widget text, and find simply follows the goto item's state.
        tb_html_browser.setEnabled(TextContentType.HTML.equals(content_type) || TextContentType.XHTML.equals(content_type));
        tb_goto_location.setEnabled(st_source.getText().length() > 0);
        tb_find.setEnabled(tb_goto_location.isEnabled());
        tb_export_source.setEnabled(st_source.getText().length() > 0);
        if (tb_import_source != null) tb_import_source.setEnabled(true);
        if (tb_format_source != null) tb_format_source.setEnabled(true);
        if (tb_align_source != null) tb_align_source.setEnabled(true);
    }

    /**
     * Detects the content type of the given text. Subclasses may override this to add
     * extra content types (application specific msg preview).
     */
    protected TextContentType getTextContentType(final String text) {
        return TextContentType.GetTextContentType(text);
    }

    /**
     * The same preference also sets the debounce delay in modifyText.
     */
    private int getSourceSynchroDelayFromPrefs() {
        return MsgPrefs.GetInt("SourceSynchroDelay");
    }

    /**
     * Creates the syntax colorizer matching the current content type.
     */
    private void createSyntaxColorizer() {
        // CreateSyntaxColorizer picks the colorizer for the current content_type and receives the
        // preference delay.
        final int delay = getSourceSynchroDelayFromPrefs();
        this.colorizer = AbstractSyntaxColoring.CreateSyntaxColorizer(content_type,delay);
    }

    /**
     * Creates and returns the toolbar control.
     */
    private ToolBar createSourceToolbar(final Composite c_parent, final IWidgetFactory wf) {
        final ToolBar tb = wf.createToolBar(c_parent, SWT.RIGHT | SWT.FLAT);
        tb.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));

        ToolItem ti;
        // Find
        this.tb_find = ti = new ToolItem(tb, SWT.PUSH);
        ti.setImage(CIMG.Get(POOL.ELCL16, "find.gif"));
        ti.setData(ACTION, A_FIND_TEXT);
        ti.addSelectionListener(this);
        ti.setToolTipText(MSGMSG.TCB_FIND_MENU_ITEM_TEXT);
        ti.setEnabled(false);
        
        // GOTO LOCATION
        this.tb_goto_location = ti = new ToolItem(tb, SWT.PUSH);
        ti.setImage(CIMG.Get(POOL.ELCL16, "gotolocation.gif"));
        ti.setData(ACTION, A_GOTO_LOCATION);
        ti.addSelectionListener(this);
        ti.setToolTipText(MSGMSG.TCB_GOTO_LOCATION_MENU_ITEM_TEXT);
        ti.setEnabled(false);
        // EXPORT
        this.tb_export_source = ti = new ToolItem(tb, SWT.PUSH);
        ti.setImage(CIMG.Get(POOL.ELCL16, "export_source.gif"));
        ti.setDisabledImage(CIMG.Get(POOL.DLCL16, "export_source.gif"));
        ti.setData(ACTION, A_EXPORT_SOURCE);
        ti.addSelectionListener(this);
        ti.setToolTipText(MSGMSG.TCB_EXPORT_SOURCE_ITEM_TEXT);
        ti.setEnabled(false);
        // Import
        if (!readOnly) {
        	
	        this.tb_import_source = ti = new ToolItem(tb, SWT.PUSH);
	        ti.setImage(CIMG.Get(POOL.ELCL16, "import_source.gif"));
	        ti.setDisabledImage(CIMG.Get(POOL.DLCL16, "import_source.gif"));
	        ti.setData(ACTION, A_IMPORT_SOURCE);
	        ti.addSelectionListener(this);
	        ti.setToolTipText(MSGMSG.TCB_IMPORT_SOURCE_ITEM_TEXT);
	        ti.setEnabled(true);
        }
        new ToolItem(tb, SWT.SEPARATOR);

        // BROWSER
        this.tb_html_browser = ti = new ToolItem(tb, SWT.PUSH);
        ti.setImage(CIMG.Get(POOL.ELCL16, "html_browser.gif"));
        ti.setData(ACTION, A_OPEN_HTML_BROWSER);
        ti.addSelectionListener(this);
        ti.setToolTipText(MSGMSG.TCB_HTML_BROWSER_ACTION_TOOLTIP);
        ti.setEnabled(false);
        
        new ToolItem(tb, SWT.SEPARATOR);
        
        if (!readOnly) {
	        // FORMAT
	        this.tb_format_source = ti = new ToolItem(tb, SWT.PUSH);
	        ti.setImage(CIMG.Get(POOL.ELCL16, "format_source.gif"));
	        ti.setDisabledImage(CIMG.Get(POOL.DLCL16, "format_source.gif"));
	        ti.setData(ACTION, A_JSON_PRETTIER);
	        ti.addSelectionListener(this);
	        ti.setToolTipText(MSGMSG.TCB_JSON_MENU_ITEM_BEAUTIFY_TEXT);
	        ti.setEnabled(true);
        }
        if (!readOnly) {
	        // ALIGN
	        this.tb_align_source = ti = new ToolItem(tb, SWT.PUSH);
	        ti.setImage(CIMG.Get(POOL.ELCL16, "align_source.gif"));
	        ti.setDisabledImage(CIMG.Get(POOL.DLCL16, "align_source.gif"));
	        ti.setData(ACTION, A_JSON_PRETTIER);
	        ti.addSelectionListener(this);
	        ti.setToolTipText(MSGMSG.TCB_JSON_MENU_ITEM_PACK_TEXT);
	        ti.setEnabled(true);
        }
        return tb;
    }

    @Override
    public Control createControl(final Composite parent, final IWidgetFactory factory, final Object... args) {
        final Composite c = factory.createComposite(parent, SWT.NONE);
        c.setLayoutData(new GridData(GridData.FILL_BOTH));
        c.setLayout(new GridLayout(2, false));

        // Creates the editor toolbar.
        final ToolBar tool_bar = createSourceToolbar(c, factory);
        tool_bar.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, true, false));

        {// Creates the label that display the editor caret location.
            lbl_caret_location = factory.createLabel(c, SWT.NONE);
            // The label is sized once from a wide sample text and then cleared, so its width stays
            // fixed while the caret moves.
            lbl_caret_location.setText("88888:88888");
            Point size = lbl_caret_location.computeSize(SWT.DEFAULT, SWT.DEFAULT);
            GridData gd = new GridData(SWT.END, SWT.CENTER, false, false);
            gd.widthHint = size.x;
            lbl_caret_location.setLayoutData(gd);
            lbl_caret_location.setText("");
            lbl_caret_location.setAlignment(SWT.RIGHT);
            // Double-clicking the caret label opens the same goto-location prompt as Ctrl+L.
            lbl_caret_location.addMouseListener(new MouseListener() {

                public void mouseDoubleClick(final MouseEvent e) {
                    doGotoSourceLocation();
                }

                public void mouseDown(final MouseEvent e) {
                }

                public void mouseUp(final MouseEvent e) {
                }
            });

            clr_caret_line_background = new Color(c.getDisplay(), MsgPrefs.GetRGB("CaretLineBackgroundColor"));
        }

        // Create the editor content's holder.
        final Composite cs = factory.createComposite(c, SWT.NONE);
        cs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        GridLayout gl = new GridLayout(2, false);
        gl.marginWidth = 0;
        gl.marginHeight = 0;
        cs.setLayout(gl);

        {
            // create the editor with some sub-classing to watch over editor
            // features (context menu, ...)
            this.st_source = new StyledText(cs, SWT.BORDER | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL) {

                // Caps only the preferred height at 50 pixels; the FILL_BOTH layout data still
                // gives the widget all the space available.
                @Override
                public Point computeSize(final int w, final int h, final boolean rs) {
                    // Limits the preferred height so that the layout does not
                    // grow with the size of the loaded content
                    final Point r = super.computeSize(w, h, rs);
                    if (r.y > 50) {
                        r.y = 50;
                    }
                    return r;
                }

                /**
                 * Keeps this block registered as listener of the current context menu.
                 */
                @Override
                public void setMenu(final Menu menu) {
                    if (getMenu() != null && !getMenu().isDisposed()) {
                        getMenu().removeMenuListener(TextSourceBlock.this);
                    }
                    super.setMenu(menu);
                    if (menu != null) {
                        menu.addMenuListener(TextSourceBlock.this);
                    }
                }
            };
            // The subclass key listener is added before the block's own key listener below, so it
            // is told about each key first.
            final KeyListener other = getKeyListener();
            if (other != null) {
                st_source.addKeyListener(other);
            }
            st_source.addLineBackgroundListener(this);
            factory.adapt(st_source);
            GridData gd = new GridData(GridData.FILL_BOTH);
            st_source.setLayoutData(gd);
            st_source.setWordWrap(false);
            // Paired with the removal in the dispose listener; without it the preference store
            // would keep calling a disposed block.
            MsgPrefs.getDefault().addPropertyChangeListener(this);
            
            st_source.addDisposeListener(new DisposeListener() {

                // Cancelling under the lock stops a scheduled debounce task; a task already posted
                // with asyncExec is stopped by its own isDisposed check.
                public void widgetDisposed(final DisposeEvent e) {
                    MsgPrefs.getDefault().removePropertyChangeListener(TextSourceBlock.this);
                    clr_caret_line_background.dispose();
                    synchronized (TextSourceBlock.this) {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                    }
                }

            });
           
            // Covers a menu already present once construction finished, which the setMenu override
            // never saw.
            if (st_source.getMenu() != null) {
                st_source.getMenu().addMenuListener(this);
            }

            st_source.addMouseListener(new MouseListener() {

            	// Position of the last mouse-down; the caret label is updated again on mouse-up
            	// only if the pointer moved, as a drag selection moves the caret.
            	int x, y;
                public void mouseDoubleClick(final MouseEvent e) {
                }

                public void mouseDown(final MouseEvent e) {
                    displayCaretLocation();
                    x = e.x;
                    y = e.y;
                }

                public void mouseUp(final MouseEvent e) {
                	if(e.x != x || e.y != y) {
                		displayCaretLocation();
                	}
                }
            });
            st_source.addFocusListener(new FocusListener() {

                public void focusGained(final FocusEvent e) {
                    displayCaretLocation();
                    setupFindDialogContext();
                }

                public void focusLost(final FocusEvent e) {
                }

            });
            st_source.addKeyListener(new KeyListener() {

                public void keyPressed(final KeyEvent e) {
                    displayCaretLocation();

                    // Ctrl+L opens the goto-location prompt.
                    if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 'l') {
                        doGotoSourceLocation();
                    }
                }

                public void keyReleased(final KeyEvent e) {
                    // don't care
                }

            });

            st_source.addMouseTrackListener(this);
            st_source.addSelectionListener(this);

            st_source.addVerifyListener(this);

            // The marker column sends its selections to widgetSelected, which selects the marked
            // range in the text.
            this.marker_column = new MarkerColumn(cs, SWT.NONE);
            gd = new GridData(SWT.FILL, SWT.FILL, false, false);
            gd.widthHint = 14;
            marker_column.setLayoutData(gd);
            marker_column.setBackground(cs.getBackground());
            marker_column.addSelectionListener(this);

        }

        PlatformUI.getWorkbench().getHelpSystem().setHelp(c, "com.ibm.rational.ttt.common.ui.gccp0012");

        return c;
    }

    /**
     * Hook for subclasses; a non-null listener is added to the text widget in createControl.
     */
    protected KeyListener getKeyListener() {
        return null;
    }

    private void doGotoSourceLocation() {
        // GotoLocation returns true when it moved the caret, and only then does the label need a
        // refresh.
        if (TextLocation.GotoLocation(st_source)) {
            displayCaretLocation();
        }
    }

    /**
     * Called each time the menu opens; removes the items added on the previous opening and adds
     * new ones for the current content type and editability.
     */
    protected void sourceContextMenuShown(final Menu menu) {
        MenuItem mi;
        // CLEANUP

        for (int i = 0; i < menu.getItemCount();) {
            mi = menu.getItem(i);
            if (mi.getData(ACTION) instanceof String) {
                mi.dispose();
            }
            else {
                i++;
            }
        }

        ///////////////////////////////////////////////////////////////////////
        /// COMMON
        ///////////////////////////////////////////////////////////////////////

     // SEPARATOR
        mi = new MenuItem(menu, SWT.SEPARATOR);
        // Separators get the "dummy" tag only so the cleanup loop above removes them on the next
        // opening.
        mi.setData(ACTION, "dummy");

        // Find
        mi = new MenuItem(menu, SWT.NONE);
        mi.setImage(CIMG.Get(POOL.ELCL16, "find.gif"));
        mi.setText(MSGMSG.TCB_FIND_MENU_ITEM_TEXT);
        mi.setData(ACTION, A_FIND_TEXT);
        mi.addSelectionListener(this);
        mi.setEnabled(st_source.getText().length() > 0);
        
        // GotoLocation
        mi = new MenuItem(menu, SWT.NONE);
        mi.setImage(CIMG.Get(POOL.ELCL16, "gotolocation.gif"));
        mi.setText(MSGMSG.TCB_GOTO_LOCATION_MENU_ITEM_TEXT);
        mi.setData(ACTION, A_GOTO_LOCATION);
        mi.addSelectionListener(this);
        mi.setEnabled(st_source.getText().length() > 0);


        // SEPARATOR
        mi = new MenuItem(menu, SWT.SEPARATOR);
        mi.setData(ACTION, "dummy");
        // EXPORT
        {
            mi_export_source = new MenuItem(menu, SWT.NONE);
            mi_export_source.setImage(CIMG.Get(POOL.ELCL16, "export_source.gif"));
            mi_export_source.setText(MSGMSG.TCB_EXPORT_SOURCE_ITEM_TEXT);
            mi_export_source.setData(ACTION, A_EXPORT_SOURCE);
            mi_export_source.addSelectionListener(this);
            mi_export_source.setEnabled( st_source.getText().length() > 0);
        }
        
        if (!readOnly) {
	        // IMPORT
	        mi_import_source = new MenuItem(menu, SWT.NONE);
	        mi_import_source.setImage(CIMG.Get(POOL.ELCL16, "import_source.gif"));
	        mi_import_source.setText(MSGMSG.TCB_IMPORT_SOURCE_ITEM_TEXT);
	        mi_import_source.setData(ACTION, A_IMPORT_SOURCE);
	        mi_import_source.addSelectionListener(this);
	        // Import depends on the widget's editable state, which setReadOnly changes, not only
	        // on the readOnly field.
	        mi_import_source.setEnabled(st_source.getEditable());
	        
        }
        
        
        // JSON items are added only for editable blocks, while the HTML browser item is added
        // whatever the editability.
        if (content_type == TextContentType.JSON) {

            ///////////////////////////////////////////////////////////////////////
            /// JSON
            ///////////////////////////////////////////////////////////////////////
        	
            if (!readOnly) { // SEPARATOR
	            mi = new MenuItem(menu, SWT.SEPARATOR);
	            mi.setData(ACTION, "dummy");
	            // Pack
	            mi_align_source = new MenuItem(menu, SWT.NONE);
	            mi_align_source.setText(MSGMSG.TCB_JSON_MENU_ITEM_PACK_TEXT);
	            mi_align_source.setData(ACTION, A_JSON_PACK);
	            mi_align_source.setImage(CIMG.Get(POOL.ELCL16, "align_source.gif"));
	            mi_align_source.addSelectionListener(this);
	            mi_align_source.setEnabled(st_source.getEditable());
	            // Beautify
	            mi_format_source = new MenuItem(menu, SWT.NONE);
	            mi_format_source.setText(MSGMSG.TCB_JSON_MENU_ITEM_BEAUTIFY_TEXT);
	            mi_format_source.setData(ACTION, A_JSON_PRETTIER);
	            mi_format_source.setImage(CIMG.Get(POOL.ELCL16, "format_source.gif"));
	            mi_format_source.addSelectionListener(this);
	            mi_format_source.setEnabled(st_source.getEditable());

	            
            }
        }else 

        if(content_type ==  TextContentType.HTML || content_type == TextContentType.XHTML) {

            ///////////////////////////////////////////////////////////////////////
            /// HTML
            ///////////////////////////////////////////////////////////////////////

            // SEPARATOR
            mi = new MenuItem(menu, SWT.SEPARATOR);
            mi.setData(ACTION, "dummy");
            // HTML PREVIEW / BROWSER
            mi = new MenuItem(menu, SWT.NONE);
            mi.setText(MSGMSG.TCB_HTML_BROWSER_ACTION_TOOLTIP);
            mi.setData(ACTION, A_OPEN_HTML_BROWSER);
            mi.addSelectionListener(this);
            mi.setImage(CIMG.Get(POOL.ELCL16, "html_browser.gif"));
        }
    }

    /**
     * Displays the caret line and column in the location label.
     */
    private void displayCaretLocation() {
        // Turns the caret offset into a one-based line and column. Example: caret offset 25 on
        // line index 2 starting at offset 20 gives column index 5, shown as "3:6".
        final int off = st_source.getCaretOffset();
        int line = st_source.getLineAtOffset(off);
        int col = off - st_source.getOffsetAtLine(line);

        line++; // displayed one-based
        col++;

        final String s = Integer.toString(line) + ':' + col;
        lbl_caret_location.setText(s);
        // Redrawing makes lineGetBackground move the caret line highlight to the new line.
        st_source.redraw();
    }
    
    /**
     * Change the style of the StyledText
     */
	@Override
	public void setReadOnly(boolean b) {
		// Unlike setEnabled this leaves the widget active and only toggles editing and the items
		// that change text.
		st_source.setEditable(!b);
		if (tb_import_source != null) tb_import_source.setEnabled(!b);
		if (tb_format_source != null) tb_format_source.setEnabled(!b);
		if (tb_align_source != null) tb_align_source.setEnabled(!b);

		if (mi_import_source != null) mi_import_source.setEnabled(!b);
		if (mi_format_source != null) mi_format_source.setEnabled(!b);
		if (mi_align_source != null) mi_align_source.setEnabled(!b);
	}

    /**
     * updateToolbarEnablement reads the new enabled state back from the widget, so the order of
     * these two calls matters.
     */
    public  void setEnabled(boolean b){
        st_source.setEnabled(b);
        updateToolbarEnablement();        
    }

    /**
     * Updates the word-wrap text: word wrap is only enabled when the text is shorter than the
     * limit set in the preferences.
     */
    private void updateWordWrap(final String str) {

        st_source.setWordWrap(false);

        final int wordwrap_limit = MsgPrefs.GetInt("WordWrapLimit");
        if (st_source.getText() != null && st_source.getText().length() < wordwrap_limit) {
            if (str != null) {
                st_source.setWordWrap(str.length() < wordwrap_limit);
            }
        }
        else if (st_source.getText() != null && st_source.getText().length() > wordwrap_limit) {
            if (st_source.getWordWrap()) {
				st_source.setWordWrap(false);
			}
        }
        else if (str != null) {
            st_source.setWordWrap(str.length() < wordwrap_limit);
        }
    }

    /**
     * Styles the editor content and update (rebuild) the margin column items.
     */
    private void updateSyntaxColoring() {
        // Styles the whole text, then rebuilds the marker column from the colorizer.
        if (colorizer != null) {
            colorizer.colorize(st_source, false);
            colorizer.updateColumnMarker(st_source, marker_column);
        }
    }

    /**
     * Puts the model into the widget without starting a debounce: the modify listener is removed
     * for the replacement and added again at the end.
     */
    public void updateControl(final boolean same) {
        // No modify events while the content is replaced
        this.st_source.removeModifyListener(this);

        // View state is saved before the text is replaced and restored further down only when the
        // content is the same.
        final int vs = st_source.getVerticalBar().getSelection();
        final int hs = st_source.getHorizontalBar().getSelection();
        final int co = st_source.getCaretOffset();
        final Point sel = st_source.getSelection();

        if (model != null) {
            final String str = model;

            // For new content the old styles and markers are removed before the text changes.
            if (!same && colorizer != null) {
                colorizer.removeColoring(st_source);
                marker_column.clearMarkers();
            }

            updateWordWrap(str);

            updateSource(str);

            if (supportsSyntaxColoring()) {
                if (colorizer != null) {
                    updateSyntaxColoring();
                }
                else {
                    // Supported but no colorizer: clearing the style ranges and markers stops
                    // styles from earlier content staying on the new text.
                    st_source.setStyleRange(null);
                    marker_column.clearMarkers();
                }
            }
        }
        else {
            // A null model empties the widget.
            updateSource("");
        }

        if (same) {
            st_source.setCaretOffset(co);
            st_source.setSelection(sel);
            st_source.getVerticalBar().setSelection(vs);
            st_source.getHorizontalBar().setSelection(hs);
        }

        this.st_source.addModifyListener(this);

        displayCaretLocation();
    }

    /**
     * Sets the editor content.
     */
    protected void updateSource(final String text) {
        this.st_source.setText(text);
    }

    /**
     * Called by changeText with the new model after the debounce, after an import and after other
     * programmatic changes.
     */
    protected abstract void textModified(String model2);

    /**
     * Updates the colored ranges and the marker column before the text is changed.
     */
    public void verifyText(final VerifyEvent e) {
        if (colorizer != null) {
            colorizer.updateRanges(st_source, e);
            colorizer.updateColumnMarker(st_source, marker_column);
        }
    }

    /**
     * Delays the model update until the text has not been modified for the preferred delay.
     */
    public void modifyText(final ModifyEvent e) {
        final Object source = e.getSource();
        if (source == st_source) {
            final Timer t = new Timer();
            synchronized (this) {
                if (timer != null) {
                    timer.cancel();
                }
                timer = t;
            }

            final TimerTask task = new TimerTask() {

                @Override
                public void run() {
                    // The task runs on the timer thread, so the widget is only touched through
                    // asyncExec on the UI thread, and only if it has not been disposed in the
                    // meantime.
                    st_source.getDisplay().asyncExec(new Runnable() {

                        public void run() {
                            if (st_source.isDisposed()) {
                                return;
                            }
                            changeText(st_source.getText());
                        }

                    });
                    synchronized (TextSourceBlock.this) {
                        // The field is cleared only if no newer timer replaced this one, so a
                        // fresh pending debounce is never lost.
                        if (timer == t) {
                            timer = null;
                        }
                    }
                }

            };
            t.schedule(task, MsgPrefs.GetInt("SourceSynchroDelay"));

            // Export follows the text at once, without waiting for the debounce.
            tb_export_source.setEnabled(st_source.getText().length() > 0);
        }
        else {
            // Only the text widget registers this listener, so any other source is treated as an
            // error.
            throw new Error("Unhandled source=" + source);
        }
    }

    /**
     * Handles the changing of the current model.
     * 
     * @param text
     */
    protected void changeText(final String text) {
        this.model = text;
        textModified(model);

        TextContentType ct = getTextContentType(model);
        boolean change_ct = ct != content_type;

        this.content_type = ct;

        recreateColorizerIfNeeded(change_ct);
        updateToolbarEnablement();
    }

    /**
     * Recreates the colorizer when the content type has changed or when none exists yet.
     * 
     * @param b true if the content type has changed
     */
    private void recreateColorizerIfNeeded(final boolean b) {
        
    	// must valid target for syntax coloring 
    	if(supportsSyntaxColoring() && MsgPrefs.GetBoolean("UseColorInTheSourceView")) {

    		// check if the model requires a syntax coloring 
	        TextContentType ct = getTextContentType(model);
	
	        // update syntax coloring is content type changed.
	        // null colorizer means it was previously not activated.
	        if (b || (colorizer == null && ct != TextContentType.UNKNOWN)) {
	            createSyntaxColorizer();
	        }
	        
	        // if new colorizer correctly set, update graphical rendering 
	        if (colorizer != null) {
	        	updateSyntaxColoring();
	        }
    	}
    }

    /**
     * With the widget disabled every action is disabled; otherwise the rules from setInput apply
     * and the editing items are simply enabled.
     */
    private void updateToolbarEnablement() {
            
        if(st_source.isEnabled()){
            tb_html_browser.setEnabled(content_type == TextContentType.HTML || content_type == TextContentType.XHTML);
            tb_goto_location.setEnabled(st_source.getText().length() > 0);
            tb_find.setEnabled(tb_goto_location.isEnabled());
            tb_export_source.setEnabled(st_source.getText().length() > 0);
            if (tb_import_source != null) tb_import_source.setEnabled(true);
            if (tb_format_source != null) tb_format_source.setEnabled(true);
            if (tb_align_source != null) tb_align_source.setEnabled(true);
            
            if (mi_export_source != null) mi_export_source.setEnabled( st_source.getText().length() > 0);
            if (mi_import_source != null) mi_import_source.setEnabled( true );
            if (mi_format_source != null) mi_format_source.setEnabled( true );
            if (mi_align_source != null) mi_align_source.setEnabled( true );
        }else{
            tb_html_browser.setEnabled(false);
            tb_goto_location.setEnabled(false);
            tb_find.setEnabled(false);
            tb_export_source.setEnabled(false);
            if (tb_import_source != null) tb_import_source.setEnabled(false);
            if (tb_format_source != null) tb_format_source.setEnabled(false);
            if (tb_align_source != null) tb_align_source.setEnabled(false);
            
            if (mi_export_source != null) mi_export_source.setEnabled(false);
            if (mi_import_source != null) mi_import_source.setEnabled(false);
            if (mi_format_source != null) mi_format_source.setEnabled(false);
            if (mi_align_source != null) mi_align_source.setEnabled(false);                        
        }
    }

    /**
     * Opens the dialog with a null parent shell; subclasses may override this to show the HTML
     * another way.
     */
    protected void doOpenHTMLBrowser(final String html) {
        HTMLBrowserDialog.open(null, MSGMSG.TCB_HTML_BROWSER_TITLE, html);
    }

    /**
     * Replaces the text with the result of JSONUtil.Pack while the widget is hidden, so it shows
     * again only after text, coloring and wrap have all been updated. setText fires the modify
     * listener, so the model is updated later through the debounce.
     */
    private void doJSONPack() {
        final String s = JSONUtil.Pack(st_source.getText());

        st_source.setVisible(false);
        st_source.setText(s);

        if (colorizer != null) {
            updateSyntaxColoring();
        }

        updateWordWrap(s);
      
        st_source.setVisible(true);
    }

    /**
     * Same sequence as doJSONPack, using the result of JSONUtil.Beautify.
     */
    private void doJSONPretty() {
        final String s = JSONUtil.Beautify(st_source.getText());

        st_source.setVisible(false);
        st_source.setText(s);

        if (colorizer != null) {
            updateSyntaxColoring();
        }

        updateWordWrap(s);
        
        st_source.setVisible(true);
    }

    /**
     * Searches the widget text from the caret and selects the first match, returning false and
     * leaving the selection as it is when nothing is found. Case-insensitive search lowercases
     * both the text and the pattern.
     */
    private class FindListener implements IFindDialogListener {

        public boolean doFind(final FindDialogEvent event) {

            int offset = st_source.getCaretOffset();

            String text = st_source.getText();

            String find_text = event.find_text;

            if (!event.case_sensitive) {
                find_text = find_text.toLowerCase();
                text = text.toLowerCase();
            }

            int index = -1;

            if (event.find_forward) {
                // After a match is selected the caret sits at the end of it, so the next forward
                // search starts past the current match.
                index = text.indexOf(find_text, offset);
            }
            else {
                // Stepping back by the selection length plus one skips the current match. Example:
                // "abc" selected at 10..13 with the caret at 13 gives offset 13 - 4 = 9, so
                // lastIndexOf can only find a match starting at 9 or earlier.
                offset -= st_source.getSelectionCount() + 1;
                index = text.lastIndexOf(find_text, offset);
            }

            if (index >= 0) {
                st_source.setSelection(index, index + find_text.length());
                 st_source.redraw();

                return true;
            }

            return false;
        }

    }

    /**
     * Called on focus gain, so an already open find dialog works on the editor that has focus
     * last.
     */
    private void setupFindDialogContext() {
        if (find_listener == null) {
            find_listener = new FindListener();
        }

        FindDialog.SetListener(find_listener);
    }

    /**
     * The current selection is passed in as the starting search text.
     */
    private void doFindText() {
        if (find_listener == null) {
            find_listener = new FindListener();
        }
        final String sel = st_source.getSelectionText();
        FindDialog.Open(st_source.getShell(), find_listener, sel);
    }

    /**
     * Exports the editor content to a file chosen by the user.
     */
    private void doExportSource() {

        final String text = st_source.getText();

        DoExportSource(text, st_source.getShell());
    }

    /**
     * Opens the {@link FileDialog} to get the content to import into this message editor.
     * 
     * @return true if some content was imported
     */
    protected boolean doImportSource() {
        final String text = DoImportSource(st_source.getShell());

        if(text == null) return false;
        
        st_source.setText(text);
        changeText(text);
        
        return true;
    }

    public void widgetDefaultSelected(final SelectionEvent e) {
        // not used
    }

    /**
     * Toolbar items and the text widget are matched by identity; menu items are matched by their
     * ACTION data because the menu is rebuilt on each opening; marker column events select the
     * marked range. Any other source throws an Error.
     */
    public void widgetSelected(final SelectionEvent e) {
        final Object source = e.getSource();
        if (source == tb_html_browser) {
            // html preview
            doOpenHTMLBrowser(st_source.getText());
        }
        else if (source == tb_goto_location) {
            // goto-location
            doGotoSourceLocation();
        }
        else if (source == tb_find) {
            // find
            doFindText();
        }
        else if (source == tb_export_source) {
            doExportSource();
        }
        else if (source == tb_import_source) {
            doImportSource();
        }
        else if (source == tb_format_source) {
            doJSONPretty();
        }
        else if (source == tb_align_source) {
            doJSONPack();
        }
        else if (source instanceof MenuItem) {

            // Context menu items

            final MenuItem mi = (MenuItem) e.widget;
            final Object action = mi.getData(ACTION);

            // The JSON actions change the text, so the caret label is refreshed afterwards.
            if (A_JSON_PACK.equals(action)) {
                doJSONPack();
                displayCaretLocation();
            }
            else if (A_JSON_PRETTIER.equals(action)) {
            	doJSONPretty();
                displayCaretLocation();
            }
            else if (A_OPEN_HTML_BROWSER.equals(action)) {
                doOpenHTMLBrowser(st_source.getText());
            }
            else if (A_GOTO_LOCATION.equals(action)) {
                doGotoSourceLocation();
            }
            else if (A_FIND_TEXT.equals(action)) {
                doFindText();
            }
            else if (A_EXPORT_SOURCE.equals(action)) {
                doExportSource();
            }
            else if(A_IMPORT_SOURCE.equals(action)) {
               doImportSource();
            }
            else {
                throw new Error("Unhandled MenuItem action=" + action);
            }
        }
        else if (source == st_source) {
            // Jump caret selection event
            displayCaretLocation();
        }
        else if (source == marker_column) {
            // Jump to marker column item
            final MarkerColumn.IMarker marker = (MarkerColumn.IMarker) e.data;
            try {
                // setSelection throws IllegalArgumentException for a bad range, so the fallbacks
                // try a range one shorter, then one moved forward by one, then both. Example: a
                // marker at 100 with length 5 in a 104 character text fails for 100..105 and
                // succeeds for 100..104. The last attempt is not caught.
                st_source.setSelection(marker.getLine(), marker.getLine() + marker.getLength());
            }
            catch (IllegalArgumentException x) {
                try {
                    st_source.setSelection(marker.getLine(), marker.getLine() + marker.getLength() - 1);
                }
                catch (IllegalArgumentException x1) {
                    try {
                        st_source.setSelection(marker.getLine() + 1, marker.getLine() + marker.getLength());
                    }
                    catch (IllegalArgumentException x2) {
                        st_source.setSelection(marker.getLine() + 1, marker.getLine() + marker.getLength() - 1);
                    }
                }
            }
            st_source.showSelection();
        }
        else {
            throw new Error("Unhandled source=" + source);
        }
    }

    /**
     * Events that come before createControl or after disposal are ignored.
     */
    public void propertyChange(final PropertyChangeEvent event) {
        if (st_source == null || st_source.isDisposed()) {
			return;
		}

        final String id = event.getProperty();

        if(supportsSyntaxColoring()) {
	        if ("UseColorInTheSourceView".equals(id)) {
	
	            // *** USE_COLOR_IN_THE_SOURCE_VIEW ***
	
	            final boolean use_color = MsgPrefs.GetBoolean("UseColorInTheSourceView");
	
	            // Turning coloring on creates a colorizer only if none exists; turning it off
	            // removes styles and markers and drops the colorizer, so later edits skip
	            // coloring.
	            if (use_color) {
	                if (colorizer == null) {
	                    createSyntaxColorizer();
	                    if (colorizer != null) {
	                        updateSyntaxColoring();
	                    }
	                }
	            }
	            else {
	                if (colorizer != null) {
	                    colorizer.removeColoring(st_source);
	                    marker_column.clearMarkers();
	                    colorizer = null;
	                }
	            }
	        }
	        else if (colorizer != null && colorizer.isModifyColoring(id)) {
	            colorizer.updateColors();
	            updateSyntaxColoring();
	        }
        }
        if ("CaretLineBackgroundColor".equals(id)) {
            // The old color is disposed before its replacement is made, and the redraw repaints
            // the caret line with the new one.
            clr_caret_line_background.dispose();
            clr_caret_line_background = new Color(st_source.getDisplay(),MsgPrefs.GetRGB("CaretLineBackgroundColor"));
            st_source.redraw();
        }
    }

    /**
     * The upper bound is inclusive, so a caret just after the last character still highlights its
     * line. Example: a line at offset 20 with 10 characters highlights for caret offsets 20
     * through 30.
     */
    public void lineGetBackground(final LineBackgroundEvent event) {
        final int caret_offset = st_source.getCaretOffset();
        if (caret_offset >= event.lineOffset && caret_offset <= event.lineOffset + event.lineText.length()) {
            event.lineBackground = clr_caret_line_background;
        }
    }

    public void menuHidden(final MenuEvent e) {
        // Not used
    }

    /**
     * Rebuilds the block's items every time the menu opens.
     */
    public void menuShown(final MenuEvent e) {
        sourceContextMenuShown((Menu) e.widget);
    }

    public void mouseEnter(final MouseEvent e) {
    }

    public void mouseExit(final MouseEvent e) {
    }

    /**
     * Sets the text tooltip to the tooltip of the marker whose range contains the offset under the
     * mouse, the last matching one winning. The loop stops at the first marker that ends before
     * that offset, and a null marker list leaves the tooltip unchanged.
     */
    public void mouseHover(final MouseEvent e) {
        if (colorizer == null) {
            return;
        }

        // Update the column marker tool tips
        final Point p = new Point(e.x, e.y);
        try {
            final int offset = st_source.getOffsetAtLocation(p);
            final List<MarkerColumn.IMarker> markers = marker_column.getMarkers();

            if (markers != null) {
                String tooltip = null;
                for (final MarkerColumn.IMarker m : markers) {
                    final int end = m.getLine() + m.getLength();
                    if (m.getLine() <= offset && offset <= end) {
                        tooltip = m.getToolTipText();
                    }
                    else if (end < offset) {
                        break;
                    }
                }
                st_source.setToolTipText(tooltip);
            }
        }
        catch (final IllegalArgumentException x) {
            st_source.setToolTipText(null);
        }
    }

    /**
     * Opens the file dialog to get the destination file and exports the passed text into it.
     * @param text The content to export.
     * @param shell The shell to display the FileDialog (cannot be null)
     */
    public static void DoExportSource(final String text, final Shell shell) {
        String filename=null;

        final FileDialog fd = new FileDialog(shell, SWT.SAVE);

        filename = fd.open();

        if (filename == null) {
			return;
		}

        final File file = new File(filename);
        
        if(file.exists() && ! MessageDialog.openConfirm(shell, MSGMSG.TCB_EXPORT_SOURCE_ITEM_TEXT, NLS.bind(MSGMSG.TCB_EXPORT_OVERWRITE_MESSAGE, filename) )){
            return;
        }
        
        try {
            final FileOutputStream fos = new FileOutputStream(file);
            try {
                final BufferedOutputStream bos = new BufferedOutputStream(fos, 100000);
                final byte[] buff = text.getBytes();
                bos.write(buff, 0, buff.length);
                bos.close();
            }
            finally {
                fos.close();
            }
        }
        catch (final FileNotFoundException x) {
            Log.log(CUIActivator.getDefault(), "RPWH0016E_FAILED_TO_EXPORT_SOURCE", x);
        }
        catch (final IOException x) {
            Log.log(CUIActivator.getDefault(), "RPWH0016E_FAILED_TO_EXPORT_SOURCE", x);
        }
    }

    /**
     * Opens the file dialog and returns the content of the chosen file.
     * @param shell The shell to display the FileDialog
     * @return The file content, or null if the import was aborted.
     */
    public static String DoImportSource(final Shell shell) {

        String filename=null;

        final FileDialog fd = new FileDialog(shell, SWT.OPEN);
        
        filename = fd.open();
        
        if (filename == null) {
            return null;
        }
        
        final String encoding = System.getProperty("file.encoding");
        
        String res = null;
        
        try {
            final FileInputStream fis = new FileInputStream(filename);
            try {
                final BufferedInputStream bis = new BufferedInputStream(fis, 10000);
                
                final byte[] buff = new byte[10000];
                final ByteArrayOutputStream bytes = new ByteArrayOutputStream(10000);
                
                int read;
                
                // read returns -1 only at end of file, so every chunk read before that is
                // appended.
                while((read = bis.read(buff, 0, buff.length)) >= 0){
                    bytes.write(buff, 0, read);
                }
                // Use default encoding
                res = bytes.toString(encoding);
                bis.close();
            }
            finally {
                fis.close();
            }
        }
        catch (final FileNotFoundException x) {
            Log.log(CUIActivator.getDefault(), "RPWH0016E_FAILED_TO_IMPORT_SOURCE", filename, x);
        }
        catch(UnsupportedEncodingException e){
            MessageDialog.openInformation(shell, MSGMSG.TCB_IMPORT_SOURCE_ITEM_TEXT, NLS.bind(MSGMSG.TCB_IMPORT_UNSUPPORTED_ENCODING, encoding == null ? "" : encoding));
            return null;
        }
        catch (final IOException x) {
            Log.log(CUIActivator.getDefault(), "RPWH0016E_FAILED_TO_IMPORT_SOURCE", filename, x);
        }
        
        return res;
    }

}
