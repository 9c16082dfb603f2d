/*
 * Persists a quotation filter to SharedPreferences and rebuilds it through CommonPreferenceCache's
 * entry helpers. The filter holds a chosen product with its brand, specs and material values, a
 * chosen region with its warehouses, a quotation status and a quotation source. serialize writes
 * these four groups in a fixed order through private helpers. deserialize reads them back and
 * returns null unless both the product group and the region group decode. The preference file name
 * is built from the user and the quotation type, so each pair keeps its own settings.
 */
package com.gallanex.app.store.data.cache;

import android.content.SharedPreferences;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both serializer and deserializer. An instance that reads needs only the user and the
 * type. An instance that writes also needs a model to save.
 */
public class QuotationFilterSettingsPref implements CommonPreferenceCache.CommonPrefSerializer, CommonPreferenceCache.CommonPrefDeserializer {
    /**
     * Prefix shared by every preference file name that getPrefName builds.
     */
    public static final String PREF_QUOTATION = "quo_";

    private String user;
    private CommonEnums.QuotationType quotationType;

    public QuotationFilterSettingsPref(String user, CommonEnums.QuotationType quotationType) {
        this.user = user;
        this.quotationType = quotationType;
    }

    /**
     * Model that serialize writes. It stays null with the two-argument constructor, and serialize
     * then throws NullPointerException on its first line.
     */
    private QuotationFilterPreferences quotationFilterPrefModelToSave;

    public QuotationFilterSettingsPref(String user, CommonEnums.QuotationType quotationType, QuotationFilterPreferences quotationFilterPrefModel) {
        this.user = user;
        this.quotationType = quotationType;
        this.quotationFilterPrefModelToSave = quotationFilterPrefModel;
    }

    /**
     * Lets one instance be reused to save a later filter state. It must be called before serialize
     * when the two-argument constructor was used.
     */
    public void setQuotationFilterPrefModel(QuotationFilterPreferences quotationFilterPrefModel) {
        this.quotationFilterPrefModelToSave = quotationFilterPrefModel;
    }

    /**
     * Writes the product, then the region and warehouses, then the status, then the source into
     * the editor. This method never commits or applies the editor itself.
     */
    @Override
    public void serialize(SharedPreferences.Editor editor) {
        BaseFilterPreferences.FilterProduct filterProduct = quotationFilterPrefModelToSave.getFilterProduct();
        BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse = quotationFilterPrefModelToSave.getFilterRegionAndWarehouse();

        serializeProduct(editor, filterProduct);
        serializeRegionAndWarehouse(editor, filterRegionAndWarehouse);
        serializeQuotationStatus(editor, quotationFilterPrefModelToSave.getFilterQuotationStatus());
        serializeQuotationSource(editor, quotationFilterPrefModelToSave.getFilterQuotationSource());
    }

    /**
     * Status and source are read only after the product and region groups both decode, and either
     * of them may still be null. The casts hold because the two helpers build the
     * QuotationFilterPrefModel subtypes.
     */
    @Override
    public Object deserialize(SharedPreferences sp) {
        QuotationFilterPrefModel quotationFilterPrefModel = null;
        BaseFilterPreferences.FilterProduct filterProduct = deserializeProduct(sp);
        if (filterProduct != null) {
            BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse = deserializeRegionAndWarehouse(sp);
            if (filterRegionAndWarehouse != null) {
                CommonEnums.QuotationStatus status = deserializeQuotationStatus(sp);
                CommonEnums.QuotationSourceType sourceType = deserializeQuotationSource(sp);
                quotationFilterPrefModel = new QuotationFilterPrefModel();
                quotationFilterPrefModel.setFilterProduct((QuotationFilterPrefModel.FilterProductModel) filterProduct);
                quotationFilterPrefModel.setFilterRegionAndWarehouse((QuotationFilterPrefModel.FilterRegionAndWarehouseModel) filterRegionAndWarehouse);
                quotationFilterPrefModel.setFilterSourceType(sourceType);
                quotationFilterPrefModel.setFilterStatus(status);
            }
        }
        return quotationFilterPrefModel;
    }

