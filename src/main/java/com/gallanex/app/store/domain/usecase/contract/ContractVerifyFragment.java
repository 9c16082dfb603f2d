/*
 * Lets the user pick a PDF, resolve its file path and display name, upload it for signature
 * verification, and render the result in a form. The flow starts in setupView, which wires the
 * pick and submit views to ContractListener. A pick goes through PhotoPickerHelper into
 * onActivityResult, then updatePdfItemUi, which fills mCurrentUri, nCurrentFilePath and
 * nCurrentFileName. A submit goes through uploadAndCheckContract to doVerifyContract, whose
 * use-case callbacks switch the form between loading, content and retry states and call
 * populateVerifyResult. The TEST_* flags choose the layout and render path, and SameLineTextView
 * keeps each hint label as tall as the row of result columns it heads.
 */
package com.gallanex.app.store.domain.usecase.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.contract.ContractVerifyResultModelHolder;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.presenter.core.AppManager;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate;
import com.gallanex.app.store.presenter.impl.contract.ContractUploadFragment;
import com.gallanex.app.store.presenter.impl.pricing.widget.FixedLinerLayout2;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.utils.AssetUtils;
import com.gallanex.app.store.utils.PhotoPickerHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHolder;
import com.gallanex.app.store.widget.FixedHorizontalScrollView;
import com.gallanex.app.store.widget.MyLinearLayoutCompat;
import com.gallanex.app.store.widget.ObservableHorizontalScrollView;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;

/**
 * Screen for verifying a contract PDF. It holds the selected file across the pick, the path
 * resolution and the verify calls, and it owns the verify use-case wrapper for the lifetime of its
 * view.
 */
public class ContractVerifyFragment extends BaseFragment {
    /**
     * When true, setupView shows the result form at once with demo or sticky content; when false
     * the form stays hidden until the first verification.
     */
    boolean TEST_ON_START = false;

    /**
     * Picks the layout in onCreateView (1, 2 and 3 map to the v2, v3 and v4 layouts, anything else
     * to the base layout) and the render path in populateVerifyResult (above 0 is dynamic,
     * otherwise static); the value 2 means the v3 layout and the four-row dynamic table.
     */
    int TEST_TYPE = 2;

