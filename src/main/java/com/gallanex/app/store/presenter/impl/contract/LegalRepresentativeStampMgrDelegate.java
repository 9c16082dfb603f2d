/*
 * Drives the screen for creating or changing a company's legal-representative stamp.
 * setInitialData receives a stamp model and CA model and shows one of two sections. If the CA is
 * missing or unverified, a verification prompt is shown. Otherwise the stamp section shows a
 * spinner of stamp types and the stamp image, which loads with loading and retry states. Admins
 * with no stamp tap the image to open a create dialog; a stamp that exists is changed through the
 * spinner and the confirm button. Both paths fill the shared mStampForm and hand it to
 * ViewCallback.onUpdateStamp, and the presenter pushes the result back through updateForm.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.contract.LegalRepresentativeStampModel;
import com.gallanex.app.store.domain.model.user.CaModel;
import com.gallanex.app.store.domain.model.user.UserProfile;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.data.helper.UserDataHelper;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate;
import com.gallanex.app.store.presenter.ui.base.core.UserManager;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.EditTextViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.widget.SlideImageItemLayout;
import com.gallanex.app.store.widget.SlideImageItemLayoutExt;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.spinner.NiceSpinner;

import java.util.List;

import rx.functions.Action1;

/**
 * Typed on a Tuple2 whose first element is the stamp state and whose second is the CA state;
 * setInitialData splits it into the two fields below.
 */
public class LegalRepresentativeStampMgrDelegate extends CommonViewDelegate<ViewPresenter<LegalRepresentativeStampMgrDelegate.ViewCallback>, Tuple2<LegalRepresentativeStampModel, CaModel>>{
    /**
     * Last known stamp state; it is replaced by setInitialData and by updateForm after a
     * successful submit, and it decides which controls and image taps are active.
     */
    private LegalRepresentativeStampModel mStampModel;
    private CaModel mCaModel;
    /**
     * Shared, lazily created form that carries both the create dialog's choices and the update
     * spinner's choice to onUpdateStamp; it keeps its values between dialog openings.
     */
    private StampForm mStampForm;
    private ViewCallback mViewCallback;
    /**
     * True when the current profile is an admin; it gates both the spinner's enabled state and
     * whether an image tap opens the create dialog.
     */
    private boolean mHasPriToUpdateStamp;


    boolean mViewRestored;

    /**
     * Image taps only act while a stamp model is loaded and reports no stamp yet; with a null
     * model or an existing stamp, a tap does nothing.
     */
    private SlideImageItemLayout.OnItemClickListener mImageListener = new SlideImageItemLayout.OnItemClickListener(){

        @Override
        public void onImageClick(SlideImageItemLayout view, Uri uri) {
            if (mStampModel != null && !mStampModel.isHasStamp()){
                // Non-admins get a toast saying the action needs the super administrator instead
                // of the create dialog.
                if (mHasPriToUpdateStamp){
                    showFormDialog();
                }else{
                    StyleHelper.showToast(getActivity(), "超级管理员才能创建法人章");
                }
            }
        }

        @Override
        public void onImageCloseClick(SlideImageItemLayout view, Uri uri) {
        }
    };

