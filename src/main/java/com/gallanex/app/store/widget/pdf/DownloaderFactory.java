package com.gallanex.app.store.widget.pdf;

public class DownloaderFactory {
}
