package com.prinonex.product;

/**
 * Tells which product of the family is running. The name comes from the system property
 * "product.name"; without it the current product name is "" and matches no product.
 */
public final class ProductInfoRegistry {

    private static final String PRODUCT_PROPERTY = "product.name";

    private static ProductInfoRegistry instance;

    private ProductInfoRegistry() {
    }

    public static synchronized ProductInfoRegistry getInstance() {
        if (instance == null) {
            instance = new ProductInfoRegistry();
        }
        return instance;
    }

    /** The current product name, "" when none is set; never null. */
    public String getCurrentProductName() {
        // The property is read again on every call, so a change to it takes effect at once.
        // Surrounding blanks are dropped, so " X " counts as "X".
        return System.getProperty(PRODUCT_PROPERTY, "").trim();
    }

    /** True when the given name is the current product's name. */
    public boolean isCurrentProduct(String productName) {
        String current = getCurrentProductName();
        // With the property unset, no name matches, not even an empty one.
        return !current.isEmpty() && current.equals(productName);
    }
}
