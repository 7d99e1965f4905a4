/*
 * Collects recorder messages into a trace repository named after the recording. initialize must
 * run first: it derives the .recmodel and .testsuite paths from the recorder's recording path,
 * creates the repository and seeds it with source packets for the WSDL and XSD paths entered in
 * the wizard. processDataFromDataProcessor then adds each deserialized payload message, and
 * complete saves the repository. translateString turns '#'-separated message strings into
 * localized text, or logs them when the key is an RPWF error key.
 */
package com.ibm.rational.test.lt.recorder.ws.utils;

import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.core.WSPacketFactory;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.MsgRepository;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.TraceException;
import com.ibm.rational.test.lt.trace.Utilities;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.io.IOException;

import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.execution.recorder.Recorder;
import org.eclipse.hyades.execution.recorder.RecorderFactory;
import org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IRecorderPageProvider;

/**
 * Abstract class which processes common recorder messages.
 */
public abstract class WSAbstractRecorderMessageProvider extends AbstractRecorderMessageProvider
{

    /**
     * Instance of the repository related to this recorder
     */
    private MsgRepository msgRepo = null;

    /**
     * Instance of the recorder model path
     */
    private Path recmodelFilePath = null;

    /**
     * Return the identifier of the recorder
     * @return String, the identifier of the recorder
     */
    public abstract String getRecorderId();

    /*
     * @see org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider#initialize()
     */
    public void initialize() throws IOException
    {

        Recorder recorder = RecorderFactory.getInstance().getRecorderWithID( getRecorderId() );
        recmodelFilePath = new Path( recorder.getRecordingPath() );

        // Only the last extension is swapped; for example, a recording path a/run1.rec gives
        // a/run1.recmodel here and a/run1.testsuite below.
        String fileName = recmodelFilePath.removeFileExtension().addFileExtension( "recmodel" ).toString();
        String testFileName = recmodelFilePath.removeFileExtension().addFileExtension( "testsuite" ).toString();

        recorder.setTestPath( testFileName );

        try
        {
            msgRepo = Utilities.createRepository( fileName );
        }
        catch( Exception e )
        {
            // Any creation failure is rethrown as an IOException that carries only the original
            // message, so initialize stops here and msgRepo stays null.
            throw new IOException( e.getMessage() );
        }

        IRecorderPageProvider wizardPageProvider = (IRecorderPageProvider) RecorderFactory.getInstance().getWizardPageProvider( getRecorderId(), false );
        String s_wsdlPathes = wizardPageProvider.getValue( "WSDL_PATHES" );
        // Entries are separated by ';' and each is trimmed below; for example, "a.wsdl; b.wsdl"
        // yields two packets, for a.wsdl and b.wsdl, while a missing value adds none.
        String[] wsdlPathes = ( s_wsdlPathes != null ) ? s_wsdlPathes.split( ";" ) : null;
        String s_xsdPathes = wizardPageProvider.getValue( "XSD_PATHES" );
        String[] xsdPathes = ( s_xsdPathes != null ) ? s_xsdPathes.split( ";" ) : null;

        // The try encloses both loops, so a TraceException skips every remaining WSDL and XSD
        // entry and is logged instead of thrown.
        try
        {
            if( wsdlPathes != null )
            {
                for( int i = 0; i < wsdlPathes.length; i++ )
                {
                    PayloadMsg msg = WSPacketFactory.createWsdlSourcePacket( 0, wsdlPathes[i].trim() );
                    msgRepo.add( msg );
                }
            }
            if( xsdPathes != null )
            {
                for( int i = 0; i < xsdPathes.length; i++ )
                {
                    PayloadMsg msg = WSPacketFactory.createXsdSourcePacket( 0, xsdPathes[i].trim() );
                    msgRepo.add( msg );
                }
            }
        }
        catch( TraceException e )
        {
            Log.log( Activator.getDefault(), "RPWF0012E_ERROR_PROCESSING", e );
        }

    }

    /*
     * @see org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider#complete()
     */
    public void complete()
    {
        try
        {
            msgRepo.save();
        }
        catch( Exception e )
        {
            // Save failures are logged, not thrown, so complete always returns normally.
            Log.log( Activator.getDefault(), "RPWF0011E_ERROR_COMPLETING", e );
        }
    }

    /*
     * @see org.eclipse.tptp.test.provisional.recorder.messages.AbstractRecorderMessageProvider#processCustomMessage(java.lang.String)
     */
    protected boolean processCustomMessage( String data )
    {
        // Every custom message is reported as handled without any processing.
        return true;
    }

    /*
     * Stores payload messages received from the data processor into the repository.
     */
    public boolean processDataFromDataProcessor( byte[] data )
    {
        try
        {
            // The whole buffer is read as one serialized message; messages other than PayloadMsg
            // are dropped but still reported with true, while a deserialize or add failure returns
            // false.
            Msg msg = Utilities.deserializeMsg( data, 0, data.length );
            if( msg instanceof PayloadMsg )
                msgRepo.add( msg );
            return true;
        }
        catch( Exception e )
        {
            Log.log( Activator.getDefault(), "RPWF0012E_ERROR_PROCESSING", e );
            return false;
        }
    }

    /*
     * Method where the internalization is done
     */
    protected String translateString( String str )
    {
        // The format is key#param1#param2 and so on; for example, "KEY#a#b" gives key KEY and
        // params a and b.
        String[] parts = str.split( "#" );

        // Stays the input string unless a non-RPWF key is translated, so RPWF error strings come
        // back unchanged.
        String ret = str;

        if( ( parts != null ) && ( parts[0] != null ) )
        {

            // parts[0] should already contain the identifier of the message
            // It should not need to be internalized again 
            parts[0] = parts[0].trim();

            if( parts.length > 1 )
            {
                String[] params = new String[parts.length - 1];
                System.arraycopy( parts, 1, params, 0, params.length );

                // Error messages are NOT to be translated since they are
                // used to quickly identify the source of the problem
                if( !parts[0].startsWith( "RPWF" ) )
                {
                    // Messages coming through AbstractRecorderMessageProvider
                    // with parameters translation
                    String[] tparams = new String[params.length];
                    for( int i = 0; i < params.length; i++ )
                    {
                        // Each parameter is itself looked up as a resource key before being bound
                        // into the key's text.
                        tparams[i] = Activator.getResourceString( params[i] );
                    }

                    ret = Activator.getResourceString( parts[0], tparams );
                }
                else
                {
                    // RPWF keys are logged with their raw parameters instead of being translated.
                    Log.log( Activator.getDefault(), parts[0], params );
                }
            }
            else
            {
                // Messages coming through AbstractRecorderMessageProvider
                // without parameters
                if( !parts[0].startsWith( "RPWF" ) )
                {
                    // With no parameters, only the key itself is looked up.
                    ret = Activator.getResourceString( parts[0] );
                }
                else
                {
                    Log.log( Activator.getDefault(), parts[0] );
                }
            }
        }
        return ret;
    }
}
