/*
 * A category node whose subcategories sit in childlist with the same fields.
 */
package com.ixsario.duomi.model;

import java.util.List;

public class ClassfyBean {
    public String id;
    public String pid;
    public String name;
    public String image;
    public List<ClassfyBean> childlist;
}
