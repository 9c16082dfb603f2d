/*
 * Drives a screen where the user picks and uploads one of two stamp images: a contract stamp or a
 * business ("stride") stamp, each with its own image slot and size spinner. The radio group sets
 * mStampType, which decides which section is visible, which slot the image click callbacks report
 * and which URI and size pair the upload form reads. setInitialData shows any existing stamp
 * images from the model holder and preselects their sizes. displayUserContractStamp accepts a file
 * the host picked after a click callback. The upload button validates the current form, asks for
 * confirmation and hands the request to the ViewCallback, while picked URIs, sizes and type travel
 * through the state Bundle and are read back in presentView.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.config.Constant;
import com.gallanex.app.store.domain.model.contract.ContractStampModelHolder;
import com.gallanex.app.store.domain.usecase.contract.ContractStampUpdateUseCaseHandler;
import com.gallanex.app.store.presenter.core.image.ImageLoader;
import com.gallanex.app.store.presenter.data.helper.QuotationHelper;
import com.gallanex.app.store.presenter.impl.bz.BaseUserTrackedBusinessDelegate.StateParent;
import com.gallanex.app.store.presenter.ui.base.delegate.CommonViewDelegate;
import com.gallanex.app.store.presenter.ui.base.presenter.ViewPresenter;
import com.gallanex.app.store.utils.AssetUtils;
import com.gallanex.app.store.utils.DialogHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.SlideImageItemLayout;
import com.gallanex.app.store.widget.StateView;
import com.gallanex.app.store.widget.spinner.NiceSpinner;

import java.util.Arrays;
import java.util.List;

import rx.functions.Action1;

/**
 * Presents the stamp upload form for a ViewPresenter whose callback is ViewCallback, filled from a
 * ContractStampModelHolder.
 */
