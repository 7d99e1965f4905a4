/*
 * Builds a verification point for one property of the selected UI element and inserts it into the
 * test editor. run() takes the grammar info from the current step and a default parameter factory,
 * then calls the static createCheckAction. That method locates the element with a
 * MoebDisambiguator configured by the grammar's provider. It then builds an expression that
 * compares the property with its recorded value. A group property becomes an AND of one
 * sub-expression per verifiable property, and any other property becomes a single EQUALS.
 * createTestParameter turns the recorded value into an expected value according to the property
 * type, and the IFactory lets callers choose how parameters are created.
 */
package com.ibm.rational.test.lt.ui.moeb.views.actions;

import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumeration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumerationValue;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.UIObject;
import com.ibm.rational.test.lt.core.moeb.grammar.disambiguator.MoebDisambiguator;
import com.ibm.rational.test.lt.core.moeb.grammar.elements.IPropertyInformationProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.utils.ColorUtils;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.EnumPropertyValue;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IImageProvider;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebElement;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.IMoebProperty;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.MoebPropertyImageConverter;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammariOSConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameterEnum;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.IMG;
import com.ibm.rational.test.lt.ui.moeb.views.Messages;
import com.ibm.rational.test.lt.ui.moeb.views.MobileDataView;
import com.ibm.rational.test.lt.ui.moeb.views.elements.MoebElementUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.IWorkbenchPart;

public class PropertyVPAction extends AbstractEditorAction {
	
	/**
	 * Property being verified; its name labels the action and its identifier is passed to the
	 * disambiguator and used in every created parameter.
	 */
	protected final IMoebProperty property;
	/**
	 * Decides in createCheckAction whether the property is a group property and which
	 * sub-properties are verifiable.
	 */
	protected final IPropertyInformationProvider info_provider;
	/**
	 * Wrapped in a new MoebPropertyImageConverter on every run, so image conversions never carry
	 * over between runs.
	 */
	protected final IImageProvider image_provider;
	
	public PropertyVPAction(
			IWorkbenchPart remotePart,
			MobileDataView mdv, 
			TestStep teststep, 
			IMoebElement selectedElement, 
			IMoebProperty property,
			IPropertyInformationProvider pip,
			IImageProvider ip
		) 
	{
		super(remotePart, mdv, teststep, selectedElement);
		this.property = property;
		this.info_provider = pip;
		this.image_provider = ip;
		// The label embeds the property name, so property must be non-null when the action is
		// constructed.
		setText(NLS.bind(Messages.MobileDataView_VP_ACTION_LABEL, property.getName()));
		setImageDescriptor(IMG.GetImageDescriptor("elcl16/property_vp.gif")); //$NON-NLS-1$
	}
	
	/** TestParameter  factory */
	public interface IFactory{
		public TestParameter factory_createTestParameter(final String targetType, final String paramName, final Object paramValue);
		public TestParameterEnum factory_createTestParameterEnum(final String targetType, final String paramName, final Object paramValue);
	}
	
	/** Default implementation to create standard TestParameter and TestParameterEnum.*/
	public static class TestParameterFactory implements IFactory{

		@Override
		public TestParameter factory_createTestParameter(final String targetType, final String paramName, final Object paramValue){
			return TestFactory.eINSTANCE.createTestParameter(targetType, paramName, paramValue);
		}

		@Override
		public TestParameterEnum factory_createTestParameterEnum(final String targetType, final String paramName, final Object paramValue){
			return TestFactory.eINSTANCE.createTestParameterEnum(targetType, paramName, paramValue);
		}
	}
	
