/*
 * A page bar for a list, built around the ListView it is given. The constructor inflates the bar
 * into a wrapper and adds the wrapper as a non-selectable footer. setData shows or hides the bar
 * and enables the arrows from the current page and count. setOnClickListener may be called at any
 * time, because both arrows read pageListener when tapped and do nothing while it is null.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.PageBean;

/**
 * Previous/next page bar added as the footer of a list (layout footer_order_list). It shows
 * "page / pageCount" and is hidden while there is no page data or only one page. Previous is
 * disabled on page 1, next on the last page; a disabled button does not call the listener.
 */
public class PageFooter {

    private final Context context;
    private final View pagerView;
    private final TextView previousView;
    private final TextView currentView;
    private final TextView allView;
    private final TextView nextView;
    private PageListener pageListener;

    public PageFooter(Context context, ListView listView) {
        this.context = context;
        // The bar sits in a wrapper, because a list keeps the room of a hidden footer view itself.
        FrameLayout footer = new FrameLayout(context);
        // The bar is inflated with the wrapper as its parent so that its layout params resolve. It
        // is not attached there, because it is added by hand just below.
        pagerView = LayoutInflater.from(context).inflate(R.layout.footer_order_list, footer, false);
        footer.addView(pagerView);
        // The bar starts hidden until setData receives a PageBean with more than one page.
        pagerView.setVisibility(View.GONE);
        previousView = (TextView) pagerView.findViewById(R.id.tv_previous_page);
        currentView = (TextView) pagerView.findViewById(R.id.tv_current_page);
        allView = (TextView) pagerView.findViewById(R.id.tv_all_page);
        nextView = (TextView) pagerView.findViewById(R.id.tv_next_page);

        previousView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isEnabled check also stops a performClick made in code on a disabled arrow
                // from paging.
                if (pageListener != null && v.isEnabled()) {
                    pageListener.onPrev();
                }
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageListener != null && v.isEnabled()) {
                    pageListener.onNext();
                }
            }
        });
        // The false flag makes the footer row not selectable, so the list's item listener never
        // sees the bar.
        listView.addFooterView(footer, null, false);
    }

    public void setOnClickListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    @SuppressWarnings("deprecation")
    public void setData(PageBean page) {
        // For example, pageCount 1 or 0 hides the bar, and so does a null page.
        if (page == null || page.getPageCount() <= 1) {
            pagerView.setVisibility(View.GONE);
            return;
        }
        pagerView.setVisibility(View.VISIBLE);
        currentView.setText(String.valueOf(page.getPage()));
        allView.setText(String.valueOf(page.getPageCount()));

        // For example, on page 3 of 3, previous is enabled in new_yellow and next is disabled in
        // new_line. On page 1 of 3 it is the other way round.
        boolean hasPrevious = page.getPage() > 1;
        previousView.setEnabled(hasPrevious);
        previousView.setTextColor(context.getResources().getColor(hasPrevious ? R.color.new_yellow : R.color.new_line));

        boolean hasNext = page.getPage() < page.getPageCount();
        nextView.setEnabled(hasNext);
        nextView.setTextColor(context.getResources().getColor(hasNext ? R.color.new_yellow : R.color.new_line));
    }

    /**
     * The listener gets only a direction; the caller tracks which page to load.
     */
    public interface PageListener {
        void onNext();

        void onPrev();
    }
}
