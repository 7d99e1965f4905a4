package com.ibm.rational.test.lt.nextgenagent;

import com.ibm.rational.test.lt.nextgenagent.model.WorkbenchInfo;

import java.io.IOException;
import java.util.List;

import javax.xml.bind.JAXBException;

/**
 * Implementers of this indicate how to store data used to configure the domo.
 *
 */
public interface IMajordomoConfig {
  /**
   * Returns the list of configured workbenches
   * @return
   * @throws JAXBException
   * @throws IOException 
   */
  public List<WorkbenchInfo> getMajordomoConfig() throws JAXBException, IOException;
  
  /**
   * Stores the list of configured workbenches
   * @throws JAXBException
   * @throws IOException 
   */
  public void setMajordomoConfig(List<WorkbenchInfo> configs) throws JAXBException, IOException;
  
  /**
   * Tells whether one workbench entry is acceptable. The criteria are left to each implementer.
   */
  public boolean validateConfig(WorkbenchInfo info);
}
