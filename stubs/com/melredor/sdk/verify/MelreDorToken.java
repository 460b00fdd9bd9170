/*
 * Stand-in for the channel SDK's sign-in result.
 */
package com.melredor.sdk.verify;

public class MelreDorToken {
    private final boolean suc;
    private final String userID;
    private final String token;

    public MelreDorToken(boolean suc, String userID, String token) {
        this.suc = suc;
        this.userID = userID;
        this.token = token;
    }

    public boolean isSuc() {
        return suc;
    }

    public String getUserID() {
        return userID;
    }

    public String getToken() {
        return token;
    }
}
