/*
 * Stand-in for the PDF viewer library (a renderer is not rebuilt here). It reads the document,
 * counts its pages from the page objects, keeps the current page and turns it on a horizontal
 * swipe; it draws no PDF content.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    /** A page object; "/Type /Pages" is the page tree, not a page. */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private int currentPage;
    private int pageCount;
    private boolean swipeHorizontal;
    private OnPageChangeListener onPageChangeListener;
    private float downX;
    private float downY;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    /** Every swipe turns exactly one page here, so snapping and flinging change nothing. */
    public void setPageSnap(boolean pageSnap) {
    }

    public void setPageFling(boolean pageFling) {
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageCount() {
        return pageCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount == 0 || !swipeHorizontal) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            // A swipe is mostly horizontal and crosses a quarter of the view at least.
            if (Math.abs(dx) > Math.abs(event.getY() - downY) && Math.abs(dx) >= getWidth() / 4f) {
                showPage(dx < 0 ? currentPage + 1 : currentPage - 1);
            }
        }
        return true;
    }

    private void showPage(int page) {
        if (page < 0 || page >= pageCount || page == currentPage) {
            return;
        }
        currentPage = page;
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public class Configurator {
        private final InputStream stream;
        private OnPageChangeListener listener;
        private boolean horizontal;

        private Configurator(InputStream stream) {
            this.stream = stream;
        }

        /**
         * The value is ignored in this stub; the library leaves that many dp of space between
         * pages.
         */
        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            horizontal = swipeHorizontal;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            listener = onPageChangeListener;
            return this;
        }

        public void load() {
            int pages = stream == null ? 0 : countPages(stream);
            if (pages == 0) {
                return;
            }
            pageCount = pages;
            currentPage = 0;
            swipeHorizontal = horizontal;
            onPageChangeListener = listener;
            if (listener != null) {
                listener.onPageChanged(0, pageCount);
            }
        }
    }

    /**
     * Counts page objects by matching the raw bytes, so pages kept only inside compressed object
     * streams are not counted; the library takes the count from the parsed document.
     */
    private static int countPages(InputStream stream) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
            Matcher matcher = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
            int pages = 0;
            while (matcher.find()) {
                pages++;
            }
            return pages;
        } catch (IOException e) {
            Log.e("PDFView", "Cannot read the document", e);
            return 0;
        }
    }
}
