package com.ixsario.duomi.model;

/**
 * A banner slide. jumptype 1 opens jumpurl, 2 the product jumpid, 3 the article jumpid.
 */
public class BannerBean {
    public String image;
    public int jumptype;
    public String jumpurl;
    public String jumpid;
}
