/*
 * Lets the user attach contract files either as a grid of images or as one PDF, uploads them, and
 * hands the server's preview model back to the calling activity. A radio group sets
 * mCurrentPickType and swaps which holder is visible. Tapping a grid cell or the PDF tile starts
 * the file picker, and onActivityResult routes the picked Uri to the image list or the PDF item
 * according to that type. The image list ends with a placeholder cell, and filling the last cell
 * appends a new one. The upload button drops placeholders, sends the file paths through the
 * contract use case wrapper, and on success sets RESULT_OK with the model and finishes.
 */
package com.gallanex.app.store.presenter.impl.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import com.gallanex.app.store.R;
import com.gallanex.app.store.data.base.ApiException;
import com.gallanex.app.store.data.config.Constant;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper.DataLoadCallback;
import com.gallanex.app.store.domain.UseCaseHandlerWrapper.LoadActonMark;
import com.gallanex.app.store.domain.model.contract.ContractPreviewModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.contract.ContractFileUseCaseHandlerWrapper;
import com.gallanex.app.store.presenter.core.ApplicationModule;
import com.gallanex.app.store.presenter.ui.base.BaseFragment;
import com.gallanex.app.store.presenter.ui.base.adapter.RecyclerViewArrayAdapter;
import com.gallanex.app.store.presenter.ui.base.holder.AbsItemViewHolder;
import com.gallanex.app.store.presenter.ui.base.holder.BaseViewHolder;
import com.gallanex.app.store.utils.AssetUtils;
import com.gallanex.app.store.utils.DeviceHelper;
import com.gallanex.app.store.utils.PhotoPickerHelper;
import com.gallanex.app.store.utils.RecyclerViewHelper;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ToastUtil;
import com.gallanex.app.store.widget.SlideImageItemLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * <p>
 * Fragment for uploading contract files, either as images or as a PDF
 * </p>
 */
public class ContractUploadFragment extends BaseFragment {
    /**
     * Compared against mWay in the item holder; with value 1, cells stretch to their column width
     * and setupView uses MarginDecoration.
     */
    static final int WAY_MATCH_PARENT = 1;
    /**
     * Values of mCurrentPickType; setupView starts in TYPE_IMAGE to match the radio button it
     * checks.
     */
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_PDF = 2;
    private static final String TAG = "ContractUploadFragment";
    @NonNull
    private static final String MIME_PDF = "application/pdf";
    /**
     * Wildcard image type, passed to the picker and sent as the upload mime for image uploads.
     */
    private static final String MIME_IMAGE = "image/*";
    /**
     * Shared by popResultIntent and extractContractPreviewModel, so the caller reads the model
     * back under the same key it was written with.
     */
    private static final String KEY_PREVIEW_MODEL = "preview";
    /**
     * Shared by writeArgs and onReadArgs.
     */
    private static final String KEY_CONTRACT_ID = "contract_id";
    /**
     * Starts equal to WAY_MATCH_PARENT, so setupView adds MarginDecoration(mGap / 2) and holders
     * size cells from mSpanCount and mGap.
     */
    int mWay = 1;
    /**
     * Pixel gap; MarginDecoration gets 15 per side, so two neighbouring cells end up 30 apart.
     */
    int mGap = 30;
    /**
     * Only read by the holder in the WAY_MATCH_PARENT branch; the GridLayoutManager itself is
     * created with a fixed 3 columns.
     */
    int mSpanCount = 3;
    /**
     * Index of the grid cell whose tap started the current image pick, or -1 for none; set in
     * onImageClick, consumed and reset to -1 in onLoadSuccess.
     */
    private int mCurrentImagePosition = -1;
    /**
     * Backing list handed to the recycler helper; every add, remove or change is mirrored by a
     * matching helper call so list indexes and adapter positions stay aligned.
     */
    private List<ContractImageItem> mDataOfImages;
    /**
     * Stays null until the first PDF whose preview step succeeds.
     */
    private ContractPdfItem mDataOfPdf;
    private RecyclerViewHelperImpl mRecyclerViewHelper;
    /**
     * Read both when a pick result arrives and when upload is pressed, to decide which mode a file
     * belongs to.
     */
    private int mCurrentPickType;
    private String mContractId;

