/*
 * Extends the array adapter with two extras: choosing each row's view type, and an alphabetical
 * section index for fast scrolling. A view type comes from an optional ItemTypeTranslator, or else
 * from a public no-argument getItemType method found by reflection on the item's class and cached
 * per class, or else from the base adapter. DefaultSectionIndexer groups a list of pinyin items
 * into runs of equal first letters, marks the first row of each run as a separator row, and maps
 * each letter to that row. The adapter only forwards getPositionForSection to whatever
 * SectionIndexer is set; the indexer's data has to be fed separately through its constructor,
 * setData or filter.
 */
package com.gallanex.app.store.presenter.ui.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.SectionIndexer;

import com.gallanex.app.store.data.utils.LogHelper;
import com.gallanex.app.store.domain.model.common.PinyinHelper;
import com.gallanex.app.store.domain.model.common.PinyinModel;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultDelegateAdapter<T, VH extends RecyclerView.ViewHolder & RecyclerViewArrayAdapter.ItemViewHolderInterface<T>>
        extends RecyclerViewArrayAdapter<T, VH> {
    private static final String TAG = "DefaultDelegateAdapter";
    /**
     * When set, this takes over view-type choice and the reflection lookup is skipped.
     */
    private ItemTypeTranslator<T> mItemTypeTranslator;
    /**
     * Used only by getPositionForSection; null makes that method return 0.
     */
    private SectionIndexer mSectionIndexer;

    public static interface ItemTypeTranslator<T> {
        int getUiItemType(int position, T itemModel);
    }

    public void setItemTypeTranslator(ItemTypeTranslator<T> itemTypeTranslator) {
        this.mItemTypeTranslator = itemTypeTranslator;
    }

    /**
     * Row kinds: TYPE_SEP_WITH_DATA is the first row of a letter run and shows a separator plus
     * data, TYPE_DATA is any other row.
     */
    public static interface IndexerTypeDecider {
        public static final int TYPE_SEP_WITH_DATA = 1;
        public static final int TYPE_DATA = 2;
        int getItemType(List data, int position);
    }

    /**
     * The maps are rebuilt in full on each setData or filter call, and they describe whichever
     * list was indexed last.
     */
    public static class DefaultSectionIndexer implements SectionIndexer, IndexerTypeDecider {
        public static final int TYPE_DATA = 2;
        public static final int TYPE_SEP_WITH_DATA = 1;
        /**
         * Character codes of the uppercased first letters, one per run, in list order; null when
         * any indexed item has no pinyin.
         */
        private Integer[] mSections; // ascii code
        private Map<Integer, Integer> mSectionPositionMap;
        private Map<Integer, Integer> mTypeMap;
        /**
         * Full unfiltered list; filter reads it each time, so successive filters do not narrow one
         * another.
         */
        private List mData;
        private List mTmpList;
        /**
         * The list the maps describe: mData after setData, or mTmpList after filter.
         */
        private List mIndexedData;

        public DefaultSectionIndexer() {
        }

        public DefaultSectionIndexer(List data) {
            this.mData = data;
            buildMap(data);
        }

        public void setData(List data) {
            this.mData = data;
            buildMap(data);
        }

        /**
         * Example: if the adjusted pinyins are "an", "bo", "bu", rows 0 and 1 become
         * TYPE_SEP_WITH_DATA and row 2 TYPE_DATA, mSections is the codes of 'A' and 'B', and the
         * position map holds 'A'→0 and 'B'→1.
         */
        private void buildMap(List data) {
            this.mIndexedData = data;
            int totalCount = data.size();
            // Maps are cleared and reused, so references to them stay valid across rebuilds.
            if (mTypeMap == null) {
                mTypeMap = new HashMap<>(totalCount);
            } else {
                mTypeMap.clear();
            }
            if (mSectionPositionMap == null) {
                mSectionPositionMap = new HashMap<>(30);
            } else {
                mSectionPositionMap.clear();
            }
            boolean findInvalidPinyin = false;
            int lastChar = -1;
            List<Integer> sectionsList = new ArrayList<>();
            for(int i = 0; i < totalCount; i++) {
                Object item = data.get(i);
                String pinyin = null;
                if (item instanceof PinyinModel) {
                    pinyin = PinyinHelper.adjustPinyin(((PinyinModel) item).getPinyin());
                }
                // One item that is not a PinyinModel, or whose adjusted pinyin is null, stops the
                // walk and voids the whole index below.
                if (pinyin == null) {
                    findInvalidPinyin = true;
                    break;
                }
                int firstChar = pinyin.toUpperCase().charAt(0);
                // Runs are compared only with the previous item, so a letter that shows up again
                // after another letter starts a second run, is added to mSections twice and has
                // its position moved to the later run.
                if (firstChar != lastChar) {
                    mTypeMap.put(i, TYPE_SEP_WITH_DATA);
                    mSectionPositionMap.put(firstChar, i);
                    sectionsList.add(firstChar);
                    lastChar = firstChar;
                } else {
                    mTypeMap.put(i, TYPE_DATA);
                }
            }
            // Entries already written for earlier rows are thrown away together with the maps.
            if (findInvalidPinyin) {
                this.mTypeMap = null;
                this.mSectionPositionMap = null;
                this.mSections = null;
            } else {
                Integer[] sections = new Integer[sectionsList.size()];
                sectionsList.toArray(sections);
                this.mSections = sections;
            }
        }

        /**
         * Keeps the items of mData that itemFilter accepts and indexes that subset, so positions
         * then refer to rows of the filtered list.
         */
        public void filter(RecyclerViewArrayAdapter.ItemFilter itemFilter, Object filter) {
            if (this.mData != null) {
                if (mTmpList == null) {
                    mTmpList = new ArrayList<>();
                } else {
                    mTmpList.clear();
                }
                for (Object e : mData) {
                    boolean ok = itemFilter.filter(e, filter);
                    if (ok) {
                        mTmpList.add(e);
                    }
                }
                this.buildMap(mTmpList);
            }
        }

        public int getItemType(int position) {
            // With no valid index every row counts as plain data.
            return mTypeMap == null ? TYPE_DATA : this.mTypeMap.get(position);
        }

        @Override
        public int getItemType(List list, int position) {
            return getItemType(position);
        }

        @Override
        public Object[] getSections() {
            return mSections;
        }

        /**
         * Linear search of a character code in mSections; -1 when it is absent or there is no
         * index.
         */
        public int getSectionIndex(int section) {
            if (mSections == null) {
                return -1;
            }
            int len = mSections.length;
            for(int i = 0; i < len; i++) {
                if (section == mSections[i]) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getPositionForSection(int section) {
            // No map means buildMap found an item without pinyin, so this scans rows in order
            // using the raw, unadjusted pinyin and returns the first row whose first letter
            // matches; it returns 0 at the first row without pinyin or when nothing matches.
            if (mSectionPositionMap == null) {
                int totalCount = mIndexedData.size();
                for(int i = 0; i < totalCount; i++) {
                    Object item = mIndexedData.get(i);
                    String pinyin = null;
                    if (item instanceof PinyinModel) {
                        pinyin = ((PinyinModel) item).getPinyin();
                    }
                    if (pinyin == null) {
                        return 0;
                    }
                    int firstChar = pinyin.toUpperCase().charAt(0);
                    if (firstChar == section) {
                        return i;
                    }
                }
                return 0;
            } else {
                Integer p = mSectionPositionMap.get(section);
                // A letter with no run maps to row 0.
                return p == null ? 0 : p;
            }
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

    public void setSectionIndexer(SectionIndexer sectionIndexer) {
        this.mSectionIndexer = sectionIndexer;
    }

    public int getPositionForSection(int section) {
        return mSectionIndexer != null ? mSectionIndexer.getPositionForSection(section) : 0;
    }

    @Override
    protected VH onCreateViewHolder(ViewGroup parent, int viewType, RecyclerViewArrayAdapter.OnItemEventListener<T> responsor) {
        return null;
    }

    @Override
    protected boolean onFilterRequested(T value, Object prefixString) {
        return super.onFilterRequested(value, prefixString);
    }

    @Override
    public int getItemViewType(int position) {
        int def = super.getItemViewType(position);
        T item = getItem(position);
        return mItemTypeTranslator != null ? mItemTypeTranslator.getUiItemType(position, item) : getItemTypeForMethod(item, def);
    }

    /**
     * Per-class caches: the Boolean says whether getItemType exists, and the Method map holds it
     * for the classes that have it.
     */
    private Map<Class, Method> mTypedItemMethodMap = new HashMap<>();
    private Map<Class, Boolean> mItemTypeMethodMap = new HashMap<>();
    /**
     * Example: an item class with a public getItemType returning 3 gives 3 for every row of that
     * class, and its Method is looked up only once; a class without it gives defaultType from then
     * on.
     */
    private int getItemTypeForMethod(T item, int defaultType) {
        Class clazz = item.getClass();
        Method method;
        try {
            // Classes not seen yet are checked once and remembered.
            if (mItemTypeMethodMap.get(clazz) == null) {
                method = item.getClass().getMethod("getItemType");
                if (method == null) {
                    mItemTypeMethodMap.put(clazz, false);
                } else {
                    mItemTypeMethodMap.put(clazz, true);
                    mTypedItemMethodMap.put(clazz, method);
                }
            }
            if (mItemTypeMethodMap.get(clazz)) {
                method = mTypedItemMethodMap.get(clazz);
                Integer type = (Integer)method.invoke(item);
                return type;
            }
        } catch (NoSuchMethodException ex) {  // fail quitely
            mItemTypeMethodMap.put(clazz, false);
        } catch (Exception ex) {
            LogHelper.getSystem().e("Error" + ex.getLocalizedMessage());
        }
        return defaultType;
    }
}
