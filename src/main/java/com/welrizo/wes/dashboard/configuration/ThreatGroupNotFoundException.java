/*
 * Exception built from a message whose getErrorCode returns THREAT_GROUP_NOT_FOUND.
 */
package com.welrizo.wes.dashboard.configuration;

import com.welrizo.wes.utilities.exceptions.BaseUncheckedException;

public class ThreatGroupNotFoundException extends BaseUncheckedException
{

   public ThreatGroupNotFoundException( String message )
   {
      super( message );
   }


   @Override
   public String getErrorCode()
   {
      return "THREAT_GROUP_NOT_FOUND";
   }

}
