/*
 * Stand-in for Google Mobile Ads: an ad request with its network extras.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    private final Bundle extras;

    private AdRequest(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public String toString() {
        return "AdRequest " + extras;
    }

    public static class Builder {
        private final Bundle extras = new Bundle();

        /**
         * The adapter class is ignored here; the library keeps extras per adapter.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras.putAll(networkExtras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(extras);
        }
    }
}
