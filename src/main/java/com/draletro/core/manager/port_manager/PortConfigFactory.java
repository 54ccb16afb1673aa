/*
 * Builds the port configuration that a parsed domain entity's portType selects: 0 derives ports
 * from one base port and 1 reads them from a named map. A null entity or any other type yields
 * null.
 */
package com.draletro.core.manager.port_manager;

import com.draletro.core.datacenter.entity.DomainParseEntity;

public class PortConfigFactory {
    public static PortConfig createPortConfig(DomainParseEntity domainParseEntity) {
        PortConfig portConfig = null;
        if (domainParseEntity == null) return null;

        switch (domainParseEntity.portType) {
            case 0:
                portConfig = new DefaultPortConfig();
                // PortConfig is used raw here, so each setPorts call takes its argument without a
                // generic type check.
                portConfig.setPorts(domainParseEntity.getPort());
                break;
            case 1:
                portConfig = new MapPortConfig();
                portConfig.setPorts(domainParseEntity.portMap);
                break;
        }
        return portConfig;
    }
}
