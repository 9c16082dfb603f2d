/* Stand-in for the VasSonic SDK (com.tencent.sonic.sdk), which no registry serves; written for this project. Sessions cache nothing: a page loads straight into its WebView. */
package com.tencent.sonic.sdk;

public class SonicSessionConfig {
    public static class Builder {
        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
