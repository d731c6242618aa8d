package com.valdarix;

/**
 * Each constant gives host, port, URL scheme and host suffix, in that order.
 */
public enum Environment {
    Debug("localhost", 34780, "http://", ":8080"),

    Development("dev.towerdefense.example", 34780, "https://", ""),

    Production("towerdefense.example", 3478, "https://", "");

    Environment(String host, int port, String scheme, String suffix) {
        // Builds the REST base URL; the result is not kept.
        new StringBuilder().append(scheme).append(host).append(suffix).append("/rest/");
    }
}
