/*
 * Contract for per-server folder data: look it up by server name or all at once, update its
 * in-folder side from rule folder-size events and its out-folder side from send count events.
 */
package com.welrizo.wes.data.folder;

import com.welrizo.wes.dashboard.model.ServerFolderData;
import com.welrizo.wes.event.rules.RulesInFolderSizeEvent;
import com.welrizo.wes.event.send.SendCountEvent;

import java.util.List;

public interface FolderDataManager
{
    //------------------------------------------------------
    // Get Methods
    //------------------------------------------------------

    ServerFolderData getServerFolderData( String serverName );

    List<ServerFolderData> getServerFolderData();

    //------------------------------------------------------
    // Update Methods
    //------------------------------------------------------

    void updateInFolderData( RulesInFolderSizeEvent event );

    void updateOutFolderData( SendCountEvent event );

}
