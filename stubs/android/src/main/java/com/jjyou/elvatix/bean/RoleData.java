// Stand-in for the JJYX merge layer's com.jjyou.elvatix.bean.RoleData: the role a customer-service call is about.
package com.jjyou.elvatix.bean;

public class RoleData {
    private String roleID;
    private String roleLevel;
    private String roleName;
    private String serverID;
    private String serverName;
    private long roleCreateTime;

    public void setRoleID(String roleID) { this.roleID = roleID; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public void setServerID(String serverID) { this.serverID = serverID; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
}