    /**
     * Builds "quo_" + |user hash code| + lower-cased type name. For a user whose hashCode() is
     * -12345 and a type whose name() is ABC, the result is quo_12345abc. Users whose hash codes
     * differ only in sign share one file. Math.abs(Integer.MIN_VALUE) stays negative, which puts a
     * minus sign in the name. A null user throws NullPointerException.
     */
    @Override
    public String getPrefName() {
        StringBuilder builder = new StringBuilder();
        builder = builder.append(PREF_QUOTATION);
        builder = builder.append(Math.abs(user.hashCode()));
        builder = builder.append(quotationType.name().toLowerCase());
        return builder.toString();
    }

    /**
     * Stores the constant's name under q_source, or null when no source is chosen.
     */
    private void serializeQuotationSource(SharedPreferences.Editor editor, CommonEnums.QuotationSourceType type) {
        String key = "q_source";
        CommonPreferenceCache.serializeKeyValue(editor, key, type == null ? null : type.name());
    }

    /**
     * A stored name that matches no constant makes valueOf throw IllegalArgumentException. Nothing
     * here catches it, so it escapes deserialize.
     */
    private CommonEnums.QuotationSourceType deserializeQuotationSource(SharedPreferences sharedPreferences) {
        String key = "q_source";
        String typeName = (String) CommonPreferenceCache.deserializeKeyValue(sharedPreferences, key, String.class);
        return typeName == null ? null : CommonEnums.QuotationSourceType.valueOf(typeName);
    }

    /**
     * Stores the status name under q_status, or null when no status is chosen, in the same way as
     * the source.
     */
    private void serializeQuotationStatus(SharedPreferences.Editor editor, CommonEnums.QuotationStatus status) {
        String key = "q_status";
        CommonPreferenceCache.serializeKeyValue(editor, key, status == null ? null : status.name());
    }

    /**
     * As with the source, an unknown stored name throws from valueOf, uncaught.
     */
    private CommonEnums.QuotationStatus deserializeQuotationStatus(SharedPreferences sharedPreferences) {
        String key = "q_status";
        String statusName = (String) CommonPreferenceCache.deserializeKeyValue(sharedPreferences, key, String.class);
        return statusName == null ? null : CommonEnums.QuotationStatus.valueOf(statusName);
    }

