/*
 * Mutable holder of the signed-in user's id, account name, token and state. The setter names
 * differ from the getters (setUserId pairs with getId, setAccount with getUser), and the token can
 * be written but not read here.
 */
package com.netease.game.common.types;

/**
 * The signed-in user; state 1 means signed in.
 */
public class UserSession {
    private String id;
    private String user;
    private String userToken;
    /**
     * Stays 0 until setState is called.
     */
    private int state;

    public String getId() {
        return id;
    }

    public void setUserId(String id) {
        this.id = id;
    }

    public String getUser() {
        return user;
    }

    public void setAccount(String user) {
        this.user = user;
    }

    public void setUserToken(String userToken) {
        this.userToken = userToken;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
