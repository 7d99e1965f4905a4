/*
 * Turns a stub test data ZIP into one SwitchCase per service. The public generate methods record
 * the ZIP's folder in the shared static deployRoot, then the private generate runs the steps in
 * order. First it writes the packed resources to the resources directory (copyResources). Next it
 * rewrites each service's WSDL endpoints to point at this server (prepareWsdl). Last it adds
 * harvesters, substituters and request/response mappings for each operation and case. Every ZIP
 * entry is read through readTestDataFileEntry, and most attribute values come from the XML nodes
 * of the "content" entry.
 */
package com.ibm.rational.test.lt.ws.stubs.server.model;

import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.WSDLStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.jso.impl.JsoPackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Request;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.Response;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.content.AttachmentContent;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessagePackageImpl;
import com.ibm.rational.test.lt.models.wscore.datamodel.message.impl.MessageUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.TreeElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlQuery;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.util.DataModelXmlCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.SimpleProperty;
import com.ibm.rational.test.lt.models.wscore.utils.util.Base64Util;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsSimpleProperty;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerAgent;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerCommand;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.runtime.Path;

/**
 * Utility class for preparing the WSDL and putting all the operations together.
 * SWITCH/CASE.
 */
public class SwitchCaseUtils
{
   /**
    * Single shared instance; the private constructor leaves this as the only way to get one.
    */
   public static final SwitchCaseUtils INSTANCE = new SwitchCaseUtils();
   
   private SwitchCaseUtils()
   {
   }

   /**
    * Returns the operation qualified name of a stub case
    * 
    * @param stubOpContent the XML content of the stub operation
    * @return the operation qualified name  as String
    */
   public String getOperationName(XmlElement stubOpContent)
   {
      // Takes the first element under /Envelope/Body and returns the name of its first child. Any
      // failure, such as no Body match, an empty array or a Body with no children, is caught and
      // gives an empty string.
      try
      {
         TreeElement elt = StubServerCommand.pathToTreeElements(stubOpContent,"/Envelope/Body")[0];
         elt = (TreeElement)elt.getChilds().get(0);
         return elt.getName();
      }
      catch (Exception e)
      {
         return new String();
      }

   }
   
   private String normalize(String url, String id) {
	   int len = url.split("/").length;

	   if (len > 3) { return url; }
	   	if ((len < 3) || (url.charAt(url.length() - 1) != '/')) url += '/';
	   	return url + id + "/stub";
	   }
   
   /**
    * Static, so it is shared by every call. generate(Path, ServerProperties) sets it, and the
    * private generate reads it back through getDeploymentRoot to rebuild the ZIP path.
    */
   private static String deployRoot = new String();
   
   /**
    * Generates a prepared tree of SwitchCase objects, one per WSDL file, each one of them filled with the stub deployment
    * represented program (SOAP mapping, harvesters and substituters) from the deployment. It also prepares the WSDL for deployment.
    * Returns null if the test data file does not exist or it is not readable.
    * 
    * @param testdata : The path of a test data ZIP file
    * @param agent : the server agent for the stub server
    * @return an array of SwitchCase prepared for invocation handling or null if the test data file does not exist or is not readable
    * @throws Exception
    */
   public SwitchCase[] generate(Path testdata, StubServerAgent agent) throws Exception
   {
      ServerProperties props = agent.getServerProperties();
      return generate(testdata,props);
   }
   
   /**
    * Generates a prepared tree of SwitchCase objects, one per WSDL file, each one of them filled with the stub deployment
    * represented program (SOAP mapping, harvesters and substituters) exposed from the deployment. It also prepares the WSDL for deployment.
    * Returns null if the test data file does not exist or it is not readable.
    * 
    * @param testdata : The path of a test data ZIP file
    * @param props :  server properties
    * @return an array of SwitchCase prepared for invocation handling or null if the test data file does not exist or is not readable
    * @throws Exception
    */
   public SwitchCase[] generate(Path testdata, ServerProperties props) throws Exception
   {
      // Returns null unless the file exists and is readable; nothing is extracted in that case.
      if ((testdata != null) && testdata.toFile().exists() && testdata.toFile().canRead())
      {
        // Parent folder of the ZIP; it must be stored before the private generate runs, because
        // that method builds the ZIP path from it.
        String tmpDir = testdata.removeLastSegments(1).removeTrailingSeparator().toPortableString();
        deployRoot = tmpDir;
        // The file name without its extension is the suite ID. The private generate rebuilds the
        // name with a ".testdata" extension, so a ZIP with any other extension would not be found.
        String testID = testdata.removeFileExtension().lastSegment();
        SwitchCase[] cases = generate(testID, props);

         return cases;
      }
      return null;
   }
   
