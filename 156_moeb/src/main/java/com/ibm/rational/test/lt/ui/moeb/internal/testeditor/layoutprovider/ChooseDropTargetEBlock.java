package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.layoutprovider;

import com.ibm.rational.test.lt.core.moeb.grammar.UIAction;
import com.ibm.rational.test.lt.core.moeb.grammar.UIParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.ui.moeb.internal.editors.IEditorBlock;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.GrammarUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Lets the user pick how a drop target is given (point, id or XPath) and keeps the action's single
 * parameter and its editors in step with that choice.
 */
public class ChooseDropTargetEBlock extends AbstractChoiceEBlock {

	
	private int col = 5;
	/**
	 * Whole-string match of "x,y" with 1 to 5 digits on each side and no spaces or signs. For
	 * example, "120,45" passes, while "120, 45" and "-3,4" fail.
	 */
	private String pointsRegex = "[0-9]{1,5},[0-9]{1,5}" ;

	private UIAction uiAction ;
	protected ArrayList<ChooseUIActionEBlock.IListener> listeners;
	protected ArrayList<TestParameterEBlock> ebParameters = new ArrayList<TestParameterEBlock>();
	protected TestAction model;

	//What has been the last drop target selected by the user using this Editor block
	protected UIDropTarget dropTargetSelected;

	private Composite cmp_value;
	public static class UIDropTarget {
		//constant value which is being set in the model 
		public String constTargetType;
		//description Tezt of the target type
		public String targetType;
		
		
		public UIDropTarget(String constType, String targetType) {
			this.constTargetType = constType;
			this.targetType = targetType;
		}
		
		public String toString(){
			return targetType;
		}
	}
	
	/*
	 * Model person should not change value for this string. Because UI is dependent on it.
	 */
	private static String toPointId = "toPoint";
	/**
	 * These values are stored as parameter identifiers in the model and compared
	 * case-insensitively. Renaming one stops existing models from mapping back to their target.
	 */
	private static String byXpathId = "byXpathId";
	private static String byIdId = "byId";

	private static UIDropTarget dropToPoint = new UIDropTarget(toPointId, MSG.Drop_target_toPoint);
	private static UIDropTarget dropToXpath = new UIDropTarget(byXpathId, MSG.Drop_target_byXpath);
	private static UIDropTarget dropToId = new UIDropTarget(byIdId, MSG.Drop_target_byId);

	private String checkParam ;
	
	/**
	 * Content provider for the combo
	 */
	private class ContentProvider implements IStructuredContentProvider{
		public void dispose() {}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}
		public Object[] getElements(Object inputElement) {
			//Use this logic to default the selection if needed
			if (model == null)
			{
				return new Object[]{};
			}
			// Filling the viewer has side effects. It rewrites the action's parameter list and
			// restores the stored target, so setAction must be called before setModel.
			if(isParameterSetToModel() && uiAction.getParameters() != null &&  uiAction.getParameters().length > 0 ){
				updateActionForTestParameter(checkParam);
				setDropTargetSelected(checkParam);
			}
			else {
				if(uiAction.getParameters() != null ){
					// With no stored parameter, the action is prepared for the id target, which
					// matches the default chosen in createUIDropTargets.
					updateActionForTestParameter(byIdId);
					dropTargetSelected = dropToId;
				}
			}
			List<UIDropTarget> elements = createUIDropTargets();
			return elements.toArray();
		}
		
		private void setDropTargetSelected(String checkParam) {
			// An identifier that matches none of the three leaves the previous selection
			// unchanged.
			if(checkParam.equalsIgnoreCase(byXpathId)){
				dropTargetSelected = dropToXpath ;
			} else if (checkParam.equalsIgnoreCase(toPointId)) {
				dropTargetSelected = dropToPoint ;
			} else if (checkParam.equalsIgnoreCase(byIdId)) {
				dropTargetSelected = dropToId ;
			}
			
		}
		
