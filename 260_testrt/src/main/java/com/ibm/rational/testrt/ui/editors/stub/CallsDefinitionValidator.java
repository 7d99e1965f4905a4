/*
 * Checks a stub behavior's call definitions and reports each problem as a marker through a
 * TestedVariableValidator. A severity value is passed into every report and replaced by its
 * result, and the final value is returned. Old markers are cleared first, and the stubbed
 * function's declaration is looked up through the C project. Then each definition is checked in
 * list order: Others and range placement, overlapping ranges, the return type and value, and its
 * parameter calls compared by position with the function's non-void parameters.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.model.EObjectWithID;
import com.ibm.rational.testrt.model.stub.CallOthers;
import com.ibm.rational.testrt.model.stub.CallRange;
import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.stub.ICallMatch;
import com.ibm.rational.testrt.model.stub.ParameterCall;
import com.ibm.rational.testrt.model.stub.StubBehavior;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.ASTFunction;
import com.ibm.rational.testrt.test.model.ASTParameter;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.editors.testcase.testedvariable.TestedVariableValidator;
import com.ibm.rational.testrt.util.IMarkerRegistry;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;

public class CallsDefinitionValidator {
  private ICProject      project;
  private IMarkerRegistry registry;
  private Shell shell;
  
  public CallsDefinitionValidator(IMarkerRegistry reg, ICProject prj, Shell _shell) {
    project = prj;
    registry = reg;
    shell = _shell;
  }
  
  /**
   * _sev is the starting severity; each createProblem, createError or validate call takes the
   * current value and returns the one carried forward.
   */
  public int validate(int _sev, StubBehavior model) throws CoreException {
    TestedVariableValidator tvv = new TestedVariableValidator("callDefinition.stub.testrt", registry, project, MSG.CDE_MARKER_LOCATION, shell);
    // Markers already on the model are removed before new ones are made, so problems that are
    // fixed do not keep their markers.
    tvv.removeMarkers(model);
    int sev = _sev;
    
    // Assumes the behavior is contained directly in a Stub; the cast fails for any other
    // container.
    Stub stub = (Stub)model.eContainer();
    Symbol ssf = stub.getStubbedFunction();
    IFunctionDeclaration function = null;
    if (ssf!=null) {
      ICProject prj = null;
      try {
        prj = TestRTMBuild.getDefault().getCProject(stub.getIFile().getProject());
      } catch (CoreException e) {
        Log.log(Log.TSUI0005E_CANNOT_GET_TESTRT_PROJECT, e);
        // A project lookup failure is logged, then rethrown wrapped in CModelException, which is a
        // CoreException and so fits the throws clause.
        throw new CModelException(e);
      }
      function = TestAssetAccess.getFunction(ssf, prj, new NullProgressMonitor());
      // With no declaration, the later checks that need it are skipped, and the parameter list
      // used below is empty, so every parameter call is reported as extra.
      if (function==null)
        sev = tvv.createProblem(sev, model, model, "fctCannotBeRetrievedErWa", MSG.CDV_FUNCTION_CANNOT_BE_RETRIEVED);
    } 

    EList<CallsDefinition> calls = model.getDefinitions();
    // Once an Others definition is seen, a later Others is an error and a later range is reported
    // unreachable; ranges placed before it are checked for overlap against every other range in
    // the list, including ranges after it.
    boolean others_seen = false;
    for (int i=0; i<calls.size(); i++) {
      CallsDefinition call = calls.get(i);
      ICallMatch match = call.getMatch();
      if (match instanceof CallOthers) {
        if (others_seen) {
          sev = tvv.createError(sev, model, call, NLS.bind(MSG.CDE_ERR_OTHERS_ALREADY_DEFINED, "others"), "othersAlreadyDefinedCDef@PID/stub.testrt.ui");
        } else {
          others_seen = true;
        }
      } else if (match instanceof CallRange) {
        if (!others_seen) {
          CallRange cr1 = (CallRange)match;
          for (int j=0; j<calls.size(); j++) {
            if (j!=i) {
              CallsDefinition call2 = calls.get(j);
              ICallMatch match2 = call2.getMatch();
              if (match2 instanceof CallRange) {
                CallRange cr2 = (CallRange)match2;
                // a range overlaps when one of its bounds falls inside the other range
                if (cr1.getMin()>=cr2.getMin() && cr1.getMin()<=cr2.getMax() || 
                    cr1.getMax()>=cr2.getMin() && cr1.getMax()<=cr2.getMax()) {
                  // Example: [3,5] against [4,8] is reported because 5 falls within 4..8; j+1
                  // gives the other definition's position counted from 1, and since each pair is
                  // tested from both sides, both definitions can be marked.
                  sev = tvv.createProblem(sev, model, call, "overlapCallRangeStubErWa", NLS.bind(MSG.CDE_ERR_RANGE_OVERLAP, 
                      CallDefinitionUtils.strMatch(match2), Integer.toString(j+1)), "rangeOverlapCDef@PID/stub.testrt.ui");
                }
              }
            }
          }
        } else {
          sev = tvv.createError(sev, model, call, NLS.bind(MSG.CDE_ERR_UNREACHABLE_RANGE, "others"), "unreachableRangeCDef@PID/stub.testrt.ui");
        }
      } else 
        throw new Error("unhandled match: "+match);

      // A definition that uses the source set gets no return-type or return-value checks.
      if (!call.isUseSourceSet()) {
        TestedVariable return_value = call.getReturnValue();
        if (function!=null) {
          Type real_return_type = TypeAccess.createTypeFromTypeName(function.getReturnType(), project);
          Symbol st = call.getReturnType();
          // A missing return type symbol counts as a mismatch with the function's real return
          // type, as does a symbol whose name differs from it.
          if (st==null || !st.getName().equals(real_return_type.getSymbolName())) {
            sev = tvv.createProblem(sev, model, call, "typeCannotBeRetrievedErWa", MSG.CDV_CALL_RT_DNM_SF_ONE);
          }
        }
        // The override type takes precedence over the declared return type when resolving the type
        // of the returned value.
        Symbol st = call.getReturnOverrideType();
        if (st==null)
          st = call.getReturnType();
        Type ret_type = null;
        if (st!=null) {
          Type type = TypeAccess.getTypeFromSymbol(st);
          if (type != null)
            ret_type = type;
          else {
            // The problem is attached to the return value if there is one, otherwise to the
            // definition itself.
            EObjectWithID on = return_value!=null ? return_value : call;
            String msg = com.ibm.rational.testrt.ui.editors.testcase.testedvariable.MSG.TVV_SEVERAL_TYPE_FOUND;
            sev = tvv.createProblem(sev, model, on, "typeCannotBeRetrievedErWa", msg);
          }
        }
        if (ret_type!=null) {
          // A resolved non-void type with no return value is reported as a missing return.
          if (!TypeAccess.isTypeVoid(st) && return_value==null)
            sev = tvv.createProblem(sev, model, call, "returnMissedStubErWa", MSG.CDV_STUB_RETURN_MISSED);
        }
        if (return_value!=null)
          sev = tvv.validate(sev, model, return_value);
      }

      ASTFunction fct = new ASTFunction(function);
      List<ASTParameter> pdefs = function==null ? new ArrayList<ASTParameter>() : fct.getParameters();
      List<ASTParameter> pdefs_without_void = new ArrayList<ASTParameter>();
      // Parameters of void nature are dropped, so a declaration taking void expects zero parameter
      // calls.
      for (ASTParameter param:pdefs)
        if (TypeAccess.getDefinitionType(param.getType(), project) == TypeAccess.TypeNature.VOID)
          continue;
        else
          pdefs_without_void.add(param);
      int pc_size = call.getParameters().size();
      for (int ipc=0; ipc<pc_size; ipc++) {
        ParameterCall pc = call.getParameters().get(ipc);
        // Matches by position: the i-th parameter call is checked against the i-th non-void
        // declared parameter for name, and for type only when it has no override type.
        if (ipc<pdefs_without_void.size()) {
          ASTParameter pdef = pdefs_without_void.get(ipc);    
          String pname = pdef.getName();
          if (!pname.equals(pc.getName())) {
            sev = tvv.createProblem(sev, model, pc, "callParamNameMismatchStubErWa", MSG.CDV_STUB_CALL_PARAMETER_NAME_MISMATCH, 
                "paramCallNameMismatch@PID/stub.testrt.ui");
          }
          if (pc.getOverrideType()==null) {
            Symbol st = pc.getType();
            Type pt = TypeAccess.createTypeFromTypeName(pdef.getType(), project);
            if (st==null || !pt.getSymbolName().equals(st.getName()))
              sev = tvv.createProblem(sev, model, pc, "callParamTypeMismatchStubErWa", MSG.CDV_STUB_CALL_PARAMETER_TYPE_MISMATCH);
          }
        } else {
          sev = tvv.createProblem(sev, model, pc, "extraParameterInCallStubErWa", MSG.CDV_CALL_EXTRA_PARAMETER,
              "undefParamInSF@PID/stub.testrt.ui");
        }
        // The expected value is validated whether or not the parameter matched a declaration.
        sev = tvv.validate(sev, model, pc.getExpectedValue());
      }
      if (pc_size<pdefs_without_void.size()) {
        String names = "";
        for (int ipc=pc_size; ipc<pdefs_without_void.size(); ipc++) {
          ASTParameter pdef = pdefs_without_void.get(ipc);
          // Joins the missing names with ", " before every name but the first: with 1 call
          // parameter for declared a, b and c, the message gets "b, c".
          if (ipc>pc_size)
            names += ", ";
          names += pdef.getName();
        }
        sev = tvv.createProblem(sev, model, call, "missingParameterInCallStubErWa", 
            NLS.bind(MSG.CDV_CALL_MISSING_PARAMETER, names),
            "missingParamInSF@PID/stub.testrt.ui");
      }
    }
    
    return sev;
  }

}
