/*
 * Edits, copies, compares, searches and labels trees of TestedVariable model objects. Each node
 * holds an initialization expression and an expected-value expression, and its children are struct
 * fields, array ranges and an "others" element, plus constructor parameters for class-like
 * natures. Column operations apply one position change to the per-column child lists of foreach
 * and multi expressions at every level of a subtree, then call fireModelChanged on the editor
 * block. Clone and merge dispatch on the concrete expression subclass, and the sync searches tie
 * child expressions back, by object identity, to the foreach or datapool expression they follow.
 * The name builders produce the labels shown next to the getChildren/hasChildren tree shape, and
 * getTHVariables reloads harness resources and returns cloned variables.
 */
package com.ibm.rational.testrt.ui.editors.testcase.testedvariable;

import com.ibm.rational.testrt.model.diagram.CheckBlock;
import com.ibm.rational.testrt.model.diagram.Node;
import com.ibm.rational.testrt.model.diagram.TestCaseCall;
import com.ibm.rational.testrt.model.testasset.Symbol;
import com.ibm.rational.testrt.model.testasset.Type;
import com.ibm.rational.testrt.model.testedvariable.Constructor;
import com.ibm.rational.testrt.model.testedvariable.EVComparator;
import com.ibm.rational.testrt.model.testedvariable.EVExpChecked;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.EVExpDatapoolRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpInitExp;
import com.ibm.rational.testrt.model.testedvariable.EVExpMulti;
import com.ibm.rational.testrt.model.testedvariable.EVExpNative;
import com.ibm.rational.testrt.model.testedvariable.EVExpNoCheck;
import com.ibm.rational.testrt.model.testedvariable.EVExpNull;
import com.ibm.rational.testrt.model.testedvariable.EVExpRange;
import com.ibm.rational.testrt.model.testedvariable.EVExpSync;
import com.ibm.rational.testrt.model.testedvariable.EVExpToField;
import com.ibm.rational.testrt.model.testedvariable.EvExpOneField;
import com.ibm.rational.testrt.model.testedvariable.ExpectedExpression;
import com.ibm.rational.testrt.model.testedvariable.InitExpConstructor;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapool;
import com.ibm.rational.testrt.model.testedvariable.InitExpDatapoolSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpForeach;
import com.ibm.rational.testrt.model.testedvariable.InitExpNative;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoDump;
import com.ibm.rational.testrt.model.testedvariable.InitExpNoInit;
import com.ibm.rational.testrt.model.testedvariable.InitExpOneField;
import com.ibm.rational.testrt.model.testedvariable.InitExpSerie;
import com.ibm.rational.testrt.model.testedvariable.InitExpSimple;
import com.ibm.rational.testrt.model.testedvariable.InitExpSync;
import com.ibm.rational.testrt.model.testedvariable.InitExpToField;
import com.ibm.rational.testrt.model.testedvariable.InitNull;
import com.ibm.rational.testrt.model.testedvariable.InitializeExpression;
import com.ibm.rational.testrt.model.testedvariable.TestedRange;
import com.ibm.rational.testrt.model.testedvariable.TestedVariable;
import com.ibm.rational.testrt.model.testedvariable.TestedvariableFactory;
import com.ibm.rational.testrt.model.testedvariable.VarType;
import com.ibm.rational.testrt.model.testresource.TestCase;
import com.ibm.rational.testrt.model.testresource.TestSuite;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.model.TestedVariableAccess;
import com.ibm.rational.testrt.test.model.TypeAccess;
import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.test.ui.utils.TypeUtilUI;
import com.ibm.rational.testrt.ui.editors.AbstractEditorBlock;
import com.ibm.rational.testrt.ui.utils.ImageUtils;
import com.ibm.rational.testrt.util.EMFUtil;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * All members are static; the only state is the separator string that computeFullName uses.
 */
public class TestedVariableUtil {

	/**
	 * Joined between a parent's full name and a named child's name in computeFullName. Range
	 * children are appended without it because their bracketed index already delimits them, giving
	 * "s.arr[2..3]" rather than "s.arr.[2..3]".
	 */
	private static String P_SEPARATOR = ".";

	/**
	 * Inserts n default initialization entries at column at into tvar's InitExpForeach list. It
	 * then repeats the same insertion on every struct field, the others element and every range
	 * variable, so nested foreach lists stay column-aligned with the parent. A variable whose
	 * initialization is not a foreach ends the walk at that node, so nothing below it is visited.
	 * Default entries come from TestedVariableAccess for tvar's resolved type and the block's
	 * project.
	 */
	public static void addColumns(AbstractEditorBlock eblock, TestedVariable tvar, int at, int n) {
		InitializeExpression foreach = tvar.getInitValue();
		if (!(foreach instanceof InitExpForeach)) {
			return;
		}
		ICProject cproj = (ICProject) eblock.getAdapter(ICProject.class);
		EList<InitExpSimple> elist = ((InitExpForeach) foreach).getChildren();
		Type type = null;
		if (eblock != null) {
			type = TypeAccess.getTypeFromSymbol(tvar.getType());
		}
		// An index inside the list inserts before the existing entry at that position. Inserting n
		// times at the same index pushes each earlier insert right, which is harmless because
		// every new entry is a default. Example: size 3, at 1, n 2 puts two defaults at 1 and 2
		// and moves the old entries 1 and 2 to 3 and 4. A negative at, or one at or past the end,
		// appends instead.
		if (at >= 0 && at < elist.size()) {
			for (int idx = 0; idx < n; idx++) {
				elist.add(at, TestedVariableAccess.createDefaultInitExpForType(type, cproj, eblock.getProgressMonitor()));
			}
		}
		else {
			for (int idx = 0; idx < n; idx++) {
				elist.add(TestedVariableAccess.createDefaultInitExpForType(type, cproj, eblock.getProgressMonitor()));
			}
		}
		// The same at and n go to every child, so a column added at index 2 on the parent is also
		// added at index 2 in every nested foreach below it.
		for (TestedVariable ftv : tvar.getStructFields()) {
			TestedVariableUtil.addColumns(eblock, ftv, at, n);
		}
		if (tvar.getArrayOthers() != null) {
			TestedVariableUtil.addColumns(eblock, tvar.getArrayOthers(), at, n);
		}
		for (TestedRange ftv : tvar.getArrayRanges()) {
			TestedVariableUtil.addColumns(eblock, ftv.getVariable(), at, n);
		}
		// Each visited node notifies the block once, after all its descendants have notified, so
		// listeners see children change before parents.
		if (eblock != null) {
			eblock.fireModelChanged(tvar);
		}
	}

	/**
	 * Works like the default-filling overload, but new entries are copies of the entries at the
	 * matching column positions in clone's foreach list. It falls back to a type default when
	 * clone has no foreach or too few entries. All list changes and notifications require a
	 * non-null eblock; with a null block it only recurses.
	 */
	public static void addColumns(AbstractEditorBlock eblock, TestedVariable tvar, int at, int n, TestedVariable clone) {
		InitializeExpression foreach = tvar.getInitValue();
		InitializeExpression cloneforeach = clone.getInitValue();
		if (!(foreach instanceof InitExpForeach)) {
			return;
		}
		EList<InitExpSimple> elist = ((InitExpForeach) foreach).getChildren();
		EList<InitExpSimple> eclone = null;
		if (cloneforeach instanceof InitExpForeach) {
			eclone = ((InitExpForeach) cloneforeach).getChildren();
		}
		Type type = null;
		if (eblock != null) {
			ICProject cproj = (ICProject) eblock.getAdapter(ICProject.class);
			type = TypeAccess.getTypeFromSymbol(tvar.getType());
			if (at >= 0 && at < elist.size()) {
				for (int idx = 0; idx < n; idx++) {
					// Copies are taken from the highest source index down, and each is inserted at
					// at, so the final order matches the source. Example: at 2, n 3 inserts
					// clone[4], then clone[3], then clone[2] at position 2. Positions 2, 3 and 4
					// then hold copies of clone[2], clone[3] and clone[4].
					int index = at + n - 1 - idx;
					// A source index beyond the end of clone's list yields a type default for that
					// column instead of a copy.
					if (eclone != null && (index < eclone.size())) {
						elist.add(at, (InitExpSimple) TestedVariableUtil.clone((InitializeExpression) eclone.get(index), cproj,
								eblock.getProgressMonitor()));
					}
					else {
						elist.add(at, TestedVariableAccess.createDefaultInitExpForType(type, cproj, eblock.getProgressMonitor()));
					}
				}
			}
			else {
				// When appending, the copy source is eclone.get(elist.size()), the position being
				// filled, which advances by one per iteration. eclone therefore needs at least as
				// many entries as elist will have after the append.
				for (int idx = 0; idx < n; idx++) {
					if (eclone != null) {
						elist.add((InitExpSimple) TestedVariableUtil.clone((InitializeExpression) eclone.get(elist.size()), cproj,
								eblock.getProgressMonitor()));
					}
					else {
						elist.add(TestedVariableAccess.createDefaultInitExpForType(type, cproj, eblock.getProgressMonitor()));
					}
				}
			}
		}
		for (TestedVariable ftv : tvar.getStructFields()) {
			TestedVariableUtil.addColumns(eblock, ftv, at, n, clone);
		}
		if (tvar.getArrayOthers() != null) {
			TestedVariableUtil.addColumns(eblock, tvar.getArrayOthers(), at, n, clone);
		}
		for (TestedRange ftv : tvar.getArrayRanges()) {
			TestedVariableUtil.addColumns(eblock, ftv.getVariable(), at, n, clone);
		}
		if (eblock != null) {
			eblock.fireModelChanged(tvar);
		}
	}

	/**
	 * Expected-value counterpart of addColumns. It inserts n type-default expected values into
	 * tvar's EVExpMulti list at column at, appending when at is out of range, and repeats this
	 * down the subtree. Nodes whose expected value is not a multi stop the walk. Unlike the
	 * initialization version, insertion happens only when eblock is non-null, though the recursion
	 * still runs.
	 */
	public static void addEVColumns(AbstractEditorBlock eblock, TestedVariable tvar, int at, int n) {
		ExpectedExpression foreach = tvar.getExpectedValue();
		if (!(foreach instanceof EVExpMulti)) {
			return;
		}
		EList<ExpectedExpression> elist = ((EVExpMulti) foreach).getChildren();
		Type type = null;
		if (eblock != null) {
			ICProject cproj = (ICProject) eblock.getAdapter(ICProject.class);
			type = TypeAccess.getTypeFromSymbol(tvar.getType());
			// Same position rule as addColumns: an index inside the list inserts before the
			// existing entry, otherwise the entries are appended at the end.
			if (at >= 0 && at < elist.size()) {
				for (int idx = 0; idx < n; idx++) {
					elist.add(at, TestedVariableAccess.createDefaultEVForType(type, cproj, eblock.getProgressMonitor()));
				}
			}
			else {
				for (int idx = 0; idx < n; idx++) {
					elist.add(TestedVariableAccess.createDefaultEVForType(type, cproj, eblock.getProgressMonitor()));
				}
			}
		}
		for (TestedVariable ftv : tvar.getStructFields()) {
			TestedVariableUtil.addEVColumns(eblock, ftv, at, n);
		}
		if (tvar.getArrayOthers() != null) {
			TestedVariableUtil.addEVColumns(eblock, tvar.getArrayOthers(), at, n);
		}
		for (TestedRange ftv : tvar.getArrayRanges()) {
			TestedVariableUtil.addEVColumns(eblock, ftv.getVariable(), at, n);
		}
		if (eblock != null) {
			eblock.fireModelChanged(tvar);
		}
	}

