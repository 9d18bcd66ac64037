package com.ws.community.interfaces;

/**
 * Posted when a list scrolls down, so the main screen hides its bottom bar.
 */
public class BottomBarHideEvent {
}
