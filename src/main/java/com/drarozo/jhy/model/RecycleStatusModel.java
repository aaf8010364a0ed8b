package com.drarozo.jhy.model;

import com.drarozo.jhy.constant.MarkConstant;
import com.drarozo.jhy.constant.RecycleStatus;

/**
 * Maps an order's status to a RecycleStatus code. Debt orders: 0 待发货, 1 待收货, 2 回收中 (its
 * loan's MarkConstant LOAN_* status tells how the recycling stands), 3 已收货. Delay orders:
 * 0 待发货, 1 待收货, 2 已收货; they are never recycled.
 */
public class RecycleStatusModel {

    public static int getRecycleStatus(int status, int loadStatus) {
        switch (status) {
            case 0:
                return RecycleStatus.UN_DELIVER;
            case 1:
                return RecycleStatus.DELIVERED;
            case 2:
                switch (loadStatus) {
                    case MarkConstant.LOAN_UNPASS_AUDIT:
                    case MarkConstant.LOAN_FAILED_LOAN:
                        return RecycleStatus.FAILED;
                    case MarkConstant.LOAN_HAS_LOAN:
                    case MarkConstant.LOAN_HAS_REPAYMENT:
                    case MarkConstant.LOAN_HAS_BROKEN:
                    case MarkConstant.LOAN_HAS_CLOSE:
                        return RecycleStatus.SUCCEED;
                    default:
                        return RecycleStatus.RECYCLING;
                }
            default:
                return RecycleStatus.DONE;
        }
    }

    public static int getDelayRecycleStatus(int status) {
        switch (status) {
            case 0:
                return RecycleStatus.CLOSED;
            case 1:
                return RecycleStatus.DELIVERED;
            default:
                return RecycleStatus.DONE;
        }
    }
}
