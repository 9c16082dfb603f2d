/*
 * Runs a price-entry keyboard over an EditText, whose content is either a typed number or a named
 * price type (queue, opponent, latest) shown as hint or text, with the type's int kept in the
 * EditText's tag. The type keys write the name and tag. Digit and delete keys clear the tag. Plus
 * and minus in type mode replace the name with the larger or smaller of the buy and sell prices
 * from the callback. Readers such as getCurrentNumberPrice use the typed number, or fall back to
 * asking the callback for the tagged type's price.
 */
package com.gallanex.app.store.widget.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallanex.app.store.R;

import java.math.BigDecimal;
import java.util.Map;

public class PriceKeyboard extends PricingKeyboard {

    /**
     * Builds a 4-column grid of TextViews from the labels. Index 0 fills the whole top row, and
     * each other index i goes to row (i+3)/4, column (i+3)%4. For example, i=5 goes to row 2,
     * column 0, and "=" at i=16 goes to row 4, column 3, spanning two rows.
     */
    protected static void test(Context context, GridLayout keyboard) {
        final String[] testString = new String[]{
                "0", "AC", "退格", "/",
                "*", "7", "8", "9",
                "—", "4", "5", "6",
                "+", "1", "2", "3",
                "=", "%", "0", ".",
        };
        // Six rows are needed because "=" at row 4 spans into row 5, which holds "%", "0" and ".".
        keyboard.setColumnCount(4);
        keyboard.setRowCount(6);
        for(int i = 0; i < testString.length; i++) {
            TextView cKey = new TextView(context);
            GridLayout.LayoutParams cLP = new GridLayout.LayoutParams();
            // Zero width and height let the spec weights decide the cell sizes.
            cLP.width = 0;
            cLP.height = 0;

            if(i == 0) {
                // 第一个按钮较宽
                cLP.rowSpec = GridLayout.spec(0, 1, 3f);
                // Spans columns 0 to 3 with row weight 3, so this cell is three times as tall as a
                // key row.
                cLP.columnSpec = GridLayout.spec(0, 4, 1f);
                cKey.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
            } else {
                cLP.rowSpec = GridLayout.spec((i + 3) / 4, 1f);
                cLP.columnSpec = GridLayout.spec((i + 3) % 4, 1f);
                cKey.setBackgroundColor(Color.WHITE);
                if("AC".equals(testString[i])) {
                    cKey.setTextColor(Color.parseColor("#f68904"));
                }
                if("=".equals(testString[i])) {
                    // = 行
                    cKey.setBackgroundColor(Color.parseColor("#f68904"));
                    cKey.setTextColor(Color.WHITE);
                    cLP.rowSpec = GridLayout.spec((i + 3) / 4, 2, 1f);
                }
                cKey.setGravity(Gravity.CENTER);
                cLP.setMargins(2, 2, 2, 2);
            }

            cKey.setText(testString[i]);
            keyboard.addView(cKey, cLP);
        }
    }

    /**
     * 常用的定价类型
     */
    public static interface PriceKeyboardCallback {

        /**
         * 排队价
         */
        int PRICE_QUEUE = 1;

        /**
         * 对手价
         */
        int PRICE_OPPONENT = 2;

        /**
         * 最新价
         */
        int PRICE_LATEST = 3;

        /**
         * 买
         */
        int PRICE_DIRECTION_BUY = 100;

        /**
         * 卖
         */
        int PRICE_DIRECTION_SELL = 101;

        String getCurrentNumberPrice(int pricingPriceType, int exchangeDirection);

        String getCurrentNote();
    }

    /**
     * Stays null until setPriceKeyboardCallback is called. While it is null, the top-bar note is
     * not refreshed, and type names cannot be turned into numbers.
     */
    private PriceKeyboardCallback mPriceKeyboardCallback;

    public PriceKeyboard(Activity context, EditText mEditText) {
        super(context, mEditText);
        // The keyboard starts in hint mode, with the empty text showing the default type name and
        // the tag holding that type.
        setDefaultTypePriceHint();
    }

    /**
     * @return 默认的价格类型
     */
    public int getDefaultPriceType() {
        // Every default path uses this value: the constructor, the delete handlers,
        // getAndSetDefaultPriceType and getDefaultNumberPrice.
        return PriceKeyboardCallback.PRICE_OPPONENT;
    }

    public String getDefaultDisplayPriceType() {
        return getTypePriceName(getDefaultPriceType());
    }

