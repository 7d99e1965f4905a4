/*
 * Derives the C names, types, declarations, array sizes, check codes and value strings that
 * generated test scripts need from a test-case model of tested variables, check blocks, stubs and
 * diagrams. Naming walks a variable's EMF container chain upward (getName, getPrefix,
 * getArrayLoopLevel), while type questions go through TypeAccess against the generator's project,
 * unwrapping array and typedef layers until a base type is reached. The gencode methods choose a
 * template prefix for each variable nature and pass the object, prefix and indent to
 * ScriptGenerator.callTemplate. State builds up in each instance across calls: the deepest array
 * nesting seen, the set of base types used and a cached resource path. So getMaxArrayDim and
 * getUsedTestRTBType reflect only the calls made before them.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Diagram;
import com.ibm.rational.testrt.model.diagram.Initial;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testcase.TestCaseParameterDefinition;
import com.ibm.rational.testrt.model.testcase.TestedStub;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.EVExpChecked;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.EvExpOneField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.Expression;
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitNull;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.codegen.exception.EmptyValueException;
import com.ibm.rational.testrt.test.codegen.exception.FindTypeException;
import com.ibm.rational.testrt.test.codegen.exception.FindUnionFieldException;
import com.ibm.rational.testrt.test.codegen.exception.ModelException;
import com.ibm.rational.testrt.test.codegen.exception.SameAsNoInitException;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.util.EMFUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Public methods take an EObject argument even where they ignore it, and answer with strings,
 * lists or codes; those declared to return EObject emit code through the generator as a side
 * effect and return null.
 */
public class TestCaseHelper {

    /**
     * Check codes returned by getCheckType: 0 means no check, 1 to 6 are comparisons, and 7 to 10
     * are ranges that differ only in which bound is inclusive, e.g. EVmin2exmax includes the
     * minimum but not the maximum.
     */
    private final static int EVunChecked = 0;
    private final static int EVeq = 1;
    private final static int EVdiff = 2;
    private final static int EVgt = 3;
    private final static int EVgteq = 4;
    private final static int EVlt = 5;
    private final static int EVlted = 6;
    private final static int EVmin2max = 7;
    private final static int EVmin2exmax = 8;
    private final static int EVexmin2max = 9;
    private final static int EVexmin2exmax = 10;
    /**
     * Type names that getTypeName returns for any string-based type, narrow or wide.
     */
    private final static String CSTRING_TYPE = "char*";
    private final static String WCSTRING_TYPE = "wchar_t*";
    /**
     * Markers returned in place of an expression by getValueMin, getValueMax and
     * getNativeExpression for null checks; NONIL is used when the null check is negated.
     */
    private final static String NIL = "NIL";
    private final static String NONIL = "NONIL";

    /**
     * Generator that supplies the project for type lookups, the indent and the template calls.
     */
    private ScriptGenerator scriptGenerator = null;
    /**
     * Set by getResourceName on its first call and never recomputed for this instance.
     */
    private String resourcePath = null;
    /**
     * Deepest array nesting level seen by getArrayLoopLevel so far; it only grows, and
     * getMaxArrayDim reads it.
     */
    private int maxArrayDim = 0;
    /**
     * Base types recorded by getBType, each at most once, in first-seen order; returned by
     * getUsedTestRTBType.
     */
    private ArrayList<BTypesUtil.TestRT_BType> useTestRTBType = new ArrayList<BTypesUtil.TestRT_BType>();

    /**
     * Classification codes from isNum; they are distinct bits, so areNum can pack two of them into
     * one int, one per four-bit nibble.
     */
    public final static int DECIMAL_FLOATING = 8;
    public final static int DECIMAL = 1;
    public final static int STRING = 4;
    public final static int CHAR = 2;
    public final static int OTHER_ELSE = 0;

    public TestCaseHelper(ScriptGenerator script_generator) {
        this.scriptGenerator = script_generator;
    }

    /**
     * Makes a helper with the same generator but fresh state, so the array depth, base type list
     * and resource path cache of this instance do not carry over.
     */
    public TestCaseHelper getNewInstance(ScriptGenerator script_generator) {
        return new TestCaseHelper(script_generator);
    }

    /**
     * Linear search by id that returns the first match, or null when none matches; callers such as
     * processVariable pass that null on as it is.
     */
    private TestedVariable findElemId(String id, EList<TestedVariable> list) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            TestedVariable elem = (TestedVariable) it.next();