    /**
     * Helper for the caller's own onActivityResult; returns the model written by popResultIntent,
     * or null if the extra is absent.
     */
    public static ContractPreviewModel extractContractPreviewModel(Intent data) {
        return (ContractPreviewModel) data.getSerializableExtra(KEY_PREVIEW_MODEL);
    }

    /**
     * Reached only after a successful upload; sets RESULT_OK on the host activity and then closes
     * this fragment.
     */
    private void popResultIntent(ContractPreviewModel model) {
        Intent intent = new Intent();
        intent.putExtra(KEY_PREVIEW_MODEL, model);
        getActivity().setResult(Activity.RESULT_OK, intent);
        finishFragment();
    }

    /**
     * Callers fill the fragment arguments with this before showing it; onReadArgs reads the id
     * back under the same key.
     */
    public static void writeArgs(Bundle args, String contractId) {
        args.putString(KEY_CONTRACT_ID, contractId);
    }

    @Override
    protected void onReadArgs(Bundle args) {
        super.onReadArgs(args);
        // Null if writeArgs was never called; the value is passed unchanged into the upload
        // request.
        mContractId = args.getString(KEY_CONTRACT_ID);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        setCenterTitle("上传合同文件");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contract_upload, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
    }

    @Override
    public void onDestroyView() {
        // Clears the PDF tile's image before the view hierarchy is torn down.
        if (getView() != null) {
            SlideImageItemLayout item = (SlideImageItemLayout) getView().findViewById(R.id.view_slide_item_pdf);
            item.clearImage(true);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Log.e(TAG, "onActivityResult " + data.getExtras());
        }

        // The picker helper interprets the result and reports through this listener; of its
        // callbacks, only onLoadSuccess changes state.
        PhotoPickerHelper.getInstance(getContext()).handleOnActivityResult(this, requestCode, resultCode, data, new PhotoPickerHelper.OnMultipleFilePickListener() {
            @Override
            public void onMultipleLoadSuccess(int action, Uri... uris) {
                Log.e(TAG, "handleOnActivityResult onMultipleLoadSuccess" + Arrays.toString(uris));
            }

            @Override
            public void onLoadSuccess(int action, Uri uri) {
                // A result can arrive after the view is gone; there is then nothing to update.
                if (getView() == null || uri == null) {
                    return;
                }
                // The type is read when the result arrives, so switching the radio button between
                // starting a pick and getting its result routes the file to the newly chosen mode.
                if (mCurrentPickType == TYPE_IMAGE) {
                    boolean success = updateImageItemUi(mCurrentImagePosition, uri);
                    if (success) {
                        // Example: list [A, placeholder] has size 2; filling position 1 appends a
                        // new placeholder giving [A, B, placeholder], while refilling position 0
                        // appends nothing.
                        if (mCurrentImagePosition == mDataOfImages.size() - 1) { // 点击的位置为最后一项
                            addImagePlaceHolderAndUpdateUi();
                        }
                    }
                    // Reset even when the file was rejected, so a later result cannot reuse an old
                    // index.
                    mCurrentImagePosition = -1;
                } else if (mCurrentPickType == TYPE_PDF) {
                    // False when the file fails the path or size checks, or when opening or
                    // rendering it throws.
                    boolean hint = updatePdfItemUi(uri);
                    if (!hint) {
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "无法加载PDF文件", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The data item is updated only after the preview step succeeds, so a
                        // rejected file leaves the previous PDF selection in place.
                        if (mDataOfPdf == null) {
                            mDataOfPdf = new ContractPdfItem();
                        }
                        mDataOfPdf.setPlaceHolder(false);
                        // setUri also resolves and caches the file path used later by uploadFiles.
                        mDataOfPdf.setUri(uri);
                    }
                }
            }

            @Override
            public void onLoadFailure(int action) {
                Log.e(TAG, "handleOnActivityResult onLoadFailure ");
            }

            @Override
            public void onLoadCancel(int action) {
                Log.e(TAG, "handleOnActivityResult onLoadCancel");
            }
        });
    }

