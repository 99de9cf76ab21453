/* Stand-in for the device-risk SDK (not available here): a session token and its code. */
package net.security.device.api;

public class SecuritySession {

    public int code;
    public String session;

    public SecuritySession(int code, String session) {
        this.code = code;
        this.session = session;
    }
}
