/*
 * Supplies the code-generation templates with C text and template dispatches for stubs, their
 * behaviors, calls and parameters. Each public method takes the model object the template is
 * visiting and checks its type. It then either returns text to insert or calls
 * ScriptGenerator.callTemplate with a template prefix and the current indent. The inserted text
 * can be a C name, a declaration, a "0"/"1" flag or a basic-type tag. Template-dispatching methods
 * return null so they add nothing themselves. Stub-level methods find the C project from the
 * stub's file and look up the stubbed function with TestAssetAccess; if no project is found they
 * return the EXCEPTION_OCCURS marker. Shared state is the label counter reset by setFiles and the
 * function name cached by getStubFctName.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.datatypes.CallMode;
import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ICallMatch;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.EvExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.codegen.exception.FindTypeException;
import com.ibm.rational.testrt.test.codegen.exception.FindUnionFieldException;
import com.ibm.rational.testrt.test.codegen.exception.ModelException;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.ASTFunction;
import com.ibm.rational.testrt.test.model.ASTParameter;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.util.CConverter;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.Iterator;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/** 
 * This class is used in Templates to call generated code for TestedVariable (stubs)
 * 
 *
 */
public class StubHelper {

	
	/**
	 * Generator that owns the project, the current indent and template dispatch; every
	 * callTemplate call in this class goes through it.
	 */
	private ScriptGenerator scriptGenerator=null;
	
	//indexlabel used for generated labels
	private int indexlabel=0;
	
	/**
	 * Set only by getStubFctName, which clears it first, so getCurStubFctName returns the result
	 * of the most recent getStubFctName call.
	 */
	private String curStubFctName;
	
	public StubHelper(ScriptGenerator resultGen) {
		scriptGenerator=resultGen;
	}
	
	
	
	/**
	 * Returns a separate helper bound to the given generator, with its own label counter at 0 and
	 * no cached function name; this instance is left unchanged.
	 */
	public StubHelper getNewInstance(ScriptGenerator resultGen) {
		return new StubHelper(resultGen);
	}


	/**
	 * Get name as C name from Stub behavior ID
	 * @param o
	 * @return
	 * @throws CoreException 
	 * @throws ModelException 
	 */
	public String getStubBehaviorIdToC(EObject o) throws CoreException, ModelException {
		// A TestedStub gives its behavior name and a StubBehavior its id; any other object falls
		// back to its toString() text, and each result passes through CConverter.toC.
		if (o instanceof TestedStub) {
			return CConverter.toC(((TestedStub)o).getStubBehaviorName());
		} else if (o instanceof StubBehavior) {
			return CConverter.toC(((StubBehavior)o).getId());
		} else {
			return CConverter.toC(o.toString());
		}
	}
	
	/**
	 * reset the internal label index; the files are not used
	 * @param fileC
	 * @param fileH
	 */
	public void setFiles(IFile fileC, IFile fileH) {
		// Only the counter is reset, so labels restart at 0 for each new pair of generated files.
		indexlabel=0;
	}
	
	/**
	 * get current internal index involved in generated labels
	 * @param o not used, only here to be able to use from template 
	 * @return string representing indexlabel
	 */
	public String getCurrIndex(EObject o) {
		// The value read here stays the same until getNextIndex is called, so a template can read
		// it several times for one label.
		return String.valueOf(indexlabel);
	}
	
	/**
	 * increment internal index
	 * @param o not used, only here to be able to use from template
	 * @return null, so nothing is emitted by the template
	 */
	public String getNextIndex(EObject o) {
		indexlabel++;
		return null;
	}


	/**
	 * Clears the cached name first, so a failed or non-stub lookup cannot leave the name of an
	 * earlier stub in place.
	 */
	public String getStubFctName(EObject o) throws CoreException {
		curStubFctName=null;
		// Looks for the Stub that contains the object, as found by EMFUtil.getParent; if there is
		// none the method returns an empty string.
		Stub stub = EMFUtil.getParent(o, Stub.class);
		if (stub!=null) {
			ICProject rtProject=getCProject(stub.getIFile());
			if (rtProject==null) {
				// Returns the marker text while curStubFctName stays null, so a later
				// getCurStubFctName yields an empty string.
				return EXCEPTION_OCCURS;				
			}
			IFunctionDeclaration fct = TestAssetAccess.getFunction(stub.getStubbedFunction(), rtProject, new NullProgressMonitor());
			if (fct!=null) {
				curStubFctName = fct.getElementName();
			}
		}
		// If the stubbed function is not found in the project, the name stays null and the
		// template receives an empty string.
		if (curStubFctName==null) {
			return "";
		} else {
			return curStubFctName;
		}
	}

	
	/**
	 * Reads the cache without any lookup; it gives the right name only after getStubFctName has
	 * run for the same stub.
	 */
	public String getCurStubFctName(EObject o) {
		if (curStubFctName==null) {
			return "";
		} else {
			return curStubFctName;
		}
	}
	
