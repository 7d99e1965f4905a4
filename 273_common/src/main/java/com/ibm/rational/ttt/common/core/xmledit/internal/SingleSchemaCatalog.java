/*
 * Presents one XSD schema as a catalog, answering namespace and schema lookups from that schema's
 * target namespace alone. A missing target namespace is treated as "" in both methods, so ""
 * matches a schema that has none.
 */
package com.ibm.rational.ttt.common.core.xmledit.internal;

import com.ibm.rational.ttt.common.core.xmledit.ISchemasCatalog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.xsd.XSDSchema;

public class SingleSchemaCatalog implements ISchemasCatalog 
{    
    private XSDSchema schema;
    
    public SingleSchemaCatalog(XSDSchema schema)
    {
        this.schema = schema;
    }
    
    public List<String> getAvailableNamespaceURIs()
    {
        ArrayList<String> ret = new ArrayList<String>();
        
        String ns = schema.getTargetNamespace();        
        
        ret.add(ns==null?"":ns);
        
        return ret;
    }

    public List<XSDSchema> getSchemas(String nsURI)
    {
        // A null nsURI returns the schema, and so does a URI equal to the target namespace. Any
        // other URI gets an empty list.
        if (nsURI!=null && !nsURI.equals(schema.getTargetNamespace()==null?"":schema.getTargetNamespace()))
            return Collections.emptyList();
        else
            return Collections.singletonList(schema);
    }
}