    /**
     * Unlike getDefaultDisplayPriceType, this also writes the name into the text and tag, so the
     * field moves to value mode.
     */
    public String getAndSetDefaultPriceType() {
        final int type = getDefaultPriceType();
        setDefaultTypePrice();
        return getTypePriceName(type);
    }

    /**
     * Returns null for any int other than the three type constants, and the setters below use that
     * null to ignore unknown types.
     */
    private String getTypePriceName(int type) {
        String hint = null;
        switch(type) {
            case PriceKeyboardCallback.PRICE_LATEST:
                hint = "最新价";
                break;
            case PriceKeyboardCallback.PRICE_OPPONENT:
                hint = "对手价";
                break;
            case PriceKeyboardCallback.PRICE_QUEUE:
                hint = "排队价";
                break;
            default:
                break;
        }
        return hint;
    }

    private void setDefaultTypePriceHint() {
        setTypePriceHint(getDefaultPriceType());
    }
    private void setDefaultTypePrice() {
        setTypePriceInternal(getDefaultPriceType());
    }


    /**
     * Sets only the hint, so existing text stays on screen and the tag records which type the hint
     * shows.
     */
    private void setTypePriceHint(int type) {
        String hint = getTypePriceName(type);
        if(hint != null) {
            mEditText.setTag(type);
            mEditText.setHint(hint);
        }
    }

    /**
     * Writes the type name itself as the text. isCurrentValueTypePrice then reports true, because
     * the text is non-empty while the tag holds a known type.
     */
    private void setTypePriceInternal(int type) {
        String hint = getTypePriceName(type);
        if(hint != null) {
            mEditText.setTag(type);
            mEditText.setText(hint);
        }
    }

    public void setPriceKeyboardCallback(PriceKeyboardCallback callback) {
        mPriceKeyboardCallback = callback;
    }

    @Override
    protected int getKeyboardLayout() {
        return R.layout.layout_keyboard_price;
    }

    public void dismissPriceKeyboard() {
        dismissKeyboard();
    }
    public void showPriceKeyboard() {
        showKeyboard();
    }

    @Override
    protected void onUpdateKeyboardContentView(View contentView) {
        super.onUpdateKeyboardContentView(contentView);
        if(mPriceKeyboardCallback != null) {
            // The layout is expected to contain keyboard_top_bar_text, and the note is re-read
            // from the callback each time the content view updates.
            TextView currentMessage = (TextView) contentView.findViewById(R.id.keyboard_top_bar_text);
            currentMessage.setText(mPriceKeyboardCallback.getCurrentNote());
        }

    }

    @Override
    protected void attachEditText(Map<Integer, Integer> viewMap) {
        super.attachEditText(viewMap);
        // Each type key is mapped to its own id, which is the test onClick uses to claim the click
        // before the superclass sees it.
        viewMap.put(R.id.keyboard_price_queue, R.id.keyboard_price_queue);
        viewMap.put(R.id.keyboard_price_opponent, R.id.keyboard_price_opponent);
        viewMap.put(R.id.keyboard_price_latest, R.id.keyboard_price_latest);
        // Gets a negative flag, which onClick here never consumes, so the point key always goes to
        // the superclass.
        viewMap.put(R.id.keyboard_item_num_point, -4);
    }

    @Override
    public void onClear(View view) {
        super.onClear(view);
    }

    @Override
    protected boolean handleBackClickEvent() {
        // Clears the tag before deleting, so partly deleted type text is no longer read as a type.
        // If the text ends up empty, the default hint and tag are restored.
        mEditText.setTag(null);
        boolean allDelete = super.handleBackClickEvent();
        // 全部删除后恢复默认价格类型的提示
        if(TextUtils.isEmpty(mEditText.getText().toString())) {
            setDefaultTypePriceHint();
        }
        return allDelete;
    }

    @Override
    protected void handleBackLongClickEvent() {
        super.handleBackLongClickEvent();
        // A long press on delete restores the default hint and tag without checking the remaining
        // text.
        setDefaultTypePriceHint();
    }

    @Override
    protected void handleNumberClick(Integer data) {
        super.handleNumberClick(data);
        // The tag is cleared after the digit is added, so the field now counts as a plain typed
        // number.
        mEditText.setTag(null);
    }

