/*
 * Builds a variant picker for quotation products. Each product's brand, specs, material, custom
 * and warehouse values are grouped by type into deduplicated checkable tags, with one
 * TagFlowLayout per group, and a tag click moves the selection toward a combination that some
 * product actually has. setupAttributeGroup must run first, because it fills the per-type groups,
 * the per-product attribute lists and the group order that every check, lookup and status method
 * reads. A click flows from TagViewProvider.onTagClick to checkAttributeAutomaticallyExt and then
 * fixAttributeCheckStatus. CheckableAttribute mirrors each mode change onto its bound
 * CheckedAttributeTextView, and getCheckedProduct maps a full one-per-group selection back to the
 * source product.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.gallanex.app.store.R;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.common.ValueModel;
import com.gallanex.app.store.domain.model.product.QuotationProductAndAttributes;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttribute;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.widget.TagFlowLayout;
import com.gallanex.app.store.widget.tag.CheckableTagContainer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class QuotationProductAttributeHelper {

    /**
     * Attribute type keys, used as keys of mAttributeGroup and as the first sort field of
     * Attribute. setupAttributeGroup rejects any value other than 1 to 5, including
     * ATTR_INSTRUMENT, with a RuntimeException.
     */
    public static final int ATTR_BRAND = 1;
    public static final int ATTR_SPECS = 2;
    public static final int ATTR_MATERIAL = 3;
    public static final int ATTR_CUSTOM = 4;
    public static final int ATTR_WAREHOUSE = 5;
    public static final int ATTR_INSTRUMENT = 6;

    private static final String TAG = "QuotationProductAttributeHelper";

    /**
     * Result list reused by getCheckedAttributes. It is cleared and refilled on each call, so a
     * returned list changes with the next call. checkAttributeAutomaticallyExt also removes an
     * entry from it.
     */
    private List<CheckableAttribute> mCheckedAttributesTmp;

    /**
     * Source products as passed to setupAttributeGroup; getCheckedProduct searches them by id so
     * it can return the original object.
     */
    private List<QuotationProductAndAttributes> mProducts;

    /**
     * Deduplicated checkable attributes per type key, in first-seen product order. These same
     * objects are the tags of each flow layout, so their modes are the selection state.
     */
    private SparseArray<List<CheckableAttribute>> mAttributeGroup;
    /**
     * One Product per source product, holding its non-empty attributes. Every compatibility test
     * (isConnected, isInProduct, findProduct) scans this list.
     */
    private List<Product> mAttributeProducts;

    /**
     * Caller-given order of the groups. The selection walk and the status pass visit groups by
     * their position here.
     */
    private int[] mAttributeGroupOrder;


    /**
     * Scratch lists reused across calls. mTmpList collects the selection in the check methods, and
     * mTmpList2 holds the per-group copy in fixAttributeCheckStatus. They must stay distinct
     * because the second is copied from the first.
     */
    private List<CheckableAttribute> mTmpList = new LinkedList<>();
    private List<CheckableAttribute> mTmpList2 = new LinkedList<>();

    public QuotationProductAttributeHelper() {
        mCheckedAttributesTmp = new ArrayList<>();
    }

    /**
     * Three-state display mode shared by CheckableAttribute and CheckedAttributeTextView. Checked
     * marks the pick of a group, normal a tag that fits with the other groups' picks, and absent a
     * tag no product holds together with them.
     */
    public interface CheckableModel {
        int MODE_NORMAL = 1;
        int MODE_CHECKED = 2;
        int MODE_ABSENT = 3;

        void setMode(int mode);

        int getMode();
    }

    /**
     * Per-product matching data. id ties it back to the source product, and attributes holds at
     * most one entry per type, built in ascending type order until findProduct or isProduct
     * re-sorts it in place.
     */
    class Product {
        String id;
        List<Attribute> attributes;

        public Product(String id, List<Attribute> attributes) {
            this.id = id;
            this.attributes = attributes;
        }

        @Override
        public String toString() {
            return "Product{" +
                    "id='" + id + '\'' +
                    ", attributes=" + attributes +
                    '}';
        }
    }

    /**
     * Rebuilds both lookup structures from scratch. For each product it records a Product and
     * appends each non-null, non-empty value to its type's group, unless an equal type/value pair
     * is already there; two products sharing brand A therefore yield one brand tag. On null input,
     * mProducts becomes null and the earlier groups stay in place.
     */
    private void buildAttributes(List<QuotationProductAndAttributes> products) {

        mProducts = products;

        if (products == null) {
            return;
        }

        mAttributeGroup = new SparseArray<>();
        mAttributeProducts = new ArrayList<>(products.size());

        // Sized for the worst case of one distinct value per product.
        List<CheckableAttribute<String>> attrsBrands = new ArrayList<>(products.size());
        List<CheckableAttribute<String>> attrsSpecs = new ArrayList<>(products.size());
        List<CheckableAttribute<String>> attrsMaterial = new ArrayList<>(products.size());
        List<CheckableAttribute<String>> attrsCustom = new ArrayList<>(products.size());
        List<CheckableAttribute<SimpleWarehouse>> attrsWareHouse = new ArrayList<>(products.size());

        for (QuotationProductAndAttributes p : products) {
            setupProducts(mAttributeProducts, p);
            SimpleCategoryAttribute attributeValues = p.getProductAttribute();
            appendGroupAttribute(attrsBrands, ATTR_BRAND, attributeValues.getAttributeValueBrand());
            appendGroupAttribute(attrsSpecs, ATTR_SPECS, attributeValues.getAttributeValueSpecs());
            appendGroupAttribute(attrsMaterial, ATTR_MATERIAL, attributeValues.getAttributeValueMaterial());
            appendGroupAttribute(attrsCustom, ATTR_CUSTOM, attributeValues.getAttributeValueCustom());
            appendGroupAttribute(attrsWareHouse, ATTR_WAREHOUSE, p.getWarehouse());
        }

        // Raw casts store the typed lists in the untyped SparseArray. Every key is stored even
        // when its list is empty, so populateLayout always receives a list and can report the
        // group as empty.
        mAttributeGroup.put(ATTR_BRAND, (List) attrsBrands);
        mAttributeGroup.put(ATTR_SPECS, (List) attrsSpecs);
        mAttributeGroup.put(ATTR_MATERIAL, (List) attrsMaterial);
        mAttributeGroup.put(ATTR_CUSTOM, (List) attrsCustom);
        mAttributeGroup.put(ATTR_WAREHOUSE, (List) attrsWareHouse);
    }

    /**
     * Builds the groups, stores the order and fills one layout per listed type, in that order. A
     * type outside 1 to 5 throws when reached, after the layouts of the types listed before it
     * have already been filled.
     */
    public void setupAttributeGroup(List<QuotationProductAndAttributes> products,
                                    int[] attributeGroupOrder,
                                    FlowLayoutProvider provider) {
        buildAttributes(products);

        mAttributeGroupOrder = attributeGroupOrder;

        for (int attributeType : attributeGroupOrder) {

            switch (attributeType) {
                case ATTR_BRAND:
                case ATTR_SPECS:
                case ATTR_MATERIAL:
                case ATTR_CUSTOM:
                case ATTR_WAREHOUSE:
                    break;
                default:
                    throw new RuntimeException("Unknown attributeType" + attributeType);
            }

            populateLayout(provider, attributeType, mAttributeGroup.get(attributeType));
        }
    }

    /**
     * An empty group is reported through onAttributeGroupEmpty and gets no layout. Otherwise the
     * layout's own choice mode is switched off, because checking is driven by this helper through
     * modes and onTagClick. The CheckableAttribute objects themselves become the tags, so getView
     * binds each one to its view.
     */
    private void populateLayout(@Nullable FlowLayoutProvider provider,
                                int attribute, List<CheckableAttribute> attributes) {
        if (attributes.size() == 0) {
            if (provider != null) {
                provider.onAttributeGroupEmpty(attribute);
            }
            return;
        }
        TagFlowLayout flowLayout = provider.getTagFlowLayout(attribute);
        flowLayout.setChoiceChoiceMode(TagFlowLayout.CHOICE_MODE_NONE);
        TagViewProvider tagViewProvider = new TagViewProvider();
        tagViewProvider.setFlowLayoutProvider(provider);
        flowLayout.setCustomTagViewProvider(tagViewProvider);
        flowLayout.setTags(attributes);
    }

    /**
     * Sets up a plain multiple-choice list and does nothing for empty data. The view provider
     * handles the check events itself, so each toggle only flips the tapped view between checked
     * and normal. checkedIndex sets the initial picks before the tags are added.
     */
    public <T> void setupAttributeMultipleChoice(TagFlowLayout tagLayout, List<T> data, int[] checkedIndex) {
        if (data.size() == 0) {
            return;
        }
        tagLayout.setChoiceChoiceMode(TagFlowLayout.CHOICE_MODE_MULTIPLE);
        TagViewProvider tagViewProvider = new TagViewProvider();
        tagViewProvider.setHandleCheckEventMySelf(true);
        tagLayout.setCustomTagViewProvider(tagViewProvider);
        tagLayout.setCheckedIndices(checkedIndex);
        tagLayout.setTags(data);
    }

    /**
     * Single-choice counterpart. A negative index falls back to the first item, unchecking is
     * turned off, and each toggle is passed to singleChoiceListener with the tapped data.
     */
    public <T> void setupAttributeSingleChoice(TagFlowLayout tagLayout,
                                               List<T> data, int checkedIndex,
                                               final OnSingleChoiceListener<T> singleChoiceListener) {
        if (data.size() == 0) {
            return;
        }
        tagLayout.setChoiceChoiceMode(TagFlowLayout.CHOICE_MODE_SINGLE);
        TagViewProvider tagViewProvider = new TagViewProvider();
        tagViewProvider.setHandleCheckEventMySelf(true);
        tagViewProvider.setOnSingleChoiceListener(singleChoiceListener);
        tagLayout.setCustomTagViewProvider(tagViewProvider);
        tagLayout.setCheckedIndex(checkedIndex < 0 ? 0 : checkedIndex);
        tagLayout.setCanUncheckSingleChoice(false);
        tagLayout.setTags(data);
    }

    /**
     * Builds a tag for arbitrary data using the shared attribute colors, 13 sp text and a width
     * cap of half the screen, for example 540 pixels on a 1080-pixel-wide display. Text comes from
     * the data itself for a CharSequence, from getValue for ValueModel or KeyValuePair, and from
     * toString otherwise, so data must not be null.
     */
    public static CheckedAttributeTextView createTagView(final Context context, final Object data,
                                                         final View.OnClickListener onDeleteListener) {

        ColorStateList textColor = ContextCompat.getColorStateList(context, R.color.selector_color_attribute);
        int textSize = 13;
        Drawable background = ContextCompat.getDrawable(context, R.drawable.selector_attribute_item);

        int maxWidth = context.getResources().getDisplayMetrics().widthPixels / 2;

        final CharSequence text;
        if (data instanceof CharSequence) {
            text = (CharSequence) data;
        } else if (data instanceof ValueModel) {
            text = ((ValueModel) data).getValue();
        } else if (data instanceof KeyValuePair) {
            text = ((KeyValuePair) data).getValue();
        } else {
            text = data.toString();
        }

        CheckedAttributeTextView result = createTextView(context, text, maxWidth, textColor, textSize, background, null);
        result.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return result;
    }

    /**
     * Overload chosen when the static type is Attribute, as in TagViewProvider.getView. It reads
     * the text from attribute.value, testing KeyValuePair before ValueModel, and otherwise builds
     * the same view as the Object version.
     */
    public static CheckedAttributeTextView createTagView(final Context context, final Attribute attribute,
                                                         final View.OnClickListener onDeleteListener) {

        ColorStateList textColor = ContextCompat.getColorStateList(context, R.color.selector_color_attribute);
        int textSize = 13;
        Drawable background = ContextCompat.getDrawable(context, R.drawable.selector_attribute_item);

        int maxWidth = context.getResources().getDisplayMetrics().widthPixels / 2;

        final CharSequence text;
        if (attribute.value instanceof CharSequence) {
            text = (CharSequence) attribute.value;
        } else if (attribute.value instanceof KeyValuePair) {
            text = ((KeyValuePair) attribute.value).getValue();
        } else if (attribute.value instanceof ValueModel) {
            text = ((ValueModel) attribute.value).getValue();
        } else {
            text = attribute.value.toString();
        }


        CheckedAttributeTextView result = createTextView(context, text, maxWidth, textColor, textSize, background, null);
        result.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        return result;
    }

    /**
     * Creates a single-line tag that is cut with an ellipsis at the end when it does not fit 15
     * ems or maxWidth; a maxWidth of zero or less leaves only the ems limit. Padding is 12 dp
     * horizontally and 5 dp vertically, converted with the display metrics, so a density of 2.0
     * gives 24 and 10 pixels. A non-null deleteDrawable is drawn at the right end, 5 dp from the
     * text.
     */
    public static CheckedAttributeTextView createTextView(Context context, CharSequence text, int maxWidth,
                                                          ColorStateList textColor, int textSize,
                                                          Drawable backgroundDrawable, Drawable deleteDrawable) {

        final CheckedAttributeTextView tv = new CheckedAttributeTextView(context);

        tv.setMaxEms(15);
        if (maxWidth > 0) {
            tv.setMaxWidth(maxWidth);
        }

        tv.setText(text);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setTextColor(textColor);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setScrollContainer(false);
        tv.setMaxLines(1);
        tv.setEllipsize(TextUtils.TruncateAt.END);

        int lrPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        int tbPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());

        // With font padding off, the explicit vertical padding alone sets the space above and
        // below the text.
        tv.setIncludeFontPadding(false);
        tv.setPadding(lrPadding, tbPadding, lrPadding, tbPadding);
        tv.setGravity(Gravity.CENTER_VERTICAL);

        ViewCompat.setBackground(tv, backgroundDrawable);

        if (deleteDrawable != null) {
            tv.setCompoundDrawablesWithIntrinsicBounds(null,
                    null, deleteDrawable, null);
            int compoundPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
            tv.setCompoundDrawablePadding(compoundPadding);
        }

        return tv;
    }

    /**
     * Collects the product's non-empty attributes in type order: brand, specs, material, custom,
     * warehouse. A product that lacks a value just gets a shorter list, and findProduct must then
     * match that shorter list exactly.
     */
    private void setupProducts(List<Product> products, QuotationProductAndAttributes product) {
        SimpleCategoryAttribute attributes = product.getProductAttribute();

        List<Attribute> attributeList = new ArrayList<>(4);

        Attribute attr;
        attr = wrapAsAttribute(ATTR_BRAND, attributes.getAttributeValueBrand());
        if (attr != null) {
            attributeList.add(attr);
        }

        attr = wrapAsAttribute(ATTR_SPECS, attributes.getAttributeValueSpecs());
        if (attr != null) {
            attributeList.add(attr);
        }

        attr = wrapAsAttribute(ATTR_MATERIAL, attributes.getAttributeValueMaterial());
        if (attr != null) {
            attributeList.add(attr);
        }

        attr = wrapAsAttribute(ATTR_CUSTOM, attributes.getAttributeValueCustom());
        if (attr != null) {
            attributeList.add(attr);
        }
        attr = wrapAsAttribute(ATTR_WAREHOUSE, product.getWarehouse());
        if (attr != null) {
            attributeList.add(attr);
        }

        products.add(new Product(product.getId(), attributeList));
    }

    /**
     * Adds value to its group unless it is null, an empty CharSequence, or equal by type and value
     * to an entry already there. The contains check relies on Attribute.equals.
     */
    private <T> void appendGroupAttribute(List<CheckableAttribute<T>> groupAttribute,
                                          int type, T value) {
        if (value != null && (!(value instanceof CharSequence) || !TextUtils.isEmpty((CharSequence) value))) {
            CheckableAttribute attr = wrapAsCheckableAttribute(type, value);
            if (!groupAttribute.contains(attr)) {
                groupAttribute.add(attr);
            }
        }
    }

    @Nullable
    private <T> CheckableAttribute<T> wrapAsCheckableAttribute(int type, T value) {
        if (value == null) {
            return null;
        }
        return new CheckableAttribute<>(type, value);
    }

    /**
     * Returns null for null or empty-text values, so setupProducts can skip them with a single
     * test.
     */
    @Nullable
    private <T> Attribute<T> wrapAsAttribute(int type, T value) {
        if (value == null || ((value instanceof CharSequence) && TextUtils.isEmpty((CharSequence) value))) {
            return null;
        }
        return new Attribute<>(type, value);
    }

    /**
     * Two attributes are connected when they differ in type and at least one product holds both,
     * so same-type attributes are never connected. contains works across Attribute and
     * CheckableAttribute because equality compares only type and value.
     */
    public boolean isConnected(Attribute preOrder, Attribute postOrder) {

        boolean result = false;
        if (preOrder.type == postOrder.type) {
            return result;
        }

        for (Product product : mAttributeProducts) {
            List<Attribute> attributes = product.attributes;
            if (attributes.contains(preOrder) && attributes.contains(postOrder)) {
                result = true;
                break;
            }
        }

        return result;
    }

    /**
     * Returns the product whose attribute list equals the given one exactly. Both lists are sorted
     * in place by type, then value, and compared element by element, so the sizes must match too.
     * With products {A, S1} and {A, S1, W1}, a selection of A and S1 matches only the first. On no
     * match it logs the selection and every product's list, then returns null.
     */
    private Product findProduct(List<CheckableAttribute> checkableAttributes) {
        for (Product product : mAttributeProducts) {
            List<Attribute> attributes = product.attributes;
            Collections.sort(attributes);
            Collections.sort(checkableAttributes);
            boolean contained = attributes.equals(checkableAttributes);
            if (contained) {
                return product;
            }
        }
        Log.e(TAG, "[findProduct] return null. checkableAttributes: " + checkableAttributes);
        for (Product product : mAttributeProducts) {
            List<Attribute> attributes = product.attributes;
            Log.e(TAG, "[findProduct] product attributes: " + attributes);
        }
        return null;

    }

    /**
     * True when a single product contains the candidate and every attribute in the list at once.
     * An empty list reduces this to whether any product has the candidate.
     */
    private boolean isInProduct(CheckableAttribute candidate, List<CheckableAttribute> checkFormValidality) {
        boolean result = false;
        for (Product product : mAttributeProducts) {
            boolean has = true;
            List<Attribute> attributes = product.attributes;
            has = has && attributes.contains(candidate);
            for (CheckableAttribute toCheck : checkFormValidality) {
                has = has && attributes.contains(toCheck);
                if (!has) {
                    break;
                }
            }
            if (has) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Same test without a candidate; an empty list gives true as soon as at least one product
     * exists.
     */
    private boolean isInProduct(List<CheckableAttribute> checkFormValidality) {
        boolean result = false;
        for (Product product : mAttributeProducts) {
            boolean has = true;
            List<Attribute> attributes = product.attributes;

            for (CheckableAttribute toCheck : checkFormValidality) {
                has = has && attributes.contains(toCheck);
                if (!has) {
                    break;
                }
            }
            if (has) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Boolean form of findProduct's exact match, with the same in-place sorting and no logging.
     */
    private boolean isProduct(List<CheckableAttribute> checkableAttributes) {
        for (Product product : mAttributeProducts) {
            List<Attribute> attributes = product.attributes;
            Collections.sort(attributes);
            Collections.sort(checkableAttributes);

            boolean contained = attributes.equals(checkableAttributes);
            if (contained) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps the exact match of the current selection back to the source object by id. It returns
     * null when a group has no pick or no product matches.
     */
    public QuotationProductAndAttributes getCheckedProduct() {
        Product product = getCheckedAttributeProduct();
        if (product != null) {
            for (QuotationProductAndAttributes p : mProducts) {
                if (p.getId().equals(product.id)) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Collects the single checked attribute of every non-empty group, walking mAttributeGroup in
     * ascending key order rather than the caller's order. Empty groups are skipped, and a
     * non-empty group without a checked entry makes the whole result null. Two checked entries in
     * one group throw. The list returned is the shared mCheckedAttributesTmp.
     */
    public List<CheckableAttribute> getCheckedAttributes() {

        List<CheckableAttribute> checkedAttributes = mCheckedAttributesTmp;
        if (checkedAttributes == null) {
            checkedAttributes = new ArrayList<>();
            mCheckedAttributesTmp = checkedAttributes;
        } else {
            checkedAttributes.clear();
        }

        int size = mAttributeGroup.size();

        boolean checkedAttrFound;
        for (int i = 0; i < size; i++) {
            int key = mAttributeGroup.keyAt(i);
            List<CheckableAttribute> attributes = mAttributeGroup.get(key);
            if (attributes == null || attributes.size() == 0) {
                continue;
            }
            checkedAttrFound = false;
            for (CheckableAttribute e : attributes) {
                if (e.getMode() == CheckableModel.MODE_CHECKED) {
                    if (!checkedAttrFound) {
                        checkedAttrFound = true;
                        checkedAttributes.add(e);
                    } else {
                        throw new RuntimeException("duplicate attribute is MODE_CHECKED");
                    }
                }
            }
            if (!checkedAttrFound) {
                return null;
            }

        }

        return checkedAttributes;
    }

    /**
     * Returns null when the selection is incomplete or matches no product.
     */
    public Product getCheckedAttributeProduct() {
        List<CheckableAttribute> checkedAttrs = getCheckedAttributes();
        if (checkedAttrs == null) {
            Log.e(TAG, "[getCheckedAttributes] return null ");
            return null;
        }

        Product product = findProduct(checkedAttrs);
        return product == null ? null : product;
    }

    /**
     * Selects the tags of a given source product, found by id among the built products; an unknown
     * id changes nothing.
     */
    public void checkProduct(QuotationProductAndAttributes product) {
        Product targetProduct = null;
        for (Product p : mAttributeProducts) {
            if (product.getId().equals(p.id)) {
                targetProduct = p;
                break;
            }
        }
        if (targetProduct != null) {
            checkProduct(targetProduct);
        }
    }

    /**
     * A product with no attributes is ignored, which also keeps checkProductAttributes from
     * reading index 0 of an empty list.
     */
    public void checkProduct(Product product) {
        List<Attribute> attributes = product.attributes;
        if (attributes.size() == 0) {
            return;
        }

        checkProductAttributes(attributes);
    }

    /**
     * Click handler for attribute tags; clicking a tag that is already checked does nothing.
     * Otherwise the tag becomes the pick of its group, and the other groups are adjusted. It first
     * tries to keep all current picks; if they don't fit with the new tag, it picks, group by
     * group, the first tag that fits with everything picked so far. Attributes start with mode 0,
     * which matches no constant, so a first click always takes the second path.
     */
    public void checkAttributeAutomaticallyExt(CheckableAttribute toCheck) {
        int type = toCheck.type;

        int typeIndex = -1;
        int len = mAttributeGroupOrder.length;
        for (int i = 0; i < len; i++) {
            if (type == mAttributeGroupOrder[i]) {
                typeIndex = i;
                break;
            }
        }

        // The type must appear in mAttributeGroupOrder; a tag from a group left out of the order
        // throws here.
        if (typeIndex < 0) {
            throw new RuntimeException("Cannot find checkFormValidality target in " +
                    "mAttributeGroupOrder: " + mAttributeGroupOrder);
        }

        if (toCheck.getMode() != CheckableModel.MODE_CHECKED) {
            List<CheckableAttribute> checkFormValidality = mTmpList;
            checkFormValidality.clear();
            checkFormValidality.add(toCheck);

            // Keep the other groups' checked attributes if they still form a product with the new one
            if (toCheck.getMode() == CheckableModel.MODE_NORMAL) {
                // getCheckedAttributes returns null when any group lacks a pick, which sends the
                // click to the full walk below.
                List<CheckableAttribute> oldCheckedAttributes = getCheckedAttributes();
                if (oldCheckedAttributes != null) {
                    CheckableAttribute sameType = null;
                    for (CheckableAttribute attr : oldCheckedAttributes) {
                        if (attr.type == toCheck.type) {
                            sameType = attr;
                            break;
                        }
                    }
                    // The clicked group's old pick is dropped from the shared list. If one product
                    // holds the new tag plus all remaining picks, only this group changes: the old
                    // picks stay checked, the rest of the group is flagged, and the fix pass
                    // recomputes the flagged and unchecked tags.
                    if (sameType != null) {
                        oldCheckedAttributes.remove(sameType);
                        if (isInProduct(toCheck, oldCheckedAttributes)) {
                            checkFormValidality.addAll(oldCheckedAttributes);
                            toCheck.setMode(CheckableModel.MODE_CHECKED);
                            List<CheckableAttribute> sameGroupAttributes = mAttributeGroup.get(type);
                            for (CheckableAttribute attrSame : sameGroupAttributes) {
                                if (!attrSame.equals(toCheck)) {
                                    attrSame.setRequestChange(true);
                                }
                            }
                            fixAttributeCheckStatus(checkFormValidality);
                            return;
                        }
                    }
                }
            }

            // Full walk, first from the clicked group toward the start of the order, then from it
            // toward the end. In each group, the first tag that shares a product with the clicked
            // tag and fits a product with everything collected so far becomes checked and joins
            // checkFormValidality. Every other tag, including a previous pick, is flagged. Later
            // groups test against earlier additions, so the group order and the tag order inside
            // each group decide which combination wins.
            for (int i = typeIndex - 1; i >= 0; i--) {
                int preIndexType = mAttributeGroupOrder[i];
                List<CheckableAttribute> preIndexAttributes = mAttributeGroup.get(preIndexType);

                boolean modeCheckExists = false;
                for (CheckableAttribute candidate : preIndexAttributes) {
                    if (isConnected(toCheck, candidate)) {
                        if (isInProduct(candidate, checkFormValidality)) {
                            if (!modeCheckExists) {
                                checkFormValidality.add(candidate);
                                modeCheckExists = true;

                                // A newly picked tag has its flag cleared so the fix pass leaves
                                // it checked.
                                if (CheckableModel.MODE_CHECKED != candidate.getMode()) {
                                    candidate.setMode(CheckableModel.MODE_CHECKED);
                                    candidate.setRequestChange(false);
                                }

                            } else {
                                candidate.setRequestChange(true);
                            }
                        } else {
                            candidate.setRequestChange(true);
                        }
                    } else {
                        candidate.setRequestChange(true);
                    }
                }
            }
            // Checking the clicked tag and flagging the rest of its group makes this group's
            // previous pick lose its checked mode in the fix pass.
            toCheck.setMode(CheckableModel.MODE_CHECKED);
            List<CheckableAttribute> sameGroupAttributes = mAttributeGroup.get(type);
            for (CheckableAttribute attr : sameGroupAttributes) {
                if (!attr.equals(toCheck)) {
                    attr.setRequestChange(true);
                }
            }
            for (int i = typeIndex + 1; i < len; i++) {
                int preIndexType = mAttributeGroupOrder[i];
                List<CheckableAttribute> preIndexAttributes = mAttributeGroup.get(preIndexType);

                boolean modeCheckExists = false;
                for (CheckableAttribute candidate : preIndexAttributes) {
                    if (isConnected(toCheck, candidate)) {
                        if (isInProduct(candidate, checkFormValidality)) {
                            if (!modeCheckExists) {
                                checkFormValidality.add(candidate);
                                modeCheckExists = true;

                                if (CheckableModel.MODE_CHECKED != candidate.getMode()) {
                                    candidate.setMode(CheckableModel.MODE_CHECKED);
                                    candidate.setRequestChange(false);
                                }

                            } else {
                                candidate.setRequestChange(true);
                            }
                        } else {
                            candidate.setRequestChange(true);
                        }
                    } else {
                        candidate.setRequestChange(true);
                    }
                }
            }

            // Example with order brand, specs, warehouse, products P1 {A, S1, W1} and P2 {B, S2,
            // W1}, current picks A, S1, W1, and a click on absent S2. Going backward, A shares no
            // product with S2 and is flagged, while B gets checked. Going forward, W1 fits S2 and
            // B and stays checked. The fix pass receives S2, B, W1 and turns A and S1 absent.
            fixAttributeCheckStatus(checkFormValidality);
        }
    }

    /**
     * Variant that checks the tag unconditionally, even when it is already checked. If the tag's
     * type is not in the order, it returns quietly after setting the tag checked. It walks the
     * groups like checkAttributeAutomaticallyExt starting from the clicked tag alone, without
     * first trying to keep old picks, and sets modes directly: the first fitting tag becomes
     * checked, later fitting tags normal, the rest absent. Only the clicked group is flagged,
     * since the fix pass recomputes every unchecked tag anyway.
     */
    public void checkAttributeAutomatically(CheckableAttribute toCheck) {

        toCheck.setMode(CheckableModel.MODE_CHECKED);

        int type = toCheck.type;

        int typeIndex = -1;
        int len = mAttributeGroupOrder.length;
        for (int i = 0; i < len; i++) {
            if (type == mAttributeGroupOrder[i]) {
                typeIndex = i;
                break;
            }
        }

        if (typeIndex == -1) {
            return;
        }

        List<CheckableAttribute> checkFormValidality = mTmpList;
        checkFormValidality.clear();
        checkFormValidality.add(toCheck);
        List<CheckableAttribute> sameGroupAttributes = mAttributeGroup.get(type);
        for (CheckableAttribute attrSame : sameGroupAttributes) {
            if (!attrSame.equals(toCheck)) {
                attrSame.setRequestChange(true);
            }
        }

        for (int i = typeIndex - 1; i >= 0; i--) {
            int preIndexType = mAttributeGroupOrder[i];
            List<CheckableAttribute> preIndexAttributes = mAttributeGroup.get(preIndexType);

            boolean modeCheckExists = false;
            for (CheckableAttribute candidate : preIndexAttributes) {
                if (isConnected(toCheck, candidate)) {
                    if (isInProduct(candidate, checkFormValidality)) {
                        if (!modeCheckExists) {
                            checkFormValidality.add(candidate);
                            modeCheckExists = true;

                            if (CheckableModel.MODE_CHECKED != candidate.getMode()) {
                                candidate.setMode(CheckableModel.MODE_CHECKED);
                            }

                        } else {
                            candidate.setMode(CheckableModel.MODE_NORMAL);
                        }
                    } else {
                        candidate.setMode(CheckableModel.MODE_ABSENT);
                    }
                } else {
                    candidate.setMode(CheckableModel.MODE_ABSENT);
                }
            }
        }

        for (int i = typeIndex + 1; i < len; i++) {
            int preIndexType = mAttributeGroupOrder[i];
            List<CheckableAttribute> preIndexAttributes = mAttributeGroup.get(preIndexType);

            boolean modeCheckExists = false;
            for (CheckableAttribute candidate : preIndexAttributes) {
                if (isConnected(toCheck, candidate)) {
                    if (isInProduct(candidate, checkFormValidality)) {
                        if (!modeCheckExists) {
                            checkFormValidality.add(candidate);
                            modeCheckExists = true;

                            if (CheckableModel.MODE_CHECKED != candidate.getMode()) {
                                candidate.setMode(CheckableModel.MODE_CHECKED);
                            }

                        } else {
                            candidate.setMode(CheckableModel.MODE_NORMAL);
                        }
                    } else {
                        candidate.setMode(CheckableModel.MODE_ABSENT);
                    }
                } else {
                    candidate.setMode(CheckableModel.MODE_ABSENT);
                }
            }
        }

        fixAttributeCheckStatus(checkFormValidality);
    }

    /**
     * Returns the first attribute of the given type, or null. Callers pass a null result on to
     * equals or remove, where it never matches.
     */
    public Attribute findTarget(List<Attribute> from, int target) {

        for (Attribute e : from) {
            if (e.type == target) {
                return e;
            }
        }

        return null;
    }

    /**
     * Makes the given product's attributes the picks. In every non-empty group, the tag equal to
     * the product's attribute of that type is checked and the others are flagged. When the product
     * has no attribute of a type, findTarget yields null and that whole group is flagged. The
     * checked tags then drive fixAttributeCheckStatus.
     */
    private void checkProductAttributes(List<Attribute> checkFormValidality) {
        Attribute target = checkFormValidality.get(0);
        final int type = target.type;

        int size = mAttributeGroup.size();

        List<CheckableAttribute> confirmToCheck = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int key = mAttributeGroup.keyAt(i);
            List<CheckableAttribute> attributes = mAttributeGroup.get(key);
            if (attributes == null || attributes.size() == 0) {
                continue;
            }
            Attribute toChecked = findTarget(checkFormValidality, key);

            for (CheckableAttribute e : attributes) {

                if (e.equals(toChecked)) {
                    confirmToCheck.add(e);
                    e.setMode(CheckableModel.MODE_CHECKED);

                } else {
                    e.setRequestChange(true);
                }
            }
        }

        fixAttributeCheckStatus(confirmToCheck);
    }


    /**
     * Recomputes every tag in the ordered groups except checked ones without a pending flag. For
     * each group, the picks of the other groups are copied into mTmpList2 without this group's own
     * pick. A tag becomes normal if one product holds it together with all of those, and absent
     * otherwise; with picks A and S1, tag S2 is normal only if some product holds both A and S2.
     * Unflagged tags that aren't checked are recomputed too, so the flag only matters for demoting
     * a checked tag.
     */
    private void fixAttributeCheckStatus(List<CheckableAttribute> checkFormValidality) {
        for (int attributeOrderType : mAttributeGroupOrder) {
            List<CheckableAttribute> attributeGroups = mAttributeGroup.get(attributeOrderType);
            List<CheckableAttribute> checkFormValidalityExcludeSameGroup = mTmpList2;
            checkFormValidalityExcludeSameGroup.clear();
            checkFormValidalityExcludeSameGroup.addAll(checkFormValidality);
            CheckableAttribute matchSelectedTypeAttribute = (CheckableAttribute) findTarget((List) checkFormValidality, attributeOrderType);
            checkFormValidalityExcludeSameGroup.remove(matchSelectedTypeAttribute);

            for (CheckableAttribute candidate : attributeGroups) {
                if (candidate.getMode() == CheckableModel.MODE_CHECKED && !candidate.isRequestChange()) {

                } else {
                    // Clearing the flag here keeps it from carrying over into the next selection
                    // change.
                    candidate.takeRequestChange();

                    if (isInProduct(candidate, checkFormValidalityExcludeSameGroup)) {
                        candidate.setMode(CheckableModel.MODE_NORMAL);
                    } else {
                        candidate.setMode(CheckableModel.MODE_ABSENT);
                    }


                }
            }
        }
    }

    /**
     * Status pass based on group order. Groups are visited in the caller's order while tracking
     * the previous group's pick, falling back to the latest pick so far when a group has none.
     * Tags before any pick become normal. Later tags are normal only when they share a product
     * with that preceding pick and fit a product with all picks collected so far, and absent
     * otherwise. Checked tags without a flag stay as their group's pick.
     */
    private void fixAttributeCheckStatus0() {

        CheckableAttribute preOrderCheckedAttribute = null;

        List<CheckableAttribute> attributes;

        List<CheckableAttribute> checkFormValidality = new ArrayList<>();
        for (int type : mAttributeGroupOrder) {
            attributes = mAttributeGroup.get(type);

            CheckableAttribute currentOrderCheckedAttribute = null;
            for (CheckableAttribute candidate : attributes) {
                if (candidate.getMode() == CheckableModel.MODE_CHECKED && !candidate.isRequestChange()) {
                    currentOrderCheckedAttribute = candidate;
                } else {
                    candidate.takeRequestChange();

                    if (preOrderCheckedAttribute == null) {
                        candidate.setMode(CheckableModel.MODE_NORMAL);
                    } else {
                        if (isConnected(preOrderCheckedAttribute, candidate)) {
                            if (isInProduct(candidate, checkFormValidality)) {
                                candidate.setMode(CheckableModel.MODE_NORMAL);
                            } else {
                                candidate.setMode(CheckableModel.MODE_ABSENT);
                            }
                        } else {
                            candidate.setMode(CheckableModel.MODE_ABSENT);
                        }
                    }


                }
            }
            preOrderCheckedAttribute = currentOrderCheckedAttribute;
            if (currentOrderCheckedAttribute != null) {
                checkFormValidality.add(currentOrderCheckedAttribute);
            } else {
                if (checkFormValidality.size() > 0) {
                    preOrderCheckedAttribute = checkFormValidality.get(checkFormValidality.size()-1);
                }
            }
        }
    }

    /**
     * Returns the first checked tag in the group just before position which in the order. Position
     * 0 gives null, and positions outside the order throw.
     */
    private CheckableAttribute getPreOrderCheckedAttributeAtIndex(int which) {
        if (which >= mAttributeGroupOrder.length || which < 0) {
            throw new RuntimeException("Index is out of bound: " + which);
        }
        if (which != 0) {
            int preType = mAttributeGroupOrder[which - 1];
            List<CheckableAttribute> attributes = mAttributeGroup.get(preType);
            for (CheckableAttribute attribute : attributes) {
                if (attribute.getMode() == CheckableModel.MODE_CHECKED) {
                    return attribute;
                }
            }
        }
        return null;
    }

    /**
     * Looks up the group's position in the order and delegates; a type missing from the order
     * gives null.
     */
    private CheckableAttribute getPreOrderCheckedAttribute(int groupType) {
        int currentIndex = -1;
        int len = mAttributeGroupOrder.length;
        for (int i = 0; i < len; i++) {
            if (groupType == mAttributeGroupOrder[i]) {
                currentIndex = i;
                break;
            }
        }
        if (currentIndex >= 0) {
            return getPreOrderCheckedAttributeAtIndex(currentIndex);
        }
        return null;
    }

    /**
     * Type key and value pair. Equality and hashing use only these two fields, so a
     * CheckableAttribute equals a plain Attribute with the same pair, and list lookups work across
     * the two classes. value must be non-null, which the wrap methods and appendGroupAttribute
     * ensure.
     */
    public static class Attribute<T> implements Comparable<Attribute> {
        public int type;
        public T value;

        /**
         * View that mirrors this attribute's mode, set by TagViewProvider.getView; only
         * CheckableAttribute forwards modes to it.
         */
        CheckableModel attributeView;

        public Attribute(int type, T value) {
            this.type = type;
            this.value = value;
        }

        void bindAttributeView(CheckableModel attributeView) {
            this.attributeView = attributeView;
        }

        @Override
        public boolean equals(Object obj) {
            boolean result = false;
            if (this == obj) {
                result = true;
            } else if (obj instanceof Attribute) {
                Attribute it = (Attribute) obj;
                if (type == it.type) {
                    result = value.equals(it.value);
                }
            }
            return result;
        }

        @Override
        public int hashCode() {
            int result = type;
            result = 31 * result + value.hashCode();
            return result;
        }

        /**
         * Orders by type key first, then by value: natural order when both values are Comparable,
         * else by upper-cased toString, so "abc" and "ABC" compare equal on that path. findProduct
         * relies on this to put equal sets in the same order before comparing them.
         */
        @Override
        public int compareTo(@NonNull Attribute o) {

            if (type < o.type) {
                return -1;
            } else if (type > o.type) {
                return 1;
            }
            if (value instanceof Comparable && o.value instanceof Comparable) {
                //noinspection unchecked
                return ((Comparable) value).compareTo(o.value);
            } else {
                return value.toString().toUpperCase().compareTo(o.value.toString().toUpperCase());
            }
        }

        @Override
        public String toString() {
            return "Attribute{" +
                    "type=" + typeToString() +
                    ", value='" + value + '\'' +
                    '}';
        }

        /**
         * Readable type name for toString; unknown keys print as ATTR_UNKNOWN.
         */
        private String typeToString() {
            String typeStr;
            switch (type) {
                case ATTR_BRAND : typeStr = "ATTR_BRAND";break;
                case ATTR_SPECS: typeStr = "ATTR_SPECS";break;
                case ATTR_INSTRUMENT: typeStr = "ATTR_INSTRUMENT";break;
                case ATTR_MATERIAL: typeStr = "ATTR_MATERIAL";break;
                case ATTR_CUSTOM: typeStr = "ATTR_CUSTOM";break;
                case ATTR_WAREHOUSE: typeStr = "ATTR_WAREHOUSE";break;
                default:
                    typeStr = "ATTR_UNKNOWN";
                    break;
            }
            return typeStr;
        }
    }

    /**
     * Attribute with a display mode and a pending-change flag. The mode starts at 0, which matches
     * none of the mode constants until setMode runs. requestChange marks a tag whose mode the next
     * fixAttributeCheckStatus must recompute even if it is checked.
     */
    class CheckableAttribute<T> extends Attribute<T> implements CheckableModel {
        private int mode;
        private boolean requestChange = false;

        public CheckableAttribute(int type, T value) {
            super(type, value);
        }

        /**
         * Stores the mode and pushes it to the bound view, if there is one, so the tag redraws.
         */
        @Override
        public void setMode(int mode) {
            this.mode = mode;
            if (attributeView != null) {
                attributeView.setMode(mode);
            }

        }

        /**
         * Reads and clears the flag in one step, returning whether it was set.
         */
        public boolean takeRequestChange() {
            boolean result = false;
            if (requestChange) {
                requestChange = false;
                result = true;
            }
            return result;
        }

        public boolean isRequestChange() {
            return requestChange;
        }

        public void setRequestChange(boolean requestChange) {
            this.requestChange = requestChange;
        }

        public int getMode() {
            return mode;
        }
    }

    /**
     * Host callbacks. The host supplies the layout for each type key, is told when a type has no
     * tags, and is notified after each handled attribute click.
     */
    public interface FlowLayoutProvider {
        TagFlowLayout getTagFlowLayout(int attribute);

        void onAttributeGroupEmpty(int attribute);

        void onAttributeChecked();
    }

    /**
     * Receives the tapped data for every single-choice toggle the view provider handles.
     */
    public interface OnSingleChoiceListener<T> {
        void onTagChecked(T tag);
    }

    /**
     * Creates tag views and handles their clicks in two modes. With mHandleCheckEventMySelf set
     * (the plain choice lists), it only mirrors the layout's toggles onto view modes and leaves
     * clicks alone. Without it (the attribute groups), each click runs the selection logic of the
     * enclosing helper.
     */
    class TagViewProvider implements TagFlowLayout.CustomTagViewProvider,
            TagFlowLayout.CustomTagClickEventListener {

        private FlowLayoutProvider mFlowLayoutProvider;
        private boolean mHandleCheckEventMySelf;

        private OnSingleChoiceListener mOnSingleChoiceListener;

        private CheckedAttributeTextView mLastCheckView;

        public TagViewProvider() {
        }

        public void setFlowLayoutProvider(FlowLayoutProvider flowLayoutProvider) {
            mFlowLayoutProvider = flowLayoutProvider;
        }

        public void setHandleCheckEventMySelf(boolean handleCheckEventMySelf) {
            mHandleCheckEventMySelf = handleCheckEventMySelf;
        }

        public void setOnSingleChoiceListener(OnSingleChoiceListener listener) {
            mOnSingleChoiceListener = listener;
        }

        /**
         * Attribute data gets its view bound, so later mode changes reach the view; other data
         * gets an unbound view.
         */
        @Override
        public View getView(TagFlowLayout parent, Object data) {
            CheckedAttributeTextView view;
            if (data instanceof Attribute) {
                Attribute attribute = (Attribute) data;
                view = createTagView(parent.getContext(), attribute, null);
                attribute.bindAttributeView(view);
            } else {
                view = createTagView(parent.getContext(), data, null);
            }
            return view;
        }

        @Override
        public void bindView(TagFlowLayout parent, Object data, CheckableTagContainer checkableTagContainer) {

        }

        @Override
        public TagFlowLayout.CustomTagClickEventListener getCustomTagClickEventListener() {
            return this;
        }

        /**
         * Sets the tapped view checked or normal. When a different view was checked before and the
         * new one is now checked, that earlier view is reset to normal. The listener hears every
         * toggle, including when isChecked is false.
         */
        @Override
        public boolean toggleTagViewSingleChoiceMode(TagFlowLayout parent, Object data, View child,
                                                     boolean isChecked,
                                                     Object lastCheckedData, View lastCheckedView) {
            if (mHandleCheckEventMySelf) {
                CheckedAttributeTextView view = ((CheckedAttributeTextView) child);
                CheckedAttributeTextView last = (CheckedAttributeTextView) lastCheckedView;
                view.setMode(isChecked ? CheckableModel.MODE_CHECKED : CheckableModel.MODE_NORMAL);
                if (last != null && last != view && isChecked) {
                    last.setMode(CheckableModel.MODE_NORMAL);
                }
                if (mOnSingleChoiceListener != null) {
                    mOnSingleChoiceListener.onTagChecked(data);
                }
            }
            return false;
        }

        @Override
        public boolean toggleTagViewMultipleChoiceMode(TagFlowLayout parent, Object data, View child,
                                                       boolean isChecked) {
            if (mHandleCheckEventMySelf) {
                CheckedAttributeTextView view = ((CheckedAttributeTextView) child);
                view.setMode(isChecked ? CheckableModel.MODE_CHECKED : CheckableModel.MODE_NORMAL);
            }

            return false;
        }

        /**
         * Maps the layout's checked flag onto the view's mode, whichever mode the provider is in.
         */
        @Override
        public boolean setViewChecked(TagFlowLayout parent, Object data, View child, boolean checked) {
            CheckedAttributeTextView view = ((CheckedAttributeTextView) child);
            view.setMode(checked ? CheckableModel.MODE_CHECKED : CheckableModel.MODE_NORMAL);
            return true;
        }

        /**
         * Self-handled lists return false at once. For attribute groups, the tag data is the
         * CheckableAttribute set in populateLayout. After the selection logic runs, the host is
         * told through onAttributeChecked and true is returned.
         */
        @Override
        public boolean onTagClick(TagFlowLayout tagFlowLayout, Object data, View view) {
            if (mHandleCheckEventMySelf) {
                return false;
            }
            QuotationProductAttributeHelper.this.checkAttributeAutomaticallyExt(((CheckableAttribute) data));

            mLastCheckView = (CheckedAttributeTextView) view;
            if (mFlowLayoutProvider != null) {
                mFlowLayoutProvider.onAttributeChecked();
            }
            return true;
        }
    }


    /**
     * Text view that exposes its mode as an extra drawable state: checked adds
     * stateAttributeActivated, absent adds stateAttributeAbsent, and normal adds none. The
     * selector color and background set in createTagView can therefore style each mode.
     */
    public static class CheckedAttributeTextView extends TextView implements CheckableModel {

        /**
         * Starts as MODE_NORMAL (1), so a fresh view carries no extra state.
         */
        private int mMode = 1;

        private final static int[] CHECKED_STATE_SET = {
                R.attr.stateAttributeActivated
        };

        private final static int[] ABSENT_STATE_SET = {
                R.attr.stateAttributeAbsent
        };

        public CheckedAttributeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public CheckedAttributeTextView(Context context) {
            this(context, null);
        }

        /**
         * When built in code through the shorter constructors, checkedTextViewStyle is used as the
         * default style attribute.
         */
        public CheckedAttributeTextView(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, R.attr.checkedTextViewStyle);
        }

        /**
         * Refreshes the drawable state only when the mode actually changes.
         */
        @Override
        public void setMode(int mode) {
            if (mMode != mode) {
                mMode = mode;
                refreshDrawableState();
            }
        }

        @Override
        public int getMode() {
            return mMode;
        }

        @Override
        public void setVisibility(int visibility) {
            super.setVisibility(visibility);
        }

        @Override
        public void jumpDrawablesToCurrentState() {
            super.jumpDrawablesToCurrentState();
        }

        @Override
        protected boolean verifyDrawable(@NonNull Drawable who) {
            return super.verifyDrawable(who);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
        }

        /**
         * One extra slot is requested because at most one of the two custom states is merged in.
         */
        @Override
        protected int[] onCreateDrawableState(int extraSpace) {
            final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
            if (mMode == CheckableModel.MODE_CHECKED) {
                mergeDrawableStates(drawableState, CHECKED_STATE_SET);
            } else if (mMode == CheckableModel.MODE_ABSENT) {
                mergeDrawableStates(drawableState, ABSENT_STATE_SET);
            }
            return drawableState;
        }

        @Override
        protected void drawableStateChanged() {
            super.drawableStateChanged();
        }

        @Override
        public void drawableHotspotChanged(float x, float y) {
            super.drawableHotspotChanged(x, y);
        }

        /**
         * Reports itself as a CheckedTextView to accessibility services.
         */
        @Override
        public CharSequence getAccessibilityClassName() {
            return CheckedTextView.class.getName();
        }
    }
}
