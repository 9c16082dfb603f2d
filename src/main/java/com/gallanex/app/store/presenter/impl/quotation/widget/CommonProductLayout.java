/*
 * A LinearLayout that edits one product entry: brand, specs, material, custom attribute and
 * warehouse fields with autocomplete, plus remove, copy and expand/collapse controls. After
 * inflation, onFinishInflate looks up child views, wires click handling and gives each field an
 * empty suggestion adapter. Callers then fill suggestions through the set*Suggestions methods,
 * load values with populateProductAttributeValues and read them back with
 * getProductAttributeValues. The integer field codes are turned into view ids by getFiledViewId,
 * which the focus, enable, visibility and value methods all share. Remove and copy clicks go to an
 * OnProductLayoutListener together with the token given to setToken.
 */
package com.gallanex.app.store.presenter.impl.quotation.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.product.ProductAndWarehouseAttributes;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.quotation.QuotationMeta;
import com.gallanex.app.store.utils.StyleHelper;
import com.gallanex.app.store.utils.ViewHolder;
import com.gallanex.app.store.widget.SearchAutoComplete;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Subclasses can change which container a field hides with (getEntryView) and can keep values the
 * fields do not show through the saveUnchangedFiledValues and extractUnchangedFiledValues hooks.
 */
public class CommonProductLayout extends LinearLayout implements View.OnClickListener{
    /**
     * Created in onFinishInflate, so it is null until inflation finishes; every public method that
     * reads a view must be called after that point.
     */
    protected ViewHolder mViewHolder;

    private OnProductLayoutListener mOnProductLayoutListener;

    /**
     * Field codes accepted by the field methods; any other value maps to id 0 in getFiledViewId,
     * and those methods then do nothing.
     */
    public static final int FORM_PRODUCT_BRAND = 1;
    public static final int FORM_PRODUCT_SPECS = 2;
    public static final int FORM_PRODUCT_MATERIAL = 3;
    public static final int FORM_PRODUCT_CUSTOM = 4;
    public static final int FORM_WAREHOUSE = 6;

    /**
     * Reused by getProductAttributeValues: each call overwrites this same instance, so a caller
     * that keeps a result sees it change on the next call unless it takes a copy with newAndCopy.
     */
    private ProductValues mTmpProductValue;
    /**
     * Holds whatever the latest populateProductAttributeValues call got from
     * saveUnchangedFiledValues; the base hooks return null, so this class never runs the extract
     * hook by itself.
     */
    private UnchangedFiledValues mUnchangedFiledValues;

    /**
     * Opaque value handed back unchanged to the listener on remove and copy clicks, so the
     * listener can tell which entry was clicked.
     */
    private Object mToken;
    /**
     * Read only in onFinishInflate to choose the header's visibility; false hides the header.
     */
    private boolean mShowTopActions = false;

    public CommonProductLayout(Context context) {
        super(context);
    }

    public CommonProductLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CommonProductLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Built here rather than in a constructor because the child views exist only once
        // inflation is finished.
        mViewHolder = new ViewHolder(this);

        // Each control is optional in the layout, so every view is null-checked before its
        // drawable is tinted with the primary color and its click listener is set.
        ImageView ivRemove = (ImageView) mViewHolder.getView(R.id.iv_common_product_remove);
        if (null != ivRemove) {
            if (null != ivRemove.getDrawable()) {
                StyleHelper.tint(ivRemove.getDrawable(),
                        ContextCompat.getColor(getContext(),R.color.colorPrimary), true);
            }
            ivRemove.setOnClickListener(this);
        }
        ImageView ivExpand = (ImageView) mViewHolder.getView(R.id.iv_quotation_product_expand);
        if (null != ivExpand) {
            if (null != ivExpand.getDrawable()) {
                StyleHelper.tint(ivExpand.getDrawable(),
                        ContextCompat.getColor(getContext(),R.color.colorPrimary), true);
            }
            ivExpand.setOnClickListener(this);
        }
        ImageView ivCopy = (ImageView) mViewHolder.getView(R.id.tv_common_product_copy);
        if (null != ivCopy) {
            if (null != ivCopy.getDrawable()) {
                StyleHelper.tint(ivCopy.getDrawable(),
                        ContextCompat.getColor(getContext(),R.color.colorPrimary), true);
            }
            ivCopy.setOnClickListener(this);
        }

