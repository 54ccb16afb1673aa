/*
 * Plain mutable holder for two int values, open_status and optimal_num, each read and written
 * through its own getter and setter; both start at 0.
 */
package com.torrera.zennorio;

public class AutoRegionEntity {
    private int open_status;

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public int getOpen_status() {
        return open_status;
    }

    private int optimal_num;

    public int getOptimal_num() {
        return optimal_num;
    }

    public void setOptimal_num(int optimal_num) {
        this.optimal_num = optimal_num;
    }
}