    /**
     * When true, onCreateView returns createLockScreen() instead of inflating a layout, and
     * setupView wires nothing.
     */
    boolean TEST_KEYGUARD = false;
    /**
     * Created in onViewCreated; every populate and show method reads views through it, so none of
     * them may run before the view exists.
     */
    private ViewHolder mViewHolder;
    /**
     * Set only by the background path-resolution callback in updatePdfItemUi;
     * uploadAndCheckContract refuses to verify while it is empty.
     */
    private String nCurrentFilePath;
    private String nCurrentFileName;
    /**
     * Set as soon as the picker returns a non-null URI; while it is null, a submit only shows a
     * prompt to pick a file.
     */
    private Uri mCurrentUri;
    /**
     * True after a verify call succeeds and false after a new pick or a failed call; when true, a
     * new submit first asks for confirmation.
     */
    private boolean mCurrentPdfVerified;
    /**
     * Created lazily on the first verify, reused for later ones, and unbound and cleared when the
     * view is destroyed.
     */
    private ContractFileVerifyUseCaseHandlerWrapper mContractFileVerifyUseCaseHandlerWrapper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set in onCreate, so it is in place before the view is built.
        setCenterTitle("合同验签");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // With TEST_KEYGUARD false a layout is always inflated; TEST_TYPE only chooses which
        // layout.
        if (!TEST_KEYGUARD) {
            int layout = R.layout.fragment_contract_verify;
            if (TEST_TYPE == 1) {
                layout = R.layout.fragment_contract_verify_v2;
            } else if (TEST_TYPE == 2) {
                layout = R.layout.fragment_contract_verify_v3;
            } else if (TEST_TYPE == 3) {
                layout = R.layout.fragment_contract_verify_v4;
            }
            // attachToRoot is false because the fragment framework attaches the returned view to
            // the container itself.
            root = inflater.inflate(layout, container, false);

        } else {
            root = createLockScreen();
        }
        return root;
    }

    View createLockScreen() {
        return null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ViewHolder must exist before setupView, because setupView's TEST_TYPE branches look
        // up views through it.
        mViewHolder = new ViewHolder(view);
        setupView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // release UseCase
        if (mContractFileVerifyUseCaseHandlerWrapper != null) {
            mContractFileVerifyUseCaseHandlerWrapper.unbind(true);
            mContractFileVerifyUseCaseHandlerWrapper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The block below only logs the returned URI in several decoded forms while DEBUG is on;
        // it changes no state.
        if (DEBUG) {
            Log.d("ContractVerifyFragmentTest", "=========================================");
        }
        if (DEBUG) {
            Log.d("ContractVerifyFragmentTest", "data " + data);
        }
        // If the picker returns no Intent or no URI, the NullPointerException is caught and logged
        // here, so the PhotoPickerHelper call below still runs.
        try {
            String path = data.getData().getPath();
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "getPath " + path);
            }
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "getPath(decode1) " + URLDecoder.decode(path, "UTF-8"));
            }
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "getPath(decode2) " + Uri.decode(path));
            }

            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "getEncodedPath " + data.getData().getEncodedPath());
            }
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "getEncodedPath(decode1) " + URLDecoder.decode(data.getData().getEncodedPath(), "UTF-8"));
            }
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "getEncodedPath(decode2) " + Uri.decode(data.getData().getEncodedPath()));
            }
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "getPathSegments " + data.getData().getPathSegments());
            }
        } catch (Exception e) {
            Log.e("ContractVerifyFragmentTest", "error", e);
        }


        // PhotoPickerHelper decodes the result for this request code; of the four callbacks, only
        // onLoadSuccess changes anything.
        PhotoPickerHelper.getInstance(getContext()).handleOnActivityResult(this, requestCode, resultCode, data, new PhotoPickerHelper.OnMultipleFilePickListener() {
            @Override
            public void onLoadSuccess(int action, Uri uri) {
                // The result can arrive after the view is gone; in that case the selection is
                // dropped and no UI is touched.
                if (getView() != null) {
                    // A null URI only shows a toast; the previous selection and its verified flag
                    // stay as they were.
                    if (uri == null) {
                        StyleHelper.showNormalToast(getContext(), "无法读取PDF文件!");
                    } else {
                        // update ui
                        updatePdfItemUi(uri);
                        // save
                        mCurrentUri = uri;
                        // A newly picked file is unverified, so its first submit goes straight to
                        // verification without the confirmation dialog.
                        mCurrentPdfVerified = false;
                    }
                }
            }

            @Override
            public void onLoadFailure(int i) {

            }

            @Override
            public void onMultipleLoadSuccess(int i, Uri... uris) {

            }

            @Override
            public void onLoadCancel(int i) {

            }
        });
    }

    /**
     * Fills the fixed buyer and seller rows. A missing party puts "-" in all four of its fields.
     */
    private void populateVerifyResultStatic(ContractVerifyResultModelHolder data) {
        ContractVerifyResultModelHolder.ContractVerifyResult buyer = data.getVerifyBuyer();
        if (buyer != null) {
            mViewHolder.setText(R.id.ca_contract_buyer, buyer.partner);
            mViewHolder.setText(R.id.ca_contract_date_buyer, buyer.signDate);
            mViewHolder.setText(R.id.ca_contract_release_inc_buyer, buyer.issueName);
            // The timestamp field shows "-" even when the party is present, because the result
            // model supplies no timestamp value for these rows.
            mViewHolder.setText(R.id.ca_contract_timestamp_buyer, "-");
        } else {
            mViewHolder.setText(R.id.ca_contract_buyer, "-");
            mViewHolder.setText(R.id.ca_contract_date_buyer, "-");
            mViewHolder.setText(R.id.ca_contract_release_inc_buyer, "-");
            mViewHolder.setText(R.id.ca_contract_timestamp_buyer, "-");
        }
        ContractVerifyResultModelHolder.ContractVerifyResult seller = data.getVerifySeller();
        if (seller != null) {
            mViewHolder.setText(R.id.ca_contract_seller, seller.partner);
            mViewHolder.setText(R.id.ca_contract_date_seller, seller.signDate);
            mViewHolder.setText(R.id.ca_contract_release_inc_seller, seller.issueName);
            mViewHolder.setText(R.id.ca_contract_timestamp_seller, "-");
        } else {
            mViewHolder.setText(R.id.ca_contract_seller, "-");
            mViewHolder.setText(R.id.ca_contract_date_seller, "-");
            mViewHolder.setText(R.id.ca_contract_release_inc_seller, "-");
            mViewHolder.setText(R.id.ca_contract_timestamp_seller, "-");
        }
    }


    /**
     * Rebuilds the result table from views. TEST_TYPE 1 and 2 each have a branch here; other
     * values add nothing.
     */
    private void populateVerifyDynamic(ContractVerifyResultModelHolder data) {
        if (TEST_TYPE == 1) {
            // The TEST_TYPE 1 branch fills two rows of four placeholder columns and never reads
            // data; its two scroll views are passed to Version2.
            List<ObservableHorizontalScrollView> sync = Arrays.asList(
                    (ObservableHorizontalScrollView) mViewHolder.getView(R.id.scroll_view_issue),
                    (ObservableHorizontalScrollView) mViewHolder.getView(R.id.scroll_view_date)
            );
            LinearLayout layout1 = (LinearLayout) mViewHolder.getView(R.id.layout_entry_issue);
            layout1.removeAllViews();
            int column = 4;
            for (int i = 0; i < column; i++) {
                layout1.addView(createColumnView(0, i, "Hello world ViewHolder " + i));
            }
            LinearLayout layout2 = (LinearLayout) mViewHolder.getView(R.id.layout_entry_date);
            layout2.removeAllViews();
            for (int i = 0; i < column; i++) {
                layout2.addView(createColumnView(1, i, "Hello world " + i));
            }
            new Version2(sync);


        } else if (TEST_TYPE == 2) {
            // In the TEST_TYPE 2 branch, each hint label heads one row layout, and the four rows
            // hold the issue, date, release and timestamp columns.
            SameLineTextView hintIssueView = (SameLineTextView) mViewHolder.getView(R.id.hint_view_issue);
            SameLineTextView hintDateView = (SameLineTextView) mViewHolder.getView(R.id.hint_view_date);
            SameLineTextView hintReleaseIncView = (SameLineTextView) mViewHolder.getView(R.id.hint_view_release_inc);
            SameLineTextView hintStampView = (SameLineTextView) mViewHolder.getView(R.id.hint_view_timestamp);
            FixedLinerLayout2 layout1 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_issue);
            FixedLinerLayout2 layout2 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_date);
            FixedLinerLayout2 layout3 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_release_inc);
            FixedLinerLayout2 layout4 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_timestamp);
            // Rows are cleared first, so a second verification replaces the columns instead of
            // appending to those from the first.
            layout1.removeAllViews();
            layout2.removeAllViews();
            layout3.removeAllViews();
            layout4.removeAllViews();
            // Binding a hint to its row lets the label resize to the row's measured height once
            // the row finishes measuring; see SameLineTextView.onMeasureFinished.
            hintIssueView.setLineView(layout1);
            hintDateView.setLineView(layout2);
            hintReleaseIncView.setLineView(layout3);
            hintStampView.setLineView(layout4);
            List<ContractVerifyResultModelHolder.ContractVerifyResult> entrys = data.getVerifyEntryList();
            // Column i in every row belongs to entry i. For example, two entries give each of the
            // four rows two columns, and only column 1 gets the 1px left margin.
            for (int i = 0; i < entrys.size(); i++) {
                ContractVerifyResultModelHolder.ContractVerifyResult entry = entrys.get(i);
                layout1.addView(createColumnView(0, i, entry.partner));
                layout2.addView(createColumnView(1, i, entry.signDate));
                layout3.addView(createColumnView(2, i, entry.issueName));
                // The timestamp text reuses the entry's signDate as the timestamp time and maps
                // the verified flag to the yes or no answer.
                String stamp = String.format("是否使用时间戳：是\n时间戳时间：%s\n时间戳是否验证通过：%s", entry.signDate, entry.verified ? "是" : "否");
                layout4.addView(createColumnView(3, i, stamp));
            }


        }
    }

    /**
     * A null result, or one not marked verified, hides the real content and shows the invalid view
     * instead of filling any fields.
     */
    private void populateVerifyResult(ContractVerifyResultModelHolder data) {
        if (data != null && data.isVerified()) {
            mViewHolder.setVisible(R.id.layout_ca_real_content, true);
            mViewHolder.setVisible(R.id.view_ca_invalid, false);
            // TEST_TYPE is 2 here, so verified results always take the dynamic path.
            if (TEST_TYPE > 0) {
                populateVerifyDynamic(data);
            } else {
                populateVerifyResultStatic(data);
            }
        } else {
            mViewHolder.setVisible(R.id.layout_ca_real_content, false);
            mViewHolder.setVisible(R.id.view_ca_invalid, true);
        }
    }

    /**
     * 更新PDF 控件
     *
     * @param uri PDF 文件URI
     */
    private void updatePdfItemUi(Uri uri) {
        // Path resolution starts only when ContractUploadFragment.checkAttachment accepts the URI;
        // otherwise the pick label and path fields keep their previous values.
        if (ContractUploadFragment.checkAttachment(getContext(), uri, "PDF文件")) {
            // Receives the result of the Callable below; it expects the same Tuple2 of path and
            // original name that the Callable returns.
            AppManager.RunnableCallback callback = new AppManager.RunnableCallback() {
                @Override
                public void onFinished(Object result) {
                    // the view may be gone by the time the task finishes
                    if (getView() == null) {
                        return;
                    }
                    TextView tv = (TextView) getView().findViewById(R.id.tv_pick_contract);
                    // data1 holds the file path and data2 the display name, as returned by
                    // AssetUtils.getPathAndOriginalName.
                    Tuple2<String, String> pathName = (Tuple2<String, String>) result;
                    String path = pathName.getData1();
                    String name = pathName.getData2();
                    // The pick view shows the file name, and the same values are stored for the
                    // submit and confirmation steps.
                    tv.setText(name);
                    nCurrentFilePath = path;
                    nCurrentFileName = name;
                    if (DEBUG) {
                        Log.d("ContractVerifyFragmentTest", "nCurrentFilePath  " + path);
                    }
                    if (DEBUG) {
                        Log.d("ContractVerifyFragmentTest", "nCurrentFileName  " + name);
                    }

                }
            };
            // AppManager.executeTask runs the Callable and passes its result to the callback.
            // Until the callback runs, nCurrentFilePath keeps whatever value it held before.
            AppManager.getInstance().executeTask(new Callable<Tuple2<String, String>>() {
                @Override
                public Tuple2<String, String> call() throws Exception {
                    return AssetUtils.getPathAndOriginalName(getContext(), uri);
                }
            }, callback);


        }
    }

    /**
     * Enables or disables the submit button. doVerifyContract disables it before a request and
     * both callbacks enable it again, so one request runs at a time. It needs a live view.
     */
    void disableSubmitView(boolean disable) {
        View root = getView();
        root.findViewById(R.id.tv_pick_contract);
        View submit = root.findViewById(R.id.btn_upload_and_verify_contract);
        submit.setEnabled(!disable);
    }

    /**
     * One listener serves both the pick view and the submit button, and it routes by view id.
     */
    class ContractListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btn_upload_and_verify_contract:
                    uploadAndCheckContract();
                    break;
                case R.id.tv_pick_contract:
                    pickPdf();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Wires the click listeners and hides the result form, then, depending on TEST_TYPE, either
     * fills demo content (TEST_ON_START) or empties the entry rows.
     */
    void setupView() {
        if (!TEST_KEYGUARD) {
            View root = getView();
            View tv = root.findViewById(R.id.tv_pick_contract);
            View submit = root.findViewById(R.id.btn_upload_and_verify_contract);
            ContractListener listener = new ContractListener();
            tv.setOnClickListener(listener);
            submit.setOnClickListener(listener);
            // The form stays hidden until a verify call shows it through one of the showCaVerify
            // methods.
            showCaForm(false);


            if (TEST_TYPE == 1) {
                if (TEST_ON_START) {
                    showCaForm(true);
                    List<ObservableHorizontalScrollView> sync = Arrays.asList(
                            (ObservableHorizontalScrollView) mViewHolder.getView(R.id.scroll_view_issue),
                            (ObservableHorizontalScrollView) mViewHolder.getView(R.id.scroll_view_date)
                    );
                    LinearLayout layout1 = (LinearLayout) mViewHolder.getView(R.id.layout_entry_issue);
                    layout1.removeAllViews();
                    int column = 4;
                    for (int i = 0; i < column; i++) {
                        layout1.addView(createColumnView(0, i, "Hello world ViewHolder " + i));
                    }
                    LinearLayout layout2 = (LinearLayout) mViewHolder.getView(R.id.layout_entry_date);
                    layout2.removeAllViews();
                    for (int i = 0; i < column; i++) {
                        layout2.addView(createColumnView(1, i, "Hello world " + i));
                    }
                    new Version2(sync);


                } else {
                    // With TEST_TYPE 1 and no start demo, the rows are only emptied, so the
                    // inflated layout's sample children never show.
                    LinearLayout layout1 = (LinearLayout) mViewHolder.getView(R.id.layout_entry_issue);
                    layout1.removeAllViews();
                    LinearLayout layout2 = (LinearLayout) mViewHolder.getView(R.id.layout_entry_date);
                    layout2.removeAllViews();
                }

            } else if (TEST_TYPE == 2) {
                if (TEST_ON_START) {
                    showCaForm(true);
                    SameLineTextView hintIssueView = (SameLineTextView) mViewHolder.getView(R.id.hint_view_issue);
                    SameLineTextView hintDateView = (SameLineTextView) mViewHolder.getView(R.id.hint_view_date);
                    FixedLinerLayout2 layout1 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_issue);
                    FixedLinerLayout2 layout2 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_date);
                    hintIssueView.setLineView(layout1);
                    hintDateView.setLineView(layout2);


                } else {
                    // This is the branch used by default (TEST_TYPE 2, TEST_ON_START false): all
                    // four rows start empty, and populateVerifyDynamic fills them later.
                    FixedLinerLayout2 layout1 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_issue);
                    FixedLinerLayout2 layout2 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_date);
                    FixedLinerLayout2 layout3 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_release_inc);
                    FixedLinerLayout2 layout4 = (FixedLinerLayout2) mViewHolder.getView(R.id.layout_entry_timestamp);
                    layout1.removeAllViews();
                    layout2.removeAllViews();
                    layout3.removeAllViews();
                    layout4.removeAllViews();
                }

            } else if (TEST_TYPE == 3) {
                if (TEST_ON_START) {
                    showCaForm(true);
                    // The TEST_TYPE 3 demo passes the two hint views to the
                    // FixedHorizontalScrollView as its sticky line list, with null as the first
                    // argument.
                    FixedHorizontalScrollView horizontalScrollView = (FixedHorizontalScrollView) mViewHolder.getView(R.id.horizontal_scroll_view);
                    List<View> line = (Arrays.asList(mViewHolder.getView(R.id.tv_issue_hint), mViewHolder.getView(R.id.tv_date_hint)));
                    horizontalScrollView.setStickyLineList(null, line);
                }
            }
        }
    }

    /**
     * Builds one table cell. The width is 0 with weight 1, so the cells in a row share its width
     * equally, and setMinEms(15) sets a lower bound. Cells after the first column get a 1px left
     * margin, and cells below the first row a 1px top margin, leaving thin gaps between cells.
     */
    private View createColumnView(int row, int column, String string) {
        TextView tv = new TestTextView(getActivity());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1f;
        if (column > 0) {
            lp.leftMargin = 1;
        }
        if (row > 0) {
            lp.topMargin = 1;
        }

        tv.setLayoutParams(lp);
        // Each cell is at least 15 ems wide, whatever share of the row its weight would give it.
        tv.setMinEms(15);
        tv.setText(string);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setIncludeFontPadding(false);
        tv.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.selectable_item_background));
        // Converts 8dp and 48dp to pixels. For example, at a density of 2.0 they become 16px of
        // padding and a 96px minimum height; the int casts truncate fractions.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getActivity().getResources().getDisplayMetrics());
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getActivity().getResources().getDisplayMetrics());
        tv.setPadding(padding, padding, padding, padding);
        tv.setMinHeight(minHeight);
        // Both the TextView minimum height and the View minimum height are set to the same 48dp
        // value.
        tv.setMinimumHeight(minHeight);
        return tv;
    }

    /**
     * Needs a live view, as do all the show methods below.
     */
    void showCaForm(boolean show) {
        View root = getView();
        View form = root.findViewById(R.id.layout_ca_result_form);
        form.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the form and switches the StateParent to its content state; called from the success
     * callback before the result is populated.
     */
    void showCaVerifyDataView() {
        showCaForm(true);
        BaseUserTrackedBusinessDelegate.StateParent parent = (BaseUserTrackedBusinessDelegate.StateParent) getView().findViewById(R.id.layout_ca_result_parent);
        parent.showContent();
    }

    /**
     * Called at the start of every verify request, so the form becomes visible even on the first
     * submit.
     */
    void showCaVerifyLoadingView() {
        showCaForm(true);
        BaseUserTrackedBusinessDelegate.StateParent parent = (BaseUserTrackedBusinessDelegate.StateParent) getView().findViewById(R.id.layout_ca_result_parent);
        parent.showLoading();
    }

    /**
     * Created on the first retry view and reused by later ones, so only one listener instance is
     * ever set.
     */
    private OnRetryClickListenerImpl mOnRetryClickListener;

    /**
     * Shows the form in the retry state after a failed verify call and attaches the shared retry
     * listener.
     */
    void showCaVerifyRetryView() {
        showCaForm(true);
        BaseUserTrackedBusinessDelegate.StateParent parent = (BaseUserTrackedBusinessDelegate.StateParent) getView().findViewById(R.id.layout_ca_result_parent);
        parent.showRetry();
        if (mOnRetryClickListener == null) {
            mOnRetryClickListener = new OnRetryClickListenerImpl();
        }
        parent.setOnRetryClickListener(mOnRetryClickListener);
    }


    /**
     * Only the View variant does anything: it runs the whole submit check again with the current
     * selection.
     */
    class OnRetryClickListenerImpl implements BaseUserTrackedBusinessDelegate.StateParent.OnRetryClickListener {
        @Override
        public void onRetryClick() {

        }

        @Override
        public void onRetryClick(View v) {
            uploadAndCheckContract();
        }
    }


    /**
     * Opens the file picker limited to the application/pdf MIME type; the result returns through
     * onActivityResult.
     */
    private void pickPdf() {
        PhotoPickerHelper.getInstance(getContext())
                .startPickFile(this, null, new String[]{"application/pdf"}, false);
    }

    /**
     * Applies three checks in order: a file must be picked, its path must be resolved, and an
     * already verified file needs confirmation.
     */
    private void uploadAndCheckContract() {
        if (mCurrentUri == null) {
            StyleHelper.showNormalToast(getContext(), "请选择需要验签的PDF文件");
        } else {
            // The local variable name holds the resolved file path, not the display name; an empty
            // path means resolution has not finished or failed.
            String name = nCurrentFilePath;
            if (TextUtils.isEmpty(name)) {
                StyleHelper.showNormalToast(getContext(), "PDF文件无法读取");
            } else if (mCurrentPdfVerified) {
                String msg = String.format("文件(%s)已经验证, 确定再次上传验证？", nCurrentFileName);
                StyleHelper.showConfirmDialog(getActivity(), "温馨提示", msg)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean ok) {
                                if (ok) {
                                    doVerifyContract(nCurrentFilePath);
                                }
                            }
                        });
            } else {
                doVerifyContract(name);
            }
        }
    }

    /**
     * Disables submit, shows loading, reuses or creates the use-case wrapper, and runs one verify
     * request for the given path.
     */
    private void doVerifyContract(String path) {
        disableSubmitView(true);
        showCaVerifyLoadingView();
        if (mContractFileVerifyUseCaseHandlerWrapper == null) {
            // The wrapper gets the thread executor, the post-execution thread and the LOGIC
            // repository cast to BusinessRepo.
            mContractFileVerifyUseCaseHandlerWrapper = new ContractFileVerifyUseCaseHandlerWrapper(
                    ApplicationModule.provideThreadExecutor(),
                    ApplicationModule.providePostExecutionThread(),
                    (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC));
        }
        // cancelPrevious is called before every execute, just ahead of the new request.
        mContractFileVerifyUseCaseHandlerWrapper.cancelPrevious();
        ContractFileVerifyUseCaseHandlerWrapper.RequestValues requestValues = new ContractFileVerifyUseCaseHandlerWrapper.RequestValues(path);
        mContractFileVerifyUseCaseHandlerWrapper.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, null,
                new UseCaseHandlerWrapper.DataLoadCallback<ContractFileVerifyUseCaseHandlerWrapper.RequestValues, ContractFileVerifyUseCaseHandlerWrapper.ResponseValue>() {
                    @Override
                    public void onLoadSucceed(ContractFileVerifyUseCaseHandlerWrapper.RequestValues parameter, UseCaseHandlerWrapper.LoadActonMark action, Object cookie, ContractFileVerifyUseCaseHandlerWrapper.ResponseValue data) {
                        // Callbacks can arrive after the view is destroyed; the check skips UI
                        // work then, since every UI step below calls getView().
                        if (!isViewDestroyed()) {
                            disableSubmitView(false);
                            showCaVerifyDataView();
                            populateVerifyResult(data.getData());
                            // The file is marked verified after any successful response, even one
                            // populateVerifyResult shows as invalid, so the next submit asks for
                            // confirmation.
                            mCurrentPdfVerified = true;
                        }
                    }

                    @Override
                    public void onLoadFailed(ContractFileVerifyUseCaseHandlerWrapper.RequestValues parameter, UseCaseHandlerWrapper.LoadActonMark action, Object cookie, ApiException e) {
                        if (!isViewDestroyed()) {
                            disableSubmitView(false);
                            showCaVerifyRetryView();
                            // After a failure the flag is false, so retrying through the retry
                            // view or submit runs without the dialog.
                            mCurrentPdfVerified = false;
                        }
                    }
                });

    }

    /**
     * True between onDestroyView and the next onCreateView, when getView() returns null.
     */
    private boolean isViewDestroyed() {
        return getView() == null;
    }


    /**
     * Hint label that matches its height to a bound row layout. setLineView registers it as a
     * measure listener on the row and as that row's same-line view, and onMeasureFinished then
     * resizes the label to the row.
     */
    public static class SameLineTextView extends AppCompatTextView implements MyLinearLayoutCompat.OnMeasureFinishedListener {
        private FixedLinerLayout2 mLineView;
        /**
         * Ensures the zero-width log in onMeasure is written at most once per instance.
         */
        boolean printed;

        public SameLineTextView(Context context) {
            super(context);

        }

        public SameLineTextView(Context context, AttributeSet attrs) {
            super(context, attrs);

        }

        public SameLineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);

        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();

        }

        public void setLineView(FixedLinerLayout2 lineView) {
            this.mLineView = lineView;
            // A null row only clears the field; no listener is registered.
            if (mLineView != null) {
                mLineView.addOnMeasureFinishedListener(this);
                mLineView.setSameLineViews(Arrays.asList((View) this));
            }

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "onMeasure=>" + getMeasuredWidth() + "," + getMeasuredHeight() + " for " + hashCode());

            }
            // When measured width is 0, LogHelper.logAll runs once, and printed stops further
            // calls.
            if (getMeasuredWidth() == 0 && !printed) {
                LogHelper.logAll("ContractVerifyFragmentTest", "onMeasure");
                printed = true;
            }
        }

        @Override
        public void onMeasureFinished(ViewGroup viewGroup) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            // The cast assumes the parent gives this view margin layout params; other params would
            // throw ClassCastException.
            ViewGroup.MarginLayoutParams layoutParamsCompat = (ViewGroup.MarginLayoutParams) lp;
            // For example, with a row height of 120, a label height of 80 and margins of 4 and 4,
            // 88 differs from 120, so height becomes 112 and layout is requested again. On the
            // next pass 112 + 8 = 120 matches, so the loop stops. A row height of 0 is never
            // applied.
            if (viewGroup.getMeasuredHeight() > 0 && viewGroup.getMeasuredHeight() != (getMeasuredHeight() + layoutParamsCompat.topMargin + layoutParamsCompat.bottomMargin)) {
                if (DEBUG) {
                    Log.d("ContractVerifyFragmentTest", "onMeasureFinished(not same)=>" + getMeasuredWidth() + "," + getMeasuredHeight() +
                            " viewGroup height: " + viewGroup.getMeasuredHeight() + " for " + hashCode());
                }
                layoutParamsCompat.height = viewGroup.getMeasuredHeight() - (layoutParamsCompat.topMargin + layoutParamsCompat.bottomMargin);
                requestLayout();


            } else {
                if (DEBUG) {
                    Log.d("ContractVerifyFragmentTest", "onMeasureFinished(same)=>" + getMeasuredWidth() + "," + getMeasuredHeight() +
                            " viewGroup height: " + viewGroup.getMeasuredHeight() + " for " + hashCode());
                }
            }
        }
    }

    /**
     * Cell view that createColumnView instantiates; it only logs while measuring.
     */
    public static class TestTextView extends AppCompatTextView {
        /**
         * Static, so this one switch turns the logging on or off for every TestTextView instance
         * together.
         */
        public static boolean toPrint = false;

        public TestTextView(Context context) {
            super(context);
        }

        public TestTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TestTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // With toPrint on, LogHelper.logAll is called on every measure pass, whether or not
            // DEBUG is set.
            if (toPrint) {
                if (DEBUG) {
                    Log.d("ContractVerifyFragmentTest", "FixedLinerLayout TestTextView onMeasure=>" + getMeasuredWidth() + ", " + getMeasuredHeight() + ";" + View.MeasureSpec.toString(widthMeasureSpec) + ";" + View.MeasureSpec.toString(heightMeasureSpec) + ";" + getLayoutParams());

                }
                LogHelper.logAll("FixedLinerLayout", "FixedLinerLayout TestTextView");
            }

        }
    }

    /**
     * Text view that logs each measure and layout pass under DEBUG; its toPrint field is not read.
     */
    public static class TestTextView2 extends AppCompatTextView {
        public static boolean toPrint = false;

        public TestTextView2(Context context) {
            super(context);
        }

        public TestTextView2(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TestTextView2(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "TestTextView2 onMeasure=>" + getMeasuredWidth() + ", " + getMeasuredHeight() + ";" + View.MeasureSpec.toString(widthMeasureSpec) + ";" + View.MeasureSpec.toString(heightMeasureSpec) + ";" + getLayoutParams());

            }

        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "TestTextView2 onLayout");
            }
        }
    }

    /**
     * Text view that logs measure details under DEBUG and calls LogHelper.logAll on every measure
     * pass; its toPrint field is not read.
     */
    public static class TestTextView1 extends AppCompatTextView {
        public static boolean toPrint = false;

        public TestTextView1(Context context) {
            super(context);
        }

        public TestTextView1(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TestTextView1(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            if (DEBUG) {
                Log.d("ContractVerifyFragmentTest", "TestTextView1 onMeasure=>" + getMeasuredWidth() + ", " + getMeasuredHeight() + ";" + View.MeasureSpec.toString(widthMeasureSpec) + ";" + View.MeasureSpec.toString(heightMeasureSpec) + ";" + getLayoutParams());

            }
            LogHelper.logAll("FixedLinerLayout", "FixedLinerLayout TestTextView1");

        }
    }

}
