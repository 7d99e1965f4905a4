/*
 * A picker block that lets the user choose which grammar location a WidgetIdentifier uses, and
 * that builds editors for the parameters of the chosen location. The list offers an
 * automatic-detection entry first. setModel fills the viewer from the grammar for the model's
 * grammar ID and the application in the ApplicationContext adapter, selects the stored location
 * and rebuilds the parameter editors. modelObjectSelected writes the chosen UID into the model's
 * TestLocation, keeps or recreates its parameter, rebuilds the editors, then notifies IListeners
 * and fires a model change. Subclasses redirect the same flow to another location slot by
 * overriding the get/set/create location hooks.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.icu.text.Collator;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UILocation;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestLocation;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.prefs.UIPrefs;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.Toolkit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * --------------<br/>
 * ChooseLocationEBlock<br/>
 * ---------------<br/>
 * Choose any primary or secondary location<br/>
 * ---------------<br/>
 */
public class ChooseLocationEBlock extends AbstractChoiceEBlock
{
	/**
	 * A sentinel entry, always placed first in the list. modelObjectSelected compares against it
	 * by identity and maps it to "no stored location", so it never reaches the model.
	 */
	private static final UILocation AUTOMATIC_DETECTION = new UILocation("automaticDetectionLocation@LocEBlock", MSG.UILocation_AUTOMATIC_DETECTION); //$NON-NLS-1$

	// the model
	protected WidgetIdentifier model;
	/**
	 * The grammar location currently shown, or null for the default entry or when none resolves.
	 * It is kept so that toggling the optional section can rebuild the editors without another
	 * grammar lookup.
	 */
	protected UILocation ui_location;
	
	// =============== listeners to editor's model modifications ===============
	
	public interface IListener
	{
		/**
		 * old_id is null when the widget had no location before the change.
		 */
		public void locationIdChanged(WidgetIdentifier widget, String old_id);
	}
	
	/**
	 * Created lazily by addListener; null means nobody has registered yet.
	 */
	protected ArrayList<IListener> listeners; 
	
	// ======================= supplied parameters editors ======================
	protected ArrayList<TestParameterEBlock> eb_parameters = new ArrayList<TestParameterEBlock>();

	/**
	 * Preference key for the expanded state of the optional-parameter section, shared by every
	 * instance of this block.
	 */
	protected static final String P_EXPAND_STATE = "expandState@ChooseLocationEBlock"; //$NON-NLS-1$
	
	public ChooseLocationEBlock(IEditorBlock parent)
    {
	    super(parent);
    }
	
	// =============================== define location test/UIlocation ===============================
	
	protected UILocation getDefaultLocation()
    {
		// Subclasses override this so that their own sentinel heads the list and is recognised in
		// modelObjectSelected.
		return AUTOMATIC_DETECTION;
    }

	protected TestLocation getModelLocation()
    {
		return model.getLocation();
    }

	protected void setModelLocation(TestLocation loc)
    {
		model.setLocation(loc);
    }
	
	/**
	 * Called by modelObjectSelected only when no location exists yet, just before the operator is
	 * written into it.
	 */
	protected void createModelLocation()
    {
		// NO CHECK, suppose the creation is valid
		model.setLocation(TestFactory.eINSTANCE.createTestLocation());
    }
	
	protected FieldDefinitions.ElementId getLocationElementId()
    {
		return FieldDefinitions.ElementId.TestLocation;
    }
	
	protected String getFieldLabel()
    {
		return MSG.UILocation_label;
    }
	
	// ======================= methods regarding listeners to model modifications ======================
	
	public void addListener(IListener l)
	{
		if (listeners == null) listeners = new ArrayList<IListener>();
		listeners.add(l);
	}
	
	public void removeListener(IListener l)
	{
		if (listeners != null) listeners.remove(l);
	}
	
	// ================================================================================
	
