/*
 * Three threat group kinds; get returns the constant whose name exactly matches and throws
 * IllegalArgumentException otherwise, null included.
 */
package com.welrizo.wes.dashboard.configuration.model;

public enum ThreatGroupType
{

   NORMAL,
   OK,
   OTHER;


   public static ThreatGroupType get( String string )
   {
      for ( ThreatGroupType type : ThreatGroupType.values() )
      {
         if ( type.toString().equals( string ) )
         {
            return type;
         }
      }

      throw new IllegalArgumentException( "Unknown threat group type - " + string );
   }

}
