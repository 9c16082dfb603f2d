/*
 * Names a quotation reference market by string id, with a fixed default list built from three
 * integer-keyed constants plus an optional void entry whose id is ID_VOID. Equality, hashing and
 * the key all use only the id, so the display names never affect matching.
 * QuotationAttributedProductMarketModel relies on this id equality and on ID_VOID to decide
 * whether a pivot market is set.
 */
package com.gallanex.app.store.domain.model.quotation;

import com.gallanex.app.store.domain.model.common.KeyModel;
import com.gallanex.app.store.domain.model.common.Tuple2;

import java.util.ArrayList;
import java.util.List;

public class QuotationMarketModel implements KeyModel {

    /**
     * Each constant pairs an integer market key with its display name; createDefaultList turns the
     * key into the string id.
     */
    public static class Constant {
        public static final int MARKET_KEY_CHANGEJIANG = 10;
        public static final int MARKET_KEY_NACHU_HUANAN = 11;
        public static final int MARKET_KEY_NACHU_HUADONG = 12;
        public static final Tuple2<Integer, String> MARKET_CHANGEJIANG =
                new Tuple2<>(MARKET_KEY_CHANGEJIANG, "长江有色");
        public static final Tuple2<Integer, String> MARKET_NACHU_HUANAN =
                new Tuple2<>(MARKET_KEY_NACHU_HUANAN, "南储华南");
        public static final Tuple2<Integer, String> MARKET_NACHU_HUADONG =
                new Tuple2<>(MARKET_KEY_NACHU_HUADONG, "南储华东");
    }

    /**
     * Id of the "no reference" market from createEmpty. hasPivotMarket compares against it to tell
     * a real market from none.
     */
    public static String ID_VOID = "0";

    /**报价市场ID。*/
    private String id;
    /**报价市场名称。*/
    private String name;
    /**报价市场短名称。*/
    private String nameShort;

    /**
     * Returns four entries with the void one first when includeVoid is true, otherwise three,
     * always in the order of the constants. Ids come from String.valueOf on the keys, so
     * MARKET_KEY_CHANGEJIANG 10 becomes id "10".
     */
    public static List<QuotationMarketModel> createDefaultList(boolean includeVoid) {
        List<QuotationMarketModel> list = new ArrayList<>();
        if (includeVoid) {
            list.add(createEmpty());
        }
        list.add(new QuotationMarketModel(String.valueOf(Constant.MARKET_CHANGEJIANG.getData1()), Constant.MARKET_CHANGEJIANG.getData2()));
        list.add(new QuotationMarketModel(String.valueOf(Constant.MARKET_NACHU_HUANAN.getData1()), Constant.MARKET_NACHU_HUANAN.getData2()));
        list.add(new QuotationMarketModel(String.valueOf(Constant.MARKET_NACHU_HUADONG.getData1()), Constant.MARKET_NACHU_HUADONG.getData2()));
        return list;
    }

    /**
     * Sets only name and id, so nameShort stays null here, unlike in the two-argument constructor.
     */
    public static QuotationMarketModel createEmpty() {
        QuotationMarketModel marketModel = new QuotationMarketModel();
        marketModel.setName("不参考");
        marketModel.setId(ID_VOID);
        return marketModel;
    }

    /**
     * nameShort starts equal to the full name until setNameShort changes it.
     */
    public QuotationMarketModel(String id, String name) {
        this.id = id;
        this.name = name;
        this.nameShort = name;
    }

    /**
     * Leaves id null, and equals and hashCode then throw NullPointerException until setId is
     * called.
     */
    public QuotationMarketModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getKey() {
        return id;
    }

    public String getNameShort() {
        return nameShort;
    }

    public void setNameShort(String nameShort) {
        this.nameShort = nameShort;
    }

    @Override
    public String toString() {
        return "QuotationMarketModel{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", nameShort='" + nameShort + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuotationMarketModel)) return false;

        QuotationMarketModel that = (QuotationMarketModel) o;

        // Matches on id alone, so two markets with the same id but different names are equal.
        return getId().equals(that.getId());

    }

    @Override
    public int hashCode() {
        // Derived from the id only, matching equals.
        return getId().hashCode();
    }
}
