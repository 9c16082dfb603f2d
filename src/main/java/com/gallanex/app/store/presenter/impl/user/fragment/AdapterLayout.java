/*
 * A vertical LinearLayout that turns a list of entry descriptors into stacked child views.
 * populateEntryList adds one child per entry, in list order. newEntryView picks text, image or
 * caller-built views by each entry's type. Every child gets full width and wraps its own height.
 */
package com.gallanex.app.store.presenter.impl.user.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.Transformation;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.core.image.ImageLoaderFactory;

import java.util.List;

class AdapterLayout extends LinearLayout {
    public AdapterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Appends one child below the existing children. Calling it again with the same data adds a
     * second copy; nothing is ever removed here.
     */
    public void addEntryView(EntryData entryData) {
        final View view = newEntryView(entryData);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        addView(view,layoutParams);
    }

    public void populateEntryList(List<EntryData> entryDataList) {
        for (EntryData entryData : entryDataList) {
            addEntryView(entryData);
        }
    }

    /**
     * Dispatches on the type field, not on the object's class. Any type other than TYPE_TEXT or
     * TYPE_IMAGE, including an unset 0, takes the custom branch. An entry whose type does not
     * match its subclass throws ClassCastException at the cast.
     */
    private View newEntryView(EntryData entryData) {
        View view = null;
        if (entryData.type == EntryData.TYPE_TEXT) {
            AppCompatTextView textView = new AppCompatTextView(getContext());
            view = textView;

            TextEntryData textEntryData = (TextEntryData)entryData;
            textView.setText(textEntryData.text);
            textEntryData.configureEntry(textEntryData,textView);
        } else if (entryData.type == EntryData.TYPE_IMAGE) {
            AppCompatImageView imageView = new AppCompatImageView(getContext());
            view = imageView;

            ImageEntryData imageEntryData = (ImageEntryData)entryData;
            // The first image source that is set wins, in this order: Drawable, then Uri, then URL
            // string, then resource id. With none of them set, the image view is added empty.
            if (imageEntryData.drawable != null) {
                imageView.setImageDrawable(imageEntryData.drawable);
            } else if (imageEntryData.drawableUri != null) {
                ImageLoaderFactory.getImageLoader().displayImage(getContext(),imageEntryData.drawableUri,
                        imageView,(ImageLoader.OnUriImageLoadListener) null);
            } else if (imageEntryData.drawableUrl != null) {
                ImageLoaderFactory.getImageLoader().displayImage(getContext(),imageEntryData.drawableUrl,
                        imageView,(ImageLoader.OnUrlImageLoadListener) null);
            } else if (imageEntryData.drawableRes != 0) {
                ImageLoaderFactory.getImageLoader().displayImage(getContext(),imageEntryData.drawableRes,
                        imageView,(Transformation) null);
            }
            // The hook runs right after the load is started, so it can style the view while the
            // image may still be loading.
            imageEntryData.configureEntry(imageEntryData,imageView);
        } else {
            CustomEntryData customEntryData = (CustomEntryData)entryData;
            // This layout is passed as the parent. The default CustomEntryData returns null, so a
            // subclass must override it to supply the view.
            view = customEntryData.createAndConfigureView(this);
        }
        return view;
    }

    public static class TextEntryData extends EntryData {
        public CharSequence text;

        /**
         * A no-op hook by default; subclasses override it to style the created TextView after its
         * text is set.
         */
        void configureEntry(TextEntryData entryData, TextView textView) {}
    }

    public static class ImageEntryData extends EntryData {
        public Uri drawableUri;
        public String drawableUrl;
        /**
         * A value of 0 means no resource, which is why the resource branch tests for != 0.
         */
        public int drawableRes;
        public Drawable drawable;

        void configureEntry(ImageEntryData entryData, ImageView imageView) {}
    }

    public static class CustomEntryData extends EntryData {
        View createAndConfigureView(ViewGroup parent) {
            return null;
        }
    }

    /**
     * The caller must set type to match the subclass, because newEntryView casts according to it.
     */
    public static class EntryData {
        public static final int TYPE_TEXT = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_CUSTOM = 3;
        public int type;
    }
}
