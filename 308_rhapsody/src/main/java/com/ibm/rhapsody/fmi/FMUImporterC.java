/*
 * Reads the model description from an FMU zip archive with JAXB and turns it into a block inside a
 * package. importUnit opens the archive, unmarshals the description and picks a path: with no
 * implementation element it hands off to FMUImporter.importUnit, otherwise to importUnitC.
 * importUnitC reopens the archive, creates the block under a name free of clashes and calls
 * processFMU. processFMU copies header data into tags and builds value types from the type
 * definitions, using addType and processEnum. It then turns each scalar variable into an attribute
 * typed by those value types, adding a flow port for input and output variables.
 */
package com.ibm.rhapsody.fmi;

import com.ibm.rhapsody.fmic.FmiModelDescription;
import com.ibm.rhapsody.fmic.FmiScalarVariable;
import com.ibm.rhapsody.fmic.FmiType;
import com.ibm.rhapsody.fmu.FMUException;
import com.torlavex.rhapsody.core.IRPAttribute;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPEnumerationLiteral;
import com.torlavex.rhapsody.core.IRPModelElement;
import com.torlavex.rhapsody.core.IRPPackage;
import com.torlavex.rhapsody.core.IRPSysMLPort;
import com.torlavex.rhapsody.core.IRPTag;
import com.torlavex.rhapsody.core.IRPType;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

/**
 * Holds only static methods and nested enums, so no state is shared between imports.
 */
public class FMUImporterC {

	/**
     * This method imports an FMU.
     * The model description decides the type of the FMU: without an
     * implementation element it is imported as Model-exchange, otherwise
     * as Co-simulation.
     * 
     * @param irpp   the package for the block
     * @param path   the full path to the file of the FMU 
     * @throws IOException 
     */

	public static void importUnit (IRPPackage irpp, String path) throws IOException {

		// Both resources are declared outside the try so that the finally block can close
		// whichever of them got opened, the stream before the archive.
		ZipFile zf = null;
		InputStream is = null;

		try {
			// The context is built from the package of generated binding classes, so the
			// unmarshaller returns an FmiModelDescription for the root element.
			JAXBContext jaxbContext = JAXBContext.newInstance("com.ibm.rhapsody.fmic");
			Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

	    	zf = new ZipFile(path);
			
			// ZipFile entry lookups are case-sensitive, so the upper-case name is tried first and
			// the lower-case one only when that lookup returns null.
			ZipEntry entry = zf.getEntry ("modelDescription.XML");
			if (entry == null)
				entry = zf.getEntry ("modelDescription.xml");

			// Thrown inside the try, so it is caught below and logged, and it does not reach the
			// caller.
			if (entry == null)
				throw new FMUException ("Model description file not found.");
			
			is = zf.getInputStream(entry);

			FmiModelDescription fmd = (FmiModelDescription) unmarshaller.unmarshal(is);							

			// The archive opened here stays open until the chosen importer returns, and each
			// importer opens the file again on its own.
			if (fmd.getImplementation() == null) {
				FMIUtil.Logn ("FMU type: Model Exchange");
				FMUImporter.importUnit(irpp, path);
			}
			else {
				FMIUtil.Logn ("FMU type: Co-simulation");
				importUnitC(irpp, path);				
			}
			
		}
		catch (Exception e) {
			FMIUtil.Logn (e.getMessage());
			e.printStackTrace();
		}
		finally {
			if(is != null)
				is.close();
			if (zf != null)
				zf.close();
		}					
	}

	/**
     * This method imports a Co-simulation FMU.
     * The method creates an FMUBlock and fills it from the model description.
     * 
     * @param irpp   the package for the block
     * @param path   the full path to the file of the FMU 
     * @throws IOException 
     */
	public static void importUnitC (IRPPackage irpp, String path) throws IOException, FMUException {

		ZipFile zf = null;
		InputStream is = null;

		try {

			JAXBContext jaxbContext = JAXBContext.newInstance("com.ibm.rhapsody.fmic");
	        Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();

			zf = new ZipFile(path);
			
			ZipEntry entry = zf.getEntry ("modelDescription.XML");
			if (entry == null)
				entry = zf.getEntry ("modelDescription.xml");
			is = zf.getInputStream(entry);
			FmiModelDescription fmd = (FmiModelDescription) unmarshaller.unmarshal(is);

			// The model identifier becomes the block name; if ModelUtil.checkName returns a
			// different name for this package, the clash is logged and the returned name is used
			// instead.
			String u = fmd.getModelIdentifier();
			String n = ModelUtil.checkName(irpp, u);
			if (!n.equals(u)) {
				FMIUtil.Logn ("Name conflict: " + u + "->"+n);
				u = n;
			}
			IRPClass blk = FMUImporter2.createFMUBlock (irpp, u, path);
			FMIUtil.Infon (" -> " + blk.getFullPathName());
			// The _type tag records the import kind as the toString text of
			// FMUImporter.Type.CoSimulation.
			ModelUtil.setTag(blk, "_type", FMUImporter.Type.CoSimulation.toString());

			// processFMU runs before the finally block, so the archive stays open for the whole
			// conversion.
			processFMU(blk, fmd);

		}
		catch (Exception e) {
			FMIUtil.Logn ("Exception thrown while importing an FMU: " + e.getMessage());
			e.printStackTrace();
		}		
		finally {
			if (is != null)
				is.close();
			if (zf != null)
				zf.close();
		}
	}

