/*
 * One entry in the points history: the related order number, a points amount, a bonus quantity, a
 * date, the exchanged bonus, and the kind of operation. A raw int type and the enum
 * pointsOperation are both stored and set independently, and only the enum can be read back.
 */
package com.gallanex.app.store.domain.model.points;

import com.gallanex.app.store.domain.model.common.CommonEnums;
import java.io.Serializable;
import java.util.Date;

public class PointRecordModel implements Serializable {
    private String id;
    private String displayId;
    private String relatedOrderNo;
    /**
     * points is a long, while bonusQuantity is an int, and neither is checked for sign or range
     * here.
     */
    private long points;
    private int bonusQuantity;
    private Date date;
    /**
     * Stays null until setExchangeBonus is called.
     */
    private PointsBonusModel exchangeBonus;
    private int type;
    private CommonEnums.PointsOperation pointsOperation;

    public void setId(String id) {
        this.id = id;
    }

    public void setDisplayId(String displayId) {
        this.displayId = displayId;
    }

    public String getRelatedOrderNo() {
        return relatedOrderNo;
    }

    public void setRelatedOrderNo(String relatedOrderNo) {
        this.relatedOrderNo = relatedOrderNo;
    }

    public long getPoints() {
        return points;
    }

    public void setPoints(long points) {
        this.points = points;
    }

    public int getBonusQuantity() {
        return bonusQuantity;
    }

    public void setBonusQuantity(int bonusQuantity) {
        this.bonusQuantity = bonusQuantity;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public PointsBonusModel getExchangeBonus() {
        return exchangeBonus;
    }

    public void setExchangeBonus(PointsBonusModel exchangeBonus) {
        this.exchangeBonus = exchangeBonus;
    }

    public void setType(int type) {
        this.type = type;
    }

    public CommonEnums.PointsOperation getPointsOperation() {
        return pointsOperation;
    }

    public void setPointsOperation(CommonEnums.PointsOperation pointsOperation) {
        this.pointsOperation = pointsOperation;
    }
}
