/*
 * Drives a news-detail WebView: it turns on offscreen pre-raster where the platform supports it,
 * registers a JavaScript bridge that forwards page calls for sharing and user lookup to the view
 * callback, and controls text zoom. FontSettings reads the saved size from user preferences and
 * applies it through a WebFontHelper subclass. It later opens a bottom dialog whose events change
 * the WebView's text zoom live, and it persists the final size when the dialog is dismissed.
 * WebFontHelperV1 maps a seek bar onto zoom percentages, and WebFontHelperV2 picks from a fixed
 * list of sizes by index. The dialogs are RxJava Observables that emit FontSettingEvent values.
 */
package com.gallanex.app.store.presenter.impl.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.ValueModel;
import com.gallanex.app.store.domain.model.news.NewsAbstractModel;
import com.gallanex.app.store.presenter.core.UserPrefManager;
import com.gallanex.app.store.presenter.ui.common.CommonWebViewDelegate;
import com.gallanex.app.store.presenter.ui.common.OnCompletionHandler;
import com.gallanex.app.store.presenter.ui.common.api.JsApi;
import com.gallanex.app.store.widget.HelperDialog;
import com.gallanex.app.store.widget.SegmentedGroup;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

/**
 * Web detail page for news: besides the base WebView handling, it owns the text-zoom settings and
 * the JavaScript methods the page can call. mFontSettings and mViewCallbackExt stay null until
 * presentView runs.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class WebNewsDetailDelegate extends CommonWebViewDelegate<WebNewsDetailDelegate.ViewCallbackExt, Void> {
    // Created in presentView in list style (three fixed sizes), so its helper is a
    // WebFontHelperV2.
    private WebNewsDetailDelegate.FontSettings mFontSettings;
    // Cached view callback; the bridge methods check it for null because it is assigned only at
    // the end of presentView, after the bridge is registered.
    private ViewCallbackExt mViewCallbackExt;
    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Assumes the layout holds a WebView with this id; the cast fails otherwise.
        final WebView webView = (WebView) getView(R.id.common_web_view);
        // Offscreen pre-raster exists only from API 23 (M); catching Throwable keeps a failing
        // settings call from aborting the rest of setup.
        try {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                webView.getSettings().setOffscreenPreRaster(true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The bridge is registered before the callback is cached, so a page call arriving in
        // between is ignored by the null checks in MyJsApi.
        addJsInject(new MyJsApi());
        // false selects the radio-group style; init reads the saved size and applies it to the
        // WebView's text zoom right away.
        mFontSettings = new FontSettings((Activity) getViewPresenter().getContext(), false, webView);
        mFontSettings.init();
        mViewCallbackExt = getViewPresenter().getViewCallback();
    }

    @Override
    public boolean handleBackPressed() {
        return super.handleBackPressed();
    }

    // Asks the page to run its own showFontSize() function rather than opening the native dialog;
    // does nothing while the base class's helper is null.
    public void showFontSettingsView() {
        if (mDsWebViewHelper != null) {
            mDsWebViewHelper.evaluateJavascript("showFontSize()");
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
    }

    // Methods exposed to page JavaScript; each forwards to mViewCallbackExt and does nothing when
    // it is not yet set.
    class MyJsApi extends CommonJsApi implements JsApi {

        @JavascriptInterface
        public void jsShareNews(JSONObject jso) throws JSONException {
            try {
                // url is required: getString throws when it is missing, the catch below swallows
                // that, and no share happens. id, title and desc are optional and become empty
                // strings through optString.
                String url = jso.getString("url");
                String newsId = jso.optString("id");
                String title = jso.optString("title");
                String desc = jso.optString("desc");
                // The page fields are copied into a NewsAbstractModel, with desc stored as the
                // content abstract.
                NewsAbstractModel newsAbstractModel = new NewsAbstractModel();
                newsAbstractModel.setId(newsId);
                newsAbstractModel.setTitle(title);
                newsAbstractModel.setUrl(url);
                newsAbstractModel.setContentAbstract(desc);
                if (mViewCallbackExt != null) mViewCallbackExt.onNewsShareClick(newsAbstractModel);
            } catch (Exception ex) {
            }
        }

        @Override
        @JavascriptInterface
        public void jsGetUser(JSONObject jso, OnCompletionHandler completionHandler) throws JSONException {
            // Asynchronous lookup: the completion handler is passed through for the callback to
            // answer the page; with no callback it is never invoked.
            if (mViewCallbackExt != null) mViewCallbackExt.onGetUser(completionHandler);
        }

        @Override
        @JavascriptInterface
        public String jsGetUserSync(JSONObject jso) throws JSONException {
            // Synchronous variant: the returned string goes straight back to the calling script,
            // and it is null when no callback is set.
            if (mViewCallbackExt != null) {
                return mViewCallbackExt.onGetUserSync();
            } else return null;
        }


    }


    // Maps a seek bar (0 to seekBarMax, 100 by default) onto WebView text zoom percent: the bar's
    // midpoint is the default 100, the left half scales down toward 20 and the right half up
    // toward 500, so each side has its own slope.
    static class WebFontHelperV1 extends WebFontHelper {
        /**
         * These static constants hide the base class's instance MIN_FONT and MAX_FONT: the
         * progress formulas below use these, while adjustFontSize clamps with the base fields.
         */
        static final int MIN_FONT = 20;
        static final int MAX_FONT = 500;
        /**
         * seekBarMin has no setter, so it stays 0; seekBarMax can change through setSeekBarMax.
         */
        private int seekBarMin = 0;
        private int seekBarMax = 100;
        public WebFontHelperV1(WebView webView) {
            super(webView);
        }

        public WebFontHelperV1(WebView webView, int initFontSize) {
            // Passes initFontSize to the base unclamped, because the four-argument base
            // constructor stores it as given.
            super(webView, MIN_FONT, MAX_FONT, initFontSize);
        }

        public WebFontHelperV1(WebView webView, int minFont, int maxFont) {
            super(webView, minFont, maxFont);
        }

        public int getSeekBarMax() {
            return seekBarMax;
        }

        public void setSeekBarMax(int seekBarMax) {
            this.seekBarMax = seekBarMax;
        }

        /**
         * Clamps progress into the bar range, then scales linearly on each side of the midpoint.
         * With the default 0..100 bar, mid is 50: progress 75 gives pp=0.5 and size
         * 100+400*0.5=300, progress 25 gives pp=-0.5 and size 100-80*0.5=60, and 0 and 100 give 20
         * and 500.
         */
        public void setWebViewFontSizeVisProgress(int progress) {
            if (progress > seekBarMax) progress = seekBarMax;
            if (progress < seekBarMin) progress = seekBarMin;
            // 字体 20~500
            final int mid = (this.seekBarMax - this.seekBarMin) / 2;
            int deltaProgress = (progress - mid);
            int deltaSize;
            // pp runs from -1 at the left end to 1 at the right; its sign picks the branch below
            // and its magnitude sets how far toward the limit the size moves.
            float pp = deltaProgress/(float)(seekBarMax-mid);
            if (progress>=mid) {
                 deltaSize = (int)((MAX_FONT-DEF_FONT_SIZE) * Math.abs(pp));
            }
            else {
                deltaSize = (int)((MIN_FONT-DEF_FONT_SIZE) *Math.abs(pp));
            }
            int fs = DEF_FONT_SIZE + deltaSize;

            // The computed size is stored as the last size before it is pushed to the WebView, so
            // getLastFontSize reports it when saving.
            lastFontSize = adjustFontSize(fs);
            setWebViewFontSize();
        }

        /**
         * Reverse mapping from the WebView's current text zoom to a bar position, clamping the
         * zoom into 20..500 first. With the default bar, zoom 60 gives pp=0.5 and position
         * 50-50*0.5=25, and zoom 300 gives pp=0.5 and position 75.
         */
        public int getFontProgress() {
            int currentZoom = getCurrentWebViewFontSize();
            int currentBarSize;
            final int midBar = (this.seekBarMax - this.seekBarMin) / 2;
            if (currentZoom < DEF_FONT_SIZE) {
                if (currentZoom < MIN_FONT) currentZoom = MIN_FONT;
                float pp = Math.abs((float)(DEF_FONT_SIZE-currentZoom)/(DEF_FONT_SIZE-MIN_FONT));
                currentBarSize = (int) (midBar + (seekBarMin - midBar) * pp);
            } else {
                if (currentZoom > MAX_FONT) currentZoom = MAX_FONT;
                float pp = (float)(currentZoom-DEF_FONT_SIZE)/(MAX_FONT-DEF_FONT_SIZE);
                currentBarSize = (int) (midBar + (seekBarMax - midBar) * pp);
            }
            return currentBarSize;
        }

        /**
         * Alternative linear mapping around the default: the left half runs from 50 at progress 0
         * to 100 at the midpoint, and the right half from 100 up to 200 at the end. With 0..100,
         * progress 25 gives pp=0.5 and size 100*(1-0.25)=75, and progress 75 gives 150. Progress
         * is not clamped first; adjustFontSize bounds only the result.
         */
        public void setWebViewFontSize0(int progress) {
            int fs;
            if ((progress - seekBarMin) * 2 <= seekBarMax - seekBarMin) {
                float pp = (float)((progress - seekBarMin) * 2) / (seekBarMax - seekBarMin);
                fs = (int)(DEF_FONT_SIZE * (1.0f - (1.0f-pp)*0.5f));
            } else {
                int mid = (seekBarMax - seekBarMin) / 2;
                float pp = (float)(progress - mid) / mid;
                fs = (int)(DEF_FONT_SIZE * (1.0f + pp*1.0f));
            }
            lastFontSize = adjustFontSize(fs);
            setWebViewFontSize();
        }

        /**
         * Maps the current zoom to a bar position at half a bar per 100 zoom points on both sides:
         * zoom 75 gives 50-50*0.25=37, and zoom 200 gives 100. The result is not clamped, so zoom
         * 300 gives 150, past seekBarMax.
         */
        public int getCurrentProgressBarSize0() {
            int currentZoom = getCurrentWebViewFontSize();
            int currentBarSize;

            if (currentZoom <= DEF_FONT_SIZE) {
                float pp = (float)(DEF_FONT_SIZE - currentZoom) / DEF_FONT_SIZE;
                currentBarSize = (int) (((seekBarMax - seekBarMin) / 2) - ((seekBarMax - seekBarMin) / 2) * pp);
            } else {
                float pp = (float)(currentZoom - DEF_FONT_SIZE) / DEF_FONT_SIZE;
                currentBarSize = (int) (((seekBarMax - seekBarMin) / 2) + ((seekBarMax - seekBarMin) / 2) * pp);
            }
            return currentBarSize;
        }

    }

    // List-based helper: the zoom is chosen from the given sizes by index, and the index of the
    // last selection is tracked alongside the size.
    static class WebFontHelperV2 extends WebFontHelper {
        private int[] fontArray;
        /**
         * Stays -1 until setWebViewFontSizeIndex is first called; FontSettings.showFontSettings
         * reads that as a helper with nothing applied yet.
         */
        private int lastFontIndex = -1;
        public WebFontHelperV2(WebView webView, int[] fontArray) {
            super(webView);
            this.fontArray = fontArray;
            init();
        }

        /**
         * Narrows the base MIN_FONT and MAX_FONT to the smallest and largest entries, so
         * {75,100,150} gives 75..150 and adjustFontSize keeps direct size calls inside the list's
         * range. An empty array leaves the bounds at 20..500.
         */
        private void init() {
            int max = Integer.MIN_VALUE;
            int min = Integer.MAX_VALUE;
            if (fontArray.length != 0) {
                for (int i = 0; i < fontArray.length; i++) {
                    int item = fontArray[i];
                    if (item > max) max = item;
                    if (item < min) min = item;
                }
                MIN_FONT = min;
                MAX_FONT = max;
            }
        }

        @Override
        public void setWebViewFontSize(int fs) {
            super.setWebViewFontSize(fs);
        }

        public int getWebViewFontSizeIndex() {
            return lastFontIndex;
        }

        /**
         * Linear search for an exact size match: it returns the first matching index, or -1 when
         * the size is not in the list.
         */
        public int findFontIndex(int fs) {
            int foundIndex = -1;
            for (int i = 0; i < fontArray.length; i++) {
                int item = fontArray[i];
                if (item == fs) {
                    foundIndex = i;
                    break;
                }
            }
            return foundIndex;
        }

        /**
         * No clamping is needed, since every entry lies within the bounds init derived from this
         * same array. An index outside the array throws ArrayIndexOutOfBoundsException.
         */
        public void setWebViewFontSizeIndex(int index) {
            lastFontIndex = index;
            lastFontSize = fontArray[index];
            super.setWebViewFontSize();
        }


    }



    // Base helper that keeps the chosen text zoom in lastFontSize and writes it to the WebView;
    // the zoom is a WebSettings percentage, where 100 is unscaled text. The class also hosts the
    // static dialog factories.
    static class WebFontHelper {
        public static final int DEF_FONT_SIZE = 100;
        /**
         * Per-instance zoom bounds used by adjustFontSize; constructors and WebFontHelperV2.init
         * may overwrite them.
         */
        int MIN_FONT = 20;
        int MAX_FONT = 500;

        /**
         * Last size applied or selected; the no-argument setWebViewFontSize pushes this value, so
         * callers update it first.
         */
        protected int lastFontSize = DEF_FONT_SIZE;

        private WebView webView;

        public WebFontHelper(WebView webView) {
            this.webView = webView;
        }

        public WebFontHelper(WebView webView, int initFontSize) {
            this.webView  = webView;
            // Only this constructor clamps its initial size; the four-argument one stores initFont
            // as given.
            this.lastFontSize = adjustFontSize(initFontSize);
        }

        public WebFontHelper(WebView webView, int minFont, int maxFont) {
            this.webView = webView;
            this.MIN_FONT = minFont;
            this.MAX_FONT = maxFont;
        }

        public WebFontHelper(WebView webView, int minFont, int maxFont, int initFont) {
            this.webView = webView;
            this.MIN_FONT = minFont;
            this.MAX_FONT = maxFont;
            this.lastFontSize = initFont;
        }

        public int getLastFontSize() {
            return lastFontSize;
        }

        /**
         * Clamps into MIN_FONT..MAX_FONT: with 20..500, 10 becomes 20, 600 becomes 500 and 300 is
         * unchanged.
         */
        int adjustFontSize(int fs) {
            if (fs <= MIN_FONT) fs = MIN_FONT;
            else if (fs > MAX_FONT) fs = MAX_FONT;
            return fs;
        }

        public void setWebViewFontSize(int fs) {
            lastFontSize = adjustFontSize(fs);
            setWebViewFontSize();
        }

        public void setWebViewFontSize() {
            WebSettings webSetting = webView.getSettings();
            webSetting.setTextZoom(lastFontSize);
        }

        /**
         * Reads the zoom back from the WebView rather than from lastFontSize, so progress reflects
         * what the view actually uses.
         */
        protected int getCurrentWebViewFontSize() {
            WebSettings webSettings = webView.getSettings();
            return webSettings.getTextZoom();
        }


        /**
         * Radio-group dialog using the buttons already in the layout. Because it uses
         * Observable.create, each subscription inflates and shows a new dialog. It emits
         * ON_FONT_CHECKED with the selected child index on every change, then ON_CANCEL and
         * completion on dismissal.
         */
        public static Observable<FontSettingEvent> showFontSettingDialog(final Activity context, final int currentProgress) {
            return Observable.create(new Observable.OnSubscribe<FontSettingEvent>() {
                @Override
                public void call(final Subscriber<? super FontSettingEvent> subscriber) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View root = inflater.inflate(R.layout.layout_news_font_setting, null);
                    final Dialog dialog = new HelperDialog.Builder(context).setContentView(root)
                            .setCancelable(true).setStyle(R.style.Common_Widget_Dialog)
                            .setGravity(Gravity.BOTTOM).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .createDialog();
                    View cancelBtn = root.findViewById(R.id.cancel_action);

                    View fontSettingHint = root.findViewById(R.id.font_setting_seekbar_hint);
                    SeekBar fontSettingSeekbar = (SeekBar) root.findViewById(R.id.font_setting_seekbar);
                    // The seek bar and its hint are hidden because this variant selects by radio
                    // button only.
                    fontSettingSeekbar .setVisibility(View.GONE);
                    fontSettingHint.setVisibility(View.GONE);
                    RadioGroup segmentedGroup = (RadioGroup) root.findViewById(R.id.rg_font_settings);
                    // currentProgress must be a valid child index, since getChildAt returns null
                    // otherwise and the getId call throws. The check happens before the listener
                    // is attached, so the initial selection emits no event.
                    View defFontView =  segmentedGroup.getChildAt(currentProgress);
                    segmentedGroup.check(defFontView.getId());
                    segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            View view = group.findViewById(checkedId);
                            // The emitted value is the button's position among the group's
                            // children, which the caller treats as an index into its size list.
                            int itemIndex = group.indexOfChild(view);
                            subscriber.onNext(new FontSettingEvent(FontSettingEvent.MODE_RADIO_GROUP, FontSettingEvent.ON_FONT_CHECKED, itemIndex));
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Dismissal is the only exit path: the cancel button just dismisses, and each
                    // dismissal sends ON_CANCEL, completes the stream and unsubscribes, so the
                    // subscriber gets ON_CANCEL whether or not a size was picked.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            subscriber.onNext(new FontSettingEvent(FontSettingEvent.ON_CANCEL));
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                    });
                    dialog.show();
                }
            });
        }

        /**
         * Rebuilds the group from the list with one RadioButton per item: ids are 1000+i, the
         * minimum size is 33x60 dp converted to pixels, there is no default button drawable or
         * background, and the item's value is the label. Three items get ids 1000 to 1002, and
         * currentIndex 1 checks 1001; an index outside the list leaves checkedId at 0, so nothing
         * is checked.
         */
        private static void setupRadioGroup(final Context context, SegmentedGroup segmentedGroup, List<? extends ValueModel> fontArray, int currentIndex) {
            segmentedGroup.removeAllViews();
            int idBase = 1000;
            int count = fontArray.size();
            int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, context.getResources().getDisplayMetrics());
            int minWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources().getDisplayMetrics());
            int checkedId = 0;
            for (int i = 0; i < count; i++) {
                ValueModel item = fontArray.get(i);
                RadioButton radioButton = new RadioButton(context);
                radioButton.setMinHeight(minHeight);
                radioButton.setMinimumWidth(minWidth);
                radioButton.setButtonDrawable(null);
                radioButton.setBackgroundResource(0);
                radioButton.setId(idBase + i);
                radioButton.setText(item.getValue());
                // Zero width with weight 1 gives every button an equal share of the row.
                RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                segmentedGroup.addView(radioButton, layoutParams);
                if (i == currentIndex) checkedId = radioButton.getId();

            }
            if (checkedId > 0) {
                segmentedGroup.check(checkedId);
            }
            segmentedGroup.updateBackground();
        }
        /**
         * Same flow as the first radio overload, but the buttons come from fontArray instead of
         * the layout, so their labels and count follow the list.
         */
        public static Observable<FontSettingEvent> showFontSettingDialog(final Activity context, final List<? extends ValueModel> fontArray, final int currentIndex) {
            return Observable.create(new Observable.OnSubscribe<FontSettingEvent>() {
                @Override
                public void call(final Subscriber<? super FontSettingEvent> subscriber) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View root = inflater.inflate(R.layout.layout_news_font_setting, null);
                    final Dialog dialog = new HelperDialog.Builder(context).setContentView(root)
                            .setCancelable(true).setStyle(R.style.Common_Widget_Dialog)
                            .setGravity(Gravity.BOTTOM).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .createDialog();
                    View cancelBtn = root.findViewById(R.id.cancel_action);
                    SeekBar fontSettingSeekbar = (SeekBar) root.findViewById(R.id.font_setting_seekbar);
                    View fontSettingHint = root.findViewById(R.id.font_setting_seekbar_hint);
                    fontSettingHint.setVisibility(View.GONE);
                    fontSettingSeekbar.setVisibility(View.GONE);

                    // 设置 RadioButton
                    SegmentedGroup segmentedGroup = (SegmentedGroup) root.findViewById(R.id.rg_font_settings);
                    setupRadioGroup(context, segmentedGroup, fontArray, currentIndex);

                    // Re-checks the same button after setupRadioGroup; currentIndex must lie
                    // within the list, otherwise getChildAt returns null and getId throws.
                    final View defFontView =  segmentedGroup.getChildAt(currentIndex);
                    segmentedGroup.check(defFontView.getId());
                    segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            View view = group.findViewById(checkedId);
                            int itemIndex = group.indexOfChild(view);
                            subscriber.onNext(new FontSettingEvent(FontSettingEvent.MODE_RADIO_GROUP, FontSettingEvent.ON_FONT_CHECKED, itemIndex));
                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            subscriber.onNext(new FontSettingEvent(FontSettingEvent.ON_CANCEL));
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                    });
                    dialog.show();
                }
            });
        }

        /**
         * Seek-bar variant: the bar gets its max and starting position before the listener is
         * attached, so only later changes emit MODE_PROGRESS events carrying the raw progress.
         * fromUser is ignored, so programmatic changes emit too.
         */
        public static Observable<FontSettingEvent> showFontSettingDialog(final Activity context, final int maxProgress,
                                                                         final int currentProgress) {
            return Observable.create(new Observable.OnSubscribe<FontSettingEvent>() {
                @Override
                public void call(final Subscriber<? super FontSettingEvent> subscriber) {
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View root = inflater.inflate(R.layout.layout_news_font_setting, null);
                    final Dialog dialog = new HelperDialog.Builder(context).setContentView(root)
                            .setCancelable(true).setStyle(R.style.Common_Widget_Dialog)
                            .setGravity(Gravity.BOTTOM).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                            .createDialog();
                    View cancelBtn = root.findViewById(R.id.cancel_action);
                    final SeekBar fontSettingSeekbar = (SeekBar) root.findViewById(R.id.font_setting_seekbar);
                    fontSettingSeekbar.setMax(maxProgress);
                    fontSettingSeekbar.setProgress(currentProgress);
                    fontSettingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            subscriber.onNext(new FontSettingEvent(FontSettingEvent.MODE_PROGRESS, FontSettingEvent.ON_FONT_CHECKED, progress));
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {

                        }
                    });
                    cancelBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            subscriber.onNext(new FontSettingEvent(FontSettingEvent.ON_CANCEL));
                            subscriber.onCompleted();
                            subscriber.unsubscribe();
                        }
                    });
                    dialog.show();
                }
            });
        }
        /**
         * Event emitted by the dialogs; mode tells whether progressOrIndex is a seek-bar progress
         * or a radio index. The one-argument constructor, used for ON_CANCEL, leaves mode and
         * progressOrIndex at 0.
         */
        static class FontSettingEvent {
            public static final int MODE_PROGRESS = 1;
            public static final int MODE_RADIO_GROUP = 2;
            public static final int ON_FONT_CHECKED = 10;

            public static final int ON_CANCEL = 20;

            public FontSettingEvent(int mode, int event, int progressOrIndex) {
                this.mode = mode;
                this.event = event;
                this.progressOrIndex = progressOrIndex;
            }

            public FontSettingEvent(int event) {
                this.event = event;
            }

            public int mode;
            public int event;
            public int progressOrIndex;


        }


    }


    // Links the saved preference, a WebFontHelper and the dialogs. mIsProgressStyle picks the pair
    // used throughout: true means WebFontHelperV1 with the seek-bar dialog, and false means
    // WebFontHelperV2 with the radio dialog. The casts in init and showFontSettings rely on that
    // pairing, and init must run before showFontSettings because mWebFontHelper is null until
    // then.
    class FontSettings {
        private Activity mContext; private WebView mWebView;
        private WebFontHelper mWebFontHelper;
        private boolean mIsProgressStyle;

        /**
         * Raw preference value read by init, kept so saveFontSettings writes only when the size
         * differs from it.
         */
        private int mInitialFontSize;

        /**
         * List entry pairing a zoom percentage with its label; getValue supplies the label for a
         * radio button.
         */
        class FontItem implements ValueModel {
            public FontItem(int size, CharSequence text) {
                this.size = size;
                this.text = text;
            }

            int size;
            CharSequence text;

            @Override
            public CharSequence getValue() {
                return text;
            }
        }
        private List<FontItem> mFontArray;
        public FontSettings(Activity activity, WebView webView) {
            this.mContext = activity;
            this.mWebView = webView;
            this.mIsProgressStyle = true;
        }
        /**
         * List style gets three fixed sizes, 75, 100 and 150, each with a label; progress style
         * leaves mFontArray null.
         */
        public FontSettings(Activity activity, boolean isProgressStyle, WebView webView) {
            this.mContext = activity;
            this.mWebView = webView;
            this.mIsProgressStyle = isProgressStyle;
            if (!isProgressStyle) {
                mFontArray = Arrays.asList(
                        new FontItem(75, "小"),
                        new FontItem(100, "中"),
                        new FontItem(150, "大")
                );
            }
        }
        public FontSettings(Activity activity, List<FontItem> fontArray) {
            this.mContext = activity;
            this.mFontArray = fontArray;
            this.mIsProgressStyle = false;
        }

        public void init() {
            int initialFS = UserPrefManager.getInstance().getNewsSettingPref().getFontSize();
            mInitialFontSize = initialFS;
            WebView wv = mWebView;
            // mFontArray must be non-empty here: for an empty list the fallback index length/2 is
            // 0, and setWebViewFontSizeIndex would then throw.
            if (!mIsProgressStyle) {
                int[] fontArray = new int[mFontArray.size()];
                for (int i = 0; i < mFontArray.size(); i++) {
                    FontItem item = mFontArray.get(i);
                    fontArray[i] = item.size;
                }
                mWebFontHelper = new WebFontHelperV2(wv, fontArray);

                int initIndex;
                // The saved size is used only when it matches a list entry exactly, and the middle
                // entry is the fallback. With 75/100/150, a saved 150 picks index 2, while a saved
                // 120 or 0 picks index 1 (zoom 100).
                if (initialFS > 0) {
                    initIndex = ((WebFontHelperV2) mWebFontHelper).findFontIndex(initialFS);
                    if (initIndex < 0) {
                        initIndex = fontArray.length/2;
                    }
                }
                else {
                    initIndex = fontArray.length /2;
                }
                ((WebFontHelperV2) mWebFontHelper).setWebViewFontSizeIndex(initIndex);
            } else {
                // Only negative values are replaced by 100; a saved 0 goes through, and
                // adjustFontSize raises it to 20.
                if (initialFS < 0) initialFS = WebFontHelper.DEF_FONT_SIZE;
                mWebFontHelper = new WebFontHelperV1(wv);
                ((WebFontHelperV1) mWebFontHelper).setWebViewFontSize(initialFS);
            }

        }

        void showFontSettings() {
            if (!mIsProgressStyle) {
                Activity context = mContext;
                int currentProgress;
                // An index below 0 means no size has been applied yet, so init runs again,
                // rereading the preference and reapplying it.
                int index = ((WebFontHelperV2) mWebFontHelper).getWebViewFontSizeIndex();
                if (index < 0) {
                    init();
                    currentProgress = ((WebFontHelperV2) mWebFontHelper).getWebViewFontSizeIndex();
                } else {
                    currentProgress = index;
                }
                if (currentProgress >= 0) {
                    // Uses the layout-based radio overload, so the layout's buttons must follow
                    // the order of mFontArray for each index to map to the right size.
                    WebFontHelper.showFontSettingDialog(context, currentProgress)
                            .subscribe(new Action1<WebFontHelper.FontSettingEvent>() {
                                @Override
                                public void call(WebFontHelper.FontSettingEvent fontSettingEvent) {
                                    // Each selection is applied to the WebView at once; the size
                                    // is saved only on the ON_CANCEL that every dismissal sends.
                                    if (fontSettingEvent.event == WebFontHelper.FontSettingEvent.ON_FONT_CHECKED) {
                                        ((WebFontHelperV2) mWebFontHelper).setWebViewFontSizeIndex(fontSettingEvent.progressOrIndex);
                                    } else {
                                        saveFontSettings();
                                    }
                                }
                            });
                }
            } else {
                Activity context = mContext;
                // The starting bar position comes from the WebView's current zoom, and the bar's
                // max from the helper's seekBarMax.
                int currentProgress = ((WebFontHelperV1) mWebFontHelper).getFontProgress();
                int maxProgress = ((WebFontHelperV1) mWebFontHelper).getSeekBarMax();
                WebFontHelper.showFontSettingDialog(context, maxProgress, currentProgress)
                        .subscribe(new Action1<WebFontHelper.FontSettingEvent>() {
                            @Override
                            public void call(WebFontHelper.FontSettingEvent fontSettingEvent) {
                                if (fontSettingEvent.event == WebFontHelper.FontSettingEvent.ON_FONT_CHECKED) {
                                    ((WebFontHelperV1) mWebFontHelper).setWebViewFontSizeVisProgress(fontSettingEvent.progressOrIndex);
                                } else {
                                    saveFontSettings();
                                }
                            }
                        });
            }
        }

        /**
         * Persists the helper's last size when it differs from the value read at init.
         * mInitialFontSize is not updated afterwards, so each later dismissal compares against
         * that first value again. For example, a stored -1 in progress style is applied as 100,
         * and dismissing without any change saves 100, because -1 differs.
         */
        private void saveFontSettings() {
            int fs = mWebFontHelper.getLastFontSize();
            if (mInitialFontSize != fs) {
                UserPrefManager.getInstance().persistNewsSettingPref(fs);
            }
        }
    }
    // Callback that the page-facing methods forward to: share requests, plus synchronous and
    // asynchronous user lookups.
    public interface ViewCallbackExt extends CommonWebViewDelegate.ViewCallback {
        void onNewsShareClick(NewsAbstractModel newsAbstractModel);
        @Override
        void onGetUser(OnCompletionHandler completionHandler);
        @Override
        String onGetUserSync();
    }
}
