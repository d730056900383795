/* Stand-in for the Parse SDK's Parse (plain stand-in, no real service): there is no Parse server here, so initialize
   only logs the configuration. */
package com.parse;

import android.content.Context;
import android.util.Log;

public class Parse {
    public static void initialize(Configuration configuration) {
        Log.d("Parse", "initialize app " + configuration.applicationId);
    }

    public static class Configuration {
        final String applicationId;

        Configuration(String applicationId) {
            this.applicationId = applicationId;
        }

        public static class Builder {
            private String applicationId;

            public Builder(Context context) {
            }

            public Builder applicationId(String applicationId) {
                this.applicationId = applicationId;
                return this;
            }

            /**
             * The client key is dropped here, while Parse keeps it and sends it with its server
             * calls.
             */
            public Builder clientKey(String clientKey) {
                return this;
            }

            public Configuration build() {
                return new Configuration(applicationId);
            }
        }
    }
}
