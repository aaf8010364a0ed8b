package com.drarozo.jhy.server.response;

import com.drarozo.jhy.server.entity.Version;

import java.util.List;

/**
 * The company's settings as name/value pairs.
 */
public class CheckVersionUpdateResponse extends CommonResponse {
    private List<Version> body;

    public List<Version> getBody() {
        return body;
    }
}