	/**
	 * Find the type of a given symbol.
	 * The class {@link TypeAccess} facilitates the treatment of types.
	 * @param sym
	 * @return the type of the symbol
	 * @throws FindTypeException if the symbol is null or its type is not found
	 * @throws CoreException 
	 */
	public static Type GetSymbolType(Symbol sym) throws CoreException, FindTypeException {
		// A null symbol and a symbol whose type TypeAccess cannot resolve both end in
		// FindTypeException, so callers never receive a null Type.
		if (sym != null) {
			Type type = TypeAccess.getTypeFromSymbol(sym);
			if(type != null)
				return type;
		}
		throw new FindTypeException();
	}
	
	/**
	 * Called from template
	 * @param o
	 * @return
	 * @throws Throwable
	 */
	public String dataInDeclare(EObject o) throws Throwable {
		// Stays null, meaning no declaration, when the object is not a ParameterCall or when its
		// expected value is EVExpNoCheck.
		String res=null;
		if (o instanceof ParameterCall) {
			ParameterCall paramCall = (ParameterCall)o;
			if (!(paramCall.getExpectedValue().getExpectedValue() instanceof EVExpNoCheck)) {
				
				// Get type concret
				Symbol symTyp = paramCall.getOverrideType();
				if (symTyp == null) {
					symTyp = paramCall.getType();
				}
				Type typ = GetSymbolType(symTyp);
				// For arrays we must missing the [] in type and declare it in var name
				// (two *)
				if ((TypeAccess.getDefinitionType(typ.getName(), scriptGenerator.getProject()) == TypeAccess.TypeNature.ARRAY)) {
					String ArrayDim="";
					Type t = typ;
					while((TypeAccess.getDefinitionType(t.getName(), scriptGenerator.getProject()) == TypeAccess.TypeNature.ARRAY)) {
						ArrayDim+= "*";
						// Moves one level down to the element type; the loop ends at the first
						// type that is not an array.
						t = TypeAccess.getArrayType(t, scriptGenerator.getProject());
					}
					res = t.getName() + " " + 
								ArrayDim + paramCall.getName() + ";";
				}
				else
				    res = typ.getName()+" "+paramCall.getName()+";";				
				// When the expected value has an array size, a reference array is appended to the
				// same string. For size 5 and parameter p this adds "T ref_p[5];", where T is the
				// type TypeAccess.getRedefineType gives for the declared type.
				if(paramCall.getExpectedValue().getArraySize() != null)
				{
				    Type t = TypeAccess.getRedefineType(typ, new NullProgressMonitor());
				    res += t.getName()+" ref_"+paramCall.getName()+
				    "["+paramCall.getExpectedValue().getArraySize().toString()+"];";
				}
			}
		}
		return res;
	}

