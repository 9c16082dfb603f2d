/*
 * Groups the use cases that save and load a user's quotation preferences, load and save the
 * quotation and order filter preferences together with the option lists a filter picks from, and
 * look up warehouses for a region. Every wrapper passes its ThreadExecutor, PostExecutionThread
 * and BusinessRepo to AbsUseCaseHandlerWrapper and overrides executeUseCase. That method makes at
 * most one BusinessRepo call and maps each emitted value into the wrapper's own ResponseValue.
 * Repository results arrive as carrier objects with public fields (UserQuotationPreference,
 * QuotationFilter, OrderFilter) and are copied field by field into the responses. The
 * preference-bearing responses share BasePrefsResponseValue, and the filter responses also share
 * BaseFilterResponseValue.
 */
package com.gallanex.app.store.domain.usecase.product;

import com.gallanex.app.store.domain.executor.PostExecutionThread;
import com.gallanex.app.store.domain.executor.ThreadExecutor;
import com.gallanex.app.store.domain.model.common.CommonEnums;
import com.gallanex.app.store.domain.model.product.BaseFilterPreferences;
import com.gallanex.app.store.domain.model.product.CommodityCategoryModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPrefModel;
import com.gallanex.app.store.domain.model.product.OrderFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationFilterPrefModel;
import com.gallanex.app.store.domain.model.product.QuotationFilterPreferences;
import com.gallanex.app.store.domain.model.product.QuotationPrefModel;
import com.gallanex.app.store.domain.model.product.SimpleCategoryAttributeValues;
import com.gallanex.app.store.domain.model.product.UserPreferences;
import com.gallanex.app.store.domain.model.product.UserQuotationPreferences;
import com.gallanex.app.store.domain.model.region.RegionTreeModel;
import com.gallanex.app.store.domain.model.warehouse.WarehouseModel;
import com.gallanex.app.store.domain.repo.BusinessRepo;
import com.gallanex.app.store.domain.usecase.AbsUseCaseHandlerWrapper;
import com.gallanex.app.store.domain.usecase.Helper;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Holds no state of its own; it only namespaces the static nested use cases and their request and
 * response types.
 */
public class UserQuotationPrefsUseCases {

