/*
 * Builds an editor panel for an Arbitrary element: a multi-select table of its input data sources
 * with Add, Text, Remove, Up and Down buttons, and a second table of the element's consumers.
 * create must run first, because it stores the Arbitrary in m_ar, builds both viewers and the
 * buttons, and fills them from getInputs and getConsumers. Each edit (add, add text, remove, move,
 * replace by double click) changes the list returned by m_ar.getInputs() in place, then
 * repopulates the viewers and reports the change through m_handler.objectChanged. Selection
 * changes in the argument table set which buttons are enabled, and double clicks or the Go To menu
 * item open the chosen object in the editor.
 */
package com.ibm.rational.test.lt.testeditor.main.providers.layout;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.InputDialogEx;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.ListContentProvider;
import com.ibm.rational.common.test.editor.framework.kernel.util.LoadTestWidgetFactory;
import com.ibm.rational.common.test.editor.framework.kernel.util.ObjectTargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.TableHelper;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.common.models.behavior.cbdata.CoreHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.control.CBIf;
import com.ibm.rational.test.common.models.behavior.control.CBOperand;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.models.behavior.variables.util.VarUtil;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualAddCustomCodeInputAction;
import com.ibm.rational.test.lt.datacorrelation.rules.generator.ManualCreateVariableAction;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.common.DatasourceSelectionDialog;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.testeditor.navigation.InlineTextTarget;
import com.ibm.rational.test.lt.testeditor.navigation.TargetDescriptorFactory;
import com.ibm.rational.test.lt.testeditor.search.ISearchFieldNames;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * Panel for one Arbitrary at a time, listening for double clicks on both of its tables; m_handler
 * supplies the widget factory, the test editor and change notification.
 */
public class ArbitraryListOfArguments implements IDoubleClickListener, ISearchFieldNames
{
    /**
     * Static, so it is shared by every instance; it pre-fills the text argument dialog with the
     * last text entered and starts empty.
     */
    private static String ms_lastTextArgument = ""; //$NON-NLS-1$
    
    /**
     * Viewer over m_ar's input list; doMove, doRemove and onSelectionChanged all read its
     * selection as elements of that list.
     */
    protected TableViewer m_TableViewer=null;
    /**
     * Viewer over m_ar's consumers, filled by populateList.
     */
    TableViewer m_usedByTable=null;
    ExtLayoutProvider m_handler;
    /**
     * Arbitrary being edited, set by create and replaced on every refresh.
     */
    Arbitrary m_ar;
    Button m_btnAdd, m_btnRemove;
    private Button m_btnUp;
    private Button m_btnDown;
    private Button m_btnText;

    /**
     * Serves as both content and label provider of the consumers table: column 0 shows the
     * consumer itself and column 1 shows its parent, both through the editor's label provider.
     */
    class UsedByContentProvider implements IStructuredContentProvider, ITableLabelProvider{
        private ILabelProvider m_labelProvider;
        
        /**
         * Reads m_handler, which the outer constructor sets, so this provider can only be built
         * after that.
         */
        public UsedByContentProvider(){
            m_labelProvider = m_handler.getTestEditor().createLabelProvider();
        }
        /**
         * Any input that is not a List yields no rows; populateList passes getConsumers here.
         */
        public Object[] getElements(Object inputElement) {
            if(inputElement instanceof List)
                return ((List)inputElement).toArray();
            else return new Object[0];
        }

        /**
         * Releases the label provider created in the constructor, and clears the field so a second
         * dispose does nothing.
         */
        public void dispose() {
            if(m_labelProvider!=null){
                m_labelProvider.dispose();
                m_labelProvider = null;
            }
        }
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
        }
        /**
         * Column 1 stays without an image when the element is not a CBActionElement, since only
         * that type exposes a parent here; other column indexes also return null.
         */
        public Image getColumnImage(Object element, int columnIndex) {
            Image image = null;
            switch(columnIndex){
                case 0:
                    image = m_labelProvider.getImage(element);
                    break;
                case 1:
                    if(element instanceof CBActionElement){
                        image = m_labelProvider.getImage(((CBActionElement)element).getParent());
                    }
                    break;
            }
            return image;
        }
        /**
         * Same column rule as getColumnImage, falling back to an empty string instead of null.
         */
        public String getColumnText(Object element, int columnIndex) {
            String s = "";  //$NON-NLS-1$
            switch(columnIndex){
                case 0:
                    s = m_labelProvider.getText(element);
                    break;
                case 1:
                    if(element instanceof CBActionElement){
                        s = m_labelProvider.getText(((CBActionElement)element).getParent());
                    }
                    break;
            }
            return s;
        }
        public void addListener(ILabelProviderListener listener) {
        }

