/*
 * Reads and updates the project's run index held by RunService, compares the results of two runs,
 * and formats result values as text. The file-level makeDiff loads both runs and pairs their test
 * case calls by call id. The per-call makeDiff then compares stub and check block results, and the
 * object-level makeDiff recurses through the variable results. Differing objects from the current
 * run are recorded in a caller-supplied map. The add and remove methods change the index lists
 * while holding the list's lock and then save the index. The lookup methods scan the suite entries
 * by run path; when a run is missing they add it to the index and fire an event.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.run.AbstractVariableResult;
import com.ibm.rational.testrt.model.run.ArrayElementResult;
import com.ibm.rational.testrt.model.run.ArrayResult;
import com.ibm.rational.testrt.model.run.CheckBlockResult;
import com.ibm.rational.testrt.model.run.CoverageResults;
import com.ibm.rational.testrt.model.run.RunFactory;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunIndexEntry;
import com.ibm.rational.testrt.model.run.StructResult;
import com.ibm.rational.testrt.model.run.StubBehaviorResult;
import com.ibm.rational.testrt.model.run.StubCallResult;
import com.ibm.rational.testrt.model.run.TestCampaignRunIndex;
import com.ibm.rational.testrt.model.run.TestCaseCallResult;
import com.ibm.rational.testrt.model.run.TestCaseCallRunIndex;
import com.ibm.rational.testrt.model.run.TestSuiteRunIndex;
import com.ibm.rational.testrt.model.run.TestedVariableResult;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testresource.Run;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.model.testresource.TestSuiteCall;
import com.ibm.rational.testrt.util.EMFUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Static helper methods to access runs.
 */
public class RunAccess {

    /**
     * Shared boxed code 1 put in the diff map for objects that differ directly, as opposed to code
     * 2 for containers whose contents differ.
     */
    private static final Integer DIFFER = new Integer(1);

    /**
     * Takes the text between the last dot before ".extension" and that extension and parses it as
     * a number. Example: "suite.1234.test_results" with extension "test_results" is cut to
     * "suite.1234", and the part after the last dot gives 1234. A name without the extension makes
     * lastIndexOf return -1, and substring(0, -1) then throws; a non-numeric part throws
     * NumberFormatException.
     */
    public static long getRunDate (IFile runFile, String extension) {
        String name = runFile.getName();
        int idxext = name.lastIndexOf("." + extension);
        name = name.substring(0, idxext);
        int idxdate = name.lastIndexOf(".");
        String sdate = name.substring(idxdate + 1, name.length());
        long date = Long.parseLong(sdate);
        return date;
    }
    
    /**
     * Compares each suite entry's run path, as an IPath, with the file's full path and returns the
     * status of the first match. Entries with a null run path are skipped, and NONE is returned
     * when nothing matches.
     */
    public static CheckStatus getRunStatus (IFile runFile) {
        RunIndex index = RunService.getService().getRunIndex(runFile.getProject());
        List<TestSuiteRunIndex> list = index.getValues();
        // Locks the same list that addRunToRunIndex and removeRunToRunIndex lock while they modify
        // it.
        synchronized (list) {
			for (TestSuiteRunIndex ts : list) {
				if (ts.getRunPath() == null)
					continue;
				IPath tspath = new Path(ts.getRunPath());
				if (tspath.equals(runFile.getFullPath()))
					return ts.getStatus();
			}
		}
        return CheckStatus.NONE;
    }
    
    /**
     * Maps a status to its message text from MSG; NONE gives an empty string.
     */
    public static String getCheckStatusLabel (CheckStatus cs) {
        String s = "";
        switch (cs) {
        case OK:
            s = MSG.RA_CheckStatusLabel_OK;
            break;
        case KO:
            s = MSG.RA_CheckStatusLabel_KO;
            break;
        case NOCHECK:
            s = MSG.RA_CheckStatusLabel_NOCHECK;
            break;
        case INCONCLUSIVE:
            s = MSG.RA_CheckStatusLabel_INCONCLUSIVE;
            break;
        case NONE:
            s = "";
            break;
        }
        return s;
    }
    
