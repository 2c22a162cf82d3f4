package com.ixsario.duomi.model;

/**
 * One cart row. isSelect is kept by the client only.
 */
public class CartBean {
    public String id;
    public String goods_id;
    public String title;
    public String image;
    public int nums;
    public SkuBean sku;
    public boolean isSelect;

    public static class SkuBean {
        public String value;
        public String marketprice;
    }
}
