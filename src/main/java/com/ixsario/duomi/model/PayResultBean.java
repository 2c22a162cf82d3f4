package com.ixsario.duomi.model;

/**
 * Event with the outcome of a payment.
 */
public class PayResultBean {
    public final boolean success;

    public PayResultBean(boolean success) {
        this.success = success;
    }
}
