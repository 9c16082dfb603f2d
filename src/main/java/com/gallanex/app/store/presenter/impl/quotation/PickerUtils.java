/*
 * Static helpers that tie picker dialogs to a TextView. The picked object is stored on the
 * TextView as a keyed tag, so callers read back the model and never parse the shown text.
 * createProductCategoryOptions builds the nested lists that the three-level options picker expects
 * from a category, product and detailed-product tree. It preselects a given item and, on each
 * pick, writes the item's text and tag before notifying the listener. createAndSetDeadline sets up
 * a time picker that stores the picked Date under a second tag key. The get, set and clear helpers
 * read and write those same keys.
 */
package com.gallanex.app.store.presenter.impl.quotation;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.utils.PickerViewHelper;
import com.gallanex.app.store.widget.picker.OptionsPickerView;
import com.gallanex.app.store.widget.picker.PickerItemMapper;
import com.gallanex.app.store.widget.picker.TimePickerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class PickerUtils {
    /**
     * Two distinct keys let one TextView hold a product selection and a date selection without
     * overwriting each other.
     */
    private static final int KEY_TAG_SELECTED_ITEM = 1895825201;
    private static final int KEY_TAG_SELECTED_ITEM_TIME = 1895825203;


    public static void setSelectedProductCategory(final TextView chooserView,
                                                  final CommodityCategoryModel.CommodityDetailedProductModel productModel) {
        // The tag holds the model itself; the text is only for display.
        chooserView.setTag(KEY_TAG_SELECTED_ITEM, productModel);
        chooserView.setText(productModel.getName());
    }


    public static CommodityCategoryModel.CommodityDetailedProductModel getSelectedProductCategory(final TextView chooserView) {
        CommodityCategoryModel.CommodityDetailedProductModel data =
                (CommodityCategoryModel.CommodityDetailedProductModel) chooserView.getTag(KEY_TAG_SELECTED_ITEM);
        return data;
    }

    public static void clearSelectedProductCategory(final TextView pivotView,
                                                    boolean clearText) {
        // With clearText false the visible text stays while the stored model is dropped, so
        // getSelectedProductCategory then returns null.
        pivotView.setTag(KEY_TAG_SELECTED_ITEM, null);
        if (clearText) {
            pivotView.setText(null);
        }
    }


    public static OptionsPickerView createProductCategoryOptions(Context context,
                                                                 final List<CommodityCategoryModel> categoryLites,
                                                                 final TextView pivotView,
                                                                 final CommodityCategoryModel.CommodityDetailedProductModel selectedOne,
                                                                 boolean setInitialText,
                                                                 final PickerViewHelper.OnOptionPickListenerV2 listener) {

        final OptionsPickerView pvOptions = new OptionsPickerView(context);
        final ArrayList<CommodityCategoryModel> options1Items = new ArrayList<>();
        // Parallel structure: options2Items.get(i) holds the products of category i, and
        // options3Items.get(i).get(j) holds the detailed products of product j in category i. The
        // picker relies on these positions lining up.
        final ArrayList<ArrayList<CommodityCategoryModel.CommodityProductModel>> options2Items = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>>> options3Items = new ArrayList<ArrayList<ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>>>();

        for (CommodityCategoryModel c : categoryLites) {
            options1Items.add(c);
        }

        //二级列表
        for (CommodityCategoryModel c : categoryLites) {
            List<CommodityCategoryModel.CommodityProductModel> productLiteList = c.getProductList();
            ArrayList<CommodityCategoryModel.CommodityProductModel> middle = new ArrayList<CommodityCategoryModel.CommodityProductModel>();
            for (CommodityCategoryModel.CommodityProductModel p : productLiteList) {
                middle.add(p);
            }
            options2Items.add(middle);
        }

        // These hold the position of selectedOne and are only used when found becomes true.
        int tmpSelectedIndex1 = 0;
        int tmpSelectedIndex2 = 0;
        int tmpSelectedIndex3 = 0;

        //三级列表
        int vIndex1 = -1, vIndex2, vIndex3;
        boolean found = false;
        for (CommodityCategoryModel c : categoryLites) {
            // 循环遍历一级
            vIndex1++;
            vIndex2 = -1;
            List<CommodityCategoryModel.CommodityProductModel> productLiteList = c.getProductList();
            ArrayList<ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>> middle = new ArrayList<ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>>();
            for (CommodityCategoryModel.CommodityProductModel p : productLiteList) {
                // 循环遍历二级
                vIndex2++;
                vIndex3 = -1;
                List<CommodityCategoryModel.CommodityDetailedProductModel> instrumentLites = p.getDetailedProductList();
                ArrayList<CommodityCategoryModel.CommodityDetailedProductModel> inner = new ArrayList<CommodityCategoryModel.CommodityDetailedProductModel>();
                for (CommodityCategoryModel.CommodityDetailedProductModel i : instrumentLites) {
                    // 循环遍历三级
                    vIndex3++;
                    // There is no break, so if several entries equal selectedOne, the last match
                    // wins.
                    if (selectedOne != null && selectedOne.equals(i)) {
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

        //选项1
        //选项2
        //选项3    三级联动效果
        pvOptions.setPicker(options1Items, options2Items, options3Items, true);

        pvOptions.setTitle("选择");

        pvOptions.setCyclic(false, false, false);
        int index1 = 0;
        int index2 = 0;
        int index3 = 0;
        // If selectedOne is null or not in the tree, the selection falls back to 0, 0, 0.
        if (found) {
            index1 = tmpSelectedIndex1;
            index2 = tmpSelectedIndex2;
            index3 = tmpSelectedIndex3;
        }
        pvOptions.setSelectOptions(index1, index2, index3);
        if (setInitialText) {
            // This needs at least one detailed product under the selected indices; an empty first
            // category or product makes get throw IndexOutOfBoundsException.
            CommodityCategoryModel.CommodityDetailedProductModel item = options3Items.get(index1).get(index2).get(index3);
            pivotView.setText(item.getValue());
            pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
        }
        pvOptions.setSelectOptions(index1, index2, index3);
        pvOptions.setOnOptionsSelectedListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                CommodityCategoryModel.CommodityDetailedProductModel item = options3Items.get(options1).
                        get(option2).get(options3);
                // The previous tag is captured before it is overwritten, so the listener receives
                // both the old and the new selection.
                Object old = pivotView.getTag(KEY_TAG_SELECTED_ITEM);
                pivotView.setText(item.getValue());
                pivotView.setTag(KEY_TAG_SELECTED_ITEM, item);
                if (listener != null) {
                    listener.onOptionPicked(pvOptions, pivotView, old, item, categoryLites);
                }
            }
        });
        pvOptions.setCancelable(true);
        // Sets how each entry is labeled: KeyValuePair entries show their value, and any other
        // object shows toString.
        pvOptions.setGlobalPickerItemInterface(new PickerItemMapper() {
            @Override
            public String getPickerDisplayName(Object o) {
                return (o instanceof KeyValuePair) ? ((KeyValuePair) o).getValue() : o.toString();
            }
        });
        return pvOptions;
    }

    public static TimePickerView createAndSetDeadline(Context context,
                                                  String title,
                                                  TimePickerView timePickerView,
                                                  final TextView pivotView,
                                                  final PickerViewHelper.OnTimeOptionPickListener listener) {

        // A picker passed in is reused, so a caller can hand back the returned instance instead of
        // creating a new one each time.
        if (timePickerView == null) {
            timePickerView = new TimePickerView(context, TimePickerView.Type.CUSTOM_ALL);
        }
        // TextUtils.isEmpty covers both null and "", and either one falls back to the default
        // title.
        timePickerView.setTitle(TextUtils.isEmpty(title) ? "选择截止日期" : title);

        timePickerView.setCyclic(false);
        timePickerView.setCancelable(true);

        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The old date is read before the new one is stored, so the listener can compare
                // the two.
                Date old = (Date) pivotView.getTag(KEY_TAG_SELECTED_ITEM_TIME);
                final TextView v = pivotView;
                v.setTag(KEY_TAG_SELECTED_ITEM_TIME, date);
                // Only an extended listener can put text on the view, and only when fillTextView
                // returns true. A plain listener leaves the text unchanged while the tag still
                // updates.
                if (listener instanceof PickerViewHelper.OnTimeOptionPickListenerExt) {
                    boolean filled = ((PickerViewHelper.OnTimeOptionPickListenerExt) listener).fillTextView(pivotView, date, old);
                    if (filled) {
                        String dateString = DateHelper.formatDate(date, "yyyy-MM-dd");
                        v.setText(dateString);
                    }
                }
                // This runs after the extended branch, so an extended listener receives both
                // fillTextView and onOptionPicked.
                if(listener != null) {
                    listener.onOptionPicked(pivotView, date, old);
                }
            }
        });
        Date date = timePickerView.getCurrent();
        // Seeds the tag with the picker's current date at creation, so getSelectedDeadline has a
        // value before the user picks; the text is not set here.
        pivotView.setTag(KEY_TAG_SELECTED_ITEM_TIME, date);
        return timePickerView;
    }


    public static Date getSelectedDeadline(final TextView chooserView) {
        // Returns null when no Date has been stored under the time key on this view.
        return (Date) chooserView.getTag(KEY_TAG_SELECTED_ITEM_TIME);
    }

}
