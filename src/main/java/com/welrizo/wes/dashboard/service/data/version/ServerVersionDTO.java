/*
 * Holds one server's application and OS version text for display and cleans the OS strings as they
 * are set. The constructor copies each description from the ServerVersion through the setters, so
 * the OS cleanup applies there too. Every string getter except getServerName turns a stored null
 * into an empty string, which lets the has-info checks call isEmpty without a null check.
 */
package com.welrizo.wes.dashboard.service.data.version;

import com.welrizo.wes.dashboard.model.ServerVersion;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerVersionDTO {

	private String serverName;
	private String wesVersion;
	private String wesSP;
	private String wesHF;
	private String osVersion;
	private String osSP;

	public ServerVersionDTO(ServerVersion serverVersion) {
		serverName = "";
		wesVersion = "";
		wesSP = "";
		wesHF = "";
		osVersion = "";
		osSP = "";

		setServerName(serverVersion.getServer().getServerName());
		setWesVersion(serverVersion.getWesVersionDescription());
		setWesSP(serverVersion.getWesSPDescription());
		setWesHF(serverVersion.getWesHFDescription());
		setOsVersion(serverVersion.getOsVersionDescription());
		setOsSP(serverVersion.getOsSPDescription());
	}
	
	/**
	 * True when the service pack text is non-empty, with null treated as empty.
	 */
	public Boolean wesHasSPInfo() {
		return !getWesSP().isEmpty();
	}

	public Boolean wesHasHFInfo() {
		return !getWesHF().isEmpty();
	}

	public Boolean osHasSPInfo() {
		return !getOsSP().isEmpty();
	}
	
	public String getServerName() {
		return serverName;
	}
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	public String getWesVersion() {
		if (wesVersion == null) {
			wesVersion = "";
		}
		return wesVersion;
	}
	public void setWesVersion(String wesVersion) {
		this.wesVersion = wesVersion;
	}
	public String getWesSP() {
		if (wesSP == null) {
			wesSP = "";
		}
		return wesSP;
	}
	public void setWesSP(String wesSP) {
		this.wesSP = wesSP;
	}
	public String getWesHF() {
		if (wesHF == null) {
			wesHF = "";
		}
		return wesHF;
	}
	public void setWesHF(String wesHF) {
		this.wesHF = wesHF;
	}
	public String getOsVersion() {
		if (osVersion == null) {
			osVersion = "";
		}
		return osVersion;
	}
	public void setOsVersion(String osVersion) {
		if (osVersion != null && !osVersion.isEmpty()) {
			// Removes only the first case-insensitive occurrence of the vendor word, then the
			// first parenthesised run of digits, dots, spaces or bars; once the vendor word is
			// gone, " Server 2 (6.1.7601)" loses its build group and trims to "Server 2".
			Pattern pattern = Pattern.compile("(?i)Microsoft");
			Matcher matcher = pattern.matcher(osVersion);
			osVersion = matcher.replaceFirst(""); // remove Microsoft

			// remove the build number
			pattern = Pattern.compile("(?i)\\([\\.|\\d|\\s]*?\\)");
			matcher = pattern.matcher(osVersion);
			osVersion = matcher.replaceFirst("");

			// Trim leading and trailing whitespace
			this.osVersion = osVersion.trim();
		} else {
			this.osVersion = osVersion;
		}
	}
	public String getOsSP() {
		if (osSP == null) {
			osSP = "";
		}
		return osSP;
	}
	public void setOsSP(String osSP) {
		if (osSP != null && !osSP.isEmpty()) {
			// Removes the first case-insensitive "Service", then "Pack", then "SP", and trims, so
			// "Service Pack 2" and "SP2" both become "2"; null or empty input is stored unchanged.
			Pattern pattern = Pattern.compile("(?i)Service");
			Matcher matcher = pattern.matcher(osSP);
			osSP = matcher.replaceFirst("");
			pattern = Pattern.compile("(?i)Pack");
			matcher = pattern.matcher(osSP);
			osSP = matcher.replaceFirst("");
			pattern = Pattern.compile("(?i)SP");
			matcher = pattern.matcher(osSP);
			osSP = matcher.replaceFirst("");

			// Trim leading and trailing whitespace
			this.osSP = osSP.trim();
		} else {
			this.osSP = osSP;
		}
	}
}
