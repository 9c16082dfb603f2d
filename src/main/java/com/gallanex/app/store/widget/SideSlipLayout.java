/*
 * Makes a swipe-to-reveal row: child 0 is a back view and child 1 is a front view laid out to its
 * left. A ViewDragHelper drags either child sideways, and the other follows by the same distance.
 * The front view's left edge may move between its left margin and mRange further left, where
 * mRange is the back width plus the back left margin. Only horizontal moves are passed to the
 * helper, and a release settles the row open or closed. Each position change re-derives the state
 * from the front view's left edge, updates the selected state and tells the listener about open or
 * close transitions. onFinishInflate caches the children and margins, onSizeChanged caches sizes,
 * and only then can layout and open/close use them.
 */
package com.gallanex.app.store.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 依赖于ViewDragHelper的具有侧滑功能的自定义ViewGroup
 */
public class SideSlipLayout extends FrameLayout {
    /**
     * The three state values are only compared with each other and never shown.
     */
    public static final int STATE_OPEN = 0x0010;
    public static final int STATE_CLOSE = 0x0011;
    public static final int STATE_DRAGGING = 0x0012;

    // 当前状态
    private int mCurState = STATE_CLOSE;

    private ViewDragHelper viewDragHelper;
    private View mBackView;
    private View mFrontView;
    /**
     * How far the front view moves left to open, for example 200 when the back view is 200px wide
     * with no left margin.
     */
    private int mRange;
    // 标志FrontView是打开还是关闭状态
    private boolean isOpen;
    private int mBackViewWidth;
    private int mFrontWidth;
    private int mFrontHeight;
    private int mBackViewHeight;

    private int mFrontLeftMargin;
    private int mFrontTopMargin;
    private int mFrontRightMargin;
    private int mFrontBottomMargin;

    private int mBackViewLeftMargin;
    private OnSateChangedListener mListener;

    /**
     * Remembers whether the last event went to the helper as a horizontal move; an UP is forwarded
     * only when this is true.
     */
    private boolean mIsDragHelperHandleEvent;
    /**
     * True while the front view rests between the closed and open positions; it stops UP from
     * counting as a click.
     */
    private boolean mIsMoved;

    /**
     * Where the last ACTION_DOWN landed; each MOVE measures its distance from here.
     */
    private float mStartX, mStartY;

    // 清除isMoved标志
    private boolean mIsNeedClearMovedStatus;


