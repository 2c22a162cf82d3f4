/*
 * A product row; price is kept as text, sales as an int.
 */
package com.ixsario.duomi.model;

public class GoodsBean {
    public String id;
    public String title;
    public String image;
    public String price;
    public int sales;
}
