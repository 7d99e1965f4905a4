/*
 * Adds a chosen C/C++ declaration to a test case as a progress runnable: it registers symbols,
 * adds tested variables to every given check block and appends a call statement to a code block.
 * For a function, run reads test-generation preferences, adds a "<class>_instance" variable for
 * methods, then turns each non-void parameter into a tested variable whose type may be changed by
 * convertPointerType and checkForEmptyArray, while building the argument list. A non-void return
 * gets a return variable, and for a function definition the variables it uses are added too. Names
 * already present in a check block are skipped in that block. For a variable declaration only the
 * tested variable is added.
 */
package com.ibm.rational.testrt.ui.editors.testcase;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.CodeBlock;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testasset.UserType;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.test.model.ASTFunction;
import com.ibm.rational.testrt.test.model.ASTParameter;
import com.ibm.rational.testrt.test.model.ASTVariable;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.model.TypeAccess.TypeNature;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.preferences.TestGenerationPointerTypeException;
import com.ibm.rational.testrt.test.ui.preferences.UIPrefs;
import com.ibm.rational.testrt.ui.editors.ad.MSG;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IDeclaration;
import org.eclipse.cdt.core.model.IFunction;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.cdt.core.model.IMethodDeclaration;
import org.eclipse.cdt.core.model.IVariableDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class AddFunctionToTheTest implements IRunnableWithProgress
{
   /**
    * The declaration being added; run only acts on function and variable declarations and does
    * nothing for other kinds.
    */
   private IDeclaration tasset;
   private ICProject  project;
   private TestCase testcase;
   /**
    * Every block gets its own tested variable for each name, unless the block already holds a
    * variable with that name.
    */
   private CheckBlock checks[];
   /**
    * Receives the generated call statement, appended after any existing source.
    */
   private CodeBlock code;

   public AddFunctionToTheTest(IDeclaration decl, TestCase testcase, CodeBlock code, CheckBlock checks[])
   {
      this.tasset = decl;
      // All later type lookups and user-type creation are resolved against this project.
      this.project = decl.getCProject();
      this.testcase = testcase;
      this.checks = checks;
      this.code = code;
   }

   /**
    * Drops whitespace before '*', '[' and ']' and at the end, and turns any other whitespace run
    * into one space, so type names compare equal despite spacing; for example "unsigned   int  *"
    * becomes "unsigned int*".
    */
   private static String standardTypeName(String name)
   {
      StringBuilder sb = new StringBuilder();
      boolean got_ws = false;

      for(int i=0;i<name.length();i++)
      {
         char c = name.charAt(i);

         if (Character.isWhitespace(c))
         {
            got_ws = true;
         }
         else if (c == '*' || c == '[' || c == ']')
         {
            got_ws = false;
            sb.append(c);
         }
         else
         {
            if (got_ws)
            {
               sb.append(' ');
               got_ws = false;
            }
            sb.append(c);
         }
      }
      return sb.toString();
   }

   /**
    * Decides what a pointer parameter is tested as: the pointer type itself, the pointed-to type,
    * or an array user type. The one-element var_name_for_code array is an out parameter; when the
    * pointed-to type is chosen it gets a "&" prefix, so a parameter p of type int* is tested as an
    * int and passed as "&p".
    */
   private static Type convertPointerType(Type type, boolean let_as_pointer_type,
                                          ArrayList<TestGenerationPointerTypeException> type_exceptions,
                                          String var_name_for_code[], ICProject project, IProgressMonitor monitor)
   {
      // Normalised so exception entries match the parameter type regardless of spacing.
      String type_name = standardTypeName(type.getName());

      Type elm = TypeAccess.getPointerOrReferenceType(type);

      // When the element type is itself a pointer, the parameter keeps its type and its argument
      // name is left unchanged.
      if (TypeAccess.getDefinitionType(elm.getName(), project) == TypeNature.POINTER)
      {
         return type;
      }
      // The first exception whose normalised type name equals the parameter's type name decides
      // the result; its mode is one of keep, instantiate or use array.
      if (type_exceptions != null)
      {
         // check param type with exceptions
         for(TestGenerationPointerTypeException te : type_exceptions)
         {
            String te_name = standardTypeName(te.getTypeName());

            if (type_name.equals(te_name))
            {
               if (te.isLetAsPointerCode())
               {
                  return type;
               }
               else if (te.isInstantiate())
               {
                  var_name_for_code[0] = "&" + var_name_for_code[0];
                  return elm;
               }
               else if (te.isUseArray())
               {
                  // An array user type with the same size and an equal element type is reused;
                  // otherwise a new one is created and registered in the project.
                  int array_size = te.getArraySize();

                  List<UserType> uts = TypeAccess.getUserTypes(project);
                  UserType existing_user_type = null;

                  for (UserType ut : uts)
                  {
                     if(TypeAccess.getDefinitionType(ut.getName(), project) == TypeNature.ARRAY &&
                        TypeAccess.getArraySize(ut) == array_size)
                     {
                           Type ut_elm = TypeAccess.getArrayType(ut, project);
                           if (TypeAccess.isEqual(elm, ut_elm, false, project))
                           {
                           existing_user_type = ut;
                           break;
                        }
                     }
                  }
                  if (existing_user_type == null)
                  {
                     // For example, an element type "int" with array size 10 gives the name
                     // "int[10]"; the argument name keeps no "&".
                     String name = elm.getName() + "["+ array_size + "]";
                     Symbol r_symbol = TypeAccess.duplicateSymbolType(elm);

                     try {
                        UserType ary = TypeAccess.createUserType(name, r_symbol);

                        TypeAccess.addUserType(project, ary);

                        return ary;
                     }
                     catch(CModelException e)
                     {
                        // On failure the error is only logged, the remaining exceptions are still
                        // checked, and the preference default below then applies.
                        Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
                     }

                  }
                  else
                  {
                     return existing_user_type;
                  }
               }
               else
               {
                  // An exception entry with none of the three modes stops generation with an
                  // Error.
                  throw new Error("unhandled code: " + te.getCode());
               }
            }
         }
      }

      // No exception matched, so the letAsPointerType preference alone decides.
      if (let_as_pointer_type)
      {
         return type;
      }
      else
      {
         var_name_for_code[0] = "&" + var_name_for_code[0];

         return elm;
      }
   }

   /**
    * Each nesting level inserts at the front of the list, so it ends up holding the base type name
    * followed by the sizes from the innermost level to the outermost. For example, an array of
    * size 3 whose element is an array of size 5 of int gives ["int", 5, 3].
    */
   static void getArraysItems(Type type, List<Object> array_items, ICProject project)
   {
      if (TypeAccess.getDefinitionType(type.getName(), project) != TypeNature.ARRAY)
      {
         array_items.add(0, type.getName());
      }
      else
      {
         array_items.add(0, TypeAccess.getArraySize(type));
         getArraysItems(TypeAccess.getArrayType(type, project), array_items, project);
      }
   }

   /**
    * Rebuilds the type name, replacing each dimension of size 0 or less with def_size; with
    * def_size 256, ["char", 0] becomes "char[256]", which is then parsed back into a type.
    */
   private static Type checkForEmptyArray(int def_size, Type type, ICProject project)
   {
      List<Object> ari = new ArrayList<>();

      getArraysItems(type, ari, project);
      String ntype = (String)ari.get(0);

      for(int i=1;i<ari.size();i++)
      {
         Integer s = (Integer)ari.get(i);

         ntype += "["+(s > 0 ? s : def_size)+"]";
      }

      return TypeAccess.createTypeFromTypeName(ntype, project);
   }

   /**
    * Exact, case-sensitive name match; used to avoid adding a duplicate variable to a block.
    */
   private boolean variableAlreadyExists(String name, CheckBlock cb)
   {
      for(TestedVariable var : cb.getVariables())
      {
         if (var.getName().equals(name))
         {
            return true;
         }
      }
      return false;
   }

   @Override
public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
   {
      if (tasset instanceof IFunctionDeclaration)
      {
         IFunctionDeclaration func_decl = (IFunctionDeclaration) tasset;

         boolean is_method = tasset instanceof IMethodDeclaration;
         boolean let_as_pointer = UIPrefs.GetBoolean("letAsPointerType@TestGen");
         boolean init_as_string = UIPrefs.GetBoolean("charArrayAsString@TestGen");
         int def_array_size = UIPrefs.GetInt("defaultCharArraySize@TestGen");
         boolean have_exception = UIPrefs.GetBoolean("haveTypeException@TestGen");
         ArrayList<TestGenerationPointerTypeException> type_ex = null;

         // Without the exception preference type_ex stays null, and convertPointerType falls back
         // to the letAsPointerType flag.
         if (have_exception)
         {
            String exceptions = UIPrefs.GetString("exceptType@TestGen");

            type_ex = TestGenerationPointerTypeException.decode(exceptions);
         }

         String instance_name = null;
         QualifiedTypeName fqname = null;

         if (is_method)
         {
            // Check first the "this" parameter (instance of the class)
            IMethodDeclaration method = (IMethodDeclaration)tasset;
            String typeName = null;
            // The class name comes from the enclosing class element; otherwise it comes from the
            // qualifier of the method's qualified name, so "Stack::push" gives "Stack".
            ICElement el = method.getAncestor(ICElement.C_CLASS);

            // fqname is reused later for the method name in the call text and for the fallback
            // return-variable name.
            fqname = new QualifiedTypeName(method.getElementName());
            if (el != null)
            {
               typeName = el.getElementName();
            }
            else
            {
               fqname = new QualifiedTypeName(method.getElementName());
               if (fqname.getEnclosingTypeName() != null)
               {
                  typeName = fqname.getEnclosingTypeName().getName();
               }
               else
               {
                  // With no class to build an instance from, generation is aborted.
                  throw new InvocationTargetException(new CoreException(new Status(Status.ERROR, "com.ibm.rational.testrt.test.ui", NLS.bind(MSG.UNABLE_TO_DETERMINE_TYPE_FOR_METHOD, tasset.getElementName()))));
               }
            }
            Type type = TypeAccess.createTypeFromTypeName(typeName, project);

            // For example, class "Stack" gives "stack_instance", and the call later becomes
            // "stack_instance.push( ... );".
            instance_name = (typeName.toLowerCase() + "_instance");

            for(CheckBlock cb : checks)
            {
               if (!variableAlreadyExists(instance_name, cb))
               {
                   TestedVariable test_instance = TestedVariableAccess.createTestedVariableForType(method, type, true, true, TestedVariableAccess.InitializationType.NO_INIT_NO_CHECK, testcase, monitor);

                   test_instance.setName(instance_name);
                   cb.getVariables().add(test_instance);
               }
            }
         }
         // params collects the added parameter names for the return-name clash test; sb
         // accumulates the argument text.
         ArrayList<String> params = new ArrayList<>();
         StringBuilder sb = new StringBuilder();
         // index counts every parameter, including skipped void ones, and decides when a ", "
         // separator is written.
         int index = 0;
         ASTFunction func = new ASTFunction(func_decl);
         sb.append(("( "));
         try {
            for(ASTParameter param : func.getParameters())
            {
               // Every occurrence of "const" is stripped from the type text, so "const char *"
               // becomes "char *" before lookup.
               String pt = param.getType().replaceAll("const", "").trim();
               Type type = TypeAccess.createTypeFromTypeName(pt, project);

               // A void parameter, as in f(void), adds nothing and leaves an empty argument list.
               if (!TypeAccess.isBaseType(type, TypeNature.VOID, project))
               {
                  String name = param.getName();
                  String code_name[] = new String[] { name };

                  // Pointer conversion runs before the array check, so an array user type it
                  // returns still gets its empty dimensions filled.
                  if (TypeAccess.getDefinitionType(type.getName(), project) == TypeNature.POINTER)
                  {
                     type = convertPointerType(type, let_as_pointer, type_ex, code_name, project, monitor);
                  }

                  if (TypeAccess.getDefinitionType(type.getName(), project) == TypeNature.ARRAY)
                  {
                     type = checkForEmptyArray(def_array_size, type, project);
                  }                           

                  Symbol symbol = TypeAccess.createSymbolForType(type);
      
                  // add the variable
                  ModelAccess.addSymbol(testcase, symbol);

                  for(CheckBlock cb : checks)
                  {
                     if (!variableAlreadyExists(name, cb))
                     {
                        TestedVariable var = TestedVariableAccess.createTestedVariableForParameter(func, param, type, true, true, TestedVariableAccess.InitializationType.SAME_AS_INIT, testcase, monitor);

                        var.setName(name);
                        // With the string preference on, a char array starts as the empty string
                        // literal, and its expected value is built from the initial value.
                        if (TypeAccess.getDefinitionType(type.getName(), project) == TypeNature.ARRAY &&
                            TypeAccess.isBaseType(TypeAccess.getArrayConcreteType(type, project), TypeNature.CHAR, project) &&
                            init_as_string)
                        {
                           var.setInitValue(TestedVariableAccess.createInitExpNative("\"\""));
                           var.setExpectedValue(TestedVariableAccess.createEvExpInitExp());
                        }
                        cb.getVariables().add(var);
                     }
                  }
                  
                  if (index > 0) sb.append(", ");
                  // code_name[0] may carry the "&" prefix added by convertPointerType.
                  sb.append(code_name[0]);

                  params.add(name);
               }
               index ++;
            }
         } catch (CoreException e) {
            throw new InvocationTargetException(e);
         }
         sb.append((" );"));

         Type rettype = TypeAccess.createTypeFromTypeName(func.getReturnType(), project);
         
         boolean ret_is_void = TypeAccess.isBaseType(rettype, TypeNature.VOID, project);
         String ret_code;
         if (!ret_is_void)
         {         
            Symbol symbol = TypeAccess.createSymbolForType(rettype);
            // "ret" is prefixed until no parameter uses the name, so a parameter named "retvalue"
            // makes the return variable "retretvalue".
            String name = "retvalue";

            while (params.contains(name))
            {
               name = "ret" + name;
            }
            ModelAccess.addSymbol(testcase, symbol);
            // If any block already holds the name, "ret_<function name>" is used instead, for
            // example "ret_push"; blocks already holding that name get no return variable.
            for(CheckBlock cb : checks)
            {
               if (variableAlreadyExists(name, cb))
               {
                  name = "ret_" + (fqname != null ? fqname.getName() : func.getName());
                  break;
               }
            }

            for(CheckBlock cb : checks)
            {
               if (!variableAlreadyExists(name, cb))
               {
                  TestedVariable retvar = TestedVariableAccess.createTestedVariableForReturn(func, false, true, TestedVariableAccess.InitializationType.DEF_VALUE, testcase, monitor);

                  retvar.setName(name);
                  cb.getVariables().add(retvar);
               }
            }
            // The assignment prefix turns the call into, for example, "retvalue = push( x, &p );".
            ret_code = name + " = ";
         }
         else
         {
            ret_code = "";
         }

         // Used variables can only be collected from a function definition; a bare declaration
         // adds none.
         if (func_decl instanceof IFunction)
         {
            IVariableDeclaration vars[] = null;

            try {
               vars = TestAssetAccess.getUsedVariables((IFunction)func_decl, project, monitor);
            } catch (CoreException e) {
               throw new InvocationTargetException(e);
            }
            for(IVariableDeclaration ucv : vars)
            {
               ASTVariable astvar = new ASTVariable(ucv, monitor);
               String name = ucv.getElementName();

               Symbol symbol = TestAssetAccess.createVariableSymbol(ucv);

               ModelAccess.addSymbol(testcase, symbol);
               for(CheckBlock cb : checks)
               {
                  if (!variableAlreadyExists(name, cb))
                  {
                     TestedVariable tv = TestedVariableAccess.createTestedVariableForVariable(astvar, true, true, TestedVariableAccess.InitializationType.SAME_AS_INIT, testcase, monitor);

                     tv.setVariable(symbol);
                     tv.setName(name);

                     cb.getVariables().add(tv);
                  }
               }
            }
         }
         // For a method the call goes through the instance variable, for example "retvalue =
         // stack_instance.push( x, &p );".
         final String source;

         if (is_method)
         {
            source = ret_code + instance_name + "." + fqname.getName() + sb.toString();
         }
         else
         {
            source = ret_code + func.getName() + sb.toString();
         }

         final String new_source = source;

         // syncExec runs the edit on the display thread and waits for it to finish before run
         // returns.
         Display.getDefault().syncExec(new Runnable() {

            @Override
			public void run()
            {
               // if the code block already exists, we add it at the end
               if (code.getSourceCode() != null && code.getSourceCode().length() > 0)
               {
                  // Each added function becomes a new line after the existing statements.
                  code.setSourceCode(code.getSourceCode() + "\n" + new_source);
               }
               else
               {
                  code.setSourceCode(new_source);
               }
            }
         });
      }
      else
      if (tasset instanceof IVariableDeclaration)
      {
         // A variable declaration only yields a symbol and one tested variable per block, named
         // after the declaration.
         IVariableDeclaration var = (IVariableDeclaration) tasset;
         ASTVariable astvar = new ASTVariable(var, monitor);
         Type type = TypeAccess.createTypeFromTypeName(astvar.getTypeName(), project);
         Symbol symbol = TypeAccess.duplicateSymbolType(type);

         ModelAccess.addSymbol(testcase, symbol);
         for(CheckBlock cb : checks)
         {
            if (!variableAlreadyExists(astvar.getName(), cb))
            {
               TestedVariable tvar = TestedVariableAccess.createTestedVariableForVariable(astvar, true, true, TestedVariableAccess.InitializationType.SAME_AS_INIT, testcase, monitor);

               tvar.setName(var.getElementName());
               cb.getVariables().add(tvar);
            }
         }
      }
   }
}
