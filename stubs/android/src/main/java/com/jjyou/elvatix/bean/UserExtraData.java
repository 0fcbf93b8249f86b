// Stand-in for the JJYX merge layer's com.jjyou.elvatix.bean.UserExtraData: role data the game reports.
package com.jjyou.elvatix.bean;

public class UserExtraData {
    private String userId;
    private String serverID;
    private String serverName;
    private String roleName;
    private String roleID;
    private String roleLevel;
    private long moneyNum;
    private long roleCreatetimer;
    private int dataType;

    public void setUserId(String userId) { this.userId = userId; }

    public String getServerID() { return serverID; }

    public void setServerID(String serverID) { this.serverID = serverID; }

    public String getServerName() { return serverName; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleID() { return roleID; }

    public void setRoleID(String roleID) { this.roleID = roleID; }

    public String getRoleLevel() { return roleLevel; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public void setMoneyNum(long moneyNum) { this.moneyNum = moneyNum; }

    public long getRoleCreatetimer() { return roleCreatetimer; }

    public void setRoleCreatetimer(long roleCreatetimer) { this.roleCreatetimer = roleCreatetimer; }

    public int getDataType() { return dataType; }

    public void setDataType(int dataType) { this.dataType = dataType; }
}