	/**
	 * Resolves the managed-build C project for the file's workspace project; on CoreException it
	 * logs the file's path and returns null, which callers turn into the EXCEPTION_OCCURS marker.
	 */
	private ICProject getCProject(IFile file) {
		try {
			IProject iproject = file.getProject();
			ICProject prj = TestRTMBuild.getDefault().getCProject(iproject);
			return prj;
		} catch (CoreException e) {
			Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, file.getFullPath().toPortableString());
			return null;
		}
	}

	/**
	 * C function signature as String. (Model method)
	 * @param fct ASTFunction
	 * @return C declaration of the function
	 * @throws CoreException
	 */
	@SuppressWarnings("deprecation")
	 public static String getFunctionSignature(ASTFunction fct, ICProject rtProject) throws CoreException {
		// The return type is turned into its name through TypeAccess.getTypeName; parameter types
		// that are not arrays are copied as written.
		Type typ = TypeAccess.createTypeFromTypeName(fct.getReturnType(), rtProject);
        
        StringBuilder sb = new StringBuilder();
        sb.append(TypeAccess.getTypeName(typ));
        sb.append(' ');
        sb.append(fct.getName());
        sb.append('(');

		boolean notfirst = false;
		int i=0;
 		for (ASTParameter param : fct.getParameters()) {
			if (notfirst)
                sb.append(", ");
			// For an array parameter, the base element type goes before the name and every
			// dimension follows it. A parameter a of two-level type with sizes 3 and 4 becomes
			// "int a[3][4]".
			if(TypeAccess.getDefinitionType(param.getType(), rtProject)==TypeAccess.TypeNature.ARRAY){
				
                StringBuilder array_dim = new StringBuilder();
				
				typ = TypeAccess.createTypeFromTypeName(param.getType(), rtProject);
				while (TypeAccess.getDefinitionType(typ.getName(), rtProject)==TypeAccess.TypeNature.ARRAY) {

					// Dimensions are appended from the outermost level inward, in the order the
					// loop unwraps them, so the C text keeps the declared order.
					String s = TypeAccess.getArraySizeAsString(typ);
                    array_dim.append('[');
                    array_dim.append(s);
                    array_dim.append(']');
					
					typ = TypeAccess.createTypeFromTypeName(TypeAccess.getArrayType(typ.getName()), rtProject);
				}
				sb.append(typ.getName());
				sb.append(' ');
				sb.append(param.getName());
				sb.append(array_dim);
				i++;
			} else {
				sb.append(param.getType());
				// A parameter whose type is void gets no name, so a function taking void yields
				// "int f(void)".
				if (TypeAccess.getDefinitionType(param.getType(), rtProject)!=TypeAccess.TypeNature.VOID) {
                    sb.append(' ');
                    sb.append(param.getName());
                }
                i++;
			}
            // Set after the first parameter so that every later parameter is preceded by ", ".
            notfirst = true;
		}
		sb.append(')');
		return sb.toString();
	}

	/** 
	 * define a String as C form of function signature
	 * @param o the Stub object used to find the function declaration container
	 * @return String as C form
	 * @throws CoreException
	 */
	public String buildFctDeclaration(EObject o) throws CoreException {
		// Stays null when the object is not a Stub or when the stubbed function is not found, so
		// no declaration is produced.
		String res = null;
		if (o instanceof Stub) {
			Stub stub = (Stub)o;
			ICProject rtProject=getCProject(stub.getIFile());
			if (rtProject==null) {
				return EXCEPTION_OCCURS;
			}
			IFunctionDeclaration fct_decl = TestAssetAccess.getFunction(stub.getStubbedFunction(), rtProject, new NullProgressMonitor());
			if (fct_decl == null)
				return res;
			// Wraps the CDT declaration so getFunctionSignature can read the return type, name and
			// parameters from it.
			ASTFunction fct = new ASTFunction(fct_decl);
		
			res = getFunctionSignature(fct, rtProject);
		}
		return res;
	}

	
	/**
	 * Return the C return type of the function associated to the stub.
	 * @param o
	 * @return type name as String, or null when the function returns void
	 * @throws CoreException 
	 */
	public String buildReturnDeclare(EObject o) throws CoreException {
		// Defaults to "int"; this value is returned when the object is not a Stub, when the
		// function is not found, or when the resolved type has a null or empty name.
		String res = "int";
		if (o instanceof Stub) {
			Stub stub = (Stub)o;
			ICProject rtProject=getCProject(stub.getIFile());
			if (rtProject==null) {
				return EXCEPTION_OCCURS;
			}
			IFunctionDeclaration fct = TestAssetAccess.getFunction(stub.getStubbedFunction(), rtProject, new NullProgressMonitor());
			if (fct == null)
				return res;
			Type typ = TypeAccess.createTypeFromTypeName(fct.getReturnType(), rtProject);
			if (isVoid(typ, rtProject)) {
				// A void return gives null, which needReturn reads as "no return variable needed".
				return null;
			} else if(typ.getName() != null && typ.getName().length() > 0) {
				res = typ.getName();
			}
		}
		return res;
	}
	
	public static String getStubReturnVarName(EObject o) {
		// Casts without checking, so the object must be a Stub; a stub named s gives "s_ret".
		return ((Stub)o).getName() + "_ret";
	}
	
	private static boolean isVoid(Type type, ICProject prj) {
		// Checks the concrete type, so a typedef that resolves to void also counts as void; if no
		// concrete type is found, the given type is tested directly.
		Type conctype = TypeAccess.getConcreteType(type, prj, new NullProgressMonitor());
		if (conctype == null)
			conctype = type;
		
		if (TypeAccess.isTypeVoid(conctype.getName()))
			return true;
		
		return false;
	}
	
	/**
	 * @param o
	 * @return if return require: "1"
	 * @throws CoreException 
	 */
	public String needReturn(EObject o) throws CoreException {
		// Runs the whole buildReturnDeclare lookup again; a project failure returns the marker,
		// which is not null, so it also gives "1".
		if (buildReturnDeclare(o) != null)
			return "1";
		return "0";
	}

	/**
	 * Text placed into generated output when the C project cannot be resolved; the matching log
	 * message gives the details.
	 */
	private static final String EXCEPTION_OCCURS="<<exception see log fo detail>>";
	
	/**
	 * return Basic type representing the Stub function return
	 * @param o
	 * @return the basic type or NOT_BTYPE value if no known (can be compile error in generated code)
	 * @throws CoreException
	 */
	public String getReturnBType(EObject o) throws CoreException {
		if (o instanceof Stub) {
			Stub stub = (Stub)o;
			ICProject rtProject=getCProject(stub.getIFile());
			if (rtProject==null) {
				return EXCEPTION_OCCURS;
			}
			IFunctionDeclaration fct = TestAssetAccess.getFunction(stub.getStubbedFunction(), rtProject, new NullProgressMonitor());
			Type typ = null;
			if (fct!=null) {
				typ = TypeAccess.createTypeFromTypeName(fct.getReturnType(), rtProject);
			}
			if (typ != null) {
				// Classification uses the concrete type, so a typedef is judged by the type it
				// resolves to, and a pointer typedef gives "pointer".
				Type conctype = TypeAccess.getConcreteType(typ, rtProject, new NullProgressMonitor());
				if (conctype == null)
					conctype = typ;
				
				if (TypeAccess.getDefinitionType(conctype.getName(), rtProject)==TypeAccess.TypeNature.POINTER) {
					return _ATV_CLEAR_pointer;
				}
				String typename = conctype.getName();
				// Tests run in a fixed order and the first match wins. "unsigned char" contains
				// "char" and so gives "char"; "unsigned int" gives "unsigned"; "long long" matches
				// no test and gives NOT_BTYPE.
				if (typename.equals("int") || typename.equals("long")) {
					return _ATV_CLEAR_integer;
				} else if (typename.contains("char")) {
					return _ATV_CLEAR_char;
				} else if (typename.contains("unsigned")) {
					return _ATV_CLEAR_unsigned;
				} else if (typename.equals("float")) {
					return _ATV_CLEAR_float;
				} else if (typename.equals("double")) {
					return _ATV_CLEAR_double;
				} else if (typename.equals("boolean")) {
					return _ATV_CLEAR_boolean;
				} else {
					return _ATV_CLEAR_NOT_BTYPE;
				}
			}
		}
		// Reached when the object is not a Stub or when the stubbed function or its return type
		// cannot be found.
		return _ATV_CLEAR_NOT_BTYPE;
	}
	
	
	/**
	 * Tag strings returned by getReturnBType for templates to choose code by the return's basic
	 * type.
	 */
	public static final String _ATV_CLEAR_integer="integer";
	public static final String _ATV_CLEAR_char="char";
	public static final String _ATV_CLEAR_unsigned="unsigned";
	public static final String _ATV_CLEAR_float="float";
	public static final String _ATV_CLEAR_double="double";
	public static final String _ATV_CLEAR_boolean="boolean";
	public static final String _ATV_CLEAR_string="string";
	public static final String _ATV_CLEAR_pointer="pointer";
	
	// returned when no basic type matches
	public static final String _ATV_CLEAR_NOT_BTYPE="NOT_BTYPE";

	
	
	/**
	 * Generate r = ...;
	 * @param o
	 */
	public String genReturnValue(EObject o) {
		// The indent is read once and reused for both template calls.
		String indent = scriptGenerator.getIndent();
		if (o instanceof CallsDefinition) {
			CallsDefinition v = (CallsDefinition)o;
			// User code for the source set is emitted only when a source set exists and its use
			// flag is set, and always before the return value.
			if (v.getSourceSet()!=null && v.isUseSourceSet()) {
				scriptGenerator.callTemplate(v.getSourceSet(), "USERCODE_", indent);
			}
			// No RET_ code is produced for a definition whose return type is void.
			if(!TypeAccess.isTypeVoid(v.getReturnType())) {
				scriptGenerator.callTemplate(v.getReturnValue(), "RET_", indent);
			}
		}
		return null;
	}
	
	public String getParamName(EObject o) {
		String res= null;
		// Takes the name from the nearest ParameterCall found by EMFUtil.getParent; the result is
		// null when there is none.
		ParameterCall p = EMFUtil.getParent(o, ParameterCall.class);
		if (p!=null) {
			res = p.getName();
		}
		return res;
	}

	/**
	 * Generate code for array in RETURN section
	 * @param o TestedVariable
	 * @return
	 */
	public EObject gencodeForRETURNArray(EObject o) {
		String indent = scriptGenerator.getIndent();
		if (o instanceof TestedVariable) {
			TestedVariable v = (TestedVariable)o;
			boolean first = true;
			// The first range is emitted without a separator and an ELSE is placed before every
			// later range. Two ranges plus others emit RANGE, ELSE, RANGE, ELSE, then OTHERS.
			for (TestedRange range : v.getArrayRanges()) {
				if(!first) {
					scriptGenerator.callTemplate(v, "RET_ARRAY_ELSE_", indent);
				}
				first = false;
				scriptGenerator.callTemplate(range, "RET_ARRAY_RANGE_", indent);
			}
			// The ELSE before the others part is added only when at least one range was emitted
			// and an others value exists.
			if (!first && v.getArrayOthers()!=null) {
				scriptGenerator.callTemplate(v, "RET_ARRAY_ELSE_", indent);
			}
			// The others template is called in every case, even when getArrayOthers is null.
			scriptGenerator.callTemplate(v.getArrayOthers(), "RET_INIT_OTHERS_", indent);
		}
		return null;
	}
	
	/**
	 * Used to generate CHKIN, DERR and OUT
	 * generate for: TestedVariable
	 * @param o
	 * @return
	 */
	private EObject gencodeForArray(EObject o, String TempBase) {
		// Follows the same range/ELSE/others order as gencodeForRETURNArray. Ranges use
		// "ARRAY_RANGE_" plus the base and the others part uses the base alone, while separators
		// always use "RET_ARRAY_ELSE_".
		String indent = scriptGenerator.getIndent();
		if (o instanceof TestedVariable) {
			TestedVariable v = (TestedVariable)o;
			boolean first = true;
			for (TestedRange range : v.getArrayRanges()) {
				if(!first) {
					scriptGenerator.callTemplate(v, "RET_ARRAY_ELSE_", indent);
				}
				first = false;
				scriptGenerator.callTemplate(range, "ARRAY_RANGE_"+TempBase, indent);
			}
			if (!first && v.getArrayOthers()!=null) {
				scriptGenerator.callTemplate(v, "RET_ARRAY_ELSE_", indent);
			}
			scriptGenerator.callTemplate(v.getArrayOthers(), TempBase, indent);
		}
		return null;
	}

	/**
	 * generate for: TestedVariable
	 * @param o
	 * @return
	 */
	public EObject gencodeForArrayCHKIN(EObject o) {
		if (o instanceof TestedVariable) {
			TestedVariable v = (TestedVariable)o;
			// Only an EVExpToField expected value is expanded per range; any other expected value
			// is emitted once with the plain CHKIN_ template.
			if (v.getExpectedValue() instanceof EVExpToField) {
				return gencodeForArray(o, "CHKIN_");
			} else {
				scriptGenerator.callTemplate(v.getExpectedValue(), "CHKIN_", scriptGenerator.getIndent());
			}
		}
		return null;
	}

	/**
	 * generate for: TestedVariable
	 * @param o
	 * @return
	 */
	public EObject gencodeForArrayDERR(EObject o) {
		// Unlike the CHKIN and OUT variants, the DERR variant always expands per range without
		// checking the expected value's type.
		return gencodeForArray(o, "DERR_");
	}

	/**
	 * generate for: TestedVariable
	 * @param o
	 * @return
	 */
	public EObject gencodeForArrayOUT(EObject o) {
		if (o instanceof TestedVariable) {
			TestedVariable v = (TestedVariable)o;
			// The choice is made on the initial value here, not the expected value: an
			// InitExpToField is expanded per range and anything else is emitted once with OUT_.
			if (v.getInitValue() instanceof InitExpToField) {
				return gencodeForArray(o, "OUT_");
			} else {
				scriptGenerator.callTemplate(v.getInitValue(), "OUT_", scriptGenerator.getIndent());
			}
		}
		return null;
	}

	/**
	 * CTX_IN STRUCT , ARRAY , POINTER or UNION generation
	 * generate for: TestedVariable or ParameterCall
	 * @param o
	 * @return
	 * @throws FindUnionFieldException 
	 */
	private EObject gencodeSTUBFor(EObject o, String TempBase) throws FindUnionFieldException {
		String indent = scriptGenerator.getIndent();
		if (o instanceof TestedVariable) {
			TestedVariable v = (TestedVariable)o;
			// The variable's nature selects the expansion. A struct emits all its fields, a union
			// only the field chosen in the expected value, and other natures the expected value
			// directly.
			switch(v.getNature()) {
			case STRUCT:
				scriptGenerator.callTemplate(v.getStructFields(), TempBase, indent);
				break;
			case UNION:
				try{
					// Any exception while casting the expected value to EvExpOneField, finding the
					// field or calling the template is turned into FindUnionFieldException.
					scriptGenerator.callTemplate(findElemId(((EvExpOneField) v.getExpectedValue()).getFieldID(), v.getStructFields()), TempBase, indent);
				}
				catch(Exception e)
				{
					throw new FindUnionFieldException();
				}
				break;
			case POINTER:
				// A pointer with no ranges and no others is checked like a plain value.
				if (v.getArrayOthers()==null && v.getArrayRanges().isEmpty()) {
					scriptGenerator.callTemplate(v.getExpectedValue(), TempBase, indent);
				} else {
					// When ranges or others exist, a non-null pointer check is emitted first;
					// element checks follow only when ranges exist and the expected value is
					// EVExpToField.
					scriptGenerator.callTemplate(v, "CHECK_NONIL_PTR"+TempBase, indent);
					if (v.getArrayRanges().size()>0 && v.getExpectedValue() instanceof EVExpToField) {
						
						if (v.getExpectedValue() instanceof EVExpNative ||
								v.getExpectedValue() instanceof EVExpMulti) {
							scriptGenerator.callTemplate(v.getExpectedValue(), "ARRAY_EV_"+TempBase, indent);
						}
						else if (v.getExpectedValue() instanceof EVExpInitExp
								&& !(v.getInitValue() instanceof InitExpToField)
								&& !(v.getInitValue() instanceof InitExpOneField)) {
							
							scriptGenerator.callTemplate(v.getInitValue(), "ARRAY_EV_"+TempBase, indent);
						
						} else {
							scriptGenerator.callTemplate(v, "ARRAY_START_"+TempBase, indent);
						}
						
					}
				}
				break;
			case ARRAY:
				// An array with no ranges and no others produces no check code at all.
				if ( (v.getArrayOthers()!=null || !v.getArrayRanges().isEmpty()) ) {
					scriptGenerator.callTemplate(v, "CHECK_NONIL_PTR"+TempBase, indent);
					if(v.getNature()==VarType.ARRAY)
					{
						if (v.getExpectedValue() instanceof EVExpNative ||
								v.getExpectedValue() instanceof EVExpMulti ||
								v.getExpectedValue() instanceof EVExpNoCheck) {
							scriptGenerator.callTemplate(v.getExpectedValue(), "ARRAY_EV_"+TempBase, indent);
						}
						else if (v.getExpectedValue() instanceof EVExpInitExp
								&& !(v.getInitValue() instanceof InitExpToField)
								&& !(v.getInitValue() instanceof InitExpOneField)) {
							
							scriptGenerator.callTemplate(v.getInitValue(), "ARRAY_EV_"+TempBase, indent);
						}
						else {
						scriptGenerator.callTemplate(v, "ARRAY_START_"+TempBase, indent);
						}
					}
				}
				break;
			default:
				scriptGenerator.callTemplate(v.getExpectedValue(), TempBase, indent);
			};
		} else if (o instanceof ParameterCall) {
			ParameterCall p = (ParameterCall)o;
			TestedVariable v = p.getExpectedValue();
			CallMode mode = p.getMode();
			// OUT-only parameters have no input to check, so CHKIN and DERR code is produced only
			// for IN and other modes, by recursing on the expected value.
			if (mode!=CallMode.OUT) {
				gencodeSTUBFor(v, TempBase);
			}
		}
		return null;
	}

	
	/**
	 * CTX_IN STRUCT , ARRAY , POINTER or UNION generation
	 * generate for: TestedVariable or ParameterCall
	 * @param o
	 * @return
	 * @throws FindUnionFieldException 
	 */
	public EObject gencodeCHKINFor(EObject o) throws FindUnionFieldException {
		return gencodeSTUBFor(o, "CHKIN_");
	}
	
	/**
	 * DERR STRUCT , ARRAY , POINTER or UNION generation
	 * generate for: TestedVariable or ParameterCall
	 * @param o
	 * @return
	 * @throws FindUnionFieldException 
	 */
	public EObject gencodeDERRFor(EObject o) throws FindUnionFieldException {
		return gencodeSTUBFor(o, "DERR_");
	}
	
	/**
	 * OUT STRUCT , ARRAY , POINTER or UNION generation 
	 * generate for: TestedVariable or ParameterCall
	 * @param o
	 * @return
	 * @throws FindUnionFieldException 
	 */
	public EObject gencodeOUTFor(EObject o) throws FindUnionFieldException {
		String indent = scriptGenerator.getIndent();
		if (o instanceof TestedVariable) {
			TestedVariable v = (TestedVariable)o;
			switch(v.getNature()) {
			case STRUCT:
				scriptGenerator.callTemplate(v.getStructFields(), "OUT_", indent);
				break;
			case UNION:
				try{
					scriptGenerator.callTemplate(findElemId(((EvExpOneField) v.getExpectedValue()).getFieldID(), v.getStructFields()), "OUT_", indent);
				}
				catch(Exception e)
				{
					throw new FindUnionFieldException();
				}
				break;
			case POINTER:
				// Unlike the check path, a pointer is filled element by element whenever it has
				// ranges, even without others; with no ranges its initial value is emitted as a
				// whole.
				if (v.getArrayRanges().size()>0) { 
					scriptGenerator.callTemplate(v, "ARRAY_START_OUT_", indent);
				} else {
					scriptGenerator.callTemplate(v.getInitValue(), "OUT_", indent);
				}
				break;
			case ARRAY:
				// An array with neither ranges nor others emits no OUT code.
				if (!(v.getArrayOthers()==null && v.getArrayRanges().isEmpty())) {
					scriptGenerator.callTemplate(v, "ARRAY_START_OUT_", indent);
				}
				break;
			default:
				scriptGenerator.callTemplate(v.getInitValue(), "OUT_", indent);
			};
		} else if (o instanceof ParameterCall) {
			ParameterCall p = (ParameterCall)o;
			// IN-only parameters are skipped; for the others the initial value is used and the
			// expected value is the fallback when it is null.
			if (p.getMode()!=CallMode.IN) {
				TestedVariable v = p.getInitialValue();
				if (v==null) {
					v = p.getExpectedValue();
				}
				gencodeOUTFor(v);
			}
		}
		return null;
	}

	/**
	 * Linear search by id that returns the first field whose id equals the given one, or null when
	 * there is none.
	 */
	private TestedVariable findElemId(String id, EList<TestedVariable> structFields) {
		TestedVariable elem;
		for(Iterator<TestedVariable> it = structFields.iterator(); it.hasNext();)
		{
			elem = it.next();
			if(elem.getId().equals(id))
				return elem;
		}
		return null;
	}



	/**
	 * RETURN TestedVariable : STRUCT or ARRAY generation
	 * generate for: TestedVariable
	 * @param o
	 * @return
	 * @throws FindUnionFieldException 
	 */
	public EObject gencodeRETURNFor(EObject o) throws FindUnionFieldException {
		String indent = scriptGenerator.getIndent();
		if (o instanceof TestedVariable) {
			TestedVariable v = (TestedVariable)o;
			
			// For an ARRAY or a POINTER with ranges, an InitExpNative initial value is emitted
			// whole through RET_ARRAY_, and any other initial value element by element.
			if (v.getNature() == VarType.ARRAY) {
				if (v.getInitValue() instanceof InitExpNative) {
					scriptGenerator.callTemplate(v.getInitValue(), "RET_ARRAY_", indent);
				} else {
					scriptGenerator.callTemplate(v, "RET_ARRAY_START", indent);
				}
			} else if (v.getNature() == VarType.POINTER && v.getArrayRanges().size()>0) {
				// Allocation code for the pointer's storage is emitted before any element is
				// filled.
				scriptGenerator.callTemplate(v, "RET_DYN_ALLOC_", indent);
				if (v.getInitValue() instanceof InitExpNative) {
					scriptGenerator.callTemplate(v.getInitValue(), "RET_ARRAY_", indent);
				} else {
					scriptGenerator.callTemplate(v, "RET_ARRAY_START_", indent);
				}
			} else if(v.getNature() == VarType.STRUCT) {
				scriptGenerator.callTemplate(v.getStructFields(), "RET_INIT_", indent);
			}
			else if(v.getNature() == VarType.UNION)
			{
				// A union is filled through the field chosen in its InitExpOneField initial value;
				// otherwise the first struct field is used.
				if(v.getInitValue() instanceof InitExpOneField)
				{
					try {
						scriptGenerator.callTemplate(findElemId(((InitExpOneField) v.getInitValue()).getFieldID(), v.getStructFields()), "RET_INIT_", indent);
					} catch (Exception e) {
						throw new FindUnionFieldException();
					}
				}
				else if(v.getStructFields().get(0) != null)
					scriptGenerator.callTemplate(v.getStructFields().get(0), "RET_INIT_", indent);
			} 
			else {
				// Reached by scalars and by pointers without ranges: the initial value is emitted
				// with the RET_INIT_ template.
				scriptGenerator.callTemplate(v.getInitValue(), "RET_INIT_", indent);
			}
			
			// Clears the name on the model object after its return code is emitted, so later
			// readers of this TestedVariable see a null name.
			v.setName(null);
		}
		return null;
	}

	
	
	
	/**
	 * return the largest maximum among the CallRange definitions of the stub behavior
	 * @return
	 */
	public String getMaxRange(EObject o) {
		// Null for a non-StubBehavior; otherwise the count starts at 0, so a behavior with no
		// CallRange gives "0". Ranges with maxima 3 and 7 give "7".
		String res = null;
		if (o instanceof StubBehavior) {
			int max=0;
			StubBehavior s = (StubBehavior)o;
			for (CallsDefinition calls : s.getDefinitions()) {
				ICallMatch match = calls.getMatch();
				if (match instanceof CallRange) {
					max=Math.max(max, ((CallRange)match).getMax().intValue());
				}
			}
			res = String.valueOf(max);
		}
		return res;
	}
	
	/**
	 * return true (1) when stub behavior contains an OTHERS CallsDefinition
	 * @return true if OTHER invocation is define
	 */
	public String hasOtherRange(EObject o) {
		String res = "0";
		if (o instanceof StubBehavior) {
			StubBehavior s = (StubBehavior)o;
			for (CallsDefinition calls : s.getDefinitions()) {
				ICallMatch match = calls.getMatch();
				// All definitions are scanned; the result is "1" if any of them matches
				// CallOthers, otherwise "0".
				if (match instanceof CallOthers) {
					res = "1";
				}
			}
		}
		return res;
	}

	/**
	 * generate OTHERS CallsDefinition, this definition is use in 'others' behavior definition.
	 */
	public String needImplOtherDefinition(EObject o) {
		// The method always returns null; its only effect is the template call it may make.
		String res = null;
		boolean has_other=false;
		if (o instanceof StubBehavior) {
			StubBehavior s = (StubBehavior)o;
			CallsDefinition lastCall=null;
			for (CallsDefinition calls : s.getDefinitions()) {
				lastCall=calls;
				ICallMatch match = calls.getMatch();
				if (match instanceof CallOthers) {
					has_other=true;
				}
			}
			// Nothing is emitted when an explicit OTHERS definition exists. Otherwise
			// IMPLICIT_OTHER is generated for the last definition in list order, or for the
			// behavior itself when it has no definitions.
			if (!has_other) {
				String indent = scriptGenerator.getIndent();
				if (lastCall!=null) {
					scriptGenerator.callTemplate(lastCall, "IMPLICIT_OTHER", indent);
				} else {
					scriptGenerator.callTemplate(o, "IMPLICIT_OTHER", indent);
				}
			}
		}
		return res;
	}

}
