/*
 * Reports the fixed platform identifier "fabric" from its single static method, for
 * platform-dependent code to query.
 */
package architectury_inject_wasted_on_server_common_608a952de31d476aa12460b5b2010fab_c821a5f6aa1502ad375b1903c7d1b0d081fc8a869c7a4e4f9f60442189f610edwasted_on_servercommon110devjar;

/**
 * Fabric variant of the expected-platform bridge.
 */
public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