	/**
	 * The order of steps matters: value types are created before the variables are read, because
	 * each variable looks up its declared type among the block's nested ValueType elements by
	 * name.
	 */
	protected static void processFMU (IRPClass blk, FmiModelDescription fmd) throws FMUException {

		ModelUtil.setTag(blk, "fmiVersion", fmd.getFmiVersion ());

		blk.setDisplayName( fmd.getModelName());
		String desc = fmd.getDescription();
		if (desc != null)
			blk.setDescription(desc);

		// strip the enclosing braces of the GUID
		String guid = fmd.getGuid();
		// Drops the first and last characters, e.g. '{abc-123}' becomes 'abc-123', so the GUID
		// text needs at least two characters.
		guid = guid.substring(1, guid.length()-1);
		// The project is searched with a 'GUID ' prefix; if another element already has this GUID,
		// the block keeps its own and only a warning is logged.
		IRPModelElement me = blk.getProject().findElementByGUID("GUID " + guid);
		if (me != null) {
			FMIUtil.Logn ("Warning: Duplicate GUID.");
		} else
			blk.setGUID(guid);

		BigDecimal version = fmd.getVersion();
		if (version != null) {

			// toPlainString avoids exponent notation, so a version of 1E+1 is stored as '10'.
			String v = version.toPlainString();
			if (v != null)
				ModelUtil.setTag(blk, "version", v);
		}

		if (fmd.getUnitDefinitions() != null)
			FMIUtil.Logn ("Warning: Unit definitions are not yet supported.");

		FmiModelDescription.TypeDefinitions types = fmd.getTypeDefinitions();
		if (types != null) {
			// An enumeration goes straight to processEnum and skips the rest of the loop body; the
			// real, integer, boolean and string kinds are each tested on their own and counted in
			// c.
			for (FmiType type : types.getType()) {

				FmiType.EnumerationType et = type.getEnumerationType();
				if (et != null) {
					IRPType vt = addType(blk, type);
					processEnum(vt, et);
					continue;
				}

				int c = 0;
				FMIUtil.Logn ("!Type: " + type.getName() + " '"+type.getDescription() + "' ");
				FmiType.RealType rt = type.getRealType();
				if (rt != null) {
					FMIUtil.Logn ("\tRealType ('" + rt.getQuantity() + "'," + rt.getMin() + "," + rt.getMax() + "," + rt.getNominal() +")");
					FMIUtil.Logn ("\t\t" + rt.getUnit() + " '" + rt.getDisplayUnit() + "' "+ rt.getQuantity());
					IRPType vt = addType(blk, type);
					// Non-enumeration types become typedefs of the matching base FMI type, which
					// is looked up relative to the block.
					vt.setKind("Typedef");
					vt.setTypedefBaseType(FMIUtil.getFMIType("FMIReal", blk));

					String quantity = rt.getQuantity();
					if (quantity != null)
			    		ModelUtil.addTag(vt, "quantity", quantity);

			    	Double min = rt.getMin();
			    	if (min != null)
			    		ModelUtil.addTag(vt, "min", min.toString());

			    	Double mx = rt.getMax();
			    	if (mx != null)
			    		ModelUtil.addTag(vt, "max", mx.toString());

			    	Double nominal = rt.getNominal();
			    	if (nominal != null)
			    		ModelUtil.addTag(vt, "nominal", nominal.toString());

			    	if (rt.isRelativeQuantity())
			    		ModelUtil.addTag(vt, "relativeQuantity", "True");

			    	String unit = rt.getUnit();
			    	if (unit != null)
			    		ModelUtil.addLocalTag(vt, "unit",unit);

			    	String displayUnit = rt.getDisplayUnit();
			    	if (displayUnit != null)
			    		ModelUtil.addTag(vt, "displayUnit",displayUnit);

			    	c++;
				}

				FmiType.IntegerType it = type.getIntegerType();
				if (it != null) {
					FMIUtil.Logn ("\tIntegerType ('" + it.getQuantity() + "'," + it.getMin() + "," + it.getMax()  +")");
					IRPType vt = addType(blk, type);
					vt.setKind("Typedef");
					vt.setTypedefBaseType(FMIUtil.getFMIType("FMIInteger", blk));

					String quantity = it.getQuantity();
					if (quantity != null)
						ModelUtil.addTag(vt, "quantity",quantity);

					Integer min = it.getMin();
					if (min != null)
						ModelUtil.addTag(vt, "min",min.toString());

					Integer mx = it.getMax();
					if (mx != null)
						ModelUtil.addTag(vt, "max",mx.toString());

			    	c++;
				}

				if (type.getBooleanType() != null) {
					FMIUtil.Logn ("\tBooleanType");
					IRPType vt = addType(blk, type);
					vt.setKind("Typedef");
					vt.setTypedefBaseType(FMIUtil.getFMIType("FMIBoolean", blk));
			    	c++;
				}

				if (type.getStringType() != null) {
					FMIUtil.Logn ("\tStringType");
					IRPType vt = addType(blk, type);
					vt.setKind("Typedef");
					vt.setTypedefBaseType(FMIUtil.getFMIType("FMIString", blk));
			    	c++;
				}

				// If an entry carried both a RealType and an IntegerType, two value types with the
				// same name were added above and c is 2; an error is reported but processing goes
				// on.
				if (c > 1)
					FMIUtil.Errorn ("More than one type definition found: " + type.getName());
			}
		}

		FmiModelDescription.DefaultExperiment de = fmd.getDefaultExperiment();
		if (de != null) {

			if (de.getStartTime() != null)
				ModelUtil.setTag(blk, "startTime", de.getStartTime().toString());
			if (de.getStopTime() != null)
				ModelUtil.setTag(blk, "stopTime", de.getStopTime().toString());
			if (de.getTolerance() != null)
				ModelUtil.setTag(blk, "tolerance", de.getTolerance().toString());
		}

		ModelUtil.addTag(blk, "_nstates", String.valueOf(fmd.getNumberOfContinuousStates()));
		ModelUtil.addTag(blk, "_nevents", String.valueOf(fmd.getNumberOfEventIndicators()));

		for (FmiScalarVariable var : fmd.getModelVariables().getScalarVariable()) {

			String name = var.getName();
			var.getValueReference();
			String description1 = var.getDescription();
			// Absent attributes default to continuous, internal and noAlias. valueOf needs the XML
			// text to match a constant exactly, e.g. 'parameter'; any other text throws
			// IllegalArgumentException, which ends the import in importUnitC's catch.
			Variability variability = Variability.continuous;
			String v = var.getVariability();
			if (v != null)
				variability = Variability.valueOf(v);
			Causality causality = Causality.internal;
			String c = var.getCausality();
			if (c != null)
				causality = Causality.valueOf(c);
			Alias alias = Alias.noAlias;
			String a = var.getAlias();
			if (a != null)
				alias = Alias.valueOf(a);

			FmiScalarVariable.Real rv = var.getReal();
			FmiScalarVariable.Integer iv = var.getInteger();
			FmiScalarVariable.Boolean bv = var.getBoolean();
			FmiScalarVariable.String sv = var.getString();
			FmiScalarVariable.Enumeration ev = var.getEnumeration();

			// When FMIUtil.toName changes the FMU name, the original name is kept as the display
			// name.
			String attrName = FMIUtil.toName(name);
			IRPAttribute a1 = (IRPAttribute) blk.addNewAggr("Attribute", attrName);
			if (!name.equals(attrName))
				a1.setDisplayName(name);
			a1.setDescription(description1);

			// Only one branch runs, chosen by the first non-null element in the order real,
			// integer, boolean, string, enumeration; a variable with none of them stops the
			// import.
			if (rv != null) {
				String declaredtype = rv.getDeclaredType();
				if (declaredtype != null) {
					// A declared type is looked up through the same toName2 mapping that addType
					// used to create it; if nothing matches, the base FMI type is used and the
					// declared name is kept in a _type tag.
					IRPType t = (IRPType) blk.findNestedElement(toName2(declaredtype), "ValueType");
					if (t != null)
						a1.setType(t);
					else {
						a1.setType(FMIUtil.getFMIType("FMIReal", a1));
						ModelUtil.addTag(a1, "_type", declaredtype);
					}
				}
				else {
					a1.setType(FMIUtil.getFMIType("FMIReal", a1));
				}

				Double d = rv.getStart();
				if (d != null)
					a1.setDefaultValue(d.toString());
				Boolean b = rv.isFixed();
				if (b != null)
					ModelUtil.addTag(a1, "fixed", b.toString());
				d = rv.getMin();
				if (d != null)
					ModelUtil.addTag(a1, "min", d.toString());
				d = rv.getMax();
				if (d != null)
					ModelUtil.addTag(a1, "max", d.toString());
			}
			else if (iv != null) {				
				String declaredtype = iv.getDeclaredType();
				if (declaredtype != null) {
					IRPType t = (IRPType) blk.findNestedElement(toName2(declaredtype), "ValueType");
					if (t != null)
						a1.setType(t);
					else {
						a1.setType(FMIUtil.getFMIType("FMIInteger", a1));
						ModelUtil.addTag(a1, "_type", declaredtype);
					}
				}
				else {
					a1.setType(FMIUtil.getFMIType("FMIInteger", a1));
				}

				Integer i = iv.getStart();
				if (i != null)
					a1.setDefaultValue(i.toString());
				Boolean b = iv.isFixed();
				if (b != null)
					ModelUtil.addTag(a1, "fixed", b.toString());
				i = iv.getMin();
				if (i != null)
					ModelUtil.addTag(a1, "min", i.toString());
				i = iv.getMax();
				if (i != null)
					ModelUtil.addTag(a1, "max", i.toString());
			}
			else if (bv != null) {
				String declaredtype = bv.getDeclaredType();
				if (declaredtype != null) {
					IRPType t = (IRPType) blk.findNestedElement(toName2(declaredtype), "ValueType");
					if (t != null)
						a1.setType(t);
					else {
						a1.setType(FMIUtil.getFMIType("FMIBoolean", a1));
						ModelUtil.addTag(a1, "_type", declaredtype);
					}
				}
				else {
					a1.setType(FMIUtil.getFMIType("FMIBoolean", a1));
				}

				Boolean b = bv.isStart();
				if (b != null)
					a1.setDefaultValue(b.toString());
				b = bv.isFixed();
				if (b != null) {
					// Boolean and string variables add the fixed tag directly as a Tag aggregate
					// instead of going through ModelUtil.addTag.
					IRPTag t1 = (IRPTag) a1.addNewAggr("Tag", "fixed");
					t1.setValue(b.toString());
				}
			}
			else if (sv != null) {
				String declaredtype = sv.getDeclaredType();
				if (declaredtype != null) {
					IRPType t = (IRPType) blk.findNestedElement(toName2(declaredtype), "ValueType");
					if (t != null)
						a1.setType(t);
					else {
						a1.setType(FMIUtil.getFMIType("FMIString", a1));
						ModelUtil.addTag(a1, "_type", declaredtype);
					}
				}
				else {
					a1.setType(FMIUtil.getFMIType("FMIString", a1));
				}

				String s = sv.getStart();
				if (s != null)
					a1.setDefaultValue(s);
				Boolean b = sv.isFixed();
				if (b != null) {
					IRPTag t1 = (IRPTag) a1.addNewAggr("Tag", "fixed");
					t1.setValue(b.toString());
				}
			}
			else if (ev != null) {
				String quantity = ev.getQuantity();

				Integer min = ev.getMin();
				if (min != null)
					ModelUtil.addTag(a1, "min", min.toString());
				Integer max = ev.getMax();
				if (max != null)
					ModelUtil.addTag(a1, "max", max.toString());
				// Unlike the other kinds, an enumeration must name a value type defined on the
				// block, otherwise the import stops with an FMUException.
				IRPType t = (IRPType) blk.findNestedElement(toName2(ev.getDeclaredType()), "ValueType");
				if (t == null) {
					FMIUtil.Logn ("Error: Unknown type specified for '" + a1.getDisplayName() + "'");
					throw new FMUException("");
				}
				a1.setType(t);

				Integer i = ev.getStart();
				if (i != null) {
					// The integer start is mapped back to a literal of t by FMIUtil.getEnumValue,
					// and a null result means no literal matched, which stops the import.
					String v1 = FMIUtil.getEnumValue (t, i);
					if (v1 == null) {
						FMIUtil.Logn ("Error: Invalid start value: " + i);
						throw new FMUException("");					
					}
					a1.setDefaultValue(v1);
				}

				Boolean b = ev.isFixed();
				if (b != null) {
					IRPTag t1 = (IRPTag) a1.addNewAggr("Tag", "fixed");
					t1.setValue(b.toString());
				}
			}
			else {
				FMIUtil.Logn ("Error: No type specified for '" + a1.getDisplayName() + "'");				
				throw new FMUException("");
			}

			// Causality decides the structure: internal and none only get stereotypes from
			// variability, while input and output also get a flow port carrying the attribute's
			// type.
			switch (causality) {
			case internal:
			case none:
				switch (variability) {
				case constant:
					a1.setIsConstant(1);
					a1.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", a1));
					break;
				case continuous:
				// There is no metamodel state element to represent a continuous state variable
					break;
				case discrete:
					a1.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", a1));					
					break;
				// For internal variables a parameter gets the fixed stereotype, whereas on the
				// port path a parameter is only made constant.
				case parameter:
					a1.addSpecificStereotype(FMIUtil.getFMIStereotype("fixed", a1));					
					break;
				default:
					break;
				}
				break;
			case input:
			case output:
				a1.addStereotype("port", "Attribute");
				IRPSysMLPort p = (IRPSysMLPort) blk.addNewAggr("FlowPort", FMIUtil.toName(name));
				p.setDisplayName (name);
				p.setType(a1.getType());

				// The _type tag exists only when a declared type could not be resolved, and
				// copying it keeps the declared name on the port as well.
				IRPTag t = a1.getTag("_type");
				if (t != null)
					t.clone("_type", p);

				if (causality == Causality.input)
					p.setPortDirection("In");
				else
					p.setPortDirection("Out");

				switch (variability) {
				case constant:
					a1.setIsConstant(1);
					a1.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", a1));					
					p.addSpecificStereotype(FMIUtil.getFMIStereotype("constant", a1));					
					break;
				case continuous:
				// There is no metamodel state element to represent a continuous state variable
					break;
				case discrete:
					a1.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", a1));					
					p.addSpecificStereotype(FMIUtil.getFMIStereotype("discrete", a1));					
					break;
				case parameter:
					a1.setIsConstant(1);
					break;
				default:
					break;
				}
				break;
			}
		}
	}