            if (elem.getId().equals(id))
                return elem;
        }
        return null;
    }


    /**
     * Produces an identifier-friendly test case name by trimming the name and turning each single
     * space into an underscore, so "  my test 1 " gives "my_test_1" and "a  b" gives "a__b". Stubs
     * resolve through their container and test case calls through the called test case; any other
     * object raises a CoreException.
     */
    public String getNormalizedName(EObject object) throws CoreException {

        if (object instanceof TestCase) {
            TestCase tc = (TestCase) object;
            return tc.getName().trim().replaceAll(" ", "_");

        } else if (object instanceof TestedStub) {
            return getNormalizedName(object.eContainer());

        } else if (object instanceof TestCaseCall) {
            return getNormalizedName(((TestCaseCall) object).getTestCase());
        }
        throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.testrt.test.core", MSG.UNEXPECTED_CODEGEN_ERROR));
    }


    /**
     * Builds the list of the test case's own parameters, each written as ", type name", so the
     * result begins with a comma and is empty when there are none. An array parameter gets one
     * bracket pair per array layer while its type is unwrapped to the element type; e.g. a
     * parameter buf that is an array of 10 arrays of 4 int becomes ", int buf[10][4]". An
     * unresolved symbol or element type raises FindTypeException.
     */
    public String getTestCaseParameters(EObject object) throws CoreException, FindTypeException {
        String result = "";

        TestCase testCase = (TestCase) object;

        for (TestCaseParameterDefinition def : testCase.getParameters()) {
            String name = def.getName();
            
            Type t = TypeAccess.getTypeFromSymbol(def.getSymbol());
            if (t == null) throw new FindTypeException();
            
            if(TypeAccess.getDefinitionType(t.getName(), scriptGenerator.getProject())==TypeAccess.TypeNature.ARRAY){
                while(t!=null && !TypeAccess.isBaseType(t, scriptGenerator.getProject()) && TypeAccess.getDefinitionType(t.getName(), scriptGenerator.getProject())==TypeAccess.TypeNature.ARRAY){
                    String s = TypeAccess.getArraySizeAsString(t);
                    name += "[" + s + "]";
                    t = TypeAccess.getArrayType(t, scriptGenerator.getProject());
                }
                if (t == null) throw new FindTypeException();
            }

            result += ", " + t.getName() + " ";
            
            result += name;
        }
        return result;
    }



    /**
     * True for arrays and for pointers that carry array ranges, the two natures that
     * getArrayLoopLevel counts as index levels.
     */
    private boolean hasArrayElements(EObject object) {

        if (object instanceof TestedVariable) {
            TestedVariable testedVariable = (TestedVariable) object;
            if (testedVariable.getNature() == VarType.ARRAY)
                return true;
            if (testedVariable.getNature() == VarType.POINTER && testedVariable.getArrayRanges() != null)
                return true;
        }

        return false;
    }

    /**
     * Counts the array-bearing objects from this one up to the enclosing check block or parameter
     * call, the object itself included; getName uses the count to name the index, so an element
     * nested in two arrays gets level 2. Also raises maxArrayDim, so getMaxArrayDim covers only
     * the elements this has already been run for.
     */
    public String getArrayLoopLevel(EObject object) {

        Integer level = 0;
        EObject parent = object;
        while (parent != null && !(parent instanceof CheckBlock) && !(parent instanceof ParameterCall)) {
            if (hasArrayElements(parent)) {
                level++;
                if (level > this.maxArrayDim)
                    this.maxArrayDim = level;
            }
            parent = parent.eContainer();
        }

        return level.toString();
    }

    /**
     * Returns the diagram's first Initial node, or null when the object is not a diagram or has no
     * such node.
     */
    public EObject getInitial(EObject object) {
        if (object instanceof Diagram) {
            for (Node node : ((Diagram) object).getNode())
                if (node instanceof Initial)
                    return node;
        }

        return null;
    }


    /**
     * Name of the type that a pointer variable points to or references; any other object or nature
     * raises FindTypeException.
     */
    public String getPointedTypeName(EObject param) throws FindTypeException {
        EObject object = param;
        if (object instanceof TestedVariable) {
            TestedVariable variable = (TestedVariable) object;
            VarType nature = variable.getNature();

            if (nature == VarType.POINTER) {
                Type t = TypeAccess.getPointerOrReferenceType(TypeAccess.getTypeFromSymbol(variable.getType()));
                return t.getName();
            }
        }

        throw new FindTypeException();
    }

    /**
     * Builds the access expression for a pointer's target through its container. A field of a
     * struct or union is joined with a dot unless its name is empty or already starts with one;
     * elements of other containers and parameter-call arguments are appended directly. A top-level
     * pointer yields its bare name, a non-pointer without such a container yields an empty string,
     * and non-variables raise ModelException.
     */
    public String getPointerName(EObject param) throws ModelException {
        EObject object = param;
        if (object instanceof TestedVariable) {
            TestedVariable variable = (TestedVariable) object;
            VarType nature = variable.getNature();

            String name = "";
            String varname = (variable.getName() == null) ? "" : variable.getName();

            if (nature == VarType.POINTER) {
                name = varname;
            }

            if (variable.eContainer() instanceof TestedVariable) {
                TestedVariable parent = (TestedVariable) variable.eContainer();

                if (parent.getNature() == VarType.STRUCT || parent.getNature() == VarType.UNION) {
                    if (varname.startsWith(".") || varname.length() == 0)
                        name = getName(variable.eContainer()) + varname;
                    else
                        name = getName(variable.eContainer()) + "." + varname;
                } else {
                    name = getName(variable.eContainer()) + varname;
                }
            } else if (variable.eContainer() instanceof ParameterCall) {
                ParameterCall parent = (ParameterCall) variable.eContainer();
                name = getName(parent) + varname;
            }
            return name;
        }
        throw new ModelException();
        
    }

    /**
     * Text for a cast to the given type. String natures become their C basic type, and each array
     * layer adds a pointer star to the element cast, so an array of arrays of int gives int**;
     * other types keep their own name.
     */
    private String getCastType(Type type, ICProject project) {
        String ret = "";
        TypeAccess.TypeNature nat = TypeAccess.getDefinitionType(type.getName(), project);
        
        switch (nat) {
        case STRING:
        case BSTRING:
        case WSTRING:
        case WBSTRING:
            ret = TypeAccess.getCBasicType(nat);
            break;
        case ARRAY:
            Type t = TypeAccess.getArrayType(type, project);
            ret = getCastType(t, project) + "*";
            break;
        default:
            ret = type.getName();
            break;
        }
        
        return ret;
    }

    
    /**
     * Builds the C expression that reaches an object by climbing its containers and prepending one
     * piece per level, until a check block, parameter call or stub call definition ends the walk.
     * The element that stands for an array's remaining cells becomes [RTRT_Ik], with k the loop
     * level of its array, and so does a tested range; struct, union and class levels join with a
     * dot. E.g. an int element of array arr inside struct s gives arr[RTRT_I1], then
     * s.arr[RTRT_I1]. Returns null when an override type's project cannot be found.
     */
    public String getName(EObject param) {
        String name = "";
        EObject object = param;
        while (object != null) {
            if (object instanceof TestedVariable) {
                TestedVariable variable = (TestedVariable) object;
                if ((variable.eContainer() instanceof TestedVariable) && (((TestedVariable) (variable.eContainer())).getArrayOthers() == variable)) {
                    // The level is taken on the containing array, so the index variable is the one
                    // for the array that holds this element.
                    String other = "[RTRT_I" + getArrayLoopLevel((TestedVariable) variable.eContainer()) + "]";
                    VarType nature = variable.getNature();

                    if ((nature == VarType.STRUCT) || (nature == VarType.UNION) || (nature == VarType.CLASS)) {
                        if (name.startsWith(".") || name.length() == 0)
                            name = other + name;
                        else
                            name = other + "." + name;
                    } else {
                        name = other + name;
                    }
                } else {
                    VarType nature = variable.getNature();
                    String varName = (variable.getName() != null) ? variable.getName() : "";
                    
                    // An override type wraps the name in a cast such as ((long*)p), so any field
                    // or index prepended later applies to the cast value.
                    if(variable.getOverrideType()!=null){
                        ICProject prj=null;
                        TestResource res = EMFUtil.getParent(variable, TestResource.class);
                        try {
                            prj = TestRTMBuild.getDefault().getCProject(res.getIFile().getProject());
                        } catch (CoreException e) {
                            Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, e);
                            return null;
                        }
                        varName = "((" + getCastType(TypeAccess.getTypeFromSymbol(variable.getOverrideType()), prj) + ")" + varName + ")";
                    }

                    if ((nature == VarType.STRUCT) || (nature == VarType.UNION) || (nature == VarType.CLASS)) {
                        // A name that starts with an underscore also joins directly, because it
                        // comes from the Constructor step below; so parameter p of class instance
                        // obj becomes obj_p, matching the names getDecName declares.
                        if (name.startsWith(".") || name.startsWith("_") || name.length() == 0)
                            name = varName + name;
                        else
                            name = varName + "." + name;
                    } else {
                        name = varName + name;
                    }
                }

            } else if (object instanceof TestedRange) {
                TestedRange r = (TestedRange) object;
                name = "[RTRT_I" + getArrayLoopLevel(r.eContainer()) + "]" + name;
            } else if (object instanceof ParameterCall) {
                ParameterCall pcall = (ParameterCall) object;
                
                String varName = "";
                
                if(pcall.getOverrideType()!=null){
                    ICProject prj=null;
                    TestResource res = EMFUtil.getParent(pcall, TestResource.class);
                    try {
                        prj = TestRTMBuild.getDefault().getCProject(res.getIFile().getProject());
                    } catch (CoreException e) {
                        Log.log(Log.TSCR1015E_UNABLE_TO_GET_PROJECT, e);
                        return null;
                    }
                    varName = "((" + getCastType(TypeAccess.getTypeFromSymbol(pcall.getOverrideType()), prj) + ")" + pcall.getName() + ")";
                }
                else varName = pcall.getName();

                name = varName + name;
                // A parameter call is a root: it supplies the base name and stops the walk.
                break;
            } else if (object instanceof CallsDefinition) {
                CallsDefinition calldef = (CallsDefinition) object;
                // Stub call definitions root the name at the stub's return variable and stop the
                // walk.
                name = StubHelper.getStubReturnVarName(EMFUtil.getParent(calldef, Stub.class)) + name;
                break;
            } else if (object instanceof Constructor) {
                name = "_" + name;
            } else if (object instanceof CheckBlock)
                break;

            object = object.eContainer();
        }

        return name;
    }

    /**
     * True when any variable has exactly this name; nameless variables never match.
     */
    private boolean containsName(List<TestedVariable> list, String name) {
        Iterator i = list.iterator();
        while (i.hasNext()) {
            TestedVariable v = (TestedVariable) i.next();
            if (v.getName() != null) {
                if (v.getName().equals(name))
                    return true;
            }
        }

        return false;
    }

    /**
     * Collects a class variable's constructor parameters depth first, each nested parameter list
     * before the parameter that owns it. Class-typed parameters are added themselves only when
     * add_class_instance is set, but their own parameters are always walked.
     */
    private void addInitVariable(TestedVariable var, List<TestedVariable> variables, boolean add_class_instance) {
        if (var.getInitValue() instanceof InitExpConstructor) {
            if (var.getConstructor() != null) {
                Constructor c = var.getConstructor();

                for (TestedVariable v : c.getParameters()) {
                    addInitVariable(v, variables, add_class_instance);
                    if ((v.getNature() != VarType.CLASS) || add_class_instance)
                        variables.add(v);
                }
            }
        }
    }

    /**
     * For a diagram, concatenates the results of every check block init in order; any object other
     * than a diagram or check block gives an empty list. In a check block, class variables first
     * contribute their constructor parameters. In declare mode a variable is added only if it is
     * not class-typed (unless instances are wanted), has no getVariable link, and, when instances
     * are not wanted, its name is not already in the list, which keeps one declaration per name.
     * Outside declare mode each variable is added only when instances are wanted.
     */
    private List<TestedVariable> getVariables(EObject o, boolean add_class_instance, boolean to_declare) throws FindTypeException {
        ArrayList<TestedVariable> variablesList = new ArrayList<TestedVariable>();
        if (o instanceof Diagram) {
            Iterator it = ((Diagram) o).getCheckBlockInits().iterator();
            while (it.hasNext()) {
                variablesList.addAll(getVariables((CheckBlock) it.next(), add_class_instance, to_declare));
            }
            return variablesList;
        } else if (o instanceof CheckBlock) {
            CheckBlock cb = (CheckBlock) o;
            Iterator var_it = cb.getVariables().iterator();
            while (var_it.hasNext()) {
                TestedVariable variable = (TestedVariable) var_it.next();

                if (variable.getNature() == VarType.CLASS)
                    addInitVariable(variable, variablesList, add_class_instance);

                if (to_declare) {
                    if ((add_class_instance) || (variable.getNature() != VarType.CLASS)) {

                        // Check block variables sit directly under the check block, so this prefix
                        // is empty here and the duplicate test compares plain names.
                        String nm = getPrefix(variable);

                        if (variable.getVariable() == null) {
                            if ((add_class_instance) || (!containsName(variablesList, (nm.length() > 0) ? nm + "_" + variable.getName() : variable.getName())))
                                variablesList.add(variable);
                        }
                    }
                } else if (add_class_instance)
                    variablesList.add(variable);
            }
        }

        return variablesList;
    }

    /**
     * Declaration list: class instances are left out and names are deduplicated.
     */
    public List getVariableToDeclare(EObject o) throws FindTypeException {
        return getVariables(o, false, true);
    }

    /**
     * Init and check lists use the same mode: for each check block variable, the constructor
     * parameters of a class variable, then the variable itself, with no deduplication.
     */
    public List getVariableToInit(EObject o) throws FindTypeException {
        return getVariables(o, true, false);
    }

    public List getVariableToCheck(EObject o) throws FindTypeException {
        return getVariables(o, true, false);
    }

    /**
     * Depth-first collection of the variables whose initialisation iterates (foreach, series or
     * datapool): the variable itself first, then what its ranges, its others element and, except
     * for unions, its fields hold. A union initialised through one field follows only that field,
     * and an unknown field id ends the branch with an empty list; null also gives an empty list.
     */
    private List<TestedVariable> processVariable(TestedVariable v) {
        ArrayList<TestedVariable> variablesList = new ArrayList<TestedVariable>();

        if (v == null)
            return variablesList;

        if (v.getNature() == VarType.UNION && v.getInitValue() instanceof InitExpOneField) {
            String field = ((InitExpOneField) v.getInitValue()).getFieldID();

            return processVariable(findElemId(field, v.getStructFields()));
        }

        if (v.getInitValue() instanceof InitExpForeach || v.getInitValue() instanceof InitExpSerie || v.getInitValue() instanceof InitExpDatapool)
            variablesList.add(v);

        Iterator rangesIt = v.getArrayRanges().iterator();
        while (rangesIt.hasNext()) {
            TestedRange range = (TestedRange) rangesIt.next();
            variablesList.addAll(processVariable(range.getVariable()));
        }

        if (v.getArrayOthers() != null)
            variablesList.addAll(processVariable(v.getArrayOthers()));

        if (v.getNature() != VarType.UNION) {
            if (v.getStructFields() != null) {
                Iterator fieldsIt = v.getStructFields().iterator();
                while (fieldsIt.hasNext()) {
                    TestedVariable var = (TestedVariable) fieldsIt.next();
                    variablesList.addAll(processVariable(var));
                }
            }
        }

        return variablesList;
    }

    /**
     * Same variables as getLoopList in the opposite order; null when there are none.
     */
    public List<TestedVariable> getReverseLoopList(EObject o) {
        return getPrivateLoopList(o, true);
    }

    public List<TestedVariable> getLoopList(EObject o) {
        return getPrivateLoopList(o, false);
    }

    /**
     * Gathers processVariable results for every variable of every check block init of the diagram;
     * the argument must be a Diagram or null. An empty result is returned as null rather than as
     * an empty list, so callers must test for null.
     */
    private List<TestedVariable> getPrivateLoopList(EObject o, boolean reverse) {
        ArrayList<TestedVariable> variablesList = new ArrayList<TestedVariable>();

        if (o != null) {
            Iterator it = ((Diagram) o).getCheckBlockInits().iterator();

            while (it.hasNext()) {
                CheckBlock checkBlock = (CheckBlock) it.next();

                Iterator var_it = checkBlock.getVariables().iterator();
                while (var_it.hasNext()) {
                    TestedVariable variable = (TestedVariable) var_it.next();

                    variablesList.addAll(processVariable(variable));
                }
            }
        }

        if (reverse) {
            ArrayList<TestedVariable> reverseList = new ArrayList<TestedVariable>();
            for (int i = variablesList.size() - 1; i >= 0; --i) {
                reverseList.add(variablesList.get(i));
            }
            if (reverseList.isEmpty())
                return null;

            return reverseList;
        }

        if (variablesList.isEmpty())
            return null;

        return variablesList;
    }

    /**
     * Prefix for a constructor parameter's declared name: the names of the enclosing class
     * variables, outermost first, joined by underscores. E.g. parameter c of the constructor of b,
     * itself a parameter of a's constructor, gets the prefix a_b. Variables directly in a check
     * block, or in any container other than a constructor, get an empty prefix.
     */
    private String getPrefix(TestedVariable var) {
        String nm = "";
        if (!(var.eContainer() instanceof CheckBlock)) {
            if (var.eContainer() instanceof Constructor) {
                TestedVariable p = (TestedVariable) var.eContainer().eContainer();
                String nmp = getPrefix(p);
                nm = nmp + ((nmp.length() > 0) ? "_" : "") + p.getName();
            }
        }
        return nm;
    }

    /**
     * Constructor argument list for a class variable initialised by constructor, such as
     * (obj_x,obj_y), built from getDecName of each parameter; a constructor with no parameters
     * gives an empty string. Class variables without constructor initialisation or without a
     * constructor give null, non-class variables and other objects give "0", and a constructor
     * initialisation answers for its owning variable.
     */
    public String getDecParam(EObject o) throws Throwable {
        if (o instanceof TestedVariable) {
            TestedVariable v = (TestedVariable) o;

            if (v.getNature() == VarType.CLASS) {
                if (v.getInitValue() instanceof InitExpConstructor) {
                    if (v.getConstructor() != null) {
                        String signature = "";

                        for (int i = 0; i < v.getConstructor().getParameters().size(); ++i) {
                            signature += getDecName(v.getConstructor().getParameters().get(i));
                            if (i < v.getConstructor().getParameters().size() - 1)
                                signature += ",";
                        }

                        if (signature.length() > 0)
                            signature = "(" + signature + ")";
                        return signature;
                    } else
                        return null;
                } else
                    return null;
            } else
                return "0";
        } else if (o instanceof InitExpConstructor) {
            return getDecParam(o.eContainer());
        } else
            return "0";
    }

    
    
    /**
     * Declared name of a variable, prefixed by getPrefix, with one [size] per array layer for
     * arrays, as in getTestCaseParameters; e.g. array tab of 3 arrays of 5 owned by constructor
     * owner obj gives obj_tab[3][5]. Non-variables give null.
     */
    public String getDecName(EObject o) throws FindTypeException{
        
        if(o instanceof TestedVariable){
            TestedVariable v = (TestedVariable) o;
            
            String nm = getPrefix(v);
            
            if(v.getNature()==VarType.ARRAY){
                Type t = getType(o);
                
                String name = v.getName();
                
                while(t!=null && !TypeAccess.isBaseType(t, scriptGenerator.getProject()) && TypeAccess.getDefinitionType(t.getName(), scriptGenerator.getProject())==TypeAccess.TypeNature.ARRAY){
                    String s = TypeAccess.getArraySizeAsString(t);
                    name += "[" + s + "]";
                    t = TypeAccess.getArrayType(t, scriptGenerator.getProject());
                }
                
                return (nm.length()>0?nm + "_" + name:name);
            }
            
            return nm.length()>0?nm + "_" + v.getName():v.getName();
            
        }
        return null;
        
    }


    /**
     * Resolves a variable's type from its override type symbol when there is one, otherwise from
     * its declared type, through a duplicated symbol. Requires a TestResource among the
     * containers; a missing resource, symbol name or type raises FindTypeException, and a
     * non-variable yields null.
     */
    public Type getType(EObject object) 
    throws FindTypeException{
        
        EObject o = object;
        Type t = null;
        
        if(o instanceof TestedVariable){
            
            String symbol = null;
            TestedVariable v = (TestedVariable)o;
            
            if(v.getOverrideType()!=null) symbol = v.getOverrideType().getName();
            else symbol = v.getType().getName();
            
            while(o!=null && ! (o instanceof TestResource)){
                o = o.eContainer();
            }
            if(o==null){ 
                throw new FindTypeException();
            }
            if(symbol==null){
                throw new FindTypeException();
            }
            
            Type type = TypeAccess.getTypeFromSymbol(TestAssetAccess.duplicateSymbol(symbol));
            if(type==null){
                throw new FindTypeException();
            }
            t = type;
        }
        
        return t;
    }
    
    /**
     * C type name to declare a value with. Expressions answer for their containing variable; a
     * pointer with ranges and native initialisation uses the pointed type; array layers are
     * stripped down to the element type. Anonymous enums, unions and structs give their full
     * definition on one line, any string base type gives char* or wchar_t*, and any other nameless
     * type gives the C int type. A null type raises FindTypeException.
     */
    public String getTypeName(EObject o) throws FindTypeException {

        if (o instanceof Expression) {
            return getTypeName(o.eContainer());
        }

        Type t = getType(o);

        if (o instanceof TestedVariable) {
            TestedVariable tvar = (TestedVariable) o;
            if (tvar.getNature() == VarType.POINTER && tvar.getInitValue() instanceof InitExpNative && tvar.getArrayRanges().size() > 0) {
                Type t1 = TypeAccess.getPointerOrReferenceType(TypeAccess.getTypeFromSymbol(tvar.getType()));
                return t1.getName();
            }
        }

        while (t != null && !TypeAccess.isBaseType(t, scriptGenerator.getProject())
                && TypeAccess.getDefinitionType(t.getName(), scriptGenerator.getProject()) == TypeAccess.TypeNature.ARRAY) {
            t = TypeAccess.getArrayType(t, scriptGenerator.getProject());
        }
        
        if (t != null) {

            TypeAccess.TypeNature tnature = TypeAccess.getDefinitionType(t.getName(), scriptGenerator.getProject());
            
            if(t.getName().length()==0 && (tnature==TypeAccess.TypeNature.ENUM || tnature==TypeAccess.TypeNature.UNION || tnature==TypeAccess.TypeNature.STRUCT)){
                // Whitespace runs, newlines included, become single spaces so the definition fits
                // on one line of generated code.
                return TypeAccess.getTypeDefinition(t, false).replaceAll("[\\s]+"," ");
            }
            
            if (TypeAccess.getBaseType(t, scriptGenerator.getProject()) == TypeAccess.TypeNature.STRING
                    || TypeAccess.getBaseType(t, scriptGenerator.getProject()) == TypeAccess.TypeNature.BSTRING) {
                return CSTRING_TYPE;
            }
            if (TypeAccess.getBaseType(t, scriptGenerator.getProject()) == TypeAccess.TypeNature.WSTRING
                    || TypeAccess.getBaseType(t, scriptGenerator.getProject()) == TypeAccess.TypeNature.WBSTRING) {
                return WCSTRING_TYPE;
            }
            
            if (!t.getName().equals(""))
                return t.getName();
            else
                return TypeAccess.getCBasicType(TypeAccess.TypeNature.INT);
        }

        throw new FindTypeException();
    }

    /**
     * Base type class for a variable: pointers directly, enums as integer, and otherwise the base
     * type reached by unwrapping array and typedef layers, mapped through BTypesUtil. Each result
     * is recorded once for getUsedTestRTBType. Other objects use their nearest TestedVariable
     * ancestor, and raise ModelException when there is none.
     */
    public BTypesUtil.TestRT_BType getBType(EObject o) throws Throwable {
        Type t = null;
        if (o instanceof TestedVariable) {
            TestedVariable v = (TestedVariable) o;
            
            if(v.getNature() == VarType.POINTER) return BTypesUtil.TestRT_BType.POINTER;

            t = getType(v);
            
            // The loop ends only at a base type; each pass removes one array or typedef layer, so
            // an enum is caught at whatever layer it appears.
            while (!TypeAccess.isBaseType(t, scriptGenerator.getProject())) {
                if (TypeAccess.getDefinitionType(t.getName(), scriptGenerator.getProject()) == TypeAccess.TypeNature.ENUM)
                    return BTypesUtil.TestRT_BType.INTEGER;
                
                if (TypeAccess.getDefinitionType(t.getName(), scriptGenerator.getProject()) == TypeAccess.TypeNature.ARRAY)
                    t = TypeAccess.getArrayConcreteType(t, scriptGenerator.getProject());
                else
                    t = TypeAccess.getRedefineType(t,new NullProgressMonitor());
                
            }

            TypeAccess.TypeNature typeId = TypeAccess.getBaseType(t, scriptGenerator.getProject());
            BTypesUtil.TestRT_BType btype = BTypesUtil.CBaseTypeToTestRTBTypes(typeId);
            
            if (!this.useTestRTBType.contains(btype))
                this.useTestRTBType.add(btype);            
            
            return btype;
        }

        TestedVariable v = EMFUtil.getParent(o, TestedVariable.class);
        if(v!=null) return getBType(v);

        throw new ModelException();
    }

    /**
     * Collects, for each function or function declaration symbol of a test case, the path of the
     * translation unit that declares it, in symbol order and without removing duplicates. Symbols
     * whose function cannot be resolved are skipped, and objects that are not test cases give an
     * empty list.
     */
    public static ArrayList<IPath> getIncludeFilePathsList(EObject testCaseObject, IProgressMonitor monitor) throws CoreException {
        ArrayList<IPath> ret = new ArrayList<IPath>();
        
        if(testCaseObject instanceof TestCase){
            TestCase testCase = (TestCase)testCaseObject;
            IProject iproject = testCase.getIFile().getProject();
            ICProject rtProject = TestRTMBuild.getDefault().getCProject(iproject);
            for (Symbol symb : testCase.getSymbols()) {
                if(TestAssetAccess.getSymbolType(symb)==TestAssetAccess.SymbolType.FunctionDeclaration || TestAssetAccess.getSymbolType(symb)==TestAssetAccess.SymbolType.Function){
                    IFunctionDeclaration f = TestAssetAccess.getFunction(symb,rtProject,monitor);
                    if(f!=null){
                        String fileName = f.getTranslationUnit().getPath().toPortableString();
                        ret.add(new Path(fileName));
                    }
                }
            }
            return ret;
        }else{
            return ret;
        }
        
    }

    /**
     * One #include line per collected path using only the file name, joined by newlines with no
     * trailing newline; e.g. paths ending in a.h and b.h give #include "a.h" then #include "b.h".
     * No paths give an empty string.
     */
    public String getIncludes(EObject testCaseObject) throws CoreException {
        String ret = null;
        
        for(IPath s : getIncludeFilePathsList(testCaseObject, new NullProgressMonitor())){
            if(ret==null){
                ret = "#include \"" + s.lastSegment() + "\"";
            }
            else ret += "\n#include \"" + s.lastSegment() + "\"";
        }
        
        if(ret==null) return "";
        else return ret;
    }

    /**
     * Nearest variable, this one included, whose initialisation is not no-init, searching up to
     * the check block; null when there is none.
     */
    private TestedVariable getParentWithInitValue(EObject object) {
        EObject o = object;
        TestedVariable v = null;
        while (o != null && !(o instanceof CheckBlock)) {
            if (o instanceof TestedVariable) {
                if (!(((TestedVariable) o).getInitValue() instanceof InitExpNoInit))
                    return (TestedVariable) o;
            }
            o = o.eContainer();
        }
        return v;
    }

    /**
     * Nearest variable, this one included, whose expected value is no-check. The search goes up to
     * the test resource, so a no-check set anywhere above switches off the checks below it; null
     * when there is none.
     */
    private static TestedVariable getParentWithNoCheckValue(EObject object) {
        EObject o = object;
        TestedVariable v = null;
        while (o != null && !(o instanceof TestResource)) {
            if (o instanceof TestedVariable) {
                if (((TestedVariable) o).getExpectedValue() instanceof EVExpNoCheck)
                    return (TestedVariable) o;
            }
            o = o.eContainer();
        }
        return v;
    }

    /**
     * Nearest variable, this one included, that is expected to equal its initial value, searching
     * up to the check block; null when there is none.
     */
    private TestedVariable getParentWithSameAsInit(EObject object) {
        EObject o = object;
        TestedVariable v = null;
        while (o != null && !(o instanceof CheckBlock)) {
            if (o instanceof TestedVariable) {
                if (((TestedVariable) o).getExpectedValue() instanceof EVExpInitExp)
                    return (TestedVariable) o;
            }
            o = o.eContainer();
        }
        return v;
    }

    /**
     * Emits initialisation code by choosing a template prefix for the variable's nature. Arrays
     * with native, foreach or no-init values use the value's ARRAY_ template, and other arrays
     * start element by element; pointers with ranges and field-wise init are allocated first;
     * structs initialise each field, unions one field, and other natures their init value. Always
     * returns null.
     */
    public EObject gencodeFor(EObject o) throws FindUnionFieldException {
        String indent = this.scriptGenerator.getIndent();
        if (o instanceof TestedVariable) {
            TestedVariable v = (TestedVariable) o;

            if (v.getNature() == VarType.ARRAY) {
                if ((v.getInitValue() instanceof InitExpNative)
                        || (v.getInitValue() instanceof InitExpForeach)
                        || (v.getInitValue() instanceof InitExpNoInit)) {
                    scriptGenerator.callTemplate(v.getInitValue(), "ARRAY_", indent);
                } else {
                    scriptGenerator.callTemplate(v, "ARRAY_START_", indent);
                }
            } else if (v.getNature() == VarType.POINTER && v.getArrayRanges().size() > 0 && v.getInitValue() instanceof InitExpToField) {
                scriptGenerator.callTemplate(v, "DYN_ALLOC_", indent);
                if (!(v.getInitValue() instanceof InitExpNative) && !(v.getInitValue() instanceof InitExpForeach)) {
                    scriptGenerator.callTemplate(v, "ARRAY_START_", indent);
                } else {
                    scriptGenerator.callTemplate(v.getInitValue(), "ARRAY_", indent);
                }
            } else if (v.getNature() == VarType.STRUCT) {
                scriptGenerator.callTemplate(v.getStructFields(), "INIT_", indent);
            } else if (v.getNature() == VarType.CLASS) {

                // The constructor template is emitted from a fresh constructor init, then the real
                // init is put back; the restore must come before the test below, which reads it.
                InitializeExpression init = v.getInitValue();
                InitExpConstructor c = TestedVariableAccess.createInitExpConstructor();
                v.setInitValue(c);
                scriptGenerator.callTemplate(v.getInitValue(), "INIT_", indent);
                v.setInitValue(init);

                if ((v.getInitValue() instanceof InitExpConstructor) || (v.getInitValue() instanceof InitExpToField)) {
                    scriptGenerator.callTemplate(v.getStructFields(), "INIT_", indent);
                } else if (v.getInitValue() instanceof InitExpNative) {
                    scriptGenerator.callTemplate(v.getInitValue(), "INSTANCE_INIT_", indent);
                }
            } else if (v.getNature() == VarType.UNION) {
                // A failure to find or emit the chosen field is reported as
                // FindUnionFieldException.
                if (v.getInitValue() instanceof InitExpOneField) {
                    try {
                        scriptGenerator.callTemplate(findElemId(((InitExpOneField) v.getInitValue()).getFieldID(), v.getStructFields()), "INIT_", indent);
                    } catch (Exception e) {
                        throw new FindUnionFieldException();
                    }
                } else {
                    // Without a chosen field, only the first field is initialised.
                    if (v.getStructFields().get(0) != null)
                        scriptGenerator.callTemplate(v.getStructFields().get(0), "INIT_", indent);
                }
            } else {
                scriptGenerator.callTemplate(v.getInitValue(), "INIT_", indent);
            }
        }

        return null;
    }

    /**
     * Emits each array range, with an ARRAY_ELSE_ template between consecutive ranges and one more
     * before the others element when there are ranges and others is set. The INIT_OTHERS_ template
     * is called even when others is null. E.g. two ranges and an others element give RANGE, ELSE,
     * RANGE, ELSE, OTHERS.
     */
    public EObject gencodeForArray(EObject o) {
        String indent = this.scriptGenerator.getIndent();
        if (o instanceof TestedVariable) {
            TestedVariable v = (TestedVariable) o;

            boolean first = true;

            Iterator it = v.getArrayRanges().iterator();
            while (it.hasNext()) {
                TestedRange range = (TestedRange) it.next();

                if (!first) {
                    scriptGenerator.callTemplate(v, "ARRAY_ELSE_", indent);
                }
                first = false;

                scriptGenerator.callTemplate(range, "ARRAY_RANGE_", indent);
            }

            if (!first && (v.getArrayOthers() != null))
                scriptGenerator.callTemplate(v, "ARRAY_ELSE_", indent);

            scriptGenerator.callTemplate(v.getArrayOthers(), "INIT_OTHERS_", indent);

        }
        return null;
    }

    /**
     * Expected-value counterpart of gencodeFor. Arrays with native, multiple or no-check values
     * use the value's ARRAY_EV_ template; arrays expected to equal their init value check against
     * that value when it is not field-wise or one-field; other arrays go element by element.
     * Structs and classes check each field, unions one field, and scalars expected to equal their
     * init use the SAMEAS_ template with the init value.
     */
    public EObject gencodeEVFor(EObject o) throws FindUnionFieldException {
        String indent = this.scriptGenerator.getIndent();
        if (o instanceof TestedVariable) {
            TestedVariable v = (TestedVariable) o;
            
            if (v.getNature() == VarType.ARRAY) {
                if ((v.getExpectedValue() instanceof EVExpNative) 
                        ||(v.getExpectedValue() instanceof EVExpMulti)
                        ||(v.getExpectedValue() instanceof EVExpNoCheck)) {   
                    this.scriptGenerator.callTemplate(v.getExpectedValue(), "ARRAY_EV_", indent);
                } else if((v.getExpectedValue() instanceof EVExpInitExp ) && (!(v.getInitValue() instanceof InitExpToField)) && (!(v.getInitValue() instanceof InitExpOneField))) {
                    this.scriptGenerator.callTemplate(v.getInitValue(), "ARRAY_EV_", indent);
                } else {
                    this.scriptGenerator.callTemplate(v, "ARRAY_START_EV_", indent);
                }
            } else if(v.getNature()==VarType.POINTER && v.getArrayRanges().size()>0 && v.getExpectedValue() instanceof EVExpToField) {
                if ((v.getExpectedValue() instanceof EVExpNative) 
                        ||(v.getExpectedValue() instanceof EVExpMulti)) {   
                    this.scriptGenerator.callTemplate(v.getExpectedValue(), "ARRAY_EV_", indent);
                } else if((v.getExpectedValue() instanceof EVExpInitExp ) && (!(v.getInitValue() instanceof InitExpToField)) && (!(v.getInitValue() instanceof InitExpOneField))) {
                    this.scriptGenerator.callTemplate(v.getInitValue(), "ARRAY_EV_", indent);
                } else {
                    this.scriptGenerator.callTemplate(v, "ARRAY_START_EV_", indent);
                }

                // The dynamic allocation check is emitted after the element checks, and only when
                // the pointer was allocated field-wise.
                if(v.getInitValue() instanceof InitExpToField) this.scriptGenerator.callTemplate(v, "DYN_ALLOC_EV_", indent);
            } else if(v.getNature()==VarType.STRUCT || v.getNature()==VarType.CLASS){
                this.scriptGenerator.callTemplate(v.getStructFields(), "EV_", indent);
            } else if(v.getNature()==VarType.UNION){
                
                if(v.getExpectedValue() instanceof EvExpOneField){
                    try{
                        this.scriptGenerator.callTemplate(findElemId(((EvExpOneField)v.getExpectedValue()).getFieldID(),v.getStructFields()), "EV_", indent);
                    }catch(Exception e){
                        throw new FindUnionFieldException();
                    }
                
                }else if(v.getStructFields().get(0)!=null){
                    this.scriptGenerator.callTemplate(v.getStructFields().get(0), "EV_", indent);
                }                
            }
            else if(v.getExpectedValue() instanceof EVExpInitExp){
                
                this.scriptGenerator.callTemplate(v.getInitValue(), "SAMEAS_", indent);
                
            } else{
                this.scriptGenerator.callTemplate(v.getExpectedValue(), "EV_", indent);
            }
        }

        return null;

    }

    /**
     * Same sequence of ranges and others element as gencodeForArray, using the expected-value
     * templates.
     */
    public EObject gencodeEVForArray(EObject o) {
        String indent = this.scriptGenerator.getIndent();
        if (o instanceof TestedVariable) {
            TestedVariable v = (TestedVariable) o;

            boolean first = true;

            Iterator it = v.getArrayRanges().iterator();
            while (it.hasNext()) {
                TestedRange range = (TestedRange) it.next();

                if (!first) {
                    scriptGenerator.callTemplate(v, "ARRAY_ELSE_", indent);
                }
                first = false;

                scriptGenerator.callTemplate(range, "ARRAY_RANGE_EV_", indent);
            }

            if (!first && (v.getArrayOthers() != null))
                scriptGenerator.callTemplate(v, "ARRAY_ELSE_", indent);

            scriptGenerator.callTemplate(v.getArrayOthers(), "EV_OTHERS_", indent);

        }

        return null;
    }

    /**
     * Classifies the text of a native expression. Floating decimal is tested first, then the
     * integer forms, then string and char; anything else gives OTHER_ELSE (0). Only native init
     * values and native expected values carry a text.
     */
    public int isNum(EObject o) {
        String value = null;
        
        if (o instanceof InitExpNative) {
            value = ((InitExpNative) o).getNativeExpression();
        } else if (o instanceof EVExpNative) {
            value = ((EVExpNative) o).getNativeExpression();
        }

        if (BTypesUtil.PATTERN_DECIMAL_FLOATING.matcher(value).matches())
            return DECIMAL_FLOATING;
        else if (BTypesUtil.PATTERN_DECIMAL.matcher(value).matches() ||
                BTypesUtil.PATTERN_HEXA_FLOATING.matcher(value).matches() ||
                BTypesUtil.PATTERN_OCTAL.matcher(value).matches() ||
                BTypesUtil.PATTERN_BIN.matcher(value).matches() ||
                BTypesUtil.PATTERN_HEXA.matcher(value).matches())
            return DECIMAL;
        else if (BTypesUtil.PATTERN_STRING.matcher(value).matches())
            return STRING;
        else if (BTypesUtil.PATTERN_CHAR.matcher(value).matches())
            return CHAR;

        return OTHER_ELSE;
    }

    /**
     * Array length: an explicit positive size wins, otherwise one past the largest range end, e.g.
     * ranges ending at 3 and 7 give 8. When neither gives a size, a bare Throwable is thrown;
     * non-variables use their nearest TestedVariable ancestor or raise ModelException.
     */
    public int getArraySize(EObject o) throws Throwable {

        if (o instanceof TestedVariable) {

            TestedVariable v = (TestedVariable) o;
            Integer siz = v.getArraySize();
            if (siz != null && siz.intValue() > 0)
                return siz.intValue();
            int size = 0;
            for (TestedRange range : v.getArrayRanges())
                if (range.getEnd() + 1 > size)
                    size = range.getEnd() + 1;
            if (size > 0)
                return size;
            throw new Throwable();

        } else {
            TestedVariable v = EMFUtil.getParent(o, TestedVariable.class);
            if(v!=null) return getArraySize(v);

            throw new ModelException();
        }
    }

    /**
     * Array length as text, with a different precedence from getArraySize. A pointer always uses
     * the size derived from its ranges, which may be "0"; other variables take the explicit size,
     * then the size in their type, then the range size, and throw when all are zero.
     */
    public String getArraySizeAsString(EObject o) throws Throwable {

        if (o instanceof TestedVariable) {
            TestedVariable v = (TestedVariable) o;

            int size = 0;

            for (TestedRange range : v.getArrayRanges())
                if (range.getEnd() + 1 > size)
                    size = range.getEnd() + 1;

            if (v.getNature() == VarType.POINTER)
                return new Integer(size).toString();

            Integer siz = v.getArraySize();

            if (siz != null && siz.intValue() > 0)
                return siz.toString();

            Type t = TypeAccess.getTypeFromSymbol(v.getType());

            int size_2 = TypeAccess.getArraySize(t);

            if (size_2 > 0)
                return new Integer(size_2).toString();

            if (size > 0)
                return new Integer(size).toString();

            throw new Throwable();

        } else{
            
            TestedVariable v = EMFUtil.getParent(o, TestedVariable.class);
            if(v!=null) return getArraySizeAsString(v);
            
            throw new ModelException();
        }
    }

    /**
     * Check code for an expected or initial expression. Anything under a no-check variable is
     * unchecked. Ranges and datapool ranges map their two inclusion flags to one of four codes,
     * e.g. min included and max excluded gives EVmin2exmax. Null checks give equal or different,
     * comparators map by type with a missing or unknown comparator giving unchecked, and initial
     * expressions used as expected values give equal.
     */
    public static int getCheckType(EObject o) {

        if( o instanceof EVExpNoCheck || getParentWithNoCheckValue(o)!=null) return EVunChecked;
        if (o instanceof EVExpRange) {
            EVExpRange range = (EVExpRange) o;
            if (range.getIncludeMin() && range.getIncludeMax())
                return EVmin2max;
            else if (range.getIncludeMin() && !range.getIncludeMax())
                return EVmin2exmax;
            else if (!range.getIncludeMin() && range.getIncludeMax())
                return EVexmin2max;
            else if (!range.getIncludeMin() && !range.getIncludeMax()) return EVexmin2exmax;
        }
        if (o instanceof EVExpDatapoolRange) {
            EVExpDatapoolRange range = (EVExpDatapoolRange) o;
            if (range.getIncludeMin() && range.getIncludeMax()) return EVmin2max;
            else if (range.getIncludeMin() && !range.getIncludeMax()) return EVmin2exmax;
            else if (!range.getIncludeMin() && range.getIncludeMax()) return EVexmin2max;
            else if (!range.getIncludeMin() && !range.getIncludeMax()) return EVexmin2exmax;
        }else if (o instanceof EVExpChecked) {
            EVExpChecked check = (EVExpChecked) o;
            if (check instanceof EVExpNull) {
                EVExpNull ev = (EVExpNull) check;
                return (ev.getIsNot()) ? EVdiff : EVeq;
            } else{
                EVComparator comp = check.getComparator();
                if(comp==null) return EVunChecked;
                // comparator type codes match the EV* check codes
                switch (comp.getType()) {
                case 1:
                    return EVeq;
                case 2:
                    return EVdiff;
                case 3:
                    return EVgt;
                case 4:
                    return EVgteq;
                case 5:
                    return EVlt;
                case 6:
                    return EVlted;
                }
            }
        } else if (o instanceof InitializeExpression) {
            return EVeq;
        }
        
        return EVunChecked;
    }

    /**
     * Numeric class of the values a check compares. For a range, the class of the max sits in the
     * high nibble and the class of the min in the low one, e.g. an integer max and a floating min
     * give (1<<4)|8 = 24. Same-as expectations classify the variable's init value, or for a
     * foreach init the child at this expectation's position; anything else raises ModelException.
     */
    public int areNum(EObject o) throws Throwable {
        if (o instanceof EVExpRange) {
            EVExpRange range = (EVExpRange) o;
            return ((isNum(range.getMax())) << 4) | (isNum(range.getMin()));
        }else if (o instanceof EVExpNative) {
            return isNum(o);
        }else if(o instanceof InitExpNative){
            return isNum(o);
        }else if(o instanceof EVExpInitExp){
            EVExpInitExp ev = (EVExpInitExp)o;
            TestedVariable var = EMFUtil.getParent(ev, TestedVariable.class);
            if(var!=null){
                if(var.getInitValue() instanceof InitExpForeach){
                    InitExpForeach fe = (InitExpForeach)var.getInitValue();
                    InitExpSimple s = fe.getChildren().get(getPos(ev));
                    return isNum(s);
                }
                return isNum(var.getInitValue());
            }
        }
        throw new ModelException();
    }

    /**
     * Returns the expression unless it is null or empty. An empty expected value under a no-check
     * variable becomes "0" so generation can go on; any other empty value raises
     * EmptyValueException.
     */
    private String checkValue(EObject o, String exp) throws Throwable {

        if(exp == null || exp.length() == 0) {
            if( o instanceof ExpectedExpression && getParentWithNoCheckValue(o) != null) {
            	return "0";
            }
            throw new EmptyValueException();
        }
        return exp;
    }

    /**
     * Lower bound text of a check. Null checks give NIL or NONIL, ranges their min, native
     * expressions their whole text, and same-as expectations the value of the variable's init, or
     * for a foreach init the child at the same position as this expectation. Other objects raise
     * ModelException.
     */
    public String getValueMin(EObject o) throws Throwable {

        String exp = null;
        if (o instanceof EVExpNull) {
            EVExpNull ev = (EVExpNull) o;
            return (ev.getIsNot()) ? NONIL : NIL;
        } else if (o instanceof InitNull) {
            return NIL;
        }
        
        if (o instanceof EVExpRange) {
            exp = ((EVExpRange) o).getMin().getNativeExpression();
        } else if (o instanceof EVExpNative) {
            exp = ((EVExpNative) o).getNativeExpression();
        } else if (o instanceof InitExpNative) {
            exp = ((InitExpNative) o).getNativeExpression();
        } else if (o instanceof EVExpInitExp){
            EVExpInitExp ev = (EVExpInitExp)o;
            TestedVariable var = EMFUtil.getParent(ev, TestedVariable.class);
            if(var!=null){
                if(var.getInitValue() instanceof InitExpForeach){
                    InitExpForeach fe = (InitExpForeach)var.getInitValue();
                    InitExpSimple s = fe.getChildren().get(getPos(ev));
                    
                    return getValueMin(s);
                }
                return getValueMin(var.getInitValue());
            }
            
        } else throw new ModelException();
        
        return checkValue(o,exp);
    }

    /**
     * Upper bound counterpart of getValueMin; for a native expression it returns the same text, so
     * a single-value check has equal bounds.
     */
    public String getValueMax(EObject o) throws Throwable {
        
        String exp = null;
        if (o instanceof EVExpNull) {
            EVExpNull ev = (EVExpNull) o;
            return (ev.getIsNot()) ? NONIL : NIL;
        } else if (o instanceof InitNull) {
            return NIL;
        }
        
        if (o instanceof EVExpRange) {
            exp = ((EVExpRange) o).getMax().getNativeExpression();
        } else if (o instanceof EVExpNative) {
            exp = ((EVExpNative) o).getNativeExpression();
        } else if (o instanceof InitExpNative) {
            exp = ((InitExpNative) o).getNativeExpression();
        } else if (o instanceof EVExpInitExp){
            EVExpInitExp ev = (EVExpInitExp)o;
            TestedVariable var = EMFUtil.getParent(ev, TestedVariable.class);
            if(var!=null){
                if(var.getInitValue() instanceof InitExpForeach){
                    InitExpForeach fe = (InitExpForeach)var.getInitValue();
                    InitExpSimple s = fe.getChildren().get(getPos(ev));
                    
                    return getValueMax(s);
                }
                return getValueMax(var.getInitValue());
            }
            
        } else throw new ModelException();
        

        return checkValue(o,exp);
    }

    /**
     * Position of an element within its multi expected value or foreach init, found with indexOf;
     * any other container raises ModelException. This index pairs the k-th expected value with the
     * k-th foreach value.
     */
    public int getPos(EObject o) throws Throwable{
        EObject container = (o==null)?null:o.eContainer();
        if(o!=null && container!=null && container instanceof EVExpMulti){
            EVExpMulti multi = (EVExpMulti)container;
            return multi.getChildren().indexOf(o);
        }else if(o!=null && container!=null && container instanceof InitExpForeach){
            InitExpForeach init = (InitExpForeach)container;
            return init.getChildren().indexOf(o);
        }
        throw new ModelException();
    }

    /**
     * Text of a native init or expected value, passed through checkValue; a null init gives NIL,
     * or NONIL when negated, and other objects raise ModelException.
     */
    public String getNativeExpression(EObject o) throws Throwable {
        String exp = null;
        
        if(o instanceof InitNull) return ((InitNull)o).getIsNot() ? NONIL : NIL;
        else if(o instanceof EVExpNative) exp = ((EVExpNative)o).getNativeExpression();
        else if(o instanceof InitExpNative) exp = ((InitExpNative)o).getNativeExpression();
		else throw new ModelException();

        return checkValue(o,exp);
    }

    /**
     * Always throws SameAsNoInitException, whatever the argument.
     */
    public void SameAsNoInitException(EObject o)
    throws Throwable
    {
        throw new SameAsNoInitException();
    }

    /**
     * First stub of a test case, or null when it has none; other objects raise ModelException.
     */
    public TestedStub getFirstStub(EObject o) throws Throwable{
        if(o instanceof TestCase){
            if(((TestCase)o).getStubs().size()>0){
                return ((TestCase)o).getStubs().get(0);
            }else return null;
        }else{
            throw new ModelException();
        }
    }
    
    /**
     * Full workspace path of the enclosing test resource, computed on the first call only. Later
     * calls return the cached value whatever object they get, and an empty string is cached when
     * no resource encloses the first object.
     */
    public String getResourceName(EObject o1){
        EObject o = o1;
        if(resourcePath==null){
            resourcePath = "";
            while(o!=null && !(o instanceof TestResource)) o = o.eContainer();

            if(o instanceof TestResource){
                resourcePath = ((TestResource)o).getIFile().getFullPath().toPortableString();
            }
        }
        return resourcePath;
    }
    
    /**
     * Delegates to the generator; the argument is ignored.
     */
    public String getDieseLineReturn(EObject o){
        return this.scriptGenerator.getDieseLineReturn();
    }
    
    /**
     * Only as large as the array levels that getArrayLoopLevel has computed so far on this
     * instance.
     */
    public int getMaxArrayDim(EObject o){
        return this.maxArrayDim;
    }

    /**
     * Returns the live list in first-use order, not a copy.
     */
    public List<BTypesUtil.TestRT_BType> getUsedTestRTBType(EObject o){
        return this.useTestRTBType;
    }
    
    /**
     * Fixed field identifiers; the argument is ignored.
     */
    public String getSourceCodeBlockFieldId(EObject o) {
        return "sourceCode.codeBlock.diagram.testrt";
    }

    public String getDecisionBlockConditionFieldId(EObject o) {
        return "condition.decisionBlock.diagram.testrt";
    }

    public String getTestCaseHeaderCodeFieldId(EObject o) {
        return "headerSourceCode.testCase.testrt";
    }
    
}
