/*
 * CBBlock describing an executable: a name, a local flag, an integer version, an operating system
 * and a path.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.common.models.behavior.CBBlock;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;

public interface ExecutableData extends CBBlock{
	boolean isIsLocal();
	
	void setIsLocal(boolean value);
	
	String getAppName();
	
	void setAppName(String value);
	
	int getVersion();
	
	void setVersion(int value);
	
	ApplicationOS getApplicationOS();

	void setApplicationOS(ApplicationOS value);
		
	/**
	 * The path is a plain String here, unlike ApplicationContext, which holds an ExecutablePath
	 * object.
	 */
	String getExePath();

	void setExePath(String value);

}