    /**
     * Builds a two-item popup menu anchored on the stamp layout, using item ids 0 and 1 with
     * matching order; the click listener returns false, so the click is not marked consumed.
     */
    private void testPopupMenu(SlideImageItemLayout layout) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), layout);
        Menu menu = popupMenu.getMenu();
        menu.add(0, 0, 0, "重新加载");
        menu.add(0, 1, 1, "选择新图片");
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                item.getOrder();
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_legal_representative_stamp_mgr;
    }

    @Override
    public void destroyView(Bundle outState) {
        super.destroyView(outState);
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        super.saveInstanceState(outState);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        // Records that this view was rebuilt from saved state.
        mViewRestored = true;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);
        // The permission flag must be set before setupStampType runs, because that method enables
        // the spinner from it.
        mViewCallback = getViewPresenter().getViewCallback();
        UserProfile profile = UserManager.getInstance().getProfileSafely();
        mHasPriToUpdateStamp = UserDataHelper.isUserAdmin(profile);
        SlideImageItemLayoutExt slideImageItemLayout = (SlideImageItemLayoutExt) getView(R.id.layout_legal_representative_stamp);
        NiceSpinner mSpinnerStampSize = (NiceSpinner) getView(R.id.spinner_stamp_type);
        setupStampType(mSpinnerStampSize);
        setupStamp(slideImageItemLayout);
        bindClickEvent(new int[]{R.id.btn_confirm_update_stamp, R.id.btn_to_verify_ca});
    }

    /**
     * Picks between the CA-verification section and the stamp section; only a non-null CA that
     * reports both user and company verified reaches the stamp content.
     */
    @Override
    public void setInitialData(Tuple2<LegalRepresentativeStampModel, CaModel> data) {
        super.setInitialData(data);
        CaModel ca = data.getData2();
        mCaModel = data.getData2();
        mStampModel = data.getData1();
        if (ca == null || !ca.isUserAndCompanyVerified()){
            showLegalStampContent(false);
            UserProfile profile = UserManager.getInstance().getProfileSafely();
            // A null profile is handled like a non-admin: the message tells the user to contact
            // the super administrator and the verify button is hidden, so only admins can start CA
            // verification here.
            if (profile == null || !UserDataHelper.isUserAdmin(profile)) {
                mViewHolder.setText(R.id.tv_legal_exp, "当前企业还未进行认证CA证书，请联系超级管理员进行认证后再创建法人个人章。");
                mViewHolder.setVisible(R.id.btn_to_verify_ca, false);
            }else{
                mViewHolder.setText(R.id.tv_legal_exp, "当前企业还未进行认证CA证书，请认证后再创建法人个人章。");
                mViewHolder.setVisible(R.id.btn_to_verify_ca, true);
            }
        }else{
            showLegalStampContent(true);
            populateContentForm(mStampModel);
        }
    }

    /**
     * Called by the presenter with the stamp returned from a successful create or update, so the
     * spinner, image and update button reflect the server's state.
     */
    public void updateForm(LegalRepresentativeStampModel model){
        mStampModel = model;
        populateContentForm(mStampModel);
    }


    /**
     * With a stamp, the type row and update button are shown and filled from the model; with no
     * stamp (or a null model) both are hidden, leaving the image as the only entry point.
     */
    private void populateContentForm(LegalRepresentativeStampModel model) {
        ViewGroup layoutStampType = (ViewGroup) getView(R.id.layout_stamp_type);
        View layoutUpdateStamp = getView(R.id.btn_confirm_update_stamp);
        NiceSpinner spinnerStampType = (NiceSpinner) getView(R.id.spinner_stamp_type);
        BaseUserTrackedBusinessDelegate.StateParent stampParent = (BaseUserTrackedBusinessDelegate.StateParent) getView(R.id.layout_legal_representative_stamp_parent);
        SlideImageItemLayoutExt layoutStampNormal = (SlideImageItemLayoutExt) getView(R.id.layout_legal_representative_stamp);
        if (model != null && model.isHasStamp()) {
            layoutStampType.setVisibility(View.VISIBLE);
            layoutUpdateStamp.setVisibility(View.VISIBLE);
            populateStampType(spinnerStampType, model);
            displayStampImage(stampParent, layoutStampNormal, model.getStampUrl());
        }else{
            layoutStampType.setVisibility(View.GONE);
            layoutUpdateStamp.setVisibility(View.GONE);
        }
    }


    /**
     * Selects the spinner item matching the model's stamp type and returns the type of whatever
     * ends up selected. For example, if the model's type matches no item, findItemPosition gives a
     * negative index, which falls back to 0, and the returned value is item 0's type rather than
     * the model's.
     */
    int populateStampType(final NiceSpinner mSpinnerStampSize, final LegalRepresentativeStampModel model){
        int sizeType;
        if (model.isHasStamp()){
            sizeType = model.getStampType();
            // The matcher compares each spinner entry against the stamp type passed as the token,
            // through the entry's equalsType.
            int pos = mSpinnerStampSize.findItemPosition(sizeType, new NiceSpinner.ItemMatcher() {
                @Override
                public boolean isMatch(int position, Object item, Object token) {
                    QuotationHelper.ValueModelImpl typeModel = (QuotationHelper.ValueModelImpl) item;
                    return typeModel.equalsType(token);
                }
            });
            if (pos < 0){
                pos = 0;
            }
            mSpinnerStampSize.setSelectedIndex(pos);
        }else{
            sizeType = 0;
            mSpinnerStampSize.setSelectedIndex(0);
        }

        QuotationHelper.ValueModelImpl typeModel = (QuotationHelper.ValueModelImpl)mSpinnerStampSize.getSelectedItem();
        sizeType = typeModel.getType();
        return sizeType;
    }

    /**
     * Turns off the close icon and caption and attaches mImageListener, so the stamp image acts
     * purely as a tap target that starts on the default image.
     */
    void setupStamp(SlideImageItemLayoutExt layoutStampNormal){
        layoutStampNormal.setShowCloseIcon(false);
        layoutStampNormal.setShowText(false);
        layoutStampNormal.setOnItemClickListener(mImageListener);
        layoutStampNormal.displayDefaultImage();
    }

    /**
     * The verification section and the stamp section are toggled as opposites, so exactly one of
     * them is visible.
     */
    void showLegalStampContent(boolean show){
        if (show){

            mViewHolder.setVisible(R.id.layout_legal_representative_stamp_verify_section, false);
            mViewHolder.setVisible(R.id.layout_legal_representative_stamp_section, true);
        } else {
            mViewHolder.setVisible(R.id.layout_legal_representative_stamp_verify_section, true);
            mViewHolder.setVisible(R.id.layout_legal_representative_stamp_section, false);
        }

    }

    /**
     * Fills the spinner with the stamp-type list and selects index 0, so getSelectedItem is
     * non-null for the type read at the end; the returned value is the first entry's type.
     */
    int setupStampType(final NiceSpinner spinnerStampSize){
        List<QuotationHelper.ValueModelImpl> sizeList = QuotationHelper.buildLegalRepsentiveStampTypeList();
        spinnerStampSize.attachDataSource(sizeList);
        spinnerStampSize.setSelectedIndex(0);
        spinnerStampSize.setEnabled(mHasPriToUpdateStamp);
        spinnerStampSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id) {
                QuotationHelper.ValueModelImpl typeModel = (QuotationHelper.ValueModelImpl)spinnerStampSize.getSelectedItem();
                int size = typeModel != null ? typeModel.getType() : 0;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerStampSize.setEnabled(mHasPriToUpdateStamp);
        QuotationHelper.ValueModelImpl typeModel = (QuotationHelper.ValueModelImpl)spinnerStampSize.getSelectedItem();
        int sizeType = typeModel.getType();
        return sizeType;
    }

    /**
     * An empty or null URL shows the default image with no loading state; otherwise the parent
     * shows loading while the image loads, and a failed load switches to retry, which re-runs this
     * method with the same arguments.
     */
    private void displayStampImage(final BaseUserTrackedBusinessDelegate.StateParent parent, final SlideImageItemLayoutExt layout, final String imageUrl) {
        if (TextUtils.isEmpty(imageUrl)){
            parent.showContent();
            layout.displayDefaultImage();
        }else{
            parent.showLoading();
            // The content view is made visible during loading, so the image layout is on screen
            // while the load is in progress.
            parent.getContentView().setVisibility(View.VISIBLE);
            parent.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    displayStampImage(parent, layout, imageUrl);
                }
            });
            layout.displayImage(Uri.parse(imageUrl), new ImageLoader.OnUriImageLoadListener() {
                @Override
                public void onLoadSucceed(Uri uri) {
                    // Load results are dropped once the layout has left its window, so a late
                    // callback does not change the state of a detached view. isAttachedToWindow
                    // needs KitKat, so older devices rely on the window-token check alone.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || layout.isAttachedToWindow()) {
                        //noinspection ConstantConditions
                        if (layout.getWindowToken() == null) {
                            return;
                        }
                        parent.showContent();
                    }
                }

                @Override
                public void onLoadFailed(Uri uri) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || layout.isAttachedToWindow()) {
                        //noinspection ConstantConditions
                        if (layout.getWindowToken() == null) {
                            return;
                        }
                        parent.showRetry();
                    }
                }
            });
        }
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()){
            case R.id.btn_confirm_update_stamp:
                // Updating only applies to a stamp that already exists; the button is also hidden
                // otherwise by populateContentForm.
                if (mStampModel != null && mStampModel.isHasStamp()){
                    StyleHelper.showConfirmDialog((Activity)getViewPresenter().getContext(),"温馨提示", "确定修改吗?")
                            .subscribe(new Action1<Boolean>() {
                                @Override
                                public void call(Boolean aBoolean) {
                                    if (aBoolean){
                                        // Only the stamp type is copied into the form for an
                                        // update; update=true makes the presenter send the update
                                        // action.
                                        extractUpdateForm();
                                        mViewCallback.onUpdateStamp(true, mStampForm);
                                    }
                                }
                            });
                }
                break;
            case R.id.btn_to_verify_ca:
                mViewCallback.onCaVerifyClick();
                break;
        }
    }

    /**
     * Creates the form with type 1 and a null name if needed, then overwrites only stampType with
     * the spinner's current type.
     */
    void extractUpdateForm() {
        if (mStampForm == null){
            mStampForm = new StampForm(1, null);
        }
        final NiceSpinner spinnerStampSize = (NiceSpinner) getView(R.id.spinner_stamp_type);
        final QuotationHelper.ValueModelImpl typeModel = (QuotationHelper.ValueModelImpl)spinnerStampSize.getSelectedItem();
        final int type = typeModel.getType();
        mStampForm.stampType = type;
    }

    /**
     * Reads the create dialog back into mStampForm: the no-frame radio maps to type 1 and any
     * other checked state, including none, maps to type 2. The name is trimmed.
     */
    void extractAndSaveCreateForm(View root) {
            if (mStampForm == null){
                mStampForm = new StampForm(1, null);
            }
            EditText etName = (EditText)root.findViewById(R.id.et_legal_representative_name);
            RadioGroup rgType = (RadioGroup)root.findViewById(R.id.rg_legal_representative_stamp_type);
            int stampType;
            if (rgType.getCheckedRadioButtonId() == R.id.rb_legal_representative_stamp_type_no_frame){
                stampType = 1;
            }else{
                stampType = 2;
            }
            mStampForm.stampType = stampType;
            mStampForm.name = etName.getText().toString().trim();
    }

    /**
     * The confirmation names the legal representative from the CA's company info; a missing CA,
     * company info or name becomes an empty string so the format call never prints "null".
     */
    void showConfirmAndPost(){
        String name;
        if (mCaModel != null && mCaModel.getCompanyBasicInf() != null){
            name = mCaModel.getCompanyBasicInf().legalRepresentative;
        }else{
            name = "";
        }
        if (name == null){
            name = "";
        }
        String message = String.format("是否确认创建%s法人个人章？", name);
        StyleHelper.showConfirmDialog(getActivity(), "温馨提示", message)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean){
                            // update=false makes the presenter send the create action with the
                            // form as it stands, including whatever the dialog's dismiss listener
                            // has saved into it.
                            mViewCallback.onUpdateStamp(false, mStampForm);
                        }
                    }
                });
    }

    /**
     * Builds the create dialog from mStampForm. On first use the form is seeded with type 1 and
     * the CA's legal-representative name; later openings reuse the values saved when the dialog
     * was last dismissed.
     */
    void showFormDialog() {
        Activity context = getActivity();
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_legal_stamp_confirm, null);

        if (mStampForm == null){
            mStampForm = new StampForm(1, null);
            if (mCaModel != null && mCaModel.getCompanyBasicInf() != null){
                mStampForm.name = mCaModel.getCompanyBasicInf().legalRepresentative;
            }
        }
        EditText etName = (EditText)contentView.findViewById(R.id.et_legal_representative_name);
        etName.setText(mStampForm.name);
        etName.setSelection(etName.getText().length());

        // The name comes from the CA record and cannot be edited; the not-empty watcher below
        // still ties the confirm button to whether that prefilled name is empty.
        etName.setEnabled(false);


        RadioGroup rgType = (RadioGroup)contentView.findViewById(R.id.rg_legal_representative_stamp_type);
        // Mirrors extractAndSaveCreateForm's mapping: type 1 checks no-frame and any other type
        // checks default, so reopening the dialog restores the last choice.
        if (mStampForm.stampType == 1){
            rgType.check(R.id.rb_legal_representative_stamp_type_no_frame);
        }else{
            rgType.check(R.id.rb_legal_representative_stamp_type_default);
        }
        final TextView tvCancel = (TextView)contentView.findViewById(R.id.tv_cancel);
        final TextView tvConfirm = (TextView)contentView.findViewById(R.id.tv_confirm);
        EditTextViewHelper.addTextChangedListener(etName, new EditTextViewHelper.TextNotEmptyWatcher(tvConfirm));

        StyleHelper.showCommonDialog(context, contentView, tvCancel, tvConfirm, true, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Runs on every dismissal, cancel included, so the radio choice is kept in
                // mStampForm even when nothing is submitted.
                extractAndSaveCreateForm(contentView);
            }
        }).subscribe(new Action1<Integer>() {
            @Override
            public void call(Integer integer) {
                // A result of 1 from the common dialog leads to the second, final confirmation
                // before posting.
                if (integer == 1){
                    showConfirmAndPost();
                }
            }
        });
    }

    /**
     * Inner (non-static) holder passed to the presenter: stampType uses 1 and 2 as the create
     * dialog maps them, and name is null for forms built by extractUpdateForm.
     */
    public class StampForm{
        public int stampType = 1;
        public String name;
        public StampForm(int type, String name) {
            this.stampType = type;
            this.name = name;
        }
    }

    /**
     * Implemented by the presenter: onUpdateStamp submits the form, with update true for a change
     * to an existing stamp and false for a new one, and onCaVerifyClick opens CA verification.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onUpdateStamp(boolean update, StampForm form);
        void onCaVerifyClick();
    }
}
