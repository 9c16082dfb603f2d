/*
 * Stores and restores an order filter in SharedPreferences through the CommonPreferenceCache
 * serializer and deserializer interfaces. serialize splits the held OrderFilterPreferences into
 * product, region-and-warehouse, order status, company and date parts and writes each under its
 * own keys. deserialize reads the same keys back and rebuilds an OrderFilterPrefModel. Product and
 * region use a parent entry for the id and name, plus a child entry for the lists that is built
 * only when the parent id is set. If the product or region part cannot be read, the whole result
 * is null, and writer and reader must share user and prefId so getPrefName matches.
 */
package com.gallanex.app.store.data.cache;

import android.content.SharedPreferences;

import com.gallanex.app.store.data.utils.DateHelper;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.common.Tuple2;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPrefModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.SimpleWarehouse;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderFilterSettingsPref implements CommonPreferenceCache.CommonPrefSerializer, CommonPreferenceCache.CommonPrefDeserializer {
    /**
     * Last part of the preference name built in getPrefName, after the user hash.
     */
    private String prefId;
    /**
     * Only its hash goes into the preference name, and getPrefName calls hashCode on it, so it
     * must not be null.
     */
    private String user;
    // maybe null
    private OrderFilterPreferences prefModelToSave;

    /**
     * Prefix of every name returned by getPrefName.
     */
    public static final String PREF_QUOTATION = "order_";


    /**
     * Joins the absolute enum hash codes. For example, hashes 12, -34 and 56 give "t_1234e_56".
     * There is no separator between the first two numbers. The hash is ordinal + name hash, the
     * value Enum.hashCode gave on Android before 7.0 (later ones give a per-process identity hash),
     * so ids written there are still found.
     */
    public static String generateId(CommonEnums.QuotationType quotationType, CommonEnums.OrderQuotationType orderQuotationType, CommonEnums.OrderEvaluationType rangeType) {
        return String.format("t_%s%se_%s", Math.abs(enumHash(quotationType)), Math.abs(enumHash(orderQuotationType)), Math.abs(enumHash(rangeType)));
    }

    private static int enumHash(Enum<?> e) {
        return e.ordinal() + e.name().hashCode();
    }

    /**
     * serialize reads prefModelToSave without a null check, so an instance made here needs
     * setQuotationFilterPrefModel before it can write.
     */
    public OrderFilterSettingsPref(String user, String prefId) {
        this.user = user;
        this.prefId = prefId;
    }

    public OrderFilterSettingsPref(String user, String prefId, OrderFilterPreferences prefModelToSave) {
        this.user = user;
        this.prefId = prefId;
        this.prefModelToSave = prefModelToSave;
    }

    public void setQuotationFilterPrefModel(OrderFilterPreferences quotationFilterPrefModel) {
        prefModelToSave = quotationFilterPrefModel;
    }

    @Override
    public void serialize(SharedPreferences.Editor editor) {
        // Each null part is still written, with null for at least its id key, rather than being
        // skipped.
        BaseFilterPreferences.FilterProduct filterProduct = prefModelToSave.getFilterProduct();
        BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse = prefModelToSave.getFilterRegionAndWarehouse();
        serializeProduct(editor, filterProduct);
        serializeRegionAndWarehouse(editor, filterRegionAndWarehouse);
        serializeOrderStatus(editor, prefModelToSave.getOrderAndTransactionStatus());
        serializeCompany(editor, prefModelToSave.getFilterCompany());
        serializeFilterDate(editor, prefModelToSave.getFilterDateRange());

    }

    @Override
    public Object deserialize(SharedPreferences sp) {
        // Product and region are read first, and either one failing ends the load with null; the
        // company and the date range may be null, while the status always comes back as a model.
        BaseFilterPreferences.FilterProduct filterProduct = deserializeProduct(sp);
        if (filterProduct == null) return null;
        BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse = deserializeRegionAndWarehouse(sp);
        if (filterRegionAndWarehouse == null) return null;
        OrderFilterPreferences.OrderAndTransactionStatus orderAndTransactionStatus = deserializeOrderStatus(sp);
        CompanyModel filterCompany = deserializeCompany(sp);
        Tuple2<Date, Date> dateRange = deserializeFilterDate(sp);
        OrderFilterPrefModel filterPrefModel = new OrderFilterPrefModel();
        // These casts hold because the helpers below only ever build FilterProductModel,
        // FilterRegionAndWarehouseModel and OrderAndTransactionStatusModel.
        filterPrefModel.setFilterProduct((QuotationFilterPrefModel.FilterProductModel) filterProduct);
        filterPrefModel.setFilterRegionAndWarehouse((QuotationFilterPrefModel.FilterRegionAndWarehouseModel) filterRegionAndWarehouse);
        filterPrefModel.setOrderAndTransactionStatusModel((OrderFilterPrefModel
                .OrderAndTransactionStatusModel) orderAndTransactionStatus);
        filterPrefModel.setFilterCompany(filterCompany);
        filterPrefModel.setFilterDateRange(dateRange);
        return filterPrefModel;
    }

    @Override
    public String getPrefName() {
        // For user "abc" (hash 96354) and prefId "x" the name is "order_96354_x".
        return PREF_QUOTATION + String.valueOf(Math.abs(user.hashCode())) + "_" + prefId;
    }


    private Tuple2<Date, Date> deserializeFilterDate(SharedPreferences sharedPreferences) {
        // Both ends are kept as epoch milliseconds from Date.getTime, under o_date1 and o_date2.
        long date1 = (Long) CommonPreferenceCache.deserializeKeyValue(sharedPreferences, "o_date1", Long.class);
        long date2 = (Long) CommonPreferenceCache.deserializeKeyValue(sharedPreferences, "o_date2", Long.class);
        // A range is returned only when both ends are positive; for example, date1 = 0 and date2 =
        // 5000 gives null.
        if (date2 > 0 && date1 > 0) {
            return new Tuple2<>(DateHelper.parseDate(date1), DateHelper.parseDate(date2));
        }
        return null;
    }

    private void serializeFilterDate(SharedPreferences.Editor editor, Tuple2<Date, Date> dateTuple) {
        // A missing tuple or either missing end clears both keys, so this writer never leaves half
        // a range behind.
        if (dateTuple == null || dateTuple.getData1() == null || dateTuple.getData2() == null) {
            CommonPreferenceCache.serializeKeyValue(editor, "o_date1", null);
            CommonPreferenceCache.serializeKeyValue(editor, "o_date2", null);
        } else {
            CommonPreferenceCache.serializeKeyValue(editor, "o_date1", dateTuple.getData1().getTime());
            CommonPreferenceCache.serializeKeyValue(editor, "o_date2", dateTuple.getData2().getTime());
        }
    }


    private void serializeCompany(SharedPreferences.Editor editor, CompanyModel companyModel) {
        // Only the id and the display value are kept; o_com_name is null whenever o_com is.
        CommonPreferenceCache.serializeKeyValue(editor, "o_com", companyModel == null ? null : companyModel.getId());
        CommonPreferenceCache.serializeKeyValue(editor, "o_com_name", companyModel != null ? companyModel.getValue() : null);
    }

    private CompanyModel deserializeCompany(SharedPreferences sharedPreferences) {
        String id = (String) CommonPreferenceCache.deserializeKeyValue(sharedPreferences, "o_com", String.class);
        // Without an id there is no company, and the name is not read at all.
        if (id == null) return null;
        String name = (String) CommonPreferenceCache.deserializeKeyValue(sharedPreferences, "o_com_name", String.class);
        // The stored value fills both of the last two constructor arguments.
        return new CompanyModel(id, name, name);
    }


    private void serializeOrderStatus(SharedPreferences.Editor editor, OrderFilterPreferences.OrderAndTransactionStatus status) {
        // A null status writes only o_status; this method leaves o_status_traded untouched.
        if (status == null) {
            CommonPreferenceCache.serializeKeyValue(editor, "o_status", (String) null);
        } else if (status.getOrderStatus() == null) {
            CommonPreferenceCache.serializeKeyValue(editor, "o_status", null);
            CommonPreferenceCache.serializeKeyValue(editor, "o_status_traded", status.getOrderTransactionStatus());
        } else {
            // The enum is stored by name so deserializeOrderStatus can rebuild it with valueOf,
            // which means renaming an OrderStatus constant changes which stored names it accepts.
            CommonPreferenceCache.serializeKeyValue(editor, "o_status", status.getOrderStatus().name());
            CommonPreferenceCache.serializeKeyValue(editor, "o_status_traded", status.getOrderTransactionStatus());
        }
    }


    private OrderFilterPreferences.OrderAndTransactionStatus deserializeOrderStatus(SharedPreferences sharedPreferences) {
        String statusName = (String) CommonPreferenceCache.deserializeKeyValue(sharedPreferences, "o_status", String.class);
        CommonEnums.OrderStatus orderStatus = null;
        if (statusName != null) {
            orderStatus = CommonEnums.OrderStatus.valueOf(statusName);
        }
        int orderTransactionStatus = (Integer) CommonPreferenceCache.deserializeKeyValue(sharedPreferences, "o_status_traded", Integer.class);

        // A model is returned even when no status name was stored; in that case orderStatus stays
        // null.
        return new OrderFilterPrefModel.OrderAndTransactionStatusModel(orderStatus, orderTransactionStatus);
    }


    // Region and warehouse
    private void serializeRegionAndWarehouse(SharedPreferences.Editor editor, BaseFilterPreferences.FilterRegionAndWarehouse filterRegionAndWarehouse) {
        // The parent carries r_id, plus r_name when a region is checked; the warehouse child is
        // linked to it only in that case.
        CommonPreferenceCache.SerializableEntry parent = CommonPreferenceCache.SerializableEntry.createEntryWithElements(null);
        if (filterRegionAndWarehouse == null || filterRegionAndWarehouse.getCheckedRegion() == null) {
            parent.elements.add(new Tuple2<Object, Object>("r_id", null));
        } else {
            // region
            RegionTreeModel regionModel = filterRegionAndWarehouse.getCheckedRegion();
            parent.elements.add(new Tuple2<Object, Object>("r_id", regionModel.getKey()));
            parent.elements.add(new Tuple2<Object, Object>("r_name", regionModel.getName()));

            // warehouse
            List<WarehouseModel> warehouseList = filterRegionAndWarehouse.getCheckedWarehouseList();
            CommonPreferenceCache.SerializableEntry child = CommonPreferenceCache.SerializableEntry.createEntryWithElements(parent);
            // A null warehouse list and an empty one are written alike, as three null values.
            if (warehouseList == null || warehouseList.size() == 0) {
                child.elements.add(new Tuple2<Object, Object>("w_ids", null));
                child.elements.add(new Tuple2<Object, Object>("w_names", null));
                child.elements.add(new Tuple2<Object, Object>("w_regions", null));
            } else {
                List<String> warehouseIdList = new ArrayList<>(warehouseList.size());
                List<String> warehouseNameList = new ArrayList<>(warehouseList.size());
                List<String> warehouseRegionList = new ArrayList<>(warehouseList.size());
                // No region just now
                for (SimpleWarehouse e : warehouseList) {
                    warehouseIdList.add(e.getId());
                    warehouseNameList.add(e.getName());
                }
                child.elements.add(new Tuple2<Object, Object>("w_ids", warehouseIdList));
                child.elements.add(new Tuple2<Object, Object>("w_names", warehouseNameList));
                // w_regions is written even though the loop leaves it empty, so the reader still
                // finds three child values with matching indexes.
                child.elements.add(new Tuple2<Object, Object>("w_regions", warehouseRegionList));
            }
        }
        CommonPreferenceCache.serializeEntry(editor, parent, new CommonPreferenceCache.SerializableEntry.SerializeListener() {
            @Override
            public boolean onSerializeElement(String key, Object value) {
                // Returns true only for the r_id key when its value is null or an empty string,
                // which flags a region that is not set.
                return key.equals("r_id") && (value == null || (value instanceof String && ((String) value).isEmpty()));
            }
        });
    }

    private BaseFilterPreferences.FilterRegionAndWarehouse deserializeRegionAndWarehouse(SharedPreferences sp) {
        // Templates list the keys and expected types in the writer's order, because results come
        // back by position in deserializedElements.
        CommonPreferenceCache.SerializableEntry parent = CommonPreferenceCache.SerializableEntry.createEntryWithElementTemplates(null);
        parent.elementTemplates.add(new Tuple2<Object, Class<?>>("r_id", String.class)); // Region id
        parent.elementTemplates.add(new Tuple2<Object, Class<?>>("r_name", String.class)); // Region name
        CommonPreferenceCache.SerializableEntry child = CommonPreferenceCache.SerializableEntry.createEntryWithElementTemplates(parent);
        child.elementTemplates.add(new Tuple2<Object, Class<?>>("w_ids", List.class));
        child.elementTemplates.add(new Tuple2<Object, Class<?>>("w_names", List.class));
        child.elementTemplates.add(new Tuple2<Object, Class<?>>("w_regions", List.class));

        CommonPreferenceCache.deserializeEntry(sp, parent, new CommonPreferenceCache.SerializableEntry.DeserializeListener() {
            @Override
            public boolean onDeserializeElement(String key, Object value) {
                return key.equals("r_id") && (value == null || (value instanceof String && ((String) value).isEmpty()));
            }
        });
        // Exactly two parent values, the id and the name, are needed; otherwise there is no region
        // and deserialize returns null for the whole filter.
        if (parent.deserializedElements == null || parent.deserializedElements.size() != 2) {
            return null;
        }
        try {
            RegionTreeModel regionModel = new RegionTreeModel();
            regionModel.setKey((String) parent.deserializedElements.get(0));
            regionModel.setName((String) parent.deserializedElements.get(1));
            regionModel.setShortName(regionModel.getShortName());

            List<WarehouseModel> warehouseList = null;

            List<Object> deserializedElements = child.deserializedElements;
            List<String> warehouseIdList = null;
            List<String> warehouseNameList = null;
            List<String> warehouseRegionList = null;
            // Two or three child values are accepted, the third being the region key list; any
            // other count leaves every list null, so the region is kept without warehouses.
            if (deserializedElements.size() == 2) {
                warehouseIdList = (List<String>) deserializedElements.get(0);
                warehouseNameList = (List<String>) deserializedElements.get(1);
            } else if (deserializedElements.size() == 3) {
                warehouseIdList = (List<String>) deserializedElements.get(0);
                warehouseNameList = (List<String>) deserializedElements.get(1);
                warehouseRegionList = (List<String>) deserializedElements.get(2);
            }
            // Ids and names pair by index, so lists of different lengths drop the warehouses
            // instead of mixing them up; ids [a, b], names [x, y] and an empty region list give
            // two warehouses without a region key.
            if (warehouseIdList != null && warehouseNameList != null && warehouseIdList.size() == warehouseNameList.size()) {
                warehouseList = new ArrayList<>();
                for (int i = 0, len = warehouseIdList.size(); i < len; i++) {
                    WarehouseModel warehouseModel = new WarehouseModel(warehouseIdList.get(i), warehouseNameList.get(i));
                    // A region key is set only where that list reaches index i.
                    if (warehouseRegionList != null && i < warehouseRegionList.size()) {
                        warehouseModel.setRegionKey(warehouseRegionList.get(i));
                    }
                    warehouseList.add(warehouseModel);
                }
            }
            return new QuotationFilterPrefModel.FilterRegionAndWarehouseModel(regionModel, warehouseList);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    // Product
    private void serializeProduct(SharedPreferences.Editor editor, BaseFilterPreferences.FilterProduct filterProduct) {
        // Follows the region writer: p_id and p_name go in the parent, and the three attribute
        // value lists go in a child that is created only when a product is checked.
        CommonPreferenceCache.SerializableEntry parent = CommonPreferenceCache.SerializableEntry.createEntryWithElements(null);
        if (filterProduct == null || filterProduct.getCheckedProduct() == null) {
            parent.elements.add(new Tuple2<Object, Object>("p_id", null));
        } else {
            // product
            CommodityCategoryModel.CommodityDetailedProductModel productModel = filterProduct.getCheckedProduct();
            parent.elements.add(new Tuple2<Object, Object>("p_id", productModel.getId()));
            parent.elements.add(new Tuple2<Object, Object>("p_name", productModel.getName()));

            // product Attribute values
            SimpleCategoryAttributeValues attribute = filterProduct.getCheckedProductAttribute();
            CommonPreferenceCache.SerializableEntry child = CommonPreferenceCache.SerializableEntry.createEntryWithElements(parent);
            // A product without attributes still writes all three attribute keys as null, so the
            // child keeps three positions.
            if (attribute == null) {
                child.elements.add(new Tuple2<Object, Object>("p_attr_brand", null));
                child.elements.add(new Tuple2<Object, Object>("p_attr_specs", null));
                child.elements.add(new Tuple2<Object, Object>("p_attr_material", null));
            } else {
                child.elements.add(new Tuple2<Object, Object>("p_attr_brand", attribute.getAttributeValuesBrand()));
                child.elements.add(new Tuple2<Object, Object>("p_attr_specs", attribute.getAttributeValuesSpecs()));
                child.elements.add(new Tuple2<Object, Object>("p_attr_material", attribute.getAttributeValuesMaterial()));
            }
        }
        CommonPreferenceCache.serializeEntry(editor, parent, new CommonPreferenceCache.SerializableEntry.SerializeListener() {
            @Override
            public boolean onSerializeElement(String key, Object value) {
                // Returns true only for p_id when its value is null or an empty string.
                return key.equals("p_id") && (value == null || (value instanceof String && ((String) value).isEmpty()));
            }
        });
    }

    private BaseFilterPreferences.FilterProduct deserializeProduct(SharedPreferences sp) {
        CommonPreferenceCache.SerializableEntry parent = CommonPreferenceCache.SerializableEntry.createEntryWithElementTemplates(null);
        parent.elementTemplates.add(new Tuple2<Object, Class<?>>("p_id", String.class)); // Product id
        parent.elementTemplates.add(new Tuple2<Object, Class<?>>("p_name", String.class)); // Product name
        CommonPreferenceCache.SerializableEntry child = CommonPreferenceCache.SerializableEntry.createEntryWithElementTemplates(parent);
        child.elementTemplates.add(new Tuple2<Object, Class<?>>("p_attr_brand", List.class));
        child.elementTemplates.add(new Tuple2<Object, Class<?>>("p_attr_specs", List.class));
        child.elementTemplates.add(new Tuple2<Object, Class<?>>("p_attr_material", List.class));

        CommonPreferenceCache.deserializeEntry(sp, parent, new CommonPreferenceCache.SerializableEntry.DeserializeListener() {
            @Override
            public boolean onDeserializeElement(String key, Object value) {
                return key.equals("p_id") && (value == null || (value instanceof String && ((String) value).isEmpty()));
            }
        });
        // Without both an id and a name there is no product, and deserialize then returns null.
        if (parent.deserializedElements == null || parent.deserializedElements.size() != 2) {
            return null;
        }
        // The name (index 1) is passed first and the id (index 0) second.
        CommodityCategoryModel.CommodityDetailedProductModel productModel = new CommodityCategoryModel.CommodityDetailedProductModel((String) parent
                .deserializedElements.get(1), (String) parent.deserializedElements.get(0));
        try {
            final List<Object> deserializedElements = child.deserializedElements;
            final SimpleCategoryAttributeValues attribute = new SimpleCategoryAttributeValues(productModel.getId());
            // Attribute lists are read by position 0 to 2 in template order (brand, specs,
            // material); fewer than three child values throws, and the exception is caught below.
            attribute.setAttributeValuesBrand((List) deserializedElements.get(0));
            attribute.setAttributeValuesSpecs((List) deserializedElements.get(1));
            attribute.setAttributeValuesMaterial((List) deserializedElements.get(2));
            return new QuotationFilterPrefModel.FilterProductModel(productModel, attribute);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
