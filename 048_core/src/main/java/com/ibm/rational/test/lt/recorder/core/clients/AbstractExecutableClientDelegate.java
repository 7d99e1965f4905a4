/*
 * Maps eight string property names for launching an executable (program path, arguments, working
 * directory, environment, three console visibility flags and waiting for process-tree termination)
 * onto abstract typed accessors that subclasses implement and store. getProperty and setProperty
 * compare the requested name against each constant in turn and route it to the matching accessor.
 * Any other name falls through to the inherited BaseClientDelegate handling, which declares
 * UnsupportedPropertyException. This class holds no state of its own, so getting a property
 * returns whatever the subclass accessor returns.
 */
package com.ibm.rational.test.lt.recorder.core.clients;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * This class is an abstraction of an executable delegate.
 */
public abstract class AbstractExecutableClientDelegate extends BaseClientDelegate {
    
    /**
     * Program path property.
     */
    public static final String PROGRAM_PATH_PROPERTY = "path";
    
    /**
     * Arguments property.
     */
    public static final String ARGUMENTS_PROPERTY = "arguments";

    /**
     * Working directory property.
     */
    public static final String WORKKING_DIRECTORY_PROPERTY = "workingDirectory";
    
    /**
     * Environment property.
     */
    public static final String ENVIRONMENT_PROPERTY = "environment";
    
    /**
     * Out console show property.
     */
    public static final String CONSOLE_OUT_PROPERTY = "consoleOut";
    
    /**
     * Err console show property.
     */
    public static final String CONSOLE_ERR_PROPERTY = "consoleErr";
    
    /**
     * In console show property.
     */
    public static final String CONSOLE_IN_PROPERTY = "consoleIn";
    
    /**
     * Wait for process tree termination property.
     */
    public static final String WAIT_FOR_PROCESS_TREE_TERMINATION_PROPERTY = "waitForProcessTreeTermination";
    
    /**
     * Receives the value that setProperty casts from the "workingDirectory" property.
     */
    protected abstract void setWorkingDirectory(File workDir);
    
    protected abstract void setProgramPath(File file);

    protected abstract void setArguments(List<String> arguments);
    
    protected abstract void setEnvironment(Map<String, String> env);
    
    /**
     * The three console setters and the wait setter receive a Boolean unboxed by setProperty.
     */
    protected abstract void setShowOutConsole(boolean showOutConsole);
    
    protected abstract void setShowErrConsole(boolean showErrConsole);
    
    protected abstract void setShowInConsole(boolean showInConsole);
    
    protected abstract void setWaitForProcessTreeTermination(boolean wait);
    
    /**
     * Returned unchanged by getProperty for the "arguments" name.
     */
    protected abstract List<String> getArguments();
    
    protected abstract File getProgramPath();
    
    protected abstract File getWorkingDirectory();
    
    protected abstract Map<String, String> getEnvironment();
    
    /**
     * The boolean getters' results are autoboxed to Boolean when returned through getProperty.
     */
    protected abstract boolean isShowOutConsole();
    
    protected abstract boolean isShowErrConsole();
    
    protected abstract boolean isShowInConsole();
    
    protected abstract boolean isWaitForProcessTreeTermination();

    /**
     * Returns the executable client properties; other names are handled by the super class.
     */
    @Override
    public Object getProperty(String name) throws UnsupportedPropertyException {
        // Calling equals on the constant means a null name matches no branch and goes to the
        // superclass.
        if (PROGRAM_PATH_PROPERTY.equals(name)) {
            return getProgramPath();
        } else if (ARGUMENTS_PROPERTY.equals(name)) {
            return getArguments();
        } else if (WORKKING_DIRECTORY_PROPERTY.equals(name)) {
            return getWorkingDirectory();
        } else if (ENVIRONMENT_PROPERTY.equals(name)) {
            return getEnvironment();
        } else if (CONSOLE_OUT_PROPERTY.equals(name)) {
            // Autoboxed, so callers receive a Boolean object rather than a primitive.
            return isShowOutConsole();      
        } else if (CONSOLE_ERR_PROPERTY.equals(name)) {
            return isShowErrConsole();
        } else if (CONSOLE_IN_PROPERTY.equals(name)) {
            return isShowInConsole();
        } else if (WAIT_FOR_PROCESS_TREE_TERMINATION_PROPERTY.equals(name)) {
            return isWaitForProcessTreeTermination();
        }
        return super.getProperty(name);
    }
    
    /**
     * Sets the executable client properties; other names are handled by the super class.
     */
    @Override
    public void setProperty(String name, Object value) throws UnsupportedPropertyException {
        if (PROGRAM_PATH_PROPERTY.equals(name)) {
            // A value that is not a File throws ClassCastException here; a null value passes the
            // cast and reaches the setter.
            setProgramPath((File) value);
        } else if (ARGUMENTS_PROPERTY.equals(name)) {
            // Unchecked cast: only the List type is checked at runtime, so wrong element types
            // fail later, when the elements are used.
            setArguments((List<String>) value);
        } else if (WORKKING_DIRECTORY_PROPERTY.equals(name)) {
            setWorkingDirectory((File) value);
        } else if (ENVIRONMENT_PROPERTY.equals(name)) {
            setEnvironment((Map<String, String>) value);
        } else if (CONSOLE_OUT_PROPERTY.equals(name)) {
            // Unboxing means a null value throws NullPointerException and a non-Boolean value
            // throws ClassCastException before the setter runs.
            setShowOutConsole((Boolean) value);
        } else if (CONSOLE_ERR_PROPERTY.equals(name)) {
            setShowErrConsole((Boolean) value);
        } else if (CONSOLE_IN_PROPERTY.equals(name)) {
            setShowInConsole((Boolean) value);
        } else if (WAIT_FOR_PROCESS_TREE_TERMINATION_PROPERTY.equals(name)) {
            setWaitForProcessTreeTermination((Boolean) value);
        } 
        else {
            // Only names matching none of the eight constants reach the superclass.
            super.setProperty(name, value);
        }
    }
    
}
