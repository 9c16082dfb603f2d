/*
 * Contract for PDF back ends: create a display view, render from a file, stream, Uri or URL
 * string, and release resources with destroy.
 */
package com.gallanex.app.store.widget.pdf;

import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.InputStream;

public interface PdfParser {
    PdfView createPdfView();

    void render(final File file);

    void render(final InputStream stream);

    void render(Uri stream);

    void render(String url);

    void destroy();

    interface PdfView {
        View getView();
    }

    /**
     * Holds any View subtype and hands it back as a plain View.
     */
    class PdfViewImpl<T extends View> implements PdfView {
        private T view;

        public PdfViewImpl(T view) {
            this.view = view;
        }

        @Override
        public View getView() {
            return view;
        }
    }
}
