/*
 * Immutable pair of proxy host and port, stored as given with no checks, so a null host stays
 * null.
 */
package com.netease.game.common.types;

/**
 * A proxy server's address and port.
 */
public class Server {
    private final String address;
    private final int port;

    public Server(String address, int port) {
        this.address = address;
        this.port = port;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }
}
