/*
 * Declares the query fields of a simple item type: a boolean active flag, string and UUID
 * identifiers, a numeric flags value, free-form extraInfo text and a reference, rqmProjectArea,
 * that leads into the project area query model. Single and many variants share these accessors,
 * and the single variant holds the ROOT model that queries begin from.
 */
package com.ibm.rqm.adapter.rtc.common.internal.nucleus.query;

import com.ibm.rqm.adapter.rtc.common.internal.nucleus.query.impl.TeamConcertConnectionQueryModelImpl;
import com.ibm.team.process.internal.common.query.BaseProjectAreaQueryModel;
import com.ibm.team.repository.common.model.query.BaseSimpleItemQueryModel;
import com.ibm.team.repository.common.query.ast.IBooleanField;
import com.ibm.team.repository.common.query.ast.IManyItemQueryModel;
import com.ibm.team.repository.common.query.ast.INumericField;
import com.ibm.team.repository.common.query.ast.ISingleItemQueryModel;
import com.ibm.team.repository.common.query.ast.IStringField;
import com.ibm.team.repository.common.query.ast.IUUIDField;

public interface BaseTeamConcertConnectionQueryModel
   extends BaseSimpleItemQueryModel
{
   IBooleanField active();

   IStringField connectionId();

   IStringField name();

   IStringField repositoryUrl();

   IUUIDField repositoryId();

   IStringField projectAreaName();

   IUUIDField projectAreaItemId();

   INumericField flags();

   IStringField extraInfo();

   /**
    * Returns a nested query model rather than a field, so a condition can go on to the referenced
    * project area's own fields.
    */
   BaseProjectAreaQueryModel.ProjectAreaQueryModel rqmProjectArea();

   public static interface ManyTeamConcertConnectionQueryModel
      extends BaseTeamConcertConnectionQueryModel, IManyItemQueryModel
   {
   }

   public static interface TeamConcertConnectionQueryModel
      extends BaseTeamConcertConnectionQueryModel, ISingleItemQueryModel
   {
      /**
       * A null parent path and null field name mark ROOT as the top of a query path; as an
       * interface field it is implicitly static final.
       */
      static TeamConcertConnectionQueryModel ROOT = new TeamConcertConnectionQueryModelImpl(null,
                                                                                           null);
   }

}
