/* Stand-in for pdfviewpager (es.voghdev.pdfviewpager), which no registry here serves; written for this project over android.graphics.pdf.PdfRenderer. */
package es.voghdev.pdfviewpager.library;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A pager showing one PDF page per screen, through a {@link es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter}. */
public class PDFViewPager extends ViewPager {

    public PDFViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
