/*
 * Represents one line in a list, with identifiers, queue length, per-entry waiting time and
 * display fields. It turns the queue into whole minutes, orders lines by those minutes, and
 * matches two lines by id and type. queueNum is the only field with a setter.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import android.text.TextUtils;

import com.torrera.lib.view.recyclerview.DisplayableItem;

/**
 * 某一个线路
 */

public class RegionalEntity implements DisplayableItem, Comparable<RegionalEntity>{

    private String container;
    private String id;
    private int queueNum;
    /**
     * Boxed Boolean, so it is null when unset; unboxing the getter's result without a null check
     * throws.
     */
    private Boolean hang_support; //是否支持挂机

    private String name;


    private String type;
    private String cmt;
    private boolean new_user_tunnel;
    private int open_status;
    private int optimal_num;
    private String txt_high_image;
    private float waiting_time;

    public String getId() {
        return id;
    }


    public String getContainer() {
        return container;
    }

    public String getSimpleContainer(){
        if (TextUtils.isEmpty(container)){
            return "";
        }
        // Keeps the text before the first underscore, e.g. abc_01 becomes abc; without an
        // underscore the whole string comes back.
        return container.split("_")[0];

    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getCmt() {
        return cmt;
    }

    public boolean isNew_user_tunnel() {
        return new_user_tunnel;
    }

    public int getOpen_status() {
        return open_status;
    }

    public int getOptimal_num() {
        return optimal_num;
    }

    public String getTxt_high_image() {
        return txt_high_image;
    }

    public float getWaiting_time() {
        return waiting_time;
    }

    public int getQueueNum() {
        return queueNum;
    }

    public void setQueueNum(int queueNum) {
        this.queueNum = queueNum;
    }
    public Boolean getHang_support() {
        return hang_support;
    }

    /**
     * 按排队人数 num 计算排队时长
     * 返回排队时长 分钟
     */
    public int getTargetNumMinute(int num ){
        // Multiplies num by waiting_time, divides by 60 and adds one before truncating, so any
        // nonzero product rounds up and an exact multiple still gains one: 10 times 30 is 300,
        // then 5.0, then 6 minutes; 3 times 25 is 75, then 1.25, then 2 minutes.
        float _time = num * 1f * waiting_time;
        if (_time == 0){
            return 0;
        }else {
            float res =  _time / 60;
            return (int) (res == 0 ? res : res + 1) ;
        }
    }

    /**
     * 按 queueNum 计算排队时长
     * 返回排队时长 分钟
     */
    public int getQueueMinute(){
        float _time = queueNum * 1f * waiting_time;
        if (_time == 0){
            return 0;
        }else {
            float res =  _time / 60;
            return (int) (res == 0 ? res : res + 1);
        }
    }

    public int getQueueMinuteForAdd(){
        // Same rounding as getQueueMinute, computed as if queueNum held one more entry; with
        // queueNum 0 and waiting_time 30 it gives 1.
        float _time = (queueNum + 1) * 1f * waiting_time;
        if (_time == 0){
            return 0;
        }else {
            float res =  _time / 60;
            return (int) (res == 0 ? res : res + 1);
        }
    }


    @Override
    public int compareTo(RegionalEntity o) {
        // Sorts ascending by whole minutes, so lines whose queues round to the same minute compare
        // as equal.
        return Integer.compare(getQueueMinute(),o.getQueueMinute()) ;
    }


    /** 两者是否同一个大区
     *
     */
    public boolean isSameRegional(RegionalEntity entity){
        if (entity == null){
            return false;
        }

        // Any empty or null id or type on either side gives false, even when both sides are empty.
        if (!(TextUtils.isEmpty(this.id) || TextUtils.isEmpty(this.type) || TextUtils.isEmpty(entity.id) || TextUtils.isEmpty(entity.type))){

            return this.id.equals(entity.getId()) && this.type.equals(entity.getType());

        }

        return false;
    }

    /** 条件： id 一样，type 不一样
     */
    public boolean isSameRegionalButDifferentVip(RegionalEntity entity){

        if (entity == null){
            return false;
        }

        if (!(TextUtils.isEmpty(this.id) || TextUtils.isEmpty(this.type) || TextUtils.isEmpty(entity.id) || TextUtils.isEmpty(entity.type))){

            // Same emptiness rule as isSameRegional; true only for equal ids with differing types.
            return this.id.equals(entity.getId())  && !this.type.equals(entity.getType());

        }

        return false;
    }
}
