package com.ixsario.duomi.model;

/**
 * The signed-in user; isvip 2 is a member.
 */
public class UserBean {
    public String id;
    public int isvip;
    public String avatar;
    public String nickname;
    public String mobile;
    public String ableprofit;
    public int odnum1;
}
