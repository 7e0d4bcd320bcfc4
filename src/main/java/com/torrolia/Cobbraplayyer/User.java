/*
 * Plain public fields of one stored profile, saved through MyApplication.database.
 */
package com.torrolia.Cobbraplayyer;

/**
 * a profile; only canAddProfiles == 1 lets it add new profiles
 */
public class User {
    public int id;
    public String name;
    public String password;
    public int canAddProfiles;
}
