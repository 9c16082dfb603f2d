/*
 * Builds one contract entry for a pick-up letter picker, from either a plain contract or a
 * contract detail holder, and exposes it as a key/value pair. The static createFrom factories make
 * an empty instance and run the matching copyFrom. The detail-holder copy first runs the
 * plain-contract copy on the holder's contract abstract. It then adds the order and real-stock
 * lists, one id list for each, and a product list. Copied lists are stored by reference, so later
 * changes to the source lists show through here.
 */
package com.gallanex.app.store.domain.model.letter;

import com.gallanex.app.store.data.utils.StringUtils;
import com.gallanex.app.store.domain.model.common.KeyValuePair;
import com.gallanex.app.store.domain.model.contract.ContractDetailHolderModel;
import com.gallanex.app.store.domain.model.contract.ContractInterface;
import com.gallanex.app.store.domain.model.contract.ContractModel;
import com.gallanex.app.store.domain.model.contract.SimpleContractModel;
import com.gallanex.app.store.domain.model.product.ProductAndAttributes;
import com.gallanex.app.store.domain.model.product.RealStockModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LetterContractPickerModel extends SimpleContractModel implements KeyValuePair, Serializable, ContractInterface {
    /**
     * Set only by copyFrom(ContractDetailHolderModel) or its setter; when it is non-empty, its
     * products take precedence when productAndAttributes is built.
     */
    private List<ContractDetailHolderModel.ContractOrderAbstractModel> contractOrders;
    private List<RealStockModel> realStockList;
    /**
     * These three preformatted strings are copied only when the source contract is a
     * PickupLetterDetailModel.ContractAbstract; otherwise they keep whatever value they had.
     */
    private String displayRealStocks;
    private String displayOrders;
    private String displayProductAttributes;
    /**
     * Derived lists: one display id per contract order and one stock list number per real stock,
     * taken from the source lists; a null source leaves them as they were.
     */
    private List<String> contractOrderIds;
    private List<String> realStockIds;
    private List<ProductAndAttributes> productAndAttributes;
    private String totalAmount;
    private Date createdAt;
    private String displayNo;
    private String buyerCompany;

    /**
     * Copies the id, display number and total amount every time; fields not touched here keep
     * their prior values, so reusing one instance can mix data from two sources.
     */
    public void copyFrom(ContractModel other){
        this.contractId = other.getContractId();
        this.displayNo = other.getDisplayNo();
        this.totalAmount = other.getTotalAmount();
        // A creation time of zero or below is treated as absent: 0 gives null, while 1700 gives a
        // Date 1700 ms after the epoch.
        this.createdAt = other.getCreatedAt() > 0 ? new Date(other.getCreatedAt()) : null;
        // Only the ContractAbstract subtype carries the preformatted stock, order and attribute
        // strings.
        if(other instanceof PickupLetterDetailModel.ContractAbstract){
            this.displayRealStocks = ((PickupLetterDetailModel.ContractAbstract) other).getDisplayRealStockNos();
            this.displayOrders = ((PickupLetterDetailModel.ContractAbstract) other).getDisplayOrderIds();

            this.displayProductAttributes = ((PickupLetterDetailModel.ContractAbstract) other).getDisplayProductAttributes();

        }
    }

    /**
     * Order matters: the plain-contract copy runs first, and the holder's lists, id lists and
     * product list are then set on top of the abstract's id, number, amount, date and display
     * strings.
     */
    public void copyFrom(ContractDetailHolderModel other){
        this.copyFrom(other.getContractAbstract());

        this.realStockList = other.getRealStockList();
        this.contractOrders = other.getContractOrders();

        if (contractOrders != null) {
            // The converter hands back each order's display id, so the id list lines up with the
            // order list.
            this.contractOrderIds = StringUtils.converterList(contractOrders, new StringUtils.EntryConverter<ContractDetailHolderModel.ContractOrderAbstractModel, String>() {
                @Override
                public String convert(ContractDetailHolderModel.ContractOrderAbstractModel entry) {
                    return entry.getDisplayId();
                }
            });
        }
        if (realStockList != null) {
            this.realStockIds = StringUtils.converterList(realStockList, new StringUtils.EntryConverter<RealStockModel, String>() {
                @Override
                public String convert(RealStockModel entry) {
                    return entry.getStockListNo();
                }
            });
        }

        // Orders win over real stocks. With 2 orders and 3 stocks, the product list holds the 2
        // order products. Stocks are used only when orders are null or empty, and if both are, the
        // field is left unchanged.
        if(other.getContractOrders() != null && other.getContractOrders().size() > 0) {
            List<ContractDetailHolderModel.ContractOrderAbstractModel> list = other.getContractOrders();
            List<ProductAndAttributes> productAndAttributes = new ArrayList<>();
            for(ContractDetailHolderModel.ContractOrderAbstractModel o: list) {
                productAndAttributes.add(o.getProduct());

            }
            this.productAndAttributes =productAndAttributes;
        }else if(other.getRealStockList() != null && other.getRealStockList().size() > 0) {
            List<RealStockModel> list = other.getRealStockList();
            List<ProductAndAttributes> productAndAttributes = new ArrayList<>();
            for(RealStockModel o: list) {
                // Each stock adds its product-and-warehouse attributes, one entry per stock, even
                // when that value is null.
                productAndAttributes.add(o.getProductAndWarehouseAttributes());

            }
            this.productAndAttributes =productAndAttributes;
        }
    }

    /**
     * Starts from a fresh instance, so every field outside the plain-contract copy stays null.
     */
    public static LetterContractPickerModel createFrom(ContractModel detailModel) {
        LetterContractPickerModel contractModel = new LetterContractPickerModel();
        contractModel.copyFrom(detailModel);
        return contractModel;
    }


    /**
     * Fresh instance filled by the detail-holder copy, which also runs the plain-contract copy on
     * the holder's contract abstract.
     */
    public static LetterContractPickerModel createFrom(ContractDetailHolderModel detailModel) {
        LetterContractPickerModel contractModel = new LetterContractPickerModel();
        contractModel.copyFrom(detailModel);
        return contractModel;
    }


    public List<ContractDetailHolderModel.ContractOrderAbstractModel> getContractOrders() {
        return contractOrders;
    }

    public void setContractOrders(List<ContractDetailHolderModel.ContractOrderAbstractModel> contractOrders) {
        this.contractOrders = contractOrders;
    }

    public List<RealStockModel> getRealStockList() {
        return realStockList;
    }

    public void setRealStockList(List<RealStockModel> realStockList) {
        this.realStockList = realStockList;
    }
    public String getDisplayProductAttributes() {
        return displayProductAttributes;
    }

    public void setDisplayProductAttributes(String displayProductAttributes) {
        this.displayProductAttributes = displayProductAttributes;
    }
    public String getDisplayRealStocks() {
        return displayRealStocks;
    }

    public void setDisplayRealStocks(String displayRealStocks) {
        this.displayRealStocks = displayRealStocks;
    }

    public String getDisplayOrders() {
        return displayOrders;
    }

    public void setDisplayOrders(String displayOrders) {
        this.displayOrders = displayOrders;
    }


    public List<String> getContractOrderIds() {
        return contractOrderIds;
    }

    public void setContractOrderIds(List<String> contractOrderIds) {
        this.contractOrderIds = contractOrderIds;
    }

    public List<String> getRealStockIds() {
        return realStockIds;
    }

    public void setRealStockIds(List<String> realStockIds) {
        this.realStockIds = realStockIds;
    }

    public List<ProductAndAttributes> getProductAndAttributes() {
        return productAndAttributes;
    }

    public void setProductAndAttributes(List<ProductAndAttributes> productAndAttributes) {
        this.productAndAttributes = productAndAttributes;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }
    /**
     * The key is the inherited contract id, which copyFrom assigns; the value is this class's own
     * display number field.
     */
    @Override
    public String getKey() {
        return getContractId();
    }

    @Override
    public String getValue() {
        return getDisplayNo();
    }

    public void setDisplayNo(String displayNo) {
        this.displayNo = displayNo;
    }

    public String getDisplayNo() {
        return displayNo;
    }

    public String getBuyerCompany() {
        return buyerCompany;
    }

    public void setBuyerCompany(String buyerCompany) {
        this.buyerCompany = buyerCompany;
    }
}