    private void init() {
        // The helper is tied to this layout and to the callback that clamps positions and moves
        // both children together.
        viewDragHelper = ViewDragHelper.create(this, getHelperCallback());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after FrameLayout's own placement and puts the children in the open or closed
        // layout recorded by isOpen, so a new layout pass keeps the row's current state.
        super.onLayout(changed, left, top, right, bottom);
        // 初始化摆放子View
        layoutContent(isOpen);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 打开方法
     * <p/>
     * 需在布局初始化完成之后调用
     */
    public void open() {
        open(true);
    }

    /**
     * 打开方法 传入是否需要动画
     */
    public void open(final boolean isSmooth) {
        // Posted to the back view so it runs on the UI thread after the pending layout, once
        // mRange and the margins are known.
        mBackView.post(new Runnable() {
            @Override
            public void run() {
                // 获取到左侧的X
                int left = (-1 * mRange) + mFrontRightMargin;
                if (isSmooth) {
                    // smoothSlideViewTo returns true while motion remains; invalidate then drives
                    // computeScroll frame by frame.
                    if (viewDragHelper.smoothSlideViewTo(mFrontView, left, mFrontTopMargin)) {
                        invalidate();
                    }
                } else {
                    layoutContent(true);
                    setSelected(true);
                }

                // Set as the slide starts, so isOpen() reports the target state while the
                // animation is still running.
                isOpen = true;
            }
        });
    }

    /**
     * 关闭方法
     */
    public void close() {
        close(true);
    }

    /**
     * 关闭方法 传入是否需要动画
     */
    public void close(final boolean isSmooth) {
        mBackView.post(new Runnable() {
            @Override
            public void run() {
                // 关闭后的左侧X
                int left = mFrontLeftMargin;
                if (isSmooth) {
                    if (viewDragHelper.smoothSlideViewTo(mFrontView, left, mFrontTopMargin)) {
                        invalidate();
                    }
                } else {
                    layoutContent(false);
                    setSelected(false);
                }

                isOpen = false;
            }
        });

    }

    /**
     * 判断布局是否开启
     */
    public boolean isOpen() {

        return isOpen;
    }

    /**
     * 分派事件 主要是计算当前滑动状态
     */
    private void dispatchEvent() {
        // Runs on each position change. It maps the front left edge to a state and notifies the
        // listener only when that state differs from lastState.
        int lastState = mCurState;

        // 获取到FrontView的Left
        int left = mFrontView.getLeft();

        // 更新状态
        if (left == mFrontLeftMargin) {
            mCurState = STATE_CLOSE;
            if (mIsNeedClearMovedStatus) {
                mIsMoved = false;
                mIsNeedClearMovedStatus = false;
            }
        } else if (left == -mRange + mFrontRightMargin) {
            mCurState = STATE_OPEN;
            if (mIsNeedClearMovedStatus) {
                mIsMoved = false;
                mIsNeedClearMovedStatus = false;
            }
        } else {
            // Any position between the two ends counts as dragging and marks the gesture as moved,
            // so UP will not click.
            mCurState = STATE_DRAGGING;
            mIsMoved = true;
            // Keeps ancestors from taking the gesture while the row is half open.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        // Selected mirrors open, so a selector on the row can show the open state.
        if (mCurState == STATE_OPEN) {
            Log.d("SideSlipLayout", "setSelected true");
            setSelected(true);
        } else if (mCurState == STATE_CLOSE) {
            Log.d("SideSlipLayout", "setSelected false");
            setSelected(false);
        }


        // 回调状态
        if (mListener != null && mCurState != lastState) {
            // Fires once on each transition into open or closed; repeated positions at the same
            // end do not notify again.
            if (mCurState == STATE_OPEN) {
                mListener.onOpen(this);
            } else if (mCurState == STATE_CLOSE) {
                mListener.onClose();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Measured sizes are cached here, so layoutContent and the clamps use the sizes from the
        // last resize.
        mBackViewWidth = mBackView.getMeasuredWidth();
        mBackViewHeight = mBackView.getMeasuredHeight();
        mFrontWidth = mFrontView.getMeasuredWidth();
        mFrontHeight = mFrontView.getMeasuredHeight();
        // 计算出mRange
        mRange = mBackViewWidth + mBackViewLeftMargin;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // 得到第1个子View
        mBackView = getChildAt(0);

        // Assumes at least two children carrying FrameLayout.LayoutParams; the margins cached here
        // fix the closed, open and back positions.
        LayoutParams backLP = (LayoutParams) mBackView.getLayoutParams();
        mBackViewLeftMargin = backLP.leftMargin;

        // 得到第2个子View
        mFrontView = getChildAt(1);

        // The front view's four margins fix its closed left edge, the gap before the back view and
        // the fixed top.
        LayoutParams frontLP = (LayoutParams) mFrontView.getLayoutParams();
        mFrontLeftMargin = frontLP.leftMargin;
        mFrontTopMargin = frontLP.topMargin;
        mFrontRightMargin = frontLP.rightMargin;
        mFrontBottomMargin = frontLP.bottomMargin;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean shouldInterceptTouchEvent;
        // A gesture that ends clears the helper's tracking and is never intercepted; otherwise the
        // helper decides from its touch slop.
        if (ev.getAction() == MotionEvent.ACTION_CANCEL || ev.getAction() == MotionEvent.ACTION_UP) {
            viewDragHelper.cancel();
            shouldInterceptTouchEvent = false;
        } else {
            shouldInterceptTouchEvent = viewDragHelper.shouldInterceptTouchEvent(ev);
        }

        return shouldInterceptTouchEvent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float distanceX = 0;
        float distanceY = 0;
        // Compared without masking, so only plain single-pointer action codes match the cases
        // below.
        final int eventAction = event.getAction();

        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // The pressed state is set here and cleared on UP or CANCEL, so the row's press
                // feedback follows the finger.
                setPressed(true);
                // 记录
                mStartX = event.getX();
                mStartY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                // A click happens only on a clickable row that was not moved and is not mid-drag.
                if (isClickable() && !mIsMoved) {
                    if (mCurState != STATE_DRAGGING) {
                        performClick();
                    }
                }
                mIsMoved = false;
                // A release in mid-drag leaves mIsMoved to be cleared by dispatchEvent once the
                // settle reaches an end.
                if (mCurState == STATE_DRAGGING) {
                    // 需要清除滑动标志
                    mIsNeedClearMovedStatus = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances from the DOWN point decide below whether this move is horizontal.
                distanceX = Math.abs(event.getX() - mStartX);
                distanceY = Math.abs(event.getY() - mStartY);
                break;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                mIsMoved = false;

                if (mCurState == STATE_DRAGGING) {
                    // 需要清除滑动标志
                    mIsNeedClearMovedStatus = true;
                }
                break;
        }

        // DOWN leaves both distances at 0, so only a MOVE that is more horizontal than vertical
        // reaches the helper by this branch.
        if (distanceX > distanceY) {
            // 水平滑动交给drag helper处理
            handDragEvent(event, true);
        } else {
            // UP is forwarded only after a horizontal move so that the helper sees the release and
            // calls onViewReleased; CANCEL is always forwarded.
            if ((mIsDragHelperHandleEvent && eventAction == MotionEvent.ACTION_UP)
                    || eventAction == MotionEvent.ACTION_CANCEL) {
                handDragEvent(event, false);
            }
        }

        return true;
    }

    private void handDragEvent(MotionEvent event, boolean isDragHelperHandleEvent) {
        mIsDragHelperHandleEvent = isDragHelperHandleEvent;
        try {
            // Exceptions from the helper are caught and dropped, and the event is still reported
            // as consumed.
            viewDragHelper.processTouchEvent(event);
        } catch (Exception e) {
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Moves the settle animation one frame on; invalidate schedules the next frame until the
        // helper stops.
        if (viewDragHelper.continueSettling(true)) {
            invalidate();
        }
    }

    public interface OnSateChangedListener {
        void onOpen(SideSlipLayout sideSlipLayout);

        void onClose();
    }

    private void layoutContent(boolean isOpen) {
        // 1 准备mFrontView的layout参数
        Rect frontRect = computeFrontViewRect(isOpen);
        // The front view is placed first because the back rectangle is derived from the front one.
        mFrontView.layout(frontRect.left, frontRect.top, frontRect.right, frontRect.bottom);

        // 2 准备backView的layout参数
        Rect backRect = computeBackViewRect(frontRect);
        mBackView.layout(backRect.left, backRect.top, backRect.right, backRect.bottom);
    }

    private Rect computeBackViewRect(Rect frontRect) {
        // The back view starts just right of the front view. Example: front width 1080 and no
        // margins put it at 1080 to 1280 when closed, and at 880 to 1080 when open with the front
        // at -200.
        int left = frontRect.right + mFrontRightMargin + mBackViewLeftMargin;
        int top = mFrontTopMargin;
        int right = left + mBackViewWidth;
        int bottom = top + mFrontHeight;

        return new Rect(left, top, right, bottom);
    }

    private Rect computeFrontViewRect(boolean isOpen) {
        // Closed, the front left edge sits at its own margin.
        int left = mFrontLeftMargin;
        if(isOpen) {
            // When open, the front view sits where open() and the drag clamp put it.
            left = -mRange + mFrontRightMargin;
        }
        int top = mFrontTopMargin;
        int right = left + mFrontWidth;
        int bottom = top + mFrontHeight;

        return new Rect(left, top, right, bottom);
    }

    /**
     * 滑动距离
     * <p/>
     * 限定范围
     */
    public ViewDragHelper.Callback getHelperCallback() {
        ViewDragHelper.Callback callback = new ViewDragHelper.Callback() {

            /**
             * 是否要捕获childView
             * @param child  被触碰的View
             */
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Either child may be captured; onViewPositionChanged moves the other one with it.
                return true;
            }

            /**
             * 处理水平拖动
             */
            @Override
            public int getViewHorizontalDragRange(View child) {

                // A positive horizontal range lets the helper start horizontal drags on the
                // captured child.
                return mRange;
            }

            /**
             * 根据建议值, 矫正要移动的位置;
             * left就是表示我们手指移动时， Content将要移动到的位置
             */
            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                 // The front left edge is clamped between the open position and its margin: with
                 // mRange 200 and no margins, between -200 and 0.
                 if (child == mFrontView) {
                     // 限制FrontView Left范围
                    if (left > mFrontLeftMargin) {
                        left = mFrontLeftMargin;
                    } else if (left < -mRange + mFrontRightMargin) {
                        left = -mRange + mFrontRightMargin;
                    }
                } else if (child == mBackView) {
                    // 限制BackView Left范围
                    if (left < mFrontWidth - mRange + mFrontLeftMargin + mFrontRightMargin + mBackViewLeftMargin) {
                        // The back bounds mirror the front ones, shifted by the front width and
                        // margins: with the example sizes, between 880 and 1080.
                        left = mFrontWidth - mRange + mFrontLeftMargin + mFrontRightMargin + mBackViewLeftMargin;
                    } else if (left > mFrontWidth + mFrontRightMargin + mBackViewLeftMargin) {
                        left = mFrontWidth + mFrontRightMargin + mBackViewLeftMargin;
                    }
                }
                return left;
            }

            /**
             * 垂直移动
             */
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // 不移动top
                return mFrontTopMargin;
            }

            /**
             * 当view位置改变的时候, 处理要做的事情( 更新状态, 伴随動畫, 重绘界面)
             * @param dx  当前位置的改变量
             */
            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);


                // 当移动mFrontView的时候,需要跟随移动mBackView
                if (changedView == mFrontView) {
                    // Offsets the other child by the same dx, so the two views keep their gap
                    // during a drag.
                    mBackView.offsetLeftAndRight(dx);
                } else if (changedView == mBackView){
                    mFrontView.offsetLeftAndRight(dx);
                }
                // invalidate();会触发 dispatchDraw, child child view draw会在dispatchDraw中执行
                dispatchEvent();
                // Redraws the layout after each step of a drag or a settle.
                invalidate();
            }

            /**
             * 手松开的处理
             * <p/>
             * 根据手松开的位置, 去更新frontview的位置
             * <p/>
             * dragView手指松开时要移动到的位置
             *
             * @param xvel 水平方向的速度(正数表示向右移动, 负数表示向左移动)
             * @param yvel 垂直方向的速度(正数表示向下移动, 负数表示向上移动)
             */
            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                // Decides open or closed on release. A leftward fling opens. With no velocity, the
                // row opens once the front is past half the range: mRange 200 and left -120 is
                // under -100, so it opens. Everything else closes.
                super.onViewReleased(releasedChild, xvel, yvel);

                // 决定菜单是不是显示
                if (xvel == 0 && mFrontView.getLeft() - mFrontRightMargin < -mRange / 2) {
                    open();
                } else if (xvel < 0) {  // 向左滑动
                    open();
                } else {
                    close();
                }
            }
        };

        return callback;
    }

    /**
     * The helper is created here, so every constructor path reaches init through this one.
     */
    public SideSlipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化
        init();

    }

    public SideSlipLayout(Context context) {
        this(context, null);
    }

    public SideSlipLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnSateChangedListener(OnSateChangedListener listener) {
        this.mListener = listener;
    }
}