    /**
     * Renders the parameters as a parenthesised, comma-separated list, each formatted by getText,
     * for example "(3,1..5)".
     */
    public static String getText (StubCallResult scr, boolean obtained_value) {
        StringBuilder sb = new StringBuilder();
        sb.append('(');
        for (int i=0; i<scr.getParametersResults().size(); i++) {
            if (i > 0) sb.append(',');
            sb.append(getText(scr.getParametersResults().get(i), obtained_value));
        }
        sb.append(')');
        return sb.toString();
    }
    
    /**
     * A tested variable gives its obtained value, or its expected value written as min..max when a
     * max exists. Example: min "1" and max "9" give "1..9"; a null min with max "9" gives "?..9";
     * a null result gives "?". Structs render their fields recursively as "{a,b}", arrays are
     * abbreviated to "[...]", and any other type yields null.
     */
    public static String getText (AbstractVariableResult avr, boolean obtained_value) {
        if (avr instanceof TestedVariableResult) {
            String s;
            TestedVariableResult tvr = (TestedVariableResult)avr;
            if (obtained_value) {
                s = tvr.getObtainValue();
            } else {
                s = tvr.getExpectedValueOrMin();
                String sx = tvr.getExpectedMax();
                if (sx != null) {
                    if (s == null)
                        s = "?.." + sx;
                    else
                        s += ".." + sx;
                }
            }
            if (s == null) s = "?";
            return s;
        } else if (avr instanceof StructResult) {
            StringBuilder sb = new StringBuilder();
            sb.append('{');
            boolean first = true;
            for (AbstractVariableResult f : ((StructResult)avr).getFields()) {
                if (first) first = false;
                else
                    sb.append(',');
                sb.append(getText(f, obtained_value));
            }
            sb.append('}');
            return sb.toString();
        } else if (avr instanceof ArrayResult) {
            return "[...]";
        }
        return null;
    }
    
    /**
     * Returns true when the strings differ; two nulls count as equal, and null against non-null
     * counts as different.
     */
    private static boolean NES (String s1, String s2) {
        if (s1 == null) {
            if (s2 != null) {
                return true;
            } else {
                return false;
            }
        } else {
            return !s1.equals(s2);
        }
    }
    