        View btnRemove = mViewHolder.getView(R.id.btn_common_product_remove);
        if (null != btnRemove) {
            btnRemove.setOnClickListener(this);
        }

        View btnCopy = mViewHolder.getView(R.id.btn_common_product_copy);
        if (null != btnCopy) {
            btnCopy.setOnClickListener(this);
        }

        // Adapters must be in place before any suggestion setter runs, since those cast and use
        // them. The rotation call then matches the arrow to the content's initial visibility
        // without animating; it needs both the content layout and the expand icon present.
        setupAutoCompleteView();
        setExpandViewRotation(false);

        final View header = mViewHolder.getView(R.id.layout_quotation_product_header);
        if (null != header) {
            header.setVisibility(mShowTopActions ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Sets the main header label shown above the entry.
     */
    public void setHeaderName(String name) {
        mViewHolder.setText(R.id.tv_quotation_product_header, name);
    }

    /**
     * Shows a one-line summary of the current field values, used while the content is collapsed.
     */
    protected void setSubHeader() {
        mViewHolder.setText(R.id.tv_quotation_product_sub_header, makeSubHeaderText());
    }

    protected void clearSubHeader() {
        mViewHolder.setText(R.id.tv_quotation_product_sub_header, null);
    }

    /**
     * Summary order is specs, material, brand, custom, warehouse; empty or whitespace-only values
     * are skipped (getText trims), the rest are joined by a middle dot and wrapped in full-width
     * parentheses. Example: specs "M8", material "", brand "X", custom "", warehouse "W1" gives
     * "（M8·X·W1）"; all empty gives "".
     */
    protected String makeSubHeaderText() {
        String productBrand = getText(R.id.et_common_product_brand);
        String productSpecs = getText(R.id.et_common_product_specs);
        String productMaterial = getText(R.id.et_common_product_material);
        String productAttrCustom = getText(R.id.et_common_product_custom);
        String warehouse = getText(R.id.tv_common_product_warehouse);
        final List<String> list = Arrays.asList(productSpecs, productMaterial, productBrand, productAttrCustom, warehouse);
        StringBuilder sb = new StringBuilder();
        for (String e : list) {
            if (!TextUtils.isEmpty(e)) {
                if (sb.length() > 0) {
                    sb.append("·");
                }
                sb.append(e);
            }
        }
        if (sb.length() > 0) {
            sb.insert(0, "（");
            sb.append("）");
        }
        return sb.toString();
    }

    /**
     * Gives each field that is present its own SuggestAdapter, starting with no items, so the
     * setters below can later swap in items without building new adapters.
     */
    private void setupAutoCompleteView() {
        final Context context = getContext();
        SearchAutoComplete autoCompleteSpecs = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_specs);
        SearchAutoComplete autoCompleteMaterial = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_material);
        SearchAutoComplete autoCompleteBrand = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_brand);
        SearchAutoComplete autoCompleteCustom = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_custom);
        SearchAutoComplete autoWarehouse = (SearchAutoComplete) mViewHolder.getView(R.id.tv_common_product_warehouse);
        if (null != autoCompleteSpecs) {
            SearchAutoComplete.SuggestAdapter adapterSpecs = new SearchAutoComplete.SuggestAdapter(context, Collections.emptyList(), 15);
            SearchAutoComplete.setup(autoCompleteSpecs, adapterSpecs);
        }
        if (null != autoCompleteMaterial) {
            SearchAutoComplete.SuggestAdapter adapterMaterial = new SearchAutoComplete.SuggestAdapter(context, Collections.emptyList(), 15);
            SearchAutoComplete.setup(autoCompleteMaterial, adapterMaterial);
        }
        if (null != autoCompleteBrand) {
            SearchAutoComplete.SuggestAdapter adapterBrand = new SearchAutoComplete.SuggestAdapter(context, Collections.emptyList(), 15);
            SearchAutoComplete.setup(autoCompleteBrand, adapterBrand);
        }
        if (null != autoCompleteCustom) {
            SearchAutoComplete.SuggestAdapter adapterCustom = new SearchAutoComplete.SuggestAdapter(context, Collections.emptyList(), 15);
            SearchAutoComplete.setup(autoCompleteCustom, adapterCustom);
        }
        if (null != autoWarehouse) {
            SearchAutoComplete.SuggestAdapter adapterWarehouse = new SearchAutoComplete.SuggestAdapter(context, Collections.emptyList(), 15);
            SearchAutoComplete.setup(autoWarehouse, adapterWarehouse);
        }
    }

    /**
     * Clears the suggestion lists and the text of the four product attribute fields; the warehouse
     * field is left alone. All four fields must be present, since none is null-checked here.
     */
    public void resetProductAttributeSuggestions() {
        SearchAutoComplete autoCompleteSpecs = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_specs);
        SearchAutoComplete autoCompleteMaterial = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_material);
        SearchAutoComplete autoCompleteBrand = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_brand);
        SearchAutoComplete autoCompleteCustom = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_custom);
        SearchAutoComplete.SuggestAdapter adapterSpecs = (SearchAutoComplete.SuggestAdapter) autoCompleteSpecs.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterMaterial = (SearchAutoComplete.SuggestAdapter) autoCompleteMaterial.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterBrand = (SearchAutoComplete.SuggestAdapter) autoCompleteBrand.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterCustom = (SearchAutoComplete.SuggestAdapter) autoCompleteCustom.getAdapter();

        adapterSpecs.setItems(Collections.emptyList());
        adapterMaterial.setItems(Collections.emptyList());
        adapterBrand.setItems(Collections.emptyList());
        adapterCustom.setItems(Collections.emptyList());

        // On API 17 and up setText(text, false) changes the text without starting a filter pass,
        // so no dropdown pops up while clearing; older versions only offer the plain setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            autoCompleteSpecs.setText(null, false);
            autoCompleteMaterial.setText(null, false);
            autoCompleteBrand.setText(null, false);
            autoCompleteCustom.setText(null, false);
        } else {
            autoCompleteSpecs.setText(null);
            autoCompleteMaterial.setText(null);
            autoCompleteBrand.setText(null);
            autoCompleteCustom.setText(null);
        }

        // The view's context must be an Activity for this cast to succeed.
        final Activity activity = (Activity) getContext();
        if (null != activity) {
            View f = activity.getCurrentFocus();
            // Only the adapter of the currently focused field among specs, material, brand and
            // custom is notified, so only an open dropdown refreshes at once. The others read their new
            // items the next time they filter.
            if (autoCompleteSpecs == f) {
                adapterSpecs.notifyDataSetChanged();
            } else if (autoCompleteMaterial == f) {
                adapterMaterial.notifyDataSetChanged();
            } else if (autoCompleteBrand == f) {
                adapterBrand.notifyDataSetChanged();
            } else if (autoCompleteCustom == f) {
                adapterCustom.notifyDataSetChanged();
            }
        }
    }


    /**
     * Warehouse counterpart of the product reset: empties the warehouse suggestions and refreshes
     * the dropdown only when that field has focus. Its text is kept.
     */
    public void resetQuotationMetadataSuggestions() {
        SearchAutoComplete autoWarehouse = (SearchAutoComplete) mViewHolder.getView(R.id.tv_common_product_warehouse);
        SearchAutoComplete.SuggestAdapter adapter = (SearchAutoComplete.SuggestAdapter) autoWarehouse.getAdapter();
        adapter.setItems(Collections.emptyList());
        final Activity activity = (Activity) getContext();
        if (null != activity) {
            View f = activity.getCurrentFocus();
            if (autoWarehouse == f) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * meta must be non-null; a null warehouse list is replaced by an empty one so the adapter
     * never gets null.
     */
    public void setQuotationMetadataSuggestions(QuotationMeta meta) {
        SearchAutoComplete autoWarehouse = (SearchAutoComplete) mViewHolder.getView(R.id.tv_common_product_warehouse);
        SearchAutoComplete.SuggestAdapter adapter = (SearchAutoComplete.SuggestAdapter) autoWarehouse.getAdapter();
        adapter.setItems(null == meta.getWarehouses() ? Collections.emptyList() : meta.getWarehouses());
        final Activity activity = (Activity) getContext();
        if (null != activity) {
            // Notified only when the warehouse field has focus, so an open dropdown shows the new
            // items at once; otherwise they are read on the next filter.
            View f = activity.getCurrentFocus();
            if (autoWarehouse == f) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * target must be non-null; each attribute list that is null becomes an empty list. As in the
     * reset method, only the adapter of the focused field among the four is notified.
     */
    public void setProductAttributeSuggestions(SimpleCategoryAttributeValues target) {
        SearchAutoComplete autoCompleteSpecs = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_specs);
        SearchAutoComplete autoCompleteMaterial = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_material);
        SearchAutoComplete autoCompleteBrand = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_brand);
        SearchAutoComplete autoCompleteCustom = (SearchAutoComplete) mViewHolder.getView(R.id.et_common_product_custom);
        SearchAutoComplete.SuggestAdapter adapterSpecs = (SearchAutoComplete.SuggestAdapter) autoCompleteSpecs.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterMaterial = (SearchAutoComplete.SuggestAdapter) autoCompleteMaterial.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterBrand = (SearchAutoComplete.SuggestAdapter) autoCompleteBrand.getAdapter();
        SearchAutoComplete.SuggestAdapter adapterCustom = (SearchAutoComplete.SuggestAdapter) autoCompleteCustom.getAdapter();
        adapterSpecs.setItems(null == target.getAttributeValuesSpecs() ? Collections.emptyList() : target.getAttributeValuesSpecs());
        adapterMaterial.setItems(null == target.getAttributeValuesMaterial() ? Collections.emptyList() : target.getAttributeValuesMaterial());
        adapterBrand.setItems(null == target.getAttributeValuesBrand() ? Collections.emptyList() : target.getAttributeValuesBrand());
        adapterCustom.setItems(null == target.getAttributeValuesCustom() ? Collections.emptyList() : target.getAttributeValuesCustom());

        final Activity activity = (Activity) getContext();
        if (null != activity) {
            View f = activity.getCurrentFocus();
            if (autoCompleteSpecs == f) {
                adapterSpecs.notifyDataSetChanged();
            } else if (autoCompleteMaterial == f) {
                adapterMaterial.notifyDataSetChanged();
            } else if (autoCompleteBrand == f) {
                adapterBrand.notifyDataSetChanged();
            } else if (autoCompleteCustom == f) {
                adapterCustom.notifyDataSetChanged();
            }
        }
    }

    /**
     * An unknown field code gives id 0 and nothing changes; for a known code the mapped view must
     * exist and be an EditText.
     */
    public void setAttributeEditable(int filed, boolean editable) {
        int formViewId = getFiledViewId(filed);
        if (formViewId > 0) {
            EditText view = (EditText) mViewHolder.getView(formViewId);
            view.setEnabled(editable);
        }
    }

    /**
     * Unlike the protected setText helper, this passes no no-filter flag, so it behaves like a
     * plain text change on the field.
     */
    public void setAttributeValue(int field, CharSequence val) {
        int formViewId = getFiledViewId(field);
        if (formViewId > 0) {
            EditText view = (EditText) mViewHolder.getView(formViewId);
            view.setText(val);
        }
    }

    /**
     * Turns a FORM_* code into its field's view id. Generated resource ids are positive, which
     * lets callers treat 0 as "no such field" by testing id > 0.
     */
    protected int getFiledViewId(int form){
        int formViewId = 0;
        switch (form) {
            case FORM_PRODUCT_BRAND:
                formViewId = R.id.et_common_product_brand;
                break;
            case FORM_PRODUCT_SPECS:
                formViewId = R.id.et_common_product_specs;
                break;
            case FORM_PRODUCT_MATERIAL:
                formViewId = R.id.et_common_product_material;
                break;
            case FORM_PRODUCT_CUSTOM:
                formViewId = R.id.et_common_product_custom;
                break;
            case FORM_WAREHOUSE:
                formViewId = R.id.tv_common_product_warehouse;
                break;
            default:
                break;
        }
        return formViewId;
    }


    /**
     * The copy action may appear as a button, an icon or both; whichever is present follows the
     * flag, and GONE also frees its space.
     */
    public void setCopyButtonVisibility(boolean visible) {
        View btnCopy = mViewHolder.getView(R.id.btn_common_product_copy);
        View ivCopy = mViewHolder.getView(R.id.tv_common_product_copy);
        if (null != btnCopy) {
            btnCopy.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (null != ivCopy) {
            ivCopy.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Same as the copy visibility method, for the remove button and remove icon.
     */
    public void setRemoveButtonVisibility(boolean visible) {
        View ivRemove = mViewHolder.getView(R.id.iv_common_product_remove);
        View btnRemove = mViewHolder.getView(R.id.btn_common_product_remove);
        if (null != ivRemove) {
            ivRemove.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (null != btnRemove) {
            btnRemove.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The two remove controls differ: the button only reports the click, while the icon also
        // removes this layout from its parent unless the listener returns true. Both copy controls
        // ignore the listener's return value.
        switch (v.getId()) {
            case R.id.btn_common_product_remove:
                if (null != mOnProductLayoutListener) {
                    mOnProductLayoutListener.onProductLayoutRemoveClick(this, mToken);
                }
                break;
            case R.id.btn_common_product_copy:
                if (null != mOnProductLayoutListener) {
                    mOnProductLayoutListener.onProductLayoutCopyClick(this, mToken);
                }
                break;
            case R.id.iv_common_product_remove: {
                boolean handled = false;
                if (null != mOnProductLayoutListener) {
                    handled = mOnProductLayoutListener.onProductLayoutRemoveClick(this, mToken);
                }
                if  (!handled) {
                    // The parent must be a ViewGroup for this cast. With no listener set, handled
                    // stays false, so the icon always removes the layout in that case.
                    ViewGroup viewGroup = ((ViewGroup) getParent());
                    viewGroup.removeView(this);
                }
                break;
            }
            case R.id.tv_common_product_copy:
                if (null != mOnProductLayoutListener) {
                    mOnProductLayoutListener.onProductLayoutCopyClick(this, mToken);
                }
                break;
            case R.id.iv_quotation_product_expand: {
                // Collapsing hides the fields and shows the summary sub header; expanding clears
                // the summary, since the fields themselves show the values. The arrow is turned
                // after the visibility change because the rotation is read from the new state.
                View content = mViewHolder.getView(R.id.layout_quotation_product_content);
                if (content.getVisibility() == View.VISIBLE) {
                    content.setVisibility(View.GONE);
                    setSubHeader();
                } else {
                    content.setVisibility(View.VISIBLE);
                    clearSubHeader();
                }
                setExpandViewRotation(true);
                break;
            }
            default:
                break;
        }
    }

    /**
     * The arrow points one way (180 degrees) while the content is visible and the other (0) while
     * hidden. The animated path turns it over 200 ms; the other sets the angle at once, as needed
     * at inflation time.
     */
    private void setExpandViewRotation(boolean animated) {
        View content = mViewHolder.getView(R.id.layout_quotation_product_content);
        View v = mViewHolder.getView(R.id.iv_quotation_product_expand);
        if (animated) {
            if (content.getVisibility() == View.VISIBLE) {
                ViewCompat.animate(v).rotation(180).setDuration(200).start();
            } else {
                ViewCompat.animate(v).rotation(0).setDuration(200).start();
            }
        } else {
            if (content.getVisibility() == View.VISIBLE) {
                v.setRotation(180);
            } else {
                v.setRotation(0);
            }
        }
    }

    /**
     * Autocomplete fields get their text set without filtering where the API allows it (API 17 and
     * up), so loading values does not pop up suggestions; other views go through mViewHolder.
     */
    protected void setText(int id, String text) {
        TextView textView = (TextView) mViewHolder.getView(id);
        if (textView instanceof AutoCompleteTextView) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ((AutoCompleteTextView)textView).setText(text, false);
            } else {
                ((AutoCompleteTextView) textView).setText(text);
            }
        } else {
            mViewHolder.setText(id, text);
        }
    }

    /**
     * Returns the view's text trimmed of surrounding whitespace; the id must name a TextView that
     * is present.
     */
    protected String getText(int id) {
        return ((TextView) mViewHolder.getView(id)).getText().toString().trim();
    }

    /**
     * Takes any child view id, not a field code; an id that finds no view is ignored.
     */
    public void unfocusChildView(int view){
        View v = mViewHolder.getView(view);
        if(null != v){
            v.clearFocus();
        }
    }
    public void focusChildView(int view){
        View v = mViewHolder.getView(view);
        if(null != v){
            v.requestFocus();
        }
    }

    /**
     * Field-code form of unfocusChildView; an unknown code is ignored.
     */
    public void unfocusField(int field) {
        int id = getFiledViewId(field);
        if (id > 0) {
            unfocusChildView(id);
        }
    }

    /**
     * Field-code form of focusChildView; an unknown code is ignored.
     */
    public void focusField(int field) {
        int id = getFiledViewId(field);
        if (id > 0) {
            focusChildView(id);
        }
    }

    /**
     * Like setAttributeEditable, but it null-checks the view and does not cast it, so any view
     * type works.
     */
    public void setFieldEnable(int field, boolean enable) {
        int id = getFiledViewId(field);
        if (id > 0) {
            View v = mViewHolder.getView(id);
            if (null != v) {
                v.setEnabled(enable);
            }
        }
    }

    /**
     * Hides or shows the container that getEntryView returns rather than the field itself, so a
     * label or other siblings in that container go with it.
     */
    public void setFieldVisible(int field, boolean visible) {
        int id = getFiledViewId(field);
        if (id > 0) {
            View v = mViewHolder.getView(id);
            if (null != v) {
                View parent = getEntryView(v);
                parent.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Default entry container is the field's direct parent; subclasses can override to pick
     * another ancestor.
     */
    protected View getEntryView(View childView) {
        return (ViewGroup) childView.getParent();
    }

    /**
     * This function will always return a Non-null value
     */
    public ProductValues getProductAttributeValues() {
        // Created once and then reused; see mTmpProductValue for what this means for callers that
        // keep the result.
        if (null == mTmpProductValue) {
            mTmpProductValue = ProductValues.create();
        }
        ProductValues value = mTmpProductValue;
        value.productBrand = getText(R.id.et_common_product_brand);
        value.productSpecs = getText(R.id.et_common_product_specs);
        value.productMaterial = getText(R.id.et_common_product_material);
        value.productAttrCustom = getText(R.id.et_common_product_custom);
        value.warehouse = getText(R.id.tv_common_product_warehouse);
        // Lets a subclass put back values saved at populate time that the visible fields do not
        // hold.
        if (null != mUnchangedFiledValues) {
            extractUnchangedFiledValues(mUnchangedFiledValues, value);
        }

        return value;
    }

    /**
     * Loads the fields from a product and its warehouse: a null product attribute clears all four
     * attribute fields, and the warehouse field gets the warehouse name or is cleared when there
     * is none. The argument must be non-null, since it is dereferenced first.
     */
    public void populateProductAttributeValues(ProductAndWarehouseAttributes productAndWarehouseAttributes) {
        SimpleCategoryAttribute attribute = productAndWarehouseAttributes.getProductAttribute();
        if (null != attribute) {
            setText(R.id.et_common_product_brand, attribute.getAttributeValueBrand());
            setText(R.id.et_common_product_specs, attribute.getAttributeValueSpecs());
            setText(R.id.et_common_product_material, attribute.getAttributeValueMaterial());
            setText(R.id.et_common_product_custom, attribute.getAttributeValueCustom());
        } else {
            setText(R.id.et_common_product_brand, null);
            setText(R.id.et_common_product_specs, null);
            setText(R.id.et_common_product_material, null);
            setText(R.id.et_common_product_custom, null);
        }

        if (null != productAndWarehouseAttributes && null != productAndWarehouseAttributes.getWarehouse()) {
            setText(R.id.tv_common_product_warehouse, null != productAndWarehouseAttributes.getWarehouse() ? productAndWarehouseAttributes.getWarehouse().getName() : null);
        } else {
            setText(R.id.tv_common_product_warehouse, null);
        }

        // Replaces any earlier saved state, so the saved values always match the latest populate
        // call.
        mUnchangedFiledValues = saveUnchangedFiledValues(productAndWarehouseAttributes);
    }

    /**
     * Loads the fields from plain values; productValue must be non-null, and null strings clear
     * their fields.
     */
    public void populateProductAttributeValues(ProductValues productValue) {
        setText(R.id.et_common_product_brand, productValue.productBrand);
        setText(R.id.et_common_product_specs, productValue.productSpecs);
        setText(R.id.et_common_product_material, productValue.productMaterial);
        setText(R.id.et_common_product_custom, productValue.productAttrCustom);
        setText(R.id.tv_common_product_warehouse, productValue.warehouse);
        mUnchangedFiledValues = saveUnchangedFiledValues(productValue);
    }

    /**
     * Hook for subclasses to keep values from the populate source that the fields do not show; the
     * base returns null, which turns off extraction.
     */
    protected UnchangedFiledValues saveUnchangedFiledValues(ProductValues v){
        return null;
    }

    protected UnchangedFiledValues saveUnchangedFiledValues(ProductAndWarehouseAttributes v){
        return null;
    }

    /**
     * Called by getProductAttributeValues with the saved state and the freshly read values, so a
     * subclass can write its kept values into the result.
     */
    protected void extractUnchangedFiledValues(UnchangedFiledValues unchangedFiledValues, ProductValues productValues) {
        // do nothing here
    }

    public void setToken(Object token) {
        mToken = token;
    }

    public Object getToken() {
        return mToken;
    }

    /**
     * Empty base type for the state that subclasses save through the hooks above.
     */
    public static class UnchangedFiledValues {
        // to save some un-modified field values
    }

    /**
     * The boolean result matters only for the remove icon: true means the click was handled and
     * the layout stays; the remove button and both copy controls ignore it.
     */
    public interface OnProductLayoutListener {
        boolean onProductLayoutRemoveClick(CommonProductLayout layout, Object token);
        boolean onProductLayoutCopyClick(CommonProductLayout layout, Object token);
    }

    public void setOnProductLayoutListener(OnProductLayoutListener listener) {
        this.mOnProductLayoutListener = listener;
    }

    /**
     * Plain value holder for the five field texts. All fields are public and may be null.
     */
    public static class ProductValues implements Cloneable {
        public String productSpecs;
        public String productMaterial;
        public String productBrand;
        public String productAttrCustom;
        public String warehouse;

        /**
         * A null product attribute sets the four attribute strings to null; warehouse takes the
         * warehouse's name or null. product must be non-null.
         */
        public static void copyAttributes(ProductValues value, ProductAndWarehouseAttributes product) {
            SimpleCategoryAttribute categoryAttribute = product.getProductAttribute();
            value.productSpecs =  null == categoryAttribute ? null : categoryAttribute.getAttributeValueSpecs();
            value.productMaterial = null == categoryAttribute ? null : categoryAttribute.getAttributeValueMaterial();
            value.productBrand = null == categoryAttribute ? null : categoryAttribute.getAttributeValueBrand();
            value.productAttrCustom = null == categoryAttribute ? null : categoryAttribute.getAttributeValueCustom();
            value.warehouse = null != product.getWarehouse() ? product.getWarehouse().getName() : null;
        }

        public static ProductValues createFrom(ProductAndWarehouseAttributes product) {
            ProductValues value = new ProductValues();
            copyAttributes(value, product);
            return value;
        }

        public static ProductValues create() {
            return new ProductValues();
        }

        /**
         * True when specs, material, brand and custom are all null or empty; warehouse is not
         * checked, unlike areAllAttributesEmpty.
         */
        public boolean areAllProductAttributesEmpty() {
            return TextUtils.isEmpty(this.productSpecs)
                    && TextUtils.isEmpty(this.productMaterial)
                    && TextUtils.isEmpty(this.productBrand)
                    && TextUtils.isEmpty(this.productAttrCustom)
                    ;
        }


        /**
         * Same as areAllProductAttributesEmpty plus the warehouse field.
         */
        public boolean areAllAttributesEmpty() {
            return TextUtils.isEmpty(this.productSpecs)
                    && TextUtils.isEmpty(this.productMaterial)
                    && TextUtils.isEmpty(this.productBrand)
                    && TextUtils.isEmpty(this.productAttrCustom)
                    && TextUtils.isEmpty(this.warehouse)
                    ;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof ProductValues)) return false;

            ProductValues that = (ProductValues) o;

            if (productSpecs != null ? !productSpecs.equals(that.productSpecs) : that.productSpecs != null)
                return false;
            if (productMaterial != null ? !productMaterial.equals(that.productMaterial) : that.productMaterial != null)
                return false;
            if (productBrand != null ? !productBrand.equals(that.productBrand) : that.productBrand != null)
                return false;
            if (productAttrCustom != null ? !productAttrCustom.equals(that.productAttrCustom) : that.productAttrCustom != null)
                return false;

            return warehouse != null ? warehouse.equals(that.warehouse) : that.warehouse == null;

        }

        @Override
        public int hashCode() {
            int result = productSpecs != null ? productSpecs.hashCode() : 0;
            result = 31 * result + (productMaterial != null ? productMaterial.hashCode() : 0);
            result = 31 * result + (productBrand != null ? productBrand.hashCode() : 0);
            result = 31 * result + (productAttrCustom != null ? productAttrCustom.hashCode() : 0);
            result = 31 * result + (warehouse != null ? warehouse.hashCode() : 0);
            return result;
        }

        /**
         * Copies every field of src into this instance; src must be non-null.
         */
        public void updateFrom(ProductValues src) {
            this.productSpecs = src.productSpecs;
            this.productMaterial = src.productMaterial;
            this.productBrand = src.productBrand;
            this.productAttrCustom = src.productAttrCustom;
            this.warehouse = src.warehouse;
        }

        /**
         * Reverse of updateFrom: the parameter named src receives this instance's fields.
         */
        public void updateTo(ProductValues src) {
            src.productSpecs = this.productSpecs;
            src.productMaterial = this.productMaterial;
            src.productBrand = this.productBrand;
            src.productAttrCustom = this.productAttrCustom;
            src.warehouse = this.warehouse;
        }

        /**
         * Strings are immutable, so the copy can be changed on its own without affecting this
         * instance, which is how a caller keeps a result of getProductAttributeValues.
         */
        public ProductValues newAndCopy() {
            ProductValues dst = new ProductValues();
            updateTo(dst);
            return dst;
        }

        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public String toString() {
            return "ProductValues{" +
                    "productSpecs='" + productSpecs + '\'' +
                    ", productMaterial='" + productMaterial + '\'' +
                    ", productBrand='" + productBrand + '\'' +
                    ", productAttrCustom='" + productAttrCustom + '\'' +
                    ", warehouse='" + warehouse + '\'' +
                    '}';
        }
    }
}