	/**
	 * Constant names equal the FMI attribute text, because Enum.valueOf parses them directly.
	 */
	public enum Variability {
		constant, 
		parameter, 
		discrete, 
		continuous
	};

	public enum Causality {
		input,
		output,
		internal,
		none
	};

	public enum Alias {
		noAlias,
		alias,
		negatedAlias
	};

	protected static void processEnum (IRPType vt, FmiType.EnumerationType et) {

		vt.setKind("Enumeration");
		Integer min = et.getMin();
		if (min != null)
    		ModelUtil.addTag(vt, "min",min.toString());

		Integer max = et.getMax();
		if (max != null)
    		ModelUtil.addTag(vt, "max",max.toString());

		String quantity = et.getQuantity();
		if (quantity != null)
    		ModelUtil.addTag(vt, "quantity",quantity);

		// Literal values count up from min, or from 1 without min; e.g. min 0 with three items
		// gives the values 0, 1 and 2.
		int i = (min != null) ? min : 1;

		for (FmiType.EnumerationType.Item item : et.getItem()) {

			String name = item.getName();
			IRPEnumerationLiteral itm;
			String name1 = toName2(name);
			if (name1.equals(name))
				itm = vt.addEnumerationLiteral(name);
			else {
				itm = vt.addEnumerationLiteral(name1);
				itm.setDisplayName(name);
			}
			itm.setValue(""+(i++));

			String desc = item.getDescription();
			if (desc != null)
				itm.setDescription(desc);		
		}

		// After the loop i is one past the last value used, so the decrement gives that last
		// value; with min 0 and three items it is 2, which matches max 2, while max 3 would log
		// the warning.
		i--;

		if (max != null && i != max)
			FMIUtil.Logn ("Warning: Inconsistent number of items for " + vt.getFullPathName());

	}	

	protected static IRPType addType (IRPClass blk, FmiType type) {

		IRPType vt;

		String name = type.getName();
		String name1 = toName2(name);
		// The value type gets the adjusted name, and the original name is set as display name only
		// when the two differ.
		if (name1.equals(name))
			vt = (IRPType) blk.addNewAggr("ValueType", name);
		else {
			vt = (IRPType) blk.addNewAggr("ValueType", name1);
			vt.setDisplayName(name);
		}
		String desc = type.getDescription();
		if (desc != null)
			vt.setDescription (desc);
		return vt;
	}

	private static String toName2(String name) {

		// 'default' maps to a fixed replacement and every other name goes through FMIUtil.toName;
		// addType, processEnum and the variable lookups all use this mapping, so a lookup finds
		// the name that was created.
		if (name.equals("default"))
			return "___default___";
		else
			return FMIUtil.toName(name);
	}	
}
