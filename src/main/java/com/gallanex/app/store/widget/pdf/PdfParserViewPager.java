/*
 * PdfParser that shows PDFs in a PDFViewPager, with one adapter per document. render(File) and
 * render(Uri) build a PDFPagerAdapter for a local path and swap it in, closing the previous
 * adapter. render(String) defers to PdfiumParser, and render(InputStream) does nothing.
 */
package com.gallanex.app.store.widget.pdf;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;

import com.gallanex.app.store.utils.AssetUtils;

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import java.io.File;
import java.io.InputStream;

public class PdfParserViewPager extends PdfiumParser implements PdfParser {

    private PDFViewPager mPDFViewPager;
    private Context mContext;

    public PdfParserViewPager(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public PdfView createPdfView() {
        if (mPDFViewPager == null) {
            // The cast selects the AttributeSet overload of the constructor for the null argument.
            mPDFViewPager = new PDFViewPager(mContext, (AttributeSet) null);
        }
        return new PdfViewImpl<PDFViewPager>(mPDFViewPager);
    }


    private PagerAdapter createAdapter(String pdf) {
        PDFPagerAdapter adapter = new PDFPagerAdapter.Builder(mContext)
                .setPdfPath(pdf)
                .setOffScreenSize(1)
                .create();
        return adapter;
    }

    private void replaceAdapter(PagerAdapter adapter) {
        // The new adapter is set before the old one is closed, so the pager is never left holding
        // a closed adapter.
        PagerAdapter old = mPDFViewPager.getAdapter();
        mPDFViewPager.setAdapter(adapter);
        if (old instanceof PDFPagerAdapter) {
            ((PDFPagerAdapter) old).close();
        }
    }

    @Override
    public void render(InputStream stream) {

    }

    @Override
    public void render(Uri uri) {
        // A Uri that AssetUtils cannot resolve to a path is ignored, and the current document
        // stays on screen.
        String target = AssetUtils.getPath(mContext, uri);
        if (target != null) {
            replaceAdapter(createAdapter(target));
        }
    }

    @Override
    public void render(final File file) {
        // createPdfView must run first; otherwise mPDFViewPager is null.
        replaceAdapter(createAdapter(file.getAbsolutePath()));
    }

    @Override
    public void render(String url) {
        super.render(url);
    }

    @Override
    public void destroy() {
        super.destroy();
        if (mPDFViewPager != null) {
            if (mPDFViewPager.getAdapter() instanceof PDFPagerAdapter) {
                ((PDFPagerAdapter) mPDFViewPager.getAdapter()).close();
            }
            // Clearing the field makes the next createPdfView build a fresh pager.
            mPDFViewPager = null;
        }
    }
}
