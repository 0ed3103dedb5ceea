/*
 * Contract for looking up per-server connection data by name or as a full list, and for applying a
 * received connection count event to it.
 */
package com.welrizo.wes.data.connection;

import com.welrizo.wes.dashboard.model.ServerConnectionData;
import com.welrizo.wes.event.receive.ReceiveConnectionCountEvent;

import java.util.List;

public interface ConnectionDataManager {

    ServerConnectionData getServerConnectionData(String serverName);

    List<ServerConnectionData> getServerConnectionData();

    void updateConnectionData(ReceiveConnectionCountEvent receiveConnectionCountEvent);

}
