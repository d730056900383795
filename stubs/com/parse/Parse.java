/* Stand-in for the Parse SDK's Parse (plain stand-in, no real service): there is no Parse server here, so initialize
   only logs the configuration. */
package com.parse;

import android.content.Context;
import android.util.Log;

public class Parse {
    public static void initialize(Configuration configuration) {
        Log.d("Parse", "initialize app " + configuration.applicationId + " at " + configuration.server);
    }

    public static class Configuration {
        final String applicationId;
        final String server;

        Configuration(String applicationId, String server) {
            this.applicationId = applicationId;
            this.server = server;
        }

        public static class Builder {
            private String applicationId;
            private String server;

            public Builder(Context context) {
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            public Builder clientKey(String clientKey) {
                return this;
            }

            public Builder server(String server) {
                this.server = server;
                return this;
            }

            public Configuration build() {
                return new Configuration(applicationId, server);
            }
        }
    }
}
