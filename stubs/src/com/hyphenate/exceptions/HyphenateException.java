// Stand-in for the Hyphenate chat SDK (com.hyphenate, not served): a failed call.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
