// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), written for this project: session settings.
package com.tencent.sonic.sdk;

public class SonicSessionConfig {

    public static class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