    @Override
    protected boolean handleMinusClickEvent() {
        // A true result from the superclass means it changed the text, so the tag is dropped. A
        // false result with a known type tag and non-numeric text swaps in the smaller of buy and
        // sell.
        boolean doIt = super.handleMinusClickEvent();
        if(doIt) {
            mEditText.setTag(null);
        } else {
            // 提示模式下去点击加减事件
            if(mPriceKeyboardCallback != null) {
                if(mEditText.getTag() != null && !isTextNumberString()) {
                    // The tag is cast to Integer, which holds because this class only ever stores
                    // the type ints or null in it.
                    int type = (Integer)mEditText.getTag();
                    switch ((Integer)mEditText.getTag()) {
                        case PriceKeyboardCallback.PRICE_OPPONENT:
                        case PriceKeyboardCallback.PRICE_QUEUE:
                        case PriceKeyboardCallback.PRICE_LATEST:
                            String buy = mPriceKeyboardCallback.getCurrentNumberPrice(type, PriceKeyboardCallback.PRICE_DIRECTION_BUY);
                            String sell = mPriceKeyboardCallback.getCurrentNumberPrice(type, PriceKeyboardCallback.PRICE_DIRECTION_SELL);
                            try {
                                // 取小
                                BigDecimal bBuy = new BigDecimal(buy);
                                BigDecimal bSell = new BigDecimal(sell);

                                // With buy 10.5 and sell 10.6, minus writes "10.5". When the two
                                // are equal, the else branch writes the sell string.
                                if(bBuy.compareTo(bSell) < 0) {
                                    mEditText.setText(buy);
                                } else {
                                    mEditText.setText(sell);
                                }
                                mEditText.setTag(null);
                                // Returning true reports the key as handled even though the
                                // superclass declined it.
                                return true;
                            } catch (Exception e) {
                                // 价格无效时不处理
                            }

                            break;
                    }
                }
            }

        }
        return doIt;
    }

    @Override
    protected boolean handlePlusClickEvent() {
        boolean doIt = super.handlePlusClickEvent();
        // Mirrors the minus handler, but picks the larger price. With buy 10.5 and sell 10.6, plus
        // writes "10.6", and when the two are equal it writes buy.
        if(!doIt) {
            // 提示模式下去点击加减事件
            if(mPriceKeyboardCallback != null) {
                if(mEditText.getTag() != null && !isTextNumberString()) {
                    int type = (Integer)mEditText.getTag();
                    switch ((Integer)mEditText.getTag()) {
                        case PriceKeyboardCallback.PRICE_OPPONENT:
                        case PriceKeyboardCallback.PRICE_QUEUE:
                        case PriceKeyboardCallback.PRICE_LATEST:
                            String buy = mPriceKeyboardCallback.getCurrentNumberPrice(type, PriceKeyboardCallback.PRICE_DIRECTION_BUY);
                            String sell = mPriceKeyboardCallback.getCurrentNumberPrice(type, PriceKeyboardCallback.PRICE_DIRECTION_SELL);
                            try {
                                // 取大
                                BigDecimal bBuy = new BigDecimal(buy);
                                BigDecimal bSell = new BigDecimal(sell);

                                if(bBuy.compareTo(bSell) < 0) {
                                    mEditText.setText(sell);
                                } else {
                                    mEditText.setText(buy);
                                }
                                mEditText.setTag(null);
                                return true;
                            } catch (Exception e) {
                                // 价格无效时不处理
                            }

                            break;
                    }
                }
            }

        } else {
            // The superclass changed the text, so the field no longer represents a price type.
            mEditText.setTag(null);
        }
        return doIt;
    }

    @Override
    protected void handlePointClickEvent() {
        super.handlePointClickEvent();
    }

    @Override
    public void onClick(View v) {
        final Map<Integer, Integer> viewMap = mViewMap;
        final Integer flag = viewMap.get(v.getId());
        boolean consume = false;
        // Only ids whose mapped flag is non-negative and equal to the id itself are candidates.
        // Only the three type keys are consumed here, and everything else goes to the superclass.
        if(flag != null && flag >= 0 && v.getId() == flag) {
            final int viewId = v.getId();
            switch(viewId) {
                case R.id.keyboard_price_queue:
                    setTypePriceInternal(PriceKeyboardCallback.PRICE_QUEUE);
                    consume = true;
                    break;
                case R.id.keyboard_price_opponent:
                    setTypePriceInternal(PriceKeyboardCallback.PRICE_OPPONENT);
                    consume = true;
                    break;
                case R.id.keyboard_price_latest:
                    setTypePriceInternal(PriceKeyboardCallback.PRICE_LATEST);
                    consume = true;
                    break;
            }
            if(consume) {
                return;
            }
        }
        super.onClick(v);
    }

    /**
     * Any type outside the three constants is ignored, and the current text and tag are kept.
     */
    public void setTypePrice(int type) {
        boolean isTypeValue = false;
        switch (type) {
            case PriceKeyboardCallback.PRICE_OPPONENT:
            case PriceKeyboardCallback.PRICE_QUEUE:
            case PriceKeyboardCallback.PRICE_LATEST:
                isTypeValue = true;
                break;
            default:
                break;

        }

        if(isTypeValue) {
            setTypePriceInternal(type);
        }
    }

