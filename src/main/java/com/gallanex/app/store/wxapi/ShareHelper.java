package com.gallanex.app.store.wxapi;

public class ShareHelper {
}