    /**
     * Builds a region entry holding r_id and r_name, plus a second entry created against it that
     * holds parallel id, name and region lists. The whole tree is then written in one
     * serializeEntry call on the region entry.
     */
    private void serializeRegionAndWarehouse(SharedPreferences.Editor editor, BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse) {
        String key_region_id = "r_id";
        String key_region_name = "r_name";
        String key_warehouse_ids = "w_ids";
        String key_warehouse_names = "w_names";
        String key_warehouse_regions = "w_regions";
        CommonPreferenceCache.SerializableEntry entryRegion = CommonPreferenceCache.SerializableEntry.createEntryWithElements(null);
        // No region is chosen, so only a null id is recorded. The name and warehouse keys are not
        // added at all.
        if (filterRegionAndWarehouse == null || filterRegionAndWarehouse.getCheckedRegion() == null) {
            entryRegion.elements.add(new Tuple2<String, Object>(key_region_id, null));

        } else {
            RegionTreeModel regionModel = filterRegionAndWarehouse.getCheckedRegion();
            entryRegion.elements.add(new Tuple2<String, Object>(key_region_id, regionModel.getKey()));
            entryRegion.elements.add(new Tuple2<String, Object>(key_region_name, regionModel.getName()));
            List<WarehouseModel> warehouseList = filterRegionAndWarehouse.getCheckedWarehouseList();
            // Created with entryRegion, and never passed to serializeEntry itself, so it is
            // reached only through the region entry.
            CommonPreferenceCache.SerializableEntry entryWarehouse = CommonPreferenceCache.SerializableEntry.createEntryWithElements(entryRegion);
            // Ids and names are added in the same order, so index i in each list describes the
            // same warehouse; the reader pairs them by index. An empty or null warehouse list
            // stores null for all three keys.
            if (warehouseList != null && warehouseList.size() != 0) {
                List<String> warehouseIdList = new ArrayList<>(warehouseList.size());
                List<String> warehouseNameList = new ArrayList<>(warehouseList.size());
                List<String> warehouseRegionList = new ArrayList<>(warehouseList.size());
                for (SimpleWarehouse e : warehouseList) {
                    warehouseIdList.add(e.getId());
                    warehouseNameList.add(e.getName());
                }
                entryWarehouse.elements.add(new Tuple2<String, Object>(key_warehouse_ids, warehouseIdList));
                entryWarehouse.elements.add(new Tuple2<String, Object>(key_warehouse_names, warehouseNameList));
                entryWarehouse.elements.add(new Tuple2<String, Object>(key_warehouse_regions, warehouseRegionList));
            } else {
                entryWarehouse.elements.add(new Tuple2<String, Object>(key_warehouse_ids, null));
                entryWarehouse.elements.add(new Tuple2<String, Object>(key_warehouse_names, null));
                entryWarehouse.elements.add(new Tuple2<String, Object>(key_warehouse_regions, null));
            }
        }
        CommonPreferenceCache.serializeEntry(editor, entryRegion,
                new CommonPreferenceCache.SerializableEntry.SerializeListener() {
                    @Override
                    public boolean onSerializeElement(String key, Object value) {
                        // Answers true only for the r_id key when its value is null or an empty
                        // string, which is the no-region case. What that answer changes is decided
                        // inside CommonPreferenceCache.
                        return key.equals(key_region_id) && (value == null || value instanceof String && ((String) value).isEmpty());
                    }
                });
    }

