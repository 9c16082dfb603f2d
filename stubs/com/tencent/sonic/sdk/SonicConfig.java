// Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), written for this project: engine settings.
package com.tencent.sonic.sdk;

public class SonicConfig {

    public static class Builder {
        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
