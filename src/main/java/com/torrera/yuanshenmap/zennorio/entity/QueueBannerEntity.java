/*
 * Read-only holder for several text fields, a ColumnEntity, a list of GameEntity records and a
 * list of ActionEntity banners. It has only getters, so values must be filled from outside the
 * class; each list or object is null when not supplied, and the lists are returned without
 * copying.
 */
package com.torrera.yuanshenmap.zennorio.entity;

import java.util.List;

public class QueueBannerEntity {


    private String promotion_tip;
    private String subhead_hour_card;
    private String subhead_vip;
    private String vip_guide_title;
    private String vip_guide_msg;
    private ColumnEntity column;
    private List<GameEntity> games;
    private List<ActionEntity> banner;

    public String getPromotion_tip() {
        return promotion_tip;
    }

    public String getSubhead_hour_card() {
        return subhead_hour_card;
    }

    public String getSubhead_vip() {
        return subhead_vip;
    }

    public String getVip_guide_title() {
        return vip_guide_title;
    }

    public String getVip_guide_msg() {
        return vip_guide_msg;
    }

    public ColumnEntity getColumn() {
        return column;
    }

    public List<GameEntity> getGames() {
        return games;
    }

    public List<ActionEntity> getBanner() {
        return banner;
    }
}
