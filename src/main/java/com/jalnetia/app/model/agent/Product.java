/*
 * Holds one product as the client sees it, with its specifications and where it came from. The
 * nested ProductSpec gives per-size price, commission and stock figures, and SourceAgent records
 * the user the product was taken from. Flags mark ownership, source, master-circle membership,
 * agent status and upgrade eligibility, and two counters give real and agent sales. All three
 * types are Serializable with a fixed version id, so instances can be passed through Java
 * serialization.
 */
package com.jalnetia.app.model.agent;

import java.io.Serializable;
import java.util.List;

public class Product implements Serializable {

    /**
     * Fixed at 1 so the serialized form keeps the same version id while the class changes;
     * changing it makes older serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    private long productId;

    private String categoryName;

    private String productCode;

    private String productName;

    private String productImage;// 主图

    private String promotionWord;// 推广文字

    private String productDetailURL;// 详情链接

    private String shareURL;// 分享链接

    /**
     * Null until set; the class never creates an empty list itself.
     */
    private List<ProductSpec> productSpecs;

    /**
     * The boolean fields keep the "is" prefix while their accessors drop it
     * (isMyProduct/setMyProduct), so field-based and accessor-based mapping see different property
     * names; rename both together.
     */
    private boolean isMyProduct;// true表示我的产品

    private boolean isFromAgent;// true表示来源于代理

    /**
     * Paired with isMyProduct and isFromAgent by the comment; the class itself does not check that
     * it is set when those flags are true.
     */
    private SourceAgent sourceAgent;// 表示我的产品是从谁那里来的

    private boolean isMasterProduct;// true表示是大师圈的商品

    private boolean isAgented;// true表示是已经代理的商品

    private boolean isUpgradeProduct;//true表示是可升级商品
    /**
     * Real sales and agent sales are kept apart and never summed here; a total must be computed by
     * the caller.
     */
    private int physicalQuantity;//真实销量
    private int unitedQuantity;//代理销量

    /**
     * Returns the class constant, not anything stored per instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public boolean isUpgradeProduct() {
        return isUpgradeProduct;
    }

    public void setUpgradeProduct(boolean upgradeProduct) {
        isUpgradeProduct = upgradeProduct;
    }

    public int getPhysicalQuantity() {
        return physicalQuantity;
    }

    public void setPhysicalQuantity(int physicalQuantity) {
        this.physicalQuantity = physicalQuantity;
    }

    public int getUnitedQuantity() {
        return unitedQuantity;
    }

    public void setUnitedQuantity(int unitedQuantity) {
        this.unitedQuantity = unitedQuantity;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public String getProductDetailURL() {
        return productDetailURL;
    }

    public void setProductDetailURL(String productDetailURL) {
        this.productDetailURL = productDetailURL;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public String getPromotionWord() {
        return promotionWord;
    }

    public void setPromotionWord(String promotionWord) {
        this.promotionWord = promotionWord;
    }

    public List<ProductSpec> getProductSpecs() {
        return productSpecs;
    }

    public void setProductSpecs(List<ProductSpec> productSpecs) {
        this.productSpecs = productSpecs;
    }

    public SourceAgent getSourceAgent() {
        return sourceAgent;
    }

    public void setSourceAgent(SourceAgent sourceAgent) {
        this.sourceAgent = sourceAgent;
    }

    public boolean isMasterProduct() {
        return isMasterProduct;
    }

    public void setMasterProduct(boolean masterProduct) {
        isMasterProduct = masterProduct;
    }

    public boolean isAgented() {
        return isAgented;
    }

    public void setAgented(boolean agented) {
        isAgented = agented;
    }

    /**
     * Includes every field; productSpecs prints through List.toString, and since ProductSpec
     * defines no toString each entry shows as class name and hash code.
     */
    @Override
    public String toString() {
        return "Product{" +
                "productId=" + productId +
                ", categoryName='" + categoryName + '\'' +
                ", productCode='" + productCode + '\'' +
                ", productName='" + productName + '\'' +
                ", productImage='" + productImage + '\'' +
                ", promotionWord='" + promotionWord + '\'' +
                ", productDetailURL='" + productDetailURL + '\'' +
                ", shareURL='" + shareURL + '\'' +
                ", productSpecs=" + productSpecs +
                ", isMyProduct=" + isMyProduct +
                ", isFromAgent=" + isFromAgent +
                ", sourceAgent=" + sourceAgent +
                ", isMasterProduct=" + isMasterProduct +
                ", isAgented=" + isAgented +
                ", isUpgradeProduct=" + isUpgradeProduct +
                ", physicalQuantity=" + physicalQuantity +
                ", unitedQuantity=" + unitedQuantity +
                '}';
    }

    public boolean isMyProduct() {
        return isMyProduct;
    }

    public void setMyProduct(boolean myProduct) {
        isMyProduct = myProduct;
    }

    public boolean isFromAgent() {
        return isFromAgent;
    }

    public void setFromAgent(boolean fromAgent) {
        isFromAgent = fromAgent;
    }

    /**
     * 商品的规格
     */
    public static class ProductSpec implements Serializable {

        /**
         * Same fixed version id rule as the outer class applies to each spec.
         */
        private static final long serialVersionUID = 1L;

        private long productSpecId;

        /**
         * Repeats the parent product's id; nothing here keeps the two in step.
         */
        private long productId;

        private String size;

        /**
         * Prices and commissions are whole long values with no fractional part, so any unit
         * division is left to the code that shows them.
         */
        private long costPrice;

        private long salePrice;

        /**
         * saleCommission and salerCommission are separate fields with no shown relation; neither
         * is derived from the prices.
         */
        private long saleCommission;

        private long salerCommission;

        /**
         * Kept as long like the prices; 0 is also the value when the server sends nothing.
         */
        private long inventory;// 库存

        public long getCostPrice() {
            return costPrice;
        }

        public void setCostPrice(long costPrice) {
            this.costPrice = costPrice;
        }

        public long getProductSpecId() {
            return productSpecId;
        }

        public void setProductSpecId(long productSpecId) {
            this.productSpecId = productSpecId;
        }

        public long getProductId() {
            return productId;
        }

        public void setProductId(long productId) {
            this.productId = productId;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public long getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(long salePrice) {
            this.salePrice = salePrice;
        }

        public long getSaleCommission() {
            return saleCommission;
        }

        public void setSaleCommission(long saleCommission) {
            this.saleCommission = saleCommission;
        }

        public long getSalerCommission() {
            return salerCommission;
        }

        public void setSalerCommission(long salerCommission) {
            this.salerCommission = salerCommission;
        }

        public long getInventory() {
            return inventory;
        }

        public void setInventory(long inventory) {
            this.inventory = inventory;
        }

    }

    /**
     * 谁的产品
     */
    public static class SourceAgent implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Defaults to 0 when never set, which is indistinguishable from a real id of 0.
         */
        private long userId;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

    }

}
