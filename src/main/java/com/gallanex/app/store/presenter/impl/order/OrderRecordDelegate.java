/*
 * Renders an order's history records as a vertical timeline list. presentView swaps the list's
 * first item decoration for MarkerItemDecoration, pads and colours the RecyclerView, hides the
 * view-more area and caches the presenter's callback. extractInitialDataList turns an
 * OrderRecordModel into its Record rows, and each ViewHolder binds the time, summary and user.
 * MarkerItemDecoration reserves a left gutter in getItemOffsets, and in onDraw it paints a marker
 * at each row's vertical centre, with line segments joining neighbouring markers.
 */
package com.gallanex.app.store.presenter.impl.order;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.order.OrderRecordModel;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.AbsCommonListWrapperDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;

import java.util.List;

public class OrderRecordDelegate extends AbsCommonListWrapperDelegate<ViewPresenter<OrderRecordDelegate.ViewCallback>,
        OrderRecordModel.Record,
        OrderRecordModel> {

    @Override
    protected int getContentLayoutId() {
        return R.layout.layout_order_list;
    }

    public interface ViewCallback extends AbsCommonListWrapperDelegate.CommonListDelegateCallback<OrderRecordModel.Record> {
    }

    @Override
    protected List<OrderRecordModel.Record> extractInitialDataList(OrderRecordModel initialData) {
        // initialData must be non-null; its records become the adapter's rows.
        return initialData.getRecords();
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        Context context = getViewPresenter().getContext();
        // The decoration at index 0 is removed first so it no longer adds its offsets or drawing
        // next to the timeline decoration added below.
        RecyclerView.ItemDecoration itemDecoration = getRecyclerView().getItemDecorationAt(0);
        if(itemDecoration != null){
            getRecyclerView().removeItemDecoration(itemDecoration);
        }
        // The dp values are converted to pixels for the current density; at density 2, 15dp gives
        // 30px side padding and 5dp gives 10px top padding.
        int sidePadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,
                context.getResources().getDisplayMetrics());
        int topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics());
        getRecyclerView().setBackgroundColor(ContextCompat.getColor(context,R.color.colorBackgroundCommon));

        // With clipping off, rows scroll through the top padding instead of being cut off at its
        // edge.
        getRecyclerView().setClipToPadding(false);
        getRecyclerView().setPadding(sidePadding,topPadding,sidePadding,0);

        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,5,
                context.getResources().getDisplayMetrics());
        // Passing null as the horizontal drawable means only the markers and the vertical
        // connector are drawn. A ColorDrawable has no intrinsic size, so the line width falls back
        // to 2px.
        itemDecoration = new MarkerItemDecoration(context,margin, ContextCompat.getDrawable(context, R.drawable.test_two_drawable),
                new ColorDrawable(ContextCompat.getColor(context,R.color.colorPrimary)),
                null);
        getRecyclerView().addItemDecoration(itemDecoration);

        // Hides the view-more area when the layout has one; the null check covers layouts without
        // it.
        View viewMoreParent = getView(R.id.layout_view_more_parent);
        if(viewMoreParent != null){
            viewMoreParent.setVisibility(View.GONE);
        }
        // Read after super.presentView so the presenter's callback is cached for this delegate.
        mViewCallback = getViewPresenter().getViewCallback();
    }

    private ViewCallback mViewCallback;

    @Override
    protected AbsItemViewHolder<OrderRecordModel.Record> onCreateItemHolder(ViewGroup parent, int viewType,
                                                                            RecyclerViewArrayAdapter.OnItemEventListener<OrderRecordModel.Record> l) {
        return new ViewHolder(parent,l);
    }

    class ViewHolder extends AbsItemViewHolder<OrderRecordModel.Record>{

        public ViewHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<OrderRecordModel.Record> l) {
            super(parent, R.layout.layout_item_order_record, null, l);
        }

        @Override
        protected boolean isBackgroundStateful() {
            return false;
        }

        @Override
        protected boolean clickEnable() {
            return false;
        }

        @Override
        protected void onBindView(OrderRecordModel.Record o) {
            Context context = itemView.getContext();
            // The time is shown as year-month-day followed by 24-hour time with seconds.
            setText(R.id.tv_order_record_time, DateHelper.formatDate(o.getTime(),"yyyy-MM-dd HH:mm:ss"));
            setText(R.id.tv_order_record_summary,buildRecordSummary(o));
            setText(R.id.tv_order_record_user,o.getUser());
        }

        private CharSequence buildRecordSummary(OrderRecordModel.Record record){
            StringBuilder builder = new StringBuilder();
            builder.append(record.getSummary());
            return builder.toString();
        }

        @Override
        public void onClick(View v) {
            super.onClick(v);
        }
    }

    public static class MarkerItemDecoration extends RecyclerView.ItemDecoration {

        private Context mContext;
        private int mMargin;
        private int mLeftPadding;
        private Drawable mDrawableMarker;
        private Drawable mDrawableVertical;
        private Drawable mDrawableHorizontal;

        /**
         * Line thickness in pixels. A missing drawable, or one with no intrinsic size (a
         * ColorDrawable reports -1), falls back to 2.
         */
        private int mVerticalDrawableWidth;
        private int mHorizontalDrawableHeight;

        public MarkerItemDecoration(Context context, int margin, Drawable drawableMarker,
                                    Drawable drawableVertical, Drawable drawableHorizontal) {
            super();
            mContext = context;
            mMargin = margin;
            mLeftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    context.getResources().getDisplayMetrics());

            mDrawableMarker = drawableMarker;
            mDrawableVertical = drawableVertical;
            mDrawableHorizontal = drawableHorizontal;

            mVerticalDrawableWidth = mDrawableVertical != null ? mDrawableVertical.getIntrinsicWidth() : 2;
            mHorizontalDrawableHeight = mDrawableHorizontal != null ? mDrawableHorizontal.getIntrinsicHeight() : 2;

            if(mVerticalDrawableWidth <= 0){
                mVerticalDrawableWidth =2;
            }
            if(mHorizontalDrawableHeight <= 0){
                mHorizontalDrawableHeight =2;
            }

            mMargin = Math.max(Math.max(mMargin, mVerticalDrawableWidth), mDrawableMarker.getIntrinsicWidth());

        }


        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the left offset is set. Each row is pushed right by mMargin + mLeftPadding, for
            // example 24 + 16 = 40px at density 2.
            outRect.left = mMargin + mLeftPadding;
        }


        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            drawVertical(c,parent);
        }

        /**
         * Draws one continuous line over the list's full padded height, with its left edge at the
         * marker's horizontal centre; onDraw calls drawVertical, not this method.
         */
        public void drawHorizontal(Canvas c, RecyclerView parent) {
            if(mDrawableVertical != null){
                int top = parent.getPaddingTop();
                int bottom = parent.getHeight() - parent.getPaddingBottom();

                int width = parent.getMeasuredWidth();
                int left = 0,right = 0;

                left = mLeftPadding;
                if(mDrawableMarker != null){
                    left += mDrawableMarker.getIntrinsicWidth() /2;
                }
                right = left + mVerticalDrawableWidth;

                mDrawableVertical.setBounds(left,top,right,bottom);
                mDrawableVertical.draw(c);
            }

        }

        /**
         * Draws for each visible child in canvas coordinates measured from the RecyclerView's left
         * edge, regardless of its padding. It returns early when there is neither a horizontal
         * drawable nor a marker.
         */
        public void drawVertical(Canvas c, RecyclerView parent) {

            if(mDrawableHorizontal == null && mDrawableMarker == null){
                return;
            }
            int width = parent.getMeasuredWidth();
            int childCount = parent.getChildCount();

            int left = 0, top = 0, right = 0, bottom = 0;

            int horizontalLineLeft = 0, horizontalLineTop = 0, horizontalLineRight = 0,
                    horizontalLineBottom = 0;
            int centerX = width/2;
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                // The row's vertical centre; for example, top 100 and bottom 200 give 150.
                int verticalLineCenterY = child.getTop() + (child.getBottom() - child.getTop()) /2;
                if(mDrawableHorizontal != null){
                    //画水平线
                    horizontalLineTop = child.getTop() + (child.getBottom() - child.getTop())/2;
                    horizontalLineBottom = horizontalLineTop + mHorizontalDrawableHeight;
                    horizontalLineLeft = mLeftPadding;
                    if(mDrawableMarker != null){
                        horizontalLineLeft += mDrawableMarker.getIntrinsicWidth() /2;
                    }
                    horizontalLineRight = child.getLeft();

                    mDrawableHorizontal.setBounds(horizontalLineLeft,horizontalLineTop,horizontalLineRight,horizontalLineBottom);
                    mDrawableHorizontal.draw(c);
                }

                // Segments join the markers without crossing them. The first row draws from below
                // its marker to its bottom, the last row from its top to above its marker, and
                // middle rows draw both halves. With a 24px marker and centre 150, a middle row
                // spanning 100..200 gets segments 100..138 and 162..200. A single-item list draws
                // no line.
                if(mDrawableVertical != null && mDrawableMarker != null){
                    //画垂直线
                    left = mLeftPadding;
                    if(mDrawableMarker != null){
                        left += mDrawableMarker.getIntrinsicWidth() /2;
                    }
                    // With mLeftPadding 16 and a 24px marker, left is 28 and right is 30, so the
                    // line starts at the marker's centre rather than being centred on it.
                    right = left + mVerticalDrawableWidth;
                    int position = parent.getChildAdapterPosition(child);
                    // Without an adapter, the visible child count stands in for the item count.
                    int itemCount = parent.getAdapter() != null ? parent.getAdapter().getItemCount() : childCount;
                    if(position == 0){
                        if(itemCount > 1){
                            top = verticalLineCenterY + mDrawableMarker.getIntrinsicHeight() /2;
                            bottom = child.getBottom();
                            mDrawableVertical.setBounds(left, top, right, bottom);
                            mDrawableVertical.draw(c);
                        }

                    }else if(position == (itemCount - 1)){
                        if(itemCount > 1){
                            top = child.getTop();
                            bottom = verticalLineCenterY - mDrawableMarker.getIntrinsicHeight() /2;
                            mDrawableVertical.setBounds(left, top, right, bottom);
                            mDrawableVertical.draw(c);
                        }
                    }else{
                        top = child.getTop();
                        bottom = verticalLineCenterY - mDrawableMarker.getIntrinsicHeight() /2;
                        mDrawableVertical.setBounds(left, top, right, bottom);
                        mDrawableVertical.draw(c);

                        top = verticalLineCenterY + mDrawableMarker.getIntrinsicHeight()/2;
                        bottom = child.getBottom();
                        mDrawableVertical.setBounds(left,top,right,bottom);
                        mDrawableVertical.draw(c);
                    }


                }
                if(mDrawableMarker != null){
                    //画Marker
                    top = child.getTop() + (child.getBottom() - child.getTop()) /2 - mDrawableMarker.getIntrinsicHeight() /2;
                    bottom = top + mDrawableMarker.getIntrinsicHeight();
                    left = mLeftPadding;
                    right = left + mDrawableMarker.getIntrinsicWidth();
                    mDrawableMarker.setBounds(left,top,right,bottom);
                    mDrawableMarker.draw(c);
                }
            }
        }
    }
}