    // 0: same, 1: differ and 2: subVar differ
    public static int makeDiff (EObject curr, EObject prev, HashMap<Object, Integer> diff, IProgressMonitor pm) {
        // Returns -1 as soon as the monitor is canceled, and each call reports one unit of work.
        // The branch is chosen by the type of curr; a prev of another type always yields 1.
        if (pm != null) {
            if (pm.isCanceled()) {
                return -1;
            }
            pm.worked(1);
        }
        // Any of the four compared strings differing (obtained, expected min, expected max, init)
        // marks the variable 1.
        if (curr instanceof TestedVariableResult) {
            TestedVariableResult cv = (TestedVariableResult)curr;
            if (prev instanceof TestedVariableResult) {
                TestedVariableResult pv = (TestedVariableResult)prev;
                if (   NES(cv.getObtainValue(), pv.getObtainValue())
                    || NES(cv.getExpectedValueOrMin(), pv.getExpectedValueOrMin())
                    || NES(cv.getExpectedMax(), pv.getExpectedMax())
                    || NES(cv.getInitValue(), pv.getInitValue())
                   ) {
                    // Only objects from the current run are used as keys in diff; prev objects are
                    // never recorded.
                    diff.put(cv, DIFFER);
                    return 1;
                } else {
                    return 0;
                }
            } else {
                // two differents kinds
                diff.put(cv, DIFFER);
                return 1;
            }
        } else if (curr instanceof StructResult) {
            StructResult cv = (StructResult)curr;
            if (prev instanceof StructResult) {
                StructResult pv = (StructResult)prev;
                // Once d is 1 it stays 1, and a child difference only lifts d from 0 to 2.
                // Example: field A missing from prev sets d to 1; if field B then differs, d stays
                // 1.
                int d = 0;
                for (AbstractVariableResult cf : cv.getFields()) {
                    // Fields are paired by variable id; prev fields with a null id never match.
                    String fid = cf.getVariableId();
                    AbstractVariableResult pf = null;
                    for (AbstractVariableResult f : pv.getFields()) {
                        if (f.getVariableId() != null  && f.getVariableId().equals(fid)) {
                            pf = f;
                            break;
                        }
                    }
                    if (pf == null) {
                        // new field in this run
                        d = 1;
                        diff.put(cf, DIFFER);
                    } else {
                        // A child difference of any code, including -1 from a cancel, raises the
                        // struct to 2 unless it is already 1.
                        if (makeDiff(cf, pf, diff, pm) != 0) {
                            if (d != 1) {
                                d = 2;
                            }
                        }
                        // Rechecked after each recursion so that a cancel inside the child ends
                        // this loop with -1 as well.
                        if (pm != null) {
                            if (pm.isCanceled()) {
                                return -1;
                            }
                        }
                    }
                }
                // A count mismatch means a field exists only in prev (or only in the current run)
                // and forces 1, even when every paired field is equal. Example: 2 current fields
                // that both match, against 3 prev fields, gives 1.
                if (cv.getFields().size() != pv.getFields().size()) {
                    d = 1;
                }
                // The struct itself is recorded only when something differs, with its code of 1 or
                // 2.
                if (d != 0) {
                    diff.put(cv, new Integer(d));
                }
                return d;
            } else {
                // two differents kinds
                diff.put(cv, DIFFER);
                return 1;
            }
        } else if (curr instanceof ArrayResult) {
            ArrayResult cv = (ArrayResult)curr;
            if (prev instanceof ArrayResult) {
                ArrayResult pv = (ArrayResult)prev;
                int d = 0;
                for (ArrayElementResult ce : cv.getElements()) {
                    // Elements are paired by their stored index value, not by their position in
                    // the list, so sparse arrays line up correctly.
                    int index = ce.getIndex().intValue();
                    ArrayElementResult pe = null;
                    for (ArrayElementResult e : pv.getElements()) {
                        if (e.getIndex().intValue() == index) {
                            pe = e;
                            break;
                        }
                    }
                    if (pe == null) {
                        // new element in this run
                        d = 1;
                        diff.put(ce, DIFFER);
                    } else {
                        if (makeDiff(ce, pe, diff, pm) != 0) {
                            if (d != 1) {
                                d = 2;
                            }
                        }
                        if (pm != null) {
                            if (pm.isCanceled()) {
                                return -1;
                            }
                        }
                    }
                }
                // Same count rule as for struct fields.
                if (cv.getElements().size() != pv.getElements().size()) {
                    d = 1;
                }
                if (d != 0) {
                    diff.put(cv, new Integer(d));
                }
                return d;
            } else {
                // two differents kinds
                diff.put(cv, DIFFER);
                return 1;
            }
        } else if (curr instanceof ArrayElementResult) {
            ArrayElementResult cv = (ArrayElementResult)curr;
            if (prev instanceof ArrayElementResult) {
                ArrayElementResult pv = (ArrayElementResult)prev;
                // The comparison is delegated to the values wrapped by the two elements.
                AbstractVariableResult ce = cv.getElement();
                AbstractVariableResult pe = pv.getElement();
                // Both wrapped values being null counts as equal; only one being null marks the
                // element 1.
                if (ce == null) {
                    if (pe != null) {
                        diff.put(cv, new Integer(1));
                        return 1;
                    } else {
                        return 0;
                    }
                }
                if (pe == null) {
                    diff.put(cv, new Integer(1));
                    return 1;
                } else if (ce.getVariableId().equals(pe.getVariableId())) {
                    // When the wrapped ids match, the child's code is returned, but the element
                    // itself is recorded with 1 whenever that code is non-zero.
                    int d = makeDiff(ce, pe, diff, pm);
                    if (d != 0) {
                        diff.put(cv, new Integer(1));
                    }
                    return d;
                } else {
                    diff.put(cv, new Integer(1));
                    return 1;
                }
            } else {
                // two differents kinds
                diff.put(cv, DIFFER);
                return 1;
            }
        } else if (curr instanceof StubCallResult) {
            StubCallResult cv = (StubCallResult)curr;
            if (prev instanceof StubCallResult) {
                StubCallResult pv = (StubCallResult)prev;
                int d = 0;
                // Parameters are paired by variable id; the id of every prev parameter is
                // dereferenced.
                for (AbstractVariableResult cp : cv.getParametersResults()) {
                    String id = cp.getVariableId();
                    AbstractVariableResult pp = null;
                    for (AbstractVariableResult p : pv.getParametersResults()) {
                        if (p.getVariableId().equals(id)) {
                            pp = p;
                            break;
                        }
                    }
                    if (pp == null) {
                        // new parameter in this run
                        diff.put(cp, DIFFER);
                        // A parameter new in this run gives 2 here rather than the 1 used for new
                        // struct fields. A count mismatch below can still turn it into 1. Example:
                        // 3 current parameters against 2 prev parameters ends at 1.
                        d = 2;
                    } else {
                        if (makeDiff(cp, pp, diff, pm) != 0) {
                            if (d != 1) {
                                d = 2;
                            }
                        }
                        if (pm != null) {
                            if (pm.isCanceled()) {
                                return -1;
                            }
                        }
                    }
                }
                if (cv.getParametersResults().size() != pv.getParametersResults().size()) {
                    d = 1;
                }
                if (d != 0) {
                    diff.put(cv, new Integer(d));
                }
                return d;
            } else {
                // two differents kinds
                diff.put(cv, DIFFER);
                return 1;
            }
        } else if (curr instanceof StubBehaviorResult) {
            StubBehaviorResult cv = (StubBehaviorResult)curr;
            if (prev instanceof StubBehaviorResult) {
                StubBehaviorResult pv = (StubBehaviorResult)prev;
                int d = 0;
                // Failed calls are paired by call number.
                for (StubCallResult cr : cv.getFailedCalls()) {
                    int index = cr.getCallNum().intValue();
                    StubCallResult pr = null;
                    for (StubCallResult r : pv.getFailedCalls()) {
                        if (r.getCallNum().intValue() == index) {
                            pr = r;
                            break;
                        }
                    }
                    if (pr == null) {
                        // new failed call in this run
                        diff.put(cr, DIFFER);
                        d = 2;
                    } else {
                        if (makeDiff(cr, pr, diff, pm) != 0) {
                            if (d != 1) {
                                d = 2;
                            }
                        }
                        if (pm != null) {
                            if (pm.isCanceled()) {
                                return -1;
                            }
                        }
                    }
                }
                // Same count rule as for parameters.
                if (cv.getFailedCalls().size() != pv.getFailedCalls().size()) {
                    d = 1;
                }
                if (d != 0) {
                    diff.put(cv, new Integer(d));
                }
                return d;
            } else {
                // two differents kinds
                diff.put(cv, DIFFER);
                return 1;
            }
        } else if (curr instanceof CheckBlockResult) {
            CheckBlockResult cv = (CheckBlockResult)curr;
            if (prev instanceof CheckBlockResult) {
                CheckBlockResult pv = (CheckBlockResult)prev;
                // Each current tested variable is looked up in prev's map by the value's variable
                // id, not by the entry key.
                Set<Entry<String,AbstractVariableResult>> ces = cv.getTestedVariables().entrySet();
                int d = 0;
                for (Entry<String,AbstractVariableResult> ce : ces) {
                    AbstractVariableResult cr = ce.getValue();
                    String id = cr.getVariableId();
                    AbstractVariableResult pr = pv.getTestedVariables().get(id);
                    if (pr == null) {
                        // new tested variable
                        diff.put(cr, new Integer(1));
                        d = 2;
                    } else {
                        if (makeDiff(cr, pr, diff, pm) != 0) {
                            if (d != 1) {
                                d = 2;
                            }
                        }
                        if (pm != null) {
                            if (pm.isCanceled()) {
                                return -1;
                            }
                        }
                    }
                }
                // Compares the sizes of the two maps; a variable present only in prev shows up
                // only through this check.
                if (ces.size() != pv.getTestedVariables().entrySet().size()) {
                    d = 1;
                }
                if (d != 0) {
                    diff.put(cv, new Integer(d));
                }
                return d;
            } else {
                // two differents kinds
                diff.put(cv, DIFFER);
                return 1;
            }
        }
        // An Error is thrown for result types not handled above.
        throw new Error("unhandled object: " + curr);
    }

