/*
 * One shared instance, created on the first getInstance, holds the session values; ProfileActivity
 * and StartActivity set them, and UserDemandDialog reads the code.
 */
package com.torrolia.Cobbraplayyer;

/**
 * the signed-in profile and the account's activation code and expire date
 */
public class SessionManager {
    private static SessionManager instance;

    public int userId;
    public String expireDate;
    public String activationCode;

    public static SessionManager getInstance() {
        if (instance == null) instance = new SessionManager();
        return instance;
    }
}
