/*
 * Returns a new PdfParserTbs on every call, passing the context straight through.
 */
package com.gallanex.app.store.widget.pdf;

import android.content.Context;

public class PdfParserFactory {
    public static PdfParser createPdfParser(Context context) {
        return new PdfParserTbs(context);
    }
}
