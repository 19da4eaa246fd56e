package com.calrivia.eortvandroid;

/**
 * Plain data holder for a user record (or an entry naming one), mapped by Firebase through its public
 * field and the no-argument constructor.
 */
public class Users {
    /**
     * The field name must match the database key exactly.
     */
    public String username;

    public String getUsername() {
        return username;
    }
}