		private boolean isParameterSetToModel() {
			if(model.getParameters() == null || model.getParameters().isEmpty()){
				return false ;
			}
			// Only the first model parameter decides the target. Its identifier is kept in
			// checkParam for getElements.
			checkParam = model.getParameters().get(0).getIdentifier() ;
			return true ;
		}

	}

	public void addListener(ChooseUIActionEBlock.IListener l) {
		if (listeners == null){
			listeners = new ArrayList<ChooseUIActionEBlock.IListener>();
		}
		listeners.add(l);
	}
	
	public void removeListener(ChooseUIActionEBlock.IListener l) {
		if (listeners != null){
			listeners.remove(l);
		}
	}
	
	public ChooseDropTargetEBlock(IEditorBlock parent) {
		super(parent);
	}
	
	public Control createControl(Composite parent,Object...args) 
	{
	  super.createControl(parent, args);
	  GridLayout gl = new GridLayout(col, false); 
      gl.marginWidth = 0; 
      gl.marginHeight = 0;
      gl.marginLeft = 16;
      parent.setLayout(gl);
	  label.setText(MSG.Drop_toobject_message);
	  
	  viewer.setContentProvider(new ContentProvider());
	  viewer.setLabelProvider(new LabelProvider());
	  
	  //Additional composite for the parameter block
	  cmp_value = new Composite(parent, SWT.NONE);
	  cmp_value.setBackground(parent.getBackground());
	  cmp_value.setLayout(gl);
	  cmp_value.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
	  return cmp_value;
	}

	
	public void selectionChanged(SelectionChangedEvent event)
	{
		if (model == null)
			return;
		super.selectionChanged(event);
	}
	
	  /**
	   * fill Drop targets
	   */
	private List<UIDropTarget> createUIDropTargets()
	{
		List<UIDropTarget> elements = new ArrayList<UIDropTarget>();
		
		// Falls back to the id target when nothing was restored. The order added below is the
		// order shown in the combo.
		if(dropTargetSelected==null){
			dropTargetSelected = dropToId; 
			}
		elements.add(dropToPoint);
		elements.add(dropToId);
		elements.add(dropToXpath);
        		
		return elements;
	}
	  

	public void setModel(Object _model)
	{
		model = (TestAction)_model;
		// Detached while the input and selection are set, so that this programmatic selection does
		// not run selectionChanged and rebuild the editors a second time.
		viewer.removeSelectionChangedListener(this);
		if (model == null)
		{
			viewer.setInput(null);
		}
		else
		{
			// Any non-null input makes the viewer call getElements. The object itself is never
			// read.
			viewer.setInput(new Object());
			// dropTargetSelected was set during setInput by getElements.
			viewer.setSelection(new StructuredSelection(dropTargetSelected)); 
		}
		viewer.addSelectionChangedListener(this);
		if (model == null)
			return;
		// With the same id as the current target, this only fills an empty parameter list. The
		// editors are then built without changing the model.
		actionUpdated(dropTargetSelected.constTargetType, true);
		destroyParameters();
		ebParameters.clear();
		updateParametersEditors(dropTargetSelected.constTargetType, false);
	}
	
	public Object getModel()
	{
		return model;
	}

	protected void modelObjectSelected(Object sel)
	{
		if (model == null)
		{
			return;
		}
		UIDropTarget dropTargetObj = (UIDropTarget)sel;
		String dropTargetKey = dropTargetObj.constTargetType;
	    actionUpdated(dropTargetKey, true);
	}
	
	public void setAction(UIAction action){
		this.uiAction = action;
	}
	
		/**
	   * method to create editor for Test parameters once action set is Id or Xpath 
	   * @param newId Uid of the parameter
	   * @param isUpdateRequired 
	   */
	private void updateParametersIdAndXpath(String newId, boolean isUpdateRequired)
	{
		if(isUpdateRequired){
			updateActionForTestParameter(newId);
			updateParametersModelOnActionChanged(model.getActionId());
		}
		//Display the available parameters for this action
		//In the model, there should be exactly the same number of parameters
		UIParameter[] params = uiAction.getParameters();
		String[] gids = uiAction.getDefinedGroupIds();
		boolean haveGroup = (gids != null && gids.length > 0);
		// Actions without group ids get the single-line parameter composite.
		boolean singleLineEditor = !haveGroup;
		for (int i = 0; i < params.length; i++){
			UIParameter p = params[i];
			TestParameterEBlock ed = new TestParameterEBlock(this, false);
			ed.createControl(getParameterComposite(singleLineEditor));
			ed.setTooltipText(p.getTooltipText());
			// The index fallback needs the model to hold at least params.length parameters.
			TestParameter pm = GrammarUtil.getTestParameterFromUID(p.getUID(), model.getParameters());
			if (pm == null){
				/* Parameter UID from the UIAction does not match the parameter stored in the model
				 * In this case, assume all parameters are up-to-date and in order */
				pm = model.getParameters().get(i);
			}
			IParameterAdapter adp = new TestParameterAdapter(pm, p);
			ed.setModel(adp, model, p.getTypes());
			ebParameters.add(ed);
		}
		layoutParameters();

	}
	
	/**
	   * method to create editor for Test parameters once drop target is points. In case of points the
	   * parameter value is checked against the points pattern
	   * @param newId Uid of the parameter
	 * @param isUpdateRequired 
	   */
	private void updateParametersForPoints(String newId, boolean isUpdateRequired){
		if(isUpdateRequired){
			updateActionForTestParameter(newId);
			updateParametersModelOnActionChanged(model.getActionId());
		}
		UIParameter[] params = uiAction.getParameters();
		String[] gids = uiAction.getDefinedGroupIds();
		boolean haveGroup = (gids != null && gids.length > 0);
		boolean singleLineEditor = !haveGroup;
		for (int i = 0; i < params.length; i++){
			UIParameter p = params[i];
			TestParameterEBlock ed = new TestParameterEBlock(this, false);
			ed.createControl(getParameterComposite(singleLineEditor));
			ed.setTooltipText(p.getTooltipText());
			TestParameter pm = GrammarUtil.getTestParameterFromUID(p.getUID(), model.getParameters());
			if (pm == null){
				/* Parameter UID from the UIAction does not match the parameter stored in the model
				 * In this case, assume all parameters are up-to-date and in order */
				pm = model.getParameters().get(i);
			}
			// An invalid point only sets an error. The editor is still created, and the value must
			// not be null.
			validatePointsInput(pm.getStrVal());
			IParameterAdapter adp = new TestParameterAdapter(pm, p);
			ed.setModel(adp, model, p.getTypes());
			ebParameters.add(ed);
		}
		layoutParameters();
		
	}
	
	/**
	 * method to validate the input string point for drop targets
	 * @param pStr value of the parameter
	 */
	 private void validatePointsInput(String pStr){
	       Pattern p = Pattern.compile(pointsRegex);
	       Matcher m = p.matcher(pStr);
	       if(!m.matches())
	    	   setError(MSG.UIAction_dragDrop_point_error);
	 }
	

       /**
	   * method to create editor for Test parameters once new drop target is selected
	   * @param newId UID of the parameter
	   */
	private void updateParametersEditors(String newId, boolean isUpdateRequired)
	{
	  // Only the point target gets pattern validation. newId must not be null.
	  if(newId.equalsIgnoreCase(toPointId)){
		  updateParametersForPoints(newId, isUpdateRequired);
	  }
	  else{
		  updateParametersIdAndXpath(newId, isUpdateRequired);
	  }
	}
	
	protected void actionUpdated(String dropType, boolean notify)
	{
		// Requires dropTargetSelected to be set, which getElements guarantees once input is given.
		String oldId = dropTargetSelected.constTargetType;
		String newId = (dropType == null) ? null : dropType;
		// Fills a present but empty parameter list from the action, so the editors have values to
		// bind to.
		if(model.getParameters() != null && model.getParameters().isEmpty()){
			updateParametersModelOnActionChanged(model.getActionId());
		}
		// The editors are rebuilt only when the target actually changes.
		if ((oldId != null && !oldId.equals(newId)) || (oldId == null && newId != null))
		{
			setError(newId == null ? MSG.UIAction_error : null); 
			//update actionId and parameter UIDs in the model. updateParametersModelOnActionChanged() will also 
			//initialize valid values for the action parameters (e.g. initialize the driver componentId when the action is selected for the first time)
			destroyParameters();
			ebParameters.clear();
			updateParametersEditors(newId, true);
			if (notify)
			{
				if (listeners != null){
					for (ChooseUIActionEBlock.IListener l: listeners){
						// Listeners get the previous target id after the model has been updated.
						l.actionActionIdChanged(model, oldId);
					}
				}
				fireModelChanged(model);
			}
		}
	}
	

	/**
	 * Update action id and parameter UIDs in the model. Set as well valid values for the action parameters (e.g. initialize the
	 * driver componentId when the action is selected for the first time), based on the information available in the model (e.g. input datapool). 
	 * To be called when the action has changed.
	 * */
	private void updateParametersModelOnActionChanged(String newActionId)
	{
		ApplicationContext ac = (ApplicationContext)getAdapter(ApplicationContext.class);
		GrammarUtil.updateTestActionParametersModelOnActionChanged( model, newActionId, ac);
	}

	/**
	 * Method to create UIParameter . In order to call setParameters method on UIAction 
	 * @param uid UID of the parameter
	 */
	private void updateActionForTestParameter(String uid){
		// Replaces every parameter of the action with one whose UID is the drop-target id, owned
		// by the model's action id.
		UIParameter uiParameter = new UIParameter(uid, model.getActionId(), new String[]{"String"}); //TODO : change the param type accordingly
		ArrayList<UIParameter> listParams = new ArrayList<UIParameter>();
		listParams.add(uiParameter);
		uiAction.setParameters(listParams.toArray(new UIParameter[listParams.size()]));
	}
    
}
