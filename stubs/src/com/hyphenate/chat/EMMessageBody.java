// Stand-in for the Hyphenate chat SDK (com.hyphenate, not served): the body of a message.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
