package com.gallanex.app.store.widget.hr.v3;

public class BannerLayout {
}