    /**
     * Validates the file, then renders page one into a square bitmap one third of the screen width
     * wide and shows it on the PDF tile.
     */
    private boolean updatePdfItemUi(Uri uri) {
        boolean result;
        // checkAttachment already shows its own toast on failure, so this branch only returns
        // false.
        boolean ok = checkAttachment(getContext(), uri, "PDF文件");
        if (!ok) {
            result = false;
        } else {
            String path = AssetUtils.getPath(getContext(), uri);
            Bitmap bitmap = null;
            ParcelFileDescriptor parcelFileDescriptor = null;
            try {
                // The path came from the same Uri that checkAttachment accepted, and that check
                // requires a non-null path.
                parcelFileDescriptor = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
                // PdfRenderer exists only from API 21; below that, nothing is rendered, bitmap
                // stays null, and the method still returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    PdfRenderer renderer = new PdfRenderer(parcelFileDescriptor);
                    try {
                        int[] screensize = DeviceHelper.getScreensize(getActivity());
                        // Example: a 1080-pixel-wide screen gives a 360 by 360 bitmap; passing
                        // null for clip and transform lets the renderer scale the page to the
                        // whole bitmap.
                        int length = screensize[0] / 3;
                        Bitmap pageBitmap = Bitmap.createBitmap(length, length, Bitmap.Config.ARGB_8888);
                        int pageCount = renderer.getPageCount();
                        // A document with no pages leaves bitmap null; the tile keeps its old
                        // image but the result is still true.
                        if (pageCount > 0) {
                            PdfRenderer.Page page = renderer.openPage(0);
                            try {
                                page.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                bitmap = pageBitmap;
                            } finally {
                                // Each page must be closed before its renderer; the nested finally
                                // blocks keep that order even if render throws.
                                page.close();
                            }
                        }
                    } finally {
                        renderer.close();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                if (parcelFileDescriptor != null) {
                    try {
                        parcelFileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (bitmap != null) {
                SlideImageItemLayout item = (SlideImageItemLayout) getView().findViewById(R.id.view_slide_item_pdf);
                item.clearImage(true);
                item.displayBitmap(bitmap);
            }
            // True even when no thumbnail was produced, as on older API levels or for an empty
            // document.
            result = true;
        }
        return result;
    }

    /**
     * A size of zero or less is treated as unreadable and a size above Constant.UPLOAD_MAX_SIZE as
     * too large; each case shows a toast built from desc and returns false.
     */
    public static boolean showAttachmentHint(Context context, String path, String desc) {
        long fileSize = AssetUtils.getFileSize(path);
        if (fileSize <= 0) {
            ToastUtil.showNormalToast(context, String.format("%s无法读取", desc));
            return false;
        }
        if (fileSize > Constant.UPLOAD_MAX_SIZE) {
            ToastUtil.showNormalToast(context, String.format("%s过大，无法上传", desc));
            return false;
        }
        return true;
    }

    /**
     * A null Uri or an unresolved path gives one toast; a resolved path then goes through the size
     * check, which may show its own toast. The result is true only when the Uri, the path and the
     * size check all pass.
     */
    public static boolean checkAttachment(Context context, @Nullable Uri uri, String desc) {
        String path = uri == null ? null : AssetUtils.getPath(context, uri);
        if (uri == null || path == null) {
            StyleHelper.showToast(context, String.format("无法读取%s", desc));
        }

        boolean sizeOk = false;
        if (path != null) {
            sizeOk = showAttachmentHint(context, path, desc);
        }

        return uri != null && path != null && sizeOk;
    }

    /**
     * Validates the file first, so a rejected file leaves the cell unchanged; a position of -1
     * from a tap with no adapter position also returns false.
     */
    private boolean updateImageItemUi(int position, Uri data) {
        boolean ok = checkAttachment(getContext(), data, "图像文件");
        if (!ok) return false;
        if (mDataOfImages == null || position < 0 || mDataOfImages.get(position) == null) {
            return false;
        }

        // Updates the list item in place, then asks the helper to rebind that position so the cell
        // shows the new image.
        ContractImageItem item = mDataOfImages.get(position);
        item.setPlaceHolder(false);
        item.setUri(data);

        mRecyclerViewHelper.notifyItemChanged(position);
        return true;
    }

    private ContractImageItem createImagePlaceHolder() {
        ContractImageItem item = new ContractImageItem();
        item.setPlaceHolder(true);
        return item;
    }

    /**
     * Appends to both the list and the helper so indexes stay aligned.
     */
    private void addImagePlaceHolderAndUpdateUi() {
        ContractImageItem item = new ContractImageItem();
        item.setPlaceHolder(true);
        mDataOfImages.add(item);
        mRecyclerViewHelper.addItem(item);
    }

    /**
     * Removes from both the list and the helper at the same index, keeping them aligned.
     */
    private void removeImageItemAndUpdateUi(int position) {
        mDataOfImages.remove(position);
        mRecyclerViewHelper.removeItem(position);
    }

    /**
     * Shared by both modes: builds one path per item, chooses the mime from whether any item is a
     * ContractPdfItem, and sends the request with the contract id.
     */
    private void uploadFiles(List<ContractImageItem> items) {
        ContractFileUseCaseHandlerWrapper wrapper = new ContractFileUseCaseHandlerWrapper(
                ApplicationModule.provideThreadExecutor(),
                ApplicationModule.providePostExecutionThread(),
                (BusinessRepo) ApplicationModule.getRepo(ApplicationModule.RepoType.LOGIC)
        );

        ContractFileUseCaseHandlerWrapper.RequestValues params = new ContractFileUseCaseHandlerWrapper.RequestValues();
        List<String> paths = new ArrayList<>(items.size());
        boolean isPdf = false;
        for (ContractImageItem item : items) {
            if (item instanceof ContractPdfItem) {
                isPdf = true;
            }
            // Prefers the path cached by setUri and resolves it from the Uri again only when that
            // cache is null.
            paths.add(item.mPath == null ? AssetUtils.getPath(getContext(), item.mUri) : item.mPath);
        }

        String mime = isPdf ? MIME_PDF : MIME_IMAGE;
        params.setFilePaths(paths);
        params.setContractId(mContractId);
        params.setMime(mime);

        // The progress indicator stays up until one of the two callbacks hides it.
        StyleHelper.showProgress(getContext());
        wrapper.execute(params, LoadActonMark.LOAD, new DataLoadCallback<ContractFileUseCaseHandlerWrapper.RequestValues, ContractFileUseCaseHandlerWrapper.ResponseValue>() {
            @Override
            public void onLoadSucceed(ContractFileUseCaseHandlerWrapper.RequestValues params, LoadActonMark action, Object payload, ContractFileUseCaseHandlerWrapper.ResponseValue response) {
                // If the fragment has left its activity, the UI work, including popResultIntent,
                // is skipped.
                if (getActivity() == null) return;
                StyleHelper.hideProgress(getContext());
                StyleHelper.showToast(getContext(), "上传文件成功");
                ContractPreviewModel data = response.getData();
                notifyUploadSucceed(data);
            }

            @Override
            public void onLoadFailed(ContractFileUseCaseHandlerWrapper.RequestValues params, LoadActonMark action, Object payload, ApiException e) {
                if (getActivity() == null) return;
                StyleHelper.showToast(getContext(), "上传文件失败：" + e.getDisplayMessage());
                StyleHelper.hideProgress(getContext());
            }
        });
    }

    private void notifyUploadSucceed(ContractPreviewModel model) {
        popResultIntent(model);
    }

    /**
     * Sizes the PDF tile as a square, for example 1080 / 3 - 20 = 340 pixels on a 1080-pixel-wide
     * screen, then wires the grid, the mode switch and the upload button.
     */
    private void setupView(View root) {
        final SlideImageItemLayout item = (SlideImageItemLayout) root.findViewById(R.id.view_slide_item_pdf);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) item.getLayoutParams();
        int[] screensize = DeviceHelper.getScreensize(getActivity());
        int length = screensize[0] / 3 - 20;
        lp.width = length;
        lp.height = length;
        item.setBackgroundResource(BaseViewHolder.getCommonItemBackgroundResource(getContext()));
        item.setShowText(false);
        item.setShowCloseIcon(false);
        // Only taps on the tile start a pick; its close icon is hidden and its close callback does
        // nothing.
        item.setOnItemClickListener(new SlideImageItemLayout.OnItemClickListener() {
            @Override
            public void onImageClick(SlideImageItemLayout view, Uri uri) {
                pickPdf();
            }

            @Override
            public void onImageCloseClick(SlideImageItemLayout view, Uri uri) {
            }
        });

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.rv_contract_images_holder);
        RecyclerViewHelperImpl helper = new RecyclerViewHelperImpl(recyclerView);
        helper.setup();
        mRecyclerViewHelper = helper;

        // Drops the first existing decoration so that only the spacing chosen below applies.
        RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(0);
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        // With mWay at 1 each cell gets 15 pixels on every side; otherwise RecyclerItemDecoration
        // uses 30 pixels over 3 columns.
        if (mWay == 1) {
            recyclerView.addItemDecoration(new MarginDecoration(mGap / 2));
        } else {
            recyclerView.addItemDecoration(new RecyclerItemDecoration(30, 3));
        }

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // An existing list is reused when the view is recreated on the same fragment, so chosen
        // images survive; the first time, the grid starts with one placeholder cell.
        if (mDataOfImages == null) {
            mDataOfImages = new ArrayList<>();
            mDataOfImages.add(createImagePlaceHolder());
        }
        helper.setData(mDataOfImages);
        mCurrentPickType = TYPE_IMAGE;
        final RadioGroup radioGroup = (RadioGroup) root.findViewById(R.id.rg_contract_type);
        final ViewGroup switcher = (ViewGroup) root.findViewById(R.id.vs_contract_item_holder);
        // The button is checked before the listener is attached, so this initial check does not
        // trigger the listener; the visibility lines below set the matching state directly.
        radioGroup.check(R.id.rb_contract_type_image);
        switcher.findViewById(R.id.rv_contract_images_holder).setVisibility(View.VISIBLE);
        switcher.findViewById(R.id.view_slide_item_pdf).setVisibility(View.GONE);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_contract_type_image:
                        mCurrentPickType = TYPE_IMAGE;
                        switcher.findViewById(R.id.rv_contract_images_holder).setVisibility(View.VISIBLE);
                        switcher.findViewById(R.id.view_slide_item_pdf).setVisibility(View.GONE);
                        break;
                    case R.id.rb_contract_type_pdf:
                        mCurrentPickType = TYPE_PDF;
                        switcher.findViewById(R.id.rv_contract_images_holder).setVisibility(View.GONE);
                        switcher.findViewById(R.id.view_slide_item_pdf).setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        final View btnUpload = root.findViewById(R.id.btn_upload_contract);
        btnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPickType == TYPE_IMAGE) {
                    // Image mode needs at least one cell that is not a placeholder; the grid
                    // normally holds a placeholder, so the second check below is the one that
                    // usually applies.
                    if (mDataOfImages == null || mDataOfImages.size() == 0) {
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "请选择图像文件", Snackbar.LENGTH_SHORT).show();
                    } else {
                        List<ContractImageItem> data = new ArrayList<>();
                        for (ContractImageItem item : mDataOfImages) {
                            // Placeholders have no file and are never uploaded.
                            if (!item.isPlaceHolder) data.add(item);
                        }
                        if (data.size() == 0) {
                            Snackbar.make(getActivity().findViewById(android.R.id.content), "请选择图像文件", Snackbar.LENGTH_SHORT).show();
                        } else {
                            uploadFiles(data);
                        }
                    }
                } else {
                    // PDF mode needs an item whose pick passed the preview step.
                    if (mDataOfPdf == null || mDataOfPdf.isPlaceHolder) {
                        Snackbar.make(getActivity().findViewById(android.R.id.content), "请选择PDF文件", Snackbar.LENGTH_SHORT).show();
                    } else {
                        // The PDF item is a ContractImageItem subclass, so it goes through the
                        // same upload path, where instanceof switches the mime to PDF.
                        uploadFiles(Arrays.<ContractImageItem>asList(mDataOfPdf));
                    }
                }
            }
        });
    }

    /**
     * Both pickers filter by mime; their results come back through onActivityResult and are routed
     * by mCurrentPickType.
     */
    private void pickPdf() {
        PhotoPickerHelper.getInstance(getContext()).startPickFile(this, null, new String[]{MIME_PDF}, false);
    }

    private void pickImage() {
        PhotoPickerHelper.getInstance(getContext()).startPickFile(this, null, new String[]{MIME_IMAGE}, false);
    }

    /**
     * One grid cell's state: isPlaceHolder true means no file chosen yet, and a null mUri makes
     * the holder show the default image.
     */
    private class ContractImageItem {
        Uri mUri;
        String mPath;
        boolean isPlaceHolder;

        /**
         * Caches the resolved path so uploadFiles can usually skip resolving it; the path can
         * still be null if resolution fails.
         */
        void setUri(Uri uri) {
            mUri = uri;
            if (uri != null) {
                mPath = AssetUtils.getPath(getContext(), uri);
            }
        }

        public void setPlaceHolder(boolean placeHolder) {
            this.isPlaceHolder = placeHolder;
        }
    }

    /**
     * Acts as a type marker for the instanceof check in uploadFiles.
     */
    private class ContractPdfItem extends ContractImageItem {
        public ContractPdfItem() {
            isPlaceHolder = false;
        }
    }

    /**
     * Only item view creation is customised; taps are handled by the holder through
     * SlideImageItemLayout's own listener, so the other hooks do nothing.
     */
    class RecyclerViewHelperImpl extends RecyclerViewHelper<ContractImageItem> {
        public RecyclerViewHelperImpl(RecyclerView recyclerView) {
            super(recyclerView);
        }

        @Override
        protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {

        }

        @Override
        protected void onLoadMore() {

        }

        @Override
        protected void onItemClick(int position, ContractImageItem data) {

        }

        @Override
        protected void onItemLongClick(int position, ContractImageItem data) {

        }

        @Override
        protected AbsItemViewHolder onCreateItemHolder(ViewGroup parent, int type, RecyclerViewArrayAdapter.OnItemEventListener<ContractImageItem> listener) {
            return new ContractImageItemHolder(parent, listener);
        }

        @Override
        protected void onItemChildClick(int position, View child, ContractImageItem item, Object payload) {

        }

    }

    /**
     * Binds each item to a SlideImageItemLayout cell, sizes the cell for the grid, and turns its
     * tap and close events into picks and removals.
     */
    class ContractImageItemHolder extends AbsItemViewHolder<ContractImageItem> implements SlideImageItemLayout.OnItemClickListener {

        protected ContractImageItemHolder(ViewGroup viewGroup, RecyclerViewArrayAdapter.OnItemEventListener<ContractImageItem> responsor) {
            super(viewGroup, R.layout.slide_image_item_layout, null, responsor);
        }

        @Override
        protected void onBindView(ContractImageItem data) {

        }

        @Override
        protected void onBindView(int positon, ContractImageItem data) {
            SlideImageItemLayout item = (SlideImageItemLayout) itemView;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) item.getLayoutParams();
            // Example with a parent 1080 wide, 3 spans and a 30 gap: height is 1080 / 3 - 30 = 330
            // and width fills the column; the other branch gives a 1080 / 3 - 20 = 340 square.
            if (mWay == WAY_MATCH_PARENT) {
                int spanCount = mSpanCount;
                // Falls back to the screen width when the parent has not been laid out yet and
                // reports width 0.
                int width = itemView.getParent() instanceof View && ((View) itemView.getParent()).getWidth() > 0 ? ((View) itemView.getParent()).getWidth() : DeviceHelper.getScreensize(itemView.getContext())[0];
                int itemWidth = width / spanCount - mGap;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.height = itemWidth;
            } else {
                final int spanCount = 3;
                int width = itemView.getParent() instanceof View && ((View) itemView.getParent()).getWidth() > 0 ? ((View) itemView.getParent()).getWidth() : DeviceHelper.getScreensize(itemView.getContext())[0];
                int itemWidth = width / spanCount;
                // ignore more space...
                itemWidth = itemWidth - 20;
                lp.width = itemWidth;
                lp.height = itemWidth;
            }

            item.setOnItemClickListener(this);
            item.setShowCloseIcon(true);
            item.setShowText(false);
            // Placeholders have no Uri and show the default image; chosen files show from their
            // Uri.
            if (data.mUri == null) {
                item.displayDefaultImage();
            } else {
                item.displayImage(data.mUri);
            }
        }

        @Override
        protected boolean isBackgroundStateful() {
            return super.isBackgroundStateful();
        }

        @Override
        public void onImageClick(SlideImageItemLayout view, Uri uri) {
            // Remembered for onActivityResult; the adapter position can be -1 while the item is
            // changing, and updateImageItemUi then rejects the result.
            mCurrentImagePosition = getAdapterPosition();
            pickImage();
        }

        @Override
        public void onImageCloseClick(SlideImageItemLayout view, Uri uri) {
            int position = getAdapterPosition();
            // The placeholder cell cannot be removed, so the grid always offers a way to add
            // images; a missing adapter position is ignored as well.
            if (position < 0 || mDataOfImages.get(position).isPlaceHolder) {
                return;
            }
            removeImageItemAndUpdateUi(position);
            // Clears any pending pick index, since removal shifts later positions.
            mCurrentImagePosition = -1;
        }
    }

    /**
     * Splits the spacing so every column ends up the same width. Example with 3 columns and
     * spacing 30, edges included: left offsets 30, 20, 10 and right offsets 10, 20, 30, so each
     * column loses 40; without edges, left offsets 0, 10, 20 and right offsets 20, 10, 0, so each
     * loses 20.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge; //是否包含边缘

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top spacing here, and every row gets bottom spacing, so
                // both outer edges get a gap.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                // Without edges, rows after the first get top spacing, which leaves gaps only
                // between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * Gives every item a bottom gap and a left gap, except items in the first column. Example with
     * spanCount 3: layout positions 0, 3 and 6 get left 0, and the others get itemSpace.
     */
    public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpace;
        private int spanCount;

        public RecyclerItemDecoration(int itemSpace, int spanCount) {
            this.itemSpace = itemSpace;
            this.spanCount = spanCount;
        }

        /**
         * configs item spaces
         *
         * @param outRect rect for the item offsets
         * @param view    item view
         * @param parent  parent view
         * @param state   states
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            super.getItemOffsets(outRect, view, parent, state);
            parent.getChildAdapterPosition(view);
            parent.getChildLayoutPosition(view);
            //mBottom
            outRect.bottom = itemSpace;
            if (parent.getChildLayoutPosition(view) % spanCount == 0) {
                outRect.left = 0;
            } else {
                //左
                outRect.left = itemSpace;
            }
        }
    }

    /**
     * Puts the same margin on all four sides, so the space between neighbours is twice the margin,
     * for example 15 + 15 = 30.
     */
    class MarginDecoration extends RecyclerView.ItemDecoration {
        private int mMargin;

        public MarginDecoration(int gap) {
            mMargin = gap;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(mMargin, mMargin, mMargin, mMargin);
        }
    }
}
