// Stand-in (not part of the SDK): starts the stand-in servers; see the class comment.
package stubs;

import java.io.IOException;

import okhttp3.mockwebserver.MockWebServer;

/**
 * Stand-in servers for the SDK's remote services, on ports of this machine.
 * SdkServer answers for the offer-wall API, the IP service and the panelist endpoint;
 * ResearchServer answers for the market-research API that ProfileManager calls.
 * start() points the SDK's address settings (system properties) at them; call it before the SDK's first use.
 */
public final class StubServers {

    private static MockWebServer sdkServer;
    private static MockWebServer researchServer;
    private static SdkServer sdk;
    private static ResearchServer research;

    private StubServers() {
    }

    public static synchronized void start() throws IOException {
        if (sdkServer != null) {
            return;
        }
        sdk = new SdkServer();
        sdkServer = new MockWebServer();
        sdkServer.setDispatcher(sdk);
        sdkServer.start();
        research = new ResearchServer();
        researchServer = new MockWebServer();
        researchServer.setDispatcher(research);
        researchServer.start();
        System.setProperty("ixtarel.api.url", sdkServer.url("/v2/").toString());
        System.setProperty("ixtarel.ip.url", sdkServer.url("/ipsrv").toString());
        System.setProperty("ixtarel.panelist.url", sdkServer.url("/api/panelist").toString());
        System.setProperty("research.api.url", researchServer.url("/").toString());
    }

    public static SdkServer sdk() {
        return sdk;
    }

    public static ResearchServer research() {
        return research;
    }

    public static MockWebServer sdkServer() {
        return sdkServer;
    }

    public static MockWebServer researchServer() {
        return researchServer;
    }
}