    /**
     * Compares one pair of calls, limited by the two flags, and returns 0, 1, 2 or -1 on cancel.
     * Stubs are paired by map key and check blocks by check block id.
     */
    public static int makeDiff (TestCaseCallResult cv, TestCaseCallResult pv, boolean do_stubs, boolean do_checkblocks, HashMap<Object, Integer> diff, IProgressMonitor pm) {
        int d = 0;
        if (do_stubs) {
            // Only the current run's stubs are iterated, and the two stub maps' sizes are not
            // compared, so a stub present only in pv leaves d unchanged.
            Set<Entry<String,StubBehaviorResult>> ces = cv.getStubResults().entrySet();
            for (Entry<String,StubBehaviorResult> ce : ces) {
                String id = ce.getKey();
                StubBehaviorResult cr = ce.getValue();
                StubBehaviorResult pr = pv.getStubResults().get(id);
                if (pr == null) {
                    // new tested stub
                    diff.put(cr, new Integer(1));
                    // A stub new in this run sets 1 here, while a new check block or sub-result
                    // elsewhere may give 2.
                    d = 1;
                } else {
                    if (makeDiff(cr, pr, diff, pm) != 0) {
                        if (d != 1) {
                            d = 2;
                        }
                    }
                    if (pm != null) {
                        if (pm.isCanceled()) {
                            return -1;
                        }
                    }
                }
            }
        }
        if (do_checkblocks) {
            // Check blocks are paired by check block id; the id of every prev block is
            // dereferenced.
            for (CheckBlockResult cr : cv.getCheckBlocks()) {
                String id = cr.getCheckBlockId();
                CheckBlockResult pr = null;
                for (CheckBlockResult r : pv.getCheckBlocks()) {
                    if (r.getCheckBlockId().equals(id)) {
                        pr = r;
                        break;
                    }
                }
                if (pr == null) {
                    // new check block
                    diff.put(cr, new Integer(1));
                    d = 1;
                } else {
                    if (makeDiff(cr, pr, diff, pm) != 0) {
                        if (d != 1) {
                            d = 2;
                        }
                    }
                    if (pm != null) {
                        if (pm.isCanceled()) {
                            return -1;
                        }
                    }
                }
            }
            // Unlike the stubs, a check block count mismatch forces 1.
            if (cv.getCheckBlocks().size() != pv.getCheckBlocks().size()) {
                d = 1;
            }
        }
        // The call result itself is recorded so that a caller can find which calls contain
        // differences.
        if (d != 0) {
            diff.put(cv, new Integer(d));
        }
        return d;
    }
    
