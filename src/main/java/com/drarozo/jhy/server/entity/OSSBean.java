/*
 * A server answer carrying object-storage settings: CommonResponse's code and message, plus a body
 * with key id, key secret, bucket, URL and endpoint.
 */
package com.drarozo.jhy.server.entity;

import com.drarozo.jhy.server.response.CommonResponse;

public class OSSBean extends CommonResponse {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    /**
     * The body has getters only, so its values arrive by field-level deserialization, and the
     * field names serve as the JSON keys.
     */
    public static class BodyBean {
        private String key_id;
        private String key_secret;
        private String bucket;
        private String url;
        private String endpoint;

        public String getKey_id() {
            return key_id;
        }

        public String getKey_secret() {
            return key_secret;
        }

        public String getBucket() {
            return bucket;
        }

        public String getUrl() {
            return url;
        }

        public String getEndpoint() {
            return endpoint;
        }
    }
}
