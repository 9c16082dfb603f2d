/*
 * Renders step one of checkup generation: an exchange company, a list of related letters, and two
 * free-text fields. All input lives in a serializable CheckupGenerationFormData held in mFormData.
 * updateFormDataUI swaps in a form and redraws each part by comparing it with the form's own
 * oldFormData snapshot. Text edits flow back into mFormData through MyTextWatcher unless
 * mEditSelfChange marks the change as programmatic. Clicks are forwarded to ViewCallback, and
 * letter picking is refused until a company is set. presentView must run before any update because
 * it creates the recycler helper and listener holder, and it then installs an empty form.
 */
package com.gallanex.app.store.presenter.impl.letter;

import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.company.SimpleCompanyModel;
import com.gallanex.app.store.domain.model.letter.CheckupPickupLetterModel;
import com.gallanex.app.store.domain.model.letter.PickupLetterDetailModel;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.letter.helper.PickupLetterAndCheckupHeaders;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 结算单生成 第一步
 */
public class CheckupGenerationDelegateStep1 extends CommonViewDelegate<ViewPresenter<CheckupGenerationDelegateStep1.ViewCallback>, Void> {
    /**
     * Taken from the presenter in presentView; onViewClick checks it for null before forwarding.
     */
    private ViewCallback mViewCallback;

    private LetterRecyclerViewHelperImpl mLetterRecyclerViewHelper;
    /**
     * True only inside updateEditFieldsContent, so the watchers ignore text that the code itself
     * sets.
     */
    private boolean mEditSelfChange;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_checkup_generation;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // Only these two views are routed to onViewClick.
        bindClickEvent(new int[]{R.id.tv_checkup_exchange_partner, R.id.tv_checkup_pivot_letter});

        mViewCallback = getViewPresenter().getViewCallback();
        RecyclerView rvPivotLetter = (RecyclerView) getView(R.id.rv_checkup_pivot_letter);
        mLetterRecyclerViewHelper = new LetterRecyclerViewHelperImpl(rvPivotLetter);
        mLetterRecyclerViewHelper.setup();

        // Must exist before any cascading call to updateExchangeCompanyUI, which notifies through
        // it.
        mListenerHolder = new ListenerHolderExt();
        mListenerHolder.init();

        int[] arr = new int[]{
                R.id.et_checkup_custom_no, R.id.et_checkup_note
        };
        // Each watcher keeps its field's id so it knows which form field to write.
        for (int i = 0; i < arr.length; i++) {
            EditText editText = (EditText) getView(arr[i]);
            EditTextViewHelper.addTextChangedListener(editText, new MyTextWatcher(arr[i]));
        }

