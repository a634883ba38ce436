/*
 * Serializable package rule: an agent level, the option type that chooses how it is qualified, two
 * thresholds and the products offered. ItemsBean holds each product's id, name, image and two long
 * prices, price and salePrice; nothing here derives one price from the other.
 */
package com.jalnetia.app.model.personal;

import com.jalnetia.app.model.user.Common;

import java.io.Serializable;
import java.util.List;

/**
 * 一种代理等级的捆绑套餐；agentLevelOptionType 的 code 2 按件数，4 按金额，8 两者都要
 */
public class BlendInviteData implements Serializable {
    private long ruleId;
    private long packageId;
    private Common agentLevel;
    private Common agentLevelOptionType;
    /**
     * Item-count threshold, the one that applies when the option type code is 2 or 8.
     */
    private int quantity;
    /**
     * Money threshold as a long, applying when the option type code is 4 or 8.
     */
    private long amount;
    private List<ItemsBean> items;

    public long getRuleId() {
        return ruleId;
    }

    public long getPackageId() {
        return packageId;
    }

    public Common getAgentLevel() {
        return agentLevel;
    }

    public Common getAgentLevelOptionType() {
        return agentLevelOptionType;
    }

    public int getQuantity() {
        return quantity;
    }

    public long getAmount() {
        return amount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean implements Serializable {
        private long productId;
        private String productName;
        private String productImage;
        private long price;
        private long salePrice;

        public long getProductId() {
            return productId;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductImage() {
            return productImage;
        }

        public long getPrice() {
            return price;
        }

        public long getSalePrice() {
            return salePrice;
        }
    }
}