	/**
	 * Create a check action from given grammar element with left operand of the specified property.
	 */
	public static CheckAction createCheckAction(IMoebElement selection, IMoebProperty property, IPropertyInformationProvider pip,
			MoebPropertyImageConverter mpic,IFactory f, UIGrammarInfo ginfo)
	{
		// The disambiguator works from the root of the selection's element tree, so it can choose
		// identifying properties against all elements and not just the selection.
		MoebDisambiguator disambiguator = new MoebDisambiguator(getRootElement(selection), mpic);
		IUIGrammarProvider grammarProvider = UIGrammarRegistry.getUIGrammarProvider(selection.getGrammarId());
		disambiguator.setPreferredOperators(grammarProvider.getPreferredLocationOperators());
		disambiguator.setUseReachable(grammarProvider.useReachablePreferrablyToVisible());
		// The verified property's identifier is given as the second argument, the same slot
		// ReplaceTargetElementAction fills with the property a variable assignment reads.
		final MoebDisambiguator.MoebDisambiguatorResult disambiguatorResult = disambiguator.disambiguate(selection, property.getIdentifier());

		CheckAction checkAction = TestFactory.eINSTANCE.createCheckAction();
		checkAction.setGrammarID(selection.getGrammarId());
		// The editor configuration id is the object-VP prefix joined to the grammar id, so each
		// grammar gets its own verification-point editor configuration.
		final String editorConfigurationId = GrammarConstants.OBJ_VP_ID_PREFIX + selection.getGrammarId();
		checkAction.setEditorConfigurationId(editorConfigurationId);
		checkAction.setObjectID(selection.getKind());
		checkAction.setIdentifiedBy(disambiguatorResult.identifiedBy);
		checkAction.setLocation(disambiguatorResult.location);
		checkAction.setDescription(extractTagName(selection));
		checkAction.setMoebElementProperties(selection.getJSONProperties());
		// This runs after setLocation, because it is given the location the disambiguator returned
		// along with the new check action.
		disambiguator.propagateEditorConfigurationId(disambiguatorResult.location, checkAction);
		
		if(pip.isGroupProperty(property)){
			ArrayList<IMoebProperty> properties = new ArrayList<IMoebProperty>();
			// If the grammar is not registered, g is null and a null UIObject is passed on to
			// collectVerifiableProperties and createTestExpresssionFromMoebProperty.
			UIGrammar g =  UIGrammarRegistry.getUIGrammar(selection.getGrammarId(), ginfo);
			UIObject o = g == null ? null : g.getObject(selection.getKind());
			MoebElementUtils.collectVerifiableProperties(o, selection, property, pip, properties);
			TestExpression expression = TestFactory.eINSTANCE.createTestExpression();
			expression.setOperator(TestOperator.AND);
			for(IMoebProperty p: properties){				
				TestExpression e = MoebElementUtils.createTestExpresssionFromMoebProperty(p, o, checkAction, ginfo, mpic);
				expression.getOperands().add(e);
			}
			// add default expressions to ensure at least two operands
			while(expression.getOperands().size()<2){
				TestExpression e = TestFactory.eINSTANCE.createTestExpression();	
				e.setOperator(TestOperator.EQUALS);			
				final TestParameter param = createTestParameter(selection.getGrammarId(), property, f, ginfo, mpic);
				e.getOperands().add(param);
				expression.getOperands().add(e);
			}		
			checkAction.setExpression(expression);
		}
		else{
			// Non-group property: a single EQUALS whose only operand is the expected-value
			// parameter built from the property's recorded value.
			TestExpression expression = TestFactory.eINSTANCE.createTestExpression();	
			expression.setOperator(TestOperator.EQUALS);
			final TestParameter param = createTestParameter(selection.getGrammarId(), property, f, ginfo, mpic);
			expression.getOperands().add(param);
			checkAction.setExpression(expression);
		}
		return checkAction;
	}

	@Override
	public void run() {
		// The grammar info comes from the step being edited, so grammar and enumeration lookups
		// match that step's grammar.
		UIGrammarInfo ginfo = GrammarUtils.getInfo(step);
		IFactory f = new TestParameterFactory();
		final MoebPropertyImageConverter mpic = new MoebPropertyImageConverter(image_provider);
		CheckAction checkAction = createCheckAction(selection, property, info_provider, mpic, f,ginfo);
		// The same converter used while building the parameters is handed to the insertion, so the
		// images it converted go along with the new action.
		insertCreatedAction(checkAction, true, mpic);
	}
	