        int[] headerId = new int[]{
                R.id.layout_checkup_pivot_real_stock_header
        };
        for (int i = 0; i < headerId.length; i++) {
            ViewCompat.setBackground(getView(headerId[i]), null);
        }
        PickupLetterAndCheckupHeaders.setupCheckupLetterEntryHeader(getView(R.id.layout_checkup_pivot_real_stock_header));
        // Installs an empty form so mFormData is non-null before any click or text change reaches
        // it.
        populateDefaultData();
    }

    public void populateDefaultData() {
        updateFormDataUI(new CheckupGenerationFormData());
    }

    public void updateFormDataUI(CheckupGenerationFormData form) {
        // The snapshot is read from the incoming form, not from the previous mFormData. A fresh
        // form has a null oldFormData, so both comparisons report a change and the views redraw.
        mFormData = form;
        CheckupGenerationFormData old = mFormData.oldFormData;

        // Passing false only updates the display, without touching the form or firing the trigger.
        boolean companyChanged = updateExchangeCompanyUI(old == null ? null : old.exchangeCompany,
                form.exchangeCompany, false);

        if (companyChanged) {
            updatePivotLettersUI(old == null ? null : old.letterModels, form.letterModels, false);
        } else {
            updatePivotLettersUI(old == null ? null : old.letterModels, form.letterModels, false);
        }

        updateEditFieldsContent(mFormData);
    }

    private ListenerHolderExt mListenerHolder;

    protected boolean updateExchangeCompanyUI(SimpleCompanyModel old, SimpleCompanyModel newItem, boolean cascadeWhenChanged) {
        if (newItem != null) {
            setText(R.id.tv_checkup_exchange_partner, newItem.getValue());
        } else {
            setText(R.id.tv_checkup_exchange_partner, null);
        }
        // A null new value always counts as a change; otherwise equals decides. Passing the same
        // company as old gives false, so nothing cascades.
        boolean changed = ((newItem != null) ? !newItem.equals(old) : true);
        if (changed) {
            if (cascadeWhenChanged) {
                // The form is updated first, which clears its letters, and then the trigger
                // redraws the list from that updated form.
                mFormData.updateFieldExchangeCompany(newItem);
                mListenerHolder.notifyListener(ListenerHolderExt.TRIGGER_EXCHANGE_COMPANY, old, newItem);
            }
        }
        return changed;
    }

    boolean updatePivotLettersUI(List<CheckupPickupLetterModel> oldItems, List<CheckupPickupLetterModel> newItems, boolean cascadeWhenChanged) {
        // Same change rule as the company field; a null or empty list shows an empty list instead
        // of keeping the old rows.
        boolean changed = (newItems != null) ? !newItems.equals(oldItems) : true;
        if (changed) {
            if (newItems == null || newItems.size() == 0) {
                mLetterRecyclerViewHelper.setData(Arrays.<CheckupPickupLetterModel>asList());
            } else {
                mLetterRecyclerViewHelper.setData(newItems);
            }
        }
        return changed;
    }

    void updateEditFieldsContent(CheckupGenerationFormData formData) {
        // The flag wraps both setText calls so MyTextWatcher ignores them, and clearing it
        // afterwards lets user typing be recorded.
        mEditSelfChange = true;
        setText(R.id.et_checkup_custom_no, formData.customCheckupNo);
        setText(R.id.et_checkup_note, formData.note);
        mEditSelfChange = false;
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        if (mViewCallback != null) {
            switch (v.getId()) {
                case R.id.tv_checkup_exchange_partner:
                    mViewCallback.onPickExchangeCompanyClick();
                    break;
                case R.id.tv_checkup_pivot_letter:
                    // Letters can be picked only after an exchange company is chosen; otherwise
                    // the toast shows the message from nullCheck.
                    String err = mFormData.isFiledLetterDependencySatisfied();
                    if (err == null) {
                        mViewCallback.onPickPivotLettersClick();
                    } else {
                        StyleHelper.showToast(getActivity(), err);
                    }
                    break;
            }
        }
    }

    class ListenerHolderExt extends ListenerHolder {
        public static final int TRIGGER_EXCHANGE_COMPANY = 1;

        public void init() {
            registerTrigger(TRIGGER_EXCHANGE_COMPANY, new Trigger<SimpleCompanyModel>() {
                @Override
                public void onTriggerHappened(int type, SimpleCompanyModel oldItem, SimpleCompanyModel newItem) {
                    // On a company change, the letter list is redrawn from the current form with
                    // cascade on.
                    updatePivotLettersUI(mFormData.oldFormData == null ? null : mFormData.oldFormData.letterModels,
                            mFormData.letterModels, true);
                }
            });
        }
    }

    class LetterRecyclerViewHelperImpl extends RecyclerViewHelper<CheckupPickupLetterModel> {
        public LetterRecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        public void setup() {
            super.setup();
        }

        @Override
        protected void setupRecyclerView(RecyclerView recyclerView) {
            super.setupRecyclerView(recyclerView);
            // The item count changes with the data, so the list is not treated as fixed-size.
            recyclerView.setHasFixedSize(false);
        }

        @Override
        protected void onItemClick(int position, CheckupPickupLetterModel item) {
            // do nothing...
        }

        @Override
        protected void onItemLongClick(int position, CheckupPickupLetterModel item) {
            // do nothing...
        }

        @Override
        protected void onItemChildClick(int position, View v, CheckupPickupLetterModel item, Object extra) {
            // do nothing...
        }

        @Override
        protected void onLoadMore() {
            // do nothing...
        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // do nothing...
        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<CheckupPickupLetterModel> l) {
            return new PivotOrderItemHolder(parent, l);
        }

        class PivotOrderItemHolder extends AbsItemViewHolder<CheckupPickupLetterModel> {

            public PivotOrderItemHolder(ViewGroup parent, RecyclerViewArrayAdapter.OnItemEventListener<CheckupPickupLetterModel> responsor) {
                super(parent, R.layout.layout_item_letter_in_checkup_gen, null, responsor);
            }

            @Override
            public void onItemViewCreated() {
                super.onItemViewCreated();
                // reset background to reset states
                ViewCompat.setBackground(itemView, null);
            }

            @Override
            protected void onBindView(CheckupPickupLetterModel item) {
                ViewGroup itemView = (ViewGroup) this.itemView;
                // Binding goes through the same helper that set up the list header, so rows and
                // header use one layout scheme.
                PickupLetterAndCheckupHeaders.populateCheckupLetterEntry(this, item);
            }

            @Override
            protected boolean isBackgroundStateful() {
                return false;
            }

        }
    }

    private CheckupGenerationFormData mFormData;

    /**
     * Form state for this step, kept Serializable; oldFormData holds the values captured before an
     * edit so the delegate can tell what changed.
     */
    public static class CheckupGenerationFormData implements Serializable {
        /**
         * True while a grouped update runs, so nested field updates do not overwrite the snapshot
         * taken when the group began.
         */
        private boolean beginUpdateFields = false;
        public CheckupGenerationFormData oldFormData;

        boolean test = true;

        public SimpleCompanyModel exchangeCompany = null;
        public String customCheckupNo, note;
        public List<CheckupPickupLetterModel> letterModels;

        public CheckupGenerationFormData() {

        }

        /**
         * Seeds the form from a single pickup letter: the partner comes from QuotationHelper, and
         * the list is a mutable ArrayList holding one converted entry.
         */
        public CheckupGenerationFormData(PickupLetterDetailModel pickupLetterDetailModel) {
            this.exchangeCompany = QuotationHelper.getLetterExchangePartner(pickupLetterDetailModel);
            letterModels = new ArrayList<CheckupPickupLetterModel>(Arrays.asList(
                    CheckupPickupLetterModel.createFrom(pickupLetterDetailModel)));
        }

        private void ensureOldFormData() {
            if (oldFormData == null) oldFormData = new CheckupGenerationFormData();
        }

        /**
         * Precondition: oldFormData must already exist, since copyTo writes into it;
         * updateFieldExchangeCompany calls ensureOldFormData first.
         */
        public void beginUpdateFields() {
            copyTo(oldFormData);
            beginUpdateFields = true;
        }

        public void endUpdateFields() {
            beginUpdateFields = false;
        }

        public void updateFieldExchangeCompany(SimpleCompanyModel newCompany) {
            boolean startByMe = false;
            if (test) {
                // With no group open, a new company snapshots the form, opens a group, clears the
                // letters, sets the company and closes the group. startByMe ensures only the
                // opener closes it, and the nested updateFieldLetters call skips its own snapshot
                // because the group is open.
                if (isFiledChanged(exchangeCompany, newCompany)) {
                    if (!beginUpdateFields) {
                        ensureOldFormData();
                        copyTo(oldFormData);
                        beginUpdateFields();
                        startByMe = true;
                    }
                    // Letters depend on the company, so any company change drops them; the null
                    // argument always counts as changed, so letterModels becomes null.
                    updateFieldLetters(null);
                    exchangeCompany = newCompany;
                    if (startByMe) {
                        endUpdateFields();
                    }
                }
            } else {
                if (isFiledChanged(exchangeCompany, newCompany)) {
                    if (!beginUpdateFields) {
                        ensureOldFormData();
                        copyTo(oldFormData);
                    }
                    letterModels = null;
                    exchangeCompany = newCompany;
                }
            }
        }

        public void updateFieldLetters(List<CheckupPickupLetterModel> newItems) {
            // A snapshot is taken only when no group is open, so one grouped edit records the
            // state from before its first change.
            if (isFiledChanged(letterModels, newItems)) {
                if (!beginUpdateFields) {
                    ensureOldFormData();
                    copyTo(oldFormData);
                }
                letterModels = newItems;
            }
        }

        public String allFieldsValid() {
            String msg = null;
            // Returns the first failing message or null: the company is checked first, then the
            // letters. With a company set and an empty letter list, the letter message is
            // returned.
            if ((msg = isFiledLetterDependencySatisfied()) == null
                    && (msg = nullCheck(letterModels, "提货函")) == null
                    ) {
                msg = null;
            }
            return msg;
        }

        public String isFiledLetterDependencySatisfied() {
            String msg = null;
            if ((msg = nullCheck(exchangeCompany, "交易公司")) == null
                    ) {
                msg = null;
            }
            return msg;
        }

        public static String emptyCheck(CharSequence o, String name) {
            // Null and empty text both yield the same "empty" message.
            return o == null ? String.format("%s为空", name) : (TextUtils.isEmpty(o) ? String.format("%s为空", name) : null);
        }

        public static String nullCheck(Object o, String name) {
            return o == null ? String.format("%s为空", name) : null;
        }

        public static String nullCheck(List o, String name) {
            // This overload is picked at compile time for List-typed arguments, and it also treats
            // an empty list as missing.
            return (o == null || o.size() == 0) ? String.format("%s为空", name) : null;
        }

        public static String lenthCheck(String o, int min, int max, String name) {
            String res = null;
            // Empty text gives the empty message, and a length outside min..max gives the format
            // message; with min 2 and max 4, "abcde" fails and "ab" passes.
            if (TextUtils.isEmpty(o)) {
                res = String.format("%s为空", name);
            } else {
                int len = o.length();
                if (len > max) {
                    res = String.format("%s格式不正确", name);
                } else if (len < min) {
                    res = String.format("%s格式不正确", name);
                }
            }
            return res;
        }

        public static boolean isFiledChanged(Object oldItem, Object newItem) {
            // A null new value is always a change, even when the old value is null too, so (null,
            // null) gives true; equal non-null values give false.
            return (newItem != null) ? !newItem.equals(oldItem) : true;
        }

        /**
         * Copies the company and both text fields into the target.
         */
        void copyTo(CheckupGenerationFormData formData) {
            formData.exchangeCompany = exchangeCompany;
            formData.customCheckupNo = customCheckupNo;
            formData.note = note;
        }
    }

    /**
     * Implemented by the presenter and called from onViewClick.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onPickExchangeCompanyClick();

        void onPickPivotLettersClick();
    }

    class MyTextWatcher implements TextWatcher {
        /**
         * Layout id of the watched field, used to choose which form field receives the text.
         */
        private int id;

        public MyTextWatcher(int id) {
            this.id = id;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Drops changes made by updateEditFieldsContent so they are not written back into the
            // form.
            if (mEditSelfChange) return;
            String newValue = s.toString();
            // The trimmed value is stored, so " A1 " becomes "A1" and whitespace-only input
            // becomes an empty string.
            newValue = ((newValue == null) ? null : newValue.trim());
            switch (id) {
                case R.id.et_checkup_custom_no:
                    mFormData.customCheckupNo = newValue;
                    break;
                case R.id.et_checkup_note:
                    mFormData.note = newValue;
                    break;
            }
        }
    }
}
