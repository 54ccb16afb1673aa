/*
 * Read-only holder of two ID-card status codes and an age; with no setters, the fields stay zero
 * unless something sets them by reflection.
 */
package com.torrera.yuanshenmap.entity;

public class AuthEntity {

    private int idcard_status;
    private int idcard_status2;
    private int age;

    public int getIdcard_status() {
        return idcard_status;
    }

    public int getIdcard_status2() {
        return idcard_status2;
    }

    public int getAge() {
        return age;
    }
}
