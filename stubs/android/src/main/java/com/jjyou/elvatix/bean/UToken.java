// Stand-in for the JJYX merge layer's com.jjyou.elvatix.bean.UToken: a login outcome (code 0 = logged in).
package com.jjyou.elvatix.bean;

public class UToken {
    private final int code;
    private final String msg;
    private String userID;
    private String token;
    private String extra;
    private int realName;
    private int resumeGame;
    private String realExt;

    public UToken(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    /** A successful login. */
    public UToken(String userID, String token, String extra) {
        this(0, "login success");
        this.userID = userID;
        this.token = token;
        this.extra = extra;
    }

    public int getCode() { return code; }

    public String getMsg() { return msg; }

    public String getUserID() { return userID; }

    public String getToken() { return token; }

    public String getExtra() { return extra; }

    public int getRealName() { return realName; }

    public void setRealName(int realName) { this.realName = realName; }

    public int getResumeGame() { return resumeGame; }

    public void setResumeGame(int resumeGame) { this.resumeGame = resumeGame; }

    public void setRealExt(String realExt) { this.realExt = realExt; }
}
