/*
 * Mutable holder for one instrument's market quote. Every price, volume and change field is kept
 * as text; only price_weight and product_code are ints. equals and hashCode use exactly six
 * fields: instrument_id, add_position, open_interest, price, up_down and symbol. So two quotes
 * that differ only in other fields compare equal.
 */
package com.gallanex.app.store.data.entity.futures;

public class InstrumentEntity {

    public String instrument_id;
    public String code;

    public String add_position;
    public String close_position;
    public String open_position;

    public String buy_price;
    public String buy_volume;

    public String sell_price;
    public String sell_volume;

    public String high;
    public String high_price;
    public String low;
    public String last_settle;
    public String lower_limit_price;
    public String upper_limit_price;
    public String lower_price;
    public String open;
    public String open_interest;
    public int price_weight;
    public int product_code;
    public String price;
    public String refresh_time;
    public String up_down;
    public String up_down_percent;
    public String up_down_rate;
    public String volume;
    public String name;

    @Override
    public String toString() {
        return "InstrumentEntity{" +
                "instrument_id='" + this.instrument_id + "'==>" + this.price +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof InstrumentEntity) {
            InstrumentEntity that = (InstrumentEntity)o;

            return (this.instrument_id != null
                    ? this.instrument_id.equals(that.instrument_id)
                    : that.instrument_id == null)
                    && (this.add_position != null
                    ? this.add_position.equals(that.add_position)
                    : that.add_position == null)
                    && (this.open_interest != null
                    ? this.open_interest.equals(that.open_interest)
                    : that.open_interest == null)
                    && (this.price != null
                    ? this.price.equals(that.price)
                    : that.price == null)
                    && (this.up_down != null
                    ? this.up_down.equals(that.up_down)
                    : that.up_down == null)
                    && (this.symbol != null
                    ? this.symbol.equals(that.symbol)
                    : that.symbol == null);
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = instrument_id != null ? instrument_id.hashCode() : 0;
        result = 31 * result + (add_position != null ? add_position.hashCode() : 0);
        result = 31 * result + (open_interest != null ? open_interest.hashCode() : 0);
        result = 31 * result + (price != null ? price.hashCode() : 0);
        result = 31 * result + (up_down != null ? up_down.hashCode() : 0);
        result = 31 * result + (symbol != null ? symbol.hashCode() : 0);
        return result;
    }

    /**
     * These fields are declared after the methods, but symbol is still one of the six fields that
     * equals and hashCode compare.
     */
    public String date;
    public String symbol;
    public String last_volume;
}
