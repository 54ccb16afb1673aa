/*
 * Mutable bean describing an available update: the newest version, a force-update flag, a game id
 * and version notes, all kept as strings with plain getters and setters.
 */
package com.torrera.yuanshenmap.entity;

public class UpdateInfo {

    private String new_version;//最新版本号

    /**
     * Stored as text rather than a boolean, so callers decide how its value is read.
     */
    private String force_update;

    private String game_id;

    private String version_info;

    public String getNew_version() {
        return new_version;
    }

    public void setNew_version(String new_version) {
        this.new_version = new_version;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getVersion_info() {
        return version_info;
    }

    public void setVersion_info(String version_info) {
        this.version_info = version_info;
    }

}