  /**
   * Saves the user's preferred products, quotation types and regions, and returns the stored
   * preference model.
   */
  public static class UserQuotationPrefsApplyUseCaseHandlerWrapper extends
      AbsUseCaseHandlerWrapper<BusinessRepo, UserQuotationPrefsApplyUseCaseHandlerWrapper.RequestValues, UserQuotationPrefsApplyUseCaseHandlerWrapper.ResponseValue> {
    public UserQuotationPrefsApplyUseCaseHandlerWrapper(
        ThreadExecutor threadExecutor,
        PostExecutionThread postExecutionThread,
        BusinessRepo repo) {
      super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(
        BusinessRepo repo, RequestValues requestValues) {
      // The whole RequestValues object goes to the repository, so the three lists are sent as set,
      // and any list never set is sent as null. Each QuotationPrefModel the repository emits is
      // wrapped unchanged, one ResponseValue per emission.
      return repo
          .saveUserQuotationPrefs(requestValues)
          .map(new Func1<QuotationPrefModel, ResponseValue>() {
            @Override
            public ResponseValue call(QuotationPrefModel quotationPrefModel) {
              return new ResponseValue(quotationPrefModel);
            }
          });
    }

    /**
     * All three lists start as null and are stored by reference: each setter keeps the caller's
     * own list instance, so later changes the caller makes to that list are seen here.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
      private List<String> prefProducts;
      private List<CommonEnums.QuotationType> prefQuotationTypes;
      private List<String> prefRegions;

      public List<String> getPrefProducts() {
        return prefProducts;
      }

      public void setPrefProducts(List<String> prefProducts) {
        this.prefProducts = prefProducts;
      }

      public List<CommonEnums.QuotationType> getPrefQuotationTypes() {
        return prefQuotationTypes;
      }

      public void setPrefQuotationTypes(List<CommonEnums.QuotationType> prefQuotationTypes) {
        this.prefQuotationTypes = prefQuotationTypes;
      }

      public List<String> getPrefRegions() {
        return prefRegions;
      }

      public void setPrefRegions(List<String> prefRegions) {
        this.prefRegions = prefRegions;
      }
    }

    public static final class ResponseValue extends Helper.DefaultResponseValue {
      private QuotationPrefModel quotationPrefModel;

      public ResponseValue(QuotationPrefModel quotationPrefModel) {
        this.quotationPrefModel = quotationPrefModel;
      }

      public QuotationPrefModel getQuotationPrefModel() {
        return quotationPrefModel;
      }
    }
  }

  /**
   * Loads the current quotation preferences together with the product categories and region tree
   * the preferences are chosen from.
   */
  public static class UserQuotationPrefsUseCaseHandlerWrapper extends
      AbsUseCaseHandlerWrapper<BusinessRepo, UserQuotationPrefsUseCaseHandlerWrapper.RequestValues, UserQuotationPrefsUseCaseHandlerWrapper.ResponseValue> {
    public UserQuotationPrefsUseCaseHandlerWrapper(
        ThreadExecutor threadExecutor,
        PostExecutionThread postExecutionThread,
        BusinessRepo repo) {
      super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(
        BusinessRepo repo, RequestValues requestValues) {
      // getUserQuotationPrefsAndDetail takes no arguments, so the RequestValues passed in is never
      // read. The carrier's constructor takes regions first, while the three-argument
      // ResponseValue constructor takes categories first. The mapping reads the fields by name, so
      // its argument order must follow ResponseValue's constructor, not the carrier's.
      return repo
          .getUserQuotationPrefsAndDetail()
          .map(new Func1<UserQuotationPreference, ResponseValue>() {
            @Override
            public ResponseValue call(UserQuotationPreference preference) {
              return new ResponseValue(preference.productCategories, preference.totalRegionList,
                  preference.quotationPrefModel);
            }
          });
    }

    /**
     * Carries no fields; an instance is needed only because the wrapper's generic signature
     * requires a request type.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {

    }

    /**
     * Keeps the preferences twice: once in BasePrefsResponseValue through super(...) and once in
     * its own quotationPrefModel field, which both getters read. A QuotationPrefModel can be
     * assigned to a UserQuotationPreferences field here only because QuotationPrefModel is a
     * UserQuotationPreferences.
     */
    public static final class ResponseValue extends BasePrefsResponseValue {
      private List<CommodityCategoryModel> productCategories;
      private List<RegionTreeModel> totalRegionList;
      private UserQuotationPreferences quotationPrefModel;

      /**
       * The two-argument form leaves totalRegionList null, so callers of getTotalRegionList must
       * handle null.
       */
      public ResponseValue(List<CommodityCategoryModel> productCategories,
                           QuotationPrefModel quotationPrefModel) {
        super(quotationPrefModel);
        this.productCategories = productCategories;
        this.quotationPrefModel = quotationPrefModel;
      }

      public ResponseValue(List<CommodityCategoryModel> productCategories,
                           List<RegionTreeModel> totalRegionList,
                           QuotationPrefModel quotationPrefModel) {
        super(quotationPrefModel);
        this.productCategories = productCategories;
        this.quotationPrefModel = quotationPrefModel;
        this.totalRegionList = totalRegionList;
      }

      public List<CommodityCategoryModel> getProductCategories() {
        return productCategories;
      }

      public List<RegionTreeModel> getTotalRegionList() {
        return totalRegionList;
      }

      public UserQuotationPreferences getQuotationPrefModel() {
        return quotationPrefModel;
      }

      @Override
      public UserQuotationPreferences getPreferences() {
        return quotationPrefModel;
      }

      /**
       * The base copy is replaced for any argument, but the local field changes only when the
       * argument is a UserQuotationPreferences. With any other UserPreferences, or with null, the
       * base field takes the new value while getPreferences keeps returning the earlier one.
       */
      @Override
      public void setPreferences(UserPreferences preferences) {
        super.setPreferences(preferences);
        if (preferences instanceof UserQuotationPreferences) {
          this.quotationPrefModel = (UserQuotationPreferences) preferences;
        }
      }
    }

    /**
     * Carrier the repository emits, with public mutable fields; the mapping in executeUseCase
     * reads all three of them to build the response.
     */
    public static class UserQuotationPreference {
      public List<RegionTreeModel> totalRegionList;
      public List<CommodityCategoryModel> productCategories;
      public QuotationPrefModel quotationPrefModel;

      public UserQuotationPreference(List<RegionTreeModel> totalRegionList,
                                     List<CommodityCategoryModel> productCategories,
                                     QuotationPrefModel quotationPrefModel) {
        this.totalRegionList = totalRegionList;
        this.productCategories = productCategories;
        this.quotationPrefModel = quotationPrefModel;
      }
    }
  }

  /**
   * Loads the saved quotation filter along with the selectable regions, products, sources,
   * statuses and warehouses, plus the values that start out selected.
   */
  public static class QuotationFilterUseCaseHandlerWrapper extends
      AbsUseCaseHandlerWrapper<BusinessRepo, QuotationFilterUseCaseHandlerWrapper.RequestValues, QuotationFilterUseCaseHandlerWrapper.ResponseValue> {
    public QuotationFilterUseCaseHandlerWrapper(
        ThreadExecutor threadExecutor,
        PostExecutionThread postExecutionThread,
        BusinessRepo repo) {
      super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
                                                       RequestValues requestValues) {
      // The RequestValues, holding the quotation type and the two insert flags, go to the
      // repository unchanged. ResponseValue's constructor takes only the preferences and four
      // option lists. The initial selections, both warehouse lists and the user's quotation
      // preference model are therefore copied onto public fields after construction, and a new
      // QuotationFilter field that is not copied here never reaches the response.
      return repo
          .getQuotationFilterPrefAndDetails(requestValues)
          .map(new Func1<QuotationFilter, ResponseValue>() {
            @Override
            public ResponseValue call(QuotationFilter filter) {
              ResponseValue responseValue = new ResponseValue(
                  filter.quotationFilterModel,
                  filter.totalRegionList,
                  filter.totalProducts,
                  filter.totalSourceList,
                  filter.totalStatusList
              );
              responseValue.initialProduct = filter.initialProduct;
              responseValue.initialRegion = filter.initialRegion;
              responseValue.initialProductAttributeValues = filter.initialProductAttributeValues;
              responseValue.initialWarehouseList = filter.initialWarehouseList;
              responseValue.totalWarehouseList = filter.totalWarehouseList;
              responseValue.userQuotationPrefModel = filter.userQuotationPrefModel;
              return responseValue;
            }
          });
    }

    /**
     * Both insert flags start as true, so a caller who never calls the setters sends true for
     * each. In this code the flags are read only by the repository call.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
      private CommonEnums.QuotationType quotationType;
      private boolean insertAnyRegionAtFront = true;
      private boolean insertAnyWarehouseAtFront = true;

      public CommonEnums.QuotationType getQuotationType() {
        return quotationType;
      }

      public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.quotationType = quotationType;
      }

      public boolean isInsertAnyWarehouseAtFront() {
        return insertAnyWarehouseAtFront;
      }

      public void setInsertAnyWarehouseAtFront(boolean insertAnyWarehouseAtFront) {
        this.insertAnyWarehouseAtFront = insertAnyWarehouseAtFront;
      }

      public boolean isInsertAnyRegionAtFront() {
        return insertAnyRegionAtFront;
      }

      public void setInsertAnyRegionAtFront(boolean insertAnyRegionAtFront) {
        this.insertAnyRegionAtFront = insertAnyRegionAtFront;
      }
    }

    /**
     * Carrier with public mutable fields, filled by the repository. Each field lands in the
     * ResponseValue field of the same name, except quotationFilterModel, which becomes the
     * response's preferences.
     */
    public static class QuotationFilter {
      public CommodityCategoryModel.CommodityDetailedProductModel initialProduct;
      public SimpleCategoryAttributeValues initialProductAttributeValues;
      public RegionTreeModel initialRegion;
      public List<RegionTreeModel> totalRegionList;
      public List<CommodityCategoryModel> totalProducts;
      public List<WarehouseModel> initialWarehouseList;
      public List<WarehouseModel> totalWarehouseList;
      public QuotationPrefModel userQuotationPrefModel;
      public List<CommonEnums.QuotationStatus> totalStatusList;
      public List<CommonEnums.QuotationSourceType> totalSourceList;
      public QuotationFilterPrefModel quotationFilterModel;
    }

    /**
     * Calls the one-argument BaseFilterResponseValue constructor and assigns the four lists
     * itself. Callers must pass the source list before the status list, as the mapping above does.
     */
    public static final class ResponseValue extends BaseFilterResponseValue {
      public List<CommonEnums.QuotationStatus> totalStatusList;
      public List<CommonEnums.QuotationSourceType> totalSourceList;

      public ResponseValue(QuotationFilterPreferences preferences,
                           List<RegionTreeModel> totalRegionList,
                           List<CommodityCategoryModel> totalProducts,
                           List<CommonEnums.QuotationSourceType> totalSourceList,
                           List<CommonEnums.QuotationStatus> totalStatusList) {
        super(preferences);
        this.totalRegionList = totalRegionList;
        this.totalProducts = totalProducts;
        this.totalSourceList = totalSourceList;
        this.totalStatusList = totalStatusList;
      }

      public ResponseValue(QuotationFilterPreferences preferences) {
        super(preferences);
      }

      /**
       * The cast assumes the stored preferences is still a QuotationFilterPreferences. If
       * setPreferences was later given another UserPreferences type, this throws
       * ClassCastException, while a stored null is returned as null.
       */
      @Override
      public QuotationFilterPreferences getPreferences() {
        return (QuotationFilterPreferences) super.getPreferences();
      }
    }
  }

  /**
   * Loads the saved order filter along with the selectable regions, products, warehouses, order
   * statuses and transaction statuses, plus the initially selected values.
   */
  public static class OrderFilterUseCaseHandlerWrapper extends
      AbsUseCaseHandlerWrapper<BusinessRepo, OrderFilterUseCaseHandlerWrapper.RequestValues, OrderFilterUseCaseHandlerWrapper.ResponseValue> {
    public OrderFilterUseCaseHandlerWrapper(
        ThreadExecutor threadExecutor,
        PostExecutionThread postExecutionThread,
        BusinessRepo repo) {
      super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo,
                                                       RequestValues requestValues) {
      // This constructor takes only the preferences and the region and product lists. Everything
      // else, including both status lists and the initial selections, is copied afterwards. The
      // carrier's totalOrderStatusList lands in the response's totalStatusList, while every other
      // field keeps its name.
      return repo
          .getOrderFilterPrefAndDetails(requestValues)
          .map(new Func1<OrderFilter, ResponseValue>() {
            @Override
            public ResponseValue call(OrderFilter filter) {
              ResponseValue responseValue = new ResponseValue(
                  filter.filterPrefModel,
                  filter.totalRegionList,
                  filter.totalProducts);
              responseValue.initialProduct = filter.initialProduct;
              responseValue.initialRegion = filter.initialRegion;
              responseValue.initialProductAttributeValues = filter.initialProductAttributeValues;
              responseValue.initialWarehouseList = filter.initialWarehouseList;
              responseValue.totalWarehouseList = filter.totalWarehouseList;
              responseValue.userQuotationPrefModel = filter.userQuotationPrefModel;
              responseValue.totalStatusList = filter.totalOrderStatusList;
              responseValue.totalOrderTransactionStatusList = filter.totalOrderTransactionStatusList;
              responseValue.initialStatus = filter.initialStatus;
              responseValue.initialOrderTransactionStatusList = filter.initialOrderTransactionStatusList;
              return responseValue;
            }
          });
    }

    /**
     * Three type selectors, each null until set. The whole request is handed to the repository,
     * and none of these fields is read in this code.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
      private CommonEnums.QuotationType quotationType;
      private CommonEnums.OrderQuotationType orderQuotationType;
      private CommonEnums.OrderEvaluationType evaluationType;

      public CommonEnums.QuotationType getQuotationType() {
        return quotationType;
      }

      public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.quotationType = quotationType;
      }

      public CommonEnums.OrderQuotationType getOrderQuotationType() {
        return orderQuotationType;
      }

      public void setOrderQuotationType(CommonEnums.OrderQuotationType orderQuotationType) {
        this.orderQuotationType = orderQuotationType;
      }

      public CommonEnums.OrderEvaluationType getEvaluationType() {
        return evaluationType;
      }

      public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
        this.evaluationType = evaluationType;
      }
    }

    /**
     * totalStatusList and initialStatus hold OrderStatusWrapper values, unlike the QuotationStatus
     * list with the same name in the quotation filter response. The two response classes share
     * only BaseFilterResponseValue.
     */
    public static final class ResponseValue extends BaseFilterResponseValue {
      public List<CommonEnums.OrderStatusWrapper> totalStatusList;
      public CommonEnums.OrderStatusWrapper initialStatus;

      public List<CommonEnums.OrderTransactionStatusWrapper> totalOrderTransactionStatusList;
      public List<CommonEnums.OrderTransactionStatusWrapper> initialOrderTransactionStatusList;

      public ResponseValue(OrderFilterPreferences preferences,
                           List<RegionTreeModel> totalRegionList,
                           List<CommodityCategoryModel> totalProducts) {
        super(preferences);
        this.totalRegionList = totalRegionList;
        this.totalProducts = totalProducts;
      }

      public ResponseValue(OrderFilterPreferences preferences) {
        super(preferences);
      }

      /**
       * Same cast rule as the quotation response: the stored preferences must be an
       * OrderFilterPreferences, or this throws ClassCastException.
       */
      @Override
      public OrderFilterPreferences getPreferences() {
        return (OrderFilterPreferences) super.getPreferences();
      }
    }

    /**
     * Carrier emitted by getOrderFilterPrefAndDetails. filterPrefModel becomes the response's
     * preferences and totalOrderStatusList becomes its totalStatusList.
     */
    public static class OrderFilter {
      public CommodityCategoryModel.CommodityDetailedProductModel initialProduct;
      public SimpleCategoryAttributeValues initialProductAttributeValues;
      public RegionTreeModel initialRegion;
      public List<RegionTreeModel> totalRegionList;
      public List<CommodityCategoryModel> totalProducts;
      public List<WarehouseModel> initialWarehouseList;
      public List<WarehouseModel> totalWarehouseList;
      public QuotationPrefModel userQuotationPrefModel;
      public List<CommonEnums.OrderStatusWrapper> totalOrderStatusList;
      public List<CommonEnums.OrderTransactionStatusWrapper> totalOrderTransactionStatusList;
      public OrderFilterPrefModel filterPrefModel;

      public List<CommonEnums.OrderTransactionStatusWrapper> initialOrderTransactionStatusList;
      public CommonEnums.OrderStatusWrapper initialStatus;
    }
  }


  /**
   * Persists the quotation filter preferences and returns an empty response.
   */
  public static class QuotationFilterSaveUseCaseHandlerWrapper extends
      AbsUseCaseHandlerWrapper<BusinessRepo, QuotationFilterSaveUseCaseHandlerWrapper.RequestValues, QuotationFilterSaveUseCaseHandlerWrapper.ResponseValue> {
    public QuotationFilterSaveUseCaseHandlerWrapper(
        ThreadExecutor threadExecutor,
        PostExecutionThread postExecutionThread,
        BusinessRepo repo) {
      super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(
        BusinessRepo repo, RequestValues requestValues) {
      // Only the preferences object is sent, not the whole request. The Boolean the repository
      // emits is not inspected: true and false both map to the same empty ResponseValue, so the
      // outcome cannot be read from the response.
      return repo
          .saveQuotationFilterPrefs(requestValues.getQuotationFilterPrefModel())
          .map(new Func1<Boolean, ResponseValue>() {
            @Override
            public ResponseValue call(Boolean success) {
              return new ResponseValue();
            }
          });
    }

    /**
     * There is no no-argument constructor, so every request is built with an explicit preferences
     * value, which may still be null.
     */
    public static final class RequestValues extends Helper.DefaultRequestValues {
      private QuotationFilterPreferences quotationFilterPrefModel;

      public RequestValues(QuotationFilterPreferences quotationFilterPrefModel) {
        this.quotationFilterPrefModel = quotationFilterPrefModel;
      }

      public QuotationFilterPreferences getQuotationFilterPrefModel() {
        return quotationFilterPrefModel;
      }

      public void setQuotationFilterPrefModel(
          QuotationFilterPreferences quotationFilterPrefModel) {
        this.quotationFilterPrefModel = quotationFilterPrefModel;
      }
    }

    public static final class ResponseValue extends Helper.DefaultResponseValue {

    }
  }

  /**
   * Persists the order filter preferences and returns an empty response.
   */
  public static class OrderFilterSaveUseCaseHandlerWrapper extends
      AbsUseCaseHandlerWrapper<BusinessRepo, OrderFilterSaveUseCaseHandlerWrapper.RequestValues, OrderFilterSaveUseCaseHandlerWrapper.ResponseValue> {
    public OrderFilterSaveUseCaseHandlerWrapper(
        ThreadExecutor threadExecutor,
        PostExecutionThread postExecutionThread,
        BusinessRepo repo) {
      super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(
        BusinessRepo repo, RequestValues requestValues) {
      // Here the whole request goes to the repository, so the three type fields travel with the
      // preferences. As in the quotation save, the emitted Boolean is dropped.
      return repo
          .saveOrderFilterPrefs(requestValues)
          .map(new Func1<Boolean, ResponseValue>() {
            @Override
            public ResponseValue call(Boolean success) {
              return new ResponseValue();
            }
          });
    }

    public static final class RequestValues extends Helper.DefaultRequestValues {

      private CommonEnums.QuotationType quotationType;
      private CommonEnums.OrderQuotationType orderQuotationType;
      private CommonEnums.OrderEvaluationType evaluationType;
      private OrderFilterPreferences filterPreferences;

      public CommonEnums.QuotationType getQuotationType() {
        return quotationType;
      }

      public void setQuotationType(CommonEnums.QuotationType quotationType) {
        this.quotationType = quotationType;
      }

      public CommonEnums.OrderQuotationType getOrderQuotationType() {
        return orderQuotationType;
      }

      public void setOrderQuotationType(CommonEnums.OrderQuotationType orderQuotationType) {
        this.orderQuotationType = orderQuotationType;
      }

      public CommonEnums.OrderEvaluationType getEvaluationType() {
        return evaluationType;
      }

      public void setEvaluationType(CommonEnums.OrderEvaluationType evaluationType) {
        this.evaluationType = evaluationType;
      }

      /**
       * The only constructor sets the preferences, and the three type fields stay null until their
       * setters are called.
       */
      public RequestValues(OrderFilterPreferences filterPreferences) {
        this.filterPreferences = filterPreferences;
      }

      public OrderFilterPreferences getOrderFilterPrefModel() {
        return filterPreferences;
      }

      /**
       * Writes the same field that getOrderFilterPrefModel reads.
       */
      public void setQuotationFilterPrefModel(OrderFilterPreferences quotationFilterPrefModel) {
        this.filterPreferences = quotationFilterPrefModel;
      }
    }

    public static final class ResponseValue extends Helper.DefaultResponseValue {

    }
  }

  /**
   * Common base holding one UserPreferences reference. Subclasses narrow getPreferences by
   * overriding it, either by casting this field or, in the user quotation ResponseValue, by
   * returning a separate field.
   */
  public static class BasePrefsResponseValue extends Helper.DefaultResponseValue {
    private UserPreferences preferences;

    public UserPreferences getPreferences() {
      return preferences;
    }

    public void setPreferences(UserPreferences preferences) {
      this.preferences = preferences;
    }

    public BasePrefsResponseValue(UserPreferences preferences) {
      this.preferences = preferences;
    }
  }

  /**
   * Shared shape of the filter responses. Its public fields are written directly by the mapping
   * functions rather than through constructors, and any field left unset stays null.
   */
  public static class BaseFilterResponseValue extends BasePrefsResponseValue {
    public CommodityCategoryModel.CommodityDetailedProductModel initialProduct;
    public SimpleCategoryAttributeValues initialProductAttributeValues;
    public RegionTreeModel initialRegion;
    public List<RegionTreeModel> totalRegionList;
    public List<CommodityCategoryModel> totalProducts;
    public List<WarehouseModel> initialWarehouseList;
    public List<WarehouseModel> totalWarehouseList;
    public QuotationPrefModel userQuotationPrefModel;

    public BaseFilterResponseValue(BaseFilterPreferences preferences, List<RegionTreeModel> totalRegionList, List<CommodityCategoryModel> totalProducts) {
      super(preferences);
      this.totalRegionList = totalRegionList;
      this.totalProducts = totalProducts;
    }

    public BaseFilterResponseValue(UserPreferences preferences) {
      super(preferences);
    }
  }

  /**
   * Looks up warehouses for a region, with the repository call chosen by the runtime subclass of
   * the request.
   */
  public static class WarehouseQueryUseCaseHandlerWrapper extends
      AbsUseCaseHandlerWrapper<BusinessRepo, WarehouseQueryUseCaseHandlerWrapper.BaseRequestValues, WarehouseQueryUseCaseHandlerWrapper.ResponseValue> {
    public WarehouseQueryUseCaseHandlerWrapper(
        ThreadExecutor threadExecutor,
        PostExecutionThread postExecutionThread,
        BusinessRepo repo) {
      super(threadExecutor, postExecutionThread, repo);
    }

    @Override
    protected Observable<ResponseValue> executeUseCase(BusinessRepo repo, BaseRequestValues requestValues) {
      // Dispatch is by instanceof: an OrderWarehouseRequestValues queries with the region alone,
      // and a QuotationWarehouseRequestValues adds its quotation type. A plain BaseRequestValues
      // matches neither branch and leaves observable null. executeUseCase then throws before any
      // Observable is returned, rather than emitting an error.
      Observable<List<WarehouseModel>> observable = null;
      if (requestValues instanceof WarehouseQueryUseCaseHandlerWrapper.OrderWarehouseRequestValues) {
        observable = repo.queryOrderWarehouseList(requestValues.getRegion());
      } else if (requestValues instanceof QuotationWarehouseRequestValues) {
        observable = repo.queryQuotationWarehouseList(requestValues.getRegion(), ((QuotationWarehouseRequestValues) requestValues).getQuotationType());
      }
      if (observable == null) {
        throw new RuntimeException("Unknown request");
      }
      // Each emitted list becomes one ResponseValue, and the list is handed to
      // ListResponseValueImpl as received.
      return observable.map(new Func1<List<WarehouseModel>, ResponseValue>() {
        @Override
        public ResponseValue call(List<WarehouseModel> warehouseModelList) {
          return new WarehouseQueryUseCaseHandlerWrapper.ResponseValue(warehouseModelList);
        }
      });
    }

    /**
     * Not abstract, so it can be instantiated directly, but executeUseCase accepts only its two
     * subclasses.
     */
    public static class BaseRequestValues extends Helper.DefaultRequestValues {
      private String region;

      /**
       * The region id is stored as given, with no null check, and goes straight to whichever
       * repository query is chosen.
       */
      public BaseRequestValues(String regionId) {
        this.region = regionId;
      }

      public String getRegion() {
        return region;
      }
    }

    public static final class OrderWarehouseRequestValues extends BaseRequestValues {

      public OrderWarehouseRequestValues(String regionId) {
        super(regionId);
      }

    }

    /**
     * Adds the quotation type, which the quotation branch passes as the second repository
     * argument.
     */
    public static final class QuotationWarehouseRequestValues extends BaseRequestValues {
      private CommonEnums.QuotationType quotationType;

      public QuotationWarehouseRequestValues(String region, CommonEnums.QuotationType quotationType) {
        super(region);
        this.quotationType = quotationType;
      }

      public CommonEnums.QuotationType getQuotationType() {
        return quotationType;
      }
    }

    public static final class ResponseValue extends Helper.ListResponseValueImpl<WarehouseModel> {

      public ResponseValue(List<WarehouseModel> dataList) {
        super(dataList);
      }
    }
  }
}