   private String getResourcesDir(ServerProperties props)
   {
      return props.getResourcesLocation();
   }
   
   private String getDeploymentRoot()
   {
      return deployRoot;
   }
   
   
   /**
    * Builds the SwitchCase list from the "<ID>content" entry: each child is a service, each
    * service child is an operation, and each operation child is either an operation-level
    * HARVESTER or a case.
    */
   private SwitchCase[] generate(String stubSuiteID, ServerProperties props) throws Exception
   {
      List<SwitchCase> cases = new ArrayList<SwitchCase>();
      // Initialises the EMF packages before any EObject below is deserialized from the ZIP.
      JsoPackageImpl.init();
      MessagePackageImpl.init();
      
      String testID = stubSuiteID;
      
      // extracts and unresolves resources from the test data
      String resourcesDir = getResourcesDir(props);
      
      String testdataName = getDeploymentRoot() + File.separator + stubSuiteID + ".testdata";
      
      // Resources are written before the WSDLs are prepared, because prepareWsdl looks up each
      // WSDL's ZIP entry in this map.
      HashMap<String,String> resourcesMap = copyResources(testID, resourcesDir, testdataName);
      
      // extracts generated data from the test data
      String contentString = readTestDataFileEntry(testdataName,testID+"content");
      XmlElement content = SerializationUtil.deserialize(contentString);
      
      Iterator iter = content.getChilds().iterator();
      while (iter.hasNext())
      {
         XmlElement serviceNode = (XmlElement)iter.next();
         SwitchCase switchCase = prepareWsdl(resourcesMap, serviceNode, testdataName, props,stubSuiteID);
         if (switchCase == null)
         {
            // A service whose WSDL could not be prepared aborts the whole generation rather than
            // being skipped.
            throw new Exception("Unable to prepare the WSDL of the service");
         }
         Iterator opIter = serviceNode.getChilds().iterator();
         while (opIter.hasNext())
         {
            XmlElement opNode = (XmlElement)opIter.next();
            // The operation node's name attribute is the ZIP entry holding the serialized Request;
            // its SOAP body gives the qualified operation name used by every case below.
            Request op = (Request)EmfUtils.deserializeEObject(readTestDataFileEntry(testdataName,getNameAttribute(opNode)));
            String opName = getOperationName(MessageUtil.getXmlContentIfExist(op).getXmlElement());
            String opDispName = getEncodedXmlAttribute(opNode, "displayName");
            Iterator nodeIter = opNode.getChilds().iterator();
            while (nodeIter.hasNext())
            {
               XmlElement node = (XmlElement)nodeIter.next();
               if ("HARVESTER".equals(node.getName()))
               {
                  // Harvesters placed directly under an operation are registered on the
                  // SwitchCase, but their returned IDs are not used.
                  generateHarvester(switchCase, node);
               }
               else
               {
                  generateCase(testdataName ,switchCase, opName, opDispName, node);
               }
            }
         }
         cases.add(switchCase);
      }
      return cases.toArray(new SwitchCase[cases.size()]);
   }
   
