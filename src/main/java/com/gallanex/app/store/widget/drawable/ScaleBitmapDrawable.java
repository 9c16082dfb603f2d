package com.gallanex.app.store.widget.drawable;

public class ScaleBitmapDrawable {
}