	/**
	 * Expected-value counterpart of the copying addColumns. New columns copy entries from clone's
	 * EVExpMulti list when it exists and the index is in range, and get type defaults otherwise.
	 * The change is repeated on all struct fields, the others element and the range variables.
	 */
	public static void addEVColumns(AbstractEditorBlock eblock, TestedVariable tvar, int at, int n, TestedVariable clone) {
		ExpectedExpression foreach = tvar.getExpectedValue();
		ExpectedExpression cloneforeach = clone.getExpectedValue();
		if (!(foreach instanceof EVExpMulti)) {
			return;
		}
		EList<ExpectedExpression> elist = ((EVExpMulti) foreach).getChildren();
		EList<ExpectedExpression> eclone = null;
		if (cloneforeach instanceof EVExpMulti) {
			eclone = ((EVExpMulti) cloneforeach).getChildren();
		}
		Type type = null;
		if (eblock != null) {
			ICProject cproj = (ICProject) eblock.getAdapter(ICProject.class);
			type = TypeAccess.getTypeFromSymbol(tvar.getType());
			if (at >= 0 && at < elist.size()) {
				for (int idx = 0; idx < n; idx++) {
					// A descending source index with a fixed insertion point keeps the copied run
					// in source order. With at 0 and n 2, clone[1] and then clone[0] are inserted
					// at position 0.
					int index = at + n - 1 - idx;
					if (eclone != null && (index < eclone.size())) {
						elist.add(at, TestedVariableUtil.clone(eclone.get(index), cproj, eblock.getProgressMonitor()));
					}
					else {
						elist.add(at, TestedVariableAccess.createDefaultEVForType(type, cproj, eblock.getProgressMonitor()));
					}
				}
			}
			else {
				for (int idx = 0; idx < n; idx++) {
					if (eclone != null) {
						// The append case reads clone's entry at the position being filled, so the
						// source list must be at least as long as the target will become.
						elist.add(TestedVariableUtil.clone(eclone.get(elist.size()), cproj, eblock.getProgressMonitor()));
					}
					else {
						elist.add(TestedVariableAccess.createDefaultEVForType(type, cproj, eblock.getProgressMonitor()));
					}
				}
			}
		}
		for (TestedVariable ftv : tvar.getStructFields()) {
			TestedVariableUtil.addEVColumns(eblock, ftv, at, n, clone);
		}
		if (tvar.getArrayOthers() != null) {
			TestedVariableUtil.addEVColumns(eblock, tvar.getArrayOthers(), at, n, clone);
		}
		for (TestedRange ftv : tvar.getArrayRanges()) {
			TestedVariableUtil.addEVColumns(eblock, ftv.getVariable(), at, n, clone);
		}
		if (eblock != null) {
			eblock.fireModelChanged(tvar);
		}
	}

	/**
	 * Deletes column col from tvar's foreach list and from every nested foreach below it, then
	 * notifies the block once per node. A col at or past the end of a given list leaves that list
	 * unchanged, but the walk still goes on to the children. A non-foreach node stops the walk.
	 */
	public static void removeColumns(AbstractEditorBlock eblock, TestedVariable tvar, int col) {
		InitializeExpression foreach = tvar.getInitValue();
		if (!(foreach instanceof InitExpForeach)) {
			return;
		}
		EList<InitExpSimple> elist = ((InitExpForeach) foreach).getChildren();
		if (col < elist.size()) {
			elist.remove(col);
		}
		for (TestedVariable ftv : tvar.getStructFields()) {
			TestedVariableUtil.removeColumns(eblock, ftv, col);
		}
		if (tvar.getArrayOthers() != null) {
			TestedVariableUtil.removeColumns(eblock, tvar.getArrayOthers(), col);
		}
		for (TestedRange ftv : tvar.getArrayRanges()) {
			TestedVariableUtil.removeColumns(eblock, ftv.getVariable(), col);
		}
		if (eblock != null) {
			eblock.fireModelChanged(tvar);
		}
	}

	/**
	 * Expected-value counterpart of removeColumns: removes column col from each EVExpMulti list in
	 * the subtree. Lists with no entry at col are left as they are, and the walk continues below
	 * them.
	 */
	public static void removeEVColumns(AbstractEditorBlock eblock, TestedVariable tvar, int col) {
		ExpectedExpression foreach = tvar.getExpectedValue();
		if (!(foreach instanceof EVExpMulti)) {
			return;
		}
		EList<ExpectedExpression> elist = ((EVExpMulti) foreach).getChildren();
		if (col < elist.size()) {
			elist.remove(col);
		}
		for (TestedVariable ftv : tvar.getStructFields()) {
			TestedVariableUtil.removeEVColumns(eblock, ftv, col);
		}
		if (tvar.getArrayOthers() != null) {
			TestedVariableUtil.removeEVColumns(eblock, tvar.getArrayOthers(), col);
		}
		for (TestedRange ftv : tvar.getArrayRanges()) {
			TestedVariableUtil.removeEVColumns(eblock, ftv.getVariable(), col);
		}
		if (eblock != null) {
			eblock.fireModelChanged(tvar);
		}
	}

