package com.welrizo.wes.dashboard.service.data.folder;

import com.welrizo.wes.dashboard.model.ServerFolderData;
import com.welrizo.wes.data.folder.FolderDataManager;

import java.util.List;

/**
 * Adds up the folder counts held by FolderDataManager. Every method shares one rule: a null
 * serverName throws NullPointerException at the equals call.
 */
public class FolderDataServiceImpl implements FolderDataService {

	private FolderDataManager folderDataManager;

	/**
	 * Leaves folderDataManager null. There is no setter, so an instance built this way fails on
	 * its first query.
	 */
	public FolderDataServiceImpl() {
		folderDataManager = null;
	}

	public FolderDataServiceImpl(FolderDataManager folderDataManager) {
		this.folderDataManager = folderDataManager;
	}
	
	/**
	 * Returns the sum total of in folder file counts for all servers in this installation. 
	 * If a serverName parameter is provided then only a count 
	 * for the server requested will be returned. If the serverName is an empty String
	 * then summary numbers for all servers configured for this installation will be returned.
	 */
	public Long getInFolderSize(String serverName) {
		Long inFolderCount = 0L;

		// "" selects the sum over every server. Any other value looks up that one server only.
		if(serverName.equals("")) {
			List<ServerFolderData> dataList = folderDataManager.getServerFolderData();
			for(ServerFolderData data: dataList) {
				// Servers with no in folder add nothing, so the sum never fails on a partial
				// entry. For example, servers holding 3 and 5 files plus one with no folder give
				// 8.
				if (data.getInFolder() != null) {
					inFolderCount = inFolderCount + data.getInFolder().getFolderSize();
				}
			}
			return inFolderCount;
		} 
		
		// The single-server lookup is dereferenced directly, so the manager must return data for
		// the given name.
		ServerFolderData data = folderDataManager.getServerFolderData(serverName);
		if (data.getInFolder() != null) {
			inFolderCount = data.getInFolder().getFolderSize();
		}
		return inFolderCount;
	}
	
	
	/**
	 * Returns the sum total of dead out folder file counts for all servers in this installation. 
	 * If a serverName parameter is provided then only a count 
	 * for the server requested will be returned. If the serverName is an empty String
	 * then summary numbers for all servers configured for this installation will be returned.
	 */
	public Long getOutFolderDead(String serverName) {
		Long deadCount = 0L;

		if(serverName.equals("")) {
			List<ServerFolderData> dataList = folderDataManager.getServerFolderData();
			for(ServerFolderData data: dataList) {
				// The dead, pending and retry methods below all skip servers without an out
				// folder. When no server has one, the result stays 0.
				if (data.getOutFolder() != null) {
					deadCount = deadCount + data.getOutFolder().getDead();
				}
			}
			return deadCount;
		}
		
		ServerFolderData data = folderDataManager.getServerFolderData(serverName);
		if (data.getOutFolder() != null) {
			deadCount = deadCount + data.getOutFolder().getDead();
		}
		return deadCount;
	}
	
	
	/**
	 * Returns the sum total of out folder file counts that are still 
	 * waiting to be processed for all servers in this installation. 
	 * If a serverName parameter is provided then only a count 
	 * for the server requested will be returned. If the serverName is an empty String
	 * then summary numbers for all servers configured for this installation will be returned.
	 */
	public Long getOutFolderPending(String serverName) {
		Long pendingCount = 0L;

		if(serverName.equals("")) {
			List<ServerFolderData> dataList = folderDataManager.getServerFolderData();
			for(ServerFolderData data: dataList) {
				if (data.getOutFolder() != null) {
					pendingCount = pendingCount + data.getOutFolder().getPending();
				}
			}
			return pendingCount;
		}
		
		ServerFolderData data = folderDataManager.getServerFolderData(serverName);
		if (data.getOutFolder() != null) {
			pendingCount = pendingCount + data.getOutFolder().getPending();
		}
		return pendingCount;
	}

	
	/**
	 * Returns the sum total of out folder file counts that are waiting for a 'retry' for all servers in this installation. 
	 * If a serverName parameter is provided then only a count 
	 * for the server requested will be returned. If the serverName is an empty String
	 * then summary numbers for all servers configured for this installation will be returned.
	 */
	public Long getOutFolderRetry(String serverName) {
		Long retryCount = 0L;

		if(serverName.equals("")) {
			List<ServerFolderData> dataList = folderDataManager.getServerFolderData();
			for(ServerFolderData data: dataList) {
				if (data.getOutFolder() != null) {
					retryCount = retryCount + data.getOutFolder().getRetrying();
				}
			}
			return retryCount;
		} 
		
		ServerFolderData data = folderDataManager.getServerFolderData(serverName);
		if (data.getOutFolder() != null) {
			retryCount = retryCount + data.getOutFolder().getRetrying();
		}
		return retryCount;
	}

}
