package com.welrizo.wes.dashboard.model;

import com.welrizo.wes.utilities.date.WesTimestampHelper;

import java.sql.Timestamp;
import java.util.StringTokenizer;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.persistence.Version;

/**
 * 	Class encapsulating the server level version information. 
 *
 */
@Entity
public class ServerVersion 
{
  @Id @GeneratedValue(strategy=GenerationType.AUTO)
  private Integer serverVersionID = null;

  /**
   * The field is capitalized, but getVersion and setVersion still read and write it. It is the
   * optimistic-lock counter.
   */
  @Version
  private Integer Version = null;

  private Timestamp created = null;

  private Timestamp lastUpdated = null;

  @OneToOne
  @JoinColumn(name="DashboardID")
  private Dashboard  dashboard = null;

  @OneToOne
  @JoinColumn(name="ServerID")
  private Server server = null;

  /**
   * These package-private fields are persisted as columns.
   */
  String wesVersion = null;
  String wesPatch = null;
  String osVersion = null;
  String osPatch = null;

  /**
   * A cache derived from wesVersion and not stored. With field access, loading from the database
   * bypasses setWesVersion, so the getters parse lazily on the first call.
   */
  @Transient
  String wesVersionDescription = null;
  @Transient
  String wesSPDescription = null;


	/**
	 * 	Constructor.  Sets created time to current time.
	 */
	public ServerVersion() 
	{
		setCreated(WesTimestampHelper.getTimestamp());
	}
  
   
  /**
   *  Returns the major version and minor version of wes version.
   */
  public String getWesVersionDescription()
  {    
    if(wesVersionDescription == null)
        parseWesVersion();        
    return wesVersionDescription;
  }
  
  /**
   *  Returns the service pack of wes version, empty string for zero service pack.
   */
  public String getWesSPDescription()
  {
    if(wesSPDescription == null)
        parseWesVersion();        
    return wesSPDescription;
  }
  
  /**
   *  Returns the hotfix of wes version.
   */
  public String getWesHFDescription()
  {
    // The hotfix is the raw wesPatch, with no parsing.
    return getWesPatch();
  }
  
  /**
   *  Returns the OS version.
   */
  public String getOsVersionDescription()
  {
    return osVersion;
  }
  
  /**
   *  Returns the OS SP.
   */
  public String getOsSPDescription()
  {
    return osPatch;
  }
  
  /**
   *  Helper function to parse wes version and finds out major version, minor version and service pack.
   */
  private void parseWesVersion()
  {
    if(getWesVersion() == null)
    {
        wesVersionDescription = null;
        wesSPDescription = null;
        return;
    }
    StringTokenizer st = new StringTokenizer(getWesVersion(), ".");
    String major = st.hasMoreTokens() ? st.nextToken() : "";
    String minor = st.hasMoreTokens() ? st.nextToken() : "";
    String sp = st.hasMoreTokens() ? st.nextToken() : "";
    wesVersionDescription = minor.length() == 0 ? major : major+"."+minor;
    // Only the exact string "0" maps to an empty SP; "00" is kept.
    if(!sp.equals("0"))
        wesSPDescription = sp;
    else
        wesSPDescription = "";
  }

  /*
   * @return Integer
   */
  public Integer getServerVersionID() 
  {
    return serverVersionID;
  }

  /*
   * @param serverVersionID
   */
  public void setServerVersionID(Integer serverVersionID) 
  {
    this.serverVersionID = serverVersionID;
  }

  /*
   * @return Integer
   */
  public Integer getVersion() 
  {
    return Version;
  }

  /*
   * @param version
   */
  public void setVersion(Integer version) 
  {
    Version = version;
  }

  /*
   * @return Timestamp
   */
  public Timestamp getCreated() 
  {
    return created;
  }

  /*
   * @param created
   */
  public void setCreated(Timestamp created) 
  {
    this.created = created;
  }

  /*
   * @return Timestamp
   */
  public Timestamp getLastUpdated() 
  {
    return lastUpdated;
  }

  /*
   * @param lastUpdated
   */
  public void setLastUpdated(Timestamp lastUpdated) 
  {
    this.lastUpdated = lastUpdated;
  }

  /*
   * @return Dashboard
   */
  public Dashboard getDashboard() 
  {
    return dashboard;
  }

  /*
   * @param dashboard
   */
  public void setDashboard(Dashboard dashboard) 
  {
    this.dashboard = dashboard;
  }

  /**
   * 	Accessor method.
   * 	@return Server
   */
  public Server getServer() 
  {
    return server;
  }

  /**
   * 	Mutator method.
   */
  public void setServer(Server server) 
  {
    this.server = server;
  }

  /**
   * 	Accessor method.
   * 	@return String
   */
  public String getWesVersion() 
  {
    return wesVersion;
  }

  /**
   * 	Mutator method.  Also parses the version descriptions.
   * 	@param wesVersion
   */
  public void setWesVersion(String wesVersion) 
  {
    this.wesVersion = wesVersion;
    // Parsing runs right away, so the descriptions follow the newly assigned version.
    parseWesVersion();
  }

  /**
   * 	Accessor method.
   * 	@return String
   */
  public String getWesPatch()
  {
    return wesPatch;
  }

  /**
   * 	Mutator method.
   * 	@param wesPatch
   */
  public void setWesPatch(String wesPatch) 
  {
    this.wesPatch = wesPatch;
  }

  /**
   * 	Accessor method.
   * 	@return String
   */
  public String getOsVersion() 
  {
    return osVersion;
  }

  /**
   * 	Mutator method.
   * 	@param osVersion
   */
  public void setOsVersion(String osVersion) 
  {
    this.osVersion = osVersion;
  }

  /**
   * 	Accessor method.
   * 	@return String
   */
  public String getOsPatch() 
  {
    return osPatch;
  }

  /**
   * 	Mutator method.
   * 	@param osPatch
   */
  public void setOsPatch(String osPatch) 
  {
    this.osPatch = osPatch;
  }
}
