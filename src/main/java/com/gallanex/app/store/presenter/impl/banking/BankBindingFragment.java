/*
 * Screen for entering or editing the company bank account used for binding, prefilled from a
 * previous binding when one is passed in the arguments, otherwise from the user's company name.
 * The bank and city fields are filled by pickers, which store the chosen BankModel and
 * RegionDetailModel in fields that validation and the post form later read. Submitting validates
 * every field, asks for confirmation, builds a form from the views and the picked models, and runs
 * BankBindingActionUseCase. On success it posts a BankBindingUpdateEvent on the event bus and
 * closes the screen; on failure it shows a toast with the error.
 */
package com.gallanex.app.store.presenter.impl.banking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.event.EventBusFactory;
import com.gallanex.app.store.data.event.EventHolder;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper;
import com.gallanex.app.store.domain.model.banking.BankModel;
import com.gallanex.app.store.domain.model.banking.BindedBankModel;
import com.gallanex.app.store.domain.model.invoice.InvoiceRecipientModel;
import com.gallanex.app.store.domain.model.region.RegionDetailModel;
import com.gallanex.app.store.domain.model.region.SelectedRegionModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.banking.BankBindingActionUseCase;
import com.gallanex.app.store.presenter.Navigator;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.RegionsHelper;
import com.gallanex.app.store.presenter.impl.invoice.widget.SelfValidatedText;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.utils.StyleHelper;

import java.util.List;

import rx.functions.Action1;

public class BankBindingFragment extends BaseFragment implements View.OnClickListener{
    public static final String KEY_LAST_BINDED = "last_binded_model";

    /**
     * Stores the previous binding under KEY_LAST_BINDED; passing null leaves the screen in
     * new-binding mode, because onReadArgs then finds no model.
     */
    public static void writeArgs(Bundle bundle, BindedBankModel lastModel) {
        bundle.putSerializable(KEY_LAST_BINDED, lastModel);
    }

    private BindedBankModel mLastBindedBank;
    /**
     * Seeds the picked bank and region from the last binding so an unchanged edit passes the extra
     * bank and region checks in forceValidateFields without re-picking. The bank model is rebuilt
     * from the stored code and name.
     */
    @Override
    protected void onReadArgs(Bundle bundle) {
        super.onReadArgs(bundle);
        if (bundle != null) {
            mLastBindedBank = (BindedBankModel) bundle.getSerializable(KEY_LAST_BINDED);
        }

        if (mLastBindedBank != null) {
            mPickedRegionModel = mLastBindedBank.getBankRegion();
            mPickedBankModel = BankModel.create(mLastBindedBank.getBankCode(), mLastBindedBank.getBankName());
        }
    }

