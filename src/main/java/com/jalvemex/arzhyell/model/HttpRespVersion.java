package com.jalvemex.arzhyell.model;

/**
 * The newest version on the server and the file name to download it from.
 */
public class HttpRespVersion extends BaseBean<HttpRespVersion.DataBean> {

    public static class DataBean {
        /**
         * Kept as a string exactly as the server sends it.
         */
        private String version_id;
        /**
         * A file name, not a full URL.
         */
        private String version_url;

        public String getVersion_id() {
            return version_id;
        }

        public void setVersion_id(String version_id) {
            this.version_id = version_id;
        }

        public String getVersion_url() {
            return version_url;
        }

        public void setVersion_url(String version_url) {
            this.version_url = version_url;
        }
    }
}
