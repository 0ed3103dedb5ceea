/*
 * Fixed palette of eight display colours, each holding a six-character code string returned by
 * getCode.
 */
package com.welrizo.wes.dashboard.configuration.model;

public enum ThreatGroupDisplayColour
{

   GREEN( "009900" ),
   GREY( "999999" ),
   CYAN( "66ccff" ),
   ORANGE( "ff9900" ),
   PINK( "cc33ff" ),
   YELLOW( "eedd77" ),
   BLUE( "000066" ),
   RED( "ff0000" );


   private final String code;


   ThreatGroupDisplayColour( String code )
   {
      this.code = code;
   }


   public String getCode()
   {
      return this.code;
   }


   /**
    * Matches the constant name, not its code: get("RED") returns RED, while get("ff0000") or null
    * throws IllegalArgumentException.
    */
   public static ThreatGroupDisplayColour get( String string )
   {
      for ( ThreatGroupDisplayColour colour : ThreatGroupDisplayColour.values() )
      {
         if ( colour.toString().equals( string ) )
         {
            return colour;
         }
      }

      throw new IllegalArgumentException( "Unknown threat group display colour - " + string );
   }

}