    @Override
    protected boolean requireUserAuthenticated() {
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("添加银行卡");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bind_bank_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focus always starts on the account-name field, which is cast to EditText below.
        int firstInputTextId = R.id.tv_company_bank_account_name;
        if (mLastBindedBank != null) {
            // 存在已绑定的银行账号,则将当前用户公司的银行信息填入编辑框
            setText(R.id.tv_company_bank_account_name, mLastBindedBank.getBankAccountTitle()); // 开户名称
            setText(R.id.tv_company_bank_account_bank_name, mLastBindedBank.getBankName()); // 开户银行
            // The city text is set only when a region exists; otherwise the field stays empty and
            // fails validation until a region is picked.
            if (mLastBindedBank.getBankRegion() != null) {
                setText(R.id.tv_company_bank_account_bank_city, mLastBindedBank.getBankRegion().getMain()); // 银行所在城市
            }
            setText(R.id.tv_company_bank_account_bank_branch, mLastBindedBank.getBankBranch()); // 银行支行
        } else {
            // 当前用户还未绑定银行账号,将公司名称填入“开户名称”中
            UserProfile userProfile = UserManager.getInstance().getProfileSafely();
            if (userProfile.getCompany() != null) {
                String companyName = userProfile.getCompany().getName();
                setText(R.id.tv_company_bank_account_name, companyName);
            }
        }
        view.findViewById(R.id.tv_company_bank_account_bank_name).setOnClickListener(this);
        view.findViewById(R.id.tv_company_bank_account_bank_city).setOnClickListener(this);
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        EditText textView = (EditText) view.findViewById(firstInputTextId);
        textView.requestFocus();
        // Puts the cursor after any prefilled name instead of at position 0.
        textView.setSelection(textView.getText().length());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters the picker listener so a result arriving after the view is gone is no longer
        // received; navigateBankPickerScreen creates a new helper on the next tap.
        if (mBankPickerHelper != null) {
            mBankPickerHelper.unregisterPickEventListener();
            mBankPickerHelper = null;
        }
        // The cached views belong to the destroyed layout; clearing them makes forceValidateFields
        // look them up again from the new view.
        mTextFieldViewArray = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_company_bank_account_bank_name: navigateBankPickerScreen(); break;
            case R.id.tv_company_bank_account_bank_city: showRegionPicker(); break;
            case R.id.btn_submit: confirmAndPost(); break;
        }
    }

    private void setText(int viewId, CharSequence text) {
        TextView textView = (TextView) getView().findViewById(viewId);
        textView.setText(text);
    }

    private String getTextValue(int viewId) {
        TextView textView = (TextView) getView().findViewById(viewId);
        return textView.getText().toString();
    }


    private BankPickerEventHelper mBankPickerHelper;
    /**
     * Creates the result helper lazily and posts its (empty) arguments before opening the picker
     * screen, so the helper is ready when the picker sends its choice back through
     * onReceiveResult.
     */
    private void navigateBankPickerScreen() {
        if (mBankPickerHelper == null) {
            mBankPickerHelper = new BankPickerEventHelper();
        }
        mBankPickerHelper.postArgs(null);
        Navigator.getInstance().navigateBankPickerScreen(getContext());
    }

    class BankPickerEventHelper extends EventHolder.PickerEventClientHelper<Void, BankModel> {
        @Override
        protected void onReceiveResult(EventHolder.ListChoiceResultEvent<Void, BankModel> data) {
            // Results arriving after the view is destroyed are dropped. Only a single selection is
            // accepted; an empty, null or multi-item list leaves the previous bank unchanged.
            if (getView() != null) {
                List<BankModel> selected = data.selectedItems;
                if (selected != null && selected.size() == 1) {
                    BankModel bankModel = selected.get(0);
                    setText(R.id.tv_company_bank_account_bank_name, bankModel.getName());
                    mPickedBankModel = bankModel;
                }
            }
        }
    }

    private RegionsHelper mRegionsHelper;
    /**
     * Raw selection from the region picker; mPickedRegionModel holds the same choice mapped to the
     * model that goes into the post form.
     */
    private SelectedRegionModel mNewlyPickedRegion;
    private RegionDetailModel mPickedRegionModel; //地区信息
    private BankModel mPickedBankModel; // 银行
    private void showRegionPicker() {
        if (mRegionsHelper == null) {
            mRegionsHelper = new RegionsHelper();
            mRegionsHelper.setOnRegionPickListener(new RegionsHelper.OnRegionPickListener() {
                @Override
                public void onRegionPicked(SelectedRegionModel regionModel) {
                    mNewlyPickedRegion = regionModel;
                    // A null pick keeps the previously mapped region, but populateRegion is still
                    // called with null.
                    if (regionModel != null) {
                        mPickedRegionModel = InvoiceRecipientModel.mapAddress(regionModel);
                    }
                    populateRegion(regionModel);
                }
            });
        }
        mRegionsHelper.loadAndShowAddressTree2Picker(getActivity());
    }

    private SelfValidatedText[] mTextFieldViewArray;
    void forceValidateFields() {
        View root = getView();
        // The five field views are looked up once per view and cached; the array order decides
        // which invalid field gets focus first.
        if (mTextFieldViewArray == null) {
            int[] mTextFiledArray = new int[]{
                    R.id.tv_company_bank_account_name,
                    R.id.tv_company_bank_account_bank_name,
                    R.id.tv_company_bank_account_bank_no,
                    R.id.tv_company_bank_account_bank_city,
                    R.id.tv_company_bank_account_bank_branch
            };
            int len = mTextFiledArray.length;
            mTextFieldViewArray = new SelfValidatedText[len];
            for (int i = 0; i < len; i++) {
                mTextFieldViewArray[i] = (SelfValidatedText) root.findViewById(mTextFiledArray[i]);
            }
        }
        View firstInvalid = null;
        // Every field is validated, with no early exit, so each shows its own error state; only
        // the first invalid one is remembered.
        for (SelfValidatedText view : mTextFieldViewArray) {
            view.forceValidate();
            if (firstInvalid == null && !view.isValid()) {
                firstInvalid = view;
            }
        }
        // 额外验证银行名称和地址
        BankModel selectedBank = mPickedBankModel;
        // A bank field whose text passes its own check is still marked invalid when no BankModel
        // is held, since the form needs the bank code from the model.
        if (selectedBank == null) {
            SelfValidatedText bankPicker = (SelfValidatedText) root.findViewById(R.id.tv_company_bank_account_bank_name);
            if (bankPicker != null && bankPicker.isValid()) {
                bankPicker.setValid(false);
                if (firstInvalid == null) {
                    firstInvalid = bankPicker;
                }
            }
        }
        RegionDetailModel selectedRegion = mPickedRegionModel;
        if (selectedRegion == null) {
            SelfValidatedText addressPicker = (SelfValidatedText) root.findViewById(R.id.tv_company_bank_account_bank_city);
            if (addressPicker != null && addressPicker.isValid()) {
                addressPicker.setValid(false);
                if (firstInvalid == null) {
                    firstInvalid = addressPicker;
                }
            }
        }
        if (firstInvalid != null) {
            // Focus is requested only on focusable views; a picker-style field that is not
            // focusable is marked invalid but gets no focus.
            if (firstInvalid.isFocusableInTouchMode() || firstInvalid.isFocusable()) {
                firstInvalid.requestFocus();
            }
        }
    }

    /**
     * Reads mTextFieldViewArray, which only forceValidateFields builds, so it must run after that
     * call. It stops at the first invalid field; setValid(false) from the extra checks counts
     * because both picker fields are in the array.
     */
    boolean areFieldsValid() {
        boolean isValid = true;
        for (SelfValidatedText view : mTextFieldViewArray) {
            isValid = isValid && view.isValid();
            if (!isValid) {
                return false;
            }
        }
        return isValid;
    }

    private void confirmAndPost() {
        forceValidateFields();
        boolean ok = areFieldsValid();
        if (ok) {
            // The post runs only when the dialog emits true; a cancel emits false and nothing is
            // sent.
            StyleHelper.showConfirmDialog(getActivity(), "温馨提示", "确定提交吗？").subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean confirmed) {
                    if (confirmed) {
                        doPost();
                    }
                }
            });
        }
    }

    /**
     * One form object reused across submits; extractPostForm overwrites every field on each call.
     */
    private BankBindingActionUseCase.PostRequestValues.BankBindingForm mBankBindingForm;

    private void doPost() {
        BankBindingActionUseCase.PostRequestValues.BankBindingForm form = extractPostForm();
        // 2: new binding, 1: update of the last binding
        int action = (mLastBindedBank == null) ? 2 : 1;
        BankBindingActionUseCase.PostRequestValues requestValues = new BankBindingActionUseCase.PostRequestValues(action);
        requestValues.setForm(form);
        // A new use case instance is built for each submit.
        BankBindingActionUseCase useCase = new BankBindingActionUseCase(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );

        StyleHelper.showProgress(getContext());
        useCase.execute(requestValues, UseCaseHandlerWrapper.LoadActonMark.LOAD, new UseCaseHandlerWrapper.DataLoadCallback<BankBindingActionUseCase.BaseRequestValues, BankBindingActionUseCase.ResponseValue>() {
            @Override
            public void onLoadSucceed(BankBindingActionUseCase.BaseRequestValues id, UseCaseHandlerWrapper.LoadActonMark action, Object extra, BankBindingActionUseCase.ResponseValue data) {
                // The event is posted before the view check, so other subscribers learn of the
                // change even if this screen's view is already gone; the UI work below needs a
                // live view.
                notifyBankBindingUpdated(data.getData());
                if (getView() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "提交成功");
                    finishFragment();
                }
            }
            @Override
            public void onLoadFailed(BankBindingActionUseCase.BaseRequestValues id,
                                     UseCaseHandlerWrapper.LoadActonMark action,
                                     Object extra, ApiException e) {
                // The progress dialog is hidden only while the view exists.
                if (getView() != null) {
                    StyleHelper.hideProgress(getContext());
                    StyleHelper.showToast(getContext(), "提交失败:" + e.getDisplayMessage());
                }
            }
        });
    }

    private void notifyBankBindingUpdated(BindedBankModel model) {
        EventHolder.BankBindingUpdateEvent event = new EventHolder.BankBindingUpdateEvent();
        event.model = model;
        // oldId carries the replaced binding's id, or null when this was a new binding.
        event.oldId = (mLastBindedBank != null) ? mLastBindedBank.getId() : null;

        EventBusFactory.getEventBus().post(event);
    }

    private void populateRegion(SelectedRegionModel regionModel) {
        String address = QuotationHelper.makeRegionString(regionModel);
        setText(R.id.tv_company_bank_account_bank_city, address);
    }
    // 构造POST数据
    private BankBindingActionUseCase.PostRequestValues.BankBindingForm extractPostForm() {

        if (mBankBindingForm == null) {
            mBankBindingForm = new BankBindingActionUseCase.PostRequestValues.BankBindingForm();
        }
        // Text fields are read from the views at submit time, so edits made after a prefill are
        // what get sent.
        mBankBindingForm.bankAccountTitle = getTextValue(R.id.tv_company_bank_account_name);
        mBankBindingForm.bankNo = getTextValue(R.id.tv_company_bank_account_bank_no);
        mBankBindingForm.bankBranch = getTextValue(R.id.tv_company_bank_account_bank_branch);

        // Bank name and code are read from the picked bank model, which may be the one seeded
        // from the last binding. Both are null if neither exists.
        BankModel selectedBank = mPickedBankModel;
        mBankBindingForm.bankName = (selectedBank != null ? selectedBank.getName() : null);
        mBankBindingForm.bankCode = (selectedBank != null ? selectedBank.getId() : null);

        // The region is either the one seeded from the last binding or the latest pick.
        mBankBindingForm.bankCity = (mPickedRegionModel != null ? mPickedRegionModel : null);

        return mBankBindingForm;
    }
}
