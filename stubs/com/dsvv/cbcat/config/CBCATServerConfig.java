// Stand-in for CBC Advanced Technology's CBCATServerConfig (com.dsvv.cbcat.config): the server config.
package com.dsvv.cbcat.config;

public class CBCATServerConfig {

    public final CBCATBigCannons bigCannons = new CBCATBigCannons();
}
