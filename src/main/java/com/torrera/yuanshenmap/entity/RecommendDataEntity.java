/*
 * Wraps a list of game entries and a tips string, each read through getters only. The nested
 * GameDataEntity carries one game's id, name, icon path and type as strings.
 */
package com.torrera.yuanshenmap.entity;

import java.util.List;

public class RecommendDataEntity {

    private List<GameDataEntity> data;
    private String tips;

    public List<GameDataEntity> getData() {
        return data;
    }

    public String getTips() {
        return tips;
    }

    /**
     * Non-static inner class, so every GameDataEntity is tied to an enclosing RecommendDataEntity
     * and cannot be created without one.
     */
    public class GameDataEntity {

        private String gid;
        private String appname;
        private String icopath;
        private String kb_game_type;

        public String getAppname() {
            return appname;
        }

        public String getGid() {
            return gid;
        }

        public String getIcopath() {
            return icopath;
        }

        public String getKb_game_type() {
            return kb_game_type;
        }
    }
}