	public Control createControl(Composite parent, Object...args)
	{
		// The base block creates label and viewer; both providers must be set here, before
		// setModel calls setInput.
		Control c = super.createControl(parent, args);
		label.setText(getFieldLabel());
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new  LocalizedLabelProvider());
		return c;
	}

	/**
	 * Content provider, list all UI locations known in the grammar
	 */
	protected class ContentProvider implements IStructuredContentProvider
	{
		public void dispose()
		{
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
		
		/**
		 * Ignores inputElement and reads the grammar ID from the model instead. Example: locations
		 * named "Top" and "Bottom" are sorted by the ICU Collator into [default, Bottom, Top].
		 */
		public Object[] getElements(Object inputElement)
		{
			if (model == null) return new Object[0];
			String gid = model.getGrammarID();
			
			// Assumes the adapter always yields an ApplicationContext; its app UID selects the
			// application-specific grammar.
			ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
			Application app = ApplicationManager.getApplication(ac.getAppUID());
			UIGrammar g = UIGrammarRegistry.getUIGrammar(gid, app);
			if (g == null) return new Object[0];
			
			UILocation[] locs = g.getLocations();
			
			// Fill viewer with a localized and alphabetically ordered list of location
			ArrayList<UILocation> list = new ArrayList<UILocation>();
			for (UILocation l : locs)
			{
				list.add(l);
			}
			
			// Resolve name and sort them
			final Collator coll = Collator.getInstance();
			Collections.sort(list, new Comparator<UILocation>()
			{
				public int compare(UILocation first, UILocation second)
				{
					return coll.compare(first.getLocalizedName(), second.getLocalizedName());
				}
			});
			// The default is inserted after sorting so it stays first whatever its localized name
			// is.
			list.add(0, getDefaultLocation());
			return list.toArray();
		}
	}

	// ================================================================================
	
	/**
	 * Initialize the editor with the supplied model. Model object is an instance of {@link WidgetIdentifier}
	 */
	public void setModel(Object newModel)
	{
		model = (WidgetIdentifier) newModel;
		ui_location = null;

		// Detaching this block first keeps the programmatic selection below from being handled as
		// a user choice that would rewrite the model.
		viewer.removeSelectionChangedListener(this);
		if (model == null)
		{
			viewer.setInput(null);
		}
		else
		{
			viewer.setInput(model.getGrammarID());
			
			if (getModelLocation() != null)
			{
				ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
				Application app = ApplicationManager.getApplication(ac.getAppUID());
				UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), app);
				if (g != null)
				{
					// The stored operator is a location UID. If the lookup gives null, the default
					// entry is selected below.
					ui_location = g.getLocation(getModelLocation().getOperator());
				}
			}
		}
		
		// Select the appropriate line
		viewer.setSelection(new StructuredSelection(ui_location == null ? getDefaultLocation() : ui_location));
		viewer.addSelectionChangedListener(this);
		// Called even for a null model so that editors left from a previous model are destroyed.
		_updateParametersEditors(ui_location);
	}
	
	/**
	 * Return the model associated to the editor block
	 */
	public WidgetIdentifier getModel()
	{
		return model;
	}

	/**
	 * Process control changes and update model
	 */
	protected void modelObjectSelected(Object sel)
	{
		if (model == null) return;
		
		UILocation loc = (UILocation) sel;

		// Identity check, so only the sentinel instance itself means "no location".
		if (loc == getDefaultLocation()) loc = null;
		ui_location = loc;
		
		// Get selected current location id (if existing)
		String old_id = (getModelLocation() == null) ? null : getModelLocation().getOperator();
		String new_id = (loc == null) ? null : loc.getUID();
		
		if (! Toolkit.Equals(old_id, new_id))
		{
			// Captured before the slot is cleared or reused, so that _updateParametersModel can
			// keep the old parameter value.
			TestLocation old_loc = getModelLocation();
			
			// Update location id
			if (new_id == null)
			{
				setModelLocation(null);
			}
			else
			{
				if (getModelLocation() == null)
				{
					createModelLocation();
				}
				getModelLocation().setOperator(new_id);
			}
			
			// Update parameters only on location modification (otherwise grammar lookup required)
			_updateParametersModel(new_id, old_loc);
			_updateParametersEditors(loc);
			
			// Send modification notification to listeners
			if (listeners != null)
			{
				for (IListener l : listeners)
					l.locationIdChanged(model, old_id);
			}
			fireModelChanged(model);
		}
		else
		{
			// Editors are rebuilt even when the id is unchanged, for example when the same
			// location is reselected.
			_updateParametersEditors(loc);
		}
	}
	
	/**
	 * Update the parameter of the model location according to the newly selected location
	 */
	private void _updateParametersModel(String new_location_id, TestLocation old_loc)
    {
		// Update parameters in model
		ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);
		Application app = ApplicationManager.getApplication(ac.getAppUID());
		UIGrammarInfo ginfo = ApplicationManager.getGrammarInfo(app);
		// Unlike setModel, the grammar is resolved through the application's grammar info.
		UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), ginfo);

		UILocation l = (new_location_id == null) ? null : g.getLocation(new_location_id);
		if (l != null)
		{
			UIParameter[] params = l.getParameters();
			if (params != null)
			{
				TestParameter old_param = (old_loc == null) ? null : old_loc.getParameter();
				String old_param_type = (old_param == null) ? null : old_param.getParamType();
				
				for (int i=0; i<params.length; i++)
				{
					UIParameter p = params[i];
					TestParameter v;
					
					// Only the first declared type is compared. Example: switching from a location
					// whose parameter type is "Text" to another whose first type is "Text" keeps
					// the existing value instead of resetting it.
					String type_id = p.getTypes()[0];
					
					if (type_id.equals(old_param_type))
					{
						// Parameter still exists : no reset
						v = old_param;
					}
					else
					{
						// An "Object" type gets a widget-id parameter; every other type gets a
						// plain TestParameter filled with grammar defaults.
						if ("Object".equals(type_id)) //$NON-NLS-1$
						{
							v = TestFactory.eINSTANCE.createTestParameterWidgetId();
						}
						else
						{
							v = TestFactory.eINSTANCE.createTestParameter();
						}
						v.setParamType(type_id);
						GrammarUtil.setDefaults(v, type_id, model, ginfo, p);
					}
					v.setIdentifier(p.getUID());
					
					// The model location holds a single parameter, so a second grammar parameter
					// ends the loop with an Error.
					if (i  > 0) throw new Error("Location editor can handle more than one parameter, model not, please fix"); //$NON-NLS-1$

					getModelLocation().setParameter(v);
				}
				// Returning here skips the reset branch below.
				return;
			}
		}
		// No location -> location reset
		else if (getModelLocation() != null)
		{
			setModelLocation(null);
		}
    }

	private static final String ID_PARAMETER_EDITOR = "paramEditor#"; //$NON-NLS-1$

	/**
	 * update editors for any parameter defined for the location 
	 */
	private TinySection _updateParametersEditors(UIAction action)
    {
		// Purge any previous existing parameter editor
		destroyParameters();
		// Rebuilding from scratch keeps eb_parameters in step with the controls just destroyed.
		eb_parameters.clear();
		boolean have_optional = false;
		TinySection ts = null;
		
		// Create the parameter editor
		if (action != null)
		{
			UIParameter[] params = action.getParameters();
			
			boolean have_child = (params!=null) && (params.length > 0);
			if (have_child)
			{
				// A single-line editor is used only for exactly one parameter that is mandatory
				// and whose types TestParameterEBlock accepts on one line.
				boolean single_line_editor = params.length == 1; // only create single line if single parameter
				if (single_line_editor)
				{
					for (int i = 0; i < params.length; i++)
					{
						single_line_editor = TestParameterEBlock.isSingleLineEditor(params[i].getTypes());
						if (! single_line_editor) break;
						if (params[i].isOptional())
						{
							// Do not create single line editor if there is one optional field, whatever its type and label.
							have_optional = true;
							single_line_editor = false;
							break;
						}
					}
				}
				
				// With several parameters the first scan is skipped, so optional ones are looked
				// for here.
				if (! have_optional)
				{
					for (int i = 0; i < params.length; i++)
					{
						if (params[i].isOptional())
						{
							have_optional = true;
							break;
						}
					}
				}
				
				// Retrieve the collapsed state of the optional fields section.
				// This flag ias ignored if there is no optional field.
				boolean expand = have_optional ? UIPrefs.GetBoolean(P_EXPAND_STATE) : true;
				
				boolean first_optional = true;
				for (int i = 0; i < params.length; i++)
				{
					UIParameter p = params[i];
					String[] types = p.getTypes();
					// Parameters whose types are null, or whose only type is "Void", get no
					// editor.
					if ((types != null) && ((types.length != 1) || !"Void".equals(types[0]))) //$NON-NLS-1$
					{
						// skip parameters whose only type is Void
						if (p.isOptional()){
							// The collapsible header is created once, at the first optional
							// parameter; mandatory parameters placed earlier stay above it.
							if(first_optional){
								Composite c = getParameterComposite(false);
								ts = new TinySection(c,expand);
								GridLayout gl = (GridLayout) c.getLayout();
								GridData gd = new GridData(SWT.BEGINNING, SWT.FILL, false, false, gl.numColumns, 1);
								gd.horizontalIndent = -16;
								ts.setLayoutData(gd);
								ts.addListener(new TinySection.IListener(){

									public void sectionToggled(TinySection model, boolean is_expanded){
										UIPrefs.SetBoolean(P_EXPAND_STATE, is_expanded);
										
										// Toggling rebuilds every editor, which destroys this
										// section, so focus goes to the newly returned one.
										TinySection s = _updateParametersEditors(ui_location);
										s.setFocus();
										
									}
									
								});
								first_optional = false;
							}
							// When collapsed, the header stays visible but optional parameters get
							// no editor.
							if (! expand)
								continue; // Optional fields requires an expanded TinySection
						}
						TestParameterEBlock ed = new TestParameterEBlock(this, false);
						ed.createControl(getParameterComposite(single_line_editor));
						String s = p.getLocalizedName();
						if ((s != null) && (s.length() > 0))
						{
							ed.setLabel(s);
						}
						// The suffix is the grammar index i, so skipped parameters leave gaps in
						// the ids.
						ed.setEditorId(ID_PARAMETER_EDITOR + i);
						IParameterAdapter adp = new TestParameterAdapter(getModelLocation().getParameter(), p);
						ed.setModel(adp, model, p.getTypes());
						
						// Append the abstract parameter block containing the input field.
						eb_parameters.add(ed);
					}
				}
			}
		}
		layoutParameters();
		// Returns the optional section, or null when no optional parameter was shown.
		return ts;
    }
	
	// =======================================================================================
	//                                        NAVIGATION
	// =======================================================================================
	
	public boolean navigateTo(ITargetDescriptor target)
	{
		if (target instanceof MoebTargetDescriptor)
		{
			MoebTargetDescriptor mt = (MoebTargetDescriptor) target;
			if (mt.hasFieldElement())
			{
				FieldDefinitions.Element e = mt.getFieldElement();
				// The element id comes from the hook, so a primary-location target never matches
				// the secondary subclass.
				if (e.field_element == getLocationElementId())
				{
					if (e.model == getModelLocation())
					{
						viewer.getControl().setFocus();
						// Advancing the index exposes the next path element, which may name the
						// location's parameter.
						mt.incFieldIndex();
						// Jump to parameter editor if required 
						if (mt.hasFieldElement() && (eb_parameters != null))
						{
							FieldDefinitions.Element e2 = mt.getFieldElement();
							if (getModelLocation().getParameter().getId().equals(e2.model.getId()))
							{
								// Navigation is forwarded only when exactly one parameter editor
								// exists.
								if ((eb_parameters != null) && (eb_parameters.size() == 1))
								{
									eb_parameters.get(0).navigateTo(mt);
								}
							}
						}
						return true;
					}
				}
			}
		}

		// not found, return false
		return false;
	}
}
