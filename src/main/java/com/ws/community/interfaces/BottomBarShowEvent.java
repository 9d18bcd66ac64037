package com.ws.community.interfaces;

/**
 * Posted when a list scrolls up, so the main screen shows its bottom bar again.
 */
public class BottomBarShowEvent {
}
