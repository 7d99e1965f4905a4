package com.ibm.rational.test.lt.recorder.ws.utils;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider;
import org.osgi.framework.Bundle;

/**
 * The class that specifies to the framework the list of jars of the agent. Classpath
 * specific to the recorders.
 */
public class WSCommonRecorderExecOptionsProvider extends AbstractRecorderExecOptionsProvider
{

    /*
     * (non-Javadoc)
     * @see org.eclipse.tptp.test.provisional.recorder.framework.AbstractRecorderExecOptionsProvider#getVMArgs()
     */
    public String getVMArgs()
    {
        // The agent VM inherits these switches from this VM's system properties.
        // SINGLE_THREADED_PROXY is always passed on as true, whatever its value, and every
        // argument is padded with spaces so the pieces join safely.
        String vmargs = ""; //$NON-NLS-1$

        String maxLevelString = System.getProperty( "TRACING_LEVEL" ); //$NON-NLS-1$

        if( maxLevelString != null )
        {
            vmargs = vmargs + " -DTRACING_LEVEL=" + maxLevelString + " "; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
        }

        String singleThread = System.getProperty( "SINGLE_THREADED_PROXY" ); //$NON-NLS-1$

        if( singleThread != null )
        {
            vmargs = vmargs + " -DSINGLE_THREADED_PROXY=true "; //$NON-NLS-1$
        }
        return vmargs;
    }

    /*
     * Overridable method intended to isolate the section prone to change for any new jar to be added.
     */
    protected String[][] getPluginsAndJarsTable()
    {
        // Each row starts with a plugin ID, followed by the jar names to take from its
        // Bundle-ClassPath. A row with only an ID accepts any classpath entry.
        String[][] plugins =
                // { {plugin ID,list of jars to include },{plugin ID,list of jars to include},... }
                { { "com.ibm.rational.test.lt.recorder.ws", "wsrecrun.jar" }, //$NON-NLS-1$ //$NON-NLS-2$
                        { "com.ibm.rational.test.lt.trace" }, //$NON-NLS-1$
                        { "com.ibm.rational.test.lt.core" } }; //$NON-NLS-1$
        return plugins;
    }

    /*
     * Resolves the files of each plugin of the table, from its bundle classpath or its bundle location.
     */
    public File[] getRecorderJars()
    {
        String[][] plugins = getPluginsAndJarsTable();
        // Each matching classpath entry that resolves yields one File.
        List<File> jarList = new ArrayList<File>();

        for( int i = 0; i < plugins.length; i++ )
        {
            Bundle bundle = Platform.getBundle( plugins[i][0] );
            Object headerValue;
            headerValue = bundle.getHeaders().get( "Bundle-ClassPath" ); //$NON-NLS-1$
            if( headerValue != null )
            {
                String library = headerValue.toString();
                // Entries are compared to the table names exactly as split, without trimming.
                String[] libraries = library.split( "," ); //$NON-NLS-1$
                for( int j = 0; j < libraries.length; j++ )
                {
                    if( isFileListed( libraries[j], plugins[i] ) )
                    {
                        URL url = bundle.getEntry( libraries[j] );
                        try
                        {
                            url = FileLocator.toFileURL( url );
                            jarList.add( new File( url.getFile() ) );
                        }
                        catch( IOException e )
                        {
                            Log.log( Activator.getDefault(), "RPWF0051E_CLASSPATH_ERROR", e );   //$NON-NLS-1$
                        }
                    }
                }
            }
            else
            {
                String location = bundle.getLocation();
                // For example, "reference:file:/c:/x/" becomes "c:/x/", "reference:file:/opt/x/" stays
                // "/opt/x/" and "reference:file:plugins/x/" becomes "plugins/x/". Other locations keep
                // whatever follows the first '@', or the whole string when there is no '@'.
                if( location.startsWith( "reference:file:" ) ) { //$NON-NLS-1$
                	/*
                	 * Strip the "reference:file:" prefix, together with the '/' before a drive letter.
                	 */
                	if (location.matches( "reference:file:/[A-Za-z]:.*" ) ) { //$NON-NLS-1$
                		location = location.substring( "reference:file:/".length() ); //$NON-NLS-1$
                	} else {
                		location = location.substring( "reference:file:".length() ); //$NON-NLS-1$
                	}
                } else {
                	/*
                	 * Keep only what follows the '@' of the bundle location.
                	 */
                	location = location.substring( location.indexOf( '@' ) + 1 );
                }
                
            	File file = new File( location );
            	// A path that does not exist as given is treated as relative to the install
            	// location.
            	if ( !file.exists() ) {
            		/*
            		 * Fall back to resolving the location relative to the install location.
            		 */
                	file = new File( Platform.getInstallLocation().getURL().getFile(), location );
            	}
            	jarList.add( file );
            }   
        }
        return jarList.toArray( new File[jarList.size()] );
    }
   
    /*
     * Method to identify whether a jar should be included
     */
    private boolean isFileListed( String jarName, String[] pluginSpecifics )
    {
        boolean result = false;

        // A row with only the plugin ID matches every jar.
        if( pluginSpecifics.length == 1 )
        {
            return true;
        }

        for( int i = 1; i < pluginSpecifics.length; i++ )
        {
            if( pluginSpecifics[i].equals( jarName ) )
            {
                result = true;
                break;
            }
        }

        return result;
    }

}
