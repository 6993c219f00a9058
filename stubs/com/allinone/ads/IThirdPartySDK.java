// Stand-in for the allinone ad mediation's hook for a network the app loads itself.
package com.allinone.ads;

public interface IThirdPartySDK {
    void load(String id);

    String sdkName();
}