    // always returns 0; differences are collected in diff
    public static int makeDiff (IFile currentResultFile, IFile previousResultFile, boolean do_stubs, boolean do_checkblocks, HashMap<Object, Integer> diff, IProgressMonitor pm) {
        // Every current call is compared with every prev call that has an equal call id, so
        // duplicate ids in prev are each diffed. The codes and any cancel from the nested calls
        // are ignored. An IOException is printed, and diff keeps whatever was recorded before it.
        try {
            Run currentRun = (Run)ModelAccess.load(currentResultFile);
            Run previousRun = (Run)ModelAccess.load(previousResultFile);
            EList<TestCaseCallResult> currentCallresults = currentRun.getTestCaseCalls();
            EList<TestCaseCallResult> previousCallresults = previousRun.getTestCaseCalls();
            Iterator<TestCaseCallResult> I =currentCallresults.iterator();
            while (I.hasNext()) {
                TestCaseCallResult current_tccr = I.next();
                Iterator<TestCaseCallResult> J = previousCallresults.iterator();
                while (J.hasNext()) {
                    TestCaseCallResult previous_tccr = J.next();
                    if (current_tccr.getTestCaseCallId().equals(previous_tccr.getTestCaseCallId()))
                        makeDiff(current_tccr, previous_tccr, do_stubs, do_checkblocks, diff, pm);
                }
            }
                
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
        
    }
    
    
    /**
     * Among the index entries for the call's test suite, picks the run whose file name carries the
     * largest date, parsed by getRunDate with "test_results". Returns null when the suite has no
     * file or no entry matches. Because dateMax starts at 0, a date of 0 or less is never chosen.
     */
    public static IFile getLastRunFile (TestSuiteCall tsc) {
        long dateMax = 0;
        IFile lastRunfile = null;
        if (tsc.getTestSuite().getIFile() == null) {
            return null;
        }
        RunIndex run_index = RunService.getService().getRunIndex(tsc.getTestSuite().getIFile().getProject());
        EList<TestSuiteRunIndex> tsRunIndex = run_index.getValues();
        synchronized (tsRunIndex) {
            for (Iterator<TestSuiteRunIndex> iterator = tsRunIndex.iterator(); iterator.hasNext();) {
                TestSuiteRunIndex testSuiteRunIndex = iterator.next();
                // The stored suite path is turned into a workspace file so it can be compared with
                // the call's suite file.
                IFile tsFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testSuiteRunIndex.getTestSuitePath()));
                //check if the test suite matches the one of the call
                if (tsFile.equals(tsc.getTestSuite().getIFile())) {
                    // getFile on the workspace root yields a handle whether or not the file
                    // exists.
                    IFile resultFile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(testSuiteRunIndex.getRunPath()));
                    if (resultFile != null) {
                        long date = RunAccess.getRunDate(resultFile, "test_results");
                        if (date > dateMax) {
                            dateMax = date;
                            lastRunfile = resultFile;
                        }
                    }
                }
            } 
            return lastRunfile;
        }
    }
    
	/**
	 * Builds a suite entry from the run: its paths, its status, copies of the run-level coverage
	 * results, and one call entry per test case call. The entry is appended to the values list
	 * while holding the lock, and then the index is saved. The null check comes after the entry is
	 * created, so a run without a file returns null and the index is not changed.
	 */
	public static TestSuiteRunIndex addRunToRunIndex(RunIndex run_index,
			Run run) throws IOException {
		TestSuiteRunIndex index = RunFactory.eINSTANCE
				.createTestSuiteRunIndex();
		if (run.getIFile() == null) {
			return null;
		}
		index.setTestSuitePath(run.getTestSuitePath());
		index.setRunPath(run.getIFile().getFullPath().toPortableString());
		index.setStatus(run.getStatus());

		for (CoverageResults cr : run.getCoverageResults()) {
			// Copied because an EMF object can have only one container; adding the original would
			// move it out of the run.
			CoverageResults cpy = EcoreUtil.copy(cr);
			index.getCoverageResults().add(cpy);
		}
		
		for (TestCaseCallResult tcr : run.getTestCaseCalls()) {
			TestCaseCallRunIndex ref = RunFactory.eINSTANCE
					.createTestCaseCallRunIndex();
			ref.setTestCaseId(tcr.getTestCaseId());
			ref.setTestCaseCallId(tcr.getTestCaseCallId());
			ref.setTestCaseCallResultId(tcr.getId());
			ref.setName(tcr.getName());
			ref.setStatus(tcr.getStatus());
			
			for (CoverageResults cr : tcr.getCoverageResults()) {
				CoverageResults cpy = EcoreUtil.copy(cr);
				ref.getCoverageResults().add(cpy);
			}
			index.getTestCaseCalls().add(ref);
		}
		// Same lock that getRunStatus and getLastRunFile take while reading.
		List<TestSuiteRunIndex> list = run_index.getValues();
		synchronized (list) {
			list.add(index);
		}
		// If saving throws IOException, the entry has already been added to the list in memory.
		run_index.save();
		return index;
	}


	/**
	 * Adds a test campaign's run (or merged run) to the index's entries and saves the index; a
	 * run without a file returns null and leaves the index untouched.
	 */
	public static TestCampaignRunIndex addTestCampaignRunToRunIndex(RunIndex run_index, Run run) throws IOException {
		if (run.getIFile() == null) {
			return null;
		}
		TestCampaignRunIndex index = RunFactory.eINSTANCE.createTestCampaignRunIndex();
		index.setRunPath(run.getIFile().getFullPath().toPortableString());
		index.setTestResourcePath(run.getTestSuitePath());
		index.setStatus(run.getStatus());
		// Campaign entries go to getEntries rather than getValues, so the suite-entry lookups in
		// this class do not see them.
		List<RunIndexEntry> list = run_index.getEntries();
		synchronized (list) {
			list.add(index);
		}
		run_index.save();
		return index;
	}

	/**
	 * Rewrites every "test_report" in the path to "test_results" before matching. Example:
	 * "p/s.1234.test_report" becomes "p/s.1234.test_results". If several entries match, the last
	 * one found is removed. The index is saved even when nothing was removed, and the method
	 * returns the removed entry or null.
	 */
	public static TestSuiteRunIndex removeRunToRunIndex(RunIndex run_index,
			String runPath) throws IOException {
		List<TestSuiteRunIndex> list = run_index.getValues();
		TestSuiteRunIndex indexToRemove = null;
		runPath = runPath.replaceAll("test_report", "test_results");
		// The matching scan runs without the lock; only the removal is done while holding it.
		for (Iterator<TestSuiteRunIndex> iterator = list.iterator(); iterator
				.hasNext();) {
			TestSuiteRunIndex index = iterator.next();
			if (index.getRunPath().equals(runPath)) {
				indexToRemove = index;
			}
		}
		synchronized (list) {
            if (indexToRemove != null) {
                list.remove(indexToRemove);
            }
		}
		run_index.save();
		return indexToRemove;
	}
	
	/**
	 * Depth-first search: the fields of a nested struct are searched before that struct's own id
	 * is checked. Fields with a null id are skipped, and null is returned when nothing matches.
	 */
	private static AbstractVariableResult getResultFor (String id, StructResult str) {
        for (Iterator i = str.getFields().iterator(); i.hasNext();) {
            AbstractVariableResult fr = (AbstractVariableResult) i.next();
            AbstractVariableResult found = null;
            if (fr instanceof StructResult) {
                found = getResultFor (id, (StructResult)fr);
            }
            if (found != null) {
                return found;
            }
            if (fr.getVariableId() == null)
                continue;
            if (fr.getVariableId().equals(id)) {
                return fr;
            }
        }
        return null;
    }
    
	/**
	 * Looks for AbstractVariableResult that was measured in cbr for variable tv
	 * @param tv
	 * @param cbr
	 * @return null if the variable has not been measured
	 */
    public static AbstractVariableResult getResultFor (TestedVariable tv, CheckBlockResult cbr) {
        // Resolves where the variable sits by walking up its containers. A variable directly in a
        // check block or a constructor is looked up in the block's map by its id. A range defers
        // to its owning variable. A field first resolves its parent, then searches the parent's
        // struct result.
        String id = tv.getExistingId();
        EObject container = tv.eContainer();
        if (container instanceof CheckBlock) {
            return cbr.getTestedVariables().get(id);
        }
        if (container instanceof TestedRange) {
            // The container of a range is cast to TestedVariable and resolved recursively.
            TestedVariable cnt = (TestedVariable)(container.eContainer());
            return getResultFor (cnt, cbr);
        }
        if (container instanceof TestedVariable) {
            // field
        	TestedVariable cnt = (TestedVariable)(tv.eContainer());
            AbstractVariableResult avr = getResultFor (cnt, cbr);
            // When the parent's result is not a struct, the field has no result, and the method
            // falls through to null.
            if (avr instanceof StructResult) {
                return getResultFor (id, (StructResult)avr);
            }
        } else if (container instanceof Constructor) {
            return cbr.getTestedVariables().get(id);
        }
        return null;
    }
    
    /*
     * Return the test suite file of a run result.
     * This information is provided by Run Index; the run is added to it if missing.
     */
    public static IFile GetTestSuiteFileFromRunResult (IFile run_result) {
    	// Finds the entry whose run path equals the file's portable full path. If none matches,
    	// the run is loaded, added to the index, and listeners are told. Returns a workspace file
    	// handle for the suite path, or null when the project has no index, loading fails, or the
    	// run has no file.
    	String tspath = null;
    	RunIndex runIndex = RunService.getService().getRunIndex (run_result.getProject());
    	if (runIndex != null) {
    		boolean found_in_index = false;
    		for (TestSuiteRunIndex ridx : runIndex.getValues()) {
    			if (ridx.getRunPath().equals(run_result.getFullPath().toPortableString())) {
    				found_in_index = true;
    				tspath = ridx.getTestSuitePath();
    				break;
   				}
    		}
    		if (! found_in_index) {
    			try {
					Run run = (Run)ModelAccess.load(run_result);
					TestSuiteRunIndex index = RunAccess.addRunToRunIndex(runIndex, run);
					if (index == null)
						return null;
	    			tspath = index.getTestSuitePath();
	                // The event is fired only for an entry created here, not for one already in
	                // the index.
	                RunService.getService().fireTestSuiteRunIndexAdded(index);
				} catch (IOException e) {
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
				}
    		}
    	}
        if (tspath != null) {
        	IFile tsfile = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(tspath));
        	return tsfile;
        }
        return null;
    }
    
    /**
     * Same lookup as GetTestSuiteFileFromRunResult, but returns the index entry itself, adding it
     * first when missing.
     */
    public static TestSuiteRunIndex GetTestSuiteRunIndexFromRunResult (IFile run_result) {
    	TestSuiteRunIndex ret = null;
    	RunIndex runIndex = RunService.getService().getRunIndex (run_result.getProject());
    	if (runIndex != null) {
    		boolean found_in_index = false;
    		for (TestSuiteRunIndex ridx : runIndex.getValues()) {
    			if (ridx.getRunPath().equals(run_result.getFullPath().toPortableString())) {
    				found_in_index = true;
    				ret = ridx;
    				break;
   				}
    		}
    		if (! found_in_index) {
    			try {
					Run run = (Run)ModelAccess.load(run_result);
					TestSuiteRunIndex index = RunAccess.addRunToRunIndex(runIndex, run);
					if (index == null)
						return null;
					ret = index;
	                RunService.getService().fireTestSuiteRunIndexAdded(index);
				} catch (IOException e) {
					Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
				}
    		}
    	}
    	return ret;
    	
    }
    
    /*
     * Return the entry of a test case call in a test suite run, or null when the run did not call it.
     */
    public static TestCaseCallRunIndex GetTestCaseCallRunIndex (TestSuiteRunIndex index, TestCaseCall tc) {
        // Matches by test case call id; a call whose id is null never matches.
        for (TestCaseCallRunIndex tcidx : index.getTestCaseCalls()) {
            if (tc.getId() != null && tc.getId().equals(tcidx.getTestCaseCallId()))
                return tcidx;
        }
        return null;
    }

    /*
     * Get corresponding Test Case
     */
    public static TestCase GetTestCaseForResult (TestCaseCallResult cbr) {
    	// Finds the Run enclosing the result and resolves that run's suite file through the index,
    	// which may add the run to it. It then loads the suite and returns the test case of the
    	// diagram node that is a call with the same call id. Returns null on IOException or when
    	// no node matches.
    	String tc_call_id = cbr.getTestCaseCallId();
    	Run run = EMFUtil.getParent (cbr.eContainer(), Run.class);
    	IFile tsfile = GetTestSuiteFileFromRunResult (run.getIFile());
    	TestSuite ts;
		try {
			ts = (TestSuite)ModelAccess.load(tsfile);
			for (Node n : ts.getDiagram().getNode()) {
	    		if (n instanceof TestCaseCall) {
	    			TestCaseCall tc_call = (TestCaseCall) n;
	    			if (tc_call.getId().equals(tc_call_id)) {
	    				return tc_call.getTestCase();
	    			}
	    		}
	    	}
		} catch (IOException e) {
			Log.log(Log.TSCR0006E_UNEXPECTED_EXCEPTION, e);
		}
		return null;
    }
}
