/*
 * Stand-in for cn.finalteam.okhttpfinal.OkHttpFinalConfiguration of the OkHttpFinal library (which
 * no registry serves): the settings OkHttpFinal builds its okhttp3 client from. The app takes the
 * defaults.
 */
package cn.finalteam.okhttpfinal;

public class OkHttpFinalConfiguration {

    final long timeoutMillis;

    private OkHttpFinalConfiguration(Builder builder) {
        timeoutMillis = builder.timeoutMillis;
    }

    public static class Builder {

        private long timeoutMillis = 30000;

        public OkHttpFinalConfiguration build() {
            return new OkHttpFinalConfiguration(this);
        }
    }
}
