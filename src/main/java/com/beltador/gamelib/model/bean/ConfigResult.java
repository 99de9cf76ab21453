/*
 * Bean that fastjson fills from client_config.json; PCSDK.init takes its config as the
 * ServerConfig.
 */
package com.beltador.gamelib.model.bean;

public class ConfigResult {
    private ServerConfig config;

    public ServerConfig getConfig() {
        return config;
    }

    public void setConfig(ServerConfig config) {
        this.config = config;
    }
}