    /**
     * Declares the same keys as the writer: region id and name as String, and the three warehouse
     * keys as List. They are read in one deserializeEntry call on entryRegion.
     * entryWarehouse.deserializedElements is read afterwards, so this relies on that call filling
     * the entry linked to entryRegion.
     */
    private BaseFilterPreferences.FilterRegionAndWarehouse deserializeRegionAndWarehouse(SharedPreferences sp) {
        String key_region_id = "r_id";
        String key_region_name = "r_name";
        String key_warehouse_ids = "w_ids";
        String key_warehouse_names = "w_names";
        String key_warehouse_regions = "w_regions";
        CommonPreferenceCache.SerializableEntry entryRegion = CommonPreferenceCache.SerializableEntry.createEntryWithElementTemplates(null);
        entryRegion.elementTemplates.add(new Tuple2<String, Object>(key_region_id, String.class));
        entryRegion.elementTemplates.add(new Tuple2<String, Object>(key_region_name, String.class));
        CommonPreferenceCache.SerializableEntry entryWarehouse = CommonPreferenceCache.SerializableEntry.createEntryWithElementTemplates(entryRegion);
        entryWarehouse.elementTemplates.add(new Tuple2<String, Object>(key_warehouse_ids, List.class));
        entryWarehouse.elementTemplates.add(new Tuple2<String, Object>(key_warehouse_names, List.class));
        entryWarehouse.elementTemplates.add(new Tuple2<String, Object>(key_warehouse_regions, List.class));
        CommonPreferenceCache.deserializeEntry(sp, entryRegion, new CommonPreferenceCache.SerializableEntry.DeserializeListener() {
            @Override
            public boolean onDeserializeElement(String key, Object value) {
                // Uses the same r_id test as the writer's listener, so reading and writing agree
                // on what counts as no region.
                return key.equals(key_region_id) && (value == null || value instanceof String && ((String) value).isEmpty());
            }
        });
        QuotationFilterPrefModel.FilterRegionAndWarehouseModel filterRegionAndWarehouseModel = null;
        // Exactly two region values, id and name, are required. Any other count leaves the result
        // null, and deserialize as a whole then returns null.
        if (entryRegion.deserializedElements != null && entryRegion.deserializedElements.size() == 2) {
            try {
                String regionId = (String) entryRegion.deserializedElements.get(0);
                String regionName = (String) entryRegion.deserializedElements.get(1);
                RegionTreeModel regionModel = new RegionTreeModel();
                regionModel.setKey(regionId);
                regionModel.setName(regionName);
                regionModel.setShortName(regionModel.getShortName());
                List<WarehouseModel> warehouseModels = null;
                List<Object> elements = entryWarehouse.deserializedElements;
                List<String> warehouseIds = null;
                List<String> warehouseNames = null;
                List<String> warehouseRegions = null;
                // Two or three warehouse values are accepted. Any other count leaves the id list
                // null, so the region is kept with a null warehouse list. If elements is null,
                // size() throws, and the catch below turns the whole result into null.
                if (elements.size() == 2) {
                    warehouseIds = (List<String>) elements.get(0);
                    warehouseNames = (List<String>) elements.get(1);
                } else if (elements.size() == 3) {
                    warehouseIds = (List<String>) elements.get(0);
                    warehouseNames = (List<String>) elements.get(1);
                    warehouseRegions = (List<String>) elements.get(2);
                }
                // Ids and names must be the same length. With ids [w1, w2] and names [A], no
                // warehouse list is built and the region is returned with null warehouses.
                if (warehouseIds != null && warehouseNames != null && warehouseIds.size() == warehouseNames.size()) {
                    warehouseModels = new ArrayList<>();
                    final int len = warehouseIds.size();
                    for (int i = 0; i < len; i++) {
                        WarehouseModel warehouseModel = new WarehouseModel(warehouseIds.get(i), warehouseNames.get(i));
                        // The region list may be shorter than the id list (it is stored empty).
                        if (warehouseRegions != null && i < warehouseRegions.size()) {
                            warehouseModel.setRegionKey(warehouseRegions.get(i));
                        }
                        warehouseModels.add(warehouseModel);
                    }
                }
                filterRegionAndWarehouseModel = new QuotationFilterPrefModel.FilterRegionAndWarehouseModel(regionModel, warehouseModels);
            } catch (Exception e) {
                e.printStackTrace();
                filterRegionAndWarehouseModel = null;
            }

        }
        return filterRegionAndWarehouseModel;
    }

    /**
     * Mirrors the region writer: p_id and p_name go in a root entry, and a second entry created
     * against it holds the brand, specs and material value lists. With no product chosen, only
     * p_id = null is added.
     */
    private void serializeProduct(SharedPreferences.Editor editor, BaseFilterPreferences.FilterProduct filterProduct) {
        String key_product_id = "p_id";
        String key_product_name = "p_name";
        String key_attribute_brand = "p_attr_brand";
        String key_attribute_specs = "p_attr_specs";
        String key_attribute_material = "p_attr_material";
        CommonPreferenceCache.SerializableEntry entryProduct = CommonPreferenceCache.SerializableEntry.createEntryWithElements(null);
        if (filterProduct == null || filterProduct.getCheckedProduct() == null) {
            entryProduct.elements.add(new Tuple2<String, Object>(key_product_id, null));
        } else {
            CommodityCategoryModel.CommodityDetailedProductModel productModel = filterProduct.getCheckedProduct();
            entryProduct.elements.add(new Tuple2<String, Object>(key_product_id, productModel.getId()));
            entryProduct.elements.add(new Tuple2<String, Object>(key_product_name, productModel.getName()));
            SimpleCategoryAttributeValues attribute = filterProduct.getCheckedProductAttribute();
            CommonPreferenceCache.SerializableEntry entryAttribute = CommonPreferenceCache.SerializableEntry.createEntryWithElements(entryProduct);
            // Without attribute values, all three keys are still stored as null, so the attribute
            // entry keeps three slots in a fixed order.
            if (attribute == null) {
                entryAttribute.elements.add(new Tuple2<String, Object>(key_attribute_brand, null));
                entryAttribute.elements.add(new Tuple2<String, Object>(key_attribute_specs, null));
                entryAttribute.elements.add(new Tuple2<String, Object>(key_attribute_material, null));
            } else {
                entryAttribute.elements.add(new Tuple2<String, Object>(key_attribute_brand, attribute.getAttributeValuesBrand()));
                entryAttribute.elements.add(new Tuple2<String, Object>(key_attribute_specs, attribute.getAttributeValuesSpecs()));
                entryAttribute.elements.add(new Tuple2<String, Object>(key_attribute_material, attribute.getAttributeValuesMaterial()));
            }
        }
        CommonPreferenceCache.serializeEntry(editor, entryProduct, new CommonPreferenceCache.SerializableEntry.SerializeListener() {
            @Override
            public boolean onSerializeElement(String key, Object value) {
                // Same test as the region listener, applied here to the p_id key.
                return key.equals(key_product_id) && (value == null || value instanceof String && ((String) value).isEmpty());
            }
        });
    }


