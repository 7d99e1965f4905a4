/*
 * Works out a logger-service URL for a cloud run and records it as shared configuration, so that
 * later logger lookups can attach to that run. Configuration goes through
 * convertToConfiguredCloudLoggerUrl and then CloudManagerLogger, and the resulting URI is kept in
 * the static configurationUri. getLog reads runId and secretKey back out of that URI's query. If
 * no configuration has been established, getLog falls back to the global logger.
 */
package com.ibm.rational.test.lt.boot;

import com.ibm.rational.test.lt.cloudmgr.common.json.UserMetadata;
import com.ibm.rational.test.lt.cloudmgr.logging.CloudManagerLogger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CloudLog
{
  private static URI configurationUri = null;
  
  public static String convertToConfiguredCloudLoggerUrl( UserMetadata userMetadataParam )
  {      
    if( System.getProperty("rptNoCloudLogger") != null ) {
      return null;
    }

    if( System.getProperty("rptCloudLogger") != null ) {   
      return System.getProperty( "rptCloudLogger" );
    }
    
    List <NameValuePair> queryList = new ArrayList <NameValuePair> ();
    queryList.add( new BasicNameValuePair ( "runId", userMetadataParam.getRunID() ) );
    queryList.add( new BasicNameValuePair ( "secretKey", userMetadataParam.getSecretKey() ) );
    if( System.getProperty("cmLogUser") != null ) {
      queryList.add( new BasicNameValuePair ( "userId", System.getProperty("cmLogUser") ) );
    }
    
    URIBuilder uriToBuild = new URIBuilder()
                                   .setScheme( userMetadataParam.getCloudManagerProtocol() )
                                   .setHost( userMetadataParam.getCloudManagerHost() )
                                   .setPort( Integer.parseInt( userMetadataParam.getCloudManagerPort() ) )
                                   .setPath( "/rptcloudmgr/v1/loggerService" )
                                   .setParameters( queryList  );

    try{
      // A failure in building or converting the URL is printed and ends in a null return.
      return uriToBuild.build().toURL().toString();
    } catch( Exception e ) {
      e.printStackTrace();
    }
    
    return null;
  } 
  

  /**
   * Shares the class lock with the other overload. configurationUri is assigned only after
   * CloudManagerLogger accepts the URI, so a runtime exception there leaves the earlier value in
   * place.
   */
  public synchronized static void establishCloudManagerConfiguration( String cloudLoggerConfiguationUrl, String loggerRole )
  {
    try{
      URIBuilder uriToBuild = new URIBuilder( cloudLoggerConfiguationUrl );
      if( System.getProperty("cmLogUser") != null ) {
        uriToBuild.addParameter("userId", System.getProperty("cmLogUser") );
      }
      CloudManagerLogger.establishCloudManagerConfiguration( uriToBuild.build() , loggerRole );
      configurationUri = uriToBuild.build();
    } catch (URISyntaxException e) {
        e.printStackTrace();
    }
  }

  public synchronized static void establishCloudManagerConfiguration( UserMetadata userMetadataParam, String loggerRole )
  {
    // A null URL, from the opt-out property or a failed build, leaves the existing configuration
    // untouched.
    String cloudLoggerUrl = convertToConfiguredCloudLoggerUrl( userMetadataParam );
    if( cloudLoggerUrl == null ) {
      return;
    }
    establishCloudManagerConfiguration(  cloudLoggerUrl, loggerRole );
  }
  
  public static Logger getLog( String logSystem )
  {
    try{
      
      if( configurationUri != null ) {
        // Query values are decoded as UTF-8; a parameter that is absent becomes null in the getLog
        // call.
        List <NameValuePair> params = URLEncodedUtils.parse(configurationUri, "UTF-8");
        return CloudManagerLogger.getLog( logSystem, getParamValue(params,"runId"), getParamValue(params,"secretKey") );
      } else {
        return Logger.getGlobal();
      }
    } catch( Throwable t ) {
      return Logger.getGlobal();
    }
    
  }
  
  /**
   * Names are compared exactly and case-sensitively, and the first match wins when a name repeats.
   */
  private static String getParamValue( List <NameValuePair> params, String parmName )
  {
    for( NameValuePair p : params ) {
      if( p.getName().compareTo( parmName ) == 0 ) {
        return p.getValue();
      }
    }
    return null;
  }
  
}
