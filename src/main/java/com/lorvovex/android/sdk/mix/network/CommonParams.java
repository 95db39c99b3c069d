/*
 * Collects params from every registered provider into one new map per call, through a lazily
 * created shared instance.
 */
package com.lorvovex.android.sdk.mix.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CommonParams implements ParamsProvider {
    public static CommonParams instance;
    public Set<ParamsProvider> providers;

    public static CommonParams getInstance() {
        if (instance == null) {
            synchronized (CommonParams.class) {
                if (instance == null) {
                    instance = new CommonParams();
                }
            }
        }
        return instance;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> commonParams = new HashMap<>();
        // Before any addProvider call the result is an empty map, not null.
        if (providers != null) {
            // HashSet order is unspecified, so when two providers share a key the winning value is
            // not fixed; a provider added twice counts once.
            for (ParamsProvider provider : providers) {
                Map<String, String> params = provider.getParams();
                // A provider returning null is skipped.
                if (params != null) {
                    commonParams.putAll(params);
                }
            }
        }
        return commonParams;
    }

    public void addProvider(ParamsProvider provider) {
        if (providers == null) {
            providers = new HashSet<>();
        }
        providers.add(provider);
    }
}
