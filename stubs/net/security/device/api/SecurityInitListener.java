/* Stand-in for the device-risk SDK (not available here): told when init ends. */
package net.security.device.api;

public interface SecurityInitListener {

    void onInitFinish(int code);
}
