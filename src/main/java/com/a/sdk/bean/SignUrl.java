/*
 * Wraps one nested Pay record of payment fields, where callbackurl is the only value that can
 * change after parsing.
 */
package com.a.sdk.bean;

public class SignUrl {
    private Pay pay;

    public Pay getPay() {
        return pay;
    }

    public static class Pay {
        private String callbackurl;
        private String payid;
        private int iswap;
        private String payurl;

        public String getCallbackurl() {
            return callbackurl;
        }

        /**
         * This is the only setter, so callbackurl can be overwritten once the object is built.
         */
        public void setCallbackurl(String callbackurl) {
            this.callbackurl = callbackurl;
        }

        public String getPayid() {
            return payid;
        }

        public int getIswap() {
            return iswap;
        }

        public String getPayurl() {
            return payurl;
        }
    }
}
