/*
 * Builds and maintains the editing row for one test parameter: a label, an optional operator
 * combo, a type combo and a value area, all placed in the caller's composite. setModel stores the
 * adapter, the container widget and the allowed type ids, then fills the operator, type and value
 * editors in that order. Editing the operator or type writes through the IParameterAdapter,
 * rebuilds the value editor when needed, notifies registered Listeners and reports through the
 * enclosing LayoutProviderAdapterEBlock. The value editor is chosen from the type id, and each
 * kind writes edits back as a boxed value or an encoded string. Regex operators add a regex popup
 * and regex content assist to the string editor.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.extensions.AbstractRegularExpressionPopup;
import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.extensions.IChangeValueHandler;
import com.ibm.rational.common.test.editor.framework.extensions.RegularExpressionMethod;
import com.ibm.rational.common.test.editor.framework.extensions.SetAsRegExpAction;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.moeb.appl10n.LocalizedStringMap;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumeration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumerationValue;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIType;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.typeext.ExtendedTypeManager;
import com.ibm.rational.test.lt.core.moeb.typeext.IExtendedType;
import com.ibm.rational.test.lt.core.moeb.utils.ColorUtils;
import com.ibm.rational.test.lt.core.moeb.utils.ModelArrayUtils;
import com.ibm.rational.test.lt.core.moeb.utils.TypeImageUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.testeditor.common.DataCorrelatingTextAttrField;
import com.ibm.rational.test.lt.testeditor.main.LoadTestEditor;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.AbstractNumberTypeDCTAF;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.StringTypeDCTAF;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ArrayContentProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ComboViewerFieldAssist;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ContentAssist;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.DeferredModifyListener;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ListContentProvider;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.StyledTextContentAdapter;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.StyledTextContextMenu;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;
import com.ibm.rational.test.lt.ui.moeb.typeext.ExtendedTypeUIManager;
import com.ibm.rational.test.lt.ui.moeb.typeext.IExtendedTypeUI;
import com.ibm.rational.test.lt.ui.moeb.ui.internal.log.Log;
import com.ibm.rational.ttt.common.protocols.ui.widget.IStyledText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.text.FindReplaceDocumentAdapterContentProposalProvider;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.fieldassist.ContentAssistCommandAdapter;

@SuppressWarnings("deprecation")
public class TestParameterEBlock extends AbstractEditorBlock 
	implements DisposeListener, SelectionListener, ISelectionChangedListener
{
    /**
     * Parameter being edited; every editor reads its starting value from it and writes edits back
     * into it. It is null until setModel(IParameterAdapter, WidgetIdentifier, String[]) is called.
     */
    private IParameterAdapter 			model;
    /**
     * Widget whose grammar id selects the UIGrammar for enumeration lookups; it is also passed to
     * GrammarUtil.convertToType when the type changes.
     */
    private WidgetIdentifier 			container;
    /**
     * Type ids the user may choose from; the type combo is shown only when there is more than one.
     */
    private String []					ui_type_ids;
	/**
	 * Control returned to callers and focused by setFocus; createControl sets it to the value
	 * composite, so focus goes to the value area, not to the label or combos.
	 */
	private Control 					control;
    /**
     * When false, no operator combo is created and the operator is never edited here; the grid
     * then needs one column less.
     */
    private boolean 					edit_operator;
    /**
     * When true, string and number values use the data-correlating field classes instead of plain
     * StyledText widgets.
     */
    private boolean 					allow_dc;

	private String 						editor_id;
	private Label 						label;
	private ComboViewer 				cmb_operator;
	private ComboViewer 				cmb_type;
	private Composite 					cmp_value;
    /**
     * Label text as last given to setLabel, kept so the Boolean editor can move it onto its
     * checkbox.
     */
    private String 	        	  		set_label_string;
	private String						toolTipText;
	/**
	 * Created lazily by addListener, so it stays null when nobody listens.
	 */
	private ArrayList<Listener>	        listeners;
	/**
	 * Set only by the data-correlating string and number editors; disposed and cleared whenever
	 * the value editor is rebuilt.
	 */
	private DataCorrelatingTextAttrField field_value;
	/**
	 * Set only when the value editor is itself an editor block (object or extended type);
	 * navigateTo hands navigation down to it.
	 */
	private IEditorBlock 				eb_value;
	/**
	 * Plain SWT control of the value editor, used by navigateTo to give it focus; it stays null
	 * for editors that use field_value or eb_value instead.
	 */
	private Control 					ctrl_value;
	
	private ContentAssistCommandAdapter	
        content_assist_command_adapter;
	private FindReplaceDocumentAdapterContentProposalProvider
	    regex_proposal_provider;
	private ToolItem 					ti_regex_popup;
	/**
	 * StyledText that the regex popup writes its result into; it is set only when the current
	 * operator is a regex operator.
	 */
	private StyledText 					st_for_regex;
	private AbstractRegularExpressionPopup 	
        popup;
	/**
	 * Popup height and input text kept from the last closed popup, so reopening it restores the
	 * user's size and test input.
	 */
	private int 						popup_height;
	private String 						popup_input;
	private IChangeValueHandler			cvh_regex;
	
	/**
	 * Callback for parties that lay out around this block and must know when the value editor
	 * widget was replaced.
	 */
	public interface Listener
	{
		void valueEditorChanged(TestParameterEBlock b);
	}
	
	/**
	 * Same as the three-argument constructor with data correlation allowed.
	 */
	public TestParameterEBlock(IEditorBlock parent, boolean _edit_operator)
	{
		this(parent, _edit_operator, true);
	}
	
	public TestParameterEBlock(IEditorBlock parent, 
	    boolean _edit_operator, boolean _allow_dc)
	{
		super(parent);
		edit_operator= _edit_operator;
		allow_dc= _allow_dc;
	}
	
	/**
	 * Duplicates are not filtered: adding the same listener twice makes it fire twice.
	 */
	public void addListener(Listener l)
	{
		if(listeners==null) listeners= new ArrayList<Listener>();
		listeners.add(l);
	}
	
	public void removeListener(Listener l)
	{
		if(listeners!=null) listeners.remove(l);
	}
	
	public String getEditorId()
	{
		return editor_id;
	}
	
	public void setEditorId(String eid)
	{
		editor_id= eid;
	}

	public void setFocus()
	{
		control.setFocus();
	}
	
	public void setLabel(String txt)
	{
		set_label_string= txt;
		// The text goes into a localized pattern rather than straight onto the label; label must
		// exist, so createControl has to run first.
		label.setText(NLS.bind(MSG.TPEB_semicolon,txt));
	}
	
	public void setTooltipText(String text)
	{
		toolTipText= text;
	}
	
	/**
	 * Creates the row widgets directly in the given parent; the grid layout needs 4 columns with
	 * the operator combo (label, operator, type, value) and 3 without. An existing GridLayout is
	 * replaced only when it has fewer columns than needed, so a wider caller layout is kept. For
	 * example, a parent with a 2-column GridLayout and edit_operator true gets a new 4-column
	 * layout with a 16-pixel left margin.
	 */
	public Control createControl(Composite parent, Object ... args)
	{
	    Object l= parent.getLayout();
	    int expected_column= edit_operator ? 4 : 3;
	    boolean set_layout= false;
	    if(l instanceof GridLayout)
	    {
	        GridLayout gl= (GridLayout) l;
	        set_layout= gl.numColumns < expected_column;
	    }
	    else
	        set_layout= true;
	    if(set_layout)
	    {
		    GridLayout gl= new GridLayout(expected_column, false);
		    gl.marginWidth= 0;
		    gl.marginHeight= 0;
		    gl.marginLeft= 16;
		    parent.setLayout(gl);
	    }
		label= new Label(parent, SWT.NONE);
		label.setBackground(parent.getBackground());
		if(edit_operator)
		{
			cmb_operator= new ComboViewer(parent);
			cmb_operator.getControl().setLayoutData(
					new GridData(SWT.FILL, SWT.FILL, false, false));
			cmb_operator.addSelectionChangedListener(this);
			cmb_operator.setLabelProvider(new OperatorLabelProvider());
		}
		cmb_type= new ComboViewer(parent);
		cmb_type.getControl().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, false, false));
		cmb_type.addSelectionChangedListener(this);
		cmb_type.setLabelProvider(new TypeLabelProvider());
		
		cmp_value= new Composite(parent, SWT.NONE);
		cmp_value.setBackground(parent.getBackground());
		GridLayout gl= new GridLayout(1, false);
		gl.marginBottom= 0;
		gl.marginWidth= 0;
		gl.marginHeight= 0;
		cmp_value .setLayout(gl);
		cmp_value.setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));
		control= cmp_value;
		return control;
	}

	/**
	 * The widgets were created in the caller's parent, not in a composite owned by this block, so
	 * each one is disposed on its own; the data-correlating field is released as well.
	 */
	public void dispose()
	{
		label.dispose();
		if(cmb_operator!=null) cmb_operator.getControl().dispose();
		cmb_type.getControl().dispose();
		cmp_value.dispose();
		if(field_value!=null) { field_value.dispose(); field_value= null; }
	}

	public Control getControl()
	{
		return control;
	}

	/**
	 * The single-argument form is not supported; callers must use the three-argument overload that
	 * also supplies the container and the type ids.
	 */
	public void setModel(Object _model)
	{
		throw new Error("uses setModel(,,)");
	}

	/**
	 * The order matters: the operator list depends on the type id, and the value editor depends on
	 * both the type and whether the operator is a regex operator.
	 */
	public void	setModel(IParameterAdapter m, WidgetIdentifier _container, 
		String [] _ui_type_ids)
	{
		ui_type_ids= _ui_type_ids;
		container= _container;
		model= m;
		updateOperatorEditor();
		updateTypeEditor();
		updateValueEditor();
	}
	
	public IParameterAdapter getModel()
	{
		return model;
	}

	public void widgetDisposed(DisposeEvent e)
	{
	}

	public void widgetDefaultSelected(SelectionEvent e)
	{
		// nothing
	}

	@Override
	public void widgetSelected(SelectionEvent e)
	{
	    Object src= e.getSource();
	    if(src==ti_regex_popup)
	    {
	        toggleRegexPopup();
	        return;
	    }
	    throw new Error("unhandled source: "+src);
	}
	
	/**
	 * Change notification goes through the enclosing LayoutProviderAdapterEBlock found by adapter
	 * lookup; the null argument carries no model object.
	 */
	protected void modelChanged()
	{
		LayoutProviderAdapterEBlock 
			p= (LayoutProviderAdapterEBlock) 
				getAdapter(LayoutProviderAdapterEBlock.class);
		p.fireModelChanged(null);
	}

	/**
	 * True for the two regex operators; a null operator gives false.
	 */
	private boolean isRegexOperator(TestOperator op)
	{
        if(op==TestOperator.MATCHREGEX
            || op==TestOperator.DONOTMATCHREGEX)
            return true;
        return false;
	}
	
	@Override
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Handles both combos: the operator combo and the type combo. Nothing is written when the
		// selection equals the current model value.
		Object src= event.getSource();
		if(src==cmb_operator)
		{
			StructuredSelection 
				sel= (StructuredSelection)cmb_operator.getSelection();
			TestOperator 
				new_operator= sel.isEmpty() ? null : 
					(TestOperator)sel.getFirstElement();
			TestOperator old_operator= model.getOperator();
			if(!Toolkit.Equals(old_operator, new_operator))
			{
				model.setOperator(new_operator);
				
                // The value editor only needs rebuilding when the change crosses between regex and
                // non-regex operators, because only then does the regex composite and popup button
                // appear or vanish. EQUALS to MATCHREGEX gives true ^ false = true and rebuilds;
                // MATCHREGEX to DONOTMATCHREGEX gives true ^ true = false and keeps the editor.
                boolean value_editor_should_changes= 
                    isRegexOperator(old_operator) ^ 
                    isRegexOperator(new_operator);
                if(value_editor_should_changes)
                {
                    updateValueEditor();
                    fireValueEditorChanged();
                }
                modelChanged();
			}
		}
		else
		if(src==cmb_type)
		{
			StructuredSelection 
				sel= (StructuredSelection)cmb_type.getSelection();
			Object obj= sel.isEmpty() ? null : sel.getFirstElement();
			String new_type_id= (String) obj;
			String old_type_id= model.getTypeId();
			if(!Toolkit.Equals(new_type_id, old_type_id))
			{
				// The stored value is converted to the new type before the type id changes, so the
				// rebuilt value editor finds a value of the kind it expects.
				GrammarUtil.convertToType(
					model.getTestParameter(),
					new_type_id, 
					container,
					getGrammarInfo(),
					model.getValueBounds());
				model.setTypeId(new_type_id);
				updateValueEditor();
				fireValueEditorChanged();
				modelChanged();
			}
		}
		else
			throw new Error("unhandled source:"+src);
	}

	/**
	 * Listeners are called on an array copy, so a listener may add or remove listeners while being
	 * notified.
	 */
	private void fireValueEditorChanged()
	{
		if(listeners==null) return;
		Listener [] 
			ls= listeners.toArray(new Listener[0]);
		for(Listener l : ls) 
		{
			l.valueEditorChanged(this);
		}
	}

	/**
	 * Resolves the application from the ApplicationContext adapter's app UID and returns its
	 * grammar info, which type conversion needs.
	 */
	private UIGrammarInfo getGrammarInfo()
	{
		ApplicationContext ac= (ApplicationContext) 
			this.getAdapter(ApplicationContext.class);
		Application app= ApplicationManager.getApplication(
		    ac.getAppUID());
		return ApplicationManager.getGrammarInfo(app);
	}

	/**
	 * Hides the type combo unless at least two type ids are allowed, excluding it from the grid
	 * and zeroing its size hints; the column count shrinks by one to match. For example, with
	 * edit_operator true and a single type id the parent grid goes from 4 to 3 columns.
	 */
	private void updateTypeEditor()
	{
		boolean visible= ui_type_ids!=null && ui_type_ids.length>1;
		GridData gd= (GridData) cmb_type.getControl().getLayoutData();
		gd.exclude= !visible;
		gd.widthHint= gd.heightHint= visible ? -1 : 0;
		GridLayout gl= (GridLayout) cmb_type.getControl().getParent().getLayout();
		gl.numColumns= visible ? 
				(edit_operator ? 4 : 3) : (edit_operator ? 3 : 2)
				;
		cmb_type.getControl().setLayoutData(gd);
		cmb_type.getControl().setVisible(visible);
		if(visible)
		{
			// Setting a new input after replacing the content provider makes the viewer fetch the
			// new type list.
			cmb_type.setContentProvider(
			    new ArrayContentProvider(ui_type_ids));
			cmb_type.setInput("RESET_CONTENTS");
			if(model.getTypeId()!=null)
				cmb_type.setSelection(new StructuredSelection(model.getTypeId()));
		}
	}

	/**
	 * Maps a type id to its display name for the type combo. Extended types ask their UI extension
	 * for the name; enumerations take it from the grammar. An unknown extended type or an unknown
	 * id returns a marker text with surrounding exclamation marks, so a gap shows on screen
	 * instead of failing.
	 */
	private String getTypeIdLocalisedName(String type_id)
	{
		if("Int".equals(type_id))
			return MSG.Type__Integer;
		else			
		if("Float".equals(type_id))
			return MSG.Type__Float;
		else
		if("String".equals(type_id))
			return MSG.Type__String;
		else
		if("LocalizedString".equals(type_id))
			return MSG.Type__LocalizedString;
		else
		if("Image".equals(type_id))
			return MSG.Type__Image;
		else
		if("Char".equals(type_id))
			return MSG.Type__Char;
		else
		if("Bool".equals(type_id))
			return MSG.Type__Boolean;
		else
		if("Byte".equals(type_id))
			return MSG.Type__Byte;
		else
			if("Short".equals(type_id))
				return MSG.Type__Short;
		else
		if("Long".equals(type_id))
			return MSG.Type__Long;
		else
		if("Double".equals(type_id))
			return MSG.Type__Double;
		else
		if("Object".equals(type_id))
			return MSG.Type__Object;
		else
		if("Date".equals(type_id))
			return MSG.Type__Date;
		else
        if("Color".equals(type_id))
            return MSG.Type__Color;
		else
		if(UIType.isExtendedType(type_id))
		{
		    // A CoreException from the extension lookup is logged and falls through to the
		    // undefined-type marker.
		    String uid= UIType.getExtendedTypeUID(type_id);
	        try {
	            IExtendedTypeUI ext= ExtendedTypeUIManager.getType(uid);
	            if(ext!=null)
	                return ext.getLocalizedName();
            } catch (CoreException x) {
                Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
            }
		    return "!undefined type:"+uid+"!";
		}
		else
		if(UIType.isEnumOrEnumSet(type_id))
		{
		    // Enumerations are looked up in the grammar of the container widget, so container must
		    // be set before this runs.
		    UIGrammar g= getUIGrammar();
		    UIEnumeration e= g.getEnumeration(type_id);
		    return e.getLocalizedName();
		}
		else
		if("Array#String".equals(type_id))
			return MSG.Type__ArrayString;
		else
		if("Array#Int".equals(type_id))
			return MSG.Type__ArrayInt;
		else
		if("Array#Char".equals(type_id))
			return MSG.Type__ArrayChar;
		else
		if("Array#Byte".equals(type_id))
			return MSG.Type__ArrayByte;
		else
			if("Array#Short".equals(type_id))
				return MSG.Type__ArrayShort;
		else
		if("Array#Long".equals(type_id))
			return MSG.Type__ArrayLong;
		else
		if("Array#Float".equals(type_id))
			return MSG.Type__ArrayFloat;
		else
		if("Array#Double".equals(type_id))
			return MSG.Type__ArrayDouble;
		else
		if("Array#Bool".equals(type_id))
			return MSG.Type__ArrayBoolean;
		else
			return "!"+type_id+" TYPE NOT TRANSLATED!";
	}

	/**
	 * The operators offered depend on the current type id. With only one operator the combo is
	 * hidden and excluded from the grid, since there is nothing to choose; otherwise its size
	 * hints go back to -1 (default size).
	 */
	private void updateOperatorEditor()
	{
		if(!edit_operator) return;
		String type_id= model.getTypeId();
		Object [] ops= GrammarUtil.getOperator(type_id);
		cmb_operator.setContentProvider(
		    new ArrayContentProvider(ops));
		cmb_operator.setInput("RESET_INPUT");
		Object curr= model.getOperator();
		if(curr!=null)
			cmb_operator.setSelection(
				new StructuredSelection(curr));
		if(ops.length==1)
		{
			cmb_operator.getControl().setVisible(false);
			GridData gd= (GridData) cmb_operator.getControl().getLayoutData();
			gd.heightHint= 0;
			gd.widthHint= 0;
			gd.exclude= true;
			cmb_operator.getControl().setLayoutData(gd);
		}
		else
		{
			cmb_operator.getControl().setVisible(true);
			GridData gd= (GridData) cmb_operator.getControl().getLayoutData();
			gd.heightHint= -1;
			gd.widthHint= -1;
			gd.exclude= false;
			cmb_operator.getControl().setLayoutData(gd);
		}
		
		// Relayout is needed because the combo's exclusion from the grid may have changed.
		cmb_operator.getControl().getParent().layout(true);
	}

	/**
	 * The data-correlating field is released first, then every remaining child of the value
	 * composite is disposed, whatever editor created it.
	 */
	private void removeValueEditor()
	{
		if(field_value!=null) { field_value.dispose(); field_value= null; }
		for(Control c : cmp_value.getChildren()) c.dispose();
	}

	/**
	 * Resolves the grammar from the container's grammar id and the application found through the
	 * ApplicationContext adapter.
	 */
	private UIGrammar getUIGrammar()
	{
		ApplicationContext ac= (ApplicationContext) 
			this.getAdapter(ApplicationContext.class);
		Application app= ApplicationManager.getApplication(
		    ac.getAppUID());
		return UIGrammarRegistry.getUIGrammar(
		    container.getGrammarID(), app);
	}

	/**
	 * Rebuilds the value editor from scratch for the current type id and operator. All editor
	 * references are cleared first, so navigateTo and the regex popup never see widgets from the
	 * previous editor.
	 */
	@SuppressWarnings("unchecked")
    final void updateValueEditor()
	{
		removeValueEditor();
		field_value= null;
		eb_value= null;
		ctrl_value= null;
		st_for_regex= null;
		String ct= model.getTypeId();
		// With no type chosen among several allowed types, the value area stays empty until the
		// user picks a type.
		if(ct==null && ui_type_ids.length>1) return;
		
		// Collects whether the new editor spans several lines, so the label can be top-aligned
		// next to it.
		boolean multi_line= false;
		// The string passed to createNumberEditor is sample text used only to size the field
		// width.
		if("Int".equals(ct))
			createNumberEditor("8888888", ModelArrayUtils.IntegerClass);
		else
		if("Float".equals(ct))
			createNumberEditor("8888888.888", ModelArrayUtils.FloatClass);
		else
        if("Byte".equals(ct))
            createNumberEditor("888", ModelArrayUtils.ByteClass);
		else
        if("Short".equals(ct))
            createNumberEditor("88888", ModelArrayUtils.ShortClass);
        else
        if("Long".equals(ct))
            createNumberEditor("88888888", ModelArrayUtils.LongClass);
        else
        if("Double".equals(ct))
            createNumberEditor("88888888.888", ModelArrayUtils.DoubleClass);
		else
			if("Char".equals(ct))
				createCharEditor();
		else
		if("Date".equals(ct))
			createDateEditor();
		else
		if(UIType.isArray(ct))
		{
			createArrayEditor(ct);
			multi_line= true;
		}
		else
        if("Color".equals(ct))
            createColorEditor();
        else
		if("Image".equals(ct))
			createImageEditor();
		else
			if("Bool".equals(ct))
				createBooleanEditor();
		else
		if("Object".equals(ct))
		{
			multi_line= true;
			createObjectEditor();
		}
		else
		if(UIType.isExtendedType(ct))
		{
			createExtendedTypeEditor(ct);
		}
		else
		if(UIType.isEnum(ct))
		{
			createEnumEditor(ct);
		}
		else
		if(UIType.isEnumSet(ct))
		{
			multi_line= true;
			createEnumSetEditor(ct);
		}
		else
		if("LocalizedString".equals(ct))
		{
		    createLocalizedStringEditor();
		}
		else
		if("Void".equals(ct))
		{
			// not an editor
		}
		else
		{
            // String editing is the fallback branch for any type id not matched above. With a
            // regex operator the text field is placed in a two-column composite so that the popup
            // button can sit beside it.
            boolean is_regex= isRegexOperator(model.getOperator());
  		    Composite parent= cmp_value;
            if(is_regex)
            {
                parent= createRegexComposite();
            }
            
            if(allow_dc)
            {
                multi_line= createStringDCEditor(parent);
            }
            else
            {
                multi_line= createStringEditor(parent);
            }
            
            if(is_regex) createRegexPopupButton(parent);
		}
		
		cmp_value.layout(true);
		// A regex editor adds the popup button, so the surrounding details layout is asked to
		// recompute.
		if(isRegexOperator(model.getOperator()))
		{
		    LayoutProviderAdapterEBlock eb= 
		        (LayoutProviderAdapterEBlock) 
		        getAdapter(LayoutProviderAdapterEBlock.class);
		    eb.needLayoutUpdate();
		}
		// Multi-line editors get a label aligned to the top-left; single-line editors clear the
		// layout data so the label keeps its default placement.
		if(multi_line)
		{
			label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		}
		else
		{
			label.setLayoutData(null);
		}
	}

    /**
     * Two columns: the string editor in the first, the regex popup toolbar in the second.
     */
    private Composite createRegexComposite()
    {
        Composite c= new Composite(cmp_value, SWT.NONE);
        c.setBackground(cmp_value.getBackground());
        GridLayout gl= new GridLayout(2, false);
        gl.marginWidth= 0;
        gl.marginHeight= 0;
        c.setLayout(gl);
        
        GridData gd= new GridData(SWT.FILL,SWT.FILL,true,true);
        c.setLayoutData(gd);
        return c;
    }

    /**
     * The toolbar item opens or closes the regex popup through widgetSelected and
     * toggleRegexPopup.
     */
    private void createRegexPopupButton(Composite parent)
    {
        ToolBar bar= new ToolBar(parent, SWT.FLAT|SWT.RIGHT);
        bar.setBackground(parent.getBackground());
        GridData gd= new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false);
        bar.setLayoutData(gd);
        Toolkit.addToolbarAccessible(bar);
        ti_regex_popup= 
                AbstractRegularExpressionPopup.createPopupOpenerToolbarItem(bar);
        ti_regex_popup.addSelectionListener(this);
    }

	/**
	 * The value is expected to be a WidgetIdentifier, edited by a nested editor block; a vertical
	 * line separates it from the label only when the label has text.
	 */
	private void createObjectEditor()
	{
		WidgetIdentifier wid= (WidgetIdentifier) model.getValue();
		FullFeaturedUIObjectEBlock ed= new FullFeaturedUIObjectEBlock(this,
		    13);
	    eb_value= ed;
	    if(label.getText().length()>0)
	        new VerticalLine(cmp_value);
		ed.createControl(cmp_value);
		ed.setModel(wid);
	}
	
	/**
	 * Create the Date Editor  
	 */
	private void createDateEditor()
	{
		// The DateTime widget is a calendar with a drop-down; the model holds the date as a Long
		// of milliseconds.
		final DateTime dt= new DateTime(cmp_value, SWT.BORDER | SWT.CALENDAR | SWT.DROP_DOWN);
		ctrl_value= dt;
		
		// Calendar.MONTH is zero-based, and the month is passed to DateTime.setDate unchanged, so
		// the months line up without adjustment.
		if( model.getValue() instanceof Long)
		{
			Date date= new Date(((Long)model.getValue()).longValue());
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			int months = cal.get(Calendar.MONTH);
			int years = cal.get(Calendar.YEAR);
			int days = cal.get(Calendar.DATE);
			dt.setDate(years, months, days);
			dt.setTime(dt.getHours(), dt.getMinutes(), dt.getSeconds());
		}
		// On each selection the widget's date and time are combined into a Calendar and stored as
		// epoch milliseconds.
		dt.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				Calendar cal = Calendar.getInstance();
			    cal.set(dt.getYear(), dt.getMonth(), 
			      dt.getDay(), dt.getHours(), dt.getMinutes(), dt.getSeconds());
			    Date date= cal.getTime();
                model.setValue(date.getTime());
                modelChanged();
			}
		});
	}
	 /**
    * Create the Color Editor  
    */
	private void createColorEditor()
    {
	    // The colour is stored as a string produced by ColorUtils.encode, and the value class name
	    // is set to String to match.
	    ColorComposite cs= new ColorComposite(cmp_value);
        ctrl_value= cs;
        if( model.getValue() instanceof String)
		{
		    ColorUtils.RGBA c= ColorUtils.decode((String) model.getValue());
		    cs.setValue(c);
        }
		cs.addListener(new ColorComposite.Listener(){
            public void colorChanged(ColorUtils.RGBA c)
            {
                String sv= ColorUtils.encode(c);
                model.setValue(sv);
                model.setValueClassName(String.class.getName());
                modelChanged();
            }
		});
	}
	
	 /**
    * Create the Image Editor  
    */
	private void createImageEditor()
    {
	    // The image composite gets the enclosing test step along with the model; when the value is
	    // not a string, editing starts from an empty TypeImageUtils.Data.
	    TestStep step= MoebTestLookupUtils.getParentTestStep(model.getTestParameter());
	    TypeImageComposite cs= new TypeImageComposite(
			cmp_value, step, model);
		cs.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		
        ctrl_value= cs;
        TypeImageUtils.Data c= new TypeImageUtils.Data();
        if( model.getValue() instanceof String)
		{
		    c = TypeImageUtils.decode((String) model.getValue());
        }
		cs.edit(c);
		cs.addListener(new TypeImageComposite.Listener(){
            public void imageDataChanged(TypeImageUtils.Data c)
            {
                String sv= TypeImageUtils.encode(c);
                model.setValue(sv);
                model.setValueClassName(String.class.getName());
                modelChanged();
            }
            // The image composite may change its size, so the whole details area is laid out again
            // and a layout update is requested.
            public void needLayout() {
            	LayoutProviderAdapterEBlock eb
            				= (LayoutProviderAdapterEBlock) 
            					getAdapter(LayoutProviderAdapterEBlock.class);
            	eb.getParentLayoutProvider().getDetails().layout(true, true);
            	eb.needLayoutUpdate();
            }
		});
	}

    /**
     * Replaces the text with a regular expression that matches the text
     * before and after the selection and captures the selection as a group.
     */
	static class CreateRegex
	extends SetAsRegExpAction
	{
	    public CreateRegex(StyledText st, IChangeValueHandler eb)
        {
            super(st, eb);
        }

        /**
         * Builds a regex from the selection. The text before the selection is anchored with ^, the
         * selection becomes the group (.*), and the text after it is anchored with $. For "Hello
         * World" with "World" selected (x=6, y=5): the prefix "Hello " is plain, giving "^Hello
         * (.*)"; the selection reaches the end, so no suffix and no $ follow.
         */
        @Override
        public void run()
	    {
	        String str= text.getText();
	        Point sel= text.getSelectionRange();
	        String re= "";
	        // No ^ when the selection starts at offset 0, so the regex is unanchored at the front
	        // in that case.
	        if(sel.x>0)
	        {
	            String s= str.substring(0, sel.x);
	            re= "^"+regexQuoteString(s);
	        }
	            
	        re+= "(.*)";
	        
	        if(sel.x+sel.y<str.length())
	        {
	            String s= str.substring(sel.x+sel.y);
	            re+= regexQuoteString(s)+"$";
	        }
	        
	        editor.doChangeValue(re);
	    }
	    
	}

	/**
	 * Attaches the tooltip-bearing content assist helper to the given control.
	 */
	private void addContentAssist(Control cont, String tooltipText)
	{
	    new ContentAssist(cont, tooltipText);
    }
    
	/**
	 * The parameter label moves onto the checkbox itself and the row label is cleared; with no
	 * label text the checkbox shows the localized "true" text instead.
	 */
	private void createBooleanEditor()
	{
		final String l= this.set_label_string;
		this.label.setText("");
		final Button chk= new Button(cmp_value, SWT.CHECK);
        addContentAssist(chk, toolTipText);
        ctrl_value= chk;
		chk.setBackground(cmp_value.getBackground());
		Boolean v= (Boolean) model.getValue();
		chk.setText(l!=null && l.length()!=0 ? l : MSG.Boolean_true);
        // The value is unboxed here, so the model must hold a Boolean when this editor is built.
        chk.setSelection(v);
		chk.addSelectionListener(new SelectionListener(){
            public void widgetSelected(SelectionEvent e)
            {
                boolean c= chk.getSelection();
                model.setValue(new Boolean(c));
                modelChanged();
            }

            public void widgetDefaultSelected(SelectionEvent e)
            {
            }});
	}

	/**
	 * Arrays are stored as encoded strings. A missing value or text the array type fails to decode
	 * starts the editor with an empty array of length 0.
	 */
	@SuppressWarnings("unchecked")
    private void createArrayEditor(String ct)
	{
		final ModelArrayUtils.IArray 
			array_type= 
				UIType.getArray(ct);
		final ModelArrayUtils.IArray f_array_type= array_type;
		ArrayComposite as= new ArrayComposite(cmp_value, array_type);
        ctrl_value= as;
        Object ary= null;
        if( model.getValue() instanceof String)
		{
		    try {
                ary= array_type.decode((String) model.getValue());
            } catch (ModelArrayUtils.ParseException e1) {
                // falls back to an empty array below
            }
		}
		if(ary==null)
		    ary= array_type.createArray(0);
		as.setValue(ary);
		as.addListener(new ArrayComposite.Listener(){
            public void arrayChanged(Object array)
            {
                String sv= f_array_type.encode(array);
                model.setValue(sv);
                model.setValueClassName(String.class.getName());
                modelChanged();
            }
		});
	}
	
	/**
	 * The extended type supplies both the UI editor block and the encoder. The editor's model
	 * changes are caught by a CatchFireModelChangedEBlock, which stores the encoded value into the
	 * parameter. When the UI extension is missing an Error is thrown; when the lookup throws a
	 * CoreException an error label is shown instead.
	 */
	private void createExtendedTypeEditor(String ct)
	{
		String uid= UIType.getExtendedTypeUID(ct);
        try {
            IExtendedTypeUI ext= ExtendedTypeUIManager.getType(uid);
		    IExtendedType cext= ExtendedTypeManager.getType(uid);
            if(ext == null)
                throw new Error("ExtendedType '"+uid+"' haven't defined ExtendedTypeUI");
            CatchFireModelChangedEBlock adp= new CatchFireModelChangedEBlock(this);
            IEditorBlock eb= ext.getEditorBlock(adp);
            eb_value= eb;
		    // The catcher must know the editor block before it is created and given a model,
		    // because it reads that block's model when a change fires.
		    adp.setCatchMe(eb, cext);
            eb.createControl(cmp_value);
            String encoded= (String) model.getValue();
            Object m= cext.decode(encoded);
            eb.setModel(m);
            
        } catch (CoreException e) {
            // display error to users
            Label lb= new Label(cmp_value, SWT.NONE);
            lb.setText(NLS.bind(MSG.EditorFailedForExtType_msg, uid));
        }
	}
	
	/**
	 * Values are stored as the enumeration value's UID string; a stored id not found in the
	 * enumeration leaves the combo unselected.
	 */
	private void createEnumEditor(String ct)
	{
		UIGrammar g= getUIGrammar();
		UIEnumeration e= g.getEnumeration(ct);
		ComboViewer cmb= new ComboViewer(cmp_value);
	    ctrl_value= cmb.getControl();
        cmb.setContentProvider(
            new ArrayContentProvider(e.getValues()));
        cmb.setLabelProvider(new LocalizedLabelProvider());
        cmb.setInput("go");
        
        if( model.getValue() instanceof String)
		{
		    String id= (String) model.getValue();
		    UIEnumerationValue v= e.getValue(id);
		    if(v!=null)
		        cmb.setSelection(new StructuredSelection(v));
		}

		cmb.addSelectionChangedListener(
			new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event)
			{
			    StructuredSelection 
			    	ss= (StructuredSelection) cmb.getSelection();
			    UIEnumerationValue 
			    	v= (UIEnumerationValue) ss.getFirstElement();
			    // An empty selection writes null, clearing the parameter value.
			    if(v==null)
		            model.setValue(null);
			    else
	                model.setValue(v.getUID());
                modelChanged();
			}});
	}
	
	/**
	 * A checkbox list about four rows high (from Toolkit.setHeight); the set is stored as the
	 * string produced by UIEnumeration.encodeEnumSet.
	 */
	private void createEnumSetEditor(String ct)
	{
		UIGrammar g= getUIGrammar();
		UIEnumeration e= g.getEnumeration(ct);
        CheckboxTableViewer cmb= CheckboxTableViewer.newCheckList(cmp_value, SWT.BORDER);
        ctrl_value= cmb.getControl();
        Control c= cmb.getControl();
        GridData gd= new GridData(SWT.FILL, SWT.FILL, false, false);
        c.setLayoutData(gd);
        Toolkit.setHeight(c, 4f);
        
        cmb.setContentProvider(
            new ArrayContentProvider(e.getValues()));
        cmb.setLabelProvider(new LocalizedLabelProvider());
        cmb.setInput("go");
        
        if( model.getValue() instanceof String)
		{
		    String str= (String) model.getValue();
		    UIEnumerationValue[] vs= e.decodeEnumSet(str);
            cmb.setCheckedElements(vs);
		}
        
		cmb.addCheckStateListener(new ICheckStateListener(){
            @Override
            public void checkStateChanged(CheckStateChangedEvent event)
            {
                // The whole checked set is re-encoded on every change, not just the toggled item.
                Object[] obj= cmb.getCheckedElements();
               
                UIEnumerationValue[] selection= new UIEnumerationValue[obj.length];
                for(int i = 0; i < obj.length; i++)
                {
                    selection[i]= (UIEnumerationValue) obj[i];
                }
                String value= UIEnumeration.encodeEnumSet(selection);
                model.setValue(value);
                modelChanged();
                
            }});
		
	}

	/**
	 * Adds regex content assist to the text and remembers the text as the regex popup's target.
	 * The empty trigger-character array means no character opens the proposals on its own; the
	 * proposal popup is 250 by 175 pixels.
	 */
	private void configureRegexProposalProvider(StyledText st)
    {
	    st_for_regex= st;
        regex_proposal_provider= 
                new FindReplaceDocumentAdapterContentProposalProvider(true);
        content_assist_command_adapter= 
        new ContentAssistCommandAdapter(
            st, 
            new StyledTextContentAdapter(),
            regex_proposal_provider, 
            null, 
            new char[0], 
            true
            );
        content_assist_command_adapter.setPopupSize(new Point(250, 175));
    }
	
	/**
	 * Builds the plain multi-line string editor and returns whether its starting height spans more
	 * than one line.
	 */
	private boolean createStringEditor(Composite parent)
	{
		StyledText st= new StyledText(parent, SWT.MULTI|SWT.WRAP|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER) {
		    @Override
			protected void checkSubclass() {}; 
		    // Keeps the editor compact: a natural width over 500 is recomputed as text wrapped at
		    // 500, and the height is capped at 100.
		    @Override
            public Point computeSize(int wHint, int hHint, boolean changed)
		    {
                Point sz= super.computeSize(wHint, hHint, changed);
                if(sz.x>500)
                	sz= super.computeSize(500, -1, true);
                if(sz.y>100)
                	sz.y= 100;
		        return sz;
		    }
		    // After each resize, the label is re-aligned: a height over 1.5 times the "pM" line
		    // height counts as multi-line. With a 15-pixel line the threshold is Math.round(22.5)
		    // = 23, so a 20-pixel field is single-line and a 34-pixel one is multi-line.
		    @Override
            public void setBounds(int x, int y, int width, int height)
		    {
		        super.setBounds(x, y, width, height);
		        int hp= 0;
                GC gc= new GC(this);
                try {
                    gc.setFont(getFont());
                    Point sz= gc.textExtent("pM");
                    hp= sz.y;
                } finally {
                    gc.dispose();
                }
                boolean multi_line= height>(int)Math.round(1.5*hp);
                if(multi_line)
            		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
                else
                	label.setLayoutData(null);
                label.getParent().layout();
		    }
		};
		ctrl_value= st;
		GridData gd= new GridData(SWT.FILL,SWT.FILL,true,true);
		gd.minimumWidth= 100;
		st.setLayoutData(gd);
		if( model.getValue() instanceof String)
		{
		    st.setText((String)model.getValue());
		}
		new StyledTextContextMenu(this, st);

		if( model.getValue() instanceof String)
		{
		    st.setText((String)model.getValue());
		}
		// After each deferred edit the text goes into the model; when the text's preferred size
		// differs from its current size, the enclosing layout is asked to update so the field can
		// grow or shrink.
		new DeferredModifyListener(st, new ModifyListener(){
            public void modifyText(ModifyEvent e)
            {
                String value= st.getText();
                TestParameterEBlock.this.model.setValue(value);
                modelChanged();
                Point s= st.getSize();
                Point cs= st.computeSize(SWT.DEFAULT,SWT.DEFAULT ,true);
                if(cs.x!=s.x || cs.y!=s.y)
        		{
        			LayoutProviderAdapterEBlock 
        				eb= (LayoutProviderAdapterEBlock) 
        					getAdapter(LayoutProviderAdapterEBlock.class);
        			eb.needLayoutUpdate();
        		}
            }});

		if(isRegexOperator(model.getOperator()))
		{
		    configureRegexProposalProvider(st);
		}
		
        // The font height in points is only a starting value; the measured "pM" extent in pixels
        // replaces it before the comparison.
        int h= st.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        int hp= st.getFont().getFontData()[0].getHeight();
        GC gc= new GC(st);
        try {
            gc.setFont(st.getFont());
            Point s= gc.textExtent("pM");
            hp= s.y;
        } finally {
            gc.dispose();
        }
        boolean multi_line= h>(int)Math.round(1.5*hp);
        return multi_line;
	}
	
    /**
     * Builds the data-correlating string field and returns whether its starting height spans more
     * than one line, by the same 1.5-line test as the plain editor.
     */
    private boolean createStringDCEditor(Composite parent)
    {
        ExtLayoutProvider 
            lp= (ExtLayoutProvider) getAdapter(ExtLayoutProvider.class);
        LayoutProviderAdapterEBlock 
            adp= (LayoutProviderAdapterEBlock) 
                getAdapter(LayoutProviderAdapterEBlock.class);
        
        StringTypeDCTAF field= new StringTypeDCTAF(lp,
                true, this.model.getTestParameter(), adp)
        {
            // Called by the field when its line count crosses between one and several lines; the
            // label is re-aligned to match.
            @Override
            protected void styledTextLineNumberChanged(boolean multi_line)
            {
                if(multi_line)
                    TestParameterEBlock.this.label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
                else
                    TestParameterEBlock.this.label.setLayoutData(null);
                TestParameterEBlock.this.label.getParent().layout();
            }

            // Adds the localization conversions to the field's menu, except for steps of the web
            // grammar and for applications without localizations.
            @Override
            protected void fillMenu(IMenuManager menu)
            {
                super.fillMenu(menu);
                
                TestStep step= MoebTestLookupUtils.getParentTestStep(this.model);
                if(GrammarWebConstants.ID.equals(step.getGrammarID()))
                    return;
                ApplicationContext 
                    ac= (ApplicationContext) 
                        TestParameterEBlock.this.getAdapter(ApplicationContext.class);
                LocalizedStringMap map= ApplicationManager
                    .getApplicationLocalizations(ac.getAppUID(), ac.getDeviceLocale());
                if(map!=null)
                {
                    menu.add(new Separator());
                    menu.add(new ConvertToLocalizedStringAction(this, map));
                    menu.add(new ConvertToLocalizationKeyAction(this, map));
                }
            }};
        
        field.createControl(parent, SWT.MULTI|SWT.WRAP|SWT.H_SCROLL|SWT.V_SCROLL|SWT.BORDER, 1);
        this.field_value= field;
        
        // setup content assist for regex operator
        IStyledText ist= field.getStyledText();
        Control ctrl= ist.getControl();
        if(ctrl instanceof StyledText && isRegexOperator(model.getOperator()))
        {
            configureRegexProposalProvider((StyledText)ctrl);
        }
        // The field is released when the composite holding it is disposed, in addition to the
        // explicit release in removeValueEditor.
        parent.addDisposeListener(new DisposeListener(){
            public void widgetDisposed(DisposeEvent e)
            {
                if(field_value!=null) 
                { 
                    field_value.dispose(); 
                    field_value= null;
                }
            }});
        field.modelElementChanged(false);
        
        Control st= field.getControl();
        addContentAssist(st, toolTipText);
        
        int h= st.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
        int hp= st.getFont().getFontData()[0].getHeight();
        GC gc= new GC(st);
        try {
            gc.setFont(st.getFont());
            Point s= gc.textExtent("pM");
            hp= s.y;
        } finally {
            gc.dispose();
        }
        if(h>(int)Math.round(1.5*hp))
            return true;
        return false;
    }
    /**
     * Treats the current string value as a localization key. A value that is not a key in the map
     * becomes null, so the parameter becomes an unselected localized string.
     */
    private class ConvertToLocalizationKeyAction
    extends Action
    {
        private LocalizedStringMap map;
        private StringTypeDCTAF dctaf;
        public ConvertToLocalizationKeyAction(StringTypeDCTAF taf, LocalizedStringMap _map)
        {
            map= _map;
            dctaf= taf;
            this.setText(MSG.TEEB_convertStringtoLocalizationKey_lbl);
            this.setImageDescriptor(IMG.GetImageDescriptor("obj16/str_to_locale_key_16.gif"));
        }

        @Override
        public void run()
        {
            String key= (String) TestParameterEBlock.this.model.getValue();
            if(!map.containsKey(key))
                key= null;
            TestParameterEBlock.this.model.setTypeId("LocalizedString");
            TestParameterEBlock.this.model.setValue(key);
            modelChanged();
            dctaf.modelElementChanged(false);
            ExtLayoutProvider
                ext= (ExtLayoutProvider) TestParameterEBlock.this.getAdapter(ExtLayoutProvider.class);
            ((LoadTestEditor)ext.getTestEditor()).refreshDetails();
        }
        
    }
    /**
     * Finds the key whose localized text equals the current string value. The first match in map
     * iteration order wins; with no match the key is null.
     */
    private class ConvertToLocalizedStringAction
    extends Action
    {
        private LocalizedStringMap map;
        private StringTypeDCTAF dctaf;
        public ConvertToLocalizedStringAction(StringTypeDCTAF taf, LocalizedStringMap _map)
        {
            map= _map;
            dctaf= taf;
            this.setText(MSG.TEEB_convertStringtoLocalizedString_lbl);
            this.setImageDescriptor(IMG.GetImageDescriptor("obj16/str_to_locale_value_16.gif"));
        }

        @Override
        public void run()
        {
            String str= (String) TestParameterEBlock.this.model.getValue();
            String key= null;
            for(Map.Entry<String, String> e : map.entrySet())
            {
                if(Toolkit.Equals(str, e.getValue()))
                {
                    key= e.getKey();
                    break;
                }
            }
            TestParameterEBlock.this.model.setTypeId("LocalizedString");
            TestParameterEBlock.this.model.setValue(key);
            modelChanged();
            dctaf.modelElementChanged(false);
            ExtLayoutProvider
                ext= (ExtLayoutProvider) TestParameterEBlock.this.getAdapter(ExtLayoutProvider.class);
            ((LoadTestEditor)ext.getTestEditor()).refreshDetails();
        }
        
    }
	
	/**
	 * Without localizations for the app and device locale, only a message label is shown.
	 * Otherwise a read-only combo lists the keys, showing each key's localized text.
	 */
	private void createLocalizedStringEditor()
	{
	    ApplicationContext ac= (ApplicationContext) this
                .getAdapter(ApplicationContext.class);
	    LocalizedStringMap map
	     = ApplicationManager.getApplicationLocalizations(ac.getAppUID(), ac.getDeviceLocale());
	    if(map==null)
	    {
	        Label l= new Label(cmp_value, SWT.NONE);
	        l.setText(MSG.TEEB_noLocalizationAvailable_msg);
	        l.setBackground(cmp_value.getBackground());
	    }
        else
        {
            final Combo cmb= new Combo(cmp_value, SWT.DROP_DOWN|SWT.READ_ONLY);
            final ComboViewer viewer= new ComboViewer(cmb);
            viewer.getControl().setLayoutData(
                    new GridData(SWT.FILL, SWT.FILL, false, false));
            viewer.setLabelProvider(new TypeLabelProvider(){
                @Override
                public String getText(Object element)
                {
                    String key= (String) element;
                    // A null or empty key shows a "select" prompt; a key missing from the map
                    // shows a "not found" text.
                    if(key==null || key.isEmpty())
                        return MSG.TEEB_selectString_lbl;
                    String txt= map.get(key);
                    if(txt==null)
                        return MSG.TEEB_keyNotFound_lbl;
                    return txt;
                }});
            viewer.setContentProvider(new ListContentProvider());
            // keys are ordered by their localized text
            String keys[] = map.keySet().toArray(new String[0]);
            // Keys are sorted by their localized text through Toolkit.Compare, not by the key
            // strings themselves.
            Arrays.sort(keys,new Comparator<String>(){
                public int compare(String k1, String k2)
                {
                    String t1= map.get(k1);
                    String t2= map.get(k2);
                    return Toolkit.Compare(t1, t2, true);
                }});
            viewer.setInput(keys);
            String key= (String) model.getValue();
            String txt= map.get(key);
            if(txt!=null)
                viewer.setSelection(new StructuredSelection(key));
            
            // A combo wider than 350 pixels is limited to a 300-pixel width hint.
            Point p= cmb.computeSize(SWT.DEFAULT,SWT.DEFAULT ,true);
            if(p.x>350)
            {
                GridData gd= new GridData(SWT.FILL, SWT.FILL, false, false);
                gd.widthHint= 300;
                cmb.setLayoutData(gd);
            }
            viewer.addSelectionChangedListener(new ISelectionChangedListener(){
                public void selectionChanged(SelectionChangedEvent event)
                {
                    StructuredSelection sel= (StructuredSelection) viewer.getSelection();
                    String 
                        curr_key= (String) TestParameterEBlock.this.model.getValue(),
                        new_key= (String) sel.getFirstElement();
                    if(!Toolkit.Equals(new_key, curr_key))
                    {
                        TestParameterEBlock.this.model.setValue(new_key);
                        modelChanged();
                    }
                }});
            // Adds two conversion buttons to the combo's filter popup. Each changes the type to
            // String, closes the popup and rebuilds the value editor for the new type.
            new ComboViewerFieldAssist(viewer){
                @Override
                protected void fillFilterToolBar(ToolBar tb)
                {
                    super.fillFilterToolBar(tb);
                    ToolItem ti;

                    ti= new ToolItem(tb, SWT.PUSH);
                    ti.setImage(IMG.Get("obj16/locale_value_to_str_16.gif"));
                    ti.setToolTipText(MSG.TEEB_convertLocalizedStringtoString_ttip);
                    ti.addSelectionListener(new SelectionAdapter(){
                       @Override
                        public void widgetSelected(SelectionEvent e)
                        {
                           // Converts to the localized text, or to an empty string when the key
                           // has no text.
                           String key= (String) TestParameterEBlock.this.model.getValue();
                           String txt= map.get(key);
                           if(txt==null)
                               txt="";
                           // now convert
                           TestParameterEBlock.this.model.setTypeId("String");
                           TestParameterEBlock.this.model.setValue(txt);
                           modelChanged();
                           closePopup();
                           updateValueEditor();
                        }
                    });
                    
                    ti= new ToolItem(tb, SWT.PUSH);
                    ti.setImage(IMG.Get("obj16/locale_key_to_str_16.gif"));
                    ti.setToolTipText(MSG.TEEB_convertLocalizedStringtoKey_ttip);
                    ti.addSelectionListener(new SelectionAdapter(){
                       @Override
                        public void widgetSelected(SelectionEvent e)
                        {
                           // convert
                           TestParameterEBlock.this.model.setTypeId("String");
                           modelChanged();
                           closePopup();
                           updateValueEditor();
                        }
                    });
                    
                    new ToolItem(tb, SWT.SEPARATOR);
                }
            };
        }
	}

	/**
	 * Builds the data-correlating number field, limited to the value bounds supplied by the model.
	 */
	private void createNumberDCEditor(ModelArrayUtils.IElementClass number)
	{
        ExtLayoutProvider 
            lp= (ExtLayoutProvider) getAdapter(ExtLayoutProvider.class);
        LayoutProviderAdapterEBlock 
            adp= (LayoutProviderAdapterEBlock) 
                getAdapter(LayoutProviderAdapterEBlock.class);
		
        AbstractNumberTypeDCTAF field= new AbstractNumberTypeDCTAF(lp,
                true, number, this.model.getTestParameter(), adp,
                model.getValueBounds());
        
        field.createControl(cmp_value, SWT.SINGLE|SWT.BORDER,1);
        this.field_value= field;
        
        cmp_value.addDisposeListener(new DisposeListener(){
            public void widgetDisposed(DisposeEvent e)
            {
                if(field_value!=null) 
                { 
                    field_value.dispose(); 
                    field_value= null;
                }
            }});
        field.modelElementChanged(false);
	}
	
	/**
	 * Without data correlation, a single-line text is sized to the width of the sample digits,
	 * then restricted to input the number class accepts within the model's value bounds.
	 */
	private<T extends Number> void createNumberEditor(String maxdigits, 
	    final ModelArrayUtils.IElementClass number)
	{
	    if(allow_dc)
	    {
	        createNumberDCEditor(number);
	        return;
	    }
		final StyledText st= new StyledText(cmp_value, SWT.BORDER| SWT.SINGLE);
		ctrl_value= st;
		
		st.setText(maxdigits);
		Point p= st.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        GridData gd= new GridData(SWT.FILL, SWT.FILL, false, false);
		gd.widthHint= p.x;
		st.setLayoutData(gd);
		ctrl_value= st;
		
		AbstractNumberTypeDCTAF.configureStyledTextForNumberInput(st, number, model.getValueBounds());

		new StyledTextContextMenu(this, st);
        
		// Every keystroke or paste is checked against the text it would produce. For text "12"
		// with "a" inserted at offset 1, the candidate "1a2" fails to parse and the edit is
		// rejected.
		st.addVerifyListener(new VerifyListener(){
            public void verifyText(VerifyEvent e) {
                String t= ((StyledText)e.getSource()).getText();
                String s= t.substring(0, e.start)+e.text+t.substring(e.end);
                try 
                {
                    number.parse(s, true);
                    e.doit= true;
                }
                catch (ModelArrayUtils.ParseException p)
                {
                    e.doit= false;
                }
            }});
		// Only a Number value replaces the sample text shown for sizing.
		Object v= model.getValue();
		if(v instanceof Number)
		{
			String snum= number.toString(v);
			st.setText(snum);
		}
		new DeferredModifyListener(st, new ModifyListener(){
			public void modifyText(ModifyEvent e)
			{
				String sv= st.getText();
				try {
					Object v= number.parse(sv, false);
					model.setValue(v);
                    modelChanged();
				} catch (ModelArrayUtils.ParseException e1) {
                    // invalid text leaves the model unchanged
				}
			}});
	}

	/**
	 * Same keystroke check and deferred write-back as the number editor, using the char element
	 * class; the width comes from Toolkit.setWidth with a sample text.
	 */
	private void createCharEditor()
	{
		final StyledText st= new StyledText(cmp_value, SWT.BORDER| SWT.SINGLE);
        st.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));
		ctrl_value= st;
		Toolkit.setWidth(st, "\\uFFFF");
		new StyledTextContextMenu(this, st);
        
		st.addVerifyListener(new VerifyListener(){
            public void verifyText(VerifyEvent e) {
                String t= ((StyledText)e.getSource()).getText();
                String s= t.substring(0, e.start)+e.text+t.substring(e.end);
                try 
                {
                    ModelArrayUtils.CharClass.parse(s, true);
                    e.doit= true;
                }
                catch (ModelArrayUtils.ParseException p)
                {
                    e.doit= false;
                }
            }});
		Object v= model.getValue();
		if(v instanceof Character)
			st.setText(ModelArrayUtils.CharClass.toString((Character)v));
		new DeferredModifyListener(st, new ModifyListener(){
			public void modifyText(ModifyEvent e)
			{
				String sv= st.getText();
				try {
					Object v= ModelArrayUtils.CharClass.parse(sv, true);
					model.setValue(v);
                    modelChanged();
				} catch (ModelArrayUtils.ParseException e1) {
                    // invalid text leaves the model unchanged
				}
			}});
	}
    
    /**
     * True only when every type id gets a single-line editor; an empty array gives true.
     */
    public static boolean isSingleLineEditor(String [] ui_type_ids)
    {
		for(int i= 0; i<ui_type_ids.length; i++)
		{
			if(!isSingleLineEditor(ui_type_ids[i]))
				return false;
		}
    	return true;
    }

    /**
     * A null id counts as single-line. Date, Image, Object, enumeration sets and arrays are
     * multi-line. Extended types ask their UI extension, and a lookup failure counts as
     * multi-line. Any other id ends in an Error.
     */
    private static boolean isSingleLineEditor(String ui_type_id)
    {
        if(null==ui_type_id)
        {
            // impossible to know yet
            return true;
        }
        if("Bool".equals(ui_type_id))
        {
            return true;
        }
        else
        if(UIType.isNumber(ui_type_id))
        {
            return true;
        }
        else
        if("Date".equals(ui_type_id))
        {
            return false;
        }
        else
        if("Color".equals(ui_type_id))
        {
            return true;
        }
        else
        if("Void".equals(ui_type_id))
        {
            return true;
        }
        else
        if("String".equals(ui_type_id) || "LocalizedString".equals(ui_type_id))
        {
            return true;
        }
        else
        if("Image".equals(ui_type_id))
        {
            return false;
        }
        else
        if("Object".equals(ui_type_id))
        {
            return false;
        }
        else
        if(UIType.isEnum(ui_type_id))
        {
            return true;
        }
        else
        if(UIType.isEnumSet(ui_type_id))
        {
            return false;
        }
        else
        if(UIType.isExtendedType(ui_type_id))
        {
            String uid= UIType.getExtendedTypeUID(ui_type_id);
            try {
                IExtendedTypeUI ext= ExtendedTypeUIManager.getType(uid);
                if(ext == null)
                    throw new Error("ExtendedType '"+uid+"' haven't defined ExtendedTypeUI");
                return ext.isSingleLineEditor();
            } catch (CoreException x) {
                Log.log(Log.CRRTWM1001E_UNEXPECTED_EXCEPTION, x);
            }
            return false;
        }
        else
        if(UIType.isArray(ui_type_id))
        {
            return false;
        }
        throw new Error(
            TestParameterEBlock.class.getSimpleName()
                +":isSingleLineEditor() don't know how to do with ui_type_id='"+ui_type_id+"'");
    }

    /**
     * Handles targets that name this parameter as a TestParameter or IdentifiedBy field.
     * Navigation goes to the data-correlating field, else to a nested editor block, else focuses
     * the plain control.
     */
    @Override
    public boolean navigateTo(ITargetDescriptor target)
    {
        if(target instanceof MoebTargetDescriptor)
        {
            MoebTargetDescriptor mt= (MoebTargetDescriptor) target;
            if(mt.hasFieldElement())
            {
                FieldDefinitions.Element e= mt.getFieldElement();
                if( (e.field_element==FieldDefinitions.ElementId.TestParameter
                     || e.field_element==FieldDefinitions.ElementId.IdentifiedBy
                    )
                    && this.model.getTestParameter().getId().equals(e.model.getId()))
                 {
                    if(field_value!=null)
                    {
                        field_value.getControl().setFocus();
                        return field_value.navigateTo(mt.getInnerTargetDescriptor());
                    }
                    else
                    if(eb_value!=null)
                    {
                        // The nested block is tried one field level deeper; on failure the field
                        // index is restored so later handlers see the descriptor unchanged.
                        int ci= mt.getFieldIndex();
                        // lookup one level only
                        mt.incFieldIndex();
                        if(mt.hasFieldElement())
                        {
                            if(eb_value.navigateTo(mt))
                                return true;
                            mt.setFieldIndex(ci);
                        }
                    }
                    else
                    if(ctrl_value!=null)
                    {
                        ctrl_value.setFocus();
                        return true;
                    }
                }
             }
        }
        return false;
    }
    
    /**
     * Toggles the regex popup. It opens at the bottom-right corner of the value composite in
     * display coordinates, with the composite's width, and the result of the popup is written into
     * st_for_regex.
     */
    private void toggleRegexPopup()
    {
        if(popup!=null && popup.isOpened())
            popup.close();
        else
        {
            Composite c= cmp_value;
            Rectangle r= c.getBounds();
            Point p= c.getParent().toDisplay(r.x+r.width,r.y+r.height);
            cvh_regex= new IChangeValueHandler(){
                public void doChangeValue(String new_value)
                {
                    st_for_regex.setText(new_value);
                }};
            popup= new RegexPopup(
                cvh_regex, st_for_regex,
                p.x, p.y,
                r.width
                );
            popup.setUserPopupHeight(popup_height);
            // The popup always opens in MATCHES mode with the first occurrence, and restores the
            // last input and height.
            RegularExpressionMethod mth= RegularExpressionMethod.MATCHES;
            int find_occurence= 1;
            popup.open(
                cmp_value.getShell(),
                mth,
                find_occurence,
                popup_input,
                ti_regex_popup
                );
        }
    }
    /**
     * Regex popup that uses CreateRegex for its "set as regex" action and records its state on
     * close.
     */
    private class RegexPopup
    extends AbstractRegularExpressionPopup
    {
        protected SetAsRegExpAction createSetAsRegExpAction(
            StyledText text, IChangeValueHandler editor)
        {
            return new CreateRegex(text, editor);
        }

        
        public RegexPopup(IChangeValueHandler cve, StyledText _txt_regex,
            int ax, int ay, int pw)
        {
            super(cve, _txt_regex, ax, ay, pw);
        }

        @Override
        protected String getHelpId()
        {
            return "com.ibm.rational.test.lt.ui.moeb.mwed0260";
        }
        /**
         * Saves the input text and height before closing and clears popup, so the next toggle
         * opens a fresh popup with the previous state.
         */
        @Override
        public void close()
        {
            popup_input= getInputText();
            super.close();
            popup= null;
            popup_height= getUserPopupHeight();
        }
        
    }
    /**
     * Returns true when every character of the string can be used unquoted
     * in a regular expression.
     */
    private static boolean regularCharForRegex(String s)
    {
        // An empty string counts as regular. Letters, digits, whitespace and / - _ ; : ! are
        // accepted; any other character stops the scan. For example "file:x" is regular, while
        // "a.b" is not, because of the dot.
        boolean reg= true;
        for(int i = 0; i < s.length(); i++)
        {
            char c= s.charAt(i);
            reg= Character.isLetterOrDigit(c)
                || Character.isWhitespace(c)
                || c=='/'
                || c=='-'
                || c=='_'
                || c==';'
                || c==':'
                || c=='!'
                ;
            if(!reg)
                break;
        }
        return reg;
    }
    
    /**
     * Quotes a literal for use in a regex. Plain pieces are kept as they are, other pieces are
     * wrapped in \Q...\E, and each \E found in the text is emitted as an escaped backslash
     * followed by E. For "a\Eb" the pieces are "a" and "b", giving a\\Eb, which matches the
     * original text.
     */
    private static String regexQuoteString(String s)
    {
        String re= "";
        // split on the end tag '\E' so that it never closes a '\Q ... \E' quote
        String res[] =s.split("\\\\E", -1);
        for(int i = 0; i < res.length-1; i++)
        {
            // Empty pieces, such as one left by a leading \E, add nothing but the escaped \E.
            if(res[i].length()>0)
            {
                if(regularCharForRegex(res[i]))
		            re+= res[i];
		        else
	                re+="\\Q"+res[i]+"\\E";
            }
            re+="\\\\E";
        }
        // The split limit of -1 keeps trailing empty pieces, so res always holds at least one
        // element and the last one is handled here without a following \E.
        int l= res.length-1;
        if(res[l].length()>0)
        {
            if(regularCharForRegex(res[l]))
	            re+= res[l];
	        else
                re+="\\Q"+res[l]+"\\E";
        }
        return re;
    }

    /**
     * Shows each TestOperator in the operator combo by its label from ModelUtil; no images are
     * shown.
     */
    private class OperatorLabelProvider implements ILabelProvider
    {

        @Override
        public void addListener(ILabelProviderListener listener)
        {
        }

        @Override
        public void dispose()
        {
        }

        @Override
        public boolean isLabelProperty(Object element, String property)
        {
            return false;
        }

        @Override
        public void removeListener(ILabelProviderListener listener)
        {
        }

        @Override
        public Image getImage(Object element)
        {
            return null;
        }

        @Override
        public String getText(Object element)
        {
            return ModelUtil.getOperatorLabel((TestOperator) element);
        }
    }
    
    /**
     * Shows type ids by their localized names; elements that are not strings get no text. The
     * LocalizedString editor reuses it with an overridden getText.
     */
    private class TypeLabelProvider implements ILabelProvider
    {
        
        @Override
        public void addListener(ILabelProviderListener listener)
        {
        }

        @Override
        public void dispose()
        {
        }

        @Override
        public boolean isLabelProperty(Object element, String property)
        {
            return false;
        }

        @Override
        public void removeListener(ILabelProviderListener listener)
        {
        }

        @Override
        public Image getImage(Object element)
        {
            return null;
        }

        @Override
        public String getText(Object element)
        {
            if(element instanceof String)
            {
                String tid= (String) element;
                return getTypeIdLocalisedName(tid);
            }
            return null;
        }
        
    }

    /**
     * Stands in as the parent of an extended type's editor block so that its change notifications
     * can be intercepted. It creates no control and holds no model of its own.
     */
    private class CatchFireModelChangedEBlock
    extends AbstractEditorBlock
    {

        private IEditorBlock catch_me;
        private IExtendedType ext_type;
        public CatchFireModelChangedEBlock(IEditorBlock parent)
        {
            super(parent);
        }

        @Override
        public void setModel(Object model)
        {
            
        }

        @Override
        public Object getModel()
        {
            return null;
        }

        @Override
        public Control getControl()
        {
            return null;
        }

        @Override
        public Control createControl(Composite parent, Object... args)
        {
            return null;
        }
        
        public void setCatchMe(IEditorBlock me, IExtendedType t)
        {
            catch_me= me;
            ext_type= t;
        }

        /**
         * Encodes the extended editor's current model, stores it as the parameter value, then
         * forwards the notification with the parameter adapter as the changed model.
         */
        @Override
        public void fireModelChanged(Object _model)
        {
            Object data= catch_me.getModel();
            String encoded= ext_type.encode(data);
            TestParameterEBlock.this.model.setValue(encoded);
            super.fireModelChanged(TestParameterEBlock.this.model);
        }
    }
}
/* eof */