    /**
     * True only in hint mode, meaning the text is empty and the tag holds one of the three types,
     * as after construction or after everything is deleted.
     */
    public boolean isCurrentHintTypePrice() {
        String oldValue = mEditText.getText().toString();
        if(TextUtils.isEmpty(oldValue) && mEditText.getTag() != null) {
            boolean isTypeValue = false;
            int type = (Integer)mEditText.getTag();
            switch (type) {
                case PriceKeyboardCallback.PRICE_OPPONENT:
                case PriceKeyboardCallback.PRICE_QUEUE:
                case PriceKeyboardCallback.PRICE_LATEST:
                    isTypeValue = true;
                    break;
                default:
                    break;

            }

            if(isTypeValue) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the text is non-empty and the tag still holds a type, which occurs after a type
     * key or setTypePrice writes the name as text.
     */
    public boolean isCurrentValueTypePrice() {
        String oldValue = mEditText.getText().toString();
        if(!TextUtils.isEmpty(oldValue) && mEditText.getTag() != null) {
            boolean isTypeValue = false;
            int type = (Integer)mEditText.getTag();
            switch (type) {
                case PriceKeyboardCallback.PRICE_OPPONENT:
                case PriceKeyboardCallback.PRICE_QUEUE:
                case PriceKeyboardCallback.PRICE_LATEST:
                    isTypeValue = true;
                    break;
                default:
                    break;

            }

            if(isTypeValue) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the callback's buy and sell strings for the tagged type, in that order. Returns null
     * when there is no tag, no callback, or an unknown type.
     */
    public String[] getCurrentNumberPrices() {
        if(mEditText.getTag() != null && mPriceKeyboardCallback != null) {
            boolean hasType = false;
            int type = (Integer)mEditText.getTag();
            switch (type) {
                case PriceKeyboardCallback.PRICE_OPPONENT:
                case PriceKeyboardCallback.PRICE_QUEUE:
                case PriceKeyboardCallback.PRICE_LATEST:
                    hasType = true;
                    break;
                default:
                    break;
            }

            if(hasType) {
                String buy = mPriceKeyboardCallback.getCurrentNumberPrice(type, PriceKeyboardCallback.PRICE_DIRECTION_BUY);
                String sell = mPriceKeyboardCallback.getCurrentNumberPrice(type, PriceKeyboardCallback.PRICE_DIRECTION_SELL);

                return new String[] {
                        buy, sell
                };
            }
        }

        return null;
    }

    public String getCurrentPlainText() {
        return mEditText.getText().toString();
    }

    /**
     * Prefers the number from getTextAsNumberString. Only when that is null does it ask the
     * callback for the tagged type's price in the given direction, and it stays null without a tag
     * or callback.
     */
    public String getCurrentNumberPrice(int forcedExchangeDirection) {
        String price = getTextAsNumberString();
        if(price == null) {
            if(mEditText.getTag() != null && mPriceKeyboardCallback != null) {
                boolean hasType = false;
                int type = (Integer)mEditText.getTag();
                switch (type) {
                    case PriceKeyboardCallback.PRICE_OPPONENT:
                    case PriceKeyboardCallback.PRICE_QUEUE:
                    case PriceKeyboardCallback.PRICE_LATEST:
                        hasType = true;
                        break;
                    default:
                        break;
                }

                if(hasType) {
                    price = mPriceKeyboardCallback.getCurrentNumberPrice(type, forcedExchangeDirection);
                }
            }
        }
        return price;
    }

    /**
     * Uses the given priceType instead of the tag. If the text gives no number, this method
     * requires a callback to have been set.
     */
    public String getNumberPrice(int priceType, int forcedExchangeDirection) {
        String price = getTextAsNumberString();
        if(price == null) {
            price = mPriceKeyboardCallback.getCurrentNumberPrice(priceType, forcedExchangeDirection);
        }
        return price;
    }

    public String getDefaultNumberPrice(int forcedExchangeDirection) {
        // With the default opponent type, this asks the callback for the opponent price in the
        // given direction whenever the text is not a number.
        return getNumberPrice(getDefaultPriceType(), forcedExchangeDirection);
    }

    public void setDefaultTypePriceOrHint() {
        // Only shows the default type as a hint. The text itself is never overwritten, despite the
        // "OrHint" in the name.
        setDefaultTypePriceHint();
    }
}
