/*
 * Holds one game role's server, identity, level, creation time and data type as private fields,
 * each with a getter and setter pair that reads or stores the value with no checks or conversion.
 */
package com.a.sdk.open.bean;

/**
 * The game's role, as synchronised to the server. data_type 4 marks a level-up.
 */
public class GameRoleData {
    /**
     * The server and role identifiers are plain strings, so this class accepts null or empty
     * values as given.
     */
    private String server_id;
    private String server_name;
    private String role_id;
    private String role_name;
    /**
     * Unset ints and the long default to 0 and unset strings to null, since no field has an
     * initial value.
     */
    private int role_level;
    private long role_create_time;
    private int data_type;

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public int getRole_level() {
        return role_level;
    }

    public void setRole_level(int role_level) {
        this.role_level = role_level;
    }

    public long getRole_create_time() {
        return role_create_time;
    }

    public void setRole_create_time(long role_create_time) {
        this.role_create_time = role_create_time;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }
}
