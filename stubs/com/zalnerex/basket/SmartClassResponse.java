// Stand-in for the platform vendor's basket library com.zalnerex.basket (the class basket servers can't be had): only the members this app calls.
package com.zalnerex.basket;

import java.util.List;

/** Answer of GET <smart class service>/api/v1/server/list: {"data":{"serverList":[{"serverType":"..","up":true}]}}. */
public class SmartClassResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<ServerStatusDTO> serverList;

        public List<ServerStatusDTO> getServerList() {
            return serverList;
        }
    }

    public static class ServerStatusDTO {
        private String serverType;
        private boolean up;

        public String getServerType() {
            return serverType;
        }

        public boolean isUp() {
            return up;
        }
    }
}
