/*
 * An abstract row view that shows one product attribute: a name label and a clickable value field
 * listing the chosen value or values. Subclasses supply the two TextViews, which are looked up in
 * onFinishInflate, so the setters need the view to have been inflated from XML first. A click on
 * the value field is forwarded, with the row itself, to an OnAttributePickerClickListener, which
 * does the actual picking. Nested serializable models describe an attribute (AttributeName), one
 * of its values (AttributeValue), and an attribute paired with its chosen and default values
 * (AttributePair).
 */
package com.gallanex.app.store.presenter.impl.letter.helper;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.common.PinyinHelper;
import com.gallanex.app.store.domain.model.common.PinyinModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ProductAttributeItemView extends LinearLayout implements View.OnClickListener {

    private TextView mItemNameTv;
    private TextView mItemValueTv;
    /**
     * The view's own list of chosen values, reused and cleared on each set; null until a setter
     * first runs.
     */
    private List<AttributeValue> mAttributeValues;
    private AttributeName mAttributeName;

    private OnAttributePickerClickListener mOnAttributePickerClickListener;

    public ProductAttributeItemView(Context context) {
        super(context);
    }

    public ProductAttributeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductAttributeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ProductAttributeItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mItemNameTv = getAttributeNameView();
        mItemValueTv = getAttributeValueView();
        // Only the value field reacts to clicks; the name label does not.
        mItemValueTv.setOnClickListener(this);
    }

    protected abstract TextView getAttributeNameView();

    protected abstract TextView getAttributeValueView();

    /**
     * Copies values into the view's own list, so later changes to the caller's list do not reach
     * it. Null and an empty list both leave the list empty, but null also clears the text, while
     * an empty list still goes through StringUtils.appendString.
     */
    public void setAttributeValues(List<AttributeValue> values) {
        if (mAttributeValues == null) {
            mAttributeValues = new ArrayList<>();
        } else {
            mAttributeValues.clear();
        }
        if (values != null) {
            mAttributeValues.addAll(values);
        }

        if (values != null) {
            // The displayed text joins each value's name using the full-width comma passed to
            // StringUtils.appendString.
            String text = StringUtils.appendString("，", values, new StringUtils.EntryExtractor<AttributeValue>() {
                @Override
                public Object extract(AttributeValue entry) {
                    return entry.getName();
                }
            });
            mItemValueTv.setText(text);
        } else {
            mItemValueTv.setText(null);
        }
    }

    /**
     * Single-value variant: the list ends up with exactly one entry, or none when value is null,
     * and the text shows only that value's name.
     */
    public void setAttributeValue(AttributeValue value) {
        if (mAttributeValues == null) {
            mAttributeValues = new ArrayList<>();
        } else {
            mAttributeValues.clear();
        }
        if (value != null) {
            mAttributeValues.add(value);
        }

        if (value != null) {
            mItemValueTv.setText(value.getName());
        } else {
            mItemValueTv.setText(null);
        }
    }

    /**
     * The name also becomes the value field's hint, so it shows there until a value is set. A null
     * name is stored, but both texts keep what they had.
     */
    public void setAttributeName(AttributeName name) {
        mAttributeName = name;
        if (name != null) {
            mItemNameTv.setText(name.getName());
            mItemValueTv.setHint(name.getName());
        }
    }

    /**
     * True once at least one value is set; false before any setter runs and after setting null or
     * an empty list.
     */
    public boolean isAttributeFound() {
        return mAttributeValues != null && mAttributeValues.size() != 0;
    }

    /**
     * Returns the internal list itself, not a copy, so a caller's changes alter the view's state;
     * null until a setter has run.
     */
    public List<AttributeValue> getAttributeValues() {
        return mAttributeValues;
    }

    public AttributeName getAttributeName() {
        return mAttributeName;
    }

    @Override
    public void onClick(View v) {
        if (mOnAttributePickerClickListener != null) {
            // Passes the row itself, so one listener can serve many rows and read each row's name
            // and values.
            mOnAttributePickerClickListener.onAttributePickerClick(this);
        }
    }

    public void setOnAttributePickerClickListener(OnAttributePickerClickListener listener) {
        mOnAttributePickerClickListener = listener;
    }

    public interface OnAttributePickerClickListener {
        void onAttributePickerClick(ProductAttributeItemView v);
    }


    /**
     * Identifies an attribute by id and key. equals and hashCode ignore name and dereference id
     * and key, so both must be set before instances are compared or put in hash collections.
     */
    public static class AttributeName implements Serializable{
        public static final String INVALID_ID = "invalid_id";

        private String id;
        private String key;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AttributeName)) return false;

            AttributeName that = (AttributeName) o;

            return id.equals(that.id) && key.equals(that.key);
        }

        @Override
        public int hashCode() {
            int result = id.hashCode();
            result = 31 * result + key.hashCode();
            return result;
        }
    }

    /**
     * One selectable value of an attribute. As a KeyValuePair its key is id and its value is name;
     * equality and hash use id alone, and ordering is delegated to PinyinHelper.compareTo.
     */
    public static class AttributeValue implements KeyValuePair, PinyinModel, Comparable<AttributeValue>,Serializable {
        private String id;
        private String fieldId;
        private String name;
        private String pinyin;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getFieldId() {
            return fieldId;
        }

        public void setFieldId(String fieldId) {
            this.fieldId = fieldId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getPinyin() {
            return pinyin;
        }

        public void setPinyin(String pinyin) {
            this.pinyin = pinyin;
        }

        @Override
        public String getKey() {
            return id;
        }

        @Override
        public String getValue() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AttributeValue)) return false;

            AttributeValue that = (AttributeValue) o;

            return id.equals(that.id);
        }

        @Override
        public int hashCode() {
            return id.hashCode();
        }

        @Override
        public int compareTo(@NotNull AttributeValue another) {
            return PinyinHelper.compareTo(this, another);
        }
    }

    /**
     * Holds an attribute name together with its chosen values and its default values.
     */
    public static class AttributePair implements Serializable {
        private AttributeName attributeName;
        private List<AttributeValue> attributeValues;
        private List<AttributeValue> defaultValues;

        public boolean isAttributeValuesEmpty() {
            return attributeValues == null || attributeValues.size() == 0;
        }

        /**
         * Returns a value only when exactly one is chosen; with none, a null list, or two or more
         * values it returns null, e.g. a list holding A and B gives null.
         */
        public AttributeValue getAttributeValue() {
            return attributeValues != null && attributeValues.size() == 1
                    ? attributeValues.get(0)
                    : null;
        }

        /**
         * A null argument sets the list to null rather than empty; a non-null one replaces the
         * contents with just that value, reusing the existing list.
         */
        public void setAttributeValue(AttributeValue attributeValue) {
            if (attributeValue != null) {
                if (attributeValues == null) {
                    attributeValues = new ArrayList<>();
                } else {
                    attributeValues.clear();
                }
                attributeValues.add(attributeValue);
            } else {
                attributeValues = null;
            }
        }

        public List<AttributeValue> getAttributeValues() {
            return attributeValues;
        }

        public void setAttributeValues(List<AttributeValue> attributeValues) {
            // Copies the given list, unlike setDefaultValues, which keeps the caller's list
            // itself.
            this.attributeValues = attributeValues == null ? null : new ArrayList<>(attributeValues);
        }

        public List<AttributeValue> getDefaultValues() {
            return defaultValues;
        }

        public void setDefaultValues(List<AttributeValue> defaultValues) {
            this.defaultValues = defaultValues;
        }

        public AttributeName getAttributeName() {
            return attributeName;
        }

        public void setAttributeName(AttributeName attributeName) {
            this.attributeName = attributeName;
        }
    }
}
