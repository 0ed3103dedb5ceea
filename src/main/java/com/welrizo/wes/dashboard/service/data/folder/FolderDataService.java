package com.welrizo.wes.dashboard.service.data.folder;

/**
 * Per-server file counts from the in and out folders. The empty string is the key for "all
 * servers", so callers wanting totals must pass "" and not null. Each method returns a boxed Long,
 * and an implementation returns 0 when a server has no matching folder.
 */
public interface FolderDataService {

	/**
	 * Returns the sum total of in folder file counts for all servers in this installation. 
	 * If a serverName parameter is provided then only a count for the server requested will be returned.
	 * @param serverName name of the server to which the file count should be restricted. 
	 * If this is an empty string then all the servers in this installation will be included.
	 * @return the number of files present in in folders associated to the server(s).
	 */
	public Long getInFolderSize(String serverName);

	/**
	 * Returns the sum total of dead out folder file counts for all servers in this installation. 
	 * If a serverName parameter is provided then only a count for the server requested will be returned.
	 * @param serverName name of the server to which the file count should be restricted.
	 * If this is an empty string then all the servers in this installation will be included.
	 * @return the number of out folder files in a 'dead' state.
	 */
	public Long getOutFolderDead(String serverName);

	/**
	 * Returns the sum total of out folder file counts that are still waiting to be processed for all servers in this installation. 
	 * If a serverName parameter is provided then only a count for the server requested will be returned.
	 * @param serverName name of the server to which the file count should be restricted.
	 * If this is an empty string then all the servers in this installation will be included.
	 * @return the number of out folder files that are still waiting to be processed.
	 */
	public Long getOutFolderPending(String serverName);

	/**
	 * Returns the sum total of out folder file counts that are waiting for a 'retry' for all servers in this installation. 
	 * If a serverName parameter is provided then only a count for the server requested will be returned.
	 * @param serverName name of the server to which the file count should be restricted.
	 * If this is an empty string then all the servers in this installation will be included.
	 * @return the number of server folder files that are waiting for a 'retry'.
	 */
	public Long getOutFolderRetry(String serverName);

}
