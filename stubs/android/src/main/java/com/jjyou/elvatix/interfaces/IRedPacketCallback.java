// Stand-in for the JJYX merge layer's com.jjyou.elvatix.interfaces.IRedPacketCallback: coupon exchange result (110 ok).
package com.jjyou.elvatix.interfaces;

public interface IRedPacketCallback {
    void onRedPacketCallback(int code);
}