        public void removeListener(ILabelProviderListener listener) {
        }

        /**
         * Returning false means no property change ever forces a label update in this table.
         */
        public boolean isLabelProperty(Object element, String property) {
            return false;
        }
    }

    /**
     * Used as a filter in the Add dialog so that data sources already among m_ar's inputs are not
     * offered again; it keeps the inputs list as returned when the filter is built.
     */
    class SelectNewArgumentFilter extends ViewerFilter{
        List m_existing = null;
        public SelectNewArgumentFilter(){
            m_existing = m_ar.getInputs();
        }
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            return !isExisting(element);
        }
        private boolean isExisting(Object element) {
            if(m_existing.contains(element))
                return true;
            return false;
        }
    }
    
    /**
     * Rejects every element, so any viewer given this filter shows nothing.
     */
    class SubstitutersOut extends ViewerFilter{
        
        public boolean select(Viewer viewer, Object parentElement, Object element) {
            return false;
        }
    }
    
    public ArbitraryListOfArguments(ExtLayoutProvider extlayoutProvider) {
        m_handler=extlayoutProvider;
    }

    /**
     * Order matters: both viewers must exist before populateList runs, and the parent must use a
     * GridLayout because its column count is read through a cast.
     */
    public void create(Composite parent, Arbitrary a) {
        m_ar=a;
        
        LoadTestWidgetFactory factory=m_handler.getFactory();
        Composite details2 = factory.createComposite(parent);
        GridLayout layout = new GridLayout(2,false);
        
        details2.setLayout(layout);
        
        int numColumns = ((GridLayout)parent.getLayout()).numColumns;
        

        GridData data = GridDataUtil.createFill();
        // The panel spans every column of the parent grid, filling the width.
        data.horizontalSpan = ((GridLayout)parent.getLayout()).numColumns;
        details2.setLayoutData(data);
        

        Label label = factory.createHeadingLabel(details2, LoadTestEditorPlugin.getResourceString("Label.Arguments")); //$NON-NLS-1$
        // Heading spans both columns of the two-column panel; the argument table then sits in
        // column 1 with the button column beside it, and the consumers heading and table span both
        // columns below.
        data = GridDataUtil.createHorizontalFill(2);
        label.setLayoutData(data);
        
        createTable(factory,details2);
        
        
        createButtons(factory,details2);
        
        createUsedBy(factory,details2);
        
        factory.paintBordersFor(details2);
        
        populateList(a);
    }

    /**
     * Adds the consumers heading and a two-column table with a Go To context menu; double clicks
     * go to doubleClick.
     */
    private void createUsedBy(LoadTestWidgetFactory factory, Composite details2) {
       
        Label label = factory.createHeadingLabel(details2, LoadTestEditorPlugin.getResourceString("Label.UsedBy")); //$NON-NLS-1$
        GridData data = GridDataUtil.createHorizontalFill(2);
        label.setLayoutData(data);
        
        Table table  = new Table(details2, SWT.FULL_SELECTION | SWT.V_SCROLL);
        table.setLinesVisible(true);
        table.setHeaderVisible(true);

        // Go To is item 0, which menuShown relies on; it is enabled only for exactly one selected
        // row, and its handler opens the first selected element.
        Menu menu = new Menu(table);
        MenuItem mitem = new MenuItem(menu, SWT.CASCADE);
        mitem.setText(LoadTestEditorPlugin.getResourceString("Menu.GoTo")); //$NON-NLS-1$
        mitem.addSelectionListener(new SelectionAdapter(){
            public void widgetSelected(SelectionEvent e) {
                   StructuredSelection ssel = (StructuredSelection)(m_usedByTable.getSelection());
                   if (!ssel.isEmpty())
                       jumpTo(ssel.getFirstElement());
            }});
        menu.setDefaultItem(mitem);
        
        
        menu.addMenuListener(new MenuAdapter(){
            public void menuShown(MenuEvent e) {
                StructuredSelection ssel = (StructuredSelection)(m_usedByTable.getSelection());
                Menu menu = ((Menu)e.getSource());
                MenuItem mitem = menu.getItem(0);
                mitem.setEnabled(ssel.size()==1);
            }});
        
        table.setMenu(menu);

        
        // Two equal-weight columns (50 each); the object column has a minimum width of 50 and is
        // resizable, and the parent column has a minimum of 60 and is not.
        TableLayout tableLayout = new TableLayout();
        TableColumn tcol = new TableColumn (table, SWT.FLAT | SWT.LEFT | SWT.BORDER, 0);
        tcol.setText(LoadTestEditorPlugin.getResourceString("Label.Object")); //$NON-NLS-1$
        tableLayout.addColumnData(new ColumnWeightData(50, 50, true));
        
        tcol = new TableColumn (table, SWT.FLAT | SWT.LEFT | SWT.BORDER, 1);
        tcol.setText(LoadTestEditorPlugin.getResourceString("Label.Parent")); //$NON-NLS-1$        
        tableLayout.addColumnData(new ColumnWeightData(50,60, false));
        
        table.setLayout(tableLayout);
        // Weights matching the column data above, used by TableHelper when the table resizes.
        int[] nWeights = {50,50};
        TableHelper.setTableColumnAutoResizeWeights(table,nWeights);

        data = GridDataUtil.createFill(2);
        data.widthHint = 50;
        // Small size hints keep the table from forcing the panel to grow; the fill data lets it
        // expand to the space available.
        data.heightHint = 50;
        table.setLayoutData(data);        
        
        // The viewer is created after columns and layout exist, and one provider object fills both
        // content and label roles.
        m_usedByTable= new TableViewer(table);
        UsedByContentProvider p = new UsedByContentProvider();
        m_usedByTable.setContentProvider(p);
        m_usedByTable.setLabelProvider(p);
        
        m_usedByTable.addDoubleClickListener(this);
    }

    /**
     * Builds the argument table and its viewer, context menu and key handling; m_TableViewer's
     * input is set later by populateList.
     */
    private void createTable(LoadTestWidgetFactory factory, Composite details2) {
         Table table  = factory.createTable(details2,  SWT.FLAT | SWT.MULTI | SWT.FULL_SELECTION
                | SWT.H_SCROLL | SWT.V_SCROLL);

        GridData data = GridDataUtil.createFill();
        data.widthHint = 50;
        data.heightHint = 50;
        table.setLayoutData(data);
        
        
        // Gives the table a control name through the handler, which is how the table is identified
        // outside this class.
        m_handler.setControlName(table, "_FIELD_LT_CUSTOM_CODE_ARGS"); //$NON-NLS-1$
        m_TableViewer = new TableViewer(table);
        // Post selection events drive onSelectionChanged, which sets Remove, Up and Down
        // enablement and the status line.
        m_TableViewer.addPostSelectionChangedListener(new ISelectionChangedListener(){
            public void selectionChanged(SelectionChangedEvent event) {
                onSelectionChanged(event.getSelection());
            }
        });
        
        
        ILabelProvider lprov = m_handler.getTestEditor().createLabelProvider();
        m_TableViewer.setLabelProvider(lprov);
        IContentProvider cprov= m_handler.getTestEditor().createContentProvider();
        // ListContentProvider wraps the editor's content provider so the viewer can take the
        // inputs list directly as its input.
        m_TableViewer.setContentProvider(new ListContentProvider(cprov));
        
        factory.paintBordersFor(details2);
        
        // menu.
        Menu menu = new Menu(table);
        // Must stay the first menu item: menuShown enables item 0 only for a single selection.
        MenuItem mitem = new MenuItem(menu, SWT.CASCADE);
        mitem.setText(LoadTestEditorPlugin.getResourceString("Menu.GoTo")); //$NON-NLS-1$
        menu.setDefaultItem(mitem);
        mitem.addSelectionListener(new SelectionAdapter(){

            public void widgetSelected(SelectionEvent e) {
               StructuredSelection ssel = (StructuredSelection)(m_TableViewer.getSelection());
               // Go To acts only on exactly one selected argument, matching the enablement set in
               // menuShown.
               if (ssel.size()!=1)
                   return;
               jumpTo(ssel.getFirstElement());
            }});
        // Second item runs the same add flow as the Add button.
        mitem = new MenuItem(menu, SWT.CASCADE);
        mitem.setText(LoadTestEditorPlugin.getResourceString("Action.Add.Arg")); //$NON-NLS-1$
        mitem.addSelectionListener(new SelectionAdapter(){

            public void widgetSelected(SelectionEvent e) {
               doAdd();
            }});
        
        menu.addMenuListener(new MenuAdapter(){
            public void menuShown(MenuEvent e) {
                StructuredSelection ssel = (StructuredSelection)(m_TableViewer.getSelection());
                Menu menu = ((Menu)e.getSource());
                MenuItem mitem = menu.getItem(0);
                mitem.setEnabled(ssel.size()==1);
            }});
        
        table.setMenu(menu);
        
        m_TableViewer.addDoubleClickListener(this);
        
        // Key events go to overridable hooks so subclasses can change keyboard handling.
        table.addKeyListener(new KeyListener(){

            public void keyPressed(KeyEvent event) {
                onKeyPressed(event);
            }

            public void keyReleased(KeyEvent event) {
             onKeyReleased(event);
            }
            
        });
    }
    
    /**
     * No-op hook for subclasses.
     */
    protected void onKeyReleased(KeyEvent event) {
    }
    
    /**
     * Only Alt alone counts: stateMask must equal SWT.ALT exactly, so Alt+Shift+Arrow is ignored.
     */
    protected void onKeyPressed(KeyEvent event){
        if ((event.stateMask != SWT.ALT))
            return;
        if (event.keyCode != SWT.ARROW_DOWN && event.keyCode != SWT.ARROW_UP)
            return;
        // Same rule as the Up and Down buttons: only a contiguous run may move.
        if (!(event.keyCode == SWT.ARROW_DOWN ? m_btnDown : m_btnUp).isEnabled())
            return;
        // For example Alt+Down with [B,C] selected in [A,B,C,D] gives [A,D,B,C].
        doMove(event.keyCode);
    }
    
    /**
     * Moves the selected block one place up or down and returns false when nothing changes. It
     * relies on the selection being in list order and contiguous, as onSelectionChanged and
     * onKeyPressed ensure. Down with [B,C] in [A,B,C,D]: index is 1, removal gives [A,D], and
     * inserting at 2 and 3 gives [A,D,B,C]. Up from the same start: removal gives [A,D], and
     * inserting at 0 and 1 gives [B,C,A,D].
     */
    private boolean doMove(int where){// returns false on nop 
        IStructuredSelection sel= (IStructuredSelection)m_TableViewer.getSelection();
        if (sel == null || sel.isEmpty())
            return false;
        Object[] selected= sel.toArray();
        List<DataSource> argsList = m_ar.getInputs();
        if (where == SWT.ARROW_DOWN){
            // Already at the bottom when the last selected element is the last input.
            if (argsList.indexOf(selected[selected.length-1]) == (argsList.size() -1))
                return false;
            // Selection is cleared before the list changes and set back to sel after refresh, so
            // selection handling runs again on the new order.
            m_TableViewer.setSelection(new StructuredSelection(), false);
            int index = argsList.indexOf(selected[0]);
            for (int i = 0; i < selected.length; i++) {
                Object object = selected[i];
                argsList.remove(object);
            }
            for (int i = 0; i < selected.length; i++) {
                Object object = selected[i];
                argsList.add(index + 1 + i,(DataSource) object);
            }
        }else{
            // Already at the top when the first selected element is first in the list.
            if (argsList.indexOf(selected[0]) == 0)
                return false;
            m_TableViewer.setSelection(new StructuredSelection(), false);
            int index = argsList.indexOf(selected[0]);
            for (int i = 0; i < selected.length; i++) {
                Object object = selected[i];
                argsList.remove(object);
            }
            for (int i = 0; i < selected.length; i++) {
                Object object = selected[i];
                argsList.add(index -1 + i,(DataSource) object);
            }
        }
        // refresh
        m_TableViewer.refresh(false);
        // -- update enablement of up/down buttons 

        m_TableViewer.setSelection(sel,  true);
        // -- update model file.
        m_handler.objectChanged(null);
        return true;
    }

    /**
     * Opens the editor on an object by type: an operand is shown inside its grandparent CBIf, a
     * Substituter as an inline text target, harvesters through TargetDescriptorFactory, and
     * anything else through a plain descriptor. Objects that are not an operand or a Substituter
     * must be DataSources because of the cast below.
     */
    protected void jumpTo(Object object) {
      if (object == null)
          return;

      LoadTestEditor editor = ((LoadTestEditor)m_handler.getTestEditor());
      if (object instanceof CBOperand){
          CBOperand op = ((CBOperand)object);
          // The operand's grandparent is taken to be the CBIf, and the operand is passed as the
          // detail to show inside it.
          CBIf theIf = (CBIf) op.getParent().getParent();
          editor.displayObject(new ObjectTargetDescriptor(theIf, op));
          return;
      }
      if (object instanceof Substituter){
          Substituter su = (Substituter) object;
          editor.displayObject(new InlineTextTarget(su));
          return;
      }
      
      DataSource ds = (DataSource)object;
      if (ds instanceof CoreHarvester){
          CoreHarvester ch = (CoreHarvester)ds;
          editor.displayObject(TargetDescriptorFactory.create(ch, editor));
          return;
      }
      
      if (ds instanceof DatapoolHarvester){
          editor.displayObject(TargetDescriptorFactory.create(ds, editor));
        return;
      }
    
      editor.displayObject(new ObjectTargetDescriptor(object));
    }

    /**
     * Builds the vertical button column; Remove, Up and Down start disabled, and
     * onSelectionChanged turns them on once arguments are selected.
     */
    private void createButtons(LoadTestWidgetFactory factory,
            Composite parent) {
        Composite details = factory.createComposite(parent);
        GridLayout layout = new GridLayout();
        layout.marginTop = 0;
        details.setLayout(layout);
        
        GridData gridData = new GridData(GridData.HORIZONTAL_ALIGN_FILL|GridData.VERTICAL_ALIGN_BEGINNING);
        details.setLayoutData(gridData);
        
        m_btnAdd = factory.createButton (details,
                                         LoadTestEditorPlugin.getResourceString("Action.Add.Arg"), //$NON-NLS-1$
                                         SWT.PUSH | SWT.FLAT);
        m_btnAdd.setToolTipText(LoadTestEditorPlugin.getResourceString("Button.Add.Argument.Tooltip")); //$NON-NLS-1$
        gridData = GridDataUtil.createHorizontalFill();
        m_btnAdd.setLayoutData(gridData);

        m_btnAdd.addSelectionListener (new SelectionAdapter () {
            public void widgetSelected (SelectionEvent e)
            {
                doAdd();
            }
           
        });
        
        m_btnText = factory.createButton (details,
                                         LoadTestEditorPlugin.getResourceString("Action.Text.Arg"), //$NON-NLS-1$
                                         SWT.PUSH | SWT.FLAT);
        

        m_btnText.setToolTipText(LoadTestEditorPlugin.getResourceString("Button.Text.Argument.Tooltip")); //$NON-NLS-1$
        gridData = GridDataUtil.createHorizontalFill();
        m_btnText.setLayoutData(gridData);

        m_btnText.addSelectionListener (new SelectionAdapter () {
            public void widgetSelected (SelectionEvent e)
            {
                // Pre-fills the dialog with the last text entered in any instance and adds the
                // result to the model.
                doAddText(true,ms_lastTextArgument);
            }
           
        });     
        
        m_btnRemove = factory.createButton (details,
                                    LoadTestEditorPlugin.getResourceString("Action.Remove.Arg"), //$NON-NLS-1$
                                    SWT.PUSH | SWT.FLAT);
         gridData = GridDataUtil.createHorizontalFill();
         m_btnRemove.setLayoutData(gridData);

        m_btnRemove.setToolTipText(LoadTestEditorPlugin.getResourceString("Button.Remove.Argument.Tooltip")); //$NON-NLS-1$
        m_btnRemove.addSelectionListener (new SelectionAdapter () {
            public void widgetSelected (SelectionEvent e)
            {
                doRemove();
            }
           
        });
        m_btnRemove.setEnabled(false);
        
        m_btnUp = factory.createButton (details,
                LoadTestEditorPlugin.getResourceString("Action.Up.Arg"), //$NON-NLS-1$
                SWT.PUSH | SWT.FLAT);
        gridData = GridDataUtil.createHorizontalFill();
        m_btnUp.setLayoutData(gridData);
        
        m_btnUp.setToolTipText(LoadTestEditorPlugin.getResourceString("Button.Up.Argument.Tooltip")); //$NON-NLS-1$
        m_btnUp.addSelectionListener (new SelectionAdapter () {
            public void widgetSelected (SelectionEvent e)
            {
                doMoveUp();
            }
        });
        m_btnUp.setEnabled(false);   
        
        m_btnDown = factory.createButton (details,
                LoadTestEditorPlugin.getResourceString("Action.Down.Arg"), //$NON-NLS-1$
                SWT.PUSH | SWT.FLAT);
         gridData = GridDataUtil.createHorizontalFill();
         m_btnDown.setLayoutData(gridData);

        m_btnDown.setToolTipText(LoadTestEditorPlugin.getResourceString("Button.Down.Argument.Tooltip")); //$NON-NLS-1$
        m_btnDown.addSelectionListener (new SelectionAdapter () {
            public void widgetSelected (SelectionEvent e)
            {
                doMoveDown();
            }
        });
        m_btnDown.setEnabled(false);        
    }

    /**
     * Opens the text dialog with initialText; on OK it remembers the text for the next dialog and,
     * when addToModel is true, appends it as a hidden variable. It returns the text, or null on
     * cancel. doubleClick passes false so it only reads the new value.
     */
    protected String doAddText(boolean addToModel, String initialText) {
        InputDialogEx dlg = new InputDialogEx(Display.getDefault().getActiveShell(), LoadTestEditorPlugin.getResourceString("Text.Arg.Dlg"), //$NON-NLS-1$
                LoadTestEditorPlugin.getResourceString("Text.Arg"),   //$NON-NLS-1$
                initialText, null);
        if (dlg.open()==Window.OK){
            String text = dlg.getValue();
            if (addToModel)
                doAddText(text, -1);
            ms_lastTextArgument = text;
            return text;
        }
        return null;
    }
    
    /**
     * Turns literal text into a hidden CBVar input. For text abc the name sought is #hidden#`abc`.
     * An existing variable of that name in the hidden container is reused unless this Arbitrary
     * already has it among its data sources; in that case a new variable with a unique name is
     * created, so the same text can appear twice as separate inputs. An index of -1 appends; any
     * other value inserts at that position.
     */
    private void doAddText(String text, int index){
        LoadTestEditor editor = ((LoadTestEditor)m_handler.getTestEditor());
        String varname = "#hidden#`" +  text + "`"; //$NON-NLS-1$ //$NON-NLS-2$
        CBVar var = null;
        var = VarUtil.getInstance().findExistingVariableFor(editor.getHiddenVarsContainer(), varname);
        // When no variable was found, var is null and contains(null) is false here, so the create
        // branch below is taken anyway.
        if (m_ar.getDataSources().contains(var))
            var = null;
        if (var == null){
            var = VariablesFactory.eINSTANCE.createCBVar();
            var.setName(VarUtil.getInstance().createVarNameUnique(editor.getHiddenVarsContainer(), varname));
            CBValueString value = ValueFactory.eINSTANCE.createCBValueString();
            value.setValue(text);
            var.setInitialValue(value);
            var.setHidden(true);
            // The new variable joins the hidden container and is reported to the rule set
            // generator before it is used as an input.
            editor.getHiddenVarsContainer().getElements().add(var);
            ((LoadTestEditor) m_handler.getTestEditor()).getRuleSetGeneratorHelper().
                                manualDataCorrelation(new ManualCreateVariableAction(var, editor.getHiddenVarsContainer()));
        }
        if (index == -1)
            m_ar.getInputs().add(var);
        else
            m_ar.getInputs().add(index, var);
        ((LoadTestEditor) m_handler.getTestEditor()).getRuleSetGeneratorHelper().
                    manualDataCorrelation(new ManualAddCustomCodeInputAction(m_ar, var));
        
        // Repopulates from m_ar and selects it in the tree, then selects the new variable in the
        // argument table.
        refresh(null, m_ar, true);
        m_handler.objectChanged(null);
        m_TableViewer.setSelection(new StructuredSelection(var), true);
    }

    /**
     * Same move as Alt+Down, but without the enablement check that onKeyPressed makes.
     */
    protected void doMoveDown() {
        doMove(SWT.ARROW_DOWN);
    }

    protected void doMoveUp() {
        doMove(SWT.ARROW_UP);
    }

    /**
     * A null Arbitrary leaves both tables as they are; refresh has already emptied them.
     */
    private void populateList(Arbitrary a) {
        if(a==null)
            return;
        
        m_TableViewer.setInput(a.getInputs());
        m_usedByTable.setInput(a.getConsumers());
    }

    /**
     * Repopulates without changing the tree selection.
     */
    public void refresh(Composite details, Arbitrary a){
        refresh( details,  a, false);
    }
    /**
     * Empties both tables, disables Remove, rebinds m_ar and repopulates; with setSelection true
     * it also selects m_ar in the editor's tree. Up and Down keep their state until the next
     * selection event.
     */
    public void refresh(Composite details, Arbitrary a, boolean setSelection)
    {
        m_btnRemove.setEnabled(false);
        m_TableViewer.getTable().removeAll();
        m_usedByTable.getTable().removeAll();
        m_ar=a;
        populateList(a);
        if (setSelection)
            m_handler.getTestEditor().getForm().getTreeSection().getTreeView().setSelection(new StructuredSelection(m_ar) , true);
    }

    /**
     * Removes every selected input. A removed CBVar that is hidden is also deleted from its
     * container when it has no consumers; that check runs after it leaves the inputs list.
     */
    private void doRemove() {
        Object o[] = ((IStructuredSelection)(m_TableViewer.getSelection())).toArray();
        List<DataSource> list = m_ar.getInputs();
        
        for(int i=0;i<o.length;++i){
            list.remove(o[i]);
            if(o[i] instanceof CBVar){
                CBVar var = (CBVar)o[i];
                if(var.isHidden()){
                    if(var.getConsumers().isEmpty()){
                        ((CBVarContainer)var.getParent()).getElements().remove(var);
                    }
                }
            }
        }
        
        // Repopulates and selects m_ar in the tree, then marks the model changed and refreshes the
        // edit actions.
        refresh(null,m_ar,true);
        m_handler.objectChanged(null);
        // Update edit menu.
        m_handler.getTestEditor().refreshActionStates();
    }

    /**
     * Opens a multi-select data source dialog that hides existing inputs. On OK, each selected
     * DataSource is appended in result order and reported to the rule set generator, and the new
     * elements are then selected; other result types are skipped. Cancel changes nothing.
     */
    private void doAdd() {
        DatasourceSelectionDialog dtsd = new DatasourceSelectionDialog (m_btnAdd.getShell (),m_ar,m_handler.getTestEditor());
        dtsd.getFilters().add(new SelectNewArgumentFilter());
        dtsd.setTitle (LoadTestEditorPlugin.getResourceString("Arbitrary.AddArg.Dlg")); //$NON-NLS-1$
        dtsd.setMessage(LoadTestEditorPlugin.getResourceString("Label.Message")); //$NON-NLS-1$
		dtsd.setSingleSelect(false);
		dtsd.setBlockOnOpen(true);
		List<DataSource> newElements = new ArrayList<DataSource>();

        int r = dtsd.open();
        if (r == Window.OK)
        {
            Object[] selectedDSs = dtsd.getResult();
            for (int i = 0; i < selectedDSs.length; i++) {
                DataSource element = null;
                Object o = selectedDSs[i];
                if (o instanceof DataSource) {
                    element = (DataSource)o;
                    newElements.add(element);
                }
                if (element != null) {
                	m_ar.getInputs().add(element);
                    ((LoadTestEditor) m_handler.getTestEditor()).getRuleSetGeneratorHelper().
                    manualDataCorrelation(new ManualAddCustomCodeInputAction(m_ar, element));
                }
        	}
	    
            refresh(null, m_ar, true);
            m_handler.objectChanged(null);
            // Selects exactly the data sources added in this call, after the refresh has rebuilt
            // the table.
            m_TableViewer.setSelection(new StructuredSelection(newElements), true);
            
            // Update edit menu.
            m_handler.getTestEditor().refreshActionStates();
        }
     
    }

    /**
     * Enables Remove for any selection, and Up/Down only for a contiguous run that is not already
     * at that end. A run is contiguous when each selected element's index is one more than the one
     * before, in selection order. With [A,B,C,D], selecting [B,C] gives indexes 1 and 2, so both
     * Up and Down are enabled; selecting [A,C] gives 0 and 2, so both are disabled. An empty
     * selection returns before Up and Down are touched.
     */
    protected void onSelectionChanged(ISelection selection) {
       Object o[] = ((IStructuredSelection)selection).toArray();
       m_btnRemove.setEnabled(o.length != 0);
       if (o.length == 0)
           return;
       List<DataSource> inputs= m_ar.getInputs();
       // Are we a contiguous selection ?
       boolean isSelCont= o.length>0;
       int lastIndex = inputs.indexOf(o[0]);
       for(int i=1;i<o.length && isSelCont;++i){
           int index = inputs.indexOf(o[i]);
           isSelCont = (index - lastIndex) == 1;
           lastIndex = index;
       }
       
       m_btnUp.setEnabled( isSelCont && !(inputs.get(0).equals(o[0])));
       m_btnDown.setEnabled(isSelCont && !(inputs.get(inputs.size()-1).equals(o[o.length-1])));
       // Several items show a shared message; a single item shows its own status line, which needs
       // the element to be a CBActionElement.
       String msg = o.length>1? TestEditorPlugin.getString("Dsc.Multiple.Items") : //$NON-NLS-1$
           m_handler.getTestEditor().getProviders((CBActionElement)o[0]).getLabelProvider().getStatusLine((CBActionElement) o[0]);
       
       m_handler.getTestEditor().setStatusLineMessage(msg,false);
    }

    /**
     * A hidden CBVar is edited in place: the dialog reopens with its text, and cancel or unchanged
     * text does nothing. Otherwise the old variable leaves the inputs (and its container, if
     * unused) and the new text is added at the same position. Any other object is opened with
     * jumpTo.
     */
    public void doubleClick(DoubleClickEvent event) {
        
        final Object object = ((StructuredSelection)event.getSelection()).getFirstElement();
        if(object==null)
            return;
        if(object instanceof CBVar){
            CBVar var = (CBVar)object;
            if(var.isHidden()){
                // Hidden variables made by doAddText hold a CBValueString initial value, which
                // this cast expects.
                CBValueString vstr = (CBValueString)var.getInitialValue();
                String prevValue = vstr.getValue();
                String newText = doAddText(false, prevValue);
                if(newText==null || newText.equals(prevValue))
                    return;
                //  replace and remove old...
                int index = m_ar.getInputs().indexOf(var);
                m_ar.getInputs().remove(var);
                if(var.isHidden()){
                    if(var.getConsumers().isEmpty()){
                        ((CBVarContainer)var.getParent()).getElements().remove(var);
                    }
                }       
                doAddText(newText, index);
                return;
            }
        }
        // Navigation runs after the double click event has finished; any Throwable from jumpTo is
        // caught and dropped.
        Display.getCurrent().asyncExec(new Runnable() {
            public void run() {
               try{
                   jumpTo(object);
               } catch(Throwable t){
                   
               }
            }});
        
    }

}
