package com.zsxf.framework.bean;

/** Replaces the maker's client library (com.zsxf.framework): one product. */
public class RechageBean {
    private String productId;
    private String name;
    private String description;
    private double price;
    private double salePrice;
    private int signType;
    private int productType;
    private String singleAmount;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public double getPrice() {
        return price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public int getSignType() {
        return signType;
    }

    public int getProductType() {
        return productType;
    }

    public String getSingleAmount() {
        return singleAmount;
    }
}
