package com.netease.game.common.types;

public class Constants {
    /** PLACEHOLDER: the game server's secret key text is not known to this project. */
    public static final String ecodeStr = "placeholder-not-the-server-secret";
}
