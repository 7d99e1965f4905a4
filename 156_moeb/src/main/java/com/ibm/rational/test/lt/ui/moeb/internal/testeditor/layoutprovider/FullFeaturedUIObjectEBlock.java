/*
 * Builds one editor panel for a widget-identifier test step from optional sub-blocks, picked by
 * OR-ing the F_* bit flags into a style value. The constructor creates a sub-block for each set
 * flag, createControl adds them to one four-column grid in a fixed order, and setModel hands each
 * the same model, enables the ones that need a chosen UI object and hides rows the model does not
 * need. As listener of the object and location choosers it clears model fields that the newly
 * chosen object or location makes invalid, then refreshes the affected sub-blocks. navigateTo
 * routes field targets to the sub-block that owns the field.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.common.test.editor.framework.kernel.interfaces.ITargetDescriptor;
import com.ibm.rational.common.test.editor.framework.kernel.util.FieldTargetDescriptor;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIAttribute;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.AbstractUIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.test.AbstractTestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebValueObjectProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.VarAssignment;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WidgetIdentifier;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.FieldDefinitions;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.AbstractEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider.dc.MoebTargetDescriptor;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GridLayoutRowHighlighter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class FullFeaturedUIObjectEBlock extends AbstractEditorBlock
                                        implements
                                          ChooseUIObjectEBlock.IListener,
                                          ChooseLocationEBlock.IListener {

  /**
   * Each flag is a distinct power of two, so a style value combines them with OR and the
   * constructor tests each one with AND.
   */
  public static final int F_UI_OBJECT     = 1;
  public static final int F_ACTION        = 2;
  public static final int F_IDENTIFIED_BY = 4;
  public static final int F_LOCATION      = 8;
  public static final int F_EXPRESSION    = 16;
  public static final int F_RETRY_ENABLED = 32;
  public static final int F_THINK_TIME    = 64;
  public static final int F_TIME_OUT      = 128;
  /**
   * Not a bit of its own: it equals 133, the OR of F_IDENTIFIED_BY, F_UI_OBJECT and F_TIME_OUT, so
   * the constructor's AND test creates the alert block when any one of those bits is set. For
   * example EDIT_HW_ACTION is 1218 and 1218 & 133 = 128, so it gets an alert block, while
   * EDIT_IN_WINDOW is 2112 and 2112 & 133 = 0, so it gets none.
   */
  public static final int F_ALERT         = 4 | 1 | 128;
  public static final int F_ATTRIBUTE     = 256;
  /**
   * Adds no block; the constructor only passes it as a boolean to the UI object chooser.
   */
  public static final int F_OBJECT_WITH_ACTION_ONLY = 512;
  public static final int F_SYNC_POLICY   = 1024;
  public static final int F_IN_WINDOW     = 2048;
  
  /**
   * Preset styles for the model kinds; the sub-blocks each one enables decide which casts setModel
   * and the listener callbacks perform on the model.
   */
  public static final int EDIT_TEST_ACTION        = F_UI_OBJECT |
                                                    F_ACTION |
                                                    F_IDENTIFIED_BY |
                                                    F_LOCATION |
                                                    F_OBJECT_WITH_ACTION_ONLY |
                                                    F_THINK_TIME |
                                                    F_SYNC_POLICY |
                                                    F_TIME_OUT;

  public static final int EDIT_HW_ACTION        = F_ACTION |
                                                  F_THINK_TIME |
                                                  F_SYNC_POLICY |
                                                  F_TIME_OUT;

  /**
   * Uses F_EXPRESSION and leaves out F_ACTION, because the constructor rejects a style that holds
   * both.
   */
  public static final int EDIT_CHECK_ACTION     = F_UI_OBJECT |
                                                  F_EXPRESSION |
                                                  F_IDENTIFIED_BY |
                                                  F_LOCATION |
                                                  F_RETRY_ENABLED |
                                                  F_TIME_OUT;
  
  public static final int EDIT_WIDGET_IDENTIFIER  = F_UI_OBJECT |
                                                    F_IDENTIFIED_BY |
                                                    F_LOCATION;

  public static final int EDIT_VAR_ASSIGNMENT     = F_UI_OBJECT |
                                                    F_ATTRIBUTE |
                                                    F_IDENTIFIED_BY |
                                                    F_LOCATION;
  public static final int EDIT_IN_WINDOW = F_IN_WINDOW | F_THINK_TIME;
  
  /**
   * Set only by setModel; depending on which sub-blocks exist it is cast to TestAction,
   * CheckAction or VarAssignment, so the style must match the model's real type.
   */
  private WidgetIdentifier model;
  
  /**
   * Root composite made by createControl; stays null until then, so setFocus needs createControl
   * to have run first.
   */
  private Control                          control;
  /**
   * Each sub-block field stays null when its flag is absent from the style, which is why every use
   * below is guarded by a null check.
   */
  private ChooseUIObjectEBlock             eb_choose_ui_object;
  private ChooseUIActionEBlock             eb_choose_object_action;
  private ChooseIdentifiedByEBlock         eb_choose_object_identified_by;
  private ChooseLocationEBlock		       eb_choose_object_location;
  private ChooseSecondaryLocationEBlock    eb_choose_secondary_object_location;
  private ChooseSyncPolicyEBlock		   eb_sync_policy;
  private TestExpressionEBlock             eb_edit_check_expression;
  private ThinkTimeEBlock                  eb_think_time;
  private TimeOutEBlock                    eb_time_out;
  private RetryEnabledEBlock               eb_retry_enabled;
  private ChooseUIAttributeEBlock          eb_choose_object_attribute;
  private InWindowEBlock                   eb_in_window;
  private AlertEBlock                      eb_alert;
  
  public FullFeaturedUIObjectEBlock(IEditorBlock parent, int style) {
    super(parent);
    
    if ( (style & F_UI_OBJECT) != 0) {
      // Registering this block as listener is what makes widgetIdentifierObjectIdChanged run when
      // the user picks another UI object.
      eb_choose_ui_object = new ChooseUIObjectEBlock(this, ((style & F_OBJECT_WITH_ACTION_ONLY) != 0));
      eb_choose_ui_object.addListener(this);
      
    }
    
    if ( (style & F_ACTION) != 0) {
      eb_choose_object_action = new ChooseUIActionEBlock(this);
    }
    
    if ( (style & F_IDENTIFIED_BY) != 0) {
      eb_choose_object_identified_by = new ChooseIdentifiedByEBlock(this);
    }
    
    if ( (style & F_LOCATION) != 0) {

      // The parent chain is already set by super(parent), so the depth check can run here; past
      // the limit both location blocks stay null and location navigation returns false.
      boolean ok = checkNestedLocations();
      
      if(ok){
        eb_choose_object_location = new ChooseLocationEBlock(this);
        eb_choose_object_location.addListener(this);
        // The secondary location block is created only together with the primary one, which
        // locationIdChanged relies on when it uses it unguarded.
        eb_choose_secondary_object_location = new ChooseSecondaryLocationEBlock(this);
      }
    }

    if ( (style & F_ATTRIBUTE) != 0) {
      eb_choose_object_attribute = new ChooseUIAttributeEBlock(this);
    }
    
    if ( (style & F_EXPRESSION) != 0) {
      eb_edit_check_expression = new TestExpressionEBlock( this, false);
    }
    if ( (style & F_RETRY_ENABLED) != 0) {
      eb_retry_enabled = new RetryEnabledEBlock(this);
    }
    if ( (style & F_IN_WINDOW) != 0) {
      eb_in_window = new InWindowEBlock(this);
    }
    
    if ( (style & F_THINK_TIME) != 0) {
      eb_think_time = new ThinkTimeEBlock(this);
    }
    if ( (style & F_SYNC_POLICY) != 0) {
      eb_sync_policy = new ChooseSyncPolicyEBlock(this);
    }
    if ( (style & F_TIME_OUT) != 0) {
      eb_time_out = new TimeOutEBlock(this);
    }
    if ( (style & F_ALERT) != 0) {
      eb_alert = new AlertEBlock(this);
    }
    // Checked after every block is built, so an invalid style fails the constructor rather than
    // producing a half-usable panel.
    if (eb_choose_object_action != null && eb_edit_check_expression != null) {
      throw new IllegalArgumentException("Object action and Test expression cannot be edited at same time, (model can't)");
    }
    
  }

  public void setFocus() {
    control.setFocus();
  }
  
  public Control createControl(Composite parent, Object ... args) {
    Composite p = new Composite(parent, SWT.NONE);
    p.setBackground(parent.getBackground());
    // Four columns with no margins; each sub-block adds its own row, so the order of the calls
    // below is the on-screen order of the rows.
    GridLayout gl = new GridLayout(4, false);
    gl.marginWidth = 0;
    gl.marginHeight = 0;
    p.setLayout(gl);
    p.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
    control = p;
    if (eb_choose_ui_object != null) {
      eb_choose_ui_object.createControl(p);
    }
    if (eb_choose_object_action != null) {
      eb_choose_object_action.createControl(p);
    }
    if (eb_choose_object_identified_by != null) {
      eb_choose_object_identified_by.createControl(p);
    }
    if (eb_choose_object_location != null) {
      eb_choose_object_location.createControl(p);
    }
    if (eb_choose_secondary_object_location != null) {
      eb_choose_secondary_object_location.createControl(p);
    }
    if (eb_choose_object_attribute != null) {
      eb_choose_object_attribute.createControl(p);
    }
    if (eb_edit_check_expression != null) {
      eb_edit_check_expression.createControl(p);
      // The label is replaced after createControl, since the expression block's label exists only
      // once its control is built.
      eb_edit_check_expression.getLabel().setText(MSG.VerifyAttribute_label);
    }
    if ( eb_retry_enabled != null) {
      eb_retry_enabled.createControl(p);
    }
    if ( eb_in_window != null) {
      eb_in_window.createControl(p);
    }
    if ( eb_think_time != null) {
      eb_think_time.createControl(p);
    }
    if ( eb_sync_policy != null) {
      eb_sync_policy.createControl(p);
    }
       
    if ( eb_time_out != null) {
      eb_time_out.createControl(p);
    }
    if ( eb_alert != null) {
      eb_alert.createControl(p);
    }
    
    return control; 
  }
  
  /**
   * Limits the nesting depth of recursively created editor blocks.
   * @return true if at most 4 FullFeaturedUIObjectEBlock are found in the parent chain
   */
  public boolean checkNestedLocations() {
	int cnt = 0;
	// Counts this block too, so a top-level block yields 1; a block whose chain holds five of
	// these yields 5 and the method returns false.
	for(IEditorBlock eb = this; eb!=null; eb=eb.getParentEditorBlock()){
		if(eb instanceof FullFeaturedUIObjectEBlock){
			cnt++;
		}
	}
	if(cnt <= 4){
		// there should be less than 5
		return true;
	}
	else{
		return false;
	}
  }
  
  public Control getControl() {
    return control;
  }

  public void setModel(Object _model) {
    // Any model that is not a WidgetIdentifier fails this cast, and a null model fails below at
    // getObjectID.
    model = (WidgetIdentifier)_model;
    
    if (eb_choose_ui_object != null) {
      eb_choose_ui_object.setModel(model);
    }
    // A null or empty object id means no UI object is chosen yet, so the action, identified-by,
    // attribute and expression blocks are shown disabled.
    boolean has_ui_obj = model.getObjectID() != null &&
                        model.getObjectID().length() > 0;
    if (eb_choose_object_action != null) {
      eb_choose_object_action.setModel(model);
      eb_choose_object_action.setEnabled(has_ui_obj);
    }
    if (eb_choose_object_identified_by != null) {
      eb_choose_object_identified_by.setModel(model);
      eb_choose_object_identified_by.setEnabled(has_ui_obj);
    }
    boolean need_layout_update = false;
    if (eb_choose_object_location != null) {
      eb_choose_object_location.setModel(model);
    }
    if (eb_choose_secondary_object_location != null) {
      // The secondary location row is kept out of the layout unless the grammar says the model's
      // location operator needs it.
      boolean secondary_required = AbstractUIGrammar.isSecondaryLocationRequired(model);
      eb_choose_secondary_object_location.setExcludeFromLayout(!secondary_required);
      need_layout_update = true; 
      eb_choose_secondary_object_location.setModel(model);
    }
    if (eb_choose_object_attribute != null) {
      eb_choose_object_attribute.setModel(model);
      eb_choose_object_attribute.setEnabled(has_ui_obj);
    }
    if (eb_edit_check_expression != null) {
      // The expression block is given both the check expression and its owning step, which
      // requires the model to be a CheckAction.
      eb_edit_check_expression.setModel(((CheckAction)model).getExpression(), model);
      eb_edit_check_expression.setEnabled(has_ui_obj);
    }
    if ( eb_retry_enabled != null) {
      eb_retry_enabled.setModel(model);
    }
    if ( eb_in_window != null) {
      eb_in_window.setModel(model);
    }
    if ( eb_think_time != null) {
      eb_think_time.setModel(model);
    }
    if ( eb_sync_policy != null) {
      eb_sync_policy.setModel(model);
    }
    
    if ( eb_time_out != null) {
      eb_time_out.setModel(model);
    }
    if ( eb_alert != null) {
      eb_alert.setModel(model);
    }
    // Evaluated after the sync policy block received the new model, so isModelHasSyncPolicies
    // reflects that model and not the previous one.
    if ( eb_sync_policy != null) {
    	boolean hsp = eb_sync_policy.isModelHasSyncPolicies();
        eb_sync_policy.setExcludeFromLayout(!hsp);
        need_layout_update = true; 
    }
    if (need_layout_update) {
      // The adapter lookup falls through to the superclass; the cast and call assume it yields a
      // LayoutProviderAdapterEBlock.
      LayoutProviderAdapterEBlock lp = (LayoutProviderAdapterEBlock)getAdapter(LayoutProviderAdapterEBlock.class); 
      lp.needLayoutUpdate();
    }
  }
  
  public WidgetIdentifier getModel() {
    return model;
  }


  /**
   * True only when the object exists in the grammar and declares an action whose id matches the
   * model's action id; a null action id is still passed to getAction.
   */
  private boolean _actionIdIsValid(UIGrammar g, String obj_id) {
    UIObject o = g.getObject(obj_id);
    TestAction action = (TestAction)model;
    String aid = action == null ? null : action.getActionId();
    if(o != null) {
      UIAction a = o.getAction(aid);
      if (a != null) {
        return true;
      }
      return false;
    }
    return false;
  }

  
  /**
   * True only when the model's value is an object property and the object in the grammar declares
   * an attribute with that property id; any other value kind counts as invalid.
   */
  private boolean _attributeIdIsValid(UIGrammar g, String obj_id) {
    UIObject o = g.getObject(obj_id);
    VarAssignment vas = (VarAssignment)model;
    if (vas == null) {
      return false;
    }
    CBValue val = vas.getCBValue(); 
    if ( !(val instanceof MoebValueObjectProperty) ) {
      return false;
    }
    MoebValueObjectProperty op = (MoebValueObjectProperty) val;
    String aid = op == null ? null : op.getPropertyID();
    if(o != null) {
      UIAttribute a = o.getAttribute(aid);
      if (a != null) {
        return true;
      }
      return false;
    }
    return false;
  }
  
  /**
   * Searches the object and each ancestor reached through getParent for an attribute whose UID
   * equals the identified-by identifier and that may serve as an id; a missing identified-by or
   * object gives false.
   */
  private boolean _identifiedByIdIsValid(UIGrammar g, String obj_id) {
    UIObject o = g.getObject(obj_id);
    TestParameter idby = model == null ? null : model.getIdentifiedBy(); 
    if (idby == null) {
      return false;
    }
    String aid = idby.getIdentifier();
    if(o != null) {
      for(UIObject p = o; p != null; p = p.getParent()) {
        
        UIAttribute attrs[] = p.getAttributes();
        if(attrs != null) {
          for(UIAttribute a: attrs) {
            // equals is called on the attribute UID, so a null identifier simply never matches.
            if (a.getUID().equals(aid) && a.isCouldBeId()) {
              return true;
            }
          }
        }
      }
      return false;
    }
    return false;
  }


  @Override
  public Object getAdapter(Class<?> adapter) {
    // The application context is found from the model's place in the test; when none is found the
    // request falls to the superclass.
    if (ApplicationContext.class == adapter) {
      ApplicationContext ac = MoebTestLookupUtils.getParentApplicationContext(model);
      if (ac != null) {
        return ac;
      }
    }
    // Only models that are test steps are returned as TestStep.
    if (TestStep.class == adapter && model instanceof TestStep) {
      return model;
    }
    return super.getAdapter(adapter);
  }
    
  
  /**
   * The XOR is true only when the need for a secondary location flips; for example old operator
   * required and new one not hides the secondary row and asks for a relayout, while equal
   * requirements change nothing.
   */
  public void locationIdChanged(WidgetIdentifier model, String old_operator_id) {
    boolean old_required = AbstractUIGrammar.isSecondaryLocationRequired(old_operator_id);
    boolean new_required = AbstractUIGrammar.isSecondaryLocationRequired(model);
    if (old_required ^ new_required) {
      eb_choose_secondary_object_location.setExcludeFromLayout(!new_required);
      LayoutProviderAdapterEBlock lp = (LayoutProviderAdapterEBlock)getAdapter(LayoutProviderAdapterEBlock.class); 
      lp.needLayoutUpdate();
    }
    
  }
  public void widgetIdentifierObjectIdChanged(WidgetIdentifier step, String old_ui_object_id) {
    
    // The grammar is resolved through the application that owns the step, so this assumes the
    // model sits under an application context.
    ApplicationContext ac = (ApplicationContext) getAdapter(ApplicationContext.class);

    Application app = ApplicationManager.getApplication(ac.getAppUID());
    UIGrammar g = UIGrammarRegistry.getUIGrammar(model.getGrammarID(), app);
    boolean has_ui_obj = model.getObjectID() != null &&
    model.getObjectID().length() > 0;
    
    if (eb_choose_object_action != null) {
      // An action id that the new object does not offer is cleared together with all its
      // parameters, so no parameters of the old action remain.
      boolean reset_action_id = !_actionIdIsValid(g, step.getObjectID());
      TestAction action = (TestAction)model;
      if ( reset_action_id ) {
        action.setActionId(null);
        // Removing from index 0 until the list is empty clears the live list in place.
        while (action.getParameters().size() > 0) {
          action.getParameters().remove(0);
        }
      }
      eb_choose_object_action.setEnabled(has_ui_obj);
      eb_choose_object_action.setModel(model);
      if (has_ui_obj) {
        eb_choose_object_action.setFocus();
      }
    }
    if (eb_choose_object_identified_by != null) {
      boolean reset_identified_by = !_identifiedByIdIsValid(g, step.getObjectID());
      if (reset_identified_by) {
        // When the identified-by is invalid, an empty property is created if none exists, and its
        // identifier, type, value and class name are all cleared.
        TestProperty idby = model.getIdentifiedBy();
        if (idby == null) {
          idby = TestFactory.eINSTANCE.createTestProperty();
          model.setIdentifiedBy(idby);
        }
        idby.setIdentifier(null);
        idby.setParamType(null);
        idby.setVal(null);
        idby.setJavaClassName(null);
      }
      eb_choose_object_identified_by.setEnabled(has_ui_obj);
      eb_choose_object_identified_by.setModel(model);
    }
    if (eb_edit_check_expression != null) {
      CheckAction action = (CheckAction) model;

      UIObject obj = g.getObject(model.getObjectID());
      // When the object is not in the grammar or there is no expression yet, a new expression is
      // built. Otherwise the existing expression is kept, and only its operators are reset where
      // they no longer apply.
      if (obj == null || action.getExpression() == null) {
        UIObject o = g == null ? null :
                     g.getObject(model.getObjectID());
        // With an attribute found, the new expression compares with EQUALS against a parameter
        // defaulted from the attribute's first type; with none, the operator is NONE and the
        // parameter is left blank.
        UIAttribute a = GrammarUtil.getAnAttribute(o);

        /*
         * Create initial expression and parameter to match model constraints
         */
        TestExpression e = TestFactory.eINSTANCE.createTestExpression();
        e.setOperator(a == null ? TestOperator.NONE : TestOperator.EQUALS);
        TestParameter p = TestFactory.eINSTANCE.createTestParameter();
        if (a != null) {
          GrammarUtil.setDefaults(p,
                                  a.getTypes()[0],
                                  action,
                                  ApplicationManager.getGrammarInfo(app),
                                  a
                                  );
        }
        // The new expression always has exactly one operand, the parameter built above.
        e.getOperands().add(p);
        action.setExpression(e);
      }
      else {
        // An existing expression for a known object is kept, and only operators of checks on
        // attributes the object lacks are reset.
        resetInvalidCheckedAttribute(action.getExpression(), obj);
      }
      eb_edit_check_expression.setEnabled(has_ui_obj);
      eb_edit_check_expression.setModel(((CheckAction)model).getExpression(), model);
    }
    
    if (eb_choose_object_attribute != null) {
      // The property id is cleared only when the value is an object property and the new object
      // has no attribute with that id.
      boolean reset_attribute_id = !_attributeIdIsValid(g, step.getObjectID());
      VarAssignment vas = (VarAssignment) model;
      if (vas.getCBValue() instanceof MoebValueObjectProperty) {
        MoebValueObjectProperty op = (MoebValueObjectProperty) vas.getCBValue();
        if (reset_attribute_id) {
          op.setPropertyID(null);
        }
      }
      eb_choose_object_attribute.setEnabled(has_ui_obj);
      eb_choose_object_attribute.setModel(model);
    }
  }

  /**
   * Walks the operand tree: each TestParameter whose identifier is not an attribute of obj sets
   * the enclosing expression's operator to NONE, and nested expressions are visited recursively.
   * For example an EQUALS check on identifier x, where obj has no x, becomes NONE while its
   * operand stays in place.
   */
  private void resetInvalidCheckedAttribute(TestExpression expr, UIObject obj) {
    if (expr.getOperands() != null) {
      for(AbstractTestExpression op : expr.getOperands()) {
        if (op instanceof TestParameter) {
          TestParameter p = (TestParameter) op;

          UIAttribute a = obj.getAttribute(p.getIdentifier());
          
          if (a == null ) {
            expr.setOperator(TestOperator.NONE);
          }
        }
        else if (op instanceof TestExpression) {
          TestExpression e = (TestExpression) op;
          resetInvalidCheckedAttribute( e, obj);
        }
      }
    }
  }
  
  
  @Override
  public boolean navigateTo(ITargetDescriptor target) {
    // Four named fields map straight to sub-blocks; when the matching sub-block is absent the call
    // falls through to the superclass at the end.
    if ( target instanceof FieldTargetDescriptor) {
      FieldTargetDescriptor ft = (FieldTargetDescriptor)target;
      String fieldName = ft.getFieldName();
      if ( fieldName.equals("thinkTime@Moeb") ) {
        if (eb_think_time != null) {
          eb_think_time.setFocus();
          return true;
        }
      }
      else if (fieldName.equals("timeOut@Moeb")) {
        if (eb_time_out != null) {
          eb_time_out.setFocus();
          return true;
        }
      }
      else if (fieldName.equals("syncPolicy@Moeb")) {
          if (eb_sync_policy != null) {
            eb_sync_policy.setFocus();
            return true;
          }
        }
      else if (fieldName.equals("inWindowTitle@Moeb")) {
        if (eb_in_window != null) {
          eb_in_window.setFocus();
          return true;
        }
      }
      else if (FieldDefinitions.isField(fieldName)) {
        // Other field ids are parsed only for targets aimed at this block's model, then retried as
        // a Moeb descriptor starting at field index 0.
        if (target.getPrimaryTarget() == model) {
          FieldDefinitions.ParseResult r = FieldDefinitions.parseFieldId(fieldName, model);
          if (r != null) {
            MoebTargetDescriptor mt = new MoebTargetDescriptor(r, ft);
            mt.setFieldIndex(0);
            return navigateTo(mt);
          }
          else {
            return false;
          }
        }
        else {
          return false;
        }
      }
    }
    else if (target instanceof MoebTargetDescriptor){
      MoebTargetDescriptor mt = (MoebTargetDescriptor) target;
      if (mt.hasFieldElement()) {
        FieldDefinitions.Element e = mt.getFieldElement();
        switch(e.field_element) {
          case TestParameter:
            if (eb_choose_object_action != null) {
              if (eb_choose_object_action.navigateTo(mt)) {
                return true;
              }
            }
            return false;

          case TestLocation:
            if (eb_choose_object_location != null) {
              if (eb_choose_object_location.navigateTo(mt)) {
                return true;
              }
            }
            return false;

          case SecondaryTestLocation:
            if (eb_choose_secondary_object_location != null) {
              if (eb_choose_secondary_object_location.navigateTo(mt)) {
                return true;
              }
            }
            return false;
            
          case TestExpression:
            if (eb_edit_check_expression != null) {
              if (eb_edit_check_expression.navigateTo(mt)) {
                return true;
              }
            }
            return false;
            
          case IdentifiedBy:
            if (eb_choose_object_identified_by != null) {
              if (eb_choose_object_identified_by.navigateTo(mt)) {
                return true;
              }
            }
            return false;
            
          // The object chooser is focused first, then the field index is advanced so the next
          // element in the path, such as a location, is routed by the recursive call.
          case WidgetIdentifier:
            if (e.model == model) {
              if (eb_choose_ui_object != null) {
                eb_choose_ui_object.navigateTo(mt);
              }
              
              int ci = mt.getFieldIndex();
              mt.incFieldIndex();
              try {
                if (mt.hasFieldElement() ) {
                  if (navigateTo(mt)) {
                    return true;
                  }
                }
              }
              finally {
                // The index is restored even when the recursion throws, so the caller sees the
                // descriptor unchanged.
                mt.setFieldIndex(ci);
              }
            }
            // An element that belongs to another model, or a path with nothing routable after it,
            // ends in false.
            break;
        }
      }

      return false;
    }
    return super.navigateTo(target);
  }
  protected void highlightRow(Control a_control_from_row, boolean highlight) {
	  // The control's parent is passed as the grid, so the whole row that holds the control is
	  // highlighted.
	  GridLayoutRowHighlighter.highlightRow(a_control_from_row, a_control_from_row.getParent(), highlight);
  }
}
