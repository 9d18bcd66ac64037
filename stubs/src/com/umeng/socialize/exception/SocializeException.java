// Stand-in for Umeng social (com.umeng.socialize, not served): a sign-in or share error.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

    public SocializeException(int errorCode, String message) {
        super(message);
    }
}