	/**
	 * Structural equality of two initialization expressions, decided by the concrete kind of exp1.
	 * Mismatched kinds, a null on either side, and kinds not listed here (datapool, constructor)
	 * all give false, so a true result only ever comes from the listed kinds. Kind-only
	 * expressions such as no-init, no-dump, null and to-field are equal whenever their kinds
	 * match.
	 */
	public static boolean equals(InitializeExpression exp1, InitializeExpression exp2) {
		if (exp1 instanceof InitExpNoInit) {
			if (exp2 instanceof InitExpNoInit) {
				return true;
			}
		}
		else if (exp1 instanceof InitExpNoDump) {
			if (exp2 instanceof InitExpNoDump) {
				return true;
			}
		}
		else if (exp1 instanceof InitExpNative) {
			if (exp2 instanceof InitExpNative) {
				return ((InitExpNative) exp1).getNativeExpression().equals(((InitExpNative) exp2).getNativeExpression());
			}
		}
		else if (exp1 instanceof InitExpOneField) {
			if (exp2 instanceof InitExpOneField) {
				return ((InitExpOneField) exp1).getFieldID().equals(((InitExpOneField) exp2).getFieldID());
			}
		}
		else if (exp1 instanceof InitNull) {
			if (exp2 instanceof InitNull) {
				return true;
			}
		}
		else if (exp1 instanceof InitExpToField) {
			if (exp2 instanceof InitExpToField) {
				return true;
			}
		}
		else if (exp1 instanceof InitExpSerie) {
			if (exp2 instanceof InitExpSerie) {
				// A series is equal only when min, max and step are equal under this same method
				// and the element count matches.
				if (TestedVariableUtil.equals(((InitExpSerie) exp1).getMin(), ((InitExpSerie) exp2).getMin())
						&& TestedVariableUtil.equals(((InitExpSerie) exp1).getMax(), ((InitExpSerie) exp2).getMax())
						&& TestedVariableUtil.equals(((InitExpSerie) exp1).getStep(), ((InitExpSerie) exp2).getStep())
						&& ((InitExpSerie) exp1).getNumber().equals(((InitExpSerie) exp2).getNumber())) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		else if (exp1 instanceof InitExpForeach) {
			// InitExpSync is handled inside the foreach branch because a sync is also an
			// InitExpForeach in this model. A sync and a plain foreach never compare equal,
			// whatever their children.
			if (!(exp2 instanceof InitExpForeach)) {
				return false;
			}
			if (exp1 instanceof InitExpSync) {
				if (!(exp2 instanceof InitExpSync)) {
					return false;
				}
				// Two syncs must follow the very same foreach object; equal-looking but distinct
				// foreach expressions count as different.
				if (((InitExpSync) exp1).getSynchroWith() != ((InitExpSync) exp2).getSynchroWith())
					return false;
			}
			else if (exp2 instanceof InitExpSync) {
				return false;
			}
			// Once the kind checks pass, equal child counts and pairwise-equal children decide the
			// result, so two empty foreach lists are equal.
			if (((InitExpForeach) exp1).getChildren().size() != ((InitExpForeach) exp2).getChildren().size()) {
				return false;
			}
			for (int idx = 0; idx < ((InitExpForeach) exp1).getChildren().size(); idx++) {
				InitExpSimple iexp1 = ((InitExpForeach) exp1).getChildren().get(idx);
				InitExpSimple iexp2 = ((InitExpForeach) exp2).getChildren().get(idx);
				if (!TestedVariableUtil.equals(iexp1, iexp2)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Expected-value counterpart of the initialization equality, keyed on exp1's concrete kind.
	 * Null, mismatched kinds and unlisted kinds such as the datapool expressions give false.
	 * Native expressions must match in both text and comparator type. Ranges compare both
	 * inclusion flags, and they compare their min and max through this same method, so the bounds'
	 * comparators matter as well.
	 */
	public static boolean equals(ExpectedExpression exp1, ExpectedExpression exp2) {
		if (exp1 instanceof EVExpNoCheck) {
			if (exp2 instanceof EVExpNoCheck) {
				return true;
			}
		}
		else if (exp1 instanceof EVExpInitExp) {
			if (exp2 instanceof EVExpInitExp) {
				return true;
			}
		}
		else if (exp1 instanceof EVExpNull) {
			if (exp2 instanceof EVExpNull) {
				// Null checks compare the isNot flag, so "is null" and "is not null" differ.
				return ((EVExpNull) exp1).getIsNot().equals(((EVExpNull) exp2).getIsNot());
			}
		}
		else if (exp1 instanceof EVExpNative) {
			if (exp2 instanceof EVExpNative) {
				if (((EVExpNative) exp1).getNativeExpression().equals(((EVExpNative) exp2).getNativeExpression())
						&& ((EVExpNative) exp1).getComparator().getType().equals(((EVExpNative) exp2).getComparator().getType())) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		else if (exp1 instanceof EVExpRange) {
			if (exp2 instanceof EVExpRange) {
				if (TestedVariableUtil.equals(((EVExpRange) exp1).getMin(), ((EVExpRange) exp2).getMin())
						&& TestedVariableUtil.equals(((EVExpRange) exp1).getMax(), ((EVExpRange) exp2).getMax())
						&& ((EVExpRange) exp1).getIncludeMin().equals(((EVExpRange) exp2).getIncludeMin())
						&& ((EVExpRange) exp1).getIncludeMax().equals(((EVExpRange) exp2).getIncludeMax())) {
					return true;
				}
				else {
					return false;
				}
			}
		}
		else if (exp1 instanceof EvExpOneField) {
			if (exp2 instanceof EvExpOneField) {
				return ((EvExpOneField) exp1).getFieldID().equals(((EvExpOneField) exp2).getFieldID());
			}
		}
		else if (exp1 instanceof EVExpToField) {
			if (exp2 instanceof EVExpToField) {
				return true;
			}
		}
		else if (exp1 instanceof EVExpMulti) {
			if (!(exp2 instanceof EVExpMulti)) {
				return false;
			}
			// EVExpSync is tested inside the multi branch because a sync is also an EVExpMulti. A
			// sync equals only another sync that follows the same foreach object by reference.
			if (exp1 instanceof EVExpSync) {
				if (!(exp2 instanceof EVExpSync)) {
					return false;
				}
				if (((EVExpSync) exp1).getSyncWith() != ((EVExpSync) exp2).getSyncWith())
					return false;
			}
			else if (exp2 instanceof EVExpSync) {
				return false;
			}
			if (((EVExpMulti) exp1).getChildren().size() != ((EVExpMulti) exp2).getChildren().size()) {
				return false;
			}
			for (int idx = 0; idx < ((EVExpMulti) exp1).getChildren().size(); idx++) {
				ExpectedExpression iexp1 = ((EVExpMulti) exp1).getChildren().get(idx);
				ExpectedExpression iexp2 = ((EVExpMulti) exp2).getChildren().get(idx);
				if (!TestedVariableUtil.equals(iexp1, iexp2)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Makes to match from and returns the result, which the caller must store. When to already has
	 * from's kind it is reused and edited in place; otherwise a fresh expression of from's kind is
	 * created and to is left untouched. A null from, and kinds not listed here (including multi
	 * and datapool expressions), return to unchanged.
	 */
	public static ExpectedExpression merge(ExpectedExpression from, ExpectedExpression to) {
		ExpectedExpression result = to;
		if (from instanceof EVExpNoCheck) {
			if (result == null || !(result instanceof EVExpNoCheck)) {
				result = TestedVariableAccess.createEvExpNoCheck();
			}
		}
		else if (from instanceof EVExpInitExp) {
			if (result == null || !(result instanceof EVExpInitExp)) {
				result = TestedVariableAccess.createEvExpInitExp();
			}
		}
		else if (from instanceof EVExpNull) {
			if (result == null || !(result instanceof EVExpNull)) {
				result = TestedVariableAccess.createEvExpNull();
			}
			// The isNot flag is copied whether to was reused or newly created.
			boolean fromisnot = ((EVExpNull) from).getIsNot();
			((EVExpNull) result).setIsNot(new Boolean(fromisnot));
		}
		else if (from instanceof EVExpNative) {
			// A new native is built from from's text. When to is reused, its text is replaced only
			// if from's text is non-null and different. Its comparator is replaced with a new one
			// built from from's type only when the types differ. Example: to has type 1 and from
			// has type 3, so to gets a fresh comparator of type 3.
			if (result == null || !(result instanceof EVExpNative)) {
				result = TestedVariableAccess.createEvExpNative(((EVExpNative) from).getNativeExpression());
			}
			else {
				String strexp = ((EVExpNative) from).getNativeExpression();
				if (strexp != null) {
					if (!strexp.equals(((EVExpNative) result).getNativeExpression())) {
						((EVExpNative) result).setNativeExpression(((EVExpNative) from).getNativeExpression());
					}
				}
				int compfrom = ((EVExpNative) from).getComparator().getType();
				int compto = ((EVExpNative) result).getComparator().getType();
				if (compfrom != compto) {
					((EVExpNative) result).setComparator(TestedVariableAccess.createEvComparator(compfrom));
				}
			}
		}
		else if (from instanceof EVExpRange) {
			// A new range takes from's inclusion flags, plus fresh native min and max built from
			// from's bound texts.
			if (result == null || !(result instanceof EVExpRange)) {
				result = TestedVariableAccess.createEvExpRange();
				((EVExpRange) result).setIncludeMin(new Boolean(((EVExpRange) from).getIncludeMin().booleanValue()));
				((EVExpRange) result).setIncludeMax(new Boolean(((EVExpRange) from).getIncludeMax().booleanValue()));
				String strexp = ((EVExpRange) from).getMin().getNativeExpression();
				((EVExpRange) result).setMin(TestedVariableAccess.createEvExpNative(strexp));
				strexp = ((EVExpRange) from).getMax().getNativeExpression();
				((EVExpRange) result).setMax(TestedVariableAccess.createEvExpNative(strexp));
			}
			else {
				// When the range is reused, each inclusion flag, bound text and the comparator
				// type is copied only where it differs from from's value. A null bound text on
				// from keeps to's bound.
				boolean inc = ((EVExpRange) from).getIncludeMin();
				if (inc != ((EVExpRange) result).getIncludeMin().booleanValue()) {
					((EVExpRange) result).setIncludeMin(new Boolean(((EVExpRange) from).getIncludeMin().booleanValue()));
				}
				inc = ((EVExpRange) from).getIncludeMax();
				if (inc != ((EVExpRange) result).getIncludeMax().booleanValue()) {
					((EVExpRange) result).setIncludeMax(new Boolean(((EVExpRange) from).getIncludeMax().booleanValue()));
				}
				String strexp = ((EVExpRange) from).getMin().getNativeExpression();
				if (strexp != null) {
					if (!strexp.equals(((EVExpRange) result).getMin().getNativeExpression())) {
						((EVExpRange) result).setMin(TestedVariableAccess.createEvExpNative(strexp));
					}
				}
				strexp = ((EVExpRange) from).getMax().getNativeExpression();
				if (strexp != null) {
					if (!strexp.equals(((EVExpRange) result).getMax().getNativeExpression())) {
						((EVExpRange) result).setMax(TestedVariableAccess.createEvExpNative(strexp));
					}
				}
				int compfrom = ((EVExpRange) from).getComparator().getType();
				int compto = ((EVExpRange) result).getComparator().getType();
				if (compfrom != compto) {
					((EVExpRange) result).setComparator(TestedVariableAccess.createEvComparator(compfrom));
				}
			}
		}
		else if (from instanceof EVExpToField) {
			if (result == null || !(result instanceof EVExpToField)) {
				result = TestedVariableAccess.createEvExpToField();
			}
		}
		else if (from instanceof EvExpOneField) {
			// One-field expressions copy the active field id, skipping a null id on from.
			if (result == null || !(result instanceof EvExpOneField)) {
				result = TestedVariableAccess.createEvExpOneField(((EvExpOneField) from).getFieldID());
			}
			else {
				String fieldId = ((EvExpOneField) from).getFieldID();
				if (fieldId != null) {
					if (!fieldId.equals(((EvExpOneField) result).getFieldID())) {
						((EvExpOneField) result).setFieldID(((EvExpOneField) from).getFieldID());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Initialization counterpart of the expected-value merge, limited to simple kinds. It returns
	 * to, edited in place, when to already has from's kind, and a new expression of from's kind
	 * otherwise. Native text and field id are copied only when non-null and different. For any
	 * other from kind, or a null from, to comes back unchanged.
	 */
	public static InitExpSimple merge(InitExpSimple from, InitExpSimple to) {
		Object o = to;
		if (from instanceof InitExpNoInit) {
			if (o == null || !(o instanceof InitExpNoInit)) {
				o = TestedVariableAccess.createInitExpNoInit();
			}
		}
		else if (from instanceof InitExpNoDump) {
			if (o == null || !(o instanceof InitExpNoDump)) {
				o = TestedVariableAccess.createInitExpNoDump();
			}
		}
		else if (from instanceof InitNull) {
			if (o == null || !(o instanceof InitNull)) {
				o = TestedVariableAccess.createInitNull();
			}
		}
		else if (from instanceof InitExpNative) {
			if (o == null || !(o instanceof InitExpNative)) {
				o = TestedVariableAccess.createInitExpNative(((InitExpNative) from).getNativeExpression());
			}
			else {
				String strexp = ((InitExpNative) from).getNativeExpression();
				if (strexp != null) {
					if (!strexp.equals(((InitExpNative) o).getNativeExpression())) {
						((InitExpNative) o).setNativeExpression(((InitExpNative) from).getNativeExpression());
					}
				}
			}
		}
		else if (from instanceof InitExpOneField) {
			if (o == null || !(o instanceof InitExpOneField)) {
				o = TestedVariableAccess.createInitExpOneField(((InitExpOneField) from).getFieldID());
			}
			else {
				String fieldId = ((InitExpOneField) from).getFieldID();
				if (fieldId != null) {
					if (!fieldId.equals(((InitExpOneField) o).getFieldID())) {
						((InitExpOneField) o).setFieldID(((InitExpOneField) from).getFieldID());
					}
				}
			}
		}
		else if (from instanceof InitExpToField) {
			if (o == null || !(o instanceof InitExpToField)) {
				o = TestedVariableAccess.createInitExpToField();
			}
		}
		return (InitExpSimple) o;
	}

	/**
	 * Appends every descendant of var to children in pre-order: the others element first, then
	 * struct fields, then range variables, each followed by its own descendants. var itself is not
	 * added, and constructor parameters are not visited.
	 */
	public static void getChildren(TestedVariable var, List<TestedVariable> children) {
		if (var == null) {
			return;
		}
		if (var.getArrayOthers() != null) {
			children.add(var.getArrayOthers());
			getChildren(var.getArrayOthers(), children);
		}
		for (TestedVariable tv : var.getStructFields()) {
			children.add(tv);
			getChildren(tv, children);
		}
		for (TestedRange trg : var.getArrayRanges()) {
			children.add(trg.getVariable());
			getChildren(trg.getVariable(), children);
		}
	}

	/**
	 * Deep copy of a tested variable. Name, type and array size are copied; the linked variable,
	 * nature, override type and simulated flag are set from the source when non-null. Expressions
	 * are copied through the clone overloads, and the others element, fields, ranges and
	 * constructor are cloned recursively. A null var returns null. The expression clones pass the
	 * source's own sync target to the factories, so sync expressions in the copy are built against
	 * the source tree's foreach or datapool objects.
	 */
	public static TestedVariable clone(TestedVariable var, ICProject project, IProgressMonitor monitor) {
		if (var == null) {
			return null;
		}
		TestedVariable tvar = TestedVariableAccess.createTestedVariable(var.getName(), var.getType());
		tvar.setArraySize(var.getArraySize());
		if (var.getVariable() != null) {
			tvar.setVariable(var.getVariable());
		}
		if (var.getNature() != null) {
			tvar.setNature(var.getNature());
		}
		if (var.getOverrideType() != null) {
			tvar.setOverrideType(var.getOverrideType());
		}
		if (var.getIsSimulated() != null) {
			tvar.setIsSimulated(var.getIsSimulated());
		}
		if (var.getInitValue() != null) {
			tvar.setInitValue(clone(var.getInitValue(), project, monitor));
		}
		if (var.getExpectedValue() != null) {
			tvar.setExpectedValue(clone(var.getExpectedValue(), project, monitor));
		}
		if (var.getArrayOthers() != null) {
			tvar.setArrayOthers(clone(var.getArrayOthers(), project, monitor));
		}
		for (TestedVariable tv : var.getStructFields()) {
			tvar.getStructFields().add(clone(tv, project, monitor));
		}
		for (TestedRange trg : var.getArrayRanges()) {
			tvar.getArrayRanges().add(clone(trg, project, monitor));
		}
		if (var.getConstructor() != null) {
			tvar.setConstructor(clone(var.getConstructor(), project, monitor));
		}
		return tvar;
	}

	/**
	 * Copies begin and end and deep-copies the range's variable; a null range gives null.
	 */
	public static TestedRange clone(TestedRange range, ICProject project, IProgressMonitor monitor) {
		if (range == null) {
			return null;
		}
		TestedRange trange = TestedVariableAccess.createTestedRange(range.getBegin(), range.getEnd());
		trange.setVariable(TestedVariableUtil.clone(range.getVariable(), project, monitor));
		return trange;
	}

	/**
	 * Copies the constructor: the method symbol is duplicated through TestAssetAccess, and each
	 * parameter is deep-cloned in order.
	 */
	public static Constructor clone(Constructor c, ICProject project, IProgressMonitor monitor) {
		Constructor dest = TestedvariableFactory.eINSTANCE.createConstructor();
		dest.setMethod(TestAssetAccess.duplicateSymbol(c.getMethod()));
		for (TestedVariable v : c.getParameters()) {
			TestedVariable tvar = TestedVariableUtil.clone(v, project, monitor);
			dest.getParameters().add(tvar);
		}
		return dest;
	}

	/**
	 * Copies an initialization expression by concrete kind and carries the dictionary entry over
	 * to the copy. Sync kinds are told apart inside the foreach and datapool branches, since they
	 * also pass those instanceof tests. A null or unlisted kind yields null without calling
	 * getDicoEntry.
	 */
	public static InitializeExpression clone(InitializeExpression exp, ICProject project, IProgressMonitor monitor) {
		InitializeExpression result = null;
		if (exp instanceof InitExpNoInit) {
			result = TestedVariableAccess.createInitExpNoInit();
		}
		else if (exp instanceof InitExpNoDump) {
			result = TestedVariableAccess.createInitExpNoDump();
		}
		else if (exp instanceof InitNull) {
			result = TestedVariableAccess.createInitNull();
		}
		else if (exp instanceof InitExpNative) {
			result = TestedVariableAccess.createInitExpNative(((InitExpNative) exp).getNativeExpression());
		}
		else if (exp instanceof InitExpOneField) {
			result = TestedVariableAccess.createInitExpOneField(((InitExpOneField) exp).getFieldID());
		}
		else if (exp instanceof InitExpToField) {
			result = TestedVariableAccess.createInitExpToField();
		}
		else if (exp instanceof InitExpSerie) {
			// Min, max and step are each copied through this method and cast back to
			// InitExpNative, and the element count is unboxed.
			result = TestedVariableAccess.createInitExpSerie(
					(InitExpNative) TestedVariableUtil.clone(((InitExpSerie) exp).getMin(), project, monitor),
					(InitExpNative) TestedVariableUtil.clone(((InitExpSerie) exp).getMax(), project, monitor),
					(InitExpNative) TestedVariableUtil.clone(((InitExpSerie) exp).getStep(), project, monitor),
					((InitExpSerie) exp).getNumber().intValue());
		}
		else if (exp instanceof InitExpForeach) {
			if (exp instanceof InitExpSync) {
				// The factory receives the source's synchro target and a null type. The new sync's
				// children are then cleared, so the loop below leaves exactly one copy per source
				// child.
				result = TestedVariableAccess.createInitExpSync(((InitExpSync) exp).getSynchroWith(), null, project, monitor);
				((InitExpSync) result).getChildren().clear();
			}
			else {
				// A plain foreach is created with a count of zero, and the loop fills it with
				// copies of the source entries in order.
				result = TestedVariableAccess.createInitExpForeach(0, null, project, monitor);
			}
			for (InitExpSimple iexp : ((InitExpForeach) exp).getChildren()) {
				((InitExpForeach) result).getChildren().add((InitExpSimple) TestedVariableUtil.clone(iexp, project, monitor));
			}
		}
		else if (exp instanceof InitExpDatapool) {
			if (exp instanceof InitExpDatapoolSync) {
				result = TestedVariableAccess.createInitExpDatapoolSync(((InitExpDatapoolSync) exp).getSynchroWith(), monitor);
			}
			else {
				result = TestedVariableAccess.createInitExpDatapool();
			}
			// Only the column is carried over from the source datapool expression.
			InitExpDatapool init = (InitExpDatapool) exp;
			InitExpDatapool r = (InitExpDatapool) result;
			r.setColumn(init.getColumn());
		}
		else if (exp instanceof InitExpConstructor) {
			// The constructor itself lives on the owning TestedVariable and is cloned there, so
			// this branch only creates a constructor expression from the no-argument factory.
			result = TestedVariableAccess.createInitExpConstructor();
		}
		if (result != null) {
			result.setDicoEntry(exp.getDicoEntry());
		}
		return result;
	}

	/**
	 * Copies an expected-value expression by concrete kind, keeping the dictionary entry; null or
	 * unlisted kinds give null. Ranges get copies of their native bounds and both inclusion flags,
	 * and natives keep their comparator type. Sync and datapool kinds are built against the same
	 * sync target as the source.
	 */
	public static ExpectedExpression clone(ExpectedExpression exp, ICProject project, IProgressMonitor monitor) {
		ExpectedExpression result = null;
		if (exp instanceof EVExpNoCheck) {
			result = TestedVariableAccess.createEvExpNoCheck();
		}
		else if (exp instanceof EVExpInitExp) {
			result = TestedVariableAccess.createEvExpInitExp();
		}
		else if (exp instanceof EVExpNull) {
			result = TestedVariableAccess.createEvExpNull();
			((EVExpNull) result).setIsNot(new Boolean(((EVExpNull) exp).getIsNot().booleanValue()));
		}
		else if (exp instanceof EVExpNative) {
			result = TestedVariableAccess.createEvExpNative(((EVExpNative) exp).getNativeExpression(), ((EVExpNative) exp).getComparator()
					.getType().intValue());
		}
		else if (exp instanceof EVExpRange) {
			result = TestedVariableAccess.createEvExpRange();
			((EVExpRange) result).setMin((EVExpNative) TestedVariableUtil.clone(((EVExpRange) exp).getMin(), project, monitor));
			((EVExpRange) result).setMax((EVExpNative) TestedVariableUtil.clone(((EVExpRange) exp).getMax(), project, monitor));
			((EVExpRange) result).setIncludeMin(new Boolean(((EVExpRange) exp).getIncludeMin().booleanValue()));
			((EVExpRange) result).setIncludeMax(new Boolean(((EVExpRange) exp).getIncludeMax().booleanValue()));
		}
		else if (exp instanceof EvExpOneField) {
			result = TestedVariableAccess.createEvExpOneField(((EvExpOneField) exp).getFieldID());
		}
		else if (exp instanceof EVExpToField) {
			result = TestedVariableAccess.createEvExpToField();
		}
		else if (exp instanceof EVExpMulti) {
			if (exp instanceof EVExpSync) {
				// Same pattern as the initialization sync: created against the source's sync
				// target with a null type, cleared, then refilled with a copy of each child.
				result = TestedVariableAccess.createEvExpSync(((EVExpSync) exp).getSyncWith(), null, project, monitor);
				((EVExpSync) result).getChildren().clear();
			}
			else {
				result = TestedvariableFactory.eINSTANCE.createEVExpMulti();
			}
			for (ExpectedExpression eexp : ((EVExpMulti) exp).getChildren()) {
				((EVExpMulti) result).getChildren().add(TestedVariableUtil.clone(eexp, project, monitor));
			}
		}
		else if (exp instanceof EVExpDatapoolRange) {
			// The datapool range kind is tested before EVExpDatapool. Its factory call carries the
			// sync target, both columns and both inclusion flags.
			EVExpDatapoolRange ev = (EVExpDatapoolRange) exp;
			result = TestedVariableAccess.createEVExpDatapoolRange(ev.getSyncWith(), ev.getIncludeMin().booleanValue(), ev.getColumn(),
					ev.getIncludeMax().booleanValue(), ev.getColumnMax());
		}
		else if (exp instanceof EVExpDatapool) {
			// Datapool expected values keep the sync target and comparator type, and the column is
			// set afterwards.
			EVExpDatapool ev = (EVExpDatapool) exp;
			result = TestedVariableAccess.createEVExpDatapool(ev.getSyncWith(), ((EVExpDatapool) exp).getComparator().getType().intValue());
			EVExpDatapool r = (EVExpDatapool) result;
			r.setColumn(ev.getColumn());
		}
		if (result != null) {
			result.setDicoEntry(exp.getDicoEntry());
		}
		return result;
	}

	/**
	 * Adds to initlist every variable in tvar's subtree whose initialization is an InitExpSync
	 * following exp, compared by reference. The walk enters children only through variables
	 * initialized with InitExpToField: the others element and ranges for arrays and pointers, the
	 * fields for structs and unions. Other natures, CLASS included, are treated as leaves. Any
	 * sync variable ends its branch, whether or not it matched.
	 */
	public static void getSync(InitExpForeach exp, List<TestedVariable> initlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getInitValue() instanceof InitExpSync) {
			if (((InitExpSync) tvar.getInitValue()).getSynchroWith() == exp) {
				initlist.add(tvar);
			}
			return;
		}
		VarType vt = tvar.getNature();
		switch (vt) {
		case ARRAY:
		case POINTER:
			if (tvar.getInitValue() instanceof InitExpToField) {
				TestedVariableUtil.getSync(exp, initlist, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getSync(exp, initlist, ftv.getVariable());
				}
			}
			break;
		case STRUCT:
		case UNION:
			if (tvar.getInitValue() instanceof InitExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getSync(exp, initlist, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Datapool counterpart of getSync. It collects variables whose initialization is an
	 * InitExpDatapoolSync on exp, descending the same way through InitExpToField nodes and
	 * switching on the nature's numeric value.
	 */
	public static void getSync(InitExpDatapool exp, List<TestedVariable> initlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getInitValue() instanceof InitExpDatapoolSync) {
			if (((InitExpDatapoolSync) tvar.getInitValue()).getSynchroWith() == exp) {
				initlist.add(tvar);
			}
			return;
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (tvar.getInitValue() instanceof InitExpToField) {
				TestedVariableUtil.getSync(exp, initlist, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getSync(exp, initlist, ftv.getVariable());
				}
			}
			break;
		case 3: // struct
		case 5: // union
			if (tvar.getInitValue() instanceof InitExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getSync(exp, initlist, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Same search as the datapool getSync, but without the early return after a sync match.
	 * Descent from tvar still requires an InitExpToField initialization, and the children are
	 * searched with getSync.
	 */
	public static void getSyncWithChild(InitExpDatapool exp, List<TestedVariable> initlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getInitValue() instanceof InitExpDatapoolSync) {
			if (((InitExpDatapoolSync) tvar.getInitValue()).getSynchroWith() == exp) {
				initlist.add(tvar);
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (tvar.getInitValue() instanceof InitExpToField) {
				TestedVariableUtil.getSync(exp, initlist, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getSync(exp, initlist, ftv.getVariable());
				}
			}
			break;
		case 3: // struct
		case 5: // union
			if (tvar.getInitValue() instanceof InitExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getSync(exp, initlist, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Foreach counterpart of the datapool getSyncWithChild. tvar is tested for a sync on exp; its
	 * children are then searched with getSync only when tvar is initialized with InitExpToField.
	 */
	public static void getSyncWithChild(InitExpForeach exp, List<TestedVariable> initlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getInitValue() instanceof InitExpSync) {
			if (((InitExpSync) tvar.getInitValue()).getSynchroWith() == exp) {
				initlist.add(tvar);
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (tvar.getInitValue() instanceof InitExpToField) {
				TestedVariableUtil.getSync(exp, initlist, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getSync(exp, initlist, ftv.getVariable());
				}
			}
			break;
		case 3: // struct
		case 5: // union
			if (tvar.getInitValue() instanceof InitExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getSync(exp, initlist, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Collects variables whose expected values must follow the columns of foreach exp. A variable
	 * is taken, and its branch ends, if its expected value is an EVExpSync on exp, or if its
	 * initialization is an InitExpSync on exp and its expected value is a plain multi. If the
	 * initialization syncs on exp but the expected value is not a multi, the walk enters its
	 * children whatever the expected kind. Otherwise it enters children only through EVExpToField.
	 */
	public static void getEVMultiOrSync(InitExpForeach exp, List<TestedVariable> evlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getExpectedValue() instanceof EVExpSync) {
			if (((EVExpSync) tvar.getExpectedValue()).getSyncWith() == exp) {
				evlist.add(tvar);
			}
			// Any EVExpSync, matching or not, stops the walk here, so variables nested under a
			// sync expected value are never reached.
			return;
		}
		boolean gotochildren = false;
		if (tvar.getInitValue() instanceof InitExpSync) {
			if (((InitExpSync) tvar.getInitValue()).getSynchroWith() == exp) {
				if (tvar.getExpectedValue() instanceof EVExpMulti) {
					evlist.add(tvar);
					return;
				}
				else {
					gotochildren = true;
				}
			}
		}
		VarType vt = tvar.getNature();
		switch (vt) {
		case ARRAY:
		case POINTER:
			if (gotochildren || tvar.getExpectedValue() instanceof EVExpToField) {
				TestedVariableUtil.getEVMultiOrSync(exp, evlist, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getEVMultiOrSync(exp, evlist, ftv.getVariable());
				}
			}
			break;
		case STRUCT:
		case UNION:
			if (gotochildren || tvar.getExpectedValue() instanceof EVExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getEVMultiOrSync(exp, evlist, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Datapool counterpart of getEVMultiOrSync. It matches expected values that are EVExpDatapool
	 * on exp and initializations that are InitExpDatapoolSync on exp, with the same descent rules
	 * through EVExpToField.
	 */
	public static void getEVMultiOrSync(InitExpDatapool exp, List<TestedVariable> evlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getExpectedValue() instanceof EVExpDatapool) {
			if (((EVExpDatapool) tvar.getExpectedValue()).getSyncWith() == exp) {
				evlist.add(tvar);
			}
			return;
		}
		boolean gotochildren = false;
		if (tvar.getInitValue() instanceof InitExpDatapoolSync) {
			if (((InitExpDatapoolSync) tvar.getInitValue()).getSynchroWith() == exp) {
				if (tvar.getExpectedValue() instanceof EVExpDatapool) {
					evlist.add(tvar);
					return;
				}
				else {
					gotochildren = true;
				}
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (gotochildren || tvar.getExpectedValue() instanceof EVExpToField) {
				TestedVariableUtil.getEVMultiOrSync(exp, evlist, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getEVMultiOrSync(exp, evlist, ftv.getVariable());
				}
			}
			break;
		case 3: // struct
		case 5: // union
			if (gotochildren || tvar.getExpectedValue() instanceof EVExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getEVMultiOrSync(exp, evlist, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Like getEVMultiOrSync, but it does not stop at tvar. tvar is also added when its own
	 * initialization is exp itself and it holds a non-sync multi expected value; this is how the
	 * foreach owner joins the list. Children are then searched with getEVMultiOrSync, and only
	 * when tvar's expected value is EVExpToField.
	 */
	public static void getEVMultiOrSyncWithChild(InitExpForeach exp, List<TestedVariable> evlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getExpectedValue() instanceof EVExpSync) {
			if (((EVExpSync) tvar.getExpectedValue()).getSyncWith() == exp) {
				evlist.add(tvar);
			}
		}
		if (tvar.getInitValue() instanceof InitExpSync) {
			if (((InitExpSync) tvar.getInitValue()).getSynchroWith() == exp) {
				if (tvar.getExpectedValue() instanceof EVExpMulti) {
					evlist.add(tvar);
				}
			}
		}
		else {
			if (tvar.getInitValue() instanceof InitExpForeach && tvar.getExpectedValue() instanceof EVExpMulti
					&& !(tvar.getExpectedValue() instanceof EVExpSync)) {
				if (exp == tvar.getInitValue()) {
					evlist.add(tvar);
				}
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (tvar.getExpectedValue() instanceof EVExpToField) {
				TestedVariableUtil.getEVMultiOrSync(exp, evlist, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getEVMultiOrSync(exp, evlist, ftv.getVariable());
				}
			}
			break;
		case 3: // struct
		case 5: // union
			if (tvar.getExpectedValue() instanceof EVExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getEVMultiOrSync(exp, evlist, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Datapool counterpart of getEVMultiOrSyncWithChild. tvar is added when its expected value is
	 * an EVExpDatapool on exp, when its datapool sync on exp pairs with an EVExpDatapool, or when
	 * exp is its own initialization and its expected value is an EVExpDatapool.
	 */
	public static void getEVMultiOrSyncWithChild(InitExpDatapool exp, List<TestedVariable> evlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getExpectedValue() instanceof EVExpDatapool) {
			if (((EVExpDatapool) tvar.getExpectedValue()).getSyncWith() == exp) {
				evlist.add(tvar);
			}
		}
		if (tvar.getInitValue() instanceof InitExpDatapoolSync) {
			if (((InitExpDatapoolSync) tvar.getInitValue()).getSynchroWith() == exp) {
				if (tvar.getExpectedValue() instanceof EVExpDatapool) {
					evlist.add(tvar);
				}
			}
		}
		else {
			if (tvar.getInitValue() instanceof InitExpDatapool && tvar.getExpectedValue() instanceof EVExpDatapool) {
				if (exp == tvar.getInitValue()) {
					evlist.add(tvar);
				}
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (tvar.getExpectedValue() instanceof EVExpToField) {
				TestedVariableUtil.getEVMultiOrSync(exp, evlist, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getEVMultiOrSync(exp, evlist, ftv.getVariable());
				}
			}
			break;
		case 3: // struct
		case 5: // union
			if (tvar.getExpectedValue() instanceof EVExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getEVMultiOrSync(exp, evlist, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Applies expandInitForeach to the fields, range variables and others element of tvar, leaving
	 * tvar's own lists at their current length.
	 */
	public static void expandChildInitForeach(TestedVariable tvar, int number) {
		for (TestedVariable tvarchild : tvar.getStructFields()) {
			expandInitForeach(tvarchild, number);
		}
		for (TestedRange tvarchild : tvar.getArrayRanges()) {
			expandInitForeach(tvarchild.getVariable(), number);
		}
		expandInitForeach(tvar.getArrayOthers(), number);
	}

	/**
	 * For a positive number, grows every foreach and multi list in the subtree by that many
	 * entries of empty native text. For a negative number, it drops that many trailing entries
	 * from multi expected-value lists only; foreach lists never shrink here. Example: an expected
	 * multi with 5 entries and number -2 loses indices 4 and then 3. The walk covers every field,
	 * range and others element, whatever the nature or expression kind.
	 */
	public static void expandInitForeach(TestedVariable tvar, int number) {
		if (tvar == null) {
			return;
		}
		InitializeExpression iexp = tvar.getInitValue();
		if (iexp instanceof InitExpForeach && number > 0) {
			for (int idx = 0; idx < number; idx++) {
				((InitExpForeach) iexp).getChildren().add(TestedVariableAccess.createInitExpNative(""));
			}
		}
		ExpectedExpression eexp = tvar.getExpectedValue();
		if (eexp instanceof EVExpMulti) {
			if (number > 0) {
				for (int idx = 0; idx < number; idx++) {
					((EVExpMulti) eexp).getChildren().add(TestedVariableAccess.createEvExpNative(""));
				}
			}
			else if (number < 0) {
				// Removal counts back from the size captured before the loop, so each index stays
				// valid while the list shrinks; the list must hold at least -number entries.
				int size = ((EVExpMulti) eexp).getChildren().size();
				for (int idx = 1; idx <= -number; idx++) {
					((EVExpMulti) eexp).getChildren().remove(size - idx);
				}
			}
		}
		for (TestedVariable tvarchild : tvar.getStructFields()) {
			expandInitForeach(tvarchild, number);
		}
		for (TestedRange tvarchild : tvar.getArrayRanges()) {
			expandInitForeach(tvarchild.getVariable(), number);
		}
		expandInitForeach(tvar.getArrayOthers(), number);
	}

	/**
	 * True when tvar, or some descendant reachable through its nature, owns a foreach that is not
	 * a sync. Unlike getForeach, the descent does not require an InitExpToField initialization,
	 * and a sync at one level does not stop the search below it.
	 */
	public static boolean containsInitForeach(TestedVariable tvar) {
		if (tvar == null) {
			return false;
		}
		if (tvar.getInitValue() instanceof InitExpForeach) {
			if (!(tvar.getInitValue() instanceof InitExpSync)) {
				return true;
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (containsInitForeach(tvar.getArrayOthers())) {
				return true;
			}
			for (TestedRange ftv : tvar.getArrayRanges()) {
				if (containsInitForeach(ftv.getVariable())) {
					return true;
				}
			}
			break;
		case 3: // struct
		case 5: // union
			for (TestedVariable ftv : tvar.getStructFields()) {
				if (containsInitForeach(ftv)) {
					return true;
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Datapool counterpart of containsInitForeach: true when a non-sync InitExpDatapool occurs in
	 * the subtree.
	 */
	public static boolean containsInitDatapool(TestedVariable tvar) {
		if (tvar == null) {
			return false;
		}
		if (tvar.getInitValue() instanceof InitExpDatapool) {
			if (!(tvar.getInitValue() instanceof InitExpDatapoolSync)) {
				return true;
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (containsInitDatapool(tvar.getArrayOthers())) {
				return true;
			}
			for (TestedRange ftv : tvar.getArrayRanges()) {
				if (containsInitDatapool(ftv.getVariable())) {
					return true;
				}
			}
			break;
		case 3: // struct
		case 5: // union
			for (TestedVariable ftv : tvar.getStructFields()) {
				if (containsInitDatapool(ftv)) {
					return true;
				}
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Collects the outermost owners of non-sync foreach initializations in the subtree, descending
	 * only through InitExpToField nodes. Once an owner is added its descendants are not visited. A
	 * sync-initialized node is neither added nor descended into.
	 */
	public static void getForeach(List<TestedVariable> list, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getInitValue() instanceof InitExpForeach) {
			if (!(tvar.getInitValue() instanceof InitExpSync)) {
				list.add(tvar);
				return;
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (tvar.getInitValue() instanceof InitExpToField) {
				TestedVariableUtil.getForeach(list, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getForeach(list, ftv.getVariable());
				}
			}
			break;
		case 3: // struct
		case 5: // union
			if (tvar.getInitValue() instanceof InitExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getForeach(list, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Datapool counterpart of getForeach: collects the outermost owners of non-sync
	 * InitExpDatapool initializations.
	 */
	public static void getInitDatapool(List<TestedVariable> list, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getInitValue() instanceof InitExpDatapool) {
			if (!(tvar.getInitValue() instanceof InitExpDatapoolSync)) {
				list.add(tvar);
				return;
			}
		}
		VarType vt = tvar.getNature();
		switch (vt.getValue()) {
		case 2: // array
		case 4: // pointer
			if (tvar.getInitValue() instanceof InitExpToField) {
				TestedVariableUtil.getInitDatapool(list, tvar.getArrayOthers());
				for (TestedRange ftv : tvar.getArrayRanges()) {
					TestedVariableUtil.getInitDatapool(list, ftv.getVariable());
				}
			}
			break;
		case 3: // struct
		case 5: // union
			if (tvar.getInitValue() instanceof InitExpToField) {
				for (TestedVariable ftv : tvar.getStructFields()) {
					TestedVariableUtil.getInitDatapool(list, ftv);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Gives cible an InitExpSync built for cible's own type. It follows the same foreach as stv
	 * when stv is itself a sync, and follows parent when stv is the foreach owner. The sync test
	 * comes first because a sync also passes the foreach test. When stv holds neither kind, cible
	 * is left as it is.
	 */
	private static void duplicateForeachToChild(InitExpForeach parent, TestedVariable stv, TestedVariable cible, ICProject project,
			IProgressMonitor monitor) {
		InitializeExpression init = stv.getInitValue();
		Type type = TypeAccess.getTypeFromSymbol(cible.getType());
		if (init instanceof InitExpSync) {
			cible.setInitValue(TestedVariableAccess.createInitExpSync(((InitExpSync) init).getSynchroWith(), type, project, monitor));
		}
		else if (init instanceof InitExpForeach) {
			cible.setInitValue(TestedVariableAccess.createInitExpSync(parent, type, project, monitor));
		}
	}

	/**
	 * Starts propagation at parent when parent owns a foreach, so every descendant ends up synced
	 * to that foreach.
	 */
	public static void propagateForeachToChild(TestedVariable parent, ICProject project, IProgressMonitor monitor) {
		if (parent.getInitValue() instanceof InitExpForeach) {
			propagateForeachToChild((InitExpForeach) parent.getInitValue(), parent, project, monitor);
		}
	}

	/**
	 * Each child gets its sync before the recursion, and the recursion reads that new sync from
	 * it. Trace: the root owns foreach F, so field a gets Sync(F) because the root holds a plain
	 * foreach; a's field b then sees a's Sync(F) and also gets Sync(F). Swapping the two calls
	 * would make b derive from a's previous initialization.
	 */
	public static void propagateForeachToChild(InitExpForeach parent, TestedVariable child, ICProject project, IProgressMonitor monitor) {
		for (TestedVariable ftv : child.getStructFields()) {
			duplicateForeachToChild(parent, child, ftv, project, monitor);
			propagateForeachToChild(parent, ftv, project, monitor);
		}
		if (child.getArrayOthers() != null) {
			duplicateForeachToChild(parent, child, child.getArrayOthers(), project, monitor);
			propagateForeachToChild(parent, child.getArrayOthers(), project, monitor);
		}
		for (TestedRange ftv : child.getArrayRanges()) {
			duplicateForeachToChild(parent, child, ftv.getVariable(), project, monitor);
			propagateForeachToChild(parent, ftv.getVariable(), project, monitor);
		}
	}

	/**
	 * Resets the initialization of every descendant of stv to no-init, leaving stv's own
	 * initialization unchanged.
	 */
	public static void propagateFromMultiple(TestedVariable stv) {
		for (TestedVariable ftv : stv.getStructFields()) {
			ftv.setInitValue(TestedVariableAccess.createInitExpNoInit());
			TestedVariableUtil.propagateFromMultiple(ftv);
		}
		if (stv.getArrayOthers() != null) {
			stv.getArrayOthers().setInitValue(TestedVariableAccess.createInitExpNoInit());
			TestedVariableUtil.propagateFromMultiple(stv.getArrayOthers());
		}
		for (TestedRange ftv : stv.getArrayRanges()) {
			ftv.getVariable().setInitValue(TestedVariableAccess.createInitExpNoInit());
			TestedVariableUtil.propagateFromMultiple(ftv.getVariable());
		}
	}

	/**
	 * Gives cible an expected value tied to stv's. When stv has an EVExpSync, cible gets a new
	 * sync on the same foreach; when stv has a plain multi, cible gets a new multi built for it.
	 * The sync test must come first because a sync also passes the multi test.
	 */
	private static void duplicateMulti(TestedVariable stv, TestedVariable cible, ICProject project, IProgressMonitor monitor) {
		ExpectedExpression ev = stv.getExpectedValue();
		if (ev instanceof EVExpSync) {
			Type type = TypeAccess.getTypeFromSymbol(cible.getType());
			cible.setExpectedValue(TestedVariableAccess.createEvExpSync(((EVExpSync) ev).getSyncWith(), type, project, monitor));
		}
		else if (ev instanceof EVExpMulti) {
			cible.setExpectedValue(TestedVariableAccess.createEvExpMulti(cible, project, monitor));
		}
	}

	/**
	 * Pushes a multi expected value down the subtree. Each child is updated before the recursion,
	 * so the recursion sees the value just set. A node without a multi expected value stops the
	 * walk.
	 */
	public static void propagateMultiToChild(TestedVariable stv, ICProject project, IProgressMonitor monitor) {
		if (!(stv.getExpectedValue() instanceof EVExpMulti)) {
			return;
		}
		for (TestedVariable ftv : stv.getStructFields()) {
			duplicateMulti(stv, ftv, project, monitor);
			propagateMultiToChild(ftv, project, monitor);
		}
		if (stv.getArrayOthers() != null) {
			duplicateMulti(stv, stv.getArrayOthers(), project, monitor);
			propagateMultiToChild(stv.getArrayOthers(), project, monitor);
		}
		for (TestedRange ftv : stv.getArrayRanges()) {
			duplicateMulti(stv, ftv.getVariable(), project, monitor);
			propagateMultiToChild(ftv.getVariable(), project, monitor);
		}
	}

	/**
	 * Resets the expected value of every descendant of stv to no-check, leaving stv's own value
	 * unchanged.
	 */
	public static void propagateFromMulti(TestedVariable stv, EVExpMulti ev) {
		for (TestedVariable ftv : stv.getStructFields()) {
			ftv.setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
			TestedVariableUtil.propagateFromMulti(ftv, ev);
		}
		if (stv.getArrayOthers() != null) {
			stv.getArrayOthers().setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
			TestedVariableUtil.propagateFromMulti(stv.getArrayOthers(), ev);
		}
		for (TestedRange ftv : stv.getArrayRanges()) {
			ftv.getVariable().setExpectedValue(TestedVariableAccess.createEvExpNoCheck());
			TestedVariableUtil.propagateFromMulti(ftv.getVariable(), ev);
		}
	}

	/**
	 * Attaches var_others as the container's others element. When the container owns a foreach or
	 * a multi, it re-propagates the sync or multi setup to all its children, the new element
	 * included. The propagation receives no project.
	 */
	public static void setArrayOthers(TestedVariable container, TestedVariable var_others, IProgressMonitor monitor) {
		container.setArrayOthers(var_others);
		if (container.getInitValue() instanceof InitExpForeach) {
			TestedVariableUtil.propagateForeachToChild((InitExpForeach) container.getInitValue(), container, null, monitor);
		}
		if (container.getExpectedValue() instanceof EVExpMulti) {
			TestedVariableUtil.propagateMultiToChild(container, null, monitor);
		}
	}

	public static boolean isField(TestedVariable variable) {
		// search for a TestedVariable above, if any then it is a field
		if (variable == null) {
			return false;
		}
		// Ranges and constructors are crossed while climbing, so a range variable or constructor
		// parameter inside a tested variable also counts as a field.
		EObject parent = variable.eContainer();
		while (parent != null) {
			EObject p = parent;
			if (p instanceof TestedVariable) {
				return true;
			}
			parent = parent.eContainer();
		}
		return false;
	}

	/**
	 * Duplicates a symbol from the type text, registers it with the test case and installs it as
	 * the override type; the declared type stays as it was.
	 */
	public static void doApplyType(TestedVariable variable, String new_type, TestCase test_case) {
		Symbol symbol = TestAssetAccess.duplicateSymbol(new_type);
		ModelAccess.addSymbol(test_case, symbol);
		variable.setOverrideType(symbol);
	}

	/**
	 * Variables with no linked variable get the test-variable icon; all others get the plain
	 * variable icon.
	 */
	public static Image getImage(TestedVariable variable) {
		if (variable.getVariable() == null) {
			return IMG.Get("obj16/test_variable.gif");
		}
		return IMG.Get("obj16/variable.gif");
	}

	/**
	 * The override type takes precedence over the declared type; the result is null only when both
	 * are null.
	 */
	public static String getStringType(TestedVariable variable) {
		Symbol s = variable.getOverrideType();
		if (s == null) {
			s = variable.getType();
		}
		if (s != null) {
			return s.getName();
		}
		return null;
	}

	/**
	 * Renders the variable's initialization text. It falls back to the to-field label when the
	 * walk produces nothing and the initialization is InitExpToField.
	 */
	public static String computeInitName(TestedVariable variable) {
		StringBuilder sb = new StringBuilder();
		computeName(variable, sb, true);
		if ((sb.length() == 0) && variable.getInitValue() instanceof InitExpToField) {
			return MSG.InitCellEditor_Label_ToField;
		}
		return sb.toString();
	}

	/**
	 * Renders column childindex of a foreach initialization for this subtree.
	 */
	public static String computeMultiInitName(TestedVariable variable, int childindex) {
		StringBuilder sb = new StringBuilder();
		computeMultiChildName(variable, childindex, sb, true);
		return sb.toString();
	}

	/**
	 * Renders column childindex of a multi expected value for this subtree.
	 */
	public static String computeMultiEVName(TestedVariable variable, int childindex) {
		StringBuilder sb = new StringBuilder();
		computeMultiChildName(variable, childindex, sb, false);
		return sb.toString();
	}

	/**
	 * Returns the entry at childindex in var's foreach list. It returns null when var or its
	 * initialization is missing, when the initialization is not a foreach, or when the index is
	 * past the end.
	 */
	private static InitExpSimple getMultiChildInit(TestedVariable var, int childindex) {
		if (var == null || var.getInitValue() == null) {
			return null;
		}
		if (!(var.getInitValue() instanceof InitExpForeach)) {
			return null;
		}
		InitExpForeach initexp = (InitExpForeach) var.getInitValue();
		if (initexp.getChildren().size() <= childindex) {
			return null;
		}
		return initexp.getChildren().get(childindex);
	}

	/**
	 * Same as getMultiChildInit, but for EVExpMulti expected values.
	 */
	public static ExpectedExpression getMultiChildEV(TestedVariable var, int childindex) {
		if (var == null || var.getExpectedValue() == null) {
			return null;
		}
		if (!(var.getExpectedValue() instanceof EVExpMulti)) {
			return null;
		}
		EVExpMulti evexp = (EVExpMulti) var.getExpectedValue();
		if (evexp.getChildren().size() <= childindex) {
			return null;
		}
		return evexp.getChildren().get(childindex);
	}

	/**
	 * Appends one column's text for var: the column entry's own label when it has one, otherwise a
	 * composite built from the same column of the children. Nothing is appended when var has no
	 * entry for that column. Structs and classes render as "{ a, b }"; arrays and pointers render
	 * as "[ 0..1=>A, 5=>B, others => C ]", or "[ all =>C ]" when there are no ranges.
	 */
	public static void computeMultiChildName(TestedVariable var, int child, StringBuilder sb, boolean init_expr) {
		if (var == null) {
			return;
		}
		if (init_expr) {
			if (var.getInitValue() != null) {
				// computeInitName returns null for kinds it does not name, which falls through to
				// the composite rendering below.
				String s = computeInitName(getMultiChildInit(var, child), var.getVariable() == null);
				if (s != null) {
					sb.append(s);
					return;
				}
			}
		}
		else {
			if (var.getExpectedValue() != null) {
				// computeEVName returns null for an unhandled kind or a missing entry, which falls
				// through to the composite rendering.
				String s = computeEVName(getMultiChildEV(var, child));
				if (s != null) {
					sb.append(s);
					return;
				}
			}
		}
		// A missing column entry means this variable takes no part in the column, so nothing is
		// appended.
		if (init_expr) {
			if (getMultiChildInit(var, child) == null) {
				return;
			}
		}
		else {
			if (getMultiChildEV(var, child) == null) {
				return;
			}
		}
		VarType vt = var.getNature();
		if (vt == VarType.STRUCT || vt == VarType.CLASS) {
			sb.append("{ ");
			boolean first = true;
			for (TestedVariable tv : var.getStructFields()) {
				if (first) {
					first = false;
				}
				else {
					sb.append(", ");
				}
				computeMultiChildName(tv, child, sb, init_expr);
			}
			sb.append(" }");
		}
		else if (vt == VarType.ARRAY || vt == VarType.POINTER) {
			sb.append("[ ");
			boolean first = true;
			for (TestedRange rg : var.getArrayRanges()) {
				if (first) {
					first = false;
				}
				else {
					sb.append(", ");
				}
				strRange(rg, sb);
				sb.append("=>");
				computeMultiChildName(rg.getVariable(), child, sb, init_expr);
			}
			if (var.getArrayOthers() != null) {
				if (!first) {
					sb.append(", ");
				}
				// "all" labels the others element when it covers the whole array, and "others"
				// when ranges exist; the two labels differ in trailing spacing.
				if (var.getArrayRanges().size() == 0) {
					sb.append("all =>");
				}
				else {
					sb.append("others => ");
				}
				computeMultiChildName(var.getArrayOthers(), child, sb, init_expr);
			}
			sb.append(" ]");
		}
	}

	/**
	 * Builds a dotted path from the outermost tested variable down to var. A variable held by a
	 * range is named by the bracketed range and joined to the array's path without a separator. An
	 * unnamed others element is named "all" or "others". Example: field x of the variable in range
	 * 2..3 of arr inside s gives "s.arr[2..3].x".
	 */
	public static String computeFullName(TestedVariable var) {
		String name = null;
		EObject eparent = null;
		boolean needseparator = true;
		if (var.eContainer() instanceof TestedRange) {
			name = fullRangeName((TestedRange) var.eContainer());
			eparent = ((TestedRange) var.eContainer()).eContainer();
			needseparator = false;
		}
		else {
			name = var.getName();
			if (name == null) {
				// An unnamed variable that is not held by a range is cast to its TestedVariable
				// container, which is checked for the others element.
				TestedVariable cont = (TestedVariable) var.eContainer();
				VarType ct = cont.getNature();
				if (ct == VarType.ARRAY || ct == VarType.POINTER) {
					if (var == cont.getArrayOthers()) {
						if (cont.getArrayRanges().size() == 0) {
							name = "all";
						}
						else {
							name = "others";
						}
					}
				}
			}
			eparent = var.eContainer();
		}
		if (eparent instanceof TestedVariable) {
			name = computeFullName((TestedVariable) eparent) + (needseparator ? P_SEPARATOR : "") + name;
		}
		return name;
	}

	/**
	 * Builds "name(p1,p2)" from the method symbol's name as returned by getSymbolName and the
	 * parameter names, joined by commas without spaces. No parameters gives "name()".
	 */
	public static String computeConstructorName(Constructor c) {
		String s = TestAssetAccess.getSymbolName(c.getMethod().getName());
		s += "(";
		for (int i = 0; i < c.getParameters().size(); i++) {
			s += c.getParameters().get(i).getName();
			if (i < c.getParameters().size() - 1) {
				s += ",";
			}
		}
		s += ")";
		return s;
	}

	/**
	 * Uses the datapool of the enclosing CheckBlock when the expression's container's container is
	 * a CheckBlock, and the no-name message otherwise. The chosen name and the column then fill
	 * the datapool message.
	 */
	private static String computeInitDatapoolName(InitExpDatapool iexp) {
		String datapoolName = null;
		if (iexp.eContainer() == null || !(iexp.eContainer().eContainer() instanceof CheckBlock)) {
			datapoolName = MSG.TVUtils_InitName_DATAPOOL_NoName;
		}
		else {
			CheckBlock cb = EMFUtil.getParent(iexp, CheckBlock.class);
			datapoolName = cb.getDatapool() != null ? cb.getDatapool().getName() : MSG.TVUtils_InitName_DATAPOOL_NoName;
		}
		return NLS.bind(MSG.TVUtils_InitName_DATAPOOL, new Object[] { datapoolName, iexp.getColumn() });
	}

	/**
	 * Names the owner's constructor when the expression sits in a TestedVariable that has a
	 * constructor. Such a variable without a constructor gets an empty label, and any other
	 * container, or none, gets the no-name message.
	 */
	private static String computeInitConstructorName(InitExpConstructor iexp) {
		if (iexp.eContainer() != null && iexp.eContainer() instanceof TestedVariable) {
			TestedVariable tv = (TestedVariable) iexp.eContainer();
			if (tv.getConstructor() != null) {
				return computeConstructorName(tv.getConstructor());
			}
			else {
				return "";
			}
		}
		else {
			return MSG.TVUtils_InitName_CONSTRUCTOR_NoName;
		}
	}

	/**
	 * Display label for an initialization expression, chosen by concrete kind. A null or unlisted
	 * kind returns null, which the name builders take as a signal to render the children. Sync
	 * kinds are tested before their foreach and datapool bases, so they show the full name of the
	 * variable owning the followed expression instead of a count.
	 */
	public static String computeInitName(InitializeExpression iexp, boolean for_init) {
		if (iexp instanceof InitExpNoInit) {
			return MSG.TVUtils_InitName_NoInit;
		}
		if (iexp instanceof InitExpNoDump) {
			return MSG.TVUtils_InitName_NoDump;
		}
		if (iexp instanceof InitExpNative) {
			return ((InitExpNative) iexp).getNativeExpression();
		}
		if (iexp instanceof InitNull) {
			if (((InitNull) iexp).getIsNot()) {
				return MSG.TVUtils_Not_Null;
			}
			return MSG.TVUtils_Null;
		}
		if (iexp instanceof InitExpSerie) {
			return MSG.TVUtils_InitName_Serie;
		}
		if (iexp instanceof InitExpSync) {
			EObject syncWith = ((InitExpSync) iexp).getSynchroWith();
			String name = "";
			if (syncWith != null) {
				EObject eobj = syncWith.eContainer();
				if (eobj instanceof TestedVariable) {
					name = computeFullName((TestedVariable) eobj);
				}
			}
			return NLS.bind(MSG.TVUtils_InitName_Sync, name);
		}
		// The foreach label is bound with the current number of children.
		if (iexp instanceof InitExpForeach) {
			return NLS.bind(MSG.TVUtils_InitName_Foreach, new Integer(((InitExpForeach) iexp).getChildren().size()));
		}
		if (iexp instanceof InitNull) {
			return MSG.TVUtils_InitName_Null;
		}
		if (iexp instanceof InitExpDatapoolSync) {
			EObject eobj = ((InitExpDatapoolSync) iexp).getSynchroWith().eContainer();
			String name = "";
			if (eobj instanceof TestedVariable) {
				name = computeFullName((TestedVariable) eobj);
			}
			return NLS.bind(MSG.TVUtils_InitName_Sync, name);
		}
		if (iexp instanceof InitExpDatapool) {
			return computeInitDatapoolName((InitExpDatapool) iexp);
		}
		if (iexp instanceof InitExpConstructor) {
			return computeInitConstructorName((InitExpConstructor) iexp);
		}
		return null;
	}

	/**
	 * A missing expected value shows the no-check icon.
	 */
	public static Image getImageEV(TestedVariable variable) {
		ExpectedExpression iexp = variable.getExpectedValue();
		if (iexp != null) {
			return TestedVariableUtil.getImage(iexp);
		}
		return IMG.Get("obj16/ev_nocheck_obj.gif");
	}

	/**
	 * Maps comparator codes 1 to 6 to the icon named in each case; any other code falls back to
	 * the no-check icon.
	 */
	public static Image getComparatorImage(int comparator) {
		switch (comparator) {
		case 1:
			return IMG.Get("obj16/ev_equal_obj.gif");
		case 2:
			return IMG.Get("obj16/ev_notequal_obj.gif");
		case 3:
			return IMG.Get("obj16/ev_greater_obj.gif");
		case 4:
			return IMG.Get("obj16/ev_greaterequal_obj.gif");
		case 5:
			return IMG.Get("obj16/ev_less_obj.gif");
		case 6:
			return IMG.Get("obj16/ev_lessequal_obj.gif");
		default:
			return IMG.Get("obj16/ev_nocheck_obj.gif");
		}

	}

	/**
	 * Icon for an expected value. Checked expressions use their comparator's icon, and ranges of
	 * either kind get no icon (null). Unchecked expressions, and checked ones without a
	 * comparator, get the no-check icon.
	 */
	public static Image getImage(ExpectedExpression iexp) {
		if (iexp instanceof EVExpChecked) {
			EVComparator comp = ((EVExpChecked) iexp).getComparator();
			if ((iexp instanceof EVExpRange) || (iexp instanceof EVExpDatapoolRange)) {
				return null;
			}
			if (comp != null) {
				int type = comp.getType();
				return TestedVariableUtil.getComparatorImage(type);
			}
		}
		return IMG.Get("obj16/ev_nocheck_obj.gif");
	}

	/**
	 * Path-string version of the comparator mapping in getComparatorImage. Unlike getImage, it
	 * returns a comparator path for range kinds too.
	 */
	public static String getStringImage(ExpectedExpression iexp) {
		if (iexp instanceof EVExpChecked) {
			EVComparator comp = ((EVExpChecked) iexp).getComparator();
			if (comp != null) {
				int type = comp.getType();
				switch (type) {
				case 1:
					return "obj16/ev_equal_obj.gif";
				case 2:
					return "obj16/ev_notequal_obj.gif";
				case 3:
					return "obj16/ev_greater_obj.gif";
				case 4:
					return "obj16/ev_greaterequal_obj.gif";
				case 5:
					return "obj16/ev_less_obj.gif";
				case 6:
					return "obj16/ev_lessequal_obj.gif";
				default:
					break;
				}
			}
		}
		return "obj16/ev_nocheck_obj.gif";
	}

	/**
	 * Renders the expected-value text for the variable. It falls back to the to-field label when
	 * the walk produces nothing and the expected value is EVExpToField.
	 */
	public static String computeEVName(TestedVariable var) {
		StringBuilder sb = new StringBuilder();
		computeName(var, sb, false);
		if ((sb.length() == 0) && var.getExpectedValue() instanceof EVExpToField) {
			return MSG.EVCellEditor_Label_ToField;
		}
		return sb.toString();
	}

	public static String strRange(TestedRange rg) {
		StringBuilder sb = new StringBuilder();
		strRange(rg, sb);
		return sb.toString();
	}

	public static String fullRangeName(TestedRange rg) {
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		strRange(rg, sb);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Writes "3" when begin equals end and "2..5" otherwise; fullRangeName wraps this in brackets
	 * as "[2..5]".
	 */
	public static void strRange(TestedRange rg, StringBuilder sb) {
		int min = rg.getBegin();
		int max = rg.getEnd();
		if (min == max) {
			sb.append(min);
		}
		else {
			sb.append(min);
			sb.append("..");
			sb.append(max);
		}
	}

	/**
	 * Appends var's initialization or expected-value text: the expression's own label when it has
	 * one, otherwise a composite built from the children. Structs and classes list every field,
	 * and arrays and pointers list their ranges and the others element. Unions show only the field
	 * whose id matches the one-field expression.
	 */
	public static void computeName(TestedVariable var, StringBuilder sb, boolean init_expr) {
		if (var == null) {
			return;
		}
		if (init_expr) {
			if (var.getInitValue() != null) {
				String s = computeInitName(var.getInitValue(), var.getVariable() == null);
				if (s != null) {
					sb.append(s);
					return;
				}
			}
		}
		else {
			if (var.getExpectedValue() != null) {
				String s = computeEVName(var.getExpectedValue());
				if (s != null) {
					sb.append(s);
					return;
				}
			}
		}
		VarType vt = var.getNature();
		if (vt == VarType.STRUCT || vt == VarType.CLASS) {
			sb.append("{ ");
			boolean first = true;
			for (TestedVariable tv : var.getStructFields()) {
				if (first) {
					first = false;
				}
				else {
					sb.append(", ");
				}
				computeName(tv, sb, init_expr);
			}
			sb.append(" }");
		}
		else if (vt == VarType.UNION) {
			sb.append("{ ");
			// Example: with fields a and b and b active, the union renders as "{ b => " followed
			// by b's text and " }". With no one-field expression the active id stays null, no
			// field id equals it, and the result is "{  }".
			String activefield = null;
			if (init_expr) {
				InitializeExpression initexp = var.getInitValue();
				if (initexp instanceof InitExpOneField) {
					activefield = ((InitExpOneField) initexp).getFieldID();
				}
			}
			else {
				ExpectedExpression evexp = var.getExpectedValue();
				if (evexp instanceof EvExpOneField) {
					activefield = ((EvExpOneField) evexp).getFieldID();
				}
			}
			for (TestedVariable tv : var.getStructFields()) {
				if (tv.getId().equals(activefield)) {
					sb.append(tv.getName());
					sb.append(" => ");
					computeName(tv, sb, init_expr);
					break;
				}
			}
			sb.append(" }");
		}
		else if (vt == VarType.ARRAY || vt == VarType.POINTER) {
			sb.append("[ ");
			boolean first = true;
			for (TestedRange rg : var.getArrayRanges()) {
				if (first) {
					first = false;
				}
				else {
					sb.append(", ");
				}
				strRange(rg, sb);
				sb.append("=>");
				computeName(rg.getVariable(), sb, init_expr);
			}
			if (var.getArrayOthers() != null) {
				if (!first) {
					sb.append(", ");
				}
				if (var.getArrayRanges().size() == 0) {
					sb.append("all =>");
				}
				else {
					sb.append("others => ");
				}
				computeName(var.getArrayOthers(), sb, init_expr);
			}
			sb.append(" ]");
		}
		else {
			if (init_expr) {
				String str = computeInitName(var.getInitValue(), var.getVariable() == null);
				if (str != null) {
					sb.append(str);
				}
			}
			else {
				String str = computeEVName(var.getExpectedValue());
				if (str != null) {
					sb.append(str);
				}
			}
		}
	}

	/**
	 * Runs the builder on a fresh buffer and turns any Error into a null result, discarding
	 * partial text. The builder throws Error for null and for unhandled kinds.
	 */
	public static String computeEVName(ExpectedExpression exp) {
		StringBuilder sb = new StringBuilder();
		try {
			computeEVName(exp, sb);
		}
		catch (Error e) {
			return null;
		}
		return sb.toString();
	}

	/**
	 * Appends the label of an expected value, chosen by concrete kind, and throws Error for null
	 * and unhandled kinds. EVExpSync is tested before EVExpMulti, which it also satisfies, and
	 * EVExpDatapoolRange before EVExpRange.
	 */
	public static void computeEVName(ExpectedExpression iexp, StringBuilder sb) {
		if (iexp instanceof EVExpNoCheck) {
			sb.append(MSG.TVUtils_EVName_NoCheck);
		}
		else if (iexp instanceof EVExpInitExp) {
			sb.append(MSG.TVUtils_EVName_SameAs);
		}
		else if (iexp instanceof EVExpNative) {
			sb.append(((EVExpNative) iexp).getNativeExpression());
		}
		else if (iexp instanceof EVExpDatapoolRange) {
			// Outward brackets mark excluded bounds. An included min and an excluded max with
			// columns c1 and c2 give "[c1..c2[", and a missing column shows "??". The text is then
			// bound into the sync message together with the owner name of the followed datapool.
			EVExpDatapoolRange range = (EVExpDatapoolRange) iexp;
			String rs = "";
			if (range.getIncludeMin()) {
				rs = rs + "[";
			}
			else {
				rs = rs + "]";
			}
			if (range.getColumn() != null) {
				rs = rs + range.getColumn();
			}
			else {
				rs = rs + "??";
			}
			rs = rs + "..";

			if (range.getColumnMax() != null) {
				rs = rs + range.getColumnMax();
			}
			else {
				rs = rs + "??";
			}
			if (range.getIncludeMax()) {
				rs = rs + "]";
			}
			else {
				rs = rs + "[";
			}
			InitExpDatapool foreach = ((EVExpDatapoolRange) iexp).getSyncWith();
			EObject eobj = foreach == null ? null : foreach.eContainer();
			String name = "";
			if (eobj instanceof TestedVariable) {
				name = computeFullName((TestedVariable) eobj);
			}
			sb.append(NLS.bind(MSG.TVUtils_EVName_RangeSync, new Object[] { rs, name }));
		}
		else if (iexp instanceof EVExpRange) {
			// Same bracket convention with the native bound texts: an included min of 1 and an
			// excluded max of 5 give "[1..5[".
			EVExpRange range = (EVExpRange) iexp;
			if (range.getIncludeMin()) {
				sb.append("[");
			}
			else {
				sb.append("]");
			}
			if (range.getMin() != null) {
				sb.append(range.getMin().getNativeExpression());
			}
			else {
				sb.append("??");
			}
			sb.append("..");
			if (range.getMax() != null) {
				sb.append(range.getMax().getNativeExpression());
			}
			else {
				sb.append("??");
			}
			if (range.getIncludeMax()) {
				sb.append("]");
			}
			else {
				sb.append("[");
			}
		}
		else if (iexp instanceof EVExpSync) {
			// The sync label carries the full name of the variable owning the followed foreach, or
			// an empty name when the foreach is missing or has no TestedVariable owner.
			InitExpForeach foreach = ((EVExpSync) iexp).getSyncWith();
			EObject eobj = foreach == null ? null : foreach.eContainer();
			String name = "";
			if (eobj instanceof TestedVariable) {
				name = computeFullName((TestedVariable) eobj);
			}
			sb.append(NLS.bind(MSG.TVUtils_EVName_Sync, name));
		}
		else if (iexp instanceof EVExpMulti) {
			sb.append(NLS.bind(MSG.TVUtils_EVName_Foreach, new Integer(((EVExpMulti) iexp).getChildren().size())));
		}
		else if (iexp instanceof EVExpNull) {
			EVExpNull en = (EVExpNull) iexp;
			if (en.getIsNot()) {
				sb.append(MSG.TVUtils_Not_Null);
			}
			else {
				sb.append(MSG.TVUtils_Null);
			}
		}
		else if (iexp instanceof EVExpDatapool) {
			InitExpDatapool foreach = ((EVExpDatapool) iexp).getSyncWith();
			EObject eobj = foreach == null ? null : foreach.eContainer();
			String name = "";
			if (eobj instanceof TestedVariable) {
				name = computeFullName((TestedVariable) eobj);
			}
			sb.append(NLS.bind(MSG.TVUtils_EVName_Sync, name));
		}
		else {
			throw new Error("unhandled EV-expr: " + iexp);
		}
	}

	/**
	 * The override type takes precedence over the declared type; "???" is returned when the chosen
	 * symbol resolves to no Type.
	 */
	public static String getTypeLabel(TestedVariable tv) {
		Symbol stype = tv.getOverrideType();
		if (stype == null) {
			stype = tv.getType();
		}
		Type type = TypeAccess.getTypeFromSymbol(stype);
		if (type == null) {
			return "???"; //$NON-NLS-1$
		}
		return TypeAccess.getTypeName(type);
	}

	/**
	 * Applies the same label rule to the range's variable.
	 */
	public static String getTypeLabel(TestedRange tr) {
		Symbol stype = tr.getVariable().getOverrideType();
		if (stype == null) {
			stype = tr.getVariable().getType();
		}
		Type type = TypeAccess.getTypeFromSymbol(stype);
		if (type == null) {
			return "???"; //$NON-NLS-1$
		}
		return TypeAccess.getTypeName(type);
	}

	/**
	 * The others element is labelled "all" or "others" as in computeFullName; a null or empty name
	 * falls back to the anonymous label.
	 */
	public static String getNameLabel(TestedVariable tv) {
		if (tv.eContainer() instanceof TestedVariable) {
			TestedVariable cont = (TestedVariable) tv.eContainer();
			VarType ct = cont.getNature();
			if ((ct == VarType.ARRAY) || (ct == VarType.POINTER)) {
				if (tv == cont.getArrayOthers()) {
					if (cont.getArrayRanges().size() == 0) {
						return "all"; //$NON-NLS-1$
					}
					return "others"; //$NON-NLS-1$
				}
			}
		}
		return tv.getName() != null && tv.getName().length() > 0 ? tv.getName() : MSG.TVV_ANONYMOUS;
	}

	/**
	 * The override takes precedence over the declared type. An unresolved type gets the base icon,
	 * with an override overlay at top left when an override exists. Resolved types are drawn by
	 * TypeUtilUI with the override flag. A null base_img means the plain variable icon.
	 */
	public static Image getTypeImage(Symbol type, Symbol override, String base_img, ICProject project, IProgressMonitor monitor) {
		Symbol stype = override == null ? type : override;
		Type ttype = TypeAccess.getTypeFromSymbol(stype);
		String bi = base_img == null ? "obj16/variable.gif" : base_img; //$NON-NLS-1$
		if (ttype == null) {
			return override != null ? IMG.GetWithOverlay(bi, IMG.O_OVERRIDE, ImageUtils.OVR.TOP_LEFT) : IMG.Get(bi);
		}
		return TypeUtilUI.getTypeImage(ttype, bi, override != null, project, monitor);
	}

	/**
	 * Climbs through TestedVariable and TestedRange containers to the outermost tested variable.
	 * It returns the test-variable icon when that variable has no linked variable, the simulated
	 * icon when its simulated flag is true, and null otherwise so callers use their default.
	 */
	public static String getBaseImageFor(TestedVariable tv) {
		EObject p = tv;
		EObject o = tv.eContainer();
		while (o != null && (o instanceof TestedVariable || o instanceof TestedRange)) {
			p = o;
			o = o.eContainer();
		}
		if (p instanceof TestedVariable) {
			TestedVariable ptv = (TestedVariable) p;
			if (ptv.getVariable() == null) {
				return "obj16/test_variable.gif"; //$NON-NLS-1$
			}
			if (ptv.getIsSimulated() != null && ptv.getIsSimulated().booleanValue()) {
				return "obj16/variable_sim.gif"; //$NON-NLS-1$
			}
		}
		return null;
	}

	/**
	 * Tree children by nature. Structs, classes and unions list the constructor first when
	 * initialized by a constructor with parameters, then the fields. Arrays and pointers list the
	 * ranges, with the others element last. Other natures return null rather than an empty array.
	 */
	public static Object[] getChildren(TestedVariable tv) {
		VarType vt = tv.getNature();
		if (vt == VarType.STRUCT || vt == VarType.CLASS || vt == VarType.UNION) {
			boolean has_constructor = tv.getInitValue() instanceof InitExpConstructor && tv.getConstructor() != null
					&& tv.getConstructor().getParameters().size() > 0;
			// The array gets one extra slot only when the constructor is shown, so every slot is
			// filled.
			Object[] child = new Object[tv.getStructFields().size() + (has_constructor ? 1 : 0)];
			int i = 0;
			if (tv.getConstructor() != null && has_constructor) {
				child[i++] = tv.getConstructor();
			}
			for (int j = 0; j < tv.getStructFields().size(); j++) {
				child[i++] = tv.getStructFields().get(j);
			}
			return child;
		}
		if (vt == VarType.ARRAY || vt == VarType.POINTER) {
			if (tv.getArrayOthers() == null) {
				return tv.getArrayRanges().toArray();
			}
			Object[] child = new Object[tv.getArrayRanges().size() + 1];
			for (int i = 0; i < tv.getArrayRanges().size(); i++) {
				child[i] = tv.getArrayRanges().get(i);
			}
			child[child.length - 1] = tv.getArrayOthers();
			return child;
		}
		return null;
	}

	public static Object[] getChildren(TestedRange range) {
		return getChildren(range.getVariable());
	}

	public static Object[] getChildren(Constructor c) {
		return c.getParameters().toArray();
	}

	/**
	 * Mirrors the rules of getChildren, so a node reports children exactly when getChildren would
	 * return a non-empty array for it.
	 */
	public static boolean hasChildren(TestedVariable tv) {
		VarType vt = tv.getNature();
		if (vt == VarType.STRUCT || vt == VarType.CLASS || vt == VarType.UNION) {
			return tv.getStructFields().size() > 0 || tv.getInitValue() instanceof InitExpConstructor && tv.getConstructor() != null
					&& tv.getConstructor().getParameters().size() > 0;
		}
		if (vt == VarType.ARRAY || vt == VarType.POINTER) {
			return tv.getArrayRanges().size() > 0 || tv.getArrayOthers() != null;
		}
		return false;
	}

	public static boolean hasChildren(TestedRange range) {
		return hasChildren(range.getVariable());
	}

	/**
	 * A constructor has children when its parameter list is non-null and non-empty.
	 */
	public static boolean hasChildren(Constructor c) {
		return c.getParameters() != null && c.getParameters().size() > 0;
	}

	/**
	 * True when var, or any descendant reached through getChildren, has an initialization of class
	 * clazz; a missing initialization never matches. Constructor entries among the children are
	 * skipped, so constructor parameters are not searched.
	 */
	public static boolean hasInitOfClass(TestedVariable var, Class<?> clazz) {
		if (var == null) {
			return false;
		}
		if (clazz.isInstance(var.getInitValue())) {
			return true;
		}
		Object[] var_children = getChildren(var);
		if (var_children == null) {
			return false;
		}
		for (Object obj : var_children) {
			if (obj instanceof TestedVariable) {
				if (hasInitOfClass((TestedVariable) obj, clazz)) {
					return true;
				}
			}
			else if (obj instanceof TestedRange) {
				TestedRange tr = (TestedRange) obj;
				if (hasInitOfClass(tr.getVariable(), clazz)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Expected-value counterpart of hasInitOfClass, with the same descent through getChildren and
	 * the same skipping of constructor entries.
	 */
	public static boolean hasEVOfClass(TestedVariable var, Class<?> clazz) {
		if (var == null) {
			return false;
		}
		if (clazz.isInstance(var.getExpectedValue())) {
			return true;
		}
		Object[] var_children = getChildren(var);
		if (var_children == null) {
			return false;
		}
		for (Object obj : var_children) {
			if (obj instanceof TestedVariable) {
				if (hasEVOfClass((TestedVariable) obj, clazz)) {
					return true;
				}
			}
			else if (obj instanceof TestedRange) {
				TestedRange tr = (TestedRange) obj;
				if (hasEVOfClass(tr.getVariable(), clazz)) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Summary text of the initialization values. A variable with struct fields concatenates its
	 * fields' summaries with no separator; a leaf describes its own expression. Simple and other
	 * kinds give a single space, a series gives from/to/by-step text with the bounds in braces,
	 * and a foreach lists its entries as "{a, b} ".
	 */
	public static String getInitDetailedValue(TestedVariable tv) {
		StringBuffer tvsb = new StringBuffer();
		EList<TestedVariable> fields = tv.getStructFields();
		if (fields == null || fields.size() <= 0) {
			InitializeExpression exp = tv.getInitValue();
			if (exp instanceof InitExpSimple) {
				return " ";
			} else if (exp instanceof InitExpSerie) {
				return new StringBuilder().append(MSG.DIC_From_Text).append(" {")
						.append(((InitExpSerie) exp).getMin().getNativeExpression()).append("} ").append(MSG.DIC_To_Text)
						.append(" {").append(((InitExpSerie) exp).getMax().getNativeExpression()).append("} ")
						.append(MSG.DIC_By_Step_Text).append(" {").append(((InitExpSerie) exp).getStep().getNativeExpression())
						.append("}").toString();
			} else if (exp instanceof InitExpForeach) {
				StringBuffer sb = new StringBuffer();
				EList<InitExpSimple> children = ((InitExpForeach) exp).getChildren();
				boolean isFirst = true;
				sb.append("{");
				for (Iterator<InitExpSimple> iterator = children.iterator(); iterator.hasNext();) {
					InitExpSimple simpleExp = iterator.next();
					if (!isFirst) {
						sb.append(", ");
					} else {
						isFirst = false;
					}
					sb.append(TestedVariableUtil.computeInitName(simpleExp, true));
					// Once the text passes 500 characters, it is cut off with "..." and no closing
					// brace, which bounds the size for long foreach lists.
					if (sb.length() > 500) {
						sb.append("...");
						return sb.toString();
					}
				}
				sb.append("} ");
				return sb.toString();
			} else {
				return " ";
			}
		}
		else {
			for (Iterator<TestedVariable> iterator = fields.iterator(); iterator.hasNext();) {
				TestedVariable tvfield = iterator.next();
				tvsb.append(getInitDetailedValue(tvfield));
			}
			return tvsb.toString();
		}
	}
	
	/**
	 * Expected-value summary. Fields are concatenated as in getInitDetailedValue, and a leaf with
	 * a multi expected value lists its entries as "{a, b} " with the same 500-character cut-off.
	 * Any other leaf gives an empty string.
	 */
	public static String getExpectedDetailedValue(TestedVariable tv) {
		StringBuffer tvsb = new StringBuffer();
		EList<TestedVariable> fields = tv.getStructFields();
		if (fields == null || fields.size() <= 0) {
			ExpectedExpression exp = tv.getExpectedValue();
			if (exp instanceof EVExpMulti) {
				StringBuffer sb = new StringBuffer();
				EList<ExpectedExpression> children = ((EVExpMulti) exp).getChildren();
				boolean isFirst = true;
				sb.append("{");
				for (Iterator<ExpectedExpression> iterator = children.iterator(); iterator.hasNext();) {
					ExpectedExpression simpleExp = iterator.next();
					if (!isFirst) {
						sb.append(", ");
					} else {
						isFirst = false;
					}
					sb.append(TestedVariableUtil.computeEVName(simpleExp));
					if (sb.length() > 500) {
						sb.append("...");
						return sb.toString();
					}
				}
				sb.append("} ");
				return sb.toString();
			}
			return tvsb.toString();
		}
		else {
			for (Iterator<TestedVariable> iterator = fields.iterator(); iterator.hasNext();) {
				TestedVariable tvfield = iterator.next();
				tvsb.append(getExpectedDetailedValue(tvfield));
			}
			return tvsb.toString();
		}
	}	

	/**
	 * Collects every variable in the subtree whose initialization is any InitExpForeach, syncs
	 * included. The order is pre-order (self, others, ranges, fields), and all children are
	 * visited whatever the nature or expression kind.
	 */
	public static void getInitExpForeachTestedVariable(List<TestedVariable> initlist, TestedVariable tvar) {
		if (tvar == null) {
			return;
		}
		if (tvar.getInitValue() instanceof InitExpForeach) {
			initlist.add(tvar);
		}
		if (tvar.getArrayOthers() != null) {
			TestedVariableUtil.getInitExpForeachTestedVariable(initlist, tvar.getArrayOthers());
		}
		for (TestedRange trg : tvar.getArrayRanges()) {
			TestedVariableUtil.getInitExpForeachTestedVariable(initlist, trg.getVariable());
		}
		for (TestedVariable tv : tvar.getStructFields()) {
			TestedVariableUtil.getInitExpForeachTestedVariable(initlist, tv);
		}
	}

	/**
	 * Gathers tested variables from harness resources in the project. Files found by a
	 * FilesByExtensionVisitor for "test_harness" are reloaded as TestSuite models, and copies of
	 * their variables are returned instead of the harness objects. With a null tc, every harness
	 * that has variables contributes; otherwise only harnesses whose diagram calls tc's file do.
	 * Failures are logged and the affected file is skipped.
	 */
	public static Collection<TestedVariable> getTHVariables(TestCase tc, ICProject project, IProgressMonitor monitor) {
		List<IFile> thfiles = new ArrayList<IFile>();
		FilesByExtensionVisitor v = new FilesByExtensionVisitor("test_harness", thfiles);
		try {
			// A CoreException during the walk is logged, and the loop below still runs over
			// whatever files were collected.
			project.getProject().accept(v);
		}
		catch (CoreException e) {
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		List<TestedVariable> thvars = new ArrayList<TestedVariable>();
		for (IFile thf : thfiles) {
			try {
				TestSuite th = (TestSuite) ModelAccess.reload(thf);
				// A harness without variables is unloaded at once, since it cannot contribute.
				if (th.getVariables().size() == 0) {
					th.eResource().unload();
					continue; // TH without variables
				}
				if (tc != null) {
					boolean found = false;
					for (Iterator<?> iterator = th.getDiagram().getNode().iterator(); iterator.hasNext();) {
						Node n = (Node) iterator.next();
						if (n instanceof TestCaseCall) {
							TestCaseCall tccall = (TestCaseCall) n;
							// Calls are matched by comparing the IFile of the called test case
							// with tc's IFile.
							if (tccall.getTestCase().getIFile().equals(tc.getIFile())) {
								found = found ? found : true;
								// The first call node for the test case adds one full set of
								// clones; further calls from the same harness add nothing.
								for (TestedVariable thv : th.getVariables()) {
									TestedVariable tv = TestedVariableUtil.clone(thv, project, monitor);
									thvars.add(tv);
								}
								break;
							}
						}
					}
					// Harnesses with no call to tc are unloaded; contributing ones stay loaded.
					if (!found) {
						th.eResource().unload();
					}
					// Skips the unfiltered copy below, which serves only the null-tc case.
					continue;
				}
				for (TestedVariable thv : th.getVariables()) {
					TestedVariable tv = TestedVariableUtil.clone(thv, project, monitor);
					thvars.add(tv);
				}
			}
			catch (IOException e) {
				// An IOException from reloading a file is logged, and the next file is tried.
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
		return thvars;
	}
}