    /**
     * Returns a product model only when exactly two product values come back. If the attribute
     * group fails, the result is also null, so the saved product is dropped with it.
     */
    private BaseFilterPreferences.FilterProduct deserializeProduct(SharedPreferences sp) {
        String key_product_id = "p_id";
        String key_product_name = "p_name";
        String key_attribute_brand = "p_attr_brand";
        String key_attribute_specs = "p_attr_specs";
        String key_attribute_material = "p_attr_material";
        CommonPreferenceCache.SerializableEntry entryProduct = CommonPreferenceCache.SerializableEntry.createEntryWithElementTemplates(null);
        entryProduct.elementTemplates.add(new Tuple2<String, Object>(key_product_id, String.class));
        entryProduct.elementTemplates.add(new Tuple2<String, Object>(key_product_name, String.class));
        CommonPreferenceCache.SerializableEntry entryAttribute = CommonPreferenceCache.SerializableEntry.createEntryWithElementTemplates(entryProduct);
        entryAttribute.elementTemplates.add(new Tuple2<String, Object>(key_attribute_brand, List.class));
        entryAttribute.elementTemplates.add(new Tuple2<String, Object>(key_attribute_specs, List.class));
        entryAttribute.elementTemplates.add(new Tuple2<String, Object>(key_attribute_material, List.class));
        CommonPreferenceCache.deserializeEntry(sp, entryProduct, new CommonPreferenceCache.SerializableEntry.DeserializeListener() {
            @Override
            public boolean onDeserializeElement(String key, Object value) {
                return key.equals(key_product_id) && (value == null || value instanceof String && ((String) value).isEmpty());
            }
        });
        QuotationFilterPrefModel.FilterProductModel filterProductModel = null;
        if (entryProduct.deserializedElements != null && entryProduct.deserializedElements.size() == 2) {
            String productId = (String) entryProduct.deserializedElements.get(0);
            String producitName = (String) entryProduct.deserializedElements.get(1);
            // This constructor takes the name first, then the id.
            CommodityCategoryModel.CommodityDetailedProductModel productModel = new CommodityCategoryModel.CommodityDetailedProductModel(producitName, productId);
            try {
                // Expects at least three attribute values, in brand, specs, material order. Fewer
                // values raise IndexOutOfBoundsException, and a null list raises
                // NullPointerException; both are caught below.
                List<Object> elements = entryAttribute.deserializedElements;
                SimpleCategoryAttributeValues attributeValues = new SimpleCategoryAttributeValues(productModel.getId());
                attributeValues.setAttributeValuesBrand((List<String>) elements.get(0));
                attributeValues.setAttributeValuesSpecs((List<String>) elements.get(1));
                attributeValues.setAttributeValuesMaterial((List<String>) elements.get(2));
                filterProductModel = new QuotationFilterPrefModel.FilterProductModel(productModel, attributeValues);
            } catch (Exception e) {
                e.printStackTrace();
                filterProductModel = null;
            }
        }
        return filterProductModel;
    }
}
