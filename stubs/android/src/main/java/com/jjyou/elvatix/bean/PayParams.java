// Stand-in for the JJYX merge layer's com.jjyou.elvatix.bean.PayParams: one payment the game asks for.
package com.jjyou.elvatix.bean;

public class PayParams {
    private String userID;
    private String sdkUserID;
    private String orderID;
    private String cporderID;
    private String serverId;
    private String serverName;
    private String roleName;
    private String roleId;
    private String roleLevel;
    private String extension;
    private long time;
    private int coinNum;
    private int buyNum;
    private String productName;
    private String productDesc;
    private String productId;
    private int price;
    private String icon;
    private String payNotifyUrl;

    public String getUserID() { return userID; }

    public void setUserID(String userID) { this.userID = userID; }

    public String getSdkUserID() { return sdkUserID; }

    public void setSdkUserID(String sdkUserID) { this.sdkUserID = sdkUserID; }

    public String getOrderID() { return orderID; }

    public void setOrderID(String orderID) { this.orderID = orderID; }

    public String getCporderID() { return cporderID; }

    public void setCporderID(String cporderID) { this.cporderID = cporderID; }

    public String getServerId() { return serverId; }

    public void setServerId(String serverId) { this.serverId = serverId; }

    public void setServerName(String serverName) { this.serverName = serverName; }

    public String getRoleName() { return roleName; }

    public void setRoleName(String roleName) { this.roleName = roleName; }

    public String getRoleId() { return roleId; }

    public void setRoleId(String roleId) { this.roleId = roleId; }

    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }

    public String getExtension() { return extension; }

    public void setExtension(String extension) { this.extension = extension; }

    public void setTime(long time) { this.time = time; }

    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }

    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }

    public String getProductName() { return productName; }

    public void setProductName(String productName) { this.productName = productName; }

    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }

    public String getProductId() { return productId; }

    public void setProductId(String productId) { this.productId = productId; }

    public int getPrice() { return price; }

    public void setPrice(int price) { this.price = price; }

    public void setIcon(String icon) { this.icon = icon; }

    public void setPayNotifyUrl(String payNotifyUrl) { this.payNotifyUrl = payNotifyUrl; }
}
