/*
 * Binds picker widgets to TextViews, keeping each view's current selection, its option list and a
 * chosen date as view tags under three fixed keys, so the TextView itself holds the picker state.
 * The create methods build or reuse an OptionsPickerView, GridPickerView or TimePickerView and
 * fill it with options: flat lists, enums wrapped for display, or two- and three-level category,
 * product and instrument trees. They then pick the starting position from a default or selected
 * value, optionally write the initial text and tag, and install a select listener. On each pick
 * that listener reads the old tag, writes the new text and tag, then passes old and new values to
 * the caller's callback. The get, set and clear helpers read and write the same tags, and
 * findProduct and findDetailedProduct locate an item by id in the category tree together with its
 * parents.
 */
package com.gallanex.app.store.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.common.Tuple3;
import com.gallanex.app.store.domain.model.common.ValueModel;
import com.gallanex.app.store.domain.model.futures.QuotaPivotFutureCategoryModel;
import com.gallanex.app.store.domain.model.futures.SimpleInstrumentModel;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.presenter.impl.quotation.BaseQuotationSettingsDelegate;
import com.gallanex.app.store.widget.picker.GridPickerView;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemInterface;
import com.gallanex.app.store.widget.picker.PickerItemMapper;
import com.gallanex.app.store.widget.picker.TimePickerView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class PickerViewHelper {
    /**
     * Walks the categories in order and returns the first category whose product list yields a
     * product with the given id, paired with that product. Categories with a null product list are
     * skipped, and null is returned when nothing matches, including for an empty category list.
     */
    public static Tuple2<CommodityCategoryModel, CommodityCategoryModel.CommodityProductModel> findProduct(List<CommodityCategoryModel> allProductCategories, String productId) {
        // Matcher handed to getTargetItemInList; it accepts only CommodityProductModel elements
        // and compares their id with the pivot via equals, so a product with a null id would throw
        // here.
        BaseQuotationSettingsDelegate.ItemMatcher productCategoryMatcher = new BaseQuotationSettingsDelegate.ItemMatcher() {

            @Override
            public boolean isMatch(Object toCheck, Object pivot) {
                if(toCheck instanceof CommodityCategoryModel.CommodityProductModel) {
                    return ((CommodityCategoryModel.CommodityProductModel) toCheck).getId().equals(pivot);
                }
                return false;
            }
        };
        for(CommodityCategoryModel c: allProductCategories) {
            List<CommodityCategoryModel.CommodityProductModel> productModels = c.getProductList();
            if(productModels == null) continue;
            // The cast is needed because getTargetItemInList returns a plain object; a non-null
            // result is the matched product.
            CommodityCategoryModel.CommodityProductModel target = (CommodityCategoryModel.CommodityProductModel) BaseQuotationSettingsDelegate.getTargetItemInList(productModels, productId, productCategoryMatcher);
            if(target != null) return new Tuple2<>(c, target);
        }
        return null;
    }

    /**
     * Searches one level deeper than findProduct: for each category, each product's detailed list
     * is searched by id, and the first hit returns the category, product and detailed product
     * together. Null product or detailed lists are skipped, and null comes back when nothing
     * matches.
     */
    public static Tuple3<CommodityCategoryModel, CommodityCategoryModel.CommodityProductModel, CommodityCategoryModel.CommodityDetailedProductModel> findDetailedProduct(List<CommodityCategoryModel> allProductCategories, String detailedProductId) {
        // Same matcher shape as in findProduct, but restricted to CommodityDetailedProductModel
        // elements.
        BaseQuotationSettingsDelegate.ItemMatcher productCategoryMatcher = new BaseQuotationSettingsDelegate.ItemMatcher() {

            @Override
            public boolean isMatch(Object toCheck, Object pivot) {
                if(toCheck instanceof CommodityCategoryModel.CommodityDetailedProductModel) {
                    return ((CommodityCategoryModel.CommodityDetailedProductModel) toCheck).getId().equals(pivot);
                }
                return false;
            }
        };
        for(CommodityCategoryModel c: allProductCategories) {
            List<CommodityCategoryModel.CommodityProductModel> productModels = c.getProductList();
            if(productModels != null){
                for(CommodityCategoryModel.CommodityProductModel e: productModels){
                    List<CommodityCategoryModel.CommodityDetailedProductModel> list= e.getDetailedProductList();
                    if(list != null) {
                        CommodityCategoryModel.CommodityDetailedProductModel target = (CommodityCategoryModel.CommodityDetailedProductModel) BaseQuotationSettingsDelegate.getTargetItemInList(list, detailedProductId, productCategoryMatcher);
                        if (target != null) return new Tuple3<>(c, e, target);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Three distinct keys for View.setTag(int, Object): the single- or multi-choice selection, the
     * option list behind it, and a selected date. Because they differ, one TextView can hold a
     * selection and a date at once; each getter and setter must use the key that the picker
     * filling the view used.
     */
    private static final int KEY_TAG_SELECTED_ITEM = 1895825201;
    private static final int KEY_TAG_LIST = 1895825202;
    private static final int KEY_TAG_SELECTED_ITEM_TIME = 1895825203;

    /**
     * Returns whatever the selection tag holds: a PickerItemInterface, a plain object, a list for
     * grid pickers, or null after clearing; callers cast it to the type their picker stored.
     */
    public static Object getSelectedItem(TextView pivotView){
        return pivotView.getTag(KEY_TAG_SELECTED_ITEM);
    }

    /**
     * Returns the list stored by the create methods, or null if none was set or
     * clearPickerDataList ran; the cast is unchecked, so another type under that key throws.
     */
    public static List getPickerDataList(TextView chooserView){
        return (List) chooserView.getTag(KEY_TAG_LIST);
    }

    /**
     * Stores the item as the selection. Text is written only when asked and the item is non-null,
     * so passing null clears the tag but leaves the old text visible.
     */
    public static void setPickerSelectedItem(TextView pivotView, PickerItemInterface o, boolean setText){
        pivotView.setTag(KEY_TAG_SELECTED_ITEM, o);
        if(setText && o != null) {
            pivotView.setText(o.getPickerDisplayName());
        }
    }

    /**
     * Variant for items without a display interface: the caller supplies the text, which is
     * written only when setText is true and o is non-null.
     */
    public static void setPickerSelectedItem(TextView pivotView, Object o, String text, boolean setText) {
        pivotView.setTag(KEY_TAG_SELECTED_ITEM, o);
        if (setText && o != null) {
            pivotView.setText(text);
        }
    }

    /**
     * Variant that derives the text through getPickerDisplayName, so collections, arrays,
     * PickerItemInterface items and mapped objects render the same way as inside the pickers.
     */
    public static void setPickerSelectedItem(TextView pivotView, Object o, PickerItemMapper mapper, boolean setText){
        pivotView.setTag(KEY_TAG_SELECTED_ITEM, o);
        if(setText && o != null) {
            final String text = getPickerDisplayName(o, mapper);
            pivotView.setText(text);
        }
    }

    /**
     * Removes only the list tag; the selection tag and the text stay untouched.
     */
    public static void clearPickerDataList(TextView chooserView){
        chooserView.setTag(KEY_TAG_LIST, null);
    }

    /**
     * Turns any selection into display text, recursing into collections and arrays. Elements are
     * joined by a full-width comma, null element names are skipped, and the trailing separator is
     * removed. Example: a list of "A" and "B" builds "A，B，" and ends as "A，B"; an empty list gives
     * "" and a null object gives null. Non-container items use their own picker name if they
     * implement PickerItemInterface, else the mapper, else toString.
     */
    private static String getPickerDisplayName(Object o, PickerItemMapper mapper) {
        String s = null;
        if(o != null) {
            if (o instanceof Collection) {
                Collection collection = (Collection) o;
                StringBuilder sb = new StringBuilder();
                for (Object e : collection) {
                    String v = getPickerDisplayName(e, mapper);
                    if (v != null) {
                        sb.append(v).append("，");
                    }
                }
                // The separator is a single character, so deleting the last char drops exactly one
                // trailing comma.
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                s = sb.toString();
            } else if (o.getClass().isArray()) {
                StringBuilder sb = new StringBuilder();
                int length = Array.getLength(o);
                for (int i = 0; i < length; i++) {
                    Object value = Array.get(o, i);
                    String v = getPickerDisplayName(value, mapper);
                    if (v != null) {
                        sb.append(v).append("，");
                    }
                }
                if (sb.length() > 1) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                s = sb.toString();
            } else if (o instanceof PickerItemInterface) {
                s = ((PickerItemInterface) o).getPickerDisplayName();
            } else {
                if (mapper != null) {
                    s = mapper.getPickerDisplayName(o);
                } else if(o != null){
                    s = o.toString();
                }
            }
        }
        return s;
    }

    /**
     * Clears the selection tag and, if asked, the text; the list and date tags are left as they
     * are.
     */
    public static void clearPickerSelectedItem(TextView pivotView, boolean clearText){
        pivotView.setTag(KEY_TAG_SELECTED_ITEM, null);
        if(clearText) {
            pivotView.setText(null);
        }
    }

    /**
     * Wraps the enum so its name is shown and equality compares the enum itself; selectedItem must
     * be non-null because the wrapper's display name dereferences it.
     */
    public static void setSelectedNamedEnum(TextView chooserView, CommonEnums.NamedEnum selectedItem) {
        setPickerSelectedItem(chooserView, new NamedEnumPickerItemWrapper(selectedItem), true);
    }

    /**
     * Expects the tag written by setSelectedNamedEnum or createNamedEnumPickerView; a tag of
     * another type makes the cast throw. The static unwrap inherited from CommonPickerItemWrapper
     * returns the wrapped enum.
     */
    public static CommonEnums.NamedEnum getSelectedNamedEnum(TextView chooserView) {
        final NamedEnumPickerItemWrapper tag = (NamedEnumPickerItemWrapper) getSelectedItem(chooserView);
        return tag == null? null: NamedEnumPickerItemWrapper.unwrap(tag);
    }

    /**
     * Builds a single-column picker for arbitrary objects shown through the mapper. A null or
     * empty list clears the view's selection, list and text and returns null, so callers must
     * handle a null picker. Otherwise the default's position comes from the equals-based indexOf,
     * and -1 when it is absent means no preselection.
     */
    public static OptionsPickerView createPickerView(Context context, PickerItemMapper mapper, List<Object> list, Object defaultVal, OptionsPickerView optionsPickerView, String title, TextView chooserView, OnOptionPickListenerV2 listener, boolean setInitialText) {
        OptionsPickerView options = null;
        if(list == null) {
            clearPickerSelectedItem(chooserView, true);
            clearPickerDataList(chooserView);
            chooserView.setText(null);
        }else if(list.size() == 0) {
            clearPickerSelectedItem(chooserView, true);
            clearPickerDataList(chooserView);
            chooserView.setText(null);
        }else {
            List<Object> data = list;
            int pickerDefaultSelection = -1;
            if(defaultVal != null) {
                pickerDefaultSelection = list.indexOf(defaultVal);
            }
            options = createOptions(context, optionsPickerView, mapper, data, pickerDefaultSelection, chooserView, listener, title, setInitialText);
        }
        return options;
    }

    /**
     * Same flow as createPickerView, but for enums: each enum is wrapped so the picker shows its
     * name. The default's index is looked up in the original list, which matches the wrapper list
     * because the wrappers are added in the same order.
     */
    public static OptionsPickerView createNamedEnumPickerView(Context context, List<CommonEnums.NamedEnum> list, CommonEnums.NamedEnum defaultVal, OptionsPickerView optionsPickerView, String title, TextView chooserView, OnOptionPickListener listener, boolean setInitialText) {
        OptionsPickerView options = null;
        if(list == null) {
            clearPickerSelectedItem(chooserView, true);
            clearPickerDataList(chooserView);
            chooserView.setText(null);
        }else if(list.size() == 0) {
            clearPickerSelectedItem(chooserView, true);
            clearPickerDataList(chooserView);
            chooserView.setText(null);
        }else {
            List<PickerItemInterface> dataWrapper = new ArrayList<>();
            for (CommonEnums.NamedEnum e : list) {
                dataWrapper.add(new NamedEnumPickerItemWrapper(e));
            }
            int pickerDefaultSelection = -1;
            if(defaultVal != null) {
                pickerDefaultSelection = list.indexOf(defaultVal);
            }
            options = createOptions(context, optionsPickerView, dataWrapper, pickerDefaultSelection, chooserView, listener, title, setInitialText);
        }
        return options;
    }

    /**
     * Configures a single-column picker over PickerItemInterface items, creating one when none is
     * passed. An empty list clears the text and selection and stores the empty list. Otherwise the
     * list goes to the picker and the row at initialIndex is preselected; with setInitialText the
     * view shows that row, or is cleared when initialIndex is negative. The list tag is written in
     * both branches, so getPickerDataList works afterwards.
     */
    public static OptionsPickerView createOptions(Context context, OptionsPickerView pvOptions, final List<PickerItemInterface> data, int initialIndex, TextView pivotView, final OnOptionPickListener listener, String title, boolean setInitialText) {
        if(pvOptions == null) {
            pvOptions = new OptionsPickerView<PickerItemInterface>(context);
        }
        if(data.size() == 0) {
            pivotView.setText(null);
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, null);
            pivotView.setTag(KEY_TAG_LIST, data);
        }else {
            final int size = data.size();
            // The cast to ArrayList throws ClassCastException if the caller passed another List
            // implementation.
            pvOptions.setPicker((ArrayList) data);
            pvOptions.setOptionsCyclic(1, false);
            final OptionsPickerView finalPvOptions = pvOptions;
            // A null or empty title falls back to the built-in default title.
            pvOptions.setTitle(TextUtils.isEmpty(title)? "请选择" : title);
            // initialIndex must be below data.size(); a larger value makes data.get throw.
            if(initialIndex >= 0){
                pvOptions.setSelectOptions(initialIndex);
                if(setInitialText) {
                    PickerItemInterface defaultOne = data.get(initialIndex);
                    pivotView.setText(defaultOne.getPickerDisplayName());
                    pivotView.setTag(KEY_TAG_SELECTED_ITEM, defaultOne);
                }
            } else {
                if(setInitialText) {
                    pivotView.setText(null);
                    pivotView.setTag(KEY_TAG_SELECTED_ITEM, null);
                }
            }
            pivotView.setTag(KEY_TAG_LIST, data);
            // Runs on each confirmed choice and reads the previous selection before overwriting
            // it, so the listener receives both old and new. The item comes from the list captured
            // at creation, while the list handed to the listener is whatever the list tag holds
            // now, which is null after clearPickerDataList.
            pvOptions.setOnOptionsSelectedListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    PickerItemInterface item = data.get(options1);
                    PickerItemInterface old = (PickerItemInterface) pivotView.getTag(KEY_TAG_SELECTED_ITEM);
                    List<PickerItemInterface> data = (List<PickerItemInterface>) pivotView.getTag(KEY_TAG_LIST);
                    pivotView.setText(item.getPickerDisplayName());
                    pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
                    if(listener != null) {
                        listener.onOptionPicked(finalPvOptions, pivotView, old, item, data);
                    }
                }
            });
            pvOptions.setCancelable(true);
        }
        return pvOptions;
    }

    @SuppressWarnings("unchecked")
    public static OptionsPickerView createOptions(Context context, OptionsPickerView pvOptions, final PickerItemMapper mapper, final List data, int initialIndex, TextView pivotView, final OnOptionPickListenerV2 listener, String title, boolean setInitialText) {
        if(pvOptions == null) {
            pvOptions = new OptionsPickerView(context);
        }
        if(data.size() == 0) {
            pivotView.setText(null);
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, null);
            pivotView.setTag(KEY_TAG_LIST, data);
        }else {
            final int size = data.size();
            // As in the other overload, the list must really be an ArrayList or this cast throws.
            pvOptions.setPicker((ArrayList) data);
            pvOptions.setOptionsCyclic(1, false);
            final OptionsPickerView finalPvOptions = pvOptions;
            pvOptions.setTitle(TextUtils.isEmpty(title)? "请选择" : title);
            if(initialIndex >= 0){
                pvOptions.setSelectOptions(initialIndex);
                if(setInitialText) {
                    Object defaultOne = data.get(initialIndex);
                    pivotView.setText(getPickerDisplayName(defaultOne, mapper));
                    pivotView.setTag(KEY_TAG_SELECTED_ITEM, defaultOne);
                }
            } else {
                if(setInitialText) {
                    pivotView.setText(null);
                    pivotView.setTag(KEY_TAG_SELECTED_ITEM, null);
                }
            }
            pivotView.setTag(KEY_TAG_LIST, data);
            pvOptions.setOnOptionsSelectedListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Reads the captured parameter list; the local declared two lines down shadows
                    // it only from that point on.
                    Object item = data.get(options1);
                    Object old = pivotView.getTag(KEY_TAG_SELECTED_ITEM);
                    List data = (List) pivotView.getTag(KEY_TAG_LIST);
                    pivotView.setText(getPickerDisplayName(item, mapper));
                    pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
                    if(listener != null) {
                        listener.onOptionPicked(finalPvOptions, pivotView, old, item, data);
                    }
                }
            });
            pvOptions.setCancelable(true);
            // Registered only in the non-empty branch; an empty list leaves the picker's mapper as
            // it was.
            pvOptions.setGlobalPickerItemInterface(mapper);
        }
        return pvOptions;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public static GridPickerView createGridOptions(Context context, GridPickerView pvOptions, final PickerItemMapper mapper, final List data, List selectedData, TextView pivotView, final OnOptionPickListenerV3 listener, String title) {
        if(pvOptions == null) {
            pvOptions = new GridPickerView(context);
        }
        if(data.size() == 0) {
            pivotView.setText(null);
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, null);
            pivotView.setTag(KEY_TAG_LIST, data);
        }else {
            final int size = data.size();
            pvOptions.setPickerItems(data, selectedData);
            final GridPickerView finalPvOptions = pvOptions;
            pvOptions.setTitle(TextUtils.isEmpty(title)? "请选择" : title);
            // An empty selectedData gives "" and a null one gives null, per getPickerDisplayName.
            final String displayName = getPickerDisplayName(selectedData, mapper);
            pivotView.setText(displayName);
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, selectedData);
            pivotView.setTag(KEY_TAG_LIST, data);
            // Each check change replaces the selection tag with the new checked list and passes
            // the previous list, the new list and the stored option list to the listener.
            pvOptions.setOnCheckedListener(new GridPickerView.OnCheckedListener() {
                @Override
                public void onChecked(List checkedItems) {
                    final List selectedNew = checkedItems;
                    List selectedOld = (List) pivotView.getTag(KEY_TAG_SELECTED_ITEM);
                    List data = (List) pivotView.getTag(KEY_TAG_LIST);
                    pivotView.setText(getPickerDisplayName(selectedNew, mapper));
                    pivotView.setTag(KEY_TAG_SELECTED_ITEM, selectedNew);
                    if(listener != null) {
                        listener.onOptionPicked(finalPvOptions, pivotView, selectedOld, selectedNew, data);
                    }
                }
            });
        }
        return pvOptions;
    }

    /**
     * Callback for PickerItemInterface pickers; oldItem is null when nothing was selected before.
     */
    public interface OnOptionPickListener {
        void onOptionPicked(OptionsPickerView pickerView, TextView pivotView, PickerItemInterface oldItem, PickerItemInterface item, List<PickerItemInterface> dataList);
    }

    /**
     * Callback for untyped pickers. Item types depend on the list the picker was built from, and
     * dataList is whatever the create method passes: the list tag, or the source category list for
     * the tree pickers.
     */
    public interface OnOptionPickListenerV2 {
        void onOptionPicked(OptionsPickerView pickerView, TextView pivotView, Object oldItem, Object item, List dataList);
    }

    /**
     * Callback for grid pickers, with the previous and the new checked lists.
     */
    public interface OnOptionPickListenerV3 {
        void onOptionPicked(GridPickerView pickerView, TextView pivotView, List oldSelected, List newSelected, List dataList);
    }

    /**
     * Reads the date tag, which is kept apart from the item selection tag.
     */
    public static Date getSelectedDate(TextView chooserView){
        final Object tag = chooserView.getTag(KEY_TAG_SELECTED_ITEM_TIME);
        return (Date) tag;
    }

    /**
     * Clears only the date tag, and the text when asked; the item selection tag is left alone.
     */
    public static void clearSelectedDate(TextView chooserView, boolean clearText) {
        chooserView.setTag(KEY_TAG_SELECTED_ITEM_TIME, null);
        if(clearText) {
            chooserView.setText(null);
        }
    }

    /**
     * Stores the date and, when requested and non-null, shows it as yyyy-MM-dd.
     */
    public static void setDatePickerSelectedDate(TextView pivotView, Date o, boolean setText){
        pivotView.setTag(KEY_TAG_SELECTED_ITEM_TIME, o);
        if(setText && o != null) {
            final String dateString = DateHelper.formatDate(o, "yyyy-MM-dd");
            pivotView.setText(dateString);
        }
    }

    /**
     * Shorthand for a year-month-day picker.
     */
    public static TimePickerView createDatePicker(Context context, TimePickerView timePickerView, Date selectedDate, TextView pivotView, final OnTimeOptionPickListener listener, String title){
        return createDatePicker(context, TimePickerView.Type.YEAR_MONTH_DAY, timePickerView, selectedDate, pivotView, listener, title);
    }

    /**
     * Builds or reuses a date picker tied to pivotView. Only a newly created picker gets the year
     * range, non-cyclic wheels and cancel-on-outside; a reused one keeps its earlier setup. The
     * range runs from the current year in GMT+8, Y, through Y+5. Title and select listener are
     * replaced on every call.
     */
    public static TimePickerView createDatePicker(Context context, TimePickerView.Type type, TimePickerView timePickerView, Date selectedDate, TextView pivotView, final OnTimeOptionPickListener listener, String title){
        if(timePickerView == null) {
            timePickerView = new TimePickerView(context, type);
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"), Locale.PRC);
            timePickerView.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 5);
            timePickerView.setCyclic(false);
            timePickerView.setCancelable(true);
        }
        timePickerView.setTitle(title);
        // On confirm the old date is read first, then the text and tag are updated before the
        // caller's listener sees the new and old dates.
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Date old = (Date) pivotView.getTag(KEY_TAG_SELECTED_ITEM_TIME);
                final String dateString = DateHelper.formatDate(date, "yyyy-MM-dd");
                TextView v = pivotView;
                v.setText(dateString);
                v.setTag(KEY_TAG_SELECTED_ITEM_TIME, date);
                if(listener != null) {
                    listener.onOptionPicked(pivotView, date, old);
                }
            }
        });
        // A null date clears both the text and the date tag, so getSelectedDate returns null until
        // the user picks.
        if(selectedDate == null) {
            pivotView.setText(null);
            pivotView.setTag(KEY_TAG_SELECTED_ITEM_TIME, null);
            timePickerView.setTime(selectedDate);
        }else {
            pivotView.setTag(KEY_TAG_SELECTED_ITEM_TIME, selectedDate);
            final String dateString = DateHelper.formatDate(selectedDate, "yyyy-MM-dd");
            TextView v = pivotView;
            v.setText(dateString);
            timePickerView.setTime(selectedDate);
        }
        return timePickerView;
    }

    /**
     * Same as createPickerView, but for SimpleInstrumentModel lists; the mapper decides how
     * instruments are named, and the list must be an ArrayList because of the cast in
     * createOptions.
     */
    public static OptionsPickerView createInstrumentPickerView(Context context, PickerItemMapper mapper, List<SimpleInstrumentModel> list, SimpleInstrumentModel defaultVal, OptionsPickerView optionsPickerView, String title, TextView chooserView, OnOptionPickListenerV2 listener, boolean setInitialText) {
        OptionsPickerView options = null;
        if(list == null) {
            clearPickerSelectedItem(chooserView, true);
            clearPickerDataList(chooserView);
            chooserView.setText(null);
        }else if(list.size() == 0) {
            clearPickerSelectedItem(chooserView, true);
            clearPickerDataList(chooserView);
            chooserView.setText(null);
        }else {
            List<SimpleInstrumentModel> data = list;
            int pickerDefaultSelection = -1;
            if(defaultVal != null) {
                pickerDefaultSelection = list.indexOf(defaultVal);
            }
            options = createOptions(context, optionsPickerView, mapper, data, pickerDefaultSelection, chooserView, listener, title, setInitialText);
        }
        return options;
    }

    /**
     * Clears the selection and the text; the list tag is kept.
     */
    public static void clearSelectedInstrument(TextView chooserView){
        clearPickerSelectedItem(chooserView, true);
    }

    /**
     * e must be non-null; its name becomes the text and the model itself the selection tag.
     */
    public static void setSelectedInstrument(TextView chooserView, SimpleInstrumentModel e){
        setPickerSelectedItem(chooserView, e, e.getName(), true);
    }

    /**
     * Returns the selection tag cast to SimpleInstrumentModel; a tag of another type throws.
     */
    public static SimpleInstrumentModel getSelectedInstrument(TextView chooserView) {
        SimpleInstrumentModel tag = (SimpleInstrumentModel) getSelectedItem(chooserView);
        return tag == null? null: tag;
    }

    /**
     * Builds a three-level picker of categories, their products, and each product's instruments.
     * The first two columns are copied in one pass. A second pass copies the instruments and finds
     * the position of the one whose symbol equals selectedOne, ignoring case. Without a match the
     * picker starts at 0,0,0. Product lists and instrument lists must be non-null because they are
     * iterated directly.
     */
    public static OptionsPickerView createFutureCategoryOptions(Context context, final List<QuotaPivotFutureCategoryModel> categoryLites, OptionsPickerView optionsPickerView, TextView pivotView, String selectedOne, boolean setInitialText, final OnOptionPickListenerV2 listener) {
        OptionsPickerView pvOptions = optionsPickerView;
        if(optionsPickerView == null) {
            pvOptions = new OptionsPickerView<QuotaPivotFutureCategoryModel>(context);
        }
        ArrayList<QuotaPivotFutureCategoryModel> options1Items = new ArrayList<>();
        ArrayList<ArrayList<QuotaPivotFutureCategoryModel.SimpleFutureProduct>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<SimpleInstrumentModel>>> options3Items = new ArrayList<>();
        for(QuotaPivotFutureCategoryModel c: categoryLites) {
            options1Items.add(c);
        }
        for(QuotaPivotFutureCategoryModel c: categoryLites) {
            List<QuotaPivotFutureCategoryModel.SimpleFutureProduct> productLiteList = c.getProducts();
            ArrayList<QuotaPivotFutureCategoryModel.SimpleFutureProduct> middle = new ArrayList<>();
            for(QuotaPivotFutureCategoryModel.SimpleFutureProduct p: productLiteList) {
                middle.add(p);
            }
            options2Items.add(middle);
        }
        // The vIndex counters start at -1 and are incremented before use, so each holds the
        // zero-based position of the current element. The loop does not stop at a match, so if two
        // instruments share the symbol the last one wins. Example: the symbol in category 1,
        // product 0, instrument 2 gives 1,0,2.
        int tmpSelectedIndex1 = 0, tmpSelectedIndex2 = 0, tmpSelectedIndex3 = 0;
        int vIndex1 = -1;
        boolean found = false;
        for(QuotaPivotFutureCategoryModel c: categoryLites) {
            int vIndex2 = -1;
            vIndex1++;
            List<QuotaPivotFutureCategoryModel.SimpleFutureProduct> productLiteList = c.getProducts();
            ArrayList<ArrayList<SimpleInstrumentModel>> middle = new ArrayList<>();
            for(QuotaPivotFutureCategoryModel.SimpleFutureProduct p: productLiteList) {
                int vIndex3 = -1;
                vIndex2++;
                List<SimpleInstrumentModel> instrumentLites = p.getInstrumentModels();
                ArrayList<SimpleInstrumentModel> inner = new ArrayList<>();
                for (SimpleInstrumentModel i: instrumentLites) {
                    vIndex3++;
                    if(selectedOne != null && selectedOne.equalsIgnoreCase(i.getSymbol())){
                        tmpSelectedIndex1 = vIndex1;
                        tmpSelectedIndex2 = vIndex2;
                        tmpSelectedIndex3 = vIndex3;
                        found = true;
                    }
                    inner.add(i);
                }
                middle.add(inner);
            }
            options3Items.add(middle);
        }
        // The three lists are parallel: options2Items.get(i) lists the products of category i, and
        // options3Items.get(i).get(j) lists the instruments of product j.
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择");
        pvOptions.setCyclic(false, false, false);
        int index1 = 0, index2 = 0, index3 = 0;
        if(found) {
            index1 = tmpSelectedIndex1;
            index2 = tmpSelectedIndex2;
            index3 = tmpSelectedIndex3;
        }
        pvOptions.setSelectOptions(index1, index2, index3);
        // Shows the instrument at the chosen position, which is the first instrument of the first
        // product when nothing matched; that position must exist, or get throws.
        if(setInitialText){
            SimpleInstrumentModel item = options3Items.get(index1).get(index2).get(index3);
            pivotView.setText(item.getValue());
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
        }
        final OptionsPickerView finalPvOptions = pvOptions;
        pvOptions.setSelectOptions(index1, index2, index3);
        // Negative indices are logged and ignored. An index outside the lists raises an exception
        // that is caught and logged, so the text and tag keep their previous values and the
        // listener is not called. The listener receives categoryLites as its data list.
        pvOptions.setOnOptionsSelectedListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(options1 >= 0 && option2 >= 0 && options3 >= 0) {
                    try {
                        SimpleInstrumentModel item = options3Items.get(options1).get(option2).get(options3);
                        Object old = pivotView.getTag(KEY_TAG_SELECTED_ITEM);
                        pivotView.setText(item.getValue());
                        pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
                        if(listener != null) {
                            listener.onOptionPicked(finalPvOptions, pivotView, old, item, categoryLites);
                        }
                    }catch(Exception e){
                        Log.e("PickerViewHelper", "onOptionsSelect error2 " + options1 + " " + option2 + " " + options3);
                    }
                }else {
                    Log.e("PickerViewHelper", "onOptionsSelect error " + options1 + " " + option2 + " " + options3);
                }
            }
        });
        pvOptions.setCancelable(true);
        // Wheel rows show a KeyValuePair's value and anything else through toString.
        pvOptions.setGlobalPickerItemInterface(new PickerItemMapper() {
            @Override
            public String getPickerDisplayName(Object item) {
                return (item instanceof KeyValuePair)? ((KeyValuePair) item).getValue(): item.toString();
            }
        });
        return pvOptions;
    }

    /**
     * Two-level picker. Column one is an any-product category, followed by a my-products category
     * only when the user has products. Column two holds a single empty product detail under the
     * first entry and the user's products under the second. A selectedOne found among the user
     * products is preselected; otherwise the picker starts at 0,0.
     */
    public static OptionsPickerView createUserProductCategoryOptionsV2(Context context, final List<CommodityCategoryModel.CommodityDetailedProductModel> userProducts, TextView pivotView, CommodityCategoryModel.CommodityDetailedProductModel selectedOne, boolean setInitialText, final OnOptionPickListenerV2 listener) {
        OptionsPickerView pvOptions = new OptionsPickerView<>(context);
        ArrayList<CommodityCategoryModel> options1Items = new ArrayList<>();
        ArrayList<ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>> options2Items = new ArrayList<>();
        int tmpSelectedIndex1 = 0, tmpSelectedIndex2 = 0;
        boolean found = false;
        options1Items.add(CommodityCategoryModel.createAnyProductCategory(""));
        if(userProducts != null && userProducts.size() > 0) {
            options1Items.add(CommodityCategoryModel.createMyProductCategory());
        }

        // any product
        ArrayList<CommodityCategoryModel.CommodityDetailedProductModel> second = new ArrayList<>();
        second.add(CommodityCategoryModel.CommodityDetailedProductModel.createEmptyProductDetail());
        options2Items.add(second);
        if(userProducts != null && userProducts.size() > 0) {
            second = new ArrayList<>();
            second.addAll(userProducts);
            options2Items.add(second);
            // select my product
            final int secondSize = second.size();
            // tmpSelectedIndex2 counts the items before the first match and stops growing once
            // found. Example: user products p, q, r with q selected; i=0 misses and counts to 1,
            // i=1 matches, so the picker starts at 1,1.
            for (int i = 0; i < secondSize; i++) {
                if(selectedOne != null && selectedOne.equals(second.get(i))){
                    found = true;
                }else if(!found){
                    tmpSelectedIndex2++;
                }
            }
            if(found) {
                tmpSelectedIndex1 = 1;
            }
        }
        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setTitle("选择");
        pvOptions.setOptionsCyclic(1, false);
        pvOptions.setOptionsCyclic(2, false);
        // Uses selectedOne itself rather than the resolved position, so with setInitialText the
        // caller must pass a non-null selectedOne.
        if(setInitialText){
            CommodityCategoryModel.CommodityDetailedProductModel item = selectedOne;
            pivotView.setText(item.getValue());
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
        }
        int index1 = 0, index2 = 0;
        if(found) {
            index1 = tmpSelectedIndex1;
            index2 = tmpSelectedIndex2;
        }
        pvOptions.setSelectOptions(index1, index2);
        final OptionsPickerView finalPvOptions = pvOptions;
        pvOptions.setOnOptionsSelectedListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(options1 >= 0 && option2 >= 0) {
                    try {
                        // Column indices map straight into options2Items, so a pick under my
                        // products returns a user product and a pick under the first category
                        // returns the empty product detail.
                        CommodityCategoryModel.CommodityDetailedProductModel item = options2Items.get(options1).get(option2);
                        Object old = pivotView.getTag(KEY_TAG_SELECTED_ITEM);
                        pivotView.setText(item.getValue());
                        pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
                        if(listener != null) {
                            listener.onOptionPicked(finalPvOptions, pivotView, old, item, userProducts);
                        }
                    } catch(Exception e) {
                        Log.e("PickerViewHelper", "onOptionsSelect error2 " + options1 + " " + option2 + " " + options3);
                    }
                }else {
                    Log.e("PickerViewHelper", "onOptionsSelect error " + options1 + " " + option2 + " " + options3);
                }
            }
        });
        pvOptions.setCancelable(true);
        pvOptions.setGlobalPickerItemInterface(new PickerItemMapper() {
            @Override
            public String getPickerDisplayName(Object item) {
                return (item instanceof KeyValuePair)? ((KeyValuePair) item).getValue(): item.toString();
            }
        });
        return pvOptions;
    }

    /**
     * Two-level picker over every category plus, when the user has products, a my-products entry
     * inserted right after the category whose id is "any_category". Column two lists each
     * category's detailed products, flattened in product order; the any category instead gets a
     * single any-product detail, and the inserted entry gets the user's products. The starting
     * position is found in the same pass that builds column two, and a null selectedOne selects
     * the any category.
     */
    public static OptionsPickerView createAllAndUserProductCategoryOptionsV2(Context context,
                                                                             final List<CommodityCategoryModel> allProductCategoryList,
                                                                             final List<CommodityCategoryModel.CommodityDetailedProductModel> userProducts,
                                                                             TextView pivotView,
                                                                             CommodityCategoryModel.CommodityDetailedProductModel selectedOne,
                                                                             boolean setInitialText,
                                                                             final OnOptionPickListenerV2 listener) {
        OptionsPickerView pvOptions = new OptionsPickerView<>(context);
        ArrayList<CommodityCategoryModel> options1Items = new ArrayList<>();
        ArrayList<ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>> options2Items = new ArrayList<>();
        int tmpSelectedIndex1 = 0, tmpSelectedIndex2 = 0;
        boolean found = false;
        // options1Items and options2Items are built in separate loops but with the same insertion
        // rule, so their indices stay aligned.
        for(CommodityCategoryModel c: allProductCategoryList) {
            if("any_category".equals(c.getId())) {
                options1Items.add(c);
                if(userProducts != null && userProducts.size() > 0) {
                    options1Items.add(CommodityCategoryModel.createMyProductCategory());
                }
            }else {
                options1Items.add(c);
            }
        }

        ArrayList<CommodityCategoryModel.CommodityDetailedProductModel> second;
        for(CommodityCategoryModel c: allProductCategoryList) {
            second = new ArrayList<>();
            if("any_category".equals(c.getId())) {
                second.add(CommodityCategoryModel.CommodityDetailedProductModel.createAnyProductDetail());
                if(selectedOne == null) { found = true; }
            }else {
                List<CommodityCategoryModel.CommodityProductModel> productList = c.getProductList();
                // Every category other than the any one must have a non-null product list, and
                // each product a non-null detailed list, since both are iterated directly.
                for(CommodityCategoryModel.CommodityProductModel product: productList) {
                    List<CommodityCategoryModel.CommodityDetailedProductModel> detailedProductModels = product.getDetailedProductList();
                    second.addAll(detailedProductModels);
                }
                // locate the selected product within this category
                final int secondSize = second.size();
                for (int i = 0; i < secondSize; i++) {
                    if(selectedOne != null && selectedOne.equals(second.get(i))){
                        found = true;
                    }else if(!found){
                        tmpSelectedIndex2++;
                    }
                }
            }
            options2Items.add(second);
            // The user-product list is appended directly after the any category's list, so it
            // lines up with the inserted column-one entry; its search counts from zero within that
            // list.
            if("any_category".equals(c.getId()) && userProducts != null && userProducts.size() > 0) {
                second = new ArrayList<>();
                second.addAll(userProducts);
                options2Items.add(second);
                if(!found) {
                    tmpSelectedIndex1++;
                    tmpSelectedIndex2 = 0;
                }
                // select my product
                final int secondSize = second.size();
                for (int i = 0; i < secondSize; i++) {
                    if(selectedOne != null && selectedOne.equals(second.get(i))){
                        found = true;
                    }else if(!found){
                        tmpSelectedIndex2++;
                    }
                }
            }
            // While nothing is found, each appended column-two list advances tmpSelectedIndex1 and
            // resets tmpSelectedIndex2, and within a list tmpSelectedIndex2 counts the items
            // before the match. Example: categories any, A with 3 details and B with 2, user
            // products u1 and u2, selecting B's second detail. The any and my-products lists bring
            // index1 to 2, A brings it to 3, and B counts one miss, giving 3,1, which is B's slot
            // in any, my products, A, B.
            if(!found) {
                tmpSelectedIndex1++;
                tmpSelectedIndex2 = 0;
            }
        }

        pvOptions.setPicker(options1Items, options2Items, true);
        pvOptions.setTitle("选择");
        pvOptions.setOptionsCyclic(1, false);
        pvOptions.setOptionsCyclic(2, false);
        int index1 = 0, index2 = 0;
        if(found) {
            index1 = tmpSelectedIndex1;
            index2 = tmpSelectedIndex2;
        }
        // As in the user-only variant, the text comes from selectedOne itself, which must be
        // non-null when setInitialText is true.
        if(setInitialText){
            CommodityCategoryModel.CommodityDetailedProductModel item = selectedOne;
            pivotView.setText(item.getValue());
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
        }
        pvOptions.setSelectOptions(index1, index2);
        final OptionsPickerView finalPvOptions = pvOptions;
        pvOptions.setOnOptionsSelectedListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(options1 >= 0 && option2 >= 0) {
                    try {
                        // Same guarded lookup as the other tree pickers; on an exception the stack
                        // trace is also printed, and the view keeps its previous text and tag.
                        CommodityCategoryModel.CommodityDetailedProductModel item = options2Items.get(options1).get(option2);
                        Object old = pivotView.getTag(KEY_TAG_SELECTED_ITEM);
                        pivotView.setText(item.getValue());
                        pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
                        if(listener != null) {
                            listener.onOptionPicked(finalPvOptions, pivotView, old, item, allProductCategoryList);
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                        Log.e("PickerViewHelper", "onOptionsSelect error " + options1 + " " + option2 + " " + options3);
                    }
                }else {
                    Log.e("PickerViewHelper", "onOptionsSelect error " + options1 + " " + option2 + " " + options3);
                }
            }
        });
        pvOptions.setCancelable(true);
        // Rows of this picker show a ValueModel's value as text and anything else via toString;
        // getValue must be non-null for ValueModel items.
        pvOptions.setGlobalPickerItemInterface(new PickerItemMapper() {
            @Override
            public String getPickerDisplayName(Object item) {
                return (item instanceof ValueModel)? ((ValueModel) item).getValue().toString(): item.toString();
            }
        });
        return pvOptions;
    }

    /**
     * Three-level picker over categories, products and detailed products, mirroring
     * createFutureCategoryOptions. It matches selectedOne by equals instead of by symbol. Without
     * a match it starts at 0,0,0, and the last equal item wins when several match.
     */
    public static OptionsPickerView createAllProductCategoryOptions(Context context, List<CommodityCategoryModel> categoryLites, TextView pivotView, CommodityCategoryModel.CommodityDetailedProductModel selectedOne, boolean setInitialText, final OnOptionPickListenerV2 listener) {
        OptionsPickerView pvOptions = new OptionsPickerView<>(context);
        ArrayList<CommodityCategoryModel> options1Items = new ArrayList<>();
        ArrayList<ArrayList<CommodityCategoryModel.CommodityProductModel>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>>> options3Items = new ArrayList<>();
        for(CommodityCategoryModel c: categoryLites) {
            options1Items.add(c);
        }
        for(CommodityCategoryModel c: categoryLites) {
            List<CommodityCategoryModel.CommodityProductModel> productLiteList = c.getProductList();
            ArrayList<CommodityCategoryModel.CommodityProductModel> middle = new ArrayList<>();
            for(CommodityCategoryModel.CommodityProductModel p: productLiteList) {
                middle.add(p);
            }
            options2Items.add(middle);
        }
        int tmpSelectedIndex1 = 0, tmpSelectedIndex2 = 0, tmpSelectedIndex3 = 0;
        int vIndex1 = -1;
        boolean found = false;
        for(CommodityCategoryModel c: categoryLites) {
            int vIndex2 = -1;
            vIndex1++;
            List<CommodityCategoryModel.CommodityProductModel> productLiteList = c.getProductList();
            ArrayList<ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>> middle = new ArrayList<>();
            for(CommodityCategoryModel.CommodityProductModel p: productLiteList) {
                int vIndex3 = -1;
                vIndex2++;
                List<CommodityCategoryModel.CommodityDetailedProductModel> instrumentLites = p.getDetailedProductList();
                ArrayList<CommodityCategoryModel.CommodityDetailedProductModel> inner = new ArrayList<>();
                for (CommodityCategoryModel.CommodityDetailedProductModel i: instrumentLites) {
                    vIndex3++;
                    if(selectedOne != null && selectedOne.equals(i)){
                        tmpSelectedIndex1 = vIndex1;
                        tmpSelectedIndex2 = vIndex2;
                        tmpSelectedIndex3 = vIndex3;
                        found = true;
                    }
                    inner.add(i);
                }
                middle.add(inner);
            }
            options3Items.add(middle);
        }
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);
        pvOptions.setTitle("选择");
        pvOptions.setCyclic(false, false, false);
        int index1 = 0, index2 = 0, index3 = 0;
        if(found) {
            index1 = tmpSelectedIndex1;
            index2 = tmpSelectedIndex2;
            index3 = tmpSelectedIndex3;
        }
        pvOptions.setSelectOptions(index1, index2, index3);
        // With nothing matched, the first detailed product of the first product is shown, so that
        // position must exist.
        if(setInitialText){
            CommodityCategoryModel.CommodityDetailedProductModel item = options3Items.get(index1).get(index2).get(index3);
            pivotView.setText(item.getValue());
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
        }
        final OptionsPickerView finalPvOptions = pvOptions;
        pvOptions.setSelectOptions(index1, index2, index3);
        // Same bounds check and catch as the futures picker; the listener gets the category list
        // as its data list.
        pvOptions.setOnOptionsSelectedListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                if(options1 >= 0 && option2 >= 0 && options3 >= 0) {
                    try {
                        CommodityCategoryModel.CommodityDetailedProductModel item = options3Items.get(options1).get(option2).get(options3);
                        Object old = pivotView.getTag(KEY_TAG_SELECTED_ITEM);
                        pivotView.setText(item.getValue());
                        pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
                        if(listener != null) {
                            listener.onOptionPicked(finalPvOptions, pivotView, old, item, categoryLites);
                        }
                    }catch(Exception e){
                        Log.e("PickerViewHelper", "onOptionsSelect error2 " + options1 + " " + option2 + " " + options3);
                    }
                }else {
                    Log.e("PickerViewHelper", "onOptionsSelect error " + options1 + " " + option2 + " " + options3);
                }
            }
        });
        pvOptions.setCancelable(true);
        pvOptions.setGlobalPickerItemInterface(new PickerItemMapper() {
            @Override
            public String getPickerDisplayName(Object item) {
                return (item instanceof KeyValuePair)? ((KeyValuePair) item).getValue(): item.toString();
            }
        });
        return pvOptions;
    }

    /**
     * productModel must be non-null; this shows its name, while the tree pickers show getValue.
     */
    public static void setSelectedProductCategory(TextView chooserView, final CommodityCategoryModel.CommodityDetailedProductModel productModel) {
        chooserView.setTag(KEY_TAG_SELECTED_ITEM, productModel);
        chooserView.setText(productModel.getName());
    }

    /**
     * Casts the selection tag; a tag of another type, such as a grid selection list, throws.
     */
    public static CommodityCategoryModel.CommodityDetailedProductModel getSelectedProductCategory(TextView chooserView) {
        CommodityCategoryModel.CommodityDetailedProductModel data = (CommodityCategoryModel.CommodityDetailedProductModel) chooserView.getTag(KEY_TAG_SELECTED_ITEM);
        return data;
    }

    @Deprecated
    public static void clearSelectedProductCategory(TextView pivotView, boolean clearText){
        clearPickerSelectedItem(pivotView, clearText);
    }

    @Deprecated
    public static void clearSelectedFutureInstrument(TextView chooserView){
        clearPickerSelectedItem(chooserView, true);
    }

    /**
     * Stores the plain instrument string as both the selection and the text.
     */
    @Deprecated
    public static void setSelectedFutureInstrument(TextView chooserView, String instrument){
        setPickerSelectedItem(chooserView, instrument, instrument, true);
    }

    @Deprecated
    public static String getSelectedFutureInstrument(TextView chooserView) {
        String tag = (String) getSelectedItem(chooserView);
        return tag == null? null: tag;
    }

    public static interface OnTimeOptionPickListener {
        public void onOptionPicked(TextView pivotView, Date date, Date old);
    }

    /**
     * Extension that lets the listener decide whether createAndSetDeadline writes the formatted
     * date into the view.
     */
    public static interface OnTimeOptionPickListenerExt extends OnTimeOptionPickListener {
        public boolean fillTextView(TextView pivotView, Date date, Date old);
    }

    /**
     * Builds or reuses a full date-time picker for a deadline. Unlike createDatePicker, the title,
     * cyclic and cancel settings are applied on every call. The date tag is set at once to the
     * picker's current time, so getSelectedDeadline has a value before any pick.
     */
    public static TimePickerView createAndSetDeadline(Context context, String title, TimePickerView timePickerView, TextView pivotView, final OnTimeOptionPickListener listener) {
        if(timePickerView == null) {
            timePickerView = new TimePickerView(context, TimePickerView.Type.CUSTOM_ALL);
        }
        timePickerView.setTitle(TextUtils.isEmpty(title)? "选择截止日期" : title);
        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Date old = (Date) pivotView.getTag(KEY_TAG_SELECTED_ITEM_TIME);
                final TextView v = pivotView;
                // The tag is updated before fillTextView, so the Ext listener already finds the
                // new value stored. Text changes only when fillTextView returns true, and plain
                // listeners never get the text updated.
                v.setTag(KEY_TAG_SELECTED_ITEM_TIME, date);
                if(listener instanceof OnTimeOptionPickListenerExt) {
                    if(((OnTimeOptionPickListenerExt) listener).fillTextView(pivotView, date, old)) {
                        final String dateString = DateHelper.formatDate(date, "yyyy-MM-dd");
                        v.setText(dateString);
                    }
                }
                // Every non-null listener, including an Ext one, then gets onOptionPicked.
                if(listener != null) {
                    listener.onOptionPicked(pivotView, date, old);
                }
            }
        });
        final Date date = timePickerView.getCurrent();
        pivotView.setTag(KEY_TAG_SELECTED_ITEM_TIME, date);
        return timePickerView;
    }

    /**
     * Sets only the date tag; unlike setDatePickerSelectedDate, the text is not changed.
     */
    public static void setSelectedDeadline(TextView chooserView, Date date) {
        chooserView.setTag(KEY_TAG_SELECTED_ITEM_TIME, date);
    }

    public static Date getSelectedDeadline(TextView chooserView) {
        Date date = (Date) chooserView.getTag(KEY_TAG_SELECTED_ITEM_TIME);
        return date;
    }

    /**
     * Wraps an arbitrary object so pickers of both interfaces can show it. Display name, equality
     * and hash all delegate to the wrapped object, so two wrappers of equal values are equal and
     * indexOf on a wrapper list finds them. obj must be non-null or those calls throw.
     */
    public static class CommonPickerItemWrapper implements PickerItemInterface, DialogHelper.PickerItemInterface{
        public Object obj;

        public static CommonPickerItemWrapper wrap(Object o){
            return new CommonPickerItemWrapper(o);
        }

        /**
         * Null-tolerant static unwrap. The cast is unchecked, so a wrong T fails only where the
         * result is assigned.
         */
        public static <T> T unwrap(CommonPickerItemWrapper o){
            return o == null? null: (T)o.obj;
        }

        public <T> T unwrap(){
            return (T)this.obj;
        }

        public CommonPickerItemWrapper(Object obj) {
            this.obj = obj;
        }

        @Override
        public String getPickerDisplayName() {
            return this.obj.toString();
        }

        @Override
        public String toString() {
            return "CommonPickerItemWrapper{" +
                    "obj=" + obj +
                    '}';
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The exact class comparison means a CommonPickerItemWrapper never equals a
            // NamedEnumPickerItemWrapper holding the same object.
            if (o == null || getClass() != o.getClass()) return false;

            CommonPickerItemWrapper that = (CommonPickerItemWrapper) o;

            return obj.equals(that.obj);

        }

        @Override
        public int hashCode() {
            return obj.hashCode();
        }
    }

    /**
     * Shows the enum's name instead of its toString, while keeping the inherited value-based
     * equality.
     */
    public static class NamedEnumPickerItemWrapper extends CommonPickerItemWrapper {
        public NamedEnumPickerItemWrapper(CommonEnums.NamedEnum obj) {
            super(obj);
        }
        @Override
        public String getPickerDisplayName() {
            return ((CommonEnums.NamedEnum) obj).getName();
        }
    }
}
