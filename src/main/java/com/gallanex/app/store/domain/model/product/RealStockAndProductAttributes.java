/*
 * Builds a flat, string-only view of a real stock. createFrom copies the stock's product and
 * warehouse attributes into the inherited fields, then adds the amount, the quantity as text and
 * the display number as the card number.
 */
package com.gallanex.app.store.domain.model.product;

/**
 * A real stock's product attributes together with its amount, quantity and card number.
 */
public class RealStockAndProductAttributes extends ProductAndWarehouseAttributes {
    private String productName;
    private String amount;
    private String quantity;
    private String cardNo;

    public static RealStockAndProductAttributes createFrom(RealStockModel realStock) {
        RealStockAndProductAttributes attributes = new RealStockAndProductAttributes();
        ProductAndWarehouseAttributes source = realStock.getProductAndWarehouseAttributes();
        // When the stock has no attributes, the inherited fields and productName keep their
        // defaults, but amount, quantity and cardNo are still filled.
        if (source != null) {
            attributes.setProductCategoryId(source.getProductCategoryId());
            attributes.setProductCategoryName(source.getProductCategoryName());
            attributes.setProductAttribute(source.getProductAttribute());
            attributes.setWarehouse(source.getWarehouse());
            // productName is filled from the source's category name.
            attributes.productName = source.getProductCategoryName();
        }
        attributes.amount = realStock.getRealAmount();
        // A quantity of 12 becomes "12"; a missing quantity stays null and does not become the
        // text "null".
        attributes.quantity = realStock.getQuantity() == null ? null : String.valueOf(realStock.getQuantity());
        attributes.cardNo = realStock.getDisplayNo();
        return attributes;
    }

    public String getProductName() {
        return productName;
    }

    public String getAmount() {
        return amount;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getCardNo() {
        return cardNo;
    }
}