	/** Creates the TestParameter from the given property. If property value 
	 *  is a color or image property, it will be converted to an encodable value.*/  
	protected static TestParameter createTestParameter(final String grammar_id, final IMoebProperty property, IFactory f, UIGrammarInfo ginfo, MoebPropertyImageConverter mpic)
	{
		// Types are checked in order: enum, enum set, Color, Image; any other type, and a Color
		// from an unknown grammar, falls through to the raw value.
		final String type = property.getType();
		if(Type.isEnum(type)){ 
			return createTestParameterEnum(grammar_id, property, f, ginfo);
		}
		else if(Type.isEnumSet(type)){
			return createTestParameterEnumSet(grammar_id, property, f, ginfo);
		}
		else if("Color".equals(type)){ //$NON-NLS-1$
			ColorUtils.RGBA rgba = null;
			// The color's stored type depends on the grammar: Android gives an Integer, and iOS
			// gives a Long that intValue truncates to 32 bits. Any other grammar leaves rgba null.
			if (grammar_id.equals(GrammarAndroidConstants.ID)) {
				rgba = new ColorUtils.RGBA(((Integer)property.getValue()).intValue());
			}
			else if (grammar_id.equals(GrammariOSConstants.ID)) {
				rgba = new ColorUtils.RGBA(((Long)property.getValue()).intValue());
			}
			if(rgba != null) {
				final String colorStr = ColorUtils.encode(rgba);
				return f.factory_createTestParameter(type, property.getIdentifier(), colorStr);
			}
		}
		else if ("Image".equals(type)) { //$NON-NLS-1$
			// The converted image value is passed to the factory and also set with setVal on the
			// created parameter.
			final Object value = mpic.convertValue(property, null);
			TestParameter p = f.factory_createTestParameter(type, property.getIdentifier(), value);
			p.setVal(value);
			return p;
		}
		// Fallback: the recorded value is used unchanged as the expected value.
		return f.factory_createTestParameter(type, property.getIdentifier(), property.getValue());
	}
	
	private static TestParameter createTestParameterEnumSet(final String grammar_id, final IMoebProperty property, IFactory f, UIGrammarInfo ginfo){
		final Object value = property.getValue();		
		// For an enum set the integer is a bit mask of the selected members.
		final int intVal = ((EnumPropertyValue) value).getValue();
		final UIGrammar grammar = UIGrammarRegistry.getUIGrammar(grammar_id, ginfo);
		final String enumType = Type.createEnumSet(((EnumPropertyValue) value).getEnumType());
		// The grammar must be registered and must define this enum-set type, because neither
		// lookup result is checked before use.
		final UIEnumeration e = grammar.getEnumeration(enumType);
		final UIEnumerationValue []enumValues = e.getValues();
		
		List<String> values = new ArrayList<String>();
		for(int i = 0; i < enumValues.length; i++){
			UIEnumerationValue enumEntry = enumValues[i];
			// An entry is selected when its bits are all set in the mask. For mask 5 (binary 101)
			// with entries 1, 2 and 4, entries 1 and 4 are selected, and an entry of value 0 would
			// always be selected.
			if(intVal == enumEntry.getValue() 
			|| (intVal & enumEntry.getValue()) == enumEntry.getValue()){
				values.add(enumEntry.getUID());
			}
		}
		return f.factory_createTestParameterEnum(enumType, property.getIdentifier(), Type.createEnumSetValue(values));

	}
	
	private static TestParameterEnum createTestParameterEnum(final String grammar_id, final IMoebProperty property, IFactory f, UIGrammarInfo ginfo){
		Object value = property.getValue();		
		// For a plain enum the integer is used as an index into the enumeration's value array, not
		// matched against entry values: index 2 gives the UID of the third entry.
		final int valIndex = ((EnumPropertyValue) value).getValue();
		final UIGrammar grammar = UIGrammarRegistry.getUIGrammar(grammar_id, ginfo);
		final String enumType = Type.createEnum(((EnumPropertyValue) value).getEnumType());
		final UIEnumeration e = grammar.getEnumeration(enumType);
		if(e != null){
			final UIEnumerationValue []evals = e.getValues();		
			value = evals[valIndex].getUID();
		}
		else {
			// If the grammar has no such enumeration, the raw index is kept as an Integer.
			value = Integer.valueOf(valIndex);
		}
		return f.factory_createTestParameterEnum(enumType, property.getIdentifier(), value);
	}
}
