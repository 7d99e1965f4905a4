package com.ibm.rational.test.mt.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.IAttachment;

import java.io.File;

/**
 * Holds a fixed path, id and internal flag; none of them can change after construction.
 */
public class TPFAttachment implements IAttachment
{

   // Fields
   private String  m_filePath; // path of the file this attachment represents
   private boolean m_internal;
   private String  m_id;


   // Methods


   /**
    * Constructor.
    * <p>
    * 
    * @param               filePath path of the file represented by this <code>IAttachment</code>.
    * @param               id the unique id of this <code>IAttachment</code>.
    * @param               internal flag that indicates if the attachment is stored inside or
    *                      outside the TestSuite.
    *                     
    */
   public TPFAttachment(String filePath, String id, boolean internal)
   {
      m_filePath = null;
      m_internal = false;
      m_id = null;
      m_filePath = filePath;
      m_id = id;
      m_internal = internal;
   }


   public String getId()
   {
      return m_id;
   }

   
   public String getAttachmentPath()
   {
      return m_filePath;
   }

   
   public String getURI()
   {
      // File.toURI resolves a relative path against the current working directory, so the same
      // relative path gives different URIs from different working directories.
      File file = new File(m_filePath);
      return file.toURI().toString();
   }

   
   public boolean isInternalAttachment()
   {
      return m_internal;
   }
}
