package com.ibm.rational.test.rtw.rft.codegen.lib;

import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This work as hashmap for FT script. It work as a singleton class. This has a static instance that 
 * provide the singleton instance.
 */
public class RtwRftVariable extends HashMap<String,String> {

	private static final long serialVersionUID = 1L;

	private static RtwRftVariable INSTANCE = new RtwRftVariable();

	private KAction kAction;

	private RtwRftVariable()
	{
		super();
	}

	/**
	 * Returns the singleton instance
	 * @return
	 */
	public static RtwRftVariable getInstance(){
		return INSTANCE;
	}

	void setAction(KAction currentAction){
		this.kAction=currentAction;
	}

	/**
	 * Reads go straight to the current action's virtual user data area, and the map's own entries
	 * are never consulted. This returns null before setAction and after clear.
	 */
	public synchronized String get(Object key) {     
		if(key instanceof String && kAction!=null){
			return kAction.getValue((String) key,"VirtualUserDataArea");
		}
		return null;
	}

	/**
	 * Writes go only to the data area, so the map itself stays empty. The return value is always
	 * null, not the previous value.
	 */
	public String put(String key, String value) {
		if(kAction!=null){
			kAction.setValue(key, "VirtualUserDataArea", value);
		}
		return null;
	}
	
	/**
	 * Detaching the action turns later get and put calls into no-ops.
	 */
	public void clear(){
		kAction=null;
		super.clear();
	}

	@Override
	public Set<String> keySet() {
		Set<String> varKeys= new HashSet<String>();
		IContainer rtwScript = kAction != null ? kAction.getParent() : null;
		// Keys are collected only when the action's parent is an RtwRftScriptExecutor. Keys that
		// are not Strings are skipped.
		if(rtwScript instanceof RtwRftScriptExecutor){
			IDataArea da = ((RtwRftScriptExecutor) rtwScript).getExecVarDataArea();
			if(da != null)
			{
				// Looks like the variables applied directly to virtual user. So get all keys and set it accordingly.
				Set<Object> keys = da.getAllKeys();
				if (keys != null && keys.size()!=0)
				 {
					 for(Object ke:keys){
						if(ke instanceof String){
							varKeys.add((String) ke);
						}
					 }
					 return varKeys;
				 }
				 else
				 {
					 return Collections.emptySet();
				 }
			}
		}
		return varKeys;
	}
}