   /**
    * Collects the case's harvesters and response substituters, builds an Evaluator from the case
    * kind, then registers one mapping on the SwitchCase.
    */
   private void generateCase(String testdataName, SwitchCase switchCase, String opName, String reqDispName, XmlElement caseNode) throws Exception
   {
      XmlElement responseNode = null;
      String harvester = null;
      ArrayList<String> subs = new ArrayList<String>();
      Iterator iter = caseNode.getChilds().iterator();
      while (iter.hasNext())
      {
         XmlElement curr = (XmlElement)iter.next();
         if ("HARVESTER".equals(curr.getName()))
         {
            // remember the last harvester defined in the case, it is used when this case is a containment case
            harvester = generateHarvester(switchCase,curr);
         }
         else if ("RESPONSE".equals(curr.getName()))
         {
            // If a case holds several RESPONSE nodes, the last one supplies the response, but
            // substituters from all of them are added.
            responseNode = curr;
            Iterator resIter = responseNode.getChilds().iterator();
            while (resIter.hasNext())
            {
               XmlElement subNode = (XmlElement)resIter.next();
               if ("SUBSTITUTER".equals(subNode.getName()))
               {
                  generateSubstituter(switchCase,subNode, subs);
               }
            }
         }
      }
      String[] substituters = new String[subs.size()];
      substituters = subs.toArray(substituters);
      Evaluator evaluator = null;
      String caseName = caseNode.getName();
      String caseDispName = getEncodedXmlAttribute(caseNode, "displayName");
      // The kind is matched by substring of the node name, tested as Equals, then Contains, then
      // Query. A name matching none leaves the evaluator null.
      if (caseName.indexOf("StubCaseEquals")!=-1)
      {
         // new Boolean(String) is true only for "true" in any case; a missing attribute gives null
         // and therefore false.
         boolean namespaceAware = new Boolean(UtilsSimpleProperty.getSimpleProperty(caseNode.getXmlElementAttribute(), "namespaceAware")).booleanValue();
         boolean testTextNodes = new Boolean(UtilsSimpleProperty.getSimpleProperty(caseNode.getXmlElementAttribute(), "testTextNodes")).booleanValue();
         boolean testAttributes = new Boolean(UtilsSimpleProperty.getSimpleProperty(caseNode.getXmlElementAttribute(), "testAttributes")).booleanValue();
         // The case's name attribute is the ZIP entry holding the serialized XML sample the
         // request is compared against.
         XmlElement tmp = (XmlElement)EmfUtils.deserializeEObject(readTestDataFileEntry(testdataName,getNameAttribute(caseNode)));
         XmlQuery xmlQuery = DataModelXmlCreationUtil.createDocumentEqualsExpression(tmp, namespaceAware, testAttributes, testTextNodes);
         evaluator = new Evaluator(xmlQuery,null, caseDispName);
      }
      else if (caseName.indexOf("StubCaseContains")!=-1)
         
      {
         // A contains case is bound to the last harvester read above, which is null if there was
         // none or if it failed to parse.
         switchCase.setHarvestingContainsCase(harvester);
         boolean namespaceAware = new Boolean(UtilsSimpleProperty.getSimpleProperty(caseNode.getXmlElementAttribute(), "namespaceAware")).booleanValue();
         boolean testTextNodes = new Boolean(UtilsSimpleProperty.getSimpleProperty(caseNode.getXmlElementAttribute(), "testTextNodes")).booleanValue();
         boolean testAttributes = new Boolean(UtilsSimpleProperty.getSimpleProperty(caseNode.getXmlElementAttribute(), "testAttributes")).booleanValue();
         XmlElement tmp = (XmlElement)EmfUtils.deserializeEObject(readTestDataFileEntry(testdataName,getNameAttribute(caseNode)));
         XmlQuery xmlQuery = DataModelXmlCreationUtil.createDocumentContainsQueryExpression(tmp, namespaceAware, testAttributes, testTextNodes);
         evaluator = new Evaluator(xmlQuery,null, caseDispName);
      }
      else if (caseName.indexOf("StubCaseQuery")!=-1)
      {
         // query and operator are stored base64-encoded and are decoded here, while reqNodes is
         // used as stored. The evaluator receives them as {operator, reqNodes}.
         String query = getEncodedXmlAttribute(caseNode, "query");
         String reqNodes = UtilsSimpleProperty.getSimpleProperty(caseNode.getXmlElementAttribute(), "reqNodes");
         String operator = getEncodedXmlAttribute(caseNode, "operator");
         XmlQuery xmlQuery = DataModelXmlCreationUtil.createNodeListExpression(query);
         evaluator = new Evaluator(xmlQuery,new String[] {operator,reqNodes}, caseDispName);
      }
      
      // Defaults apply only when there is no RESPONSE node. With one, delay is whatever the
      // attribute holds, possibly null.
      String delay = "0";
      Response response = null;
      AttachmentContent content = null;
      String respDispName = new String();
      if (responseNode != null)
      {
         respDispName = getEncodedXmlAttribute(responseNode, "displayName");
         delay    = UtilsSimpleProperty.getSimpleProperty(responseNode.getXmlElementAttribute(), "delay");
         response = (Response)EmfUtils.deserializeEObject(readTestDataFileEntry(testdataName,getNameAttribute(responseNode)));
         content  = MessageUtil.getAttachmentContentIfExist(response);
      }
      switchCase.addMapping(reqDispName, opName, evaluator,respDispName,response,delay, substituters, content);
      
   }
   
