/*
 * Holds the recalculated delivery fee as a string, so callers must parse it before doing
 * arithmetic.
 */
package com.norsalia.users.beans;

/**
 * apporder.calculateAfterChange：换地址后的配送费
 */
public class ChangeFreightResult {

    private String freight;

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }
}
