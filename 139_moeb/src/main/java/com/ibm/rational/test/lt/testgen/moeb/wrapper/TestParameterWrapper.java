/*
 * Turns recorded parameter values into test parameters: enum indexes become enumeration value
 * UIDs, and extended-type values pass through one generator per type that writes its data to a
 * file. The generators are kept in a static map and use a static generator context.
 * initializeTestParameterGeneration must set that context before any extended-type value arrives,
 * and finalizeTestParameterGeneration finishes every generator and empties the map.
 */
package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.lt.core.moeb.gestures.GestureData;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumeration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEnumerationValue;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.typeext.ExtendedTypeManager;
import com.ibm.rational.test.lt.core.moeb.typeext.IExtendedType;
import com.ibm.rational.test.lt.core.moeb.utils.Type;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.moeb.log.Log;
import com.ibm.rational.test.lt.testgen.moeb.typeext.ExtendedTypeTestGenManager;
import com.ibm.rational.test.lt.testgen.moeb.typeext.IExtendedTypeTestGen;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.CoreException;

public class TestParameterWrapper extends TestActionWithHierarchyWrapper {

	/**
	 * Keyed by extended type UID and filled lazily on the first value of each type; cpt counts the
	 * values generated so far for that type.
	 */
	private static HashMap<String, ExtTestGenInfo> extTestGenMap = new HashMap<String, ExtTestGenInfo>();
	private static ITestGeneratorContext context;

	
	/**
	 * @moeb-internal
	 */
	public static void initializeTestParameterGeneration(ITestGeneratorContext c) {
		context = c;
		
	}
	
	
	/**
	 * @moeb-internal
	 */
	public static TestParameter createTestParameter(String ident, String typ, Object val, UIGrammar grammar) {
		return (createTestParameter(ident, typ, val, grammar, null, null));
	}

	/**
	 * @moeb-internal
	 */
	private static final String EXTENSION_GRAMMAR_ENUM_TYPE = "enum<";
	
	/**
	 * @moeb-internal
	 */
	public static TestParameter createTestParameter(String ident, String typ, Object val, UIGrammar grammar, DeviceDetails deviceDetails, Geometry viewGeometry) {
		String gType = typ;
		Object value = val;

		if (grammar!=null) {
			// Rewrites the extension form to the internal form, e.g. "enum<Color>" becomes
			// "Enum:Color" by stripping the five-character prefix and the last character.
			if ((typ != null) && (typ.length() > (EXTENSION_GRAMMAR_ENUM_TYPE.length()+1)) && (typ.startsWith(EXTENSION_GRAMMAR_ENUM_TYPE) )) {
				gType = "Enum" + ':' + typ.substring(EXTENSION_GRAMMAR_ENUM_TYPE.length(), typ.length() - 1);
			}
			if (Type.isEnum(gType)) {
				String strVal = null;
				// The value must be an Integer index here; with three enumeration values, index 2
				// picks the third UID, while index 5 matches none and leaves the value null.
				int valIndex = (Integer)val;
				UIEnumeration e = grammar.getEnumeration(gType);
				UIEnumerationValue[] evals = e.getValues();
				for (int i=0; i<evals.length; i++) {
					if (i==valIndex) {
						strVal = evals[i].getUID();
						break;
					}
				}				
				value = strVal;
			} else if (Type.isExtendedType(gType)) {
				String etypeUID = Type.getExtendedTypeUID(gType);
				try {
					ExtTestGenInfo etypeTestGenInfo = extTestGenMap.get(etypeUID);				
					// The first value of a type starts its generator with the device width and
					// height, or 0 and 0 when no device details are given.
					if (etypeTestGenInfo == null) {
						etypeTestGenInfo = new ExtTestGenInfo();
						etypeTestGenInfo.cpt = 0;
						etypeTestGenInfo.eTypeTestGen = ExtendedTypeTestGenManager.getType(etypeUID);						
						etypeTestGenInfo.filename = context.getStack().getTest().getName();
						extTestGenMap.put(etypeUID, etypeTestGenInfo);
						int width = 0;
						int height = 0;
						if (deviceDetails != null) {
							width = (int)deviceDetails.width;
							height = (int)deviceDetails.height;
						}
						etypeTestGenInfo.eTypeTestGen.startTestGen(width,height);
					}					
					IExtendedTypeTestGen eTestGen = etypeTestGenInfo.eTypeTestGen;
					IExtendedType cext = ExtendedTypeManager.getType(etypeUID);
					// The record name comes from the per-type counter, which is raised only after
					// a successful encode; on CoreException the value becomes "" and the counter
					// keeps its old value.
					String uid = eTestGen.generate(value, eTestGen.getRecordName(etypeTestGenInfo.cpt), viewGeometry);				
					
					String fname = eTestGen.getFile(context.getOutputContainer(), etypeTestGenInfo.filename).getFullPath().toString(); 
					GestureData data = new GestureData(fname,uid);					
					value = cext.encode(data);			
					etypeTestGenInfo.cpt++;
					
				} catch (CoreException x) {
					Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, x);
					value="";
				}
			}
			
			// For the web grammar's jsbutton parameter with a String value, "OK" maps to TRUE and
			// anything else to FALSE; a Void type then stores it as the string "true" or "false".
			if(grammar.getUID().equals(GrammarWebConstants.ID) && ident.equals("jsbutton") && val instanceof String){
				value = (("OK".equals(value))?Boolean.TRUE:Boolean.FALSE);
				if("Void".equals(gType)){
					value = value.toString();
				}
			}
		}
		TestParameter testParam = TestFactory.eINSTANCE.createTestParameter (gType, ident, value);
		return testParam;
	}

	
	
	
	
	/**
	 * @moeb-internal
	 */
	public static void finalizeTestParameterGeneration( IContainer container) {
		
		// Each generator is finished with the given container and the file name captured at its
		// start; clearing the map afterwards lets the next generation start new counters at zero.
		Set<String> keys = extTestGenMap.keySet();
		Iterator<String> key = keys.iterator();
		 while (key.hasNext()){
			 String t = key.next();
			 ExtTestGenInfo extTextGen = extTestGenMap.get(t);
			 extTextGen.eTypeTestGen.finishTestGen(container, extTextGen.filename);
		 }
		 extTestGenMap.clear();
	}

	/**
	 * @moeb-internal
	 */
	@Override
	public void computeActionParameters(Object action, String order) {
	}
}
