/*
 * Normalizes filter choices and error objects for the repository layer. The fix methods map null
 * and each "any" marker (a marker id, key, or a single marker value) to null and pass real
 * selections through as ids. The error helpers walk a throwable's cause chain to the innermost
 * DataException, and the extractAndDeserializeErrorData overloads parse a DataException's error
 * data JSON into an object stored back on that exception. The file-part helpers add a file from a
 * path to an OkHttp multipart body.
 */
package com.gallanex.app.store.data.repo;

import com.gallanex.app.store.data.base.ApiResponseCode;
import com.gallanex.app.store.data.base.DataException;
import com.gallanex.app.store.data.utils.JsonHelper;
import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.Tuple4;
import com.gallanex.app.store.domain.model.company.CompanyModel;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommonDataHelper {
    /**
     * Returns null for no company or the _id_any marker id, otherwise the company id.
     */
    public static String fixCheckedCompany(CompanyModel checkedCompany) {
        return checkedCompany == null || "_id_any".equals(checkedCompany.getId()) ? null : checkedCompany.getId();
    }

    /**
     * Returns product id, brands, specs and materials in that order, so specs come before
     * materials in the tuple; all four stay null for no product or the any_product_detail marker.
     */
    public static Tuple4<String, List<String>, List<String>, List<String>> fixCheckedProduct(BaseFilterPreferences.FilterProduct filterProduct) {
        CommodityCategoryModel.CommodityDetailedProductModel checkedProduct = filterProduct == null ? null : filterProduct.getCheckedProduct();
        String productId = null;
        List<String> attrBrands = null;
        List<String> attrMaterials = null;
        List<String> attrSpecs = null;
        if (checkedProduct != null) {
            if ("any_product_detail".equals(checkedProduct.getId())) {
                // any product: no product filter
            } else {
                // The attribute values are read without a null check once a concrete product is
                // chosen, so such a product must come with its attributes.
                SimpleCategoryAttributeValues attrs = filterProduct.getCheckedProductAttribute();
                productId = checkedProduct.getId();
                attrBrands = attrs.getAttributeValuesBrand();
                attrMaterials = attrs.getAttributeValuesMaterial();
                attrSpecs = attrs.getAttributeValuesSpecs();

                attrBrands = fixCheckedAttr(attrBrands);
                attrMaterials = fixCheckedAttr(attrMaterials);
                attrSpecs = fixCheckedAttr(attrSpecs);
            }
        }
        return new Tuple4<>(productId, attrBrands, attrSpecs, attrMaterials);
    }

    /**
     * Clears the list only when it holds exactly the attribute_any marker; a list of attribute_any
     * and red passes through unchanged, and an empty list stays empty.
     */
    public static List<String> fixCheckedAttr(List<String> attrValues) {
        if(attrValues != null && attrValues.size() == 1){
            String attr = attrValues.get(0);
            if( "attribute_any".equals(attr)){
                attrValues = null;
            }
        }
        return attrValues;
    }

    public static String fixCheckedRegion(RegionTreeModel checkedRegion) {
        return checkedRegion == null || "any_region".equals(checkedRegion.getKey()) ? null : checkedRegion.getKey();
    }

    /**
     * A null list or a single any_warehouse entry gives null; otherwise the ids of all warehouses
     * are returned in order, including the marker if it is mixed with others.
     */
    public static List<String> fixCheckedWarehouse(List<WarehouseModel> checkedWarehouseList) {
        boolean isAnyWarehouse = false;
        if (checkedWarehouseList == null) {
            isAnyWarehouse = true;
        } else if (checkedWarehouseList.size() == 1 && "any_warehouse".equals(checkedWarehouseList.get(0).getId())) {
            isAnyWarehouse = true;
        }
        return isAnyWarehouse ? null : StringUtils.converterList(checkedWarehouseList, new StringUtils.EntryConverter<WarehouseModel, String>() {
            @Override
            public String convert(WarehouseModel entry) {
                return entry.getId();
            }
        });
    }

    /**
     * Follows getCause to the innermost throwable and returns it only if that one is a
     * DataException; a DataException higher in the chain with its own cause is not returned, since
     * only the last link is checked.
     */
    public static DataException getCausedByDataException(Throwable e) {
        if (e == null) {
            return null;
        }
        Throwable rootCause = e;
        while (e.getCause() != null) {
            e = e.getCause();
            rootCause = e;
        }
        return rootCause instanceof DataException ? (DataException) rootCause : null;
    }

    /**
     * Same walk as getCausedByDataException, reporting only whether the innermost cause is a
     * DataException.
     */
    public static boolean isCausedByDataException(Throwable e) {
        if (e == null) {
            return false;
        }
        Throwable rootCause = e;
        while (e.getCause() != null) {
            e = e.getCause();
            rootCause = e;
        }
        return rootCause instanceof DataException;
    }

    /**
     * Only the given exception is inspected, not its causes; an OK code or a null errorType leaves
     * it untouched, and any other code gets its error data JSON deserialized into errorType and
     * stored on it.
     */
    public static void extractAndDeserializeErrorData(Throwable e, Type errorType) {
        if (e instanceof DataException) {
            if(ApiResponseCode.API_CODE_OK.equals(((DataException)e).getRawErrorCodeString())){
                return;
            }
            DataException dataException = (DataException) e;
            String errorDataJson = dataException.getErrorDataString();
            if (errorType != null) {
                Object errorData = JsonHelper.getInstance().deserialize(errorDataJson, errorType);
                ((DataException) e).setErrorDataObject(errorData);
            }
        }
    }

    // Only handle the given error
    public static void extractAndDeserializeErrorData(Throwable e, String handleError, Type errorType) {
        // The raw code string must equal handleError exactly; on a match the error data is parsed
        // just as in the other overloads.
        if (e instanceof DataException) {
            if(!handleError.equals(((DataException)e).getRawErrorCodeString())){
                return;
            }
            DataException dataException = (DataException) e;
            String errorDataJson = dataException.getErrorDataString();
            if (errorType != null) {
                Object errorData = JsonHelper.getInstance().deserialize(errorDataJson, errorType);
                ((DataException) e).setErrorDataObject(errorData);
            }
        }
    }

    /**
     * Like the single-code overload, but parses when the raw code is any member of handleErrors;
     * codes outside the list are left alone.
     */
    public static void extractAndDeserializeErrorData(Throwable e, Type errorType, List<String> handleErrors) {
        if (e instanceof DataException) {
            if(!handleErrors.contains(((DataException)e).getRawErrorCodeString())){
                return;
            }
            DataException dataException = (DataException) e;
            String errorDataJson = dataException.getErrorDataString();
            if (errorType != null) {
                Object errorData = JsonHelper.getInstance().deserialize(errorDataJson, errorType);
                ((DataException) e).setErrorDataObject(errorData);
            }
        }
    }

    /**
     * Adds a form-data part named filePartName whose filename is the last path segment of
     * fileName, so /sdcard/a/lic.png gives lic.png, and whose body is the file sent with the given
     * media type.
     */
    public static void addFilePart(String mediaType, String fileName, String filePartName, MultipartBody.Builder multipartBuilder) {
        final String fileKeyOfLic = filePartName;

        File file = new File(fileName);
        final String name = file.getName();
        final RequestBody requestBody = RequestBody.create(MediaType.parse(mediaType), file);
        multipartBuilder.addFormDataPart(fileKeyOfLic, name, requestBody);
    }

    public static void addImageFilePart(String fileName, String filePartName, MultipartBody.Builder multipartBuilder) {
        final String fileKeyOfLic = filePartName;

        File file = new File(fileName);
        final String name = file.getName();
        final RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        multipartBuilder.addFormDataPart(fileKeyOfLic, name, requestBody);
    }

}
