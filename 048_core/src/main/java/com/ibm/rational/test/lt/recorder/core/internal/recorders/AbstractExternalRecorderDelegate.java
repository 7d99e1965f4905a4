package com.ibm.rational.test.lt.recorder.core.internal.recorders;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.extensibility.UnsupportedPropertyException;
import com.ibm.rational.test.lt.recorder.core.packet.OutputConsoleType;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Delegate to handle the configuration of external recorders.<br>
 * The following properties are declared :<br>
 * - <code>path</code><br>
 * - <code>arguments</code><br>
 * - <code>workingDirectory</code><br>
 * - <code>environment</code><br>
 * - <code>consoleOut</code><br>
 * - <code>consoleErr</code><br>
 * - <code>consoleIn</code><br>
 * - <code>captureFiles</code><br>
 * 
 * Note : all propeties are not required but you have to provide a value if you want to use them.
 */
public abstract class AbstractExternalRecorderDelegate extends BaseRecorderDelegate {

    /** Identfier of property for program path (value is {@link File} instance). */
    public static final String PROGRAM_PATH_PROPERTY                = "path";                //$NON-NLS-1$

    /** Identfier of property for program arguments (value is {@link List}). */
    public static final String ARGUMENTS_PROPERTY                   = "arguments";           //$NON-NLS-1$

    /**
     * Identfier of property for program working directory (value is {@link File} instance).
     */
    public static final String WORKKING_DIRECTORY_PROPERTY          = "workingDirectory";    //$NON-NLS-1$

    /** Identfier of property for program environment (value is {@link Map}). */
    public static final String ENVIRONMENT_PROPERTY                 = "environment";         //$NON-NLS-1$

    /**
     * Identfier of property for program console output redirection (value is
     * {@link OutConsoleRedirection}).
     */
    public static final String CONSOLE_OUT_PROPERTY                 = "consoleOut";          //$NON-NLS-1$

    /**
     * Identfier of property for program error output redirection (value is
     * {@link OutConsoleRedirection}).
     */
    public static final String CONSOLE_ERR_PROPERTY                 = "consoleErr";          //$NON-NLS-1$

    /**
     * Identfier of property for show input on program console (value is {@link Boolean}).
     */
    public static final String CONSOLE_IN_PROPERTY                  = "consoleIn";           //$NON-NLS-1$

    /**
     * Identfier of property for captured files (value is {@link List} of {@link CaptureFileOptions}
     * ).
     */
    public static final String CAPTURED_FILES_PROPERTY              = "captureFiles";        //$NON-NLS-1$

    /**
     * @param workingDirectory the workingDirectory to set
     */
    protected abstract void setWorkingDirectory(File workingDirectory);

    /**
     * @param programPath the programPath to set
     */
    protected abstract void setProgramPath(File programPath);

    /**
     * @param arguments the arguments to set
     */
    protected abstract void setArguments(List<String> arguments);

    /**
     * @param environment the environment to set
     */
    protected abstract void setEnvironment(Map<String, String> environment);

    /**
     * @param type the output console type.
     * @param outSetting the outConsoleSetting to set
     */
    protected abstract void setOutConsoleRedirection(OutputConsoleType type,
                                                     OutConsoleRedirection outSetting);

    /**
     * @param showInConsole the showInConsole to set
     */
    protected abstract void setShowInConsole(boolean showInConsole);

    /**
     * @param capturedFiles the capturedFiles to set
     */
    protected abstract void setCapturedFiles(List<CaptureFileOptions> capturedFiles);



    /**
     * @return the arguments
     */
    protected abstract List<String> getArguments();

    /**
     * @return the programPath
     */
    protected abstract File getProgramPath();

    /**
     * @return the workingDirectory
     */
    protected abstract File getWorkingDirectory();

    /**
     * @return the environment
     */
    protected abstract Map<String, String> getEnvironment();

    /**
     * @return the outConsoleRedirection
     */
    protected abstract OutConsoleRedirection getOutConsoleRedirection(OutputConsoleType type);

    /**
     * @return the showInConsole
     */
    protected abstract boolean isShowInConsole();

    /**
     * @return the capturedFiles
     */
    protected abstract List<CaptureFileOptions> getCapturedFiles();

    
	/**
	 * Each declared property is served by its abstract getter. consoleOut and consoleErr share one
	 * getter and differ only by OutputConsoleType, and consoleIn returns a boxed Boolean. Any
	 * other name goes to the superclass, which may throw UnsupportedPropertyException.
	 */
	@Override
	public Object getProperty(String name) throws UnsupportedPropertyException {
		// equals is called on the constant, so a null name does not throw here and falls through
		// to the superclass.
		if(PROGRAM_PATH_PROPERTY.equals(name))
			return getProgramPath();
		else if(ARGUMENTS_PROPERTY.equals(name))
			return getArguments();
		else if(WORKKING_DIRECTORY_PROPERTY.equals(name))
			return getWorkingDirectory();
		else if(ENVIRONMENT_PROPERTY.equals(name))
			return getEnvironment();
		else if(CONSOLE_OUT_PROPERTY.equals(name))
			return getOutConsoleRedirection(OutputConsoleType.OUT);
		else if(CONSOLE_ERR_PROPERTY.equals(name))
			return getOutConsoleRedirection(OutputConsoleType.ERR);
		else if(CONSOLE_IN_PROPERTY.equals(name))
			return isShowInConsole();
		else if(CAPTURED_FILES_PROPERTY.equals(name))
			return getCapturedFiles();
		else
			return super.getProperty(name);
	}

	/**
	 * The value is cast to the type documented on each constant, so a wrong type throws
	 * ClassCastException before any setter runs. The List and Map casts are unchecked, so their
	 * element types are not verified here. A null consoleIn value throws NullPointerException when
	 * it is unboxed.
	 */
	@Override
	public void setProperty(String name, Object value) throws UnsupportedPropertyException {
		// Property names are distinct, so the order of the checks does not matter. A new property
		// has to be added both here and in getProperty, or it will reach the superclass on one
		// side only.
		if(PROGRAM_PATH_PROPERTY.equals(name))
			setProgramPath((File)value);
		else if(ARGUMENTS_PROPERTY.equals(name))
			setArguments((List<String>)value);
		else if(WORKKING_DIRECTORY_PROPERTY.equals(name))
			setWorkingDirectory((File)value);
		else if(ENVIRONMENT_PROPERTY.equals(name))
			setEnvironment((Map<String,String>)value);
		else if(CONSOLE_OUT_PROPERTY.equals(name))
			setOutConsoleRedirection(OutputConsoleType.OUT,(OutConsoleRedirection)value);
		else if(CONSOLE_ERR_PROPERTY.equals(name))
			setOutConsoleRedirection(OutputConsoleType.ERR,(OutConsoleRedirection)value);
		else if(CONSOLE_IN_PROPERTY.equals(name))
			setShowInConsole((Boolean)value);
		else if(CAPTURED_FILES_PROPERTY.equals(name))
			setCapturedFiles((List<CaptureFileOptions>)value);
		else
			super.setProperty(name, value);
	}
    
}
