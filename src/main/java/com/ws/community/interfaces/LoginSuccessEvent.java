package com.ws.community.interfaces;

/**
 * Posted after a login, so the screens that show member data reload.
 */
public class LoginSuccessEvent {
}