public class ContractStampMgrDelegate extends
    CommonViewDelegate<ViewPresenter<ContractStampMgrDelegate.ViewCallback>, ContractStampModelHolder> {
    private static final String TAG = "ContractStampMgrDelegate";

    /**
     * Type codes held in mStampType; the chosen one is also copied into the request as stampType.
     */
    static final int STAMP_CONTRACT = 1;
    static final int STAMP_BUSINESS = 2;

    /**
     * Set to true once restoreInstanceState has run.
     */
    boolean mViewRestored;

    private ViewCallback mViewCallback;
    private ContractStampModelHolder mContractStampModelHolder;
    /**
     * URI of a file the user picked for the contract stamp. It stays null until
     * displayUserContractStamp accepts one, and while null the request carries no file path.
     */
    private Uri mFileUriOfStampNormal;
    private Uri mFileUriOfStampStride;
    /**
     * When false, presentView forces the contract type and hides the radio group, and
     * setInitialData skips the stride section.
     */
    private boolean HAS_CONTRACT_STAMP_STRIDE = true;
    private int mStampType = STAMP_CONTRACT;
    
    /**
     * A size of -1 means no size is chosen, and checkRequestForm rejects any negative size.
     */
    private int mStampSizeContract = -1;
    private int mStampSizeBusiness = -1;
    /**
     * While true, the radio listener ignores check changes, so presentView can set the checked
     * button from mStampType without the listener rewriting it.
     */
    private boolean mProtectFromCheckedChange = false;
    

    /**
     * Shared by both image slots; a click asks the host to pick an image. The normal slot, or any
     * slot while in contract mode, goes to onContractStampNormalClick. For example, the stride
     * slot clicked in business mode goes to onContractStampStrideClick.
     */
    private SlideImageItemLayout.OnItemClickListener mImageListener =
        new SlideImageItemLayout.OnItemClickListener() {
            @Override
            public void onImageClick(SlideImageItemLayout layout, Uri uri) {
                if(layout.getId() == R.id.layout_contract_stamp_normal || mStampType == STAMP_CONTRACT) {
                    mViewCallback.onContractStampNormalClick();
                } else {
                    mViewCallback.onContractStampStrideClick();
                }
            }

            // Nothing to do here, since setupStamp hides the close icon on both slots.
            @Override
            public void onImageCloseClick(SlideImageItemLayout layout, Uri uri) {
            }
        };

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_contract_stamp_mgr;
    }

    public ContractStampMgrDelegate() {
    }

    /**
     * Writes the same five keys as saveInstanceState so presentView can restore the picked files,
     * sizes and type when the view is rebuilt. The "normal" and "stride" keys map to the contract
     * and business fields.
     */
    @Override
    public void destroyView(Bundle outState) {
        outState.putParcelable("stamp_normal", mFileUriOfStampNormal);
        outState.putParcelable("stamp_stride", mFileUriOfStampStride);
        outState.putInt("stamp_size_normal", mStampSizeContract);
        outState.putInt("stamp_size_stride", mStampSizeBusiness);
        outState.putInt("stamp_type", mStampType);
        super.destroyView(outState);
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        outState.putParcelable("stamp_normal", mFileUriOfStampNormal);
        outState.putParcelable("stamp_stride", mFileUriOfStampStride);
        outState.putInt("stamp_size_normal", mStampSizeContract);
        outState.putInt("stamp_size_stride", mStampSizeBusiness);
        outState.putInt("stamp_type", mStampType);
        super.saveInstanceState(outState);
    }

    @Override
    public void restoreInstanceState(Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        mViewRestored = true;
    }

    @Override
    public void presentView(Bundle savedInstanceState) {
        super.presentView(savedInstanceState);

        // Bundle.getInt returns 0 for a missing key, so a Bundle without these keys yields type 0
        // and size 0.
        if (savedInstanceState != null) {
            mFileUriOfStampNormal = savedInstanceState.getParcelable("stamp_normal");
            mFileUriOfStampStride = savedInstanceState.getParcelable("stamp_stride");
            mStampSizeContract = savedInstanceState.getInt("stamp_size_normal");
            mStampSizeBusiness = savedInstanceState.getInt("stamp_size_stride");
            mStampType = savedInstanceState.getInt("stamp_type");
        }
        // Cached once here and used later by the image listener, the retry dialog and the submit
        // flow.
        mViewCallback = getViewPresenter().getViewCallback();

        if(!HAS_CONTRACT_STAMP_STRIDE) {
            mStampType = STAMP_CONTRACT;
        }
        
        RadioGroup rgStampType = (RadioGroup) getView(R.id.rg_stamp_type);
        rgStampType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // True only while presentView sets the checked button itself.
                if(mProtectFromCheckedChange) {
                    return;
                }
                if(checkedId == R.id.rb_stamp_normal) {
                    mStampType = STAMP_CONTRACT;
                    displayContractStampType(mStampType);
                } else if(checkedId == R.id.rb_stamp_stride){
                    mStampType = STAMP_BUSINESS;
                    displayContractStampType(mStampType);
                }
            }
        });

        // - init stamp type
        /*
         * Yes, it's necessary!
         * For restoring, we need check the mStampType value
         */
        mProtectFromCheckedChange = true;
        // Both clearCheck and check run with the guard set, so neither reaches the listener. The
        // layout's default checked button therefore cannot overwrite a restored mStampType, and
        // the matching section is shown by the explicit call below.
        rgStampType.clearCheck();
        if(mStampType == STAMP_CONTRACT) {
            rgStampType.check(R.id.rb_stamp_normal);
        } else {
            rgStampType.check(R.id.rb_stamp_stride);
        }
        mProtectFromCheckedChange = false;

        // - title
        displayContractStampType(mStampType);
        
        // - hide stamp stride option if not stamp stride supported
        if(!HAS_CONTRACT_STAMP_STRIDE) {
            rgStampType.setVisibility(View.GONE);
        }

        // - stamp sections
        SlideImageItemLayout layoutStampNormal = (SlideImageItemLayout) getView(R.id.layout_contract_stamp_normal);
        SlideImageItemLayout layoutStampStride = (SlideImageItemLayout) getView(R.id.layout_contract_stamp_stride);
        NiceSpinner spinnerStampSizeNormal = (NiceSpinner) getView(R.id.spinner_contract_size_choice_normal);
        NiceSpinner spinnerStampSizeStride = (NiceSpinner) getView(R.id.spinner_contract_size_choice_stride);
        setupStamp(layoutStampNormal);
        setupStamp(layoutStampStride);
        // setupStampSize resets each spinner to its first item and returns that item's type, so
        // the restored sizes are kept in locals first. On restore, the fields get the saved values
        // back even when selectStampSize finds no matching item. For example, a saved -1 stays -1
        // while the spinner shows its first entry.
        int savedSizeContract = mStampSizeContract;
        int savedSizeBusiness = mStampSizeBusiness;
        mStampSizeContract = setupStampSize(spinnerStampSizeNormal);
        mStampSizeBusiness = setupStampSize(spinnerStampSizeStride);
        if (savedInstanceState != null) {
            selectStampSize(spinnerStampSizeNormal, savedSizeContract);
            selectStampSize(spinnerStampSizeStride, savedSizeBusiness);
            mStampSizeContract = savedSizeContract;
            mStampSizeBusiness = savedSizeBusiness;
        }

        // - submit button
        bindClickEvent(R.id.btn_upload_contract_stamp);
    }
    
    /**
     * Shows one of the two sections and sets the upload button label to match. A type other than
     * the two constants leaves the views unchanged.
     */
    private void displayContractStampType(int type) {
        View viewNormal = getView(R.id.layout_contract_stamp_normal_section);
        View viewStride = getView(R.id.layout_contract_stamp_stride_section);
        TextView uploadButton = (TextView) getView(R.id.btn_upload_contract_stamp);
        if(type == STAMP_CONTRACT) {
            viewNormal.setVisibility(View.VISIBLE);
            viewStride.setVisibility(View.GONE);
            uploadButton.setText("上传合同章");
        } else if(type == STAMP_BUSINESS) {
            viewNormal.setVisibility(View.GONE);
            viewStride.setVisibility(View.VISIBLE);
            uploadButton.setText("上传业务章");
        }
    }

    @Override
    public void setInitialData(ContractStampModelHolder data) {
        super.setInitialData(data);

        mContractStampModelHolder = data;
        
        // - stamp normal section
        StateParent layoutStampNormalParent = (StateParent) getView(R.id.layout_contract_stamp_normal_parent);
        SlideImageItemLayout layoutStampNormal = (SlideImageItemLayout) getView(R.id.layout_contract_stamp_normal);
        ContractStampModelHolder.ContractStampModel contractStampNormal = data.getContractStampNormal();

        NiceSpinner spinnerStampSizeNormal = (NiceSpinner) getView(R.id.spinner_contract_size_choice_normal);
        // The contract size is left as set in presentView when there is no model.
        if (contractStampNormal == null) { // 没有合同章
            displayStampImage(layoutStampNormalParent, layoutStampNormal, null);
        } else {
            displayStampImage(layoutStampNormalParent, layoutStampNormal, contractStampNormal.stampUrl);
            mStampSizeContract = populateStampSize(spinnerStampSizeNormal, contractStampNormal,
                    mStampSizeContract);
        }

        if (HAS_CONTRACT_STAMP_STRIDE) {
            // - stamp stride section
            StateParent layoutStampStrideParent = (StateParent) getView(R.id.layout_contract_stamp_stride_parent);
            SlideImageItemLayout layoutStampStride = (SlideImageItemLayout) getView(R.id.layout_contract_stamp_stride);
            ContractStampModelHolder.ContractStampModel contractStampStride = data.getContractStampStride();

            NiceSpinner spinnerStampSizeStride = (NiceSpinner) getView(R.id.spinner_contract_size_choice_stride);
            if (contractStampStride == null) { // 没有业务章
                displayStampImage(layoutStampStrideParent, layoutStampStride, null);
            } else {
                displayStampImage(layoutStampStrideParent, layoutStampStride,
                        contractStampStride.stampUrl);
            }
            // Runs even when contractStampStride is null. In that case populateStampSize selects
            // the first spinner item and returns its type.
            mStampSizeBusiness = populateStampSize(spinnerStampSizeStride, contractStampStride, mStampSizeBusiness);
        }
    }

    /**
     * Selects the spinner entry for the stamp's size and returns the type of the selected item.
     * The stamp's own size is used when it is zero or more, otherwise initialSize. If there is no
     * stamp, or no item matches, the first item is chosen. For example, stampSize -1 with
     * initialSize 2 searches for type 2.
     */
    int populateStampSize(NiceSpinner spinnerStampSize, ContractStampModelHolder.ContractStampModel contractStamp,
            int initialSize) {
        int position = 0;
        if (contractStamp != null && contractStamp.hasContractStamp()) {
            int size = contractStamp.stampSize >= 0 ? contractStamp.stampSize : initialSize;
            position = spinnerStampSize
                    .findItemPosition(size, new NiceSpinner.ItemMatcher() {
                        @Override
                        public boolean isMatch(int position, Object item, Object token) {
                            // Each spinner item is a ValueModelImpl built by setupStampSize; it
                            // matches when its type equals the searched size.
                            QuotationHelper.ValueModelImpl valueModel = (QuotationHelper.ValueModelImpl) item;
                            return valueModel.equalsType(token);
                        }
                    });
            position = position < 0 ? 0 : position;
        }
        spinnerStampSize.setSelectedIndex(position);
        QuotationHelper.ValueModelImpl selectedItem = (QuotationHelper.ValueModelImpl) spinnerStampSize.getSelectedItem();
        return selectedItem.getType();
    }

    /**
     * Moves the spinner to the item whose type equals size, leaving the current selection
     * unchanged when none matches.
     */
    private void selectStampSize(NiceSpinner spinnerStampSize, int size) {
        int position = spinnerStampSize.findItemPosition(size, new NiceSpinner.ItemMatcher() {
            @Override
            public boolean isMatch(int position, Object item, Object token) {
                return ((QuotationHelper.ValueModelImpl) item).equalsType(token);
            }
        });
        if (position >= 0) {
            spinnerStampSize.setSelectedIndex(position);
        }
    }

    /**
     * The same listener serves both slots, so the slot id and mStampType decide which callback
     * fires.
     */
    void setupStamp(SlideImageItemLayout layoutStampNormal) {
        layoutStampNormal.setShowCloseIcon(false);
        layoutStampNormal.setOnItemClickListener(mImageListener);
    }

    /**
     * Attaches a new size list, selects its first item and returns that item's type as the
     * starting size. It also installs a listener that stores each later selection in one of the
     * two size fields.
     */
    int setupStampSize(final NiceSpinner spinnerStampSize) {
        List<QuotationHelper.ValueModelImpl> sizeList = QuotationHelper.buildContractStampList();
        spinnerStampSize.attachDataSource(sizeList);
        spinnerStampSize.setSelectedIndex(0);
        spinnerStampSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                QuotationHelper.ValueModelImpl selectedItem = (QuotationHelper.ValueModelImpl)spinnerStampSize.getSelectedItem();
                // A null selection records -1, which checkRequestForm then reports as a missing
                // size.
                int type = selectedItem != null ? selectedItem.getType() : -1;
                // The normal spinner, or any spinner while in contract mode, writes the contract
                // size. The stride spinner writes the business size only in business mode.
                if(mStampType == STAMP_CONTRACT || spinnerStampSize.getId() == R.id.spinner_contract_size_choice_normal) {
                    mStampSizeContract = type;
                } else {
                    mStampSizeBusiness = type;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if(mStampType == STAMP_CONTRACT || spinnerStampSize.getId() == R.id.spinner_contract_size_choice_normal) {
                    mStampSizeContract = -1;
                } else {
                    mStampSizeBusiness = -1;
                }
            }
        });
        spinnerStampSize.setEnabled(true);
        QuotationHelper.ValueModelImpl selectedItem = (QuotationHelper.ValueModelImpl)spinnerStampSize.getSelectedItem();
        return selectedItem.getType();
    }

    /**
     * An empty or null URL shows the default image at once. Otherwise the slot shows a loading
     * state and loads the URL asynchronously: success shows the content, and failure shows a retry
     * view whose click opens the reload-or-replace dialog.
     */
    private void displayStampImage(final StateParent stateParent, final SlideImageItemLayout layout, final String url) {
        if (TextUtils.isEmpty(url)) { // 没有合同章/业务章
            stateParent.showContent();
            layout.displayDefaultImage();
        } else {
            stateParent.showLoading();
            // Keeps the image view visible while the loading state is shown.
            stateParent.getContentView().setVisibility(View.VISIBLE);
            stateParent.setOnRetryClickListener(new StateView.OnRetryClickListener() {
                @Override
                public void onRetryClick() {
                    showPopup(new MenuInfo(stateParent, layout, url));
                }
            });

            layout.displayImage(Uri.parse(url), new ImageLoader.OnUriImageLoadListener() {
                @Override
                public void onLoadSucceed(Uri uri) {
                    // isAttachedToWindow exists only from API 19. Older versions rely on the
                    // window token check alone, so a load that finishes after the view is detached
                    // leaves the state untouched.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (!layout.isAttachedToWindow()) {
                            return;
                        }
                    }
                    if (layout.getWindowToken() != null) {
                        stateParent.showContent();
                    }
                }

                @Override
                public void onLoadFailed(Uri uri) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (!layout.isAttachedToWindow()) {
                            return;
                        }
                    }
                    if (layout.getWindowToken() != null) {
                        stateParent.showRetry();
                    }
                }
            });
        }
    }
    
    /**
     * Offers two choices for a slot whose image failed to load. Index 0 reloads the same URL
     * through displayStampImage, and index 1 asks the host to pick a new file for that slot,
     * chosen by the layout id.
     */
    private void showPopup(MenuInfo menuInfo) {
        final MenuInfo finalMenuInfo = menuInfo;
        final String[] items = {"重新加载", "选择新图片"};
        String title = "温馨提示";
        Context context = getActivity();
        DialogHelper.showDialog(context, title, items, new DialogHelper.OnAlertSelectId() {
            
            @Override
            public void onClick(int whichButton) {
                String item = items[whichButton];
                switch (whichButton) {
                case 0:
                    displayStampImage(finalMenuInfo.stateParent, finalMenuInfo.layout, finalMenuInfo.url);
                    break;
                case 1:
                    if(finalMenuInfo.layout.getId() == R.id.layout_contract_stamp_normal) {
                        mViewCallback.onContractStampNormalClick();
                    } else {
                        mViewCallback.onContractStampStrideClick();
                    }
                    break;
                default:
                    break;
                }
            }
        }, null, false, true, false);
    }

    /**
     * Carries the slot's state container, image layout and URL into the dialog so a reload can
     * repeat the same displayStampImage call.
     */
    class MenuInfo {
        StateParent stateParent;
        SlideImageItemLayout layout;
        String url;
        
        public MenuInfo(StateParent stateParent, SlideImageItemLayout layout, String url) {
            super();
            this.stateParent = stateParent;
            this.layout = layout;
            this.url = url;
        }
    }

    private void testContextMenu(final SlideImageItemLayout jmageView) {
        jmageView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.add(Menu.NONE, 0, 0, "重新加载");
                menu.add(Menu.NONE, 1, 1, "选择新图片");

            }
        });
    }
    
    private void testPopupMenu(final SlideImageItemLayout layout) {
        PopupMenu popupMenu = new PopupMenu(getActivity(), layout);

        Menu menu = popupMenu.getMenu();
        menu.add(Menu.NONE, 0, 0, "重新加载");
        menu.add(Menu.NONE, 1, 1, "选择新图片");
        
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int order = item.getOrder();
                switch (order) {
                case 0:
                    break;
                case 1:
                    break;
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    protected void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
        case R.id.btn_upload_contract_stamp:
            final ContractStampUpdateUseCaseHandler.RequestValues requestValues = checkRequestForm();
            if (requestValues != null) {
                StyleHelper.showConfirmDialog((Activity) getViewPresenter().getContext(), "温馨提示",
                        "确定上传吗?").subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean ok) {
                        if (!ok) {
                            return;
                        }
                        mViewCallback.onSubmitContractStamp(requestValues);
                    }
                });
            }
            break;
        default:
            break;
        }
    }

    /**
     * Resolves the URI to a file path, then checks the file size against zero and
     * Constant.UPLOAD_MAX_SIZE, showing a toast for each failure. It returns the path only if
     * every check passes, otherwise null. A null URI or unresolvable path shows only the first
     * toast, since the size check needs a path.
     */
    private String checkUriPath(Uri uri, String typeName) {
        String path = null;
        boolean pathInvalid = false;
        if(uri != null) {
            path = AssetUtils.getPath(getViewPresenter().getContext(), uri);
        }
        pathInvalid = uri == null || path == null;
        if (pathInvalid) {
            StyleHelper.showNormalToast(getViewPresenter().getContext(), String.format("无法读取%s", typeName));
        }
        boolean pathOk = true;
        if(path != null) {
            long fileSize = AssetUtils.getFileSize(path);
            if(fileSize <= 0) {
                pathOk = false;
                ToastUtil.showNormalToast(getViewPresenter().getContext(), String.format("%s无法读取", typeName));
            } else if(fileSize > Constant.UPLOAD_MAX_SIZE) {
                pathOk = false;
                ToastUtil.showNormalToast(getViewPresenter().getContext(), String.format("%s过大", typeName));
            }
        }
        return uri != null && path != null && pathOk ? path : null;
    }

    /**
     * A picked file must pass checkUriPath. With no picked file, a file is required only when the
     * model has no stamp yet, and a size of zero or more is always required. For example, an
     * existing stamp with no new file and size 2 yields one Stamp with a null stampUrl, the type
     * and size 2.
     */
    protected ContractStampUpdateUseCaseHandler.RequestValues checkRequestForm(
            ContractStampModelHolder.ContractStampModel contractStampModel, int type, int size, Uri userUri) {
        ContractStampUpdateUseCaseHandler.RequestValues requestValues = null;
        boolean hasContractStampModel = contractStampModel != null && contractStampModel.hasContractStamp();
        boolean contractStampUploadRequired = !hasContractStampModel; // 单据没有合同章时,需要上传
        String pathStamp = null;

        if (userUri != null) { // 用户选择了文件
            pathStamp = checkUriPath(userUri, "图章");
            if (pathStamp == null) {
                // requestValues is still null here, so an unreadable file stops the form.
                return requestValues;
            }
        } else if (contractStampUploadRequired) { // 单据没有合同章时,需要上传
            ToastUtil.showNormalToast(getViewPresenter().getContext(), String.format("请选择%s", "图章"));
            return requestValues;
        }

        // 无论是是否需要上传合同章，合同章规格都是必要的
        if (size < 0) {
            // Returns null after the toast, since requestValues is never built on this branch.
            ToastUtil.showNormalToast(getViewPresenter().getContext(), String.format("请选择%s", "图章尺寸"));
        } else {
            requestValues = new ContractStampUpdateUseCaseHandler.RequestValues();
            ContractStampUpdateUseCaseHandler.RequestValues.Stamp stamp = new ContractStampUpdateUseCaseHandler.RequestValues.Stamp();
            stamp.stampUrl = pathStamp;
            stamp.stampType = type;
            stamp.stampSize = size;
            // The list always holds exactly one stamp, for the currently selected type.
            requestValues.stampList = Arrays.asList(stamp);
        }

        return requestValues;
    }

    protected ContractStampUpdateUseCaseHandler.RequestValues checkRequestForm() {
        // Takes the contract URI and size in contract mode, and the business ones otherwise. A
        // null model holder counts as no existing stamp, so a file must be picked.
        ContractStampModelHolder.ContractStampModel null_value = null;
        ContractStampUpdateUseCaseHandler.RequestValues requestValues = null;
        if(mStampType == STAMP_CONTRACT) {
            requestValues = checkRequestForm(mContractStampModelHolder != null ?
                    mContractStampModelHolder.getContractStampNormal() : null_value,
                    mStampType, mStampSizeContract, mFileUriOfStampNormal);
        } else {
            requestValues = checkRequestForm(mContractStampModelHolder != null ?
                    mContractStampModelHolder.getContractStampStride() : null_value,
                    mStampType, mStampSizeBusiness, mFileUriOfStampStride);
        }
        return requestValues;

    }

    /**
     * @param type
     *            {@link #STAMP_CONTRACT} or {@link #STAMP_BUSINESS}
     * @param uri
     */
    public void displayUserContractStamp(int type, Uri uri) {
        // Validates the picked URI and shows it in the slot for the given type; any type other
        // than STAMP_CONTRACT goes to the stride slot. The URI is stored only when the check
        // passes, so a rejected file keeps the previously picked one.
        SlideImageItemLayout layoutStampNormal = (SlideImageItemLayout)getView(R.id.layout_contract_stamp_normal);
        SlideImageItemLayout layoutStampStride = (SlideImageItemLayout)getView(R.id.layout_contract_stamp_stride);
        boolean typeOk = true;
        String typeName = STAMP_CONTRACT == type ? "合同章" : "业务章";
        if(STAMP_CONTRACT == type) {
            typeOk = showAttachment(layoutStampNormal, uri, typeName);
        } else {
            typeOk = showAttachment(layoutStampStride, uri, typeName);
        }
        if(typeOk) {
            if(type == STAMP_CONTRACT) {
                mFileUriOfStampNormal = uri;
            } else {
                mFileUriOfStampStride = uri;
            }
        }
    }

    /**
     * Returns false, with checkUriPath's toast already shown, when the file is unusable. Otherwise
     * it casts the slot's parent to StateParent, switches it to content, replacing any loading or
     * retry view, and shows the URI.
     */
    protected boolean showAttachment(SlideImageItemLayout contractStampLayout, Uri uri, String typeName) {
        String path = checkUriPath(uri, typeName);
        if(path == null) {
            return false;
        }
        
        StateParent stateParent = (StateParent) contractStampLayout.getParent();
        stateParent.showContent();
        contractStampLayout.displayImage(uri);
        return true;
    }

    /**
     * Host hooks: the two click methods ask for a new image file for a slot, and
     * onSubmitContractStamp receives the confirmed request.
     */
    public interface ViewCallback extends CommonViewDelegate.CommonViewDelegateCallback {
        void onContractStampNormalClick();

        void onContractStampStrideClick();

        void onSubmitContractStamp(ContractStampUpdateUseCaseHandler.RequestValues requestValues);
    }
}
