/*
 * Holds one lazily created instance of each service; each is created on the first getter call and
 * reused afterwards.
 */
package com.torrera.yuanshenmap.service;

import com.torrera.yuanshenmap.zennorio.service.ZennoRioService;
import com.torrera.yuanshenmap.fastgame.service.KWGameService;

public class ServiceFactory {
    private static KWGameService kwGameService;

    /**
     * Unlike the other two fields this one is public, so a value assigned here directly is
     * returned by getZennoRioService without creating a new one.
     */
    public static ZennoRioService zennoRioService;
    private static UpdateService updateService;

    public static UpdateService getUpdateService() {
        if (updateService == null) {
            updateService = new UpdateService();
        }
        return updateService;
    }

    public static KWGameService getKwGameService() {
        if (kwGameService == null) {
            kwGameService = new KWGameService();
        }
        return kwGameService;
    }

    public static ZennoRioService getZennoRioService() {
        if (zennoRioService == null) {
            zennoRioService = new ZennoRioService();
        }
        return zennoRioService;
    }


}
