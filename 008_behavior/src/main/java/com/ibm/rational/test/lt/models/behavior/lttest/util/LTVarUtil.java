/*
 * Finds, creates and places test variables in a tree of variable containers, where containers can
 * nest and every lookup walks the tree depth first in element order. A variable matches by exact
 * name or by that name plus an underscore and digits, and can also match by its initial value as
 * text, from getStringValue. When nothing matches, a new variable gets a name made unique in the
 * container and is appended, or inserted ahead of a given variable. Named containers under a
 * test's root container are found, or created ahead of an optional stop variable.
 */
package com.ibm.rational.test.lt.models.behavior.lttest.util;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.CBStorageLocation;
import com.ibm.rational.test.common.models.behavior.value.CBValue;
import com.ibm.rational.test.common.models.behavior.value.CBValueDataSource;
import com.ibm.rational.test.common.models.behavior.value.CBValueNull;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.CBVarArray;
import com.ibm.rational.test.common.models.behavior.variables.CBVarContainer;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.common.models.behavior.variables.util.VarUtil;
import com.ibm.rational.test.lt.models.behavior.LTModelPlugin;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.refactor.dc.DCUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class LTVarUtil extends VarUtil 
{
	public static final String 	SHARED = LTModelPlugin.getI18NString("SharedVariables"); //$NON-NLS-1$
	/**
	 * Set by getInstance on its first call and returned unchanged afterwards.
	 */
	public static LTVarUtil instance = null;
    public static String SERVERCONNECTION = LTModelPlugin.getI18NString("ServerConnections"); //$NON-NLS-1$
    
	private LTVarUtil() {};
	
	public static LTVarUtil getInstance() {
		if (instance == null) {
			instance = new LTVarUtil();
		}
		return instance;
	}
	
	public CBVar getVar(CBVarContainer cont, String name, String value) {
		return getVar(cont, name, value, true);
	}
	
	/**
	 * Name matching accepts suffixed names, so a request for "user" can return "user_2" if its
	 * value matches; with create false the result is null when nothing matches.
	 */
	public CBVar getVar(CBVarContainer cont, String name, String value, boolean create) {
		CBVar var = findExistingVariableFor(cont, name, value, false);
		if(create && var == null) {
			var = createVariable(cont, name, value);
		}
		return var;
	}
	
	/**
	 * Depth first, so a match inside a nested container that comes earlier in the element list
	 * wins over a later direct child.
	 */
	public CBVar getVar(CBVarContainer cont, String name) {
		Iterator<?> iter = cont.getElements().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof CBVarContainer) {
				CBVar var = getVar((CBVarContainer) obj, name);
				if (var != null) {
					return var;
				}
			}
			else if (obj instanceof CBVar) {
				CBVar var = (CBVar) obj;
				if (varNameMatches(var.getName(), name)) {
					return var;
				}
			}
		}
		return null;
	}
	
	public CBVarArray getVarArray(CBVarContainer cont, String name) {
		Iterator<?> iter = cont.getElements().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof CBVarContainer) {
				CBVarArray arr = getVarArray((CBVarContainer) obj, name);
				if (arr != null) {
					return arr;
				}
			}
			else if (obj instanceof CBVarArray) {
				CBVarArray arr = (CBVarArray) obj;
				if (varNameMatches(arr.getName(), name)) {
					return arr;
				}
			}
		}
		return null;
	}
	
	/**
	 * The name plays no part in the search: any variable whose initial value text equals value is
	 * reused, even under another name, and the name is used only when a new variable is made.
	 */
	public CBVar getVarByValue(CBVarContainer cont, String name, String value) {
		CBVar var = findExistingVariableFor(cont, name, value, true);
		if (var != null) {
			return var;
		}
		return createVariable(cont, name, value);
	}
	
	public CBVar createVariable(CBVarContainer cont, String name, String value) {
		if(! isVarNameUnique(cont, name)) {
			name = createVarNameUnique(cont, name);
		}
		CBVar var = createNewVariable(name, value);
		cont.getElements().add(var);
		return var;
	}
	
	public CBVar createVariable(CBVarContainer cont, CBVar beforeVar, String name, String value) {
		if (! isVarNameUnique(cont, name)) {
			name = createVarNameUnique(cont, name);
		}
		CBVar var = createNewVariable(name, value);
		// With no beforeVar the variable goes at the end; otherwise it takes the position of
		// beforeVar, or of beforeVar's ancestor that is a direct child of cont.
		int index = beforeVar != null ? indexOfVariable(cont, beforeVar) : cont.getElements().size();
		cont.getElements().add(index,var);
		return var;
	}
	
	/**
	 * Climbs from beforeVar through its hosts, keeping the current child's index in its parent,
	 * until the parent is cont. Example: cont holds [A, B] and B holds [v]; v is at 0 in B, then B
	 * is at 1 in cont, so 1 is returned. If the chain ends before reaching cont, cont's size is
	 * returned, which means appending.
	 */
	private int indexOfVariable(CBVarContainer cont, CBVar beforeVar) {
		CBActionElement child = beforeVar;
		CBElementHost parent = (CBElementHost)beforeVar.getParent();
		int index = parent.getElements().indexOf(child);
		while( parent != cont ) {
			child = (CBActionElement)parent;
			if( !(child.getParent() instanceof CBElementHost) ) {
				break;
			}
			parent = (CBElementHost)child.getParent();
			index = parent.getElements().indexOf(child);
		}
		if( parent == cont ) {
			return index;
		} else {
			return cont.getElements().size();
		}
	}
	
	/**
	 * valueOnly skips the name test. A null value compares as "", so it matches variables whose
	 * value is null, since CBValueNull reads as "", or empty. Elements that are not containers are
	 * cast to CBVar.
	 */
	private CBVar findExistingVariableFor(CBVarContainer cont, String name, String value, boolean valueOnly) {
		Iterator<?> iter = cont.getElements().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof CBVarContainer) {
				CBVar var = findExistingVariableFor((CBVarContainer) obj, name, value, valueOnly);
				if (var != null) {
					return var;
				}
			}
			else {
				CBVar var = (CBVar) obj;
				if (valueOnly || varNameMatches(var.getName(), name)) {
					String val = getStringValue(var.getInitialValue());
					if (val.equals(value == null ? "" : value)) { //$NON-NLS-1$
						return var;
					}
				}
			}
		}

		return null;
	}
	
	/**
	 * For name "id": "id", "id_3" and "id_" match; "idx" fails on its 'x'. Reading the character
	 * after name is within bounds because the equal case returns first, so varName is longer here.
	 */
	private static boolean varNameMatches(String varName, String name) {
		if (varName.equals(name)) {
			return true;
		} else if (varName.startsWith(name)) {
			// try to match a "name_N" pattern where N is an integer
			if (varName.charAt(name.length()) != '_') {
				return false;
			}
			
			for (int i = name.length() + 1; i < varName.length(); i++) {
				if (varName.charAt(i) < '0' || varName.charAt(i) > '9') {
					return false;
				}
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * A null initial value becomes a CBValueNull rather than an empty string value.
	 */
	public CBVar createNewVariable(String name, String initialValue) {
		Object o;
		if (initialValue == null) {
			o = ValueFactory.eINSTANCE.createCBValueNull();
		}
		else {
			o = ValueFactory.eINSTANCE.createCBValueString();
			((CBValueString) o).setValue(initialValue);
		}
		CBVar var = VariablesFactory.eINSTANCE.createCBVar();
		var.setInitialValue((CBValue) o);
		var.setName(name);
		var.setStorageLocation(CBStorageLocation.USER);
		return var;
	}
	
	/**
	 * A container's own name is checked before its contents. Meeting the until variable first
	 * throws, which ends the whole walk and tells the caller that no matching container comes
	 * before that variable.
	 */
	private CBVarContainer findContainerByName(CBVarContainer cont, String name, CBVar until) throws UntilVarFoundException {
		Iterator<?> iter = cont.getElements().iterator();
		while (iter.hasNext()) {
			Object obj = iter.next();
			if (obj instanceof CBVarContainer) {
				String containerName = ((CBVarContainer) obj).getName();
				if (containerName != null && containerName.equals(name)) {
					return (CBVarContainer) obj;
				}

				CBVarContainer tmp = findContainerByName((CBVarContainer)obj, name, until);
				if( tmp != null ) {
					return tmp;
				}
			} else if(obj instanceof CBVar){
				if(obj == until) {
					throw new UntilVarFoundException();
				}
			}
		}

		return null;
	}
	
	private static class UntilVarFoundException extends Exception
	{
		private static final long serialVersionUID = -60446490280522453L;
	}
	
	public CBVarContainer getContainer(LTTest test, String name) {
		return getContainer(test, name, true);
	}

	public CBVarContainer getContainer(LTTest test, String name, boolean create) {
		return getContainer(test, name, null, create);
	}
	
	/**
	 * A null name returns the root container and creates nothing. A new container goes at the end,
	 * unless until was reached before any match; then it is inserted at until's position in the
	 * root, or at its top-level ancestor's, so it comes before that variable. With create false
	 * the result can be null.
	 */
	public CBVarContainer getContainer(LTTest test, String name, CBVar until, boolean create) {
		CBVarContainer cont = test.getTestSupport().getVarContainer();
		if (name == null) {
			return cont;
		}
		int index = cont.getElements().size();
		CBVarContainer theCont = null;
		try {
			theCont = findContainerByName(cont, name, until);
		} catch (UntilVarFoundException e) {
			index = indexOfVariable(cont, until);
		}
		if (create && theCont == null) {
			theCont = VariablesFactory.eINSTANCE.createCBVarContainer();
			theCont.setName(name);
			cont.getElements().add(index, theCont);
		}
		return theCont;
	}
	

	/**
	 * Data source values are resolved through DCUtil; null and any other value type give "".
	 */
	public String getStringValue(CBValue val) {
		if (val instanceof CBValueDataSource) {
			return DCUtil.getInstance().getStringValue(((CBValueDataSource) val).getDataSource());
		}
		else if (val instanceof CBValueString) {
			return ((CBValueString) val).getValue();
		}
		else if (val instanceof CBValueNull) {
			return ""; //$NON-NLS-1$
		}

		return ""; //$NON-NLS-1$
	}

	
	/**
	 * Flattens the tree: each element that is not a container is added in depth-first order, and
	 * containers themselves are left out.
	 */
	public ArrayList getAllVars(CBVarContainer cont) {
		ArrayList vars = new ArrayList();
		for (Iterator iter = cont.getElements().iterator(); iter.hasNext();) {
			Object obj = iter.next();
			if (obj instanceof CBVarContainer) {
				vars.addAll(getAllVars((CBVarContainer) obj));
			}
			else {
				vars.add(obj);
			}
		}
		return vars;
	}

}
