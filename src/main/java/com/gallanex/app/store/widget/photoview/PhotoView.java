package com.gallanex.app.store.widget.photoview;

public class PhotoView {
}