   /**
    * Reads the resource map and writes each listed resource from the ZIP under resourcesDir. Every
    * failure is printed and rethrown as a RuntimeException, which stops generation.
    */
   private HashMap<String, String> copyResources(String testID, String resourcesDir, String testdataName)
   {
      
      HashMap<String, String> resourcesMap = null;
      try
      {
         // loads the WSDL store from the test data
         String wsdStoreData = readTestDataFileEntry(testdataName,"wsdlStore");
         WSDLStore wsdlStore = (WSDLStore)EmfUtils.deserializeEObject(wsdStoreData);
         // The store is deserialized and prepared for run here, but its result is not used further
         // in this method.
         wsdlStore.hashMapAllTheValuesForRun(true);

         String resourceMap   = readTestDataFileEntry(testdataName,testID+"ResourceMap");

         // The map is a base64 Java-serialized HashMap whose keys are resource paths and whose
         // values are ZIP entry names.
         byte[] bytes = Base64Util.decodeBase64StringContent(resourceMap);
         ByteArrayInputStream input = new ByteArrayInputStream(bytes);
         ObjectInputStream objectInput = new ObjectInputStream(input)
         {
            // Only HashMap and String classes are resolved; any other class in the stream fails
            // with InvalidClassException, which is wrapped in the RuntimeException below.
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
               String name = desc.getName();
               if (!HashMap.class.getName().equals(name) && !String.class.getName().equals(name))
               {
                  throw new InvalidClassException(name, "Unexpected class in resource map");
               }
               return super.resolveClass(desc);
            }
         };
         resourcesMap = (HashMap<String, String>) objectInput.readObject();
         input.close();
         objectInput.close();
         Iterator<String> iter = resourcesMap.keySet().iterator();
         while (iter.hasNext())
         {
            String key = iter.next();
            String resZipName = resourcesMap.get(key);
            // Keys are appended directly to resourcesDir. Their canonical path must lie strictly
            // inside the canonical resources directory, so a key containing ".." that climbs out
            // is rejected.
            if (!new File(resourcesDir+key).getCanonicalPath().startsWith(new File(resourcesDir).getCanonicalPath()+File.separator))
            {
               throw new IOException("Resource outside of the resources directory: " + key);
            }
            //deploy the resources
            String folder  = key.substring(0,key.lastIndexOf('/'));
            File file = new File(resourcesDir+folder);
            if (!file.exists())
            {
               file.mkdirs();
            }
            file = new File(resourcesDir+key);
            if (!file.exists())
            {
               file.createNewFile();
            }
            String resContent = readTestDataFileEntry(testdataName,resZipName);
            byte[] content = Base64Util.decodeBase64StringContent(resContent);
            // Existing files are overwritten with the decoded content, and the stream is closed
            // even if the write fails.
            FileOutputStream fos = new FileOutputStream(file);
            try
            {
               fos.write(content);
            }
            finally
            {
               fos.close();
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
         throw new RuntimeException(e);
      }
      return resourcesMap;
   }
   
   
   
   /**
    * Reads the service's WSDL from the ZIP, points every matching address location at this server,
    * writes it to resourcesDir+wsdlPath and returns a SwitchCase listing the path suffixes it
    * serves. Any failure is printed and gives null.
    */
   private SwitchCase prepareWsdl(HashMap<String,String> resourcesMap, XmlElement serviceNode, String testdataName, ServerProperties props, String stubSuiteID)
   {
      String wsdlPath = UtilsSimpleProperty.getSimpleProperty(serviceNode.getXmlElementAttribute(), "wsdlPath");
      // The attribute holds the path XML-escaped; only "&amp;" is unescaped, so the path matches
      // the resource map keys.
      wsdlPath = wsdlPath.replaceAll("&amp;","&");
      String serviceBinding = UtilsSimpleProperty.getSimpleProperty(serviceNode.getXmlElementAttribute(), "endpoints");
      
      String endpoints[]    = serviceBinding.split(",");
      List<String> endpointsList = new ArrayList<String>();
      
      List<String> mappingsList = new ArrayList<String>();
      
      // sets the list of service endpoint locations that will be used within the deployed WSDL
      String newEndpoints[] = new String[endpoints.length];
      // Index i of endpoints, endpointsList and newEndpoints always refers to the same endpoint,
      // which the location lookup below relies on.
      for (int i=0; i<endpoints.length; i++){
    	  endpoints[i] = normalize(endpoints[i], stubSuiteID);
     	  endpointsList.add(endpoints[i]);
    	  boolean isHTTPS = endpoints[i].toLowerCase().startsWith("https");
    	  String suffix = endpoints[i].substring(endpoints[i].indexOf("://") + 3);
          suffix = suffix.substring(suffix.indexOf('/') + 1);
          if (mappingsList.contains(suffix) == false){
        	  mappingsList.add(suffix);        	  
          }

          StringBuffer strBuf = new StringBuffer();
          strBuf.append(isHTTPS ? "https://" : "http://");
          strBuf.append(props.getServerDNSName());
          strBuf.append(":");
          strBuf.append(isHTTPS ? props.getSslServerPort()
                                : props.getServerPort());
          strBuf.append("/");
          strBuf.append(suffix);
          newEndpoints[i] = strBuf.toString();
      }
      try
      {
         String resName = resourcesMap.get(wsdlPath);
         String wsdlFile = readTestDataFileEntry(testdataName,resName);
         byte[] content  = Base64Util.decodeBase64StringContent(wsdlFile);
         String strContent = new String(content, "UTF-8");
         XmlElement root = SerializationUtil.deserialize(strContent);
         TreeElement[] te =  StubServerCommand.pathToTreeElements(root,"/definitions/service/port/address");
         for (int i=0; i<te.length; i++)
         {
            SimpleProperty locAttr =  UtilsSimpleProperty.getSimplePropertyObject(((XmlElement)te[i]).getXmlElementAttribute(), "location");
            
            // the location may not be normalized yet
            String value = locAttr.getValue();
            // Normalized the same way as the endpoints, so a location written without "/T/stub"
            // still matches. Locations not listed for the service are left as they are.
            value = normalize(value, stubSuiteID);
            
            int idx = endpointsList.indexOf(value);
            if (idx != -1)
            {
               locAttr.setValue(newEndpoints[idx]);
            }
         }
         FileOutputStream fos = new FileOutputStream(getResourcesDir(props)+wsdlPath);
         try
         {
            StringBuffer serialized = new StringBuffer();
            String prologAndDtd = root.getPrologAndDtd();
            // An absent or blank prolog is replaced by a UTF-8 XML declaration, so the comment
            // added next always follows a valid prolog.
            if (prologAndDtd == null || new String().equals(prologAndDtd.trim()))
            {
               prologAndDtd = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
            }
            // Appends an XML comment marking the WSDL as modified to the prolog before
            // serializing.
            root.setPrologAndDtd(prologAndDtd + "\r\n<!-- This WSDL has been modified by IBM Rational Tester for SOA Quality -->");
            serialized.append(SerializationUtil.serialize(root));
            fos.write(serialized.toString().getBytes("UTF-8"));
         }
         finally
         {
            fos.close();
         }
         // The SwitchCase points at the rewritten WSDL on disk, not at the copy inside the ZIP.
         SwitchCase ret = new SwitchCase(mappingsList);
         ret.setWsdlLocation(getResourcesDir(props)+wsdlPath);
         ret.setID(stubSuiteID);
         return ret;
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return null;
   }
   
   /**
    * Registers a harvester and returns its name. Any failure, such as a missing or non-numeric
    * offset or length, is swallowed and returns null without adding anything, since parsing
    * happens before addHarvester is called.
    */
   private String generateHarvester(SwitchCase switchCase, XmlElement harvesterNode)
   {
      try
      {
         String id         = UtilsSimpleProperty.getSimpleProperty(harvesterNode.getXmlElementAttribute(), "name");
         String xpath      = UtilsSimpleProperty.getSimpleProperty(harvesterNode.getXmlElementAttribute(), "xpath");
         String regExp     = UtilsSimpleProperty.getSimpleProperty(harvesterNode.getXmlElementAttribute(), "regExp");
         String offset     = UtilsSimpleProperty.getSimpleProperty(harvesterNode.getXmlElementAttribute(), "offset");
         String length     = UtilsSimpleProperty.getSimpleProperty(harvesterNode.getXmlElementAttribute(), "length");
         switchCase.addHarvester(id,xpath,regExp,Integer.parseInt(offset),Integer.parseInt(length));
         return id;
      }
      catch (Exception e)
      {

      }
      return null;
   }
   
   /**
    * Registers a substituter under a name that is unique within the case's list. A failure is
    * swallowed, and the substituter is neither added nor recorded in subs.
    */
   private void generateSubstituter(SwitchCase switchCase, XmlElement substituterNode, ArrayList<String> subs)
   {
      try
      {
         String id = UtilsSimpleProperty.getSimpleProperty(substituterNode.getXmlElementAttribute(), "name");
         if (subs.contains(id))
         {
            // Renames a duplicate by keeping the text before the first '_' and adding "_<i>",
            // starting at 2. If "sub" is taken, it tries "sub_2", then "sub_3", and so on. A name
            // that starts with '_' keeps its whole text as the base.
            int i = 1;
            // the substituter already exists, so this one will be named differently
            while (subs.contains(id))
            {
               i++;
               StringBuffer sb = new StringBuffer();
               int idx = id.indexOf('_');
               sb.append((idx>0)?id.substring(0,idx): id);
               sb.append('_');
               sb.append(i);
               id = sb.toString();
            }
         }
         String xpath      = UtilsSimpleProperty.getSimpleProperty(substituterNode.getXmlElementAttribute(), "xpath");
         String regExp     = UtilsSimpleProperty.getSimpleProperty(substituterNode.getXmlElementAttribute(), "regExp");
         String offset     = UtilsSimpleProperty.getSimpleProperty(substituterNode.getXmlElementAttribute(), "offset");
         String length     = UtilsSimpleProperty.getSimpleProperty(substituterNode.getXmlElementAttribute(), "length");
         switchCase.addSubstituter(id,xpath,regExp,Integer.parseInt(offset),Integer.parseInt(length));
         subs.add(id);
      }
      catch (Exception e)
      {
         
      }
   }
   
   private String getNameAttribute(XmlElement elt)
   {
      return UtilsSimpleProperty.getSimpleProperty(elt.getXmlElementAttribute(), "name");
   }
   
   private String getEncodedXmlAttribute(XmlElement elt, String attrName)
   {
      String encoded = UtilsSimpleProperty.getSimpleProperty(elt.getXmlElementAttribute(), attrName);
      // Attribute values stored this way are base64 and are decoded to a UTF-8 string.
      return Base64Util.decodeBase64StringContentInotUTF8String(encoded);
   }

   /**
    * Opens the ZIP again on every call and reads one entry fully as UTF-8. A missing entry gives a
    * null entry, and an unknown size of -1 gives a negative array length. Both fail and are
    * rethrown as a RuntimeException naming the entry.
    */
   private String readTestDataFileEntry(String testDataFile, String entryName)
   {
      ZipFile zipFile = null;
      try
      {
         zipFile = new ZipFile(testDataFile);
         ZipEntry entry = zipFile.getEntry(entryName);
         int entrySize = (int)entry.getSize();
         byte buf[] = new byte[entrySize];
         InputStream in = zipFile.getInputStream(entry);
         DataInputStream dis = new DataInputStream(in);
         dis.readFully(buf);
         dis.close();
         return new String(buf,"UTF-8");
      }
      catch (Exception e)
      {
         throw new RuntimeException("Unable to read test data entry " + entryName, e);
      }
      finally
      {
         // The ZIP is closed on every path, and errors from closing it are ignored.
         if (zipFile != null)
         {
            try
            {
               zipFile.close();
            }
            catch (IOException e)
            {
            }
         }
      }
   }
   
}
