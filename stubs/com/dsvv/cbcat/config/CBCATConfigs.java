// Stand-in for CBC Advanced Technology's CBCATConfigs (com.dsvv.cbcat.config): the mod's configs.
package com.dsvv.cbcat.config;

public class CBCATConfigs {

    public static final CBCATServerConfig SERVER = new CBCATServerConfig();
}
