/*
 * Mutable holder, filled through setters and read through getters, for values that describe a
 * failed configuration load: a size count, a JSON string, an etag, a publisher id and a flag for
 * local configuration. Nothing is checked, and unset values read as 0, null or false.
 */
package com.bytedance.msdk.api.v2;

public class PAGConfigLoadFailBean {
    private int ritConfigSize;
    private String adnIntConfigJson;
    private String etag;
    private String publisherDid;
    private boolean fromLocalConfig;

    public String getAdnIntConfigJson() {
        return this.adnIntConfigJson;
    }

    public String getEtag() {
        return this.etag;
    }

    public String getPublisherDid() {
        return this.publisherDid;
    }

    public int getRitConfigSize() {
        return this.ritConfigSize;
    }

    public boolean isFromLocalConfig() {
        return this.fromLocalConfig;
    }

    public void setAdnIntConfigJson(String adnIntConfigJson) {
        this.adnIntConfigJson = adnIntConfigJson;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public void setFromLocalConfig(boolean fromLocalConfig) {
        this.fromLocalConfig = fromLocalConfig;
    }

    public void setPublisherDid(String publisherDid) {
        this.publisherDid = publisherDid;
    }

    public void setRitConfigSize(int ritConfigSize) {
        this.ritConfigSize = ritConfigSize;
    }
}
